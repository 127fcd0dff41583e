/*
 * Holds the day, open time and close time text views of one row in the map timing list, found once
 * by id in the constructor.
 */
package com.ixlero.mealminion.Branches;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class MapTimingViewHolder extends RecyclerView.ViewHolder {
    TextView open_time,close_time,opening_days;

    public MapTimingViewHolder(@NonNull View itemView) {
        super(itemView);

        open_time=itemView.findViewById(R.id.open_time);
        close_time=itemView.findViewById(R.id.close_time);
        opening_days=itemView.findViewById(R.id.opening_days);

    }
}
