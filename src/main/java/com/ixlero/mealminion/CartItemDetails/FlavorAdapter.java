/*
 * Binds a product's flavor options into rows that show the name, a price and a selection
 * highlight, and reports a tap through ProductSizeClick.onProductFlavorClick. The price shown
 * depends on shared app settings and the menu's billing list in GlobalClass. When reverse tax is
 * "Yes" and the product is taxable, the matching tax percentage is added before display. setData
 * swaps in a new product and list and redraws every row.
 */
package com.ixlero.mealminion.CartItemDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class FlavorAdapter extends RecyclerView.Adapter<FlavorViewHolder> {
    Context context;
    ProductData productData;
    ArrayList<FlavorData> flavorDataArrayList;
    ProductSizeClick onProductFlavorClick;



    public FlavorAdapter(Context context, ProductData productData, ArrayList<FlavorData> flavorDataArrayList,ProductSizeClick onProductFlavorClick) {
        this.context = context;
        this.productData = productData;
        this.flavorDataArrayList = flavorDataArrayList;
        this.onProductFlavorClick=onProductFlavorClick;

    }



    @NonNull
    @Override
    public FlavorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the size row layout, so flavor rows look like size rows and FlavorViewHolder
        // looks up the same ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_adapter_layout, parent, false);
        return new FlavorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FlavorViewHolder holder, int position) {
        FlavorData flavorData=flavorDataArrayList.get(position);

        holder.flavor_size.setText(flavorData.getFlavor_name());
        // A placeholder only; the formatted price set below always replaces it.
        holder.size_price.setText(flavorData.getFlavor_price());
        // Selected rows get the filled radio and the themed border; other rows hide the radio and
        // get the unselected background.
        if(flavorData.isSelected())
        {
            holder.radioButton.setBackgroundResource(R.drawable.selected_radio);
            holder.view_constraint.setBackgroundResource(R.drawable.app_theme_stroke_color);
            holder.radioButton.setVisibility(View.VISIBLE);

        }
        else{
            holder.radioButton.setBackgroundResource(R.drawable.unselect_radio);
            holder.view_constraint.setBackgroundResource(R.drawable.unselect_radio);
            holder.radioButton.setVisibility(View.GONE);
            holder.view_constraint.setVisibility(View.VISIBLE);
        }

        // Float.parseFloat throws on an empty or non-numeric price, so the list must carry numeric
        // price strings.
        float flavorPrice=Float.parseFloat(flavorData.getFlavor_price());
        float taxTotal=(float)0.00;

            if(GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                if (productData.getProductInfo().getTaxable().equals("Yes")) {
                    for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                        if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                            // Example: price 10.00 with a 5 percent tax gives 10/100*5 = 0.50,
                            // shown as the price unit followed by "10.50"; if no billing entry
                            // matches the tax id, taxTotal stays 0.
                            taxTotal = (flavorPrice / 100) * Float.parseFloat(billingData.getTax_percentage());
                            break;

                        }
                    }

                }
                float displayPrice=flavorPrice+taxTotal;
                holder.size_price.setText(productData.getProduct_price_unit()+" "+String.format("%.2f",displayPrice));
            }
            else{
                float displayPrice=Float.parseFloat(flavorData.getFlavor_price());
                holder.size_price.setText(productData.getProduct_price_unit()+" "+String.format("%.2f",displayPrice));

            }
        // The flavor and position are captured at bind time, so the callback receives the row's
        // data as of its last bind.
        holder.size_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProductFlavorClick.onProductFlavorClick(flavorData,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return flavorDataArrayList.size();
    }
    /**
     * Replaces both references without copying and redraws all rows, since any item may have
     * changed.
     */
    public void setData(ProductData productData, ArrayList<FlavorData> mList) {
        this.productData = productData;
        this.flavorDataArrayList = mList;
        notifyDataSetChanged();
    }

}
