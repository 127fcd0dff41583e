/*
 * Shows a list of OptionalDetailData rows, each in an OptionalDetailsViewHolder. The context and
 * click callback given at construction are passed to every holder. setData swaps in a new list and
 * redraws all rows.
 */
package com.ixlero.mealminion.Cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class OptionalDetailsAdapter extends RecyclerView.Adapter<OptionalDetailsViewHolder> {
    Context context;
    ArrayList<OptionalDetailData> optionalDetailDataArrayList;
    OptionalInfoClick optionalInfoClick;

    public OptionalDetailsAdapter(Context context, ArrayList<OptionalDetailData> optionalDetailDataArrayList, OptionalInfoClick optionalInfoClick) {
        this.context = context;
        this.optionalDetailDataArrayList = optionalDetailDataArrayList;
        this.optionalInfoClick = optionalInfoClick;
    }

    @NonNull
    @Override
    public OptionalDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row view is inflated with the parent's context and attachToRoot false, because
        // RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_details_adapter_layout, parent, false);
        return new OptionalDetailsViewHolder(view, context, optionalInfoClick);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionalDetailsViewHolder holder, int position) {

        holder.bind(optionalDetailDataArrayList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return optionalDetailDataArrayList.size();
    }

    /**
     * This stores the given list itself, without copying it, and notifyDataSetChanged rebinds
     * every visible row.
     */
    public void setData(ArrayList<OptionalDetailData> optionalDetailDataArrayList) {
        this.optionalDetailDataArrayList = optionalDetailDataArrayList;
        notifyDataSetChanged();
    }

}
