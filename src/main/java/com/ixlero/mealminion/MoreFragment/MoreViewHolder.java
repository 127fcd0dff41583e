/*
 * Holds one More row's views, looked up by id once when the holder is created, so binding doesn't
 * search the layout again. Besides the label, arrow and divider, each row carries its own
 * RecyclerView for social icons, a WebView and an expandable show_more section.
 */
package com.ixlero.mealminion.MoreFragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class MoreViewHolder extends RecyclerView.ViewHolder {

    TextView more_info;
    ImageView show_more_btn;
    View more_divider;

    RecyclerView social_media_list;

    WebView webview;
    ConstraintLayout show_more;

    public MoreViewHolder(@NonNull View itemView) {
        super(itemView);

        more_info=itemView.findViewById(R.id.more_info);
        show_more_btn=itemView.findViewById(R.id.show_more_btn);
        more_divider=itemView.findViewById(R.id.more_divider);
        social_media_list=itemView.findViewById(R.id.social_media_list);
        webview=itemView.findViewById(R.id.webview);
        show_more=itemView.findViewById(R.id.show_more);
    }
}
