/*
 * Binds a product's size options into rows that show the size name, a price and a selection
 * highlight, and reports a tap through ProductSizeClick.onProductSizeClick. Pricing follows the
 * same rule as the flavor list. When the app settings in GlobalClass have reverse tax "Yes" and
 * the product is taxable, the tax percentage of the billing entry matching the tax id is added
 * before display. The price is hidden when the product has flavors.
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

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapterViewHolder>{
    Context context;
    ProductData productData;
    ArrayList<SizeData> sizeDataArrayList;
    ProductSizeClick productSizeClick;

    public SizeAdapter(Context context, ProductData productData, ArrayList<SizeData> sizeDataArrayList, ProductSizeClick productSizeClick) {
        this.context=context;
        this.productData=productData;
        this.sizeDataArrayList=sizeDataArrayList;
        this.productSizeClick=productSizeClick;
    }


    @NonNull
    @Override
    public SizeAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_adapter_layout, parent, false);
        return new SizeAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SizeAdapterViewHolder holder, int position) {
        SizeData sizeData=sizeDataArrayList.get(position);

        holder.flavor_size.setText(sizeData.getSize_name());
        // A placeholder only; the formatted price below always replaces it.
        holder.size_price.setText(sizeData.getSize_price());
        if(sizeData.isSelected())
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

        // Throws NumberFormatException on an empty or non-numeric size price.
        float sizePrice = Float.parseFloat(sizeData.getSize_price());
        float taxTotal = (float) 0.00;
        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
            if (productData.getProductInfo().getTaxable().equals("Yes")) {
                for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                    if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                        // Example: size price 8.00 at 12.5 percent gives 8/100*12.5 = 1.00, shown
                        // as the unit followed by "9.00"; a non-taxable product or no matching
                        // billing id leaves taxTotal at 0.
                        taxTotal = (sizePrice / 100) * Float.parseFloat(billingData.getTax_percentage());
                        break;

                    }
                }

            }
            float displayPrice = sizePrice + taxTotal;
            holder.size_price.setText(productData.getProduct_price_unit() + " " + String.format("%.2f", displayPrice));
        } else {
            float displayPrice = Float.parseFloat(sizeData.getSize_price());
            holder.size_price.setText(productData.getProduct_price_unit() + " " + String.format("%.2f", displayPrice));

        }


        // Compared with the exact string "YES"; any other value leaves the price's visibility as
        // it already is.
        if(productData.getFlavor_available().equals("YES"))
        {
            holder.size_price.setVisibility(View.GONE);
        }
        // Passes the size and position captured at this bind.
        holder.size_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productSizeClick.onProductSizeClick(sizeData,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return sizeDataArrayList.size();
    }

    /**
     * Replaces the product and list references and redraws every row.
     */
    public void setData(ProductData productData, ArrayList<SizeData> mList) {
        this.productData = productData;
        this.sizeDataArrayList = mList;
        notifyDataSetChanged();
    }
}
