/*
 * Binds the rows that AccountFragment.contactList builds: each ContactInfo becomes one row with
 * its type label and its value. The adapter keeps the list it is given rather than a copy, and the
 * row count is that list's size.
 */
package com.ixlero.mealminion.AccountInformation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class AccountInfoAdapter extends RecyclerView.Adapter<AccountInfoViewHolder> {
    Context context;
    ArrayList<ContactInfo> contactInfoArrayList;

    public AccountInfoAdapter(Context context, ArrayList<ContactInfo> contactInfoArrayList) {
        this.context = context;
        this.contactInfoArrayList = contactInfoArrayList;
    }

    @NonNull
    @Override
    public AccountInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_info_adapter_layout, parent, false);
        return new AccountInfoViewHolder(view);
    }

    /**
     * Only the two text views are set here; the divider keeps whatever the layout defines.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull AccountInfoViewHolder holder, final int position) {
        final ContactInfo contactInfo = contactInfoArrayList.get(position);
        holder.info_type.setText(contactInfo.getContact_type());
        holder.contact_info.setText(contactInfo.getContact_info());

    }

    @Override
    public int getItemCount() {
        return contactInfoArrayList.size();
    }
}
