/*
 * Binds one product card in a grid: the name, description, image, cart-count badge and a displayed
 * price, with card taps forwarded to ProductClick. The price label is written in stages, and each
 * stage overwrites the one before. First comes the base price, then the cheapest size, then the
 * cheapest flavour, and finally the weight price or the cheapest flavour again, so the last stage
 * that applies wins. When the global reverse_tax setting is "Yes", tax is added to the shown
 * price. GlobalClass.parentOrderType must be set before bind, and GlobalClass.menus must also be
 * set whenever size or flavour tax is worked out.
 */
package com.ixlero.mealminion.Dashboard;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

public class GridDescriptionViewHolder extends RecyclerView.ViewHolder {

    TextView product_name_1, product_des, product_price_1, product_add_1;
    ImageView product_image_1;
    View view;
    ConstraintLayout cards_constraint;
    /**
     * These are fields, so they outlive a single bind on a recycled holder. Each bind reassigns
     * price, and sizeTax and flavourTax are reset before they are used.
     */
    float price = 0.0f, sizeTax = 0.0f, flavourTax = 0.0f;
    CardView main_card;
    Context context;
    ProductClick productClick;

    public GridDescriptionViewHolder(@NonNull View itemView, Context context, ProductClick productClick) {
        super(itemView);

        this.context = context;
        this.productClick = productClick;
        main_card = itemView.findViewById(R.id.main_card);
        product_name_1 = itemView.findViewById(R.id.product_name_1);
        product_des = itemView.findViewById(R.id.product_des);
        product_price_1 = itemView.findViewById(R.id.product_price_1);
        product_image_1 = itemView.findViewById(R.id.product_image_1);
        product_add_1 = itemView.findViewById(R.id.product_add_1);
        view = itemView.findViewById(R.id.view);
        cards_constraint = itemView.findViewById(R.id.cards_constraint);
    }

