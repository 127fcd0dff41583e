/*
 * Renders each More-tab row from a MoreData: its name, then either a nested horizontal list of
 * social icons or a single arrow image, chosen by tab_type. The same MoreInfoClick receives row
 * taps and is also handed to the nested SocialMediaAdapter.
 */
package com.ixlero.mealminion.MoreFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

/**
 * Rows of the More tab. The social row (tab_type "2") shows its icons in a horizontal list; every
 * other row shows its arrow. A row tap goes to onMoreInfoClick.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreViewHolder> {
    Context context;
    ArrayList<MoreData> moreDataArrayList;
    MoreInfoClick moreInfoClick;

    public MoreAdapter(Context context, ArrayList<MoreData> moreDataArrayList, MoreInfoClick moreInfoClick) {
        this.context = context;
        this.moreDataArrayList = moreDataArrayList;
        this.moreInfoClick = moreInfoClick;
    }

    @NonNull
    @Override
    public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_adapter_layout, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreViewHolder holder, final int position) {
        final MoreData moreData = moreDataArrayList.get(position);
        holder.more_info.setText(moreData.getTab_name());

        // tab_type has no default in MoreData, so it must be set before binding or this call
        // fails; any value other than "2", for example "1", takes the arrow branch.
        if (moreData.getTab_type().equals("2")) {
            holder.show_more_btn.setVisibility(View.GONE);
            holder.social_media_list.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are made on every bind, because a recycled holder
            // may have shown another row's icons.
            holder.social_media_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.social_media_list.setAdapter(new SocialMediaAdapter(context, moreData.socialMediaListArrayList, moreInfoClick));
        } else {
            // Each branch sets both views, so a recycled holder never keeps the other branch's
            // visibility.
            holder.show_more_btn.setVisibility(View.VISIBLE);
            holder.show_more_btn.setImageResource(moreData.getShow_more_image());
            holder.social_media_list.setVisibility(View.GONE);
        }

        // The listener goes on show_more and not on the whole item view, so only that view reacts
        // to taps.
        holder.show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreInfoClick.onMoreInfoClick(moreData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreDataArrayList.size();
    }
}
