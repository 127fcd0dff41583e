/*
 * Shows a list of PaymentOptions as cards, each with its payment type name, and colours each card
 * by the option's selected flag. A tap on a card is forwarded to a PaymentClick listener. The
 * adapter itself never changes the selection, so the listener must update the flags and rebind,
 * for example through setData.
 */
package com.ixlero.mealminion.Cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.OrderTypePage.PaymentOptions;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapterViewHolder> {

    ArrayList<PaymentOptions> paymentMethodArrayList;
    Context context;
    PaymentClick onPaymentClick;

    public PaymentMethodAdapter(Context context, ArrayList<PaymentOptions> paymentMethodArrayList,PaymentClick onPaymentClick) {
        this.paymentMethodArrayList = paymentMethodArrayList;
        this.context = context;
        this.onPaymentClick=onPaymentClick;
    }

    @NonNull
    @Override
    public PaymentMethodAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_adapter_layout, parent, false);
        return new PaymentMethodAdapterViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull PaymentMethodAdapterViewHolder holder, int position) {
        PaymentOptions item = paymentMethodArrayList.get(position);

        holder.payment_type.setText(item.getPayment_type());

        // The selected option gets the highlighted background and every other option gets the
        // unselected one, so a reused row never keeps a stale highlight.
        if (item.isSelected()){
            holder.payment_card.setBackgroundResource(R.drawable.payment_background_color);
        }else{
            holder.payment_card.setBackgroundResource(R.drawable.payment_unselect_color);
        }

        holder.payment_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound.
                onPaymentClick.onPaymentClick(item, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return paymentMethodArrayList.size();
    }

    /**
     * Swaps in the new list reference and redraws every row, since no finer change events are
     * issued.
     */
    public void setData(ArrayList<PaymentOptions> paymentMethodArrayList) {
        this.paymentMethodArrayList = paymentMethodArrayList;
        notifyDataSetChanged();
    }
}
