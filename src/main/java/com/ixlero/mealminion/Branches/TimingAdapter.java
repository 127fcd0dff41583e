/*
 * Lists a branch's opening hours, one row per day, and marks closed days. onCreateViewHolder
 * inflates the timing row, and onBindViewHolder writes the day and times. It then shows either the
 * open and close labels with their times, or only the closed label. Each branch sets every view's
 * visibility explicitly, because rows are reused.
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

public class TimingAdapter extends RecyclerView.Adapter<TimingViewHolder> {

   private Context context;
   private ArrayList<BranchTimings> branchTimingsArrayList;



    public TimingAdapter(Context context, ArrayList<BranchTimings> branchTimingsArrayList) {
        this.context = context;
        this.branchTimingsArrayList = branchTimingsArrayList;
    }

    @NonNull
    @Override
    public TimingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.timing_adapter_layout,parent,false);
        return new TimingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimingViewHolder holder, int position) {
         // Bound from the same list whose size getItemCount reports, so the position is in range.
         BranchTimings branchTimings=branchTimingsArrayList.get(position);

        holder.opening_days.setText(branchTimings.getDayName());
        holder.opening_time.setText(branchTimings.getRestuarantOpenTime());
        holder.closing_time.setText(branchTimings.getRestuarantCloseTime());
        // A day counts as closed only when both times are the exact text "Closed". For example,
        // open "Closed" and close "Closed" hides the four time views and shows the closed label,
        // while open "Closed" and close "22:00" takes the open branch below.
        if (branchTimings.getRestuarantOpenTime().equals("Closed") && branchTimings.getRestuarantCloseTime().equals("Closed")){
            holder.open_label.setVisibility(View.GONE);
            holder.close_label.setVisibility(View.GONE);
            holder.opening_time.setVisibility(View.GONE);
            holder.closing_time.setVisibility(View.GONE);
            holder.closed_label.setVisibility(View.VISIBLE);
        }
        else {
            // Each view is set visible again because a recycled holder may still have the closed
            // layout from an earlier day; without this, an open day could show "Closed" with no
            // times.
            holder.closed_label.setVisibility(View.GONE);
            holder.open_label.setVisibility(View.VISIBLE);
            holder.close_label.setVisibility(View.VISIBLE);
            holder.opening_time.setVisibility(View.VISIBLE);
            holder.closing_time.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return branchTimingsArrayList.size();
    }
}
