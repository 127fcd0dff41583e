/*
 * Binds one product to a card that shows its image, title, description, cart count and starting
 * price, and passes card taps to a ProductClick listener along with the bound position. bind runs
 * from top to bottom: text and the cart badge first, then a constraint layout picked by whether an
 * image URL is present, then a base price. After that, the size, flavour and weight blocks each
 * overwrite the price label, so the last block that applies decides what is shown. Prices and tax
 * read shared global state: the reverse-tax setting and tax id from GlobalClass.parentOrderType,
 * and the billing list from GlobalClass.menus.
 */
package com.ixlero.mealminion.Dashboard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

public class ImageDescriptionViewHolder extends RecyclerView.ViewHolder {

    Context context;
    ProductClick productClick;
    CardView list_card_2;
    ImageView product_image_2;

    ConstraintLayout container;

    TextView add_product_2, product_name_2, product_price_2, product_des_2;
    /**
     * These fields outlive a single bind, so each price block resets sizeTax or flavourTax
     * before its tax, and a reused holder never adds another product's tax.
     */
    float price = 0.0f, sizeTax = 0.0f, flavourTax = 0.0f;
    /**
     * margin and top are resource dimensions resolved to pixels once, in the constructor. The
     * no-image layout uses them as the title's start margin and as the gap above view5.
     */
    int margin;

    View view5;
    int top = 0;
    public ImageDescriptionViewHolder(@NonNull View itemView, Context context, ProductClick productClick) {
        super(itemView);

        this.context = context;
        this.productClick = productClick;

        list_card_2 = itemView.findViewById(R.id.list_card_2);
        container = itemView.findViewById(R.id.container);
        product_image_2 = itemView.findViewById(R.id.product_image_2);
        add_product_2 = itemView.findViewById(R.id.add_product_2);
        product_name_2 = itemView.findViewById(R.id.product_title_2);
        product_price_2 = itemView.findViewById(R.id.product_price_2);
        product_des_2 = itemView.findViewById(R.id.product_des_2);
        view5 = itemView.findViewById(R.id.view5);

        margin = context.getResources().getDimensionPixelSize(R.dimen._10sdp);
        top = context.getResources().getDimensionPixelSize(R.dimen._8sdp);
    }

