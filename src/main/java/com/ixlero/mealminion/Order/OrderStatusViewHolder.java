/*
 * Caches the status text view and the card of one status row; the card also takes the click
 * listener set by OrderStatusAdapter.
 */
package com.ixlero.mealminion.Order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class OrderStatusViewHolder extends RecyclerView.ViewHolder {

    TextView orderStatusTV;
    CardView card_View_order;
    public OrderStatusViewHolder(@NonNull View itemView) {
        super(itemView);
        orderStatusTV = itemView.findViewById(R.id.orderStatusTV);
        card_View_order = itemView.findViewById(R.id.card_View_order);
    }
}
