/*
 * Holds the two TextViews of one bill row, looked up once when the row is created so
 * OrderDetailBillAdapter can fill them on each bind.
 */
package com.ixlero.mealminion.Order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class OrderDetailBillAdapterViewHolder extends RecyclerView.ViewHolder{
    TextView billAmountTypes,bill_amount;
    public OrderDetailBillAdapterViewHolder(View view) {
        super(view);
        billAmountTypes=view.findViewById(R.id.billAmountTypes);
        bill_amount=view.findViewById(R.id.bill_amount);
    }
}
