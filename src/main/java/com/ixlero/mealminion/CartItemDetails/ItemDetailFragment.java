/*
 * Shows one product's detail screen, where the user picks size, flavour, add-ons, weight, quantity
 * and instructions, and writes the result into the shared cart list GlobalClass.cartDataArrayList.
 * The product arrives serialized under the "Product" argument. addingProductsDetails copies its
 * size, flavour and add-on entries into the fragment's own lists, fills the views, builds the
 * three adapters and wires the buttons. Each adapter gets the fragment as its listener, and the
 * click callbacks update the selection flags and the price fields extra_price and addon_price
 * before setTotalPrice recomputes unit_price and totalPrice. On Add to cart the choices are
 * checked, then addToCart updates or inserts a cart line, refreshes the home screen's per-product
 * counters, posts an "Update" event and pops the back stack. GlobalClass.isFromCart marks that an
 * existing cart line is being edited.
 */
package com.ixlero.mealminion.CartItemDetails;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Cart.CartData;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.Dashboard.HomeFragment;
import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the size, flavour and add-on adapters, so every selection change
 * comes back here and goes through the price fields before the total is shown again.
 */
public class ItemDetailFragment extends Fragment implements ProductSizeClick, AddOnCLick{
    ImageView item_image, minus_icon, plus_icon;
    ConstraintLayout constraintLayout2, flavor_layout, add_to_cart_button, weight_layout, size_layout;
    TextView item_name, total_price, cart_item_quantity, item_description, calculate_weight_btn, weight_price;
    EditText ins_editText, enter_weight;
    RecyclerView size_list, flavor_list, add_ons_list;

    /**
     * Replaced by the deserialized argument in addingProductsDetails; this empty instance is only
     * in place before that call.
     */
    ProductData productData = new ProductData();
    SizeAdapter sizeAdapter;
    FlavorAdapter flavorAdapter;
    ProductChoiceAdapter productChoiceAdapter;
    Dialog imageDialog;
    /**
     * Working copies of the product's sizes, flavours and add-on groups. The adapters display
     * these lists, and addToCart hands the same list references to the cart line, so the
     * selections made on this screen are what the cart line receives.
     */
    ArrayList<SizeData> sizeDataArrayList = new ArrayList<>();
    ArrayList<FlavorData> flavorDataArrayList = new ArrayList<>();
    ArrayList<ProductChoices> productChoicesArrayList = new ArrayList<>();

    /**
     * Price state shared by the callbacks. extra_price holds the price of the last chosen size or
     * flavour, addon_price the sum of selected add-ons, unit_price the price of one item, and
     * totalPrice is unit_price times item_count, without tax. For example, a product price of 5.00
     * with an extra of 1.50, add-ons of 2.00 and 3 items gives unit_price 8.50 and totalPrice
     * 25.50.
     */
    float totalPrice = 0, extra_price = 0, unit_price = 0, addon_price = 0;
    /**
     * Quantity shown in cart_item_quantity, kept between 1 and 99 by the plus and minus buttons;
     * it stays 0 until addingProductsDetails parses the product's quantity.
     */
    int item_count;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up before addingProductsDetails runs, because that method fills the
        // views and shows or hides them.
        View view = inflater.inflate(R.layout.item_cart_detail, container, false);
        add_to_cart_button = view.findViewById(R.id.add_to_cart_button);
        constraintLayout2 = view.findViewById(R.id.constraintLayout2);

        item_image = view.findViewById(R.id.item_image);
        minus_icon = view.findViewById(R.id.minus_icon);
        plus_icon = view.findViewById(R.id.plus_icon);

        item_name = view.findViewById(R.id.item_name);
        total_price = view.findViewById(R.id.total_price);
        cart_item_quantity = view.findViewById(R.id.cart_item_quantity);

        item_description = view.findViewById(R.id.item_description);
        size_list = view.findViewById(R.id.size_list);
        size_layout = view.findViewById(R.id.size_layout);

        flavor_list = view.findViewById(R.id.flavor_list);
        add_ons_list = view.findViewById(R.id.add_ons_list);
        flavor_layout = view.findViewById(R.id.flavor_layout);

        ins_editText = view.findViewById(R.id.ins_editText);
        enter_weight = view.findViewById(R.id.enter_weight);

        calculate_weight_btn = view.findViewById(R.id.calculate_weight_btn);
        weight_price = view.findViewById(R.id.weight_price);
        weight_layout = view.findViewById(R.id.weight_layout);
        plus_icon.setColorFilter(getActivity().getResources().getColor(R.color.App_theme_color));

