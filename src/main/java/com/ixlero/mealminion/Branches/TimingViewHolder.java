package com.ixlero.mealminion.Branches;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

/**
 * Holds the six text views of a timing row; textView9, textView11 and textView63 are switched on
 * and off by TimingAdapter depending on whether the day is closed.
 */
public class TimingViewHolder extends RecyclerView.ViewHolder {
    TextView opening_time,closing_time,opening_days,textView9,textView11,textView63;

    public TimingViewHolder(@NonNull View itemView) {
        super(itemView);

        opening_days=itemView.findViewById(R.id.opening_days);
        opening_time=itemView.findViewById(R.id.opening_time);
        closing_time=itemView.findViewById(R.id.closing_time);
        textView9=itemView.findViewById(R.id.textView9);
        textView11=itemView.findViewById(R.id.textView11);
        textView63=itemView.findViewById(R.id.textView63);


    }
}
