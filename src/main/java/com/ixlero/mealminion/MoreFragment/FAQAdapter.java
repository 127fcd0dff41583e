/*
 * Binds FAQ entries to rows that show a question and, while the entry is marked selected, its
 * answers joined one per line. The adapter only reports taps: it never flips the selected flag, so
 * the FAQClick receiver must change the flag and then call setData or notify the adapter to
 * redraw.
 */
package com.ixlero.mealminion.MoreFragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

/**
 * FAQ list: each question shows its answers only while it is selected. Taps go to FAQClick.
 */
public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.viewHolder> {
    Context context;
    /**
     * Held by reference, so changes made to this list show up after the adapter is notified.
     */
    ArrayList<FAQArray> faqArrayArrayList;
    FAQClick faqClick;

    public FAQAdapter(Context context, ArrayList<FAQArray> faqArrayArrayList, FAQClick faqClick) {
        this.context = context;
        this.faqArrayArrayList = faqArrayArrayList;
        this.faqClick = faqClick;
    }

    /**
     * Swaps in a new list and rebinds every row, since notifyDataSetChanged gives no detail on
     * what changed.
     */
    public void setData(ArrayList<FAQArray> faqArrayArrayList) {
        this.faqArrayArrayList = faqArrayArrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_adapter_layout, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, final int position) {
        final FAQArray faqArray = faqArrayArrayList.get(position);
        holder.faq_question.setText(faqArray.getDescription());
        // An empty answer list joins to "", leaving the answer view empty.
        holder.faq_answer.setText(TextUtils.join("\n", faqArray.stringArrayList));
        // GONE rather than INVISIBLE, so a closed entry takes up no space.
        holder.faq_answer.setVisibility(faqArray.isSelected() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position as it was at bind time, together with the entry itself.
                faqClick.onFAQClick(faqArray, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return faqArrayArrayList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView faq_question, faq_answer;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            faq_question = itemView.findViewById(R.id.faq_question);
            faq_answer = itemView.findViewById(R.id.faq_answer);
        }
    }
}
