/*
 * Shows OrderType entries in a RecyclerView as cards with two texts and an image, and passes card
 * taps to an OrderClick. Each bind reads the entry's selected flag to choose the card background
 * and the text color. Selection therefore lives on the OrderType objects, not in the adapter. To
 * move the highlight, the caller updates those flags and passes the list to setData, which redraws
 * all rows.
 */
package com.ixlero.mealminion.OrderTypePage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class OrderTypeAdapter extends RecyclerView.Adapter<OrderTypeAdapter.viewHolder> {

    /**
     * The empty list assigned here is overwritten by the constructor, so the rows always come from
     * the caller's list.
     */
    ArrayList<OrderType> orderTypeArrayList = new ArrayList<>();
    Context context;
    OrderClick orderClick;

    public OrderTypeAdapter(Context context, ArrayList<OrderType> orderTypeArrayList, OrderClick orderClick) {
        this.context = context;
        this.orderTypeArrayList = orderTypeArrayList;
        this.orderClick = orderClick;
    }

    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ordertype_adapter, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        final OrderType orderType = orderTypeArrayList.get(position);
        holder.ordertype.setText(orderType.getOrdertype());
        holder.ordertype2.setText(orderType.getOrdertypedetail());
        // setImageResource takes a drawable resource id, so getOrdertypeimage must return one.
        holder.ordertypeimage.setImageResource(orderType.getOrdertypeimage());

        // Both branches set the card background and both text colors, so a recycled card never
        // keeps the colors of the entry it showed before.
        if (orderType.isSelected()) {
            holder.cardView.setBackgroundResource(R.drawable.selected_ordertype);
            holder.ordertype.setTextColor(context.getResources().getColor(R.color.white));
            holder.ordertype2.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            holder.cardView.setBackgroundResource(R.drawable.unselected_ordertype);
            holder.ordertype.setTextColor(context.getResources().getColor(R.color.black));
            holder.ordertype2.setTextColor(context.getResources().getColor(R.color.black));
        }


        // Only the card view carries the listener, and it reports the position captured at this
        // bind; rows that shift without a rebind report their old position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderClick.onOrderClick(orderType, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderTypeArrayList.size();
    }

    /**
     * Swaps the list reference and redraws every row with notifyDataSetChanged; later binds and
     * getItemCount read this list.
     */
    public void setData(ArrayList<OrderType> orderTypeArrayList) {
        this.orderTypeArrayList = orderTypeArrayList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the card and its three child views once per inflated row, so binding does not
     * search the view tree each time.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView ordertype;
        TextView ordertype2;
        ImageView ordertypeimage;
        CardView cardView;

        public viewHolder(@NonNull View itemView) {

            super(itemView);
            ordertype = itemView.findViewById(R.id.ordertype);
            ordertype2 = itemView.findViewById(R.id.ordertype2);
            ordertypeimage = itemView.findViewById(R.id.ordertypeimage);
            cardView = itemView.findViewById(R.id.cardView);

        }
    }

}
