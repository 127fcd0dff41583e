/*
 * Caches the three text views of a billing row, which ReceiptAdapter fills with the billing name,
 * price unit and label value.
 */
package com.ixlero.mealminion.Cart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class ReceiptAdapterViewHolder extends RecyclerView.ViewHolder {
      /**
       * Package-private so ReceiptAdapter binds them directly.
       */
      TextView total_bill,price_unit,product_price_5;
    public ReceiptAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
        total_bill=itemView.findViewById(R.id.total_bill);
        price_unit=itemView.findViewById(R.id.price_unit);
        product_price_5=itemView.findViewById(R.id.product_price_5);
    }
}
