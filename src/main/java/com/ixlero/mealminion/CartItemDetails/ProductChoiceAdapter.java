/*
 * Feeds the product's add-on choice groups to a list, one row per group, inflating add_ons_layout
 * and leaving all row setup to AddOnsAdapterViewHolder.bind. The context and the add-on click
 * listener are passed to every holder, so the nested item lists can report taps back.
 */
package com.ixlero.mealminion.CartItemDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class ProductChoiceAdapter extends RecyclerView.Adapter<AddOnsAdapterViewHolder>{
    Context context;
    ProductData productData;
    ArrayList<ProductChoices> productChoicesArrayList;
    AddOnCLick onProductAddOnClick;

    public ProductChoiceAdapter(Context context, ProductData productData, ArrayList<ProductChoices> productChoicesArrayList, AddOnCLick onProductAddOnClick) {
        this.context=context;
        this.productData=productData;
        this.productChoicesArrayList=productChoicesArrayList;
        this.onProductAddOnClick=onProductAddOnClick;
    }

    @Override
    public AddOnsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_ons_layout, parent, false);
        return new AddOnsAdapterViewHolder(view,context,onProductAddOnClick);
    }

    @Override
    public void onBindViewHolder(AddOnsAdapterViewHolder holder, int position) {
        ProductChoices productChoices=productChoicesArrayList.get(position);
        // bind also writes the group's derived min and max values, so binding a row updates the
        // ProductChoices object itself.
        holder.bind(productChoices,productData,position);
    }

    @Override
    public int getItemCount() {
        return productChoicesArrayList.size();
    }

    /**
     * Swaps in a new group list and redraws all rows; the product stays unchanged.
     */
    public void setData(ArrayList<ProductChoices> addOnDataArrayList) {
        this.productChoicesArrayList = addOnDataArrayList;
        notifyDataSetChanged();
    }
}
