/*
 * Shows cart entries in a RecyclerView with two row layouts, picked by each CartData's type field.
 * getItemViewType maps type 0 and 1 to the same view type numbers, onCreateViewHolder builds the
 * matching holder for that number, and onBindViewHolder casts the holder back and calls its bind
 * method. Both holders get the context and the shared CartItemListener, so row actions go back to
 * one listener. setData replaces the list and redraws, and getData returns the same list object,
 * not a copy.
 */
package com.ixlero.mealminion.Cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.R;

import java.util.ArrayList;

public class CartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<CartData> cartDataArrayList;
    CartItemListener cartItemListener;

    public CartItemAdapter(Context context, ArrayList<CartData> cartDataArrayList, CartItemListener cartItemListener) {
        this.context = context;
        this.cartDataArrayList = cartDataArrayList;
        this.cartItemListener = cartItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;

        // View type 0 gets the plain cart row and type 1 the row with a description; any other
        // value leaves viewHolder null, so the list must only hold types 0 and 1.
        switch (viewType){
            case 0:
                View v1= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_item_layout,viewGroup,false);
                viewHolder=new CartItemViewHolder(v1,context, cartItemListener);
                break;
            case 1:
                View v2= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_item_layout_des,viewGroup,false);
                viewHolder=new CartItemDesViewHolder(v2,context,cartItemListener);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CartData cartData= cartDataArrayList.get(position);
        // A null entry is skipped and leaves the recycled row showing whatever it last held.
        if (cartData==null){
            return;
        }
        // This cast matches the holder built in onCreateViewHolder, because getItemViewType
        // returns the same number as cartData.type; the two must stay in step.
        switch (cartData.type){
            case 0:
                ((CartItemViewHolder)viewHolder).bind(cartData,position);
                break;
            case 1:
                ((CartItemDesViewHolder)viewHolder).bind(cartData,position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0 and 1 pass through unchanged, and any other type maps to -1, which
        // onCreateViewHolder does not handle.
        switch (cartDataArrayList.get(position).type){
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        return cartDataArrayList.size();
    }

    /**
     * Keeps the caller's list itself, so changes made to it later only appear after another notify
     * call.
     */
    public void setData(ArrayList<CartData> cartDataArrayList) {
        this.cartDataArrayList =cartDataArrayList;
        notifyDataSetChanged();
    }


    /**
     * Returns the live list the adapter binds from, so editing it changes what the adapter shows
     * once it is notified.
     */
    public ArrayList<CartData> getData() {
        return this.cartDataArrayList;
    }
}
