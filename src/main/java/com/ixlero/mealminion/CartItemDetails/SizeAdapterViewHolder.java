/*
 * Holds direct references to the views of one size-option row, namely a selector view, the size
 * label, its price text and two constraint layouts. They are looked up once when the row is
 * created, so binding code can set them without searching the layout again each time.
 */
package com.ixlero.mealminion.CartItemDetails;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class SizeAdapterViewHolder extends RecyclerView.ViewHolder {

    View radioButton;
    TextView flavor_size, size_price;
    ConstraintLayout size_constraint,view_constraint;

    public SizeAdapterViewHolder(@NonNull View itemView) {
        super(itemView);

        radioButton = itemView.findViewById(R.id.radioButton);
        flavor_size = itemView.findViewById(R.id.flavor_size);
        size_price = itemView.findViewById(R.id.size_price);
        size_constraint = itemView.findViewById(R.id.size_constraint);
        view_constraint = itemView.findViewById(R.id.view_constraint);

    }

}
