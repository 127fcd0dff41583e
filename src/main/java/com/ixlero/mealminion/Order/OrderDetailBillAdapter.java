/*
 * Binds billing rows to a RecyclerView list. Each BillingData entry inflates one
 * order_bill_adapter_layout row, held by OrderDetailBillAdapterViewHolder, which shows the entry's
 * billing name and an amount built from two of its fields.
 */
package com.ixlero.mealminion.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class OrderDetailBillAdapter extends RecyclerView.Adapter<OrderDetailBillAdapterViewHolder> {
    Context context;
    ArrayList<BillingData> billingDataArrayList;

    public OrderDetailBillAdapter(Context context, ArrayList<BillingData> billingDataArrayList,OrderDetailsFragment orderDetailsFragment) {
        this.context=context;
        // The field holds the caller's list itself, not a copy, so rows follow whatever that list
        // holds at the next notify.
        this.billingDataArrayList=billingDataArrayList;
    }

    @Override
    public OrderDetailBillAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.order_bill_adapter_layout,parent,false);
        return new OrderDetailBillAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderDetailBillAdapterViewHolder holder, final int position) {
        BillingData billingData=billingDataArrayList.get(position);
        holder.billAmountTypes.setText(billingData.getBilling_name());
        // Amount text is the price unit and the label value joined by a dot, so "x" and "40" show
        // as "x.40".
        holder.bill_amount.setText(billingData.getPrice_unit() +"."+billingData.getLabel_value());

    }

    @Override
    public int getItemCount() {
        // Row count is the size of that same list.
        return billingDataArrayList.size();
    }
}
