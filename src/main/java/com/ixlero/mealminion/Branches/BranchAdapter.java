/*
 * Binds a list of BranchData objects to selectable branch cards in a RecyclerView, each showing
 * name, address, phone and a nested horizontal strip of opening times. The adapter only reads each
 * object's selected flag to choose the highlighted or plain look. Taps go out through the
 * BranchClick callback, so the receiver must change the flags and then refresh the adapter, for
 * example through setData.
 */
package com.ixlero.mealminion.Branches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class BranchAdapter extends RecyclerView.Adapter<BranchViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: the caller's list is the one being displayed and counted.
     */
    private ArrayList<BranchData> branchDataArrayList;
    BranchClick onBranchClick;


    public BranchAdapter(Context context, ArrayList<BranchData> branchDataArrayList, BranchClick onBranchClick) {
        this.context = context;
        this.branchDataArrayList = branchDataArrayList;
        this.onBranchClick = onBranchClick;
    }

    @NonNull
    @Override
    public BranchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.branch_adapter_layout, parent, false);
        return new BranchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BranchViewHolder holder, int position) {
        final BranchData branchData = branchDataArrayList.get(position);

        holder.branch_name.setText(branchData.getLocation_name());
        holder.branch_address.setText(branchData.getAddress());
        holder.branch_phone.setText(branchData.getLocation_number());

        holder.branch_icon.setImageResource(R.drawable.branchicon);
        holder.pin_icon.setImageResource(R.drawable.pinicon);
        holder.phone_icon.setImageResource(R.drawable.phoneicon);

        // A new layout manager and TimingAdapter are built on every bind, so a recycled row always
        // shows the timings of the branch now bound to it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.timing_list.setLayoutManager(linearLayoutManager);
        TimingAdapter timingAdapter = new TimingAdapter(context, branchData.getBranch_timingArray());
        holder.timing_list.setAdapter(timingAdapter);
        timingAdapter.notifyDataSetChanged();

        // Both branches set every styled view because holders are recycled; without the else, a
        // row that once showed a selected branch would keep its highlight when rebound to another.
        if (branchData.isSelected()) {
            holder.cardView.setBackground(context.getResources().getDrawable(R.drawable.selected_round));
            holder.branch_icon.setColorFilter(context.getResources().getColor(R.color.App_theme_color));
            holder.phone_icon.setColorFilter(context.getResources().getColor(R.color.App_theme_color));
            holder.pin_icon.setColorFilter(context.getResources().getColor(R.color.App_theme_color));
        } else {

            holder.cardView.setBackground(context.getResources().getDrawable(R.drawable.branch_corners));
            holder.branch_icon.setColorFilter(context.getResources().getColor(R.color.black));
            holder.phone_icon.setColorFilter(context.getResources().getColor(R.color.black));
            holder.pin_icon.setColorFilter(context.getResources().getColor(R.color.black));
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound, together with its
                // BranchData.
                onBranchClick.onBranchClick(branchData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return branchDataArrayList.size();
    }

    /**
     * Swaps in the given list reference and redraws every row, which also re-applies each branch's
     * selected look.
     */
    public void setData(ArrayList<BranchData> branchDataArrayList) {
        this.branchDataArrayList = branchDataArrayList;
        notifyDataSetChanged();
    }
}