    /**
     * RecyclerView reuses holders, so the blocks below set visibility both ways. A product with an
     * image must undo the GONE left on the image by an earlier product without one.
     */
    public void bind(final ProductData product, final int position) {

        product_name_2.setText(product.getProduct_name());
        product_des_2.setText(product.getProduct_description());

        // A count of 0 shows the plus icon with empty text; any other count, such as 3, shows the
        // filled circle with "3". The text is cleared in the zero case so a reused badge does not
        // keep an old number.
        if (product.getCartCounter() == 0) {
            add_product_2.setBackgroundResource(R.drawable.new_plus_icon);
            add_product_2.setText("");
        } else {
            add_product_2.setBackgroundResource(R.drawable.circle_file_4);
            add_product_2.setText(String.valueOf(product.getCartCounter()));
        }
        if (product.getProduct_image().isEmpty()) {
            // No image: anchor the title to the container instead of the image
            product_image_2.setVisibility(View.GONE);
            ConstraintSet set = new ConstraintSet();
            // clone copies the container's current constraints, so only the connections re-set
            // here change. Because one of the two sets is applied on every bind, the layout
            // switches back when a later product in this holder has an image.
            set.clone(container);
            set.connect(R.id.view5, ConstraintSet.TOP, R.id.product_title_2, ConstraintSet.BOTTOM, top);
            set.connect(R.id.product_title_2, ConstraintSet.START, R.id.container, ConstraintSet.START, margin);
            set.connect(R.id.product_title_2, ConstraintSet.BOTTOM, R.id.container, ConstraintSet.BOTTOM, 0);
            set.setVerticalBias(R.id.product_title_2, 0.0f);
            set.applyTo(container);
        } else {
            product_image_2.setVisibility(View.VISIBLE);
            Glide.with(context).load(product.getProduct_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(product_image_2);

            ConstraintSet set = new ConstraintSet();
            set.clone(container);
            // This branch uses literal 20-pixel gaps rather than the resource dimensions, and a
            // 0.5 bias centres the title against the image. The no-image branch uses bias 0.0
            // instead, which holds the title toward its top constraint.
            set.connect(R.id.view5, ConstraintSet.TOP, R.id.product_image_2, ConstraintSet.BOTTOM, 20);
            set.connect(R.id.product_title_2, ConstraintSet.START, R.id.product_image_2, ConstraintSet.END, 20);
            set.connect(R.id.product_title_2, ConstraintSet.BOTTOM, R.id.product_image_2, ConstraintSet.BOTTOM, 20);
            set.setVerticalBias(R.id.product_title_2, 0.5f);
            set.applyTo(container);
        }

        // An empty description hides both the divider view5 and the text; a null description would
        // throw here.
        if (product.getProduct_description().isEmpty()) {
            view5.setVisibility(View.GONE);
            product_des_2.setVisibility(View.GONE);
        } else {
            view5.setVisibility(View.VISIBLE);
            product_des_2.setVisibility(View.VISIBLE);
        }

        // Reverse tax is matched case-sensitively against "Yes", while the product flags below are
        // matched against "YES". With reverse tax on, a price of 10.00 and a product tax price of
        // 0.50 give 10.50. product_price must parse as a float, or parseFloat throws
        // NumberFormatException.
        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
            price = Float.parseFloat(product.getProduct_price()) + product.getProductTaxPrice();
        } else {
            price = Float.parseFloat(product.getProduct_price());
        }

        // For visibility, the check after this one takes over: any price at or below zero ends up
        // hidden. This check therefore only decides whether the text is written. For example, a
        // price of 0 with no add-ons gets "unit 0.00" written and is then hidden.
        if (product.getAddOns_available().equals("YES") && price == 0) {
            product_price_2.setVisibility(View.INVISIBLE);
        } else {
            product_price_2.setVisibility(View.VISIBLE);
            product_price_2.setText(product.getProduct_price_unit() + " " + String.format("%.2f", price));
        }

        if (price <= 0) {
            product_price_2.setVisibility(View.INVISIBLE);
        } else {
            product_price_2.setVisibility(View.VISIBLE);
        }


        // The size list must not be empty when the flag is YES, since get(0) throws otherwise.
        // Prices 12, 9 and 15 give minPrice 9. With reverse tax on, a taxable product and a
        // matching 5 percent billing entry, sizeTax is 9 / 100 * 5 = 0.45 and the label reads
        // 9.45. The label is made visible even if the base price had hidden it.
        if (product.getSize_available().equals("YES")) {
            // Show the lowest size price
            float minPrice = Float.parseFloat(product.getSizeDataArrayList().get(0).getSize_price());
            for (int i = 1; i < product.getSizeDataArrayList().size(); i++) {
                float num = Float.parseFloat(product.getSizeDataArrayList().get(i).getSize_price());
                if (num < minPrice) {
                    minPrice = num;
                }
            }
            product_price_2.setVisibility(View.VISIBLE);

            if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                sizeTax = 0.0f;
                if (product.getProductInfo().getTaxable().equals("Yes")) {
                    // Only the first billing entry whose id matches the configured tax id is used;
                    // if none matches, no tax is added.
                    for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                        if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                            sizeTax = (minPrice / 100) * (Float.parseFloat(billingData.getTax_percentage()));
                            break;
                        }
                    }
                }
                float askPrice = minPrice + sizeTax;
                product_price_2.setText(product.getProduct_price_unit() + " " + String.format("%.2f", askPrice));
            } else {
                product_price_2.setText(product.getProduct_price_unit() + " " + String.format("%.2f", minPrice));
            }
        }

        // This runs after the size block, so for a product with both sizes and flavours the lowest
        // flavour price replaces the size price on the label. The tax lookup matches the size
        // block but writes flavourTax.
        if (product.getFlavor_available().equals("YES")) {
            float minPrice = Float.parseFloat(product.getFlavorDataArrayList().get(0).getFlavor_price());
            for (int i = 1; i < product.getFlavorDataArrayList().size(); i++) {
                float num = Float.parseFloat(product.getFlavorDataArrayList().get(i).getFlavor_price());
                if (num < minPrice) {
                    minPrice = num;
                }
            }
            product_price_2.setVisibility(View.VISIBLE);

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
                product_price_2.setText(product.getProduct_price_unit() + " " + String.format("%.2f", askPrice));
            } else {
                product_price_2.setText(product.getProduct_price_unit() + " " + String.format("%.2f", minPrice));
            }
        }

        // Weight pricing is checked last and wins over the earlier blocks. With flavours present,
        // it recomputes the same flavour minimum and reuses the flavourTax that the flavour block
        // already set for this product. Without flavours, it shows weight_price plus the product
        // tax price under reverse tax, for example 4.00 + 0.20 = 4.20.
        if (product.getWeight_available().equals("YES")) {
            if (product.getFlavor_available().equals("YES")) {
                float minPrice = Float.parseFloat(product.getFlavorDataArrayList().get(0).getFlavor_price());
                for (int i = 1; i < product.getFlavorDataArrayList().size(); i++) {
                    float num = Float.parseFloat(product.getFlavorDataArrayList().get(i).getFlavor_price());
                    if (num < minPrice) {
                        minPrice = num;
                    }
                }
                product_price_2.setVisibility(View.VISIBLE);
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
                    product_price_2.setText(product.getProduct_price_unit() + " " + String.format("%.2f", askPrice));
                } else {
                    product_price_2.setText(product.getProduct_price_unit() + " " + String.format("%.2f", minPrice));
                }
            } else {
                float minPrice = 0.0f;
                if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
                    minPrice = Float.parseFloat(product.getWeight_price()) + product.getProductTaxPrice();
                } else {
                    minPrice = Float.parseFloat(product.getWeight_price());
                }
                product_price_2.setVisibility(View.VISIBLE);
                product_price_2.setText(product.getProduct_price_unit() + " " + String.format("%.2f", minPrice));
            }
        }
        // A new listener is set on every bind, so a tap reports this product and the position
        // captured at bind time, not the item the reused holder showed before.
        list_card_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productClick.onProductClick(product, position);
            }
        });
    }
}
