/*
 * Fills one cart row from a CartData: its name, description, quantity, image, and a price worked
 * out as quantity times unit price. When the global reverse-tax setting is exactly "Yes", the
 * item's tax is added to that price. The plus button stops at 99 and the minus button stops at 1.
 * Each change is written to the shown text, then to the CartData, and then passed to
 * CartItemListener, so the row, the item and the listener all see the same count. A tap on the row
 * reports the item and its position.
 */
package com.ixlero.mealminion.Cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

/**
 * Row holder for a cart item that also shows a description; quantity edits update the row in place,
 * notify the listener, and then show the new price.
 */
public class CartItemDesViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views are looked up once in the constructor, and bind fills them again each time the holder
     * is reused for another item.
     */
    ImageView product_image_4, rmv_item_btn_1, add_product_1;
    TextView product_name_4, product_price_4, item_quantity_1, product_des_4;
    View divider_cart;
    CardView cart_item_card;
    /**
     * Every click handler set in bind goes through this one listener, which is given at
     * construction.
     */
    CartItemListener cartItemListener;
    private Context context;

    public CartItemDesViewHolder(@NonNull View itemView, Context context, CartItemListener cartItemListener) {
        super(itemView);
        this.context = context;
        this.cartItemListener = cartItemListener;
        product_image_4 = itemView.findViewById(R.id.product_image_4);
        rmv_item_btn_1 = itemView.findViewById(R.id.rmv_item_btn_1);
        add_product_1 = itemView.findViewById(R.id.add_product_1);
        product_name_4 = itemView.findViewById(R.id.product_name_4);
        product_price_4 = itemView.findViewById(R.id.product_price_4);
        item_quantity_1 = itemView.findViewById(R.id.item_quantity_1);
        product_des_4 = itemView.findViewById(R.id.product_des_4);
        divider_cart = itemView.findViewById(R.id.divider_cart);
        cart_item_card = itemView.findViewById(R.id.cart_item_card);
        // The card background and the add-button tint do not depend on the item, so they are set
        // once here rather than on each bind.
        cart_item_card.setBackgroundResource(R.drawable.product_list_corners);
        add_product_1.setColorFilter(context.getResources().getColor(R.color.App_theme_color));
    }

    public void bind(CartData object, int position) {
        product_name_4.setText(object.getProduct_name());
        // A few lines below, this text is replaced by the price worked out from quantity and unit
        // price.
        product_price_4.setText(object.getProduct_price());
        item_quantity_1.setText(object.getProduct_quantity());
        product_des_4.setText(object.getProduct_description());

        // Example: quantity "2", unit price 150 and tax 27 give 2 * 150 + 27 = 327, shown as the
        // price unit followed by "327.00". With any other setting value the tax is left out,
        // giving "300.00". The quantity string must parse as a number, or Float.parseFloat throws
        // NumberFormatException.
        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
            float product_price = Float.parseFloat(object.getProduct_quantity()) * object.getUnit_price() + object.getProductTaxPrice();
            product_price_4.setText(object.getProduct_price_unit() + String.format("%.2f", product_price));
        } else {
            float product_price = Float.parseFloat(object.getProduct_quantity()) * object.getUnit_price();
            product_price_4.setText(object.getProduct_price_unit() + String.format("%.02f", product_price));
        }

        // An empty image path hides the image. Otherwise Glide loads it and, with
        // DiskCacheStrategy.ALL, keeps both the source and the resized result on disk. Visibility
        // is set in both branches because a reused holder may still carry the previous item's
        // state.
        if (object.getProduct_image().isEmpty()) {
            product_image_4.setVisibility(View.GONE);
        } else {
            product_image_4.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(object.getProduct_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(product_image_4);
        }
        // The divider is shown or hidden together with the description, so an item without a
        // description leaves no stray line.
        if (object.getProduct_description().isEmpty()) {
            divider_cart.setVisibility(View.GONE);
            product_des_4.setVisibility(View.GONE);
        } else {
            divider_cart.setVisibility(View.VISIBLE);
            product_des_4.setVisibility(View.VISIBLE);
        }
        // The listeners are replaced on every bind, so each click refers to the item and position
        // of the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartItemListener.onCartProductClick(object, position);
            }
        });
        add_product_1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The count is read from the shown text, which bind set from the item. It must be
                // a plain integer: a text like "2.0" passes Float.parseFloat in bind but makes
                // Integer.parseInt throw here.
                int online_qty = Integer.parseInt(String.valueOf(item_quantity_1.getText()));
                // At 99 the tap does nothing: the text and item stay the same and the listener is
                // not called.
                if (online_qty < 99) {
                    online_qty = online_qty + 1;
                    item_quantity_1.setText(online_qty + "");

                    object.setProduct_quantity(String.valueOf(online_qty));
                    // Listener is called after the item is already updated, so it sees the new
                    // quantity and works out the item's new tax.
                    cartItemListener.onCartPlus(object, position);
                    // Shown as bind shows it: the price unit, and the tax when reverse tax is on.
                    float product_price = Float.parseFloat(object.getProduct_quantity()) * object.getUnit_price();
                    if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                        product_price = product_price + object.getProductTaxPrice();
                    }
                    product_price_4.setText(object.getProduct_price_unit() + String.format("%.02f", product_price));
                }
            }
        });
        rmv_item_btn_1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                int online_qty = Integer.parseInt(String.valueOf(item_quantity_1.getText()));
                // At 1 the tap is ignored, with no listener call. For example, 3 goes to 2 and
                // then to 1, and after that further taps change nothing.
                if (online_qty != 1) {
                    online_qty = online_qty - 1;
                    item_quantity_1.setText(online_qty + "");
                    object.setProduct_quantity(String.valueOf(online_qty));
                    // This follows the same order as the plus button: the item is updated first,
                    // then the listener is called, and the price is shown last.
                    cartItemListener.onCartMinus(object, position);

                    float product_price = Float.parseFloat(object.getProduct_quantity()) * object.getUnit_price();
                    if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                        product_price = product_price + object.getProductTaxPrice();
                    }
                    product_price_4.setText(object.getProduct_price_unit() + String.format("%.02f", product_price));
                }
            }
        });
    }
}
