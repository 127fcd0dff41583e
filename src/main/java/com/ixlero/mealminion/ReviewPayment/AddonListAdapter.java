/*
 * Shows a list of strings in a RecyclerView, one item_addon row per string, with each string
 * written into the row's label_name TextView. onCreateViewHolder builds an AddonListHolder,
 * onBindViewHolder hands it the string at that position, and getItemCount reports the list size.
 */
package com.ixlero.mealminion.ReviewPayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class AddonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; after changing it, the adapter must be notified before the RecyclerView
     * shows the new items.
     */
    ArrayList<String> arrayList;

    Context context;

    /**
     * arrayList must not be null, because getItemCount calls size on it directly.
     */
    public AddonListAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addon, parent, false);
        return new AddonListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AddonListHolder.
        AddonListHolder addonListHolder = (AddonListHolder) holder;
        String string = arrayList.get(position);
        addonListHolder.bind(string);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class AddonListHolder extends RecyclerView.ViewHolder {


        TextView label_name;

        public AddonListHolder(View itemView) {
            super(itemView);

            label_name = itemView.findViewById(R.id.label_name);

        }

        public void bind(String string) {
            label_name.setText(string);
        }
    }
}
