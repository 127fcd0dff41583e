/*
 * Caches the views of one payment method row: the type text, the clickable constraint layout and
 * the card whose background marks selection. PaymentMethodAdapter fills and wires these in
 * onBindViewHolder.
 */
package com.ixlero.mealminion.Cart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class PaymentMethodAdapterViewHolder extends RecyclerView.ViewHolder {
    TextView payment_type;
    View payment_divider;
    ConstraintLayout payment_constraint;
    CardView payment_card;
    View radioButton;
    public PaymentMethodAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
        payment_type=itemView.findViewById(R.id.payment_type);
        payment_constraint=itemView.findViewById(R.id.payment_constraint);
        payment_card=itemView.findViewById(R.id.payment_card);
    }
}