        item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog();
            }
        });


        // Tapping this layout leaves the screen by popping the fragment back stack, the same as
        // the back key below.
        constraintLayout2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        addingProductsDetails();

        // The root view has to be focusable and focused for its key listener to receive the back
        // key. On key-up it pops the back stack and consumes the event; any other key falls
        // through.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        } );
        return view;
    }

    /**
     * Shows the product image enlarged in a dialog, with the product name and a close button. The
     * size uses integer pixel math. On a 2400×1080 screen the height is 2400/100×85 = 2040 and the
     * width is 1080/100×90 = 10×90 = 900.
     */
    private void imageDialog(){
        imageDialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_dialog, null);
        imageDialog.setContentView(view);
        imageDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        ImageView dialog_exit_btn = view.findViewById(R.id.dialog_exit_btn);
        dialog_exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.dismiss();
            }
        });
        dialog_exit_btn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));


        TextView dialog_item_name = view.findViewById(R.id.dialog_item_name);
        dialog_item_name.setText(productData.getProduct_name());

        ImageView dialog_image = view.findViewById(R.id.dialog_image);
        // The same image source and cache strategy are used for item_image, so Glide can serve the
        // dialog image from its cache.
        Glide.with(getActivity())
                .load(productData.getProduct_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(dialog_image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = imageDialog.getWindow().getAttributes();
        params.height = height /100 * 85;
        params.width = width/100 * 90;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageDialog.getWindow().setAttributes(params);
        imageDialog.show();
    }


    /**
     * Builds the add-on list. It runs whether or not add-ons are available; with an empty
     * productChoicesArrayList the add-on total is 0. Because calculateAddonPrice ends in
     * setTotalPrice, the price shown at this point uses whatever item_count holds.
     * addingProductsDetails sets the real count only afterwards and then prices again.
     */
    private void addOnLayout(){

        // The add-on total is worked out from the restored or pre-selected selections before the
        // list is shown.
        calculateAddonPrice();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        add_ons_list.setLayoutManager(layoutManager);
        productChoiceAdapter = new ProductChoiceAdapter(getActivity(), productData,  productChoicesArrayList, this);
        add_ons_list.setAdapter(productChoiceAdapter);
        productChoiceAdapter.notifyDataSetChanged();


    }

    /**
     * When editing a cart line, seeds extra_price with the price of the first selected size so the
     * restored total includes it. flavorAdapterLayout runs next and overrides it if a flavour is
     * selected. For a fresh add, extra_price stays unchanged until the user picks a size.
     */
    private void sizeAdapterLayout(){
        if(GlobalClass.isFromCart) {
            for (int i = 0; i < sizeDataArrayList.size(); i++) {
                if (sizeDataArrayList.get(i).isSelected()) {
                    extra_price = Float.parseFloat(sizeDataArrayList.get(i).getSize_price());
                    break;
                }
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        size_list.setLayoutManager(layoutManager);
        sizeAdapter = new SizeAdapter(getActivity(), productData, sizeDataArrayList, this);
        size_list.setAdapter(sizeAdapter);
        sizeAdapter.notifyDataSetChanged();

    }

    /**
     * Registers with the event bus while the fragment is resumed, paired with the unregister in
     * onPause. A failed registration is printed and ignored, so the screen still opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            GlobalBus.getBus().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalBus.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving a cart line without adding it ends the edit as well.
        GlobalClass.isFromCart = false;
    }

    @Subscribe
    public void getMessage(Events.HomeToCartMessage info) {

    }

    /**
     * Builds the whole screen from the argument and must run after the views are bound. The order
     * matters. The size, flavour and add-on copies are built first, then the three adapters, which
     * seed extra_price and addon_price. Only after that is item_count parsed and setTotalPrice
     * called with the real quantity.
     */
    private void addingProductsDetails(){
        // getArguments() must carry a ProductData under the key "Product"; every step below reads
        // from it.
        productData = (ProductData) getArguments().getSerializable("Product");

        // Each size, and each flavour nested in a size, is rebuilt as a new object with the same
        // fields, so selection changes on this screen land on these copies and not on the objects
        // of the passed ProductData. The availability flags must equal "YES" exactly; any other
        // value hides the section.
        if(productData.getSize_available().equals("YES")) {
            for (SizeData sizeData : productData.getSizeDataArrayList()) {
                SizeData sizeData1 = new SizeData();
                sizeData1.setSelected(sizeData.isSelected());
                sizeData1.setSize_id(sizeData.getSize_id());
                sizeData1.setSize_name(sizeData.getSize_name());
                sizeData1.setSize_price(sizeData.getSize_price());
                sizeData1.setPrice_unit(sizeData.getPrice_unit());

                // Nested flavours are copied only when present; onProductSizeClick later swaps
                // them into flavorDataArrayList when this size is chosen.
                if (sizeData.getFlavorDataArrayList().size() > 0) {
                    sizeData1.flavorDataArrayList = new ArrayList<>();

                    for (FlavorData flavorData : sizeData.getFlavorDataArrayList()) {
                        FlavorData flavorData1 = new FlavorData();
                        flavorData1.setSelected(flavorData.isSelected());
                        flavorData1.setFlavor_id(flavorData.getFlavor_id());
                        flavorData1.setFlavor_name(flavorData.getFlavor_name());
                        flavorData1.setFlavor_price(flavorData.getFlavor_price());
                        flavorData1.setFlavor_price_unit(flavorData.getFlavor_price_unit());
                        sizeData1.flavorDataArrayList.add(flavorData1);
                    }
                }
                sizeDataArrayList.add(sizeData1);
            }
            size_layout.setVisibility(View.VISIBLE);
        }else{
            size_layout.setVisibility(View.GONE);
        }

        // Product-level flavours. Choosing a size that has flavours of its own replaces this list
        // in onProductSizeClick.
        if(productData.getFlavor_available().equals("YES")){
            for(FlavorData flavorData : productData.getFlavorDataArrayList()){
                FlavorData flavorData1 = new FlavorData();
                flavorData1.setSelected(flavorData.isSelected());
                flavorData1.setFlavor_id(flavorData.getFlavor_id());
                flavorData1.setFlavor_name(flavorData.getFlavor_name());
                flavorData1.setFlavor_price(flavorData.getFlavor_price());
                flavorData1.setFlavor_price_unit(flavorData.getFlavor_price_unit());
                flavorDataArrayList.add(flavorData1);
            }
            flavor_layout.setVisibility(View.VISIBLE);
        }else{
            flavor_layout.setVisibility(View.GONE);
        }

        if(productData.getAddOns_available().equals("YES")){
            // A fresh list is made so the groups from the product and from its category end up in
            // one list.
            productChoicesArrayList = new ArrayList<>();
            for(ProductChoices productChoices : productData.getAddOnsObjectsArrayList()){
                ProductChoices productChoices1 = new ProductChoices();
                productChoices1.setSync_id(productChoices.getSync_id());
                productChoices1.setChoices_title(productChoices.getChoices_title());
                productChoices1.setAllow_multiple_choices(productChoices.getAllow_multiple_choices());
                productChoices1.setOptional_maximum_limit(productChoices.getOptional_maximum_limit());
                productChoices1.setNo_limit(productChoices.getNo_limit());
                productChoices1.setNo_limit_optional(productChoices.getNo_limit_optional());
                productChoices1.setForce_maximum(productChoices.getForce_maximum());
                productChoices1.setForce_minimum(productChoices.getForce_minimum());
                productChoices1.setChoices_option(productChoices.getChoices_option());
                productChoices1.setChoices_order(productChoices.getChoices_order());
                productChoices1.setMax_value(productChoices.getMax_value());


                if(productChoices.getAddOnsListArrayList().size() > 0){
                    productChoices1.addOnsListArrayList = new ArrayList<>();

                    for(AddOnsData addOnsData : productChoices.getAddOnsListArrayList()){
                        AddOnsData addOnsData1 = new AddOnsData();
                        addOnsData1.setSelected(addOnsData.isSelected());
                        addOnsData1.setPre_select(addOnsData.getPre_select());

                        // For a new add, add-ons marked pre_select "1" start selected; when
                        // editing a cart line the saved selection is kept as it is. Only the
                        // product's own add-ons get this. The category add-ons below copy
                        // isSelected unchanged.
                        if(addOnsData1.getPre_select().equals("1") && !GlobalClass.isFromCart){
                            addOnsData1.setSelected(true);
                        }

                        addOnsData1.setAdd_on_item_id(addOnsData.getAdd_on_item_id());
                        addOnsData1.setSync_id(addOnsData.getSync_id());
                        addOnsData1.setName(addOnsData.getName());
                        addOnsData1.setPrice(addOnsData.getPrice());
                        addOnsData1.setAdd_on_item_price_unit(addOnsData.getAdd_on_item_price_unit());
                        addOnsData1.setQuantity(addOnsData.getQuantity());
                        productChoices1.addOnsListArrayList.add(addOnsData1);
                    }
                }
                productChoicesArrayList.add(productChoices1);
            }

            // Category-wide add-on groups are appended after the product's own groups. The
            // product's category list is sorted in place first, comparing choices_order with
            // String.compareTo, which orders "1", "10", "2".
            if (productData.getCategory_addons().size() > 0) {

                Collections.sort(productData.getCategory_addons(), (lhs, rhs) -> {
                    return lhs.getChoices_order().compareTo(rhs.getChoices_order());
                });

                for (ProductChoices productChoices : productData.getCategory_addons()) {
                    ProductChoices productChoices1 = new ProductChoices();
                    productChoices1.setSync_id(productChoices.getSync_id());
                    productChoices1.setChoices_title(productChoices.getChoices_title());
                    productChoices1.setAllow_multiple_choices(productChoices.getAllow_multiple_choices());
                    productChoices1.setOptional_maximum_limit(productChoices.getOptional_maximum_limit());
                    productChoices1.setNo_limit(productChoices.getNo_limit());
                    productChoices1.setNo_limit_optional(productChoices.getNo_limit_optional());
                    productChoices1.setForce_maximum(productChoices.getForce_maximum());
                    productChoices1.setForce_minimum(productChoices.getForce_minimum());
                    productChoices1.setChoices_option(productChoices.getChoices_option());
                    productChoices1.setChoices_order(productChoices.getChoices_order());
                    productChoices1.setMax_value(productChoices.getMax_value());

                    if (productChoices.getAddOnsListArrayList().size() > 0) {
                        productChoices1.addOnsListArrayList = new ArrayList<>();

                        for (AddOnsData addOnsData : productChoices.getAddOnsListArrayList()) {
                            AddOnsData addOnsData1 = new AddOnsData();
                            addOnsData1.setSelected(addOnsData.isSelected());
                            addOnsData1.setPre_select(addOnsData.getPre_select());
                            addOnsData1.setAdd_on_item_id(addOnsData.getAdd_on_item_id());
                            addOnsData1.setSync_id(addOnsData.getSync_id());
                            addOnsData1.setName(addOnsData.getName());
                            addOnsData1.setPrice(addOnsData.getPrice());
                            addOnsData1.setAdd_on_item_price_unit(addOnsData.getAdd_on_item_price_unit());
                            addOnsData1.setQuantity(addOnsData.getQuantity());
                            productChoices1.addOnsListArrayList.add(addOnsData1);
                        }
                    }
                    productChoicesArrayList.add(productChoices1);
                }
            }

            // The merged list is sorted once more, so product and category groups interleave by
            // choices_order.
            Collections.sort(productChoicesArrayList, (lhs, rhs) -> {
                return lhs.getChoices_order().compareTo(rhs.getChoices_order());
            });

            add_ons_list.setVisibility(View.VISIBLE);
        }else{
            add_ons_list.setVisibility(View.GONE);
        }

        // When the product is sold by weight, the unit label, the preset amount and the price per
        // unit come from the product. Otherwise the weight row is hidden, but the watcher below is
        // still attached.
        if(productData.getWeight_available().equals("YES")){
            calculate_weight_btn.setText(productData.getWeight_property());
            // The weight field is filled before watchWeight attaches its watcher, so this first fill
            // does not trigger a recompute.
            enter_weight.setText(productData.getWeight_quantity());
            weight_price.setText(productData.getWeight_price());
        }
        else
            weight_layout.setVisibility(View.GONE);

        watchWeight();

        // Handles Enter on the weight field. An amount that is exactly "0", is empty or starts
        // with "." is reset to "1" with a message. The keyboard is then closed and Enter is
        // consumed, so the field does not handle it further.
        enter_weight.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (enter_weight.getText().toString().equals("0") || enter_weight.getText().length() == 0 || enter_weight.getText().toString().startsWith(".")) {
                                // Setting "1" fires the weight watcher, which already prices the
                                // item; the explicit setTotalPrice below prices it again with the
                                // same result.
                                enter_weight.setText("1");
                                showLimitDialog( "Weight", "Weight can not be empty and must be greater than zero");
                                setTotalPrice();
                            }
                            hideKeyBoard();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });


        // The order matters: sizeAdapterLayout runs before flavorAdapterLayout, so a restored
        // flavour price overrides a restored size price in extra_price. addOnLayout then sets
        // addon_price.
        sizeAdapterLayout();
        flavorAdapterLayout();
        addOnLayout();

        // Reads the current quantity back from the view, increments it up to a cap of 99 and
        // prices again; at 99 a tap does nothing.
        plus_icon.setOnClickListener( new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            item_count = Integer.parseInt(String.valueOf(cart_item_quantity.getText()));

                if(item_count < 99) {
                    item_count = item_count + 1;
                    cart_item_quantity.setText("" + item_count);
                    setTotalPrice();
                }
            }
        });
        // Decrements the quantity down to 1; at 1 the tap is ignored, so this button never takes
        // the quantity below 1.
        minus_icon.setOnClickListener( new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            item_count = Integer.parseInt(String.valueOf(cart_item_quantity.getText()));
            if (item_count == 1) {
            } else {
                item_count = item_count - 1;
                cart_item_quantity.setText("" + item_count);
                setTotalPrice();
            }
        }
        });

        // An empty image URL hides the image view, which also removes the tap target for the
        // enlarged image dialog.
        if (productData.getProduct_image().isEmpty()) {
            item_image.setVisibility(View.GONE);
        } else {
            item_image.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load( productData.getProduct_image())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(item_image);
        }

        if (productData.getProduct_name().isEmpty()) {
            item_name.setVisibility(View.GONE);
        } else {
            item_name.setVisibility(View.VISIBLE);
            item_name.setText( productData.getProduct_name());
        }

        ins_editText.setText(productData.getSpecial_instructions());

        if (productData.getProduct_description().isEmpty()) {
            item_description.setVisibility(View.GONE);
        } else {
            item_description.setVisibility(View.VISIBLE);
            item_description.setText( productData.getProduct_description());
        }
        // A quantity that does not parse leaves item_count unchanged, which is 0 for a new
        // fragment, and that 0 is then shown and used in the total.
        try {
            item_count = Integer.parseInt(productData.getProduct_quantity());
        }catch (NumberFormatException e){
        }
        cart_item_quantity.setText(String.valueOf(item_count));
        // This is the first pricing with the real quantity; the earlier calls made during adapter
        // setup used the count as it stood then.
        setTotalPrice();


        // Checks the choices before adding, in this order: a size if sizes exist, a flavour if
        // flavours exist, a usable weight if weight applies, then the add-on minimums. The first
        // failed check shows a dialog and returns without touching the cart.
        add_to_cart_button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(productData.getSize_available().equals("YES")){
                    boolean sizeSelected = false;
                    for(int i = 0; i< sizeDataArrayList.size(); i++){
                        if(sizeDataArrayList.get(i).isSelected()){
                            sizeSelected = true;
                            break;
                        }
                    }
                    if(!sizeSelected) {
                        showLimitDialog("Available Sizes", "Please select available size.Thank You" );
                        return;
                    }
                }

                if(productData.getFlavor_available().equals("YES")){

                    boolean flavorSelected = false;
                    for(int i = 0; i< flavorDataArrayList.size(); i++){
                        if(flavorDataArrayList.get(i).isSelected()){
                            flavorSelected = true;
                            break;
                        }
                    }
                    if(!flavorSelected) {
                        showLimitDialog("Available Flavours", "Please select available flavour.Thank You" );
                        return;
                    }
                }

                if(productData.getWeight_available().equals("YES")) {
                    if (enter_weight.getText().toString().equals("0") || enter_weight.getText().length() == 0 || enter_weight.getText().toString().startsWith(".")) {
                        // Unlike the Enter handler, this path resets the weight to "1" and stops.
                        // The user sees the corrected amount, repriced by the watcher, before
                        // tapping again.
                        enter_weight.setText("1");
                        showLimitDialog( "Weight", "Weight can not be empty and must be greater than zero");
                        return;
                    }
                }

                // minimumsMet ends true only if every group with choices_option "1" has at least
                // force_minimum selected add-ons. A force_minimum that fails to parse counts as 0,
                // which means no minimum. An empty group list passes without any checks.
                boolean minimumsMet = false;
                for(ProductChoices productChoices : productChoicesArrayList){
                    int optionLimit = 0;
                    try {
                        optionLimit = Integer.parseInt(productChoices.getForce_minimum());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    if(productChoices.getChoices_option().equals("1")){
                        int count = 0;
                        for(AddOnsData addOnsData : productChoices.getAddOnsListArrayList()){
                            if(addOnsData.isSelected()){
                                count++;
                            }
                        }
                        if(count < optionLimit) {
                            minimumsMet = false;
                            showLimitDialog(productChoices.getChoices_title(), "Please select " + productChoices.getForce_minimum() + " " + productChoices.getChoices_title() + ".Thank You");
                            break;
                        }
                    }
                    minimumsMet = true;
                }
                if(!(productChoicesArrayList.size() == 0 || minimumsMet))
                    return;
                addToCart();
            }
        });
    }


    /**
     * Generic message dialog with a header, a message and an OK button that dismisses it. The
     * width is 80% of the screen using integer math, e.g. 1080/100×80 = 800 pixels, and the height
     * wraps the content.
     */
    private void showLimitDialog(String header, String message){
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.max_limit_product, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(null);

        TextView header_textView = view.findViewById(R.id.header);
        header_textView.setText(header);

        TextView message_text = view.findViewById(R.id.message_text);
        message_text.setText(message);

        TextView ok_button = view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // If the fragment is no longer attached to an activity at this point, the dialog is built
        // but never shown.
        if( getActivity() == null){
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // updating height and width
        params.width = width / 100 * 80;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Prices the item again as the weight is typed. An empty field is skipped because
     * setTotalPrice parses the text as a float. A value starting with "." is replaced by "1". That
     * setText re-enters onTextChanged with "1", so setTotalPrice runs for "1" there and once more
     * after it returns.
     */
    private void watchWeight(){
        enter_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (enter_weight.length()>0) {
                    if (enter_weight.getText().toString().startsWith(".")) {
                        enter_weight.setText("1");
                    }
                    setTotalPrice();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Closes the soft keyboard using the weight field's window token; getContext() must still be
     * available when the Enter handler calls this.
     */
    private void hideKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(enter_weight.getWindowToken(), 0);
    }

    /**
     * Binds the flavour list to the current flavorDataArrayList with a new adapter each time,
     * since onProductSizeClick replaces the list object. When editing a cart line, extra_price
     * takes the price of the first selected flavour, including when this is called from
     * onProductSizeClick.
     */
    private void flavorAdapterLayout(){

        if(GlobalClass.isFromCart) {
            for (int i = 0; i < flavorDataArrayList.size(); i++) {
                if (flavorDataArrayList.get(i).isSelected()) {
                    extra_price = Float.parseFloat(flavorDataArrayList.get(i).getFlavor_price());
                    break;
                }
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        flavor_list.setLayoutManager(layoutManager);
        flavorAdapter = new FlavorAdapter(getActivity(), productData, flavorDataArrayList, this);
        flavor_list.setAdapter(flavorAdapter);
        flavorAdapter.notifyDataSetChanged();

    }

    /**
     * Writes the configured product into GlobalClass.cartDataArrayList in one of three ways.
     * Editing a cart line overwrites that line. A product with any size, flavour, add-on or weight
     * option always becomes a new line at the front. A plain product merges into its existing line
     * or is inserted at the front. Afterwards the method recounts the home screen counters, clears
     * isFromCart, posts an "Update" event and leaves the screen.
     */
    private void addToCart(){

        // The add time is formatted in UTC as "yyyy-MM-dd HH:mm:ss", parsed back, and formatted
        // again when stored, which yields the same text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatted = dateFormat.format(new Date());
        Date date = null;
        try {
            date = dateFormat.parse(formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Editing: the line to replace must match the product's sync_id and also sit at the
        // position given by product_index. If no line matches, the cart is left unchanged, but the
        // counters, event and navigation below still run.
        if(GlobalClass.isFromCart) {
            int i = 0;
            for (CartData cartData : GlobalClass.cartDataArrayList) {
                if (cartData.getProduct_id().equals(productData.getSync_id()) && productData.getProduct_index() == i ) {
                    cartData.setProduct_id(productData.getSync_id());
                    cartData.setMenu_id(productData.getMenu_id());
                    cartData.setProduct_name(productData.getProduct_name());
                    cartData.setProduct_description(productData.getProduct_description());
                    cartData.setProduct_image(productData.getProduct_image());
                    cartData.setProduct_price(productData.getProduct_price());
                    cartData.setProduct_price_unit(productData.getProduct_price_unit());
                    cartData.setProduct_quantity(String.valueOf(item_count));
                    cartData.setProduct_initial_prize(totalPrice);
                    cartData.setProduct_index(productData.getProduct_index());
                    cartData.setCategoryID(productData.getCategoryID());
                    cartData.setType(productData.getType());
                    cartData.setUnit_price(unit_price);
                    cartData.setSpecial_instructions(ins_editText.getText().toString());
                    cartData.setWeight_quantity(enter_weight.getText().toString());
                    cartData.setWeight_price(productData.getWeight_price());
                    cartData.setWeight_property(productData.getWeight_property());
                    cartData.setProductInfo(productData.getProductInfo());
                    cartData.setAdd_time(dateFormat.format(date));

                    cartData.setSizeDataArrayList(sizeDataArrayList);
                    cartData.setFlavorDataArrayList(flavorDataArrayList);
                    cartData.setProductChoicesArrayList(productChoicesArrayList);
                    cartData.setSize_available(productData.getSize_available());
                    cartData.setFlavor_available(productData.getFlavor_available());
                    cartData.setAddOns_available(productData.getAddOns_available());
                    cartData.setWeight_available(productData.getWeight_available());

                    GlobalClass.cartDataArrayList.set(i, cartData);
                    break;
                }
                i++;
            }
        }else {

            // A product with options gets its own line on every add, so two configurations of the
            // same product are never merged.
            if((productData.getSize_available().equals("YES") || productData.getFlavor_available().equals("YES") || productData.getAddOns_available().equals("YES") || productData.getWeight_available().equals("YES"))){

                CartData cartData = new CartData();
                cartData.setProduct_id(productData.getSync_id());
                cartData.setMenu_id(productData.getMenu_id());
                cartData.setProduct_name(productData.getProduct_name());
                cartData.setProduct_description(productData.getProduct_description());
                cartData.setProduct_image(productData.getProduct_image());
                cartData.setProduct_price(productData.getProduct_price());
                cartData.setProduct_price_unit(productData.getProduct_price_unit());
                cartData.setProduct_quantity(String.valueOf(item_count));
                cartData.setProduct_initial_prize(totalPrice);
                cartData.setCategoryID(productData.getCategoryID());
                cartData.setUnit_price(unit_price);
                cartData.setType(productData.getType());
                cartData.setSize_available(productData.getSize_available());
                cartData.setSpecial_instructions(ins_editText.getText().toString());
                cartData.setWeight_property(productData.getWeight_property());
                cartData.setWeight_price(productData.getWeight_price());
                cartData.setWeight_quantity(enter_weight.getText().toString());
                cartData.setAdd_time(dateFormat.format(date));
                cartData.setProduct_index(productData.getProduct_index());
                cartData.setProductInfo(productData.getProductInfo());

                cartData.setSizeDataArrayList(sizeDataArrayList);
                cartData.setFlavorDataArrayList(flavorDataArrayList);
                cartData.setProductChoicesArrayList(productChoicesArrayList);
                cartData.setFlavor_available(productData.getFlavor_available());
                cartData.setAddOns_available(productData.getAddOns_available());
                cartData.setWeight_available(productData.getWeight_available());

                // New lines go to index 0, so the newest add is listed first.
                GlobalClass.cartDataArrayList.add(0, cartData);
                DashboardFragment.showToastView();

            }else {
                // Plain product: look for the line with the same id at position product_index, so
                // the new quantity can be added to it.
                boolean itemFound = false;
                
                int i = 0;
                for (CartData cartData : GlobalClass.cartDataArrayList) {
                    if (cartData.getProduct_id().equals(productData.getSync_id()) && productData.getProduct_index() == i) {
                        cartData.setProduct_id(productData.getSync_id());
                        cartData.setMenu_id(productData.getMenu_id());
                        cartData.setProduct_name(productData.getProduct_name());
                        cartData.setProduct_description(productData.getProduct_description());
                        cartData.setProduct_image(productData.getProduct_image());
                        cartData.setProduct_price(productData.getProduct_price());
                        cartData.setProduct_price_unit(productData.getProduct_price_unit());
                        if(GlobalClass.isFromCart) {
                            cartData.setProduct_quantity(String.valueOf(item_count));
                        }else {
                            // Merging sums the quantities: 2 already in the cart plus 3 here gives
                            // 5, and the line price becomes unit_price×5.
                            item_count = item_count + Integer.parseInt(cartData.getProduct_quantity());
                            cartData.setProduct_quantity(String.valueOf(item_count));
                        }
                        // The line's price covers its whole quantity, merged or not.
                        cartData.setProduct_initial_prize(unit_price * item_count);
                        cartData.setProduct_index(productData.getProduct_index());
                        cartData.setCategoryID(productData.getCategoryID());
                        cartData.setType(productData.getType());
                        cartData.setUnit_price(unit_price);
                        cartData.setWeight_quantity(enter_weight.getText().toString());
                        cartData.setWeight_price(productData.getWeight_price());
                        cartData.setWeight_property(productData.getWeight_property());
                        cartData.setProductInfo(productData.getProductInfo());
                        cartData.setAdd_time(dateFormat.format(date));

                        // Empty instructions here keep a line's earlier non-empty instructions;
                        // any new text replaces them.
                        if(ins_editText.getText().toString().isEmpty()){

                            if(cartData.getSpecial_instructions().length() > 0){

                            }else
                                cartData.setSpecial_instructions(ins_editText.getText().toString());

                        }else
                            cartData.setSpecial_instructions(ins_editText.getText().toString());

                        cartData.setSizeDataArrayList(sizeDataArrayList);
                        cartData.setFlavorDataArrayList(flavorDataArrayList);
                        cartData.setProductChoicesArrayList(productChoicesArrayList);
                        cartData.setSize_available(productData.getSize_available());
                        cartData.setFlavor_available(productData.getFlavor_available());
                        cartData.setAddOns_available(productData.getAddOns_available());
                        cartData.setWeight_available(productData.getWeight_available());

                        GlobalClass.cartDataArrayList.set(i, cartData);
                        itemFound = true;
                        break;
                    }
                    i++;
                }

                // No matching line, so a new one is inserted at the front, priced at totalPrice
                // for item_count items.
                if(!itemFound){
                    CartData cartData = new CartData();
                    cartData.setProduct_id(productData.getSync_id());
                    cartData.setMenu_id(productData.getMenu_id());
                    cartData.setProduct_name(productData.getProduct_name());
                    cartData.setProduct_description(productData.getProduct_description());
                    cartData.setProduct_image(productData.getProduct_image());
                    cartData.setProduct_price(productData.getProduct_price());
                    cartData.setProduct_price_unit(productData.getProduct_price_unit());
                    cartData.setProduct_quantity(String.valueOf(item_count));
                    cartData.setProduct_initial_prize(totalPrice);
                    cartData.setCategoryID(productData.getCategoryID());
                    cartData.setUnit_price(unit_price);
                    cartData.setType(productData.getType());
                    cartData.setSize_available(productData.getSize_available());
                    cartData.setSpecial_instructions(ins_editText.getText().toString());
                    cartData.setWeight_property(productData.getWeight_property());
                    cartData.setWeight_price(productData.getWeight_price());
                    cartData.setWeight_quantity(enter_weight.getText().toString());
                    cartData.setAdd_time(dateFormat.format(date));
                    cartData.setProduct_index(productData.getProduct_index());
                    cartData.setProductInfo(productData.getProductInfo());

                    cartData.setSizeDataArrayList(sizeDataArrayList);
                    cartData.setFlavorDataArrayList(flavorDataArrayList);
                    cartData.setProductChoicesArrayList(productChoicesArrayList);
                    cartData.setFlavor_available(productData.getFlavor_available());
                    cartData.setAddOns_available(productData.getAddOns_available());
                    cartData.setWeight_available(productData.getWeight_available());

                    GlobalClass.cartDataArrayList.add(0, cartData);
                }
            }
            DashboardFragment.showToastView();
        }

        // Rebuilds the home screen counters. Each product's counter becomes the sum of quantities
        // over all cart lines with its id, so lines of 2 and 3 give 5. Products with no cart line
        // are not touched and keep their earlier counter and flag.
        for(ProductData productData : HomeFragment.productDataArrayList){
            int cartCount = 0;
            for(CartData cartData : GlobalClass.cartDataArrayList){
                if(productData.getSync_id().equals(cartData.getProduct_id())) {
                    cartCount = cartCount + Integer.parseInt(cartData.getProduct_quantity());
                    productData.setAddCartCountAvailable(true);
                    productData.setCartCounter(cartCount);
                }
            }
        }
        // Refreshes the grid with the updated counters, and the list view only when its adapter
        // exists.
        HomeFragment.productGridAdapter.setData(HomeFragment.productDataArrayList);
        if (HomeFragment.productListAdapter != null)
            HomeFragment.productListAdapter.notifyDataSetChanged();

        // Clearing isFromCart here means the next detail screen opens as a fresh add; the "Update"
        // message is then posted on the bus before the screen closes.
        GlobalClass.isFromCart = false;
        Events.HomeToCartMessage message = new Events.HomeToCartMessage("Update");
        GlobalBus.getBus().post(message);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Prices the item from the shared fields. One item costs the product price plus extra_price,
     * addon_price and weight price × entered weight; that sum becomes unit_price, and totalPrice
     * is unit_price times item_count. A weight price of 4.00 and a weight of 2.5 add 10.00 per
     * item. When weight applies, enter_weight must hold parseable text at this point.
     */
    private void setTotalPrice(){

        float weight_total = 0, cart_item_total = 0;
        if(productData.getWeight_available().equals("YES")){
            weight_total = Float.parseFloat(productData.getWeight_price()) * Float.parseFloat(enter_weight.getText().toString());
        }

        cart_item_total = addon_price + extra_price + weight_total + Float.parseFloat(productData.getProduct_price());
        totalPrice = cart_item_total;

        unit_price = totalPrice;
        totalPrice = cart_item_total * item_count;

        // With reverse tax "Yes" and a taxable product, the billing entry whose billing_id matches
        // the app's tax_id adds total/100 × its percentage. For example, 25.50 at 10% gives 2.55,
        // shown as 28.05. If no entry matches, tax stays 0.
        if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes")) {
            float tax = 0;
            if (productData.getProductInfo().getTaxable().equals("Yes")) {
                for (BillingData billingData : GlobalClass.menus.getBillingDataArrayList()) {
                    if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id())) {
                        tax = (totalPrice / 100) * Float.parseFloat(billingData.getTax_percentage());
                        break;
                    }
                }
            }
            // tax is only added to the displayed price, totalPrice stays untaxed
            float taxed_total = totalPrice + tax;
            // String.format without a locale rounds to two decimals using the device's default
            // locale for the separator.
            total_price.setText("" + String.format("%.02f", taxed_total));
        } else {
            total_price.setText("" + String.format("%.02f", totalPrice));
        }
    }

    // Size Adapter
    @Override
    public void onProductSizeClick(SizeData sizeData, int position) {

        // Makes the clicked size the only selected one. A size with its own flavours replaces
        // flavorDataArrayList with fresh copies and rebuilds the flavour list, leaving extra_price
        // to the next flavour click. A size without flavours sets extra_price to its own price and
        // reprices at once.
        for(SizeData sizeData1 : sizeDataArrayList){
            sizeData1.setSelected(false);
        }
        sizeData.setSelected(true);

        if(sizeData.getFlavorDataArrayList().size() > 0){

            flavorDataArrayList = new ArrayList<>();

            for (FlavorData flavorData : sizeData.flavorDataArrayList) {
                FlavorData flavorData1 = new FlavorData();
                flavorData1.setSelected(flavorData.isSelected());
                flavorData1.setFlavor_id(flavorData.getFlavor_id());
                flavorData1.setFlavor_name(flavorData.getFlavor_name());
                flavorData1.setFlavor_price(flavorData.getFlavor_price());
                flavorData1.setFlavor_price_unit(flavorData.getFlavor_price_unit());
                flavorDataArrayList.add(flavorData1);
            }
            flavor_layout.setVisibility(View.VISIBLE);
            flavorAdapterLayout();
        }else {
            extra_price = Float.parseFloat(sizeData.getSize_price());
            setTotalPrice();
        }
        // Pushes the updated selection back to the size adapter so the list redraws.
        sizeAdapter.setData(productData, sizeDataArrayList);
    }

    // Flavor Adapter
    @Override
    public void onProductFlavorClick(FlavorData flavorData, int position) {
        // Keeps a single flavour selected: all flags are cleared, the clicked one is set, and its
        // price replaces extra_price, so a flavour price supersedes any size price chosen earlier.
        for(FlavorData flavorData1 : flavorDataArrayList){
            flavorData1.setSelected(false);
        }
        flavorData.setSelected(true);

        extra_price = Float.parseFloat(flavorData.getFlavor_price());
        setTotalPrice();

        flavorAdapter.setData(productData, flavorDataArrayList);
    }

    // Add On Adapter
    @Override
    public void onProductAddOnClick(ProductChoices productChoices, AddOnsData addOnsData, int position, boolean isChecked) {
        // The click details go unused. calculateAddonPrice rebuilds the total from the isSelected
        // and quantity fields of productChoicesArrayList, so those fields must already reflect the
        // click.
        calculateAddonPrice();
    }

    /**
     * Sums price × quantity over every selected add-on in every group, stores the result in
     * addon_price and prices the item again. For example, 1.50×2 plus 0.75×1 gives 3.75. Both
     * values are parsed as floats on each call.
     */
    private void calculateAddonPrice(){
        float option_total = 0;

        for (ProductChoices productChoices : productChoicesArrayList) {
            for (AddOnsData addOnsData : productChoices.getAddOnsListArrayList()) {

                if(addOnsData.isSelected()){

                    float add_on_price = Float.parseFloat(addOnsData.getPrice()) ;
                    option_total = option_total +( add_on_price * Float.parseFloat(addOnsData.getQuantity()));
                }
            }
        }
        addon_price = option_total;
        setTotalPrice();
    }

    @Override
    public void AddOnPlusClick(ProductChoices productChoices, AddOnsData addOnsData, int position) {
        // A quantity increase on an add-on is handled by the same full recount.
        calculateAddonPrice();
    }

    @Override
    public void RemoveOnMinusClick(ProductChoices productChoices, AddOnsData addOnsData, int position) {
        // A quantity decrease is also a full recount, so addon_price never drifts from the stored
        // quantities.
        calculateAddonPrice();
    }



}
