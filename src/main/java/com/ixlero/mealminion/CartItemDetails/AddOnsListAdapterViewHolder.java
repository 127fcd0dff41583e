/*
 * Caches the views of one add-on item row (name, price, quantity with plus and minus icons, a
 * radio indicator and click targets), so the binding adapter only sets text, visibility and
 * listeners.
 */
package com.ixlero.mealminion.CartItemDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class AddOnsListAdapterViewHolder extends RecyclerView.ViewHolder {
    TextView add_on_item_name,add_on_price,addOn_quantity;
    /**
     * Held as plain View, so the layout may use any view type for these two ids.
     */
    View radioButton,add_on_click;
    ConstraintLayout add_ons_constraint,view_constraint;
    ImageView add_addOns,minus_addOns;
    public AddOnsListAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
        radioButton=itemView.findViewById(R.id.radioButton);
        add_on_item_name=itemView.findViewById(R.id.add_on_item_name);
        add_on_price=itemView.findViewById(R.id.add_on_price);
        add_ons_constraint=itemView.findViewById(R.id.add_ons_constraint);
        addOn_quantity=itemView.findViewById(R.id.addOn_quantity);
        add_addOns=itemView.findViewById(R.id.add_addOns);
        minus_addOns=itemView.findViewById(R.id.minus_addOns);
        add_on_click=itemView.findViewById(R.id.add_on_click);
        view_constraint=itemView.findViewById(R.id.view_constraint);
    }
}
