/*
 * Holds the single icon view of a social-link item, looked up once per holder for
 * SocialMediaAdapter to bind.
 */
package com.ixlero.mealminion.MoreFragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class SocialMediaViewHolder extends RecyclerView.ViewHolder {

    ImageView social_media_icon;

    public SocialMediaViewHolder(@NonNull View itemView) {
        super(itemView);

        social_media_icon=itemView.findViewById(R.id.social_media_icon);
    }
}
