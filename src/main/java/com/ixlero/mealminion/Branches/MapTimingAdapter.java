/*
 * Shows a branch's opening hours as a simple list, one row per day. The constructor keeps the
 * context and the list; onCreateViewHolder inflates the row layout, and onBindViewHolder copies
 * the day name and the open and close times into the row. setData swaps in a new list and redraws
 * every row. Unlike TimingAdapter, it shows the raw time strings as given and never hides any
 * view.
 */
package com.ixlero.mealminion.Branches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.OrderTypePage.BranchTimings;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class MapTimingAdapter extends RecyclerView.Adapter<MapTimingViewHolder> {

   private Context context;
   private ArrayList<BranchTimings> branchTimingsArrayList;


    /**
     * Only the context and the list are stored; the third argument is accepted but not kept.
     */
    public MapTimingAdapter(Context context, ArrayList<BranchTimings> branchTimingsArrayList, BranchesFragment branchesListener) {
        this.context = context;
        this.branchTimingsArrayList = branchTimingsArrayList;
    }

    @NonNull
    @Override
    public MapTimingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params come from it.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.maptimingadapter_layout,parent,false);
        return new MapTimingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MapTimingViewHolder holder, int position) {
         // The position is always below getItemCount, which reads the same list, so this lookup
         // stays in range while the list is not changed elsewhere.
         BranchTimings branchTimings=branchTimingsArrayList.get(position);

        holder.opening_days.setText(branchTimings.getDayName());
        holder.open_time.setText(branchTimings.getRestuarantOpenTime());
        holder.close_time.setText(branchTimings.getRestuarantCloseTime());
    }

    @Override
    public int getItemCount() {
        return branchTimingsArrayList.size();
    }
    /**
     * Replaces the list reference instead of copying items, so later changes to the caller's list
     * show up on the next bind; notifyDataSetChanged then rebinds every visible row.
     */
    public void setData(ArrayList<BranchTimings> branchTimingsArrayList) {
        this.branchTimingsArrayList=branchTimingsArrayList;
        notifyDataSetChanged();
    }
}
