/*
 * Shows a list of AddressData entries in a RecyclerView, with one inflated row per entry, and
 * passes taps to the AddressClick callback given to the constructor. onBindViewHolder fills each
 * row from the entry's two street address lines. It then uses the entry's selected flag to pick
 * drawables and to show or hide the radio view. The adapter keeps no selection state of its own.
 * The caller sets isSelected on the entries and then calls setData, which swaps the list reference
 * and redraws every row.
 */
package com.ixlero.mealminion.OrderTypePage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class AdressAdapter extends RecyclerView.Adapter<AdressAdapter.viewHolder> {

    Context context;
    ArrayList<AddressData> addressDataArrayList;
    AddressClick addressClick;

    /**
     * Replaces the list reference and redraws all rows through notifyDataSetChanged, so no
     * per-item animation runs. From then on this list is the one read by position and counted by
     * getItemCount.
     */
    public void setData(ArrayList<AddressData> addressDataArrayList) {
        this.addressDataArrayList = addressDataArrayList;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped entry and the position the row had when it was last bound.
     */
    public interface AddressClick {
        void onAddressClick(AddressData addressData, int position);
    }


    /**
     * The constructor list is used until setData replaces it, so the caller's later edits to this
     * same list show up after a rebind.
     */
    public AdressAdapter(Context context, ArrayList<AddressData> addressDataArrayList, AddressClick addressClick) {
        this.context = context;
        this.addressDataArrayList = addressDataArrayList;
        this.addressClick = addressClick;
    }

    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addressadapter_layout, parent, false);
        return new viewHolder(view, addressDataArrayList);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        AddressData addressData = addressDataArrayList.get(position);

        holder.location_name.setText(addressData.getStreet_address_1());
        holder.location_info.setText(addressData.getStreet_address_2());


        // Both branches set the radio background, the constraint layout background and the radio
        // visibility. Because of this, a recycled row never keeps the look of the entry it showed
        // before. Only the unselected branch forces the constraint layout visible.
        if (addressData.isSelected()) {
            holder.radioButton.setBackgroundResource(R.drawable.selected_radio);
            holder.view_constraint.setBackgroundResource(R.drawable.app_theme_stroke_color);
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setBackgroundResource(R.drawable.unselect_radio);
            holder.view_constraint.setBackgroundResource(R.drawable.unselect_radio);
            holder.radioButton.setVisibility(View.GONE);
            holder.view_constraint.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's addressData and position. If rows shift without a
        // rebind, the callback reports the position from the last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressClick.onAddressClick(addressData, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return addressDataArrayList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the view
     * tree each time.
     */
    public class viewHolder extends RecyclerView.ViewHolder {

        View radioButton;
        TextView location_name;
        TextView location_info;
        ConstraintLayout view_constraint;

        public viewHolder(@NonNull View itemView, ArrayList<AddressData> addressDataArrayList) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radioButton);
            location_name = itemView.findViewById(R.id.location_name);
            location_info = itemView.findViewById(R.id.location_info);
            view_constraint = itemView.findViewById(R.id.view_constraint);
        }
    }

}
