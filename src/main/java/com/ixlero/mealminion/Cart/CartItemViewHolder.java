/*
 * Fills one cart row without a description from a CartData: name, quantity, image and a price
 * worked out as quantity times unit price. When the global reverse-tax setting is exactly "Yes",
 * the item's tax is added and the text gets a "Rs. " prefix. The plus button stops at 99 and the
 * minus button at 1. Each step writes the new count to the text and the CartData, calls
 * CartItemListener, and then shows the price again.
 */
package com.ixlero.mealminion.Cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

public class CartItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * These views are found once in the constructor and filled again on each bind.
     */
    ImageView product_image_3, rmv_item_btn, add_item_btn;
    TextView product_name_3, product_price_3, item_quantity;
    CardView cart_item_card;
    ConstraintLayout dlt_cart_3;
    CartItemListener cartItemListener;
    private Context context;

    public CartItemViewHolder(@NonNull View itemView, Context context, CartItemListener cartItemListener) {
        super(itemView);
        this.context = context;
        this.cartItemListener = cartItemListener;
        product_image_3 = itemView.findViewById(R.id.product_image_3);
        rmv_item_btn = itemView.findViewById(R.id.rmv_item_btn);
        add_item_btn = itemView.findViewById(R.id.add_item_btn);
        item_quantity = itemView.findViewById(R.id.item_quantity);
        product_name_3 = itemView.findViewById(R.id.product_name_3);
        product_price_3 = itemView.findViewById(R.id.product_price_3);
        cart_item_card = itemView.findViewById(R.id.cart_item_card);
        // The card background and the add-button tint are the same for every item, so they are set
        // only here.
        cart_item_card.setBackgroundResource(R.drawable.product_list_corners);
        add_item_btn.setColorFilter(context.getResources().getColor(R.color.App_theme_color));
    }

    public void bind(CartData object, int position) {
        product_name_3.setText(object.getProduct_name());
        item_quantity.setText(object.getProduct_quantity());
        // This text is replaced a few lines below by the computed price.
        product_price_3.setText(object.getProduct_price());

        // An empty image path hides the image; otherwise Glide loads it with disk caching of both
        // source and resized results. Visibility is set in both branches because holders are
        // reused.
        if (object.getProduct_image().isEmpty()) {
            product_image_3.setVisibility(View.GONE);
        } else {
            product_image_3.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(object.getProduct_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(product_image_3);
        }

        // Example: quantity "3", unit price 40 and tax 6 give 3 * 40 + 6 = 126, shown as "Rs.
        // 126.00". With the setting off the result is "120.00", with no prefix. The quantity must
        // parse as a number or Float.parseFloat throws.
        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")){
            float product_price = Float.parseFloat(object.getProduct_quantity()) * object.getUnit_price() + object.getProductTaxPrice();
            product_price_3.setText("Rs. " + String.format("%.2f",product_price) );
        }else {
            float product_price = Float.parseFloat(object.getProduct_quantity()) * object.getUnit_price();
            product_price_3.setText("" + String.format("%.02f",product_price) );
        }

        // The listeners are replaced on every bind, so clicks refer to the item and position from
        // the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartItemListener.onCartProductClick(object, position);
            }
        });
        add_item_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The count is taken from the shown text and must be a plain integer, or
                // Integer.parseInt throws NumberFormatException.
                int online_qty = Integer.parseInt(String.valueOf(item_quantity.getText()));
                // At 99 the tap changes nothing and the listener is not called.
                if (online_qty < 99) {
                    online_qty = online_qty + 1;
                    item_quantity.setText(online_qty + "");

                    object.setProduct_quantity(String.valueOf(online_qty));
                    // The item holds the new quantity before onCartPlus runs. The price is read
                    // only after the call, so anything the listener changes on the item, such as
                    // its tax, shows in the new price.
                    cartItemListener.onCartPlus(object, position);
                    float product_price = Float.parseFloat(object.getProduct_quantity()) * object.getUnit_price();
                    // Shown as bind shows it: with reverse tax on, with the item's new tax and the
                    // "Rs. " prefix.
                    if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                        product_price_3.setText("Rs. " + String.format("%.2f", product_price + object.getProductTaxPrice()));
                    } else {
                        product_price_3.setText("" + String.format("%.02f",product_price));
                    }
                }
            }
        });
        rmv_item_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                int online_qty = Integer.parseInt(String.valueOf(item_quantity.getText()));
                // At 1 the tap is ignored with no listener call. For example, 2 goes to 1 and then
                // stops there.
                if (online_qty != 1) {
                    online_qty = online_qty - 1;
                    item_quantity.setText(online_qty + "");
                    object.setProduct_quantity(String.valueOf(online_qty));
                    // As with the plus button, the price is computed only after the listener has
                    // run.
                    cartItemListener.onCartMinus(object, position);

                    float product_price = Float.parseFloat(object.getProduct_quantity()) * object.getUnit_price();
                    if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                        product_price_3.setText("Rs. " + String.format("%.2f", product_price + object.getProductTaxPrice()));
                    } else {
                        product_price_3.setText("" + String.format("%.02f",product_price));
                    }
                }
            }
        });
    }
}
