/*
 * Binds a list of MyOrdersData to my_orders_layout cards through MyOrderViewHolder. When an
 * OrderDetailsClick listener is set, it reports a tap on a card with that card's order and
 * position. setData swaps in a whole new list and redraws every card.
 */
package com.ixlero.mealminion.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {
    Context context;
    ArrayList<MyOrdersData> myOrdersDataArrayList;
    /**
     * Not assigned in this class, so it stays null unless code in the package sets it; while it is
     * null, cards get no click handling.
     */
    OrderDetailsClick orderDetailsClick;


    public MyOrdersAdapter(Context context, ArrayList<MyOrdersData> myOrdersDataArrayList) {
        this.context = context;
        this.myOrdersDataArrayList = myOrdersDataArrayList;

    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_orders_layout, parent, false);

        // The holder gets the adapter's context, not the parent's, for its colours and its nested
        // list.
        return new MyOrderViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        holder.bind(myOrdersDataArrayList.get(position), position);
        if (orderDetailsClick != null) {
            holder.itemView.setOnClickListener(v -> orderDetailsClick.onOrderDetailsClick(myOrdersDataArrayList.get(position), position));
            // The nested product list would take a tap on it; it is the card's tap.
            holder.my_order_recycler.setOnTouchListener((v, event) -> holder.itemView.onTouchEvent(event));
        }
    }

    @Override
    public int getItemCount() {
        return myOrdersDataArrayList.size();
    }

    public void setData(ArrayList<MyOrdersData> myOrdersDataArrayList) {
        this.myOrdersDataArrayList = myOrdersDataArrayList;
        notifyDataSetChanged();
    }
}
