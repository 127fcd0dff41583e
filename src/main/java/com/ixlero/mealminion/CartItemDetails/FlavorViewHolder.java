/*
 * Caches the views of one option row (radio indicator, name, price, click area and bordered
 * container) for FlavorAdapter to bind.
 */
package com.ixlero.mealminion.CartItemDetails;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class FlavorViewHolder extends RecyclerView.ViewHolder {
    TextView flavor_size,size_price;
    ConstraintLayout size_constraint,view_constraint;
    /**
     * Plain View, so the layout may use any view type for the radio indicator.
     */
    View radioButton;
    public FlavorViewHolder(@NonNull View itemView) {
        super(itemView);
        radioButton=itemView.findViewById(R.id.radioButton);
        flavor_size=itemView.findViewById(R.id.flavor_size);
        size_price=itemView.findViewById(R.id.size_price);
        size_constraint=itemView.findViewById(R.id.size_constraint);
        view_constraint=itemView.findViewById(R.id.view_constraint);
    }
}
