/*
 * Binds one product to a compact card with its image, name, cart count and starting price, and
 * reports card taps to a ProductClick listener. The price label is first set from the base price,
 * then overwritten in turn by the size, flavour and weight blocks, so the last block that applies
 * wins. Tax handling reads the reverse-tax flag and tax id from GlobalClass.parentOrderType and
 * the billing entries from GlobalClass.menus.
 */
package com.ixlero.mealminion.Dashboard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

public class ImageTitleViewHolder extends RecyclerView.ViewHolder {

    Context context;
    ProductClick productClick;
    CardView list_card;
    ImageView product_image;

    TextView add_product, product_name, product_price;
    /**
     * These fields persist between binds, so each price block resets sizeTax or flavourTax
     * before its tax, and no tax amount is carried over from a previous product.
     */
    float price = 0.0f, sizeTax = 0.0f, flavourTax = 0.0f;
    /**
     * Views are looked up once here and kept for every later bind of this reused holder.
     */
    public ImageTitleViewHolder(@NonNull View itemView,Context context,ProductClick productClick) {
        super(itemView);

        this.context = context;
        this.productClick = productClick;

        list_card = itemView.findViewById(R.id.list_card);
        product_image = itemView.findViewById(R.id.product_image);
        add_product = itemView.findViewById(R.id.add_product);
        product_name = itemView.findViewById(R.id.product_name);
        product_price = itemView.findViewById(R.id.product_price);
    }

    public void bind(final ProductData product, final int position) {

        product_name.setText(product.getProduct_name());

        // Zero shows the plus icon with blank text; a count such as 2 shows the circle with "2".
        if (product.getCartCounter() == 0) {
            add_product.setBackgroundResource(R.drawable.new_plus_icon);
            add_product.setText("");
        } else {
            add_product.setBackgroundResource(R.drawable.circle_file_4);
            add_product.setText(String.valueOf(product.getCartCounter()));
        }
        // Visibility is set in both branches, so a holder that hid the image for one product shows
        // it again for the next. An empty URL skips the Glide load.
        if (product.getProduct_image().isEmpty()) {
            product_image.setVisibility(View.GONE);
        } else {
            product_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(product.getProduct_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(product_image);
        }

        // With reverse tax set to exactly "Yes", the base price includes the product's tax price,
        // for example 8.00 + 0.40 = 8.40. Otherwise it is product_price alone.
        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
            price = Float.parseFloat(product.getProduct_price()) + product.getProductTaxPrice();
        } else {
            price = Float.parseFloat(product.getProduct_price());
        }

        // The text is written only for a nonzero price or a product without add-ons. The check
        // after this one hides any price at or below zero, so a zero base price is never shown,
        // whatever the add-on flag.
        if (product.getAddOns_available().equals("YES") && price == 0) {
            product_price.setVisibility(View.INVISIBLE);
        } else {
            product_price.setVisibility(View.VISIBLE);
            product_price.setText(product.getProduct_price_unit() + " " + String.format("%.2f", price));
        }

        if (price <= 0) {
            product_price.setVisibility(View.INVISIBLE);
        } else {
            product_price.setVisibility(View.VISIBLE);
        }


        // At least one size is required when the flag is YES. Sizes priced 6, 4 and 7 give 4. With
        // a taxable product and a matching 10 percent billing entry, sizeTax becomes 4 / 100 * 10
        // = 0.4 and the label shows 4.40.
        if (product.getSize_available().equals("YES")) {
            // Show the lowest size price
            float minPrice = Float.parseFloat(product.getSizeDataArrayList().get(0).getSize_price());
            for (int i = 1; i < product.getSizeDataArrayList().size(); i++) {
                float num = Float.parseFloat(product.getSizeDataArrayList().get(i).getSize_price());
                if (num < minPrice) {
                    minPrice = num;
                }
            }
            product_price.setVisibility(View.VISIBLE);

            if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                sizeTax = 0.0f;
                if (product.getProductInfo().getTaxable().equals("Yes")) {
                    // The scan stops at the first entry whose billing id equals the configured tax
                    // id. With no match, the tax keeps the zero set just above.
                    for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                        if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                            sizeTax = (minPrice / 100) * (Float.parseFloat(billingData.getTax_percentage()));
                            break;
                        }
                    }
                }
                float askPrice = minPrice + sizeTax;
                product_price.setText(product.getProduct_price_unit() + " " + String.format("%.2f", askPrice));
            } else {
                product_price.setText(product.getProduct_price_unit() + " " + String.format("%.2f", minPrice));
            }
        }

        // This overwrites any size price, so a product with both sizes and flavours shows its
        // lowest flavour price.
        if (product.getFlavor_available().equals("YES")) {
            float minPrice = Float.parseFloat(product.getFlavorDataArrayList().get(0).getFlavor_price());
            for (int i = 1; i < product.getFlavorDataArrayList().size(); i++) {
                float num = Float.parseFloat(product.getFlavorDataArrayList().get(i).getFlavor_price());
                if (num < minPrice) {
                    minPrice = num;
                }
            }
            product_price.setVisibility(View.VISIBLE);

            if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                flavourTax = 0.0f;
                if (product.getProductInfo().getTaxable().equals("Yes")) {
                    for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                        if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                            flavourTax = (minPrice / 100) * (Float.parseFloat(billingData.getTax_percentage()));
                            break;
                        }
                    }
                }
                float askPrice = minPrice + flavourTax;
                product_price.setText(product.getProduct_price_unit() + " " + String.format("%.2f", askPrice));
            } else {
                product_price.setText(product.getProduct_price_unit() + " " + String.format("%.2f", minPrice));
            }
        }

        // Weight is checked last, so weight pricing decides the final label. The flavoured case
        // repeats the flavour minimum and reuses the flavourTax already computed above. The plain
        // case shows weight_price, plus the product tax price when reverse tax is on.
        if (product.getWeight_available().equals("YES")) {
            if (product.getFlavor_available().equals("YES")) {
                float minPrice = Float.parseFloat(product.getFlavorDataArrayList().get(0).getFlavor_price());
                for (int i = 1; i < product.getFlavorDataArrayList().size(); i++) {
                    float num = Float.parseFloat(product.getFlavorDataArrayList().get(i).getFlavor_price());
                    if (num < minPrice) {
                        minPrice = num;
                    }
                }
                product_price.setVisibility(View.VISIBLE);
                if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                    if (product.getProductInfo().getTaxable().equals("Yes")) {
                        for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                            if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                                flavourTax = (minPrice / 100) * (Float.parseFloat(billingData.getTax_percentage()));
                                break;
                            }
                        }
                    }
                    float askPrice = minPrice + flavourTax;
                    product_price.setText(product.getProduct_price_unit() + " " + String.format("%.2f", askPrice));
                } else {
                    product_price.setText(product.getProduct_price_unit() + " " + String.format("%.2f", minPrice));
                }
            } else {
                float minPrice = 0.0f;
                if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                    minPrice = Float.parseFloat(product.getWeight_price()) + product.getProductTaxPrice();
                } else {
                    minPrice = Float.parseFloat(product.getWeight_price());
                }
                product_price.setVisibility(View.VISIBLE);
                product_price.setText(product.getProduct_price_unit() + " " + String.format("%.2f", minPrice));
            }
        }
        // The listener is set anew on each bind, so taps report the product and position bound
        // most recently.
        list_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productClick.onProductClick(product, position);
            }
        });
    }
}
