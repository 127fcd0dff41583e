/*
 * Caches the name text and divider view of one category row, so CategoryAdapter can recolour them
 * on each bind without looking them up again.
 */
package com.ixlero.mealminion.Dashboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    TextView category_name;
    View category_divider;

    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);

        category_name = itemView.findViewById(R.id.category_name);
        category_divider = itemView.findViewById(R.id.category_divider);
    }
}
