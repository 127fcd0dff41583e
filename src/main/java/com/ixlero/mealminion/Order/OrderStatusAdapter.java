/*
 * Shows a row of order status choices, each drawn as a card whose colours depend on whether its
 * OrderStatusArray entry is selected. A tap is only reported through the OrderClick callback; the
 * adapter itself changes no selection, so the caller updates the entries and calls setData to
 * redraw.
 */
package com.ixlero.mealminion.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusViewHolder> {
    Context context;
    ArrayList<OrderStatusArray> orderStatusArrayArrayList;
    OrderClick onOrderClick;

    public OrderStatusAdapter(Context context, ArrayList<OrderStatusArray> orderStatusArrayArrayList, OrderClick onOrderClick) {
        this.context = context;
        this.orderStatusArrayArrayList = orderStatusArrayArrayList;
        this.onOrderClick = onOrderClick;
    }

    @NonNull
    @Override
    public OrderStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_status_layout, parent, false);
        return new OrderStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderStatusViewHolder holder, int position) {
        OrderStatusArray value = orderStatusArrayArrayList.get(position);

        holder.orderStatusTV.setText(value.getStatus());
        // Selected entries get white text on the red oval drawable, others black text on the other
        // oval; both branches set both properties so a recycled card never keeps the previous
        // row's look.
        if (value.isSelected()){
            holder.orderStatusTV.setTextColor(context.getResources().getColor(R.color.white));
            holder.card_View_order.setBackgroundResource(R.drawable.red_oval_rounded);
        }else {
            holder.orderStatusTV.setTextColor(context.getResources().getColor(R.color.black));
            holder.card_View_order.setBackgroundResource(R.drawable.gre_oval_rounded);
        }

        holder.card_View_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // value and position are captured when the row is bound, so the callback gets the
                // entry and index as of the last bind.
                onOrderClick.onOrderClick(value,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderStatusArrayArrayList.size();
    }

    /**
     * Replaces the list reference and redraws every row, since no per-item change information is
     * given.
     */
    public void setData(ArrayList<OrderStatusArray> orderStatusArrayArrayList) {
        this.orderStatusArrayArrayList = orderStatusArrayArrayList;
        notifyDataSetChanged();
    }
}
