/*
 * Displays a list of TimingDetail rows in a RecyclerView, one row per entry, showing its days,
 * opening time and closing time as given. The list is kept by reference, so the row count follows
 * the caller's list. Edits to that list appear only after the caller notifies this adapter.
 */
package com.ixlero.mealminion.Branches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class BranchTimingAdapter extends RecyclerView.Adapter<MapTimingViewHolder> {
    private Context context;
    private ArrayList<TimingDetail> timingDetailArrayList;

    public BranchTimingAdapter(Context context, ArrayList<TimingDetail> timingDetailArrayList) {
        this.context = context;
        this.timingDetailArrayList = timingDetailArrayList;
    }

    @NonNull
    @Override
    public MapTimingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maptimingadapter_layout, parent, false);
        return new MapTimingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MapTimingViewHolder holder, int position) {
        // The strings are shown unformatted; a null value leaves that text view empty.
        TimingDetail timingDetail = timingDetailArrayList.get(position);
        holder.opening_days.setText(timingDetail.getBranch_timing_days());
        holder.open_time.setText(timingDetail.getOpening_time());
        holder.close_time.setText(timingDetail.getClosing_time());

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list size on each call, so it reflects additions only once the
        // adapter is notified.
        return timingDetailArrayList.size();
    }
}
