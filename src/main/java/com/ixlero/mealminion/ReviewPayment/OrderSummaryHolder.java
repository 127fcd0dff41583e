/*
 * Holds one order summary row and fills it in bind. It sets the product name and price text, and
 * shows a divider on every row but the last. It also fills a nested vertical RecyclerView with the
 * entry's add-ons through an AddonListAdapter.
 */
package com.ixlero.mealminion.ReviewPayment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

public class OrderSummaryHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView product_info_tv, product_price;
    RecyclerView addon_rv;
    View divider_view;


    public OrderSummaryHolder(View itemView,Context context) {
        super(itemView);
        this.context=context;

        product_info_tv = itemView.findViewById(R.id.product_info_tv);
        product_price = itemView.findViewById(R.id.product_price);
        addon_rv = itemView.findViewById(R.id.addon_rv);
        divider_view = itemView.findViewById(R.id.divider_view);

    }


    public void bind(OrderSummaryData orderSummaryData, int position, int lastPosition) {

        product_info_tv.setText(orderSummaryData.getProduct_name());
        product_price.setText(orderSummaryData.getProduct_price());

        // The else branch is needed because RecyclerView reuses holders; a row that was last and
        // later rebinds at another position must show its divider again.
        if(position==lastPosition){
            divider_view.setVisibility(View.INVISIBLE);
        }else{
            divider_view.setVisibility(View.VISIBLE);
        }

        // A new layout manager and adapter are set on each bind, so the nested list shows this
        // entry's add-ons rather than those of a recycled row.
        addon_rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        AddonListAdapter adapter=new AddonListAdapter(context,orderSummaryData.getAddonArrayList());
        addon_rv.setAdapter(adapter);
    }
}
