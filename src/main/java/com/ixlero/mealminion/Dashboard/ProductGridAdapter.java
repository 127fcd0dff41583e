/*
 * Adapts a list of ProductData to a RecyclerView, inflating items_products for every row and
 * binding each row to a GridDescriptionViewHolder that gets the shared click listener. setData
 * swaps in a new list and redraws every row.
 */
package com.ixlero.mealminion.Dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<ProductData> productDataArrayList = new ArrayList<>();
    int total_types;
    ProductClick productClick;


    /**
     * The caller's list is stored without copying, so later changes to it show up on the next
     * bind; a null list throws at size().
     */
    public ProductGridAdapter(Context context, ArrayList<ProductData> productDataArrayList, ProductClick productClick) {
        this.context = context;
        this.productDataArrayList = productDataArrayList;
        total_types = productDataArrayList.size();
        this.productClick = productClick;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_products, parent, false);
        return new GridDescriptionViewHolder(view, context, productClick);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductData object = productDataArrayList.get(position);
        ((GridDescriptionViewHolder) holder).bind(object, position);
    }

    @Override
    public int getItemCount() {
        return productDataArrayList.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no finer change information is passed
     * in.
     */
    public void setData(ArrayList<ProductData> productDataArrayList) {
        this.productDataArrayList = productDataArrayList;
        notifyDataSetChanged();
    }

}
