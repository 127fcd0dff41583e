/*
 * Lists social icons, one per SocialMediaList, showing each entry's drawable resource. Tapping an
 * icon sends that entry and its position to the MoreInfoClick given in the constructor. The
 * adapter keeps the list reference it was given, so getItemCount reflects that list's current
 * size.
 */
package com.ixlero.mealminion.MoreFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class SocialMediaAdapter extends RecyclerView.Adapter<SocialMediaViewHolder> {
    Context context;
    private ArrayList<SocialMediaList> socialMediaListArrayList;
    MoreInfoClick onMoreInfoClick;


    public SocialMediaAdapter(Context context, ArrayList<SocialMediaList> socialMediaListArrayList,
                               MoreInfoClick onMoreInfoClick) {
        this.context = context;
        this.socialMediaListArrayList = socialMediaListArrayList;
        this.onMoreInfoClick=onMoreInfoClick;
    }

    @NonNull
    @Override
    public SocialMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_media_tab, parent, false);
        return new SocialMediaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SocialMediaViewHolder holder, final int position) {
        final SocialMediaList socialMediaList =socialMediaListArrayList.get(position);
        holder.social_media_icon.setImageResource(socialMediaList.getSocial_media_image());

        holder.social_media_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is the one reported.
                onMoreInfoClick.onSocialMediaClick(socialMediaList, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return socialMediaListArrayList.size();
    }

}
