/*
 * Caches the views of one branch row so an adapter can fill them without repeated lookups. The
 * constructor finds each view once by its layout id, and the fields stay package-visible so
 * adapters in this package can write to them directly.
 */
package com.ixlero.mealminion.Branches;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class BranchViewHolder extends RecyclerView.ViewHolder {

    ImageView branch_icon,pin_icon,phone_icon;
    TextView   branch_name,branch_address,branch_phone;
    /**
     * Holds the row's root container from the card_View id; the field is typed ConstraintLayout,
     * so that view must be a ConstraintLayout in the layout.
     */
    ConstraintLayout cardView;
    /**
     * A nested list inside each branch row, so the row needs its own adapter and layout manager
     * set by whoever binds it.
     */
    RecyclerView timing_list;

    public BranchViewHolder(@NonNull View itemView) {
        super(itemView);
        branch_icon=itemView.findViewById(R.id.branch_icon);
        pin_icon=itemView.findViewById(R.id.pin_icon);
        phone_icon=itemView.findViewById(R.id.phone_icon);
        branch_name=itemView.findViewById(R.id.branch_name);
        branch_address=itemView.findViewById(R.id.branch_address);
        branch_phone=itemView.findViewById(R.id.branch_phone);
        cardView=itemView.findViewById(R.id.card_View);
        timing_list=itemView.findViewById(R.id.timing_list);
    }
}
