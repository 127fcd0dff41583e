/*
 * Shows an optional-detail row: a label and an editable note. The note is visible only for type
 * "order_note" rows whose expand flag is "YES". Typed text is written straight back into the bound
 * item, so the item always holds the current note. A tap on click_view reports the item and
 * position through OptionalInfoClick.
 */
package com.ixlero.mealminion.Cart;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class OptionalDetailsViewHolder extends RecyclerView.ViewHolder {
    TextView key_name;
    EditText order_note_text;
    ImageView key_image;
    Context context;
    OptionalInfoClick optionalInfoClick;
    View click_view;
    TextWatcher textWatcher;

    public OptionalDetailsViewHolder(@NonNull View itemView, Context context, OptionalInfoClick optionalInfoClick) {
        super(itemView);
        this.context = context;
        this.optionalInfoClick = optionalInfoClick;
        key_name = itemView.findViewById(R.id.key_name);
        order_note_text = itemView.findViewById(R.id.order_note_text);
        key_image = itemView.findViewById(R.id.key_image);
        click_view = itemView.findViewById(R.id.click_view);
    }

    public void bind(OptionalDetailData item, int position) {
        key_name.setText(item.getKey_name());
        // The watcher of the earlier bind comes off first, so setText and typing reach only this
        // item.
        order_note_text.removeTextChangedListener(textWatcher);
        order_note_text.setText(item.getOrder_note());
        // Both checks are exact and case-sensitive. Rows that do not match hide the field but
        // still get their stored note loaded.
        if (item.getType().equals("order_note")) {
            if (item.getExpand().equals("YES")) {
                order_note_text.setVisibility(View.VISIBLE);
            } else {
                order_note_text.setVisibility(View.GONE);
            }
        } else {
            order_note_text.setVisibility(View.GONE);
        }


        // One watcher per bind, kept so that the next bind can take it off again.
        order_note_text.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both callbacks store the whole current text, so the item ends up with the same
                // note either way. An empty field stores the empty string.
                if (order_note_text.length() > 0) {
                    item.setOrder_note(order_note_text.getText().toString());
                } else {
                    item.setOrder_note("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (order_note_text.length() > 0) {
                    item.setOrder_note(editable.toString());
                } else {
                    item.setOrder_note("");
                }
            }
        });
        // Reports the item and the position given to bind. What a tap does is decided by the
        // listener.
        click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionalInfoClick.onOptionalInfoClick(item, position);
            }
        });
    }
}
