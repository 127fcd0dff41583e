/*
 * Configures one add-on choice group row. bind turns empty limit strings into "0", derives the
 * integer min and max selection counts and stores them back on the ProductChoices, sets the
 * "Required" or "Optional" label and the Min/Max/Exactly captions, then shows the group's items in
 * a nested list. ProductChoiceAdapter creates these holders and calls bind for each position,
 * passing one click listener down into each nested AddOnsAdapter. Because bind writes min_value,
 * max_value and the exceed-limit fields onto the shared ProductChoices, code that later reads
 * those fields depends on bind having run for that group.
 */
package com.ixlero.mealminion.CartItemDetails;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.R;

public class AddOnsAdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * min_quantity and min_tv hold the minimum count and its label; max_value and max_select hold
     * the other count and its caption, which the code sets to "Min", "Max" or "Exactly" depending
     * on the case.
     */
    TextView add_on_name,add_on_choice,max_select,max_value,min_quantity,min_tv;
    RecyclerView add_on_items_list;
    AddOnsAdapter addOnsAdapter;
    Context context;
    AddOnCLick onProductAddOnClick;
    /**
     * Every view is looked up once here, so bind only sets text and visibility; the context and
     * listener are kept for the nested adapter that bind builds.
     */
    public AddOnsAdapterViewHolder(@NonNull View itemView, Context context, AddOnCLick onProductAddOnClick) {
        super(itemView);
        this.context=context;
        this.onProductAddOnClick=onProductAddOnClick;
        add_on_name=itemView.findViewById(R.id.add_on_name);
        add_on_choice=itemView.findViewById(R.id.add_on_choice);
        max_select=itemView.findViewById(R.id.max_select);
        max_value=itemView.findViewById(R.id.max_value);
        min_quantity=itemView.findViewById(R.id.min_quantity);
        min_tv=itemView.findViewById(R.id.min_tv);
        add_on_items_list=itemView.findViewById(R.id.add_on_items_list);
    }

    /**
     * position is accepted but not read in this method.
     */
    public void bind(ProductChoices productChoices, ProductData productData, int position) {
        add_on_name.setText(productChoices.getChoices_title());
        // Empty limits become "0" before parsing, since Integer.parseInt throws
        // NumberFormatException on an empty string; non-numeric text would still throw.
        if(productChoices.getForce_maximum().isEmpty())
        {
            productChoices.setForce_maximum("0");
        }

        if(productChoices.getForce_minimum().isEmpty())
        {
            productChoices.setForce_minimum("0");
        }
        min_quantity.setText(productChoices.getForce_minimum());
        max_value.setText(productChoices.getForce_maximum());

        // Default integer limits come from the force fields, e.g. "2" and "1" give max 2 and min
        // 1; the branches below may replace them.
        productChoices.setMax_value(Integer.parseInt(productChoices.getForce_maximum()));
        productChoices.setMin_value(Integer.parseInt(productChoices.getForce_minimum()));
        // exceed_limit_value mirrors the force maximum unless the no-limit case below overrides
        // it.
        productChoices.setExceed_limit_value(productChoices.getForce_maximum());
        // This is normalized after the parses above, so it only affects the equals checks and the
        // parse in the optional branch below.
        if(productChoices.getOptional_maximum_limit().isEmpty())
        {
            productChoices.setOptional_maximum_limit("0");
        }
        // Example: no_limit "1" with an empty force maximum (now "0") gives exceed value "10" and
        // allowed "YES"; otherwise exceed_limit_allowed keeps whatever it held.
        if(productChoices.getNo_limit().equals("1") && productChoices.getForce_maximum().equals("0"))
        {
            productChoices.setExceed_limit_value("10");
            productChoices.setExceed_limit_allowed("YES");
        }

        // This block and the block after the choices_option "1" check both run, so captions set
        // here can be overwritten there; the integer limits set here are not changed later.
        if(productChoices.getChoices_option().equals("0"))
        {
            // With no optional maximum, the minimum becomes 1.
            if(productChoices.getOptional_maximum_limit().equals("0"))
            {
                min_quantity.setVisibility(View.GONE);
                min_tv.setVisibility(View.GONE);
                max_value.setText("1");
                max_select.setText("Min");
                productChoices.setMin_value(1);
                // A no_limit_optional of "0" caps the maximum at 1; any other value lifts it to
                // 99.
                if(productChoices.getNo_limit_optional().equals("0"))
                {
                    productChoices.setMax_value(1);
                }
                else{
                    productChoices.setMax_value(99);
                }
            }
            else{
                min_quantity.setVisibility(View.GONE);
                min_tv.setVisibility(View.GONE);
                max_select.setText("Max");
                max_value.setText(productChoices.getOptional_maximum_limit());
                // Example: optional maximum "3" gives max_value 3, while min_value stays the
                // parsed force minimum.
                productChoices.setMax_value(Integer.parseInt(productChoices.getOptional_maximum_limit()));
            }

        }
        else{
            // Every choices_option other than "0" comes here; with both force limits "0", the
            // minimum becomes 1 and the maximum stays 0 from the parse above.
            if(productChoices.getForce_minimum().equals("0") && productChoices.getForce_maximum().equals("0"))
            {
                min_quantity.setVisibility(View.GONE);
                min_tv.setVisibility(View.GONE);
                max_value.setText("1");
                max_select.setText("Min");
                productChoices.setMin_value(1);
            }
           else{
               min_quantity.setText(productChoices.getForce_minimum());
               min_tv.setText("Min");
            }
        }

        // Only "1" takes the required-or-optional-by-minimum path; every other value, including
        // "0", takes the else branch.
        if(productChoices.getChoices_option().equals("1"))
        {
            if(productChoices.getForce_minimum().equals("0"))
            {
                add_on_choice.setText("Optional");
                min_quantity.setVisibility(View.GONE);
                min_tv.setVisibility(View.GONE);
                max_value.setVisibility(View.VISIBLE);
                max_select.setVisibility(View.VISIBLE);
                // The maximum shown is the force maximum that the add-on list enforces; with none
                // ("0") it stays 1.
                max_value.setText(productChoices.getForce_maximum().equals("0") ? "1" : productChoices.getForce_maximum());
                max_select.setText("Max");
            }
            else{
                add_on_choice.setText("Required");
                // Equal limits, e.g. "2" and "2", show as "Exactly 2".
                if(productChoices.getForce_minimum().equals(productChoices.getForce_maximum()))
                {
                    min_quantity.setVisibility(View.GONE);
                    min_tv.setVisibility(View.GONE);
                    max_value.setVisibility(View.VISIBLE);
                    max_select.setVisibility(View.VISIBLE);
                    max_value.setText(productChoices.getForce_maximum());
                    max_select.setText("Exactly");
                }
                // Differing force limits, e.g. "1" and "3", show as "Min 1" and "Max 3"; every
                // label is shown again, since a reused row may have hidden it.
                else{
                    min_quantity.setVisibility(View.VISIBLE);
                    min_tv.setVisibility(View.VISIBLE);
                    max_value.setVisibility(View.VISIBLE);
                    max_select.setVisibility(View.VISIBLE);
                    max_select.setText("Max");
                }
                }
        }
        else{
            add_on_choice.setText("Optional");
            min_quantity.setVisibility(View.GONE);
            min_tv.setVisibility(View.GONE);
            max_value.setVisibility(View.VISIBLE);
            max_select.setVisibility(View.VISIBLE);
            max_value.setText("1");
            max_select.setText("Max");
            // A no_limit_optional of "1" hides every count caption; otherwise the caption shows
            // the optional maximum string, e.g. "Max 3".
            if(productChoices.getNo_limit_optional().equals("1"))
            {
                min_quantity.setVisibility(View.GONE);
                min_tv.setVisibility(View.GONE);
                max_value.setVisibility(View.GONE);
                max_select.setVisibility(View.GONE);
            }
            else{
                max_value.setVisibility(View.VISIBLE);
                max_select.setVisibility(View.VISIBLE);
                max_value.setText(productChoices.getOptional_maximum_limit());
                max_select.setText("Max");
            }
        }

        // A new layout manager and AddOnsAdapter are built on every bind, so a recycled row never
        // keeps the previous group's items or adapter.
        LinearLayoutManager myLayoutManager =
                new LinearLayoutManager(context,
                        RecyclerView.VERTICAL,
                        false);
        add_on_items_list.setLayoutManager(myLayoutManager);
        // The nested adapter receives the group, the product, the group's item list and the click
        // listener passed in from ProductChoiceAdapter.
        addOnsAdapter=new AddOnsAdapter(context,productChoices,productData,productChoices.getAddOnsListArrayList(),onProductAddOnClick);
        add_on_items_list.setAdapter(addOnsAdapter);
        addOnsAdapter.notifyDataSetChanged();
    }
}
