/*
 * Binds each AddressData of the given list to a row showing street_address_1 and street_address_2.
 * Each row's edit and delete buttons call the AddressInterface with that element and its bound
 * position.
 */
package com.ixlero.mealminion.AccountInformation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

/**
 * The account screen's saved addresses, each with edit and delete buttons that pass the list
 * element itself to the AddressInterface.
 */
public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.viewHolder> {
    Context context;
    /**
     * Kept by reference, not copied, so getItemCount follows changes the owner makes; the owner
     * must still notify the adapter.
     */
    ArrayList<AddressData> addressDataArrayList;
    AddressInterface addressInterface;

    public MyAddressAdapter(Context context, ArrayList<AddressData> addressDataArrayList, AddressInterface addressInterface) {
        this.context = context;
        this.addressDataArrayList = addressDataArrayList;
        this.addressInterface = addressInterface;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_address_adapter_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, final int position) {
        // The element and position are captured at bind time, so a click reports the position the
        // row had when last bound.
        final AddressData addressData = addressDataArrayList.get(position);
        holder.location_name.setText(addressData.getStreet_address_1());
        holder.location_info.setText(addressData.getStreet_address_2());

        holder.edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInterface.onAddressEdit(addressData, position);
            }
        });

        holder.delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInterface.onAddressDelete(addressData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressDataArrayList.size();
    }

    /**
     * Looks up the row's two text lines and its edit and delete controls once, so binding only
     * sets text and listeners.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView location_name, location_info, edit_address, delete_address;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            location_name = itemView.findViewById(R.id.location_name);
            location_info = itemView.findViewById(R.id.location_info);
            edit_address = itemView.findViewById(R.id.edit_address);
            delete_address = itemView.findViewById(R.id.delete_address);
        }
    }
}
