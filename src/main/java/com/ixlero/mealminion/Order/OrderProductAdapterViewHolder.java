/*
 * Fills one order product row: the name with backslashes stripped, the quantity as given, the
 * price as Rs. plus two decimals, an optional note panel, and a nested vertical list of addon
 * lines. Addon lines are built here as plain strings, one per choice group, and handed to
 * AddonListAdapter, so that adapter never sees the ProductChoicesAddonData objects.
 */
package com.ixlero.mealminion.Order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;
import com.ixlero.mealminion.ReviewPayment.AddonListAdapter;

import java.util.ArrayList;

public class OrderProductAdapterViewHolder extends RecyclerView.ViewHolder {

    TextView productLabelTV, productQntyLabel, productRupeesTV,displayNote;

    RecyclerView productchildAddonsRV;
    Context context;
    ConstraintLayout note_CL;

    public OrderProductAdapterViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;

        productLabelTV = itemView.findViewById(R.id.productLabelTV);
        productQntyLabel = itemView.findViewById(R.id.productQntyLabel);
        productRupeesTV = itemView.findViewById(R.id.productRupeesTV);
        displayNote = itemView.findViewById(R.id.displayNote);
        productchildAddonsRV = itemView.findViewById(R.id.productchildAddonsRV);

        note_CL = itemView.findViewById(R.id.note_CL);
    }

    public void bind(OrderProducts orderProducts, int position) {
        // The regex matches a single backslash, so every backslash in the name is removed, e.g. a
        // name stored as Chef\'s Special shows as Chef's Special.
        String productName = orderProducts.getProduct_Name().replaceAll("\\\\", "");
        productLabelTV.setText(productName);
        productQntyLabel.setText(orderProducts.getProduct_Quantity());
        // The price string is parsed, so an empty or non-numeric value throws
        // NumberFormatException; a value of 120 is shown as Rs.120.00 and 99.5 as Rs.99.50.
        float price = Float.parseFloat(orderProducts.getProduct_Price());
        productRupeesTV.setText("Rs." + String.format("%.2f", price));

        // A null note is written back to the model as an empty string, so the isEmpty check below
        // cannot throw and later readers of the same object see an empty note.
        if (orderProducts.getProduct_note()==null){
            orderProducts.setProduct_note("");
        }
        if (!orderProducts.getProduct_note().isEmpty()) {
            String productNote = orderProducts.getProduct_note().replaceAll("\\\\", "");
            displayNote.setText(productNote);
            note_CL.setVisibility(View.VISIBLE);
        } else {
            note_CL.setVisibility(View.GONE);
        }

        // Only the exact, case-sensitive value YES shows addons; any other value hides the nested
        // list.
        if (orderProducts.getProduct_hasAddon().equals("YES")) {

            ArrayList<String> stringList = new ArrayList<>();

            for (ProductChoicesAddonData data : orderProducts.getProductChoicesAddonDataArrayList()) {
                String itemLabel = data.getChoices_Name().replaceAll("\\\\", "") + ": ";
                String values = "";
                int j = 0;
                for (String addon : data.getAddonModelArrayList()) {
                    values = values + addon.replaceAll("\\\\", "");
                    // The separator is added after every addon but the last, e.g. choice Sauce
                    // with Mayo and Chilli yields Sauce: Mayo , Chilli.
                    if (j != data.getAddonModelArrayList().size() - 1) {
                        values = values + " , ";
                    }
                    j++;
                }
                String addonLine = itemLabel + values;
                // A choice group with no addons leaves values empty and is skipped, so no bare
                // label line appears.
                if (!values.isEmpty()) {
                    stringList.add(addonLine);
                }

            }
            productchildAddonsRV.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on every bind because the holder is
            // recycled between products.
            productchildAddonsRV.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            AddonListAdapter addonListAdapter = new AddonListAdapter(context, stringList);
            productchildAddonsRV.setAdapter(addonListAdapter);
            addonListAdapter.notifyDataSetChanged();

        } else {
            productchildAddonsRV.setVisibility(View.GONE);
        }
    }
}
