/*
 * Holds only the row view for an order product detail row, with no cached child views.
 */
package com.ixlero.mealminion.Order;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OrderProductDetailAdapterViewHolder extends RecyclerView.ViewHolder {

    public OrderProductDetailAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
