/*
 * Shows the products of an order in a RecyclerView: each row is inflated from the order product
 * layout and handed to OrderProductAdapterViewHolder, which does all the formatting. The adapter
 * keeps the caller's list by reference, so later changes to it appear only after the caller
 * notifies the adapter.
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

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapterViewHolder> {
    Context context;
    ArrayList<OrderProducts> orderProductsArrayList = new ArrayList<>();

    public OrderProductAdapter(Context context, ArrayList<OrderProducts> orderProductsArrayList) {
        this.context = context;
        this.orderProductsArrayList = orderProductsArrayList;
    }

    @NonNull
    @Override
    public OrderProductAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_product_layout, parent, false);
        // The adapter's own context, not the parent's, is passed on; the holder uses it to build
        // the nested addon list.
        return new OrderProductAdapterViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderProductAdapterViewHolder holder, int position) {
        holder.bind(orderProductsArrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return orderProductsArrayList.size();
    }
}
