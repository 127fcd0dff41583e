package com.ixlero.mealminion.Branches;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

/**
 * Holds the six text views of a timing row; open_label, close_label and closed_label are switched on
 * and off by TimingAdapter depending on whether the day is closed.
 */
public class TimingViewHolder extends RecyclerView.ViewHolder {
    TextView opening_time,closing_time,opening_days,open_label,close_label,closed_label;

    public TimingViewHolder(@NonNull View itemView) {
        super(itemView);

        opening_days=itemView.findViewById(R.id.opening_days);
        opening_time=itemView.findViewById(R.id.opening_time);
        closing_time=itemView.findViewById(R.id.closing_time);
        open_label=itemView.findViewById(R.id.textView9);
        close_label=itemView.findViewById(R.id.textView11);
        closed_label=itemView.findViewById(R.id.textView63);


    }
}
