/*
 * Holds references to one row's views for a RecyclerView: the note button, the note type text, the
 * coupon container and the allowed-value text. Each is looked up once here, so binding code need
 * not search the row again.
 */
package com.ixlero.mealminion.Cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class OtherDetailsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so code in the Cart package can bind these views directly.
     */
    ImageView add_note_btn;
    TextView add_note_type,allowed_value_tv;
    ConstraintLayout add_coupon;
    public OtherDetailsViewHolder(@NonNull View itemView) {
        super(itemView);
        add_note_btn=itemView.findViewById(R.id.add_note_btn);
        add_note_type=itemView.findViewById(R.id.add_note_type);
        add_coupon=itemView.findViewById(R.id.add_coupon);
        allowed_value_tv=itemView.findViewById(R.id.allowed_value_tv);

    }
}
