/*
 * Shows a list of OtherDetailsData rows inflated from add_note_adapter_layout, each labelled with
 * its name. For "coupon" and "reward_point" rows, a non-empty allowed value replaces the label and
 * button. A tap on the add_coupon area reports the item and its position through OthersClick.
 * setData swaps in a new list and redraws every row.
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

public class OtherDetailsAdapter extends RecyclerView.Adapter<OtherDetailsViewHolder> {
    Context context;
    ArrayList<OtherDetailsData> otherDetailsDataArrayList;
    OthersClick onOthersClick;

    public OtherDetailsAdapter(Context context, ArrayList<OtherDetailsData> otherDetailsDataArrayList, OthersClick onOthersClick) {
        this.context = context;
        this.otherDetailsDataArrayList = otherDetailsDataArrayList;
        this.onOthersClick = onOthersClick;
    }

    @NonNull
    @Override
    public OtherDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_note_adapter_layout, parent, false);
        // The holder gets only the view; the adapter itself sets texts, visibility and the click
        // listener in onBindViewHolder.
        return new OtherDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherDetailsViewHolder holder, int position) {
        OtherDetailsData item = otherDetailsDataArrayList.get(position);

        holder.add_note_type.setText(item.getName());
        // Example: a "coupon" row with an empty allowed value shows its button and label. Once a
        // value is set, only that value's text shows. INVISIBLE keeps each view's space, so the
        // row keeps the same size either way.
        if (item.getType().equals("coupon") || item.getType().equals("reward_point")) {
            if (item.getAllowed_value().isEmpty()) {
                holder.add_note_btn.setVisibility(View.VISIBLE);
                holder.add_note_type.setVisibility(View.VISIBLE);
                holder.allowed_value_tv.setVisibility(View.INVISIBLE);
            } else {
                holder.add_note_btn.setVisibility(View.INVISIBLE);
                holder.add_note_type.setVisibility(View.INVISIBLE);
                holder.allowed_value_tv.setVisibility(View.VISIBLE);
                holder.allowed_value_tv.setText(item.getAllowed_value());
            }
        } else {
            // Other types never show the allowed value; their button and label are shown again,
            // as a reused holder may have hidden them.
            holder.add_note_btn.setVisibility(View.VISIBLE);
            holder.add_note_type.setVisibility(View.VISIBLE);
            holder.allowed_value_tv.setVisibility(View.INVISIBLE);
        }

        // The background and click listener are set on every bind, so a reused holder reports the
        // item it now shows.
        holder.add_coupon.setBackgroundResource(R.drawable.dotted_drawable_2);
        holder.add_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOthersClick.onOthersClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return otherDetailsDataArrayList.size();
    }

    /**
     * This stores the given list without copying it, and notifyDataSetChanged rebinds every row.
     */
    public void setData(ArrayList<OtherDetailsData> otherDetailsDataArrayList) {
        this.otherDetailsDataArrayList = otherDetailsDataArrayList;
        notifyDataSetChanged();
    }
}
