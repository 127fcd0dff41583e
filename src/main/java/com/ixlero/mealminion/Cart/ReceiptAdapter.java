/*
 * Renders billing lines for a receipt, one row per BillingData entry, showing its name, its price
 * unit and its label value as text. The rows are display-only: no listener is attached. setData
 * replaces the list and triggers a full redraw.
 */
package com.ixlero.mealminion.Cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapterViewHolder> {

    ArrayList<BillingData> billingDataArrayList;
    Context context;

    public ReceiptAdapter(Context context, ArrayList<BillingData> billingDataArrayList) {
        this.context = context;
        this.billingDataArrayList = billingDataArrayList;
    }

    @NonNull
    @Override
    public ReceiptAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_adapter_layout, parent, false);

        return new ReceiptAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiptAdapterViewHolder holder, int position) {


        BillingData item = billingDataArrayList.get(position);

        // The three fields are set as text unchanged, so any formatting of amounts must already be
        // in the BillingData values.
        holder.total_bill.setText(item.getBilling_name());
        holder.price_unit.setText(item.getPrice_unit());
        holder.product_price_5.setText(item.getLabel_value());


    }

    @Override
    public int getItemCount() {
        return billingDataArrayList.size();
    }

    /**
     * Keeps the passed list reference rather than a copy, so later changes to that list show up on
     * the next bind.
     */
    public void setData(ArrayList<BillingData> billingDataArrayList) {
        this.billingDataArrayList = billingDataArrayList;
        notifyDataSetChanged();
    }
}
