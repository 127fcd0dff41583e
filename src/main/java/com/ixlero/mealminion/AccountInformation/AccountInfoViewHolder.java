/*
 * Holds one contact row's views, found once when the row is inflated so that binding does not
 * search the layout again; AccountInfoAdapter does not change the divider.
 */
package com.ixlero.mealminion.AccountInformation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class AccountInfoViewHolder extends RecyclerView.ViewHolder {
    TextView info_type, contact_info;
    View contact_info_divider;
    public AccountInfoViewHolder(@NonNull View itemView) {
        super(itemView);
        info_type = itemView.findViewById(R.id.info_type);
        contact_info = itemView.findViewById(R.id.contact_info);
        contact_info_divider = itemView.findViewById(R.id.contact_info_divider);
    }
}