    public void bind(ProductData object, int position) {

        product_name_1.setText(object.getProduct_name());
        product_des.setText(object.getProduct_description());

        // A count of zero shows a plus icon with no text, and any other count shows the number on
        // a circle background.
        if (object.getCartCounter() == 0) {
            product_add_1.setBackgroundResource(R.drawable.new_plus_icon);
            product_add_1.setText("");

        } else {
            product_add_1.setBackgroundResource(R.drawable.circle_file_4);
            product_add_1.setText(String.valueOf(object.getCartCounter()));
        }

        // An empty image URL hides the image. getProduct_image must not return null, or isEmpty
        // throws.
        if (object.getProduct_image().isEmpty()) {
            product_image_1.setVisibility(ImageView.GONE);
        } else {
            product_image_1.setVisibility(ImageView.VISIBLE);
            Glide.with(context).load(object.getProduct_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(product_image_1);
        }

        // The divider view is hidden along with an empty description, so no stray line is left on
        // the card.
        if (object.getProduct_description().isEmpty()) {
            view.setVisibility(View.GONE);
            product_des.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            product_des.setVisibility(View.VISIBLE);
        }

        // With reverse tax on, the shown price includes the product's precomputed tax, so a price
        // of "10.00" with a tax of 0.50 shows 10.50. Float.parseFloat throws if the price text is
        // not a number.
        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
            price = Float.parseFloat(object.getProduct_price()) + object.getProductTaxPrice();
            Log.e("tax price ",""+object.getProductTaxPrice());
        } else {
            price = Float.parseFloat(object.getProduct_price());
        }
        // A zero price on a product with add-ons hides the label. INVISIBLE keeps the label's
        // space, so the card does not shift. Otherwise the label shows the unit, a space and the
        // price to two decimals, such as "10.50".
        if (object.getAddOns_available().equals("YES") && price == 0) {
            product_price_1.setVisibility(TextView.INVISIBLE);

        } else {
            product_price_1.setVisibility(TextView.VISIBLE);
            product_price_1.setText(object.getProduct_price_unit() + " " + String.format("%.2f", price));
        }

        // This overrides the visibility just set: any price at or below zero is hidden whatever
        // the add-on flag says, and any positive price is shown.
        if (price <= 0) {
            product_price_1.setVisibility(TextView.INVISIBLE);
        } else {
            product_price_1.setVisibility(TextView.VISIBLE);
        }

        // Size products show their cheapest size. The scan starts from the first entry, and each
        // later price that is lower replaces it, so sizes of 9.00, 8.00 and 8.50 give 8.00. The
        // size list needs at least one entry, or get(0) throws.
        if (object.getSize_available().equals("YES")) {
            Log.e("id", object.getSync_id());
            float lowestPrice = Float.parseFloat(object.getSizeDataArrayList().get(0).getSize_price());
            float currentPrice;
            for (int i = 1; i < object.getSizeDataArrayList().size(); i++) {
                currentPrice = Float.parseFloat(object.getSizeDataArrayList().get(i).getSize_price());
                if (currentPrice < lowestPrice) {
                    lowestPrice = currentPrice;
                }
            }
            // The label is forced visible even after the zero-price check, because the size price
            // replaces the base price.
            product_price_1.setVisibility(TextView.VISIBLE);

            if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {

                // reset so a recycled holder does not carry over the tax of a previous product
                sizeTax = 0.0f;
                // Tax is added only for taxable products, at the percentage of the billing entry
                // whose id equals the configured tax id. With 8.00 at 5 percent, sizeTax is 8.00 /
                // 100 * 5 = 0.40 and the label reads 8.40. If no entry matches, sizeTax stays 0
                // and the untaxed price is shown.
                if (object.getProductInfo().getTaxable().equals("Yes")) {
                    for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                        if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                            sizeTax = (lowestPrice / 100) * Float.parseFloat(billingData.getTax_percentage());
                            break;
                        }
                    }
                }
                lowestPrice = lowestPrice + sizeTax;
                product_price_1.setText(object.getProduct_price_unit() + " " + String.format("%.2f", lowestPrice));
            } else {
                product_price_1.setText(object.getProduct_price_unit() + " " + String.format("%.2f", lowestPrice));
            }
        }
        // Flavour products repeat the same cheapest-price scan over flavour prices and overwrite
        // any size price already shown, so a product with both shows its cheapest flavour.
        if (object.getFlavor_available().equals("YES")) {
            float lowestPrice1 = Float.parseFloat(object.getFlavorDataArrayList().get(0).getFlavor_price());
            float currentPrice1;
            for (int i = 1; i < object.getFlavorDataArrayList().size(); i++) {
                currentPrice1 = Float.parseFloat(object.getFlavorDataArrayList().get(i).getFlavor_price());
                if (currentPrice1 < lowestPrice1) {
                    lowestPrice1 = currentPrice1;
                }
            }
            product_price_1.setVisibility(TextView.VISIBLE);
            // Uses the same tax rule as for sizes, applied to the cheapest flavour price.
            if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                {
                    flavourTax = 0.0f;
                    if (object.getProductInfo().getTaxable().equals("Yes")) {
                        for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                            if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                                flavourTax = (lowestPrice1 / 100) * Float.parseFloat(billingData.getTax_percentage());
                                break;
                            }
                        }

                    }
                }
                lowestPrice1 = lowestPrice1 + flavourTax;
                product_price_1.setText(object.getProduct_price_unit() + " " + String.format("%.2f", lowestPrice1));
            } else {
                product_price_1.setText(object.getProduct_price_unit() + " " + String.format("%.2f", lowestPrice1));
            }
        }

        // Weight products overwrite the label once more. With flavours, the cheapest flavour price
        // is worked out again exactly as above. Without flavours, the weight price is shown, plus
        // the product's precomputed tax when reverse tax is on.
        if (object.getWeight_available().equals("YES")) {

            if (object.getFlavor_available().equals("YES")) {
                float lowestPrice1 = Float.parseFloat(object.getFlavorDataArrayList().get(0).getFlavor_price());
                float currentPrice1;
                for (int i = 1; i < object.getFlavorDataArrayList().size(); i++) {
                    currentPrice1 = Float.parseFloat(object.getFlavorDataArrayList().get(i).getFlavor_price());
                    if (currentPrice1 < lowestPrice1) {
                        lowestPrice1 = currentPrice1;
                    }
                }
                product_price_1.setVisibility(TextView.VISIBLE);
                if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                    {
                        flavourTax = 0.0f;
                        if (object.getProductInfo().getTaxable().equals("Yes")) {
                            for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                                if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                                    flavourTax = (lowestPrice1 / 100) * Float.parseFloat(billingData.getTax_percentage());
                                    break;
                                }
                            }

                        }
                    }
                    lowestPrice1 = lowestPrice1 + flavourTax;
                    product_price_1.setText(object.getProduct_price_unit() + " " + String.format("%.2f", lowestPrice1));
                } else {
                    product_price_1.setText(object.getProduct_price_unit() + " " + String.format("%.2f", lowestPrice1));
                }
            } else {
                // This local price shadows the field, so the field keeps the base price worked out
                // earlier in this bind.
                float price;
                if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                    price = Float.parseFloat(object.getWeight_price()) + object.getProductTaxPrice();
                } else {
                    price = Float.parseFloat(object.getWeight_price());
                }
                product_price_1.setVisibility(TextView.VISIBLE);
                product_price_1.setText(object.getProduct_price_unit() + " " + String.format("%.2f", price));
            }
        }

        // The listener captures this bind's product and position. Each rebind replaces it, so a
        // recycled card reports the product it currently shows.
        main_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productClick.onProductClick(object, position);
            }
        });

    }
}
