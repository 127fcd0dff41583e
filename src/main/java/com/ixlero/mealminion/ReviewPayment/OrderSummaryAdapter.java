/*
 * Lists OrderSummaryData entries in a RecyclerView using item_order_summary rows. Each bind passes
 * the entry, its position and the last index to OrderSummaryHolder.bind, which uses the last two
 * to hide the divider on the final row.
 */
package com.ixlero.mealminion.ReviewPayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class OrderSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<OrderSummaryData> orderSummaryDataArrayList;

    public OrderSummaryAdapter(Context context, ArrayList<OrderSummaryData> orderSummaryDataArrayList) {
        this.context = context;
        this.orderSummaryDataArrayList = orderSummaryDataArrayList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_summary, parent, false);
        // The holder receives the adapter's stored context and uses it to build the nested add-on
        // list.
        return new OrderSummaryHolder(view,context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderSummaryData orderSummaryData = orderSummaryDataArrayList.get(position);
        OrderSummaryHolder orderSummaryHolder = (OrderSummaryHolder) holder;
        // Example: with 3 entries lastPosition is 2, so only the row at position 2 hides its
        // divider.
        orderSummaryHolder.bind(orderSummaryData,position,getItemCount()-1);
    }

    @Override
    public int getItemCount() {
        return orderSummaryDataArrayList.size();
    }


}
