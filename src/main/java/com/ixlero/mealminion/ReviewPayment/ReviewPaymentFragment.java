/*
 * Shows an order review screen for the cart held in GlobalClass and sends the order to the server.
 * The screen reads shared static state (order type, branch data, cart items, chosen address and
 * coordinates) plus the current user from UserHelper, while the caller passes in the billing rows
 * and the amount to pay. Tapping place order runs placeOrder, which checks contact details,
 * minimum amount, opening hours and the before-closing window in that order, builds one JSON
 * payload and hands it to postOrder. An accepted post reloads the user's orders, posts a ClearCart
 * event and pops this screen. For home delivery the address can be changed through a chain of
 * dialogs: saved-address list, location permission, a draggable map, a delivery-zone check, an
 * address form and a save call, each writing the shared address globals that currentMap then
 * shows.
 */
package com.ixlero.mealminion.ReviewPayment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlero.mealminion.AccountInformation.AccountInfoAdapter;
import com.ixlero.mealminion.AccountInformation.ContactInfo;
import com.ixlero.mealminion.AccountInformation.EditInformationFragment;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Cart.CartData;
import com.ixlero.mealminion.Cart.OptionalDetailData;
import com.ixlero.mealminion.Cart.OptionalDetailsAdapter;
import com.ixlero.mealminion.Cart.OptionalInfoClick;
import com.ixlero.mealminion.Cart.PaymentClick;
import com.ixlero.mealminion.Cart.PaymentMethodAdapter;
import com.ixlero.mealminion.Cart.ReceiptAdapter;
import com.ixlero.mealminion.Cart.VehicleModel;
import com.ixlero.mealminion.CartItemDetails.AddOnsData;
import com.ixlero.mealminion.CartItemDetails.FlavorData;
import com.ixlero.mealminion.CartItemDetails.ProductChoices;
import com.ixlero.mealminion.CartItemDetails.SizeData;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderProducts;
import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.OrderTypePage.AdressAdapter;
import com.ixlero.mealminion.OrderTypePage.BranchTimings;
import com.ixlero.mealminion.OrderTypePage.CityModel;
import com.ixlero.mealminion.OrderTypePage.DayTimingModel;
import com.ixlero.mealminion.OrderTypePage.DeliveryZone;
import com.ixlero.mealminion.OrderTypePage.PaymentOptions;
import com.ixlero.mealminion.OrderTypePage.SingleShotLocationProvider;
import com.ixlero.mealminion.OrderTypePage.SpinnerAdapter;
import com.ixlero.mealminion.OrderTypePage.ZoneData;
import com.ixlero.mealminion.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The four interfaces route callbacks here: the payment option list calls onPaymentClick, the
 * saved-address list calls onAddressClick, the optional-details list calls onOptionalInfoClick,
 * and the map inside the map dialog calls onMapReady. The preview map in the layout uses its own
 * inline callbacks instead.
 */
public class ReviewPaymentFragment extends Fragment implements PaymentClick , AdressAdapter.AddressClick , OptionalInfoClick, OnMapReadyCallback{
    /**
     * place_order_price shows the amount to pay, and placeOrder later parses this same text back
     * into payable_amount for the minimum-order check.
     */
    TextView edit_contact_btn,address_detail_tv,user_address,place_order_price,subTotal_text;
    AdressAdapter addressAdapter;
    FirebaseAuth firebaseAuth;
    GoogleSignInClient googleSignInClient;
    TextView create_address,total_items;
    /**
     * Starts as the caller's amount, is printed by billDetails, and is overwritten in placeOrder
     * with the value read back from place_order_price.
     */
    float payable_amount;
    /**
     * Each loading dialog shown replaces loadingApiDialog, and the network callbacks dismiss
     * whichever one the field holds when they finish. delivery_address is kept so that later
     * steps, choosing or saving an address, can close the address list.
     */
    Dialog loadingApiDialog,delivery_address,checkLocationDialog;
    AccountInfoAdapter accountInfoAdapter;
    PaymentMethodAdapter paymentMethodAdapter;
    RecyclerView addressRecyclerView;
    TextView change_address_btn;
    RecyclerView payment_method_list,optionalDetailsRv;
    ConstraintLayout constraintLayout2,address_layout, place_order_btn;
    ReceiptAdapter receiptAdapter;
    OrderSummaryAdapter orderSummaryAdapter;

    OptionalDetailsAdapter optionalDetailsAdapter;
    RecyclerView contact_info_list,payment_summary,order_summary;
    /**
     * Replaced by the constructor's list; the receipt list shows it and placeOrder reads its rows
     * to fill the payments and taxes sections of the order.
     */
    ArrayList<BillingData> billingDataArrayList = new ArrayList<>();
    ArrayList<ContactInfo> contactInfoArrayList;
    ArrayList<OrderSummaryData> summaryDataArrayList = new ArrayList<>();
    /**
     * Rebuilt by optionalDetails; placeOrder reads the order note from it and getAllUserOrders
     * clears that note after an accepted order.
     */
    ArrayList<OptionalDetailData> detailDataArrayList = new ArrayList<>();

    /**
     * mapFragment is the fixed preview map in the layout, while mMapView and mGoogleMap belong to
     * the movable map in mapDialog; location callbacks move that camera only once mGoogleMap has
     * been set by onMapReady.
     */
    SupportMapFragment mapFragment;
    GoogleMap mGoogleMap;
    MapView mMapView;
    /**
     * Holds the branch's payment options; selection flags are set directly on these option objects
     * so the adapter can show which one is chosen.
     */
    ArrayList<PaymentOptions> paymentMethodArrayList;
    /**
     * The type and id of the chosen payment option, sent in final_payments. payment_string has no
     * starting value, so it stays null if the branch offers no options; both are cleared after an
     * accepted order.
     */
    String payment_string,payment_id="";
    /**
     * One code serves both the permission request and the location-settings screen, so
     * onRequestPermissionsResult and onActivityResult each test for it.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 113;
    /**
     * Null until the car-details dialog is confirmed; a take-away order then sends empty strings
     * for every vehicle field.
     */
    VehicleModel vehicleModel;
    /**
     * `billingDataArrayList` feeds the receipt list and the order's payment totals. `payable_amount`
     * is shown as the amount to pay and later checked against the minimum order.
     */
    public ReviewPaymentFragment(ArrayList<BillingData>billingDataArrayList,float payable_amount){
        this.billingDataArrayList = billingDataArrayList;
        this.payable_amount = payable_amount;
    }
    /**
     * Inflates the layout, wires the buttons and fills all five lists before returning. The
     * sign-in clients created here are used only by logout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_review_payment, container, false);


        // Firebase and Google sign-in handles are prepared so that logout can sign the user out of
        // both when the server reports no user.
        firebaseAuth = FirebaseAuth.getInstance();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // Initialises the Maps library before the preview map is requested.
        MapsInitializer.initialize(getActivity());
        // The preview map is nested in this fragment's layout, so it is found through the child
        // fragment manager rather than the activity's.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);



        address_layout = view.findViewById(R.id.address_layout);
        constraintLayout2 = view.findViewById(R.id.constraintLayout2);
        edit_contact_btn = view.findViewById(R.id.edit_contact_btn);
        change_address_btn = view.findViewById(R.id.change_address_btn);
        address_detail_tv = view.findViewById(R.id.address_detail_tv);
        user_address = view.findViewById(R.id.user_address);
        contact_info_list = view.findViewById(R.id.contact_info_list);
        payment_method_list = view.findViewById(R.id.payment_method_list);
        payment_summary = view.findViewById(R.id.payment_summary_rv);
        order_summary = view.findViewById(R.id.order_summary);
        optionalDetailsRv = view.findViewById(R.id.optionalDetailsRv);
        place_order_btn = view.findViewById(R.id.place_order_btn);
        subTotal_text = view.findViewById(R.id.subTotal_text);
        total_items = view.findViewById(R.id.total_items);
        place_order_price = view.findViewById(R.id.place_order_price);

        // Only these two order types get a preview map: home delivery shows the user's chosen
        // location, take-away shows the branch. Any other type, such as dineIn, requests no map
        // and leaves the address views as the layout sets them.
        if (GlobalClass.orderType.getType().equals("homeDelivery")){
            address_layout.setVisibility(View.VISIBLE);
            currentMap();
        }else if (GlobalClass.orderType.getType().equals("takeAway")){
            address_detail_tv.setText("Pick Up");
            change_address_btn.setVisibility(View.GONE);
            // Overwrites the shared coordinates with the branch position, so any later reader of
            // GlobalClass.latitude/longitude sees the branch; a non-numeric branch value throws
            // NumberFormatException here.
            GlobalClass.latitude = Double.parseDouble(GlobalClass.branchData.getLatitude());
            GlobalClass.longitude = Double.parseDouble(GlobalClass.branchData.getLongitude());
            branchMap();

        }

        // Tapping this area leaves the screen by popping the back stack, like the back key handler
        // below.
        constraintLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // The edit screen is added on top rather than replacing this one, so this fragment keeps
        // its state and its bus subscription while the user edits.
        edit_contact_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.framelayout, new EditInformationFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        // Opens the saved-address dialog; for take-away this button was hidden above.
        change_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeliveryAddressDialog();
            }
        });

        // All order checks and the network call start here; see placeOrder.
        place_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                placeOrder();

            }
        });

        // The empty list is replaced straight away by the branch's options, which paymentList
        // needs before it runs.
        paymentMethodArrayList = new ArrayList<>();
        paymentMethodArrayList = GlobalClass.branchData.getPaymentOptionsArrayList();

        // The only ordering need is that paymentList runs after paymentMethodArrayList is set
        // above; each builder fills its own RecyclerView from its own data.
        contactList();
        optionalDetails();
        paymentList();
        orderSummary();
        billDetails();

        // The root view must be focusable and focused to receive key events; releasing the back
        // key pops the back stack and consumes the event.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        } );

        return view;
    }
    /**
     * Shows the branch on the preview map with a red marker titled with the branch name, and fills
     * the address line with the branch address once the map is ready.
     */
    private void branchMap(){

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                // Zoom controls, toolbar, scrolling and zoom gestures are turned off so the
                // preview stays a fixed picture.
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setScrollGesturesEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(false);
                // A minimum zoom preference of 13 is set before the camera is asked for zoom 10,
                // so the map limits the camera to 13.
                googleMap.setMinZoomPreference(13);
                googleMap.addMarker(new MarkerOptions().position(new LatLng(GlobalClass.latitude, GlobalClass.longitude)).title(GlobalClass.branchData.getBranch_name()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(GlobalClass.latitude, GlobalClass.longitude), 10));
                // The address text is set inside the map callback, so it appears only after the
                // map is ready.
                user_address.setText(GlobalClass.branchData.getAddress());
            }


        });

    }

    /**
     * Redraws the preview for the shared delivery coordinates and fills the address line. It is
     * called again after an address is picked or saved, so the previous marker has to go first.
     */
    private void currentMap(){

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Clearing removes the marker from an earlier call so only the current location is
                // marked.
                googleMap.clear();
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setScrollGesturesEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(false);
                googleMap.setMinZoomPreference(13);

                googleMap.addMarker(new MarkerOptions().position(new LatLng(GlobalClass.latitude, GlobalClass.longitude)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(GlobalClass.latitude, GlobalClass.longitude), 10));
            }


        });

        // The address line is optionalAddress, a comma, then addressInformation, with no space;
        // e.g. "Flat 4" and "12 Main St" give "Flat 4,12 Main St". With an empty optionalAddress
        // only addressInformation shows. This text is set at once, not in the map callback.
        if (GlobalClass.optionalAddress.length() == 0){
            user_address.setText(GlobalClass.addressInformation);
        }else {
            user_address.setText(GlobalClass.optionalAddress+","+GlobalClass.addressInformation);
        }

    }

    /**
     * Registers for bus events only when not already registered, since onStart runs again each
     * time the fragment restarts and EventBus rejects a second registration of the same
     * subscriber.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    /**
     * Registration lasts until onDestroy, so events still arrive while another screen is on top. A
     * failed unregister is only logged so the location cleanup after it still runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            GlobalBus.getBus().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // GPS updates that `getCurrentLocation` asked for end with the screen.
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }
    /**
     * Called through the event bus for a ContactToAccountMessage; rebuilding the list re-reads the
     * current user's name and number.
     */
    @Subscribe
    public void getMessage(Events.ContactToAccountMessage contactToAccountMessage) {
        contactList();
    }

    /**
     * Shows the items sub-total, the amount to pay and the billing rows.
     */
    private void billDetails(){
        float sub_total = 0;
        for (int i = 0; i < GlobalClass.cartDataArrayList.size();i++){
            // Sub-total is the sum of quantity times unit price; e.g. 2 × 150 and 1 × 99.5 give
            // 399.5, shown as "399.50". A quantity that is not a number throws here.
            sub_total = sub_total + Float.parseFloat(GlobalClass.cartDataArrayList.get(i).getProduct_quantity())* GlobalClass.cartDataArrayList.get(i).getUnit_price();
        }
        // String.format without a locale uses the device's default, which can print a decimal
        // comma; placeOrder converts it back when reading the total.
        subTotal_text.setText(String.format("%.02f", sub_total));
        // The pay button shows the amount given to the constructor, not the sub-total computed
        // above.
        place_order_price.setText(String.format("%.02f", payable_amount));


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        payment_summary.setLayoutManager(layoutManager);
        payment_summary.setItemAnimator(new DefaultItemAnimator());
        // The receipt list shows the constructor's billing rows as they are.
        receiptAdapter = new ReceiptAdapter(getActivity(),billingDataArrayList);
        payment_summary.setAdapter(receiptAdapter);
        receiptAdapter.notifyDataSetChanged();


    }
    /**
     * Pre-selects the first payment option, if any, and shows the options in a horizontal list
     * whose taps come back to onPaymentClick.
     */
    private void paymentList(){

            // The loop breaks after its first pass, so only the first option is marked selected
            // and becomes the default payment; an empty list leaves payment_string and payment_id
            // unchanged.
            if (paymentMethodArrayList.size() > 0){
                for (PaymentOptions paymentOptions: paymentMethodArrayList){
                    payment_string = paymentOptions.getPayment_type();
                    payment_id = paymentOptions.getPayment_id();
                    paymentOptions.setSelected(true);
                    break;
                }
            }




        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        payment_method_list.setLayoutManager(layoutManager);
        payment_method_list.setItemAnimator(new DefaultItemAnimator());
        paymentMethodAdapter = new PaymentMethodAdapter(getActivity(),paymentMethodArrayList,this);
        payment_method_list.setAdapter(paymentMethodAdapter);
        paymentMethodAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the contact rows from the current user: a Name row in all cases, and a Contact Number
     * row only when the user has a number, so the list has one or two rows.
     */
    private void contactList(){
        contactInfoArrayList = new ArrayList<>();
        ContactInfo name = new ContactInfo();
        name.setContact_type("Name");
        // A type-3 user, sent as GuestUser in the order, sees a prompt instead of an empty name;
        // other users' names are shown as stored, even if empty.
        if (UserHelper.getCurrentUser().getType() == 3){
            if (!UserHelper.getCurrentUser().getName().isEmpty()){
                name.setContact_info(UserHelper.getCurrentUser().getName());
            }else {
                name.setContact_info("Enter Your Information");
            }
        }else {
            name.setContact_info(UserHelper.getCurrentUser().getName());
        }



        contactInfoArrayList.add(name);
        if (!UserHelper.getCurrentUser().getContact_no().isEmpty()){
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setContact_type("Contact Number");
            contactInfo.setContact_info(UserHelper.getCurrentUser().getContact_no());
            contactInfoArrayList.add(contactInfo);
        }



        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contact_info_list.setLayoutManager(layoutManager);
        accountInfoAdapter = new AccountInfoAdapter(getActivity(),contactInfoArrayList);
        contact_info_list.setAdapter(accountInfoAdapter);
        accountInfoAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the optional-details list: an instructions entry for every order, and a car-details
     * entry for any order type other than home delivery. Taps come back to onOptionalInfoClick.
     */
    private void optionalDetails(){
        detailDataArrayList = new ArrayList<>();
        OptionalDetailData data = new OptionalDetailData();
        data.setKey_name("+  Add Instructions");
        data.setType("order_note");
        // The type field, not the label, is what onOptionalInfoClick and placeOrder match on.
        detailDataArrayList.add(0,data);

        if (!GlobalClass.orderType.getType().equals("homeDelivery")){
            OptionalDetailData data1 = new OptionalDetailData();
            data1.setKey_name("+  Add Car Details");
            data1.setType("car_details");
            // Inserting at index 0 puts car details first, so a take-away order lists car details,
            // then instructions.
            detailDataArrayList.add(0,data1);
        }



        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        optionalDetailsRv.setLayoutManager(layoutManager);
        optionalDetailsAdapter = new OptionalDetailsAdapter(getActivity(),detailDataArrayList,this);

        optionalDetailsRv.setAdapter(optionalDetailsAdapter);
        optionalDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Turns each cart item into a summary line with quantity, name, size/flavour or weight suffix
     * and price, plus one line per add-on group with selections, then shows the total item count.
     */
    private void orderSummary() {
        summaryDataArrayList = new ArrayList<>();
        for (CartData dataCart: GlobalClass.cartDataArrayList)
        {
            String product_price_string = "";
            float product_price;
            OrderSummaryData data = new OrderSummaryData();
            String flavor_name = "";
            String size_name = "";

            // Takes the first selected size and, below, the first selected flavour; when none is
            // selected the name stays empty.
            if (dataCart.getSizeDataArrayList().size() > 0){
                for (SizeData size: dataCart.getSizeDataArrayList()){
                    if (size.isSelected()){
                        size_name = size.getSize_name();
                        break;
                    }
                }
            }

            if (dataCart.getFlavorDataArrayList().size() > 0){
                for (FlavorData flavor: dataCart.getFlavorDataArrayList()){

                    if (flavor.isSelected()){
                        flavor_name = flavor.getFlavor_name();

                        break;
                    }

                }
            }

            String size_flavor_name = "";
            // Codes follow the product_type mapping in placeOrder: "1" size, "2" flavour, "3" size
            // and flavour, "4" weight. Any other code, such as "0" for a simple product, gets no
            // suffix.
            switch (dataCart.getProductInfo().getSize_flavour_type()) {
                case "1":
                    size_flavor_name = "(" + size_name + ")";
                    break;
                case "2":
                    size_flavor_name = "(" + flavor_name + ")";
                    break;
                case "3":
                    size_flavor_name = "(" + size_name + " - " + flavor_name + ")";
                    break;
                case "4":
                    // Weight items show the quantity to two decimals and the weight property; e.g.
                    // weight quantity "1.5" with property "kg" gives "(1.50 - kg)".
                    size_flavor_name = "(" + String.format("%.02f", Float.parseFloat(dataCart.getWeight_quantity())) + " - " + dataCart.getWeight_property() + ")";
                    break;
            }

            // E.g. quantity "2", name "Burger" and "Large" selected for a type-"1" product give
            // "2x Burger (Large)".
            data.setProduct_name(dataCart.getProduct_quantity()+"x "+dataCart.getProduct_name()+ " "+  size_flavor_name);

            // Line price is quantity times unit price, e.g. 2 × 150 = 300, shown as the unit
            // label, a space and "300.00"; add-on prices are not added here.
            product_price = Float.parseFloat(dataCart.getProduct_quantity())* dataCart.getUnit_price();

            product_price_string = dataCart.getProduct_price_unit()+" "+String.format("%.02f", product_price);

            data.setProduct_price(product_price_string);
            data.addonArrayList = new ArrayList<>();

            // Each add-on group yields "Title: " followed by its selected add-ons with their
            // quantities in brackets.
            if (dataCart.getProductChoicesArrayList().size()> 0){
                for (ProductChoices productChoices: dataCart.getProductChoicesArrayList()){

                    String add_ons = productChoices.getChoices_title()+": ";
                    String add_ons_name = "";
                    for (int i = 0; i < productChoices.getAddOnsListArrayList().size();i++){

                        if (productChoices.getAddOnsListArrayList().get(i).isSelected()) {
                            add_ons_name = add_ons_name + productChoices.getAddOnsListArrayList().get(i).getName() + " (" + productChoices.getAddOnsListArrayList().get(i).getQuantity() + ")";
                            // A separator follows a selected add-on unless it is the last entry of
                            // the group's whole list; e.g. with the first and last of three
                            // selected: "Cheese (1) , Olives (2)".
                            if (i != productChoices.getAddOnsListArrayList().size()-1){
                                add_ons_name = add_ons_name + " , " ;
                            }
                        }

                    }
                    String addonLine = add_ons+add_ons_name;
                    // Groups with nothing selected add no line, so an item may have no add-on
                    // lines at all.
                    if (!add_ons_name.isEmpty()){
                        data.addonArrayList.add(addonLine);
                    }



                }

            }
            summaryDataArrayList.add(data);

        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        order_summary.setLayoutManager(layoutManager);
        order_summary.setItemAnimator(new DefaultItemAnimator());
        orderSummaryAdapter = new OrderSummaryAdapter(getActivity(),summaryDataArrayList);
        order_summary.setAdapter(orderSummaryAdapter);
        orderSummaryAdapter.notifyDataSetChanged();

        // The item count sums quantities as integers; e.g. quantities "2" and "3" show 5. A
        // quantity that is not a whole number throws NumberFormatException here.
        int quantity = 0;
        for (CartData cartData: GlobalClass.cartDataArrayList){
            quantity = quantity + Integer.parseInt(cartData.getProduct_quantity());
        }
        total_items.setText(String.valueOf(quantity));


    }

    /**
     * Runs the order checks in a fixed order and stops at the first that fails: missing contact
     * details open the edit screen, a total below the minimum shows a dialog, and a closed branch
     * or the before-closing window shows an alert. Only when all pass is the payload built and
     * posted.
     */
    private void placeOrder() {
        // The start time is stamped as yyyy-MM-dd HH:mm:ss in UTC; it is formatted, parsed back
        // and formatted again with the same format when the payload is built, so the sent text is
        // the current UTC time to the second.
        SimpleDateFormat dateFormat_server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat_server.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date_str = dateFormat_server.format(new Date());
        Date date = null;
        try {
            date = dateFormat_server.parse(date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A type-3 user needs both a contact number and an email; any other user needs a contact
        // number. If one is missing, the edit screen is pushed and no order is placed.
        if (UserHelper.getCurrentUser().getType() == 3){
            if (UserHelper.getCurrentUser().getContact_no().isEmpty() || UserHelper.getCurrentUser().getEmail().isEmpty()){
                EditInformationFragment editInformationFragment = new EditInformationFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.framelayout, editInformationFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
        }else {
            if (UserHelper.getCurrentUser().getContact_no().isEmpty() ){
                EditInformationFragment editInformationFragment = new EditInformationFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.framelayout, editInformationFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
        }

        // Minimum order and restrict minutes come from the branch settings for the current order
        // type. An empty restrict time becomes 0, which turns the before-closing check off.
        float min_order = 0;
        int resrict_time = 0;

        // An order type matching no case keeps a minimum of 0 and no restrict window.
        switch (GlobalClass.orderType.getType()){

            case "takeAway":
                min_order = Float.parseFloat( GlobalClass.branchData.getTakeAwayMinimumOrder());
                if (GlobalClass.branchData.getTakeAwayRestrictTime().isEmpty()){
                    resrict_time = 0;
                }else {
                    resrict_time = Integer.parseInt(GlobalClass.branchData.getTakeAwayRestrictTime());
                }

                break;

            case "homeDelivery":
                min_order = Float.parseFloat( GlobalClass.branchData.getDeliveryMinimumOrder());
                if (GlobalClass.branchData.getDeliveryRestrictTime().isEmpty()){
                    resrict_time = 0;
                }else {
                    resrict_time = Integer.parseInt(GlobalClass.branchData.getDeliveryRestrictTime());
                }

                break;

            case "dineIn":
                min_order = Float.parseFloat( GlobalClass.branchData.getDineInMinimumOrder());
                if (GlobalClass.branchData.getDineInRestrictTime().isEmpty()){
                    resrict_time = 0;
                }else {
                    resrict_time = Integer.parseInt(GlobalClass.branchData.getDineInRestrictTime());
                }

                break;

        }

        Log.e("total Bill",place_order_price.getText().toString());
        // The amount checked against the minimum is read back from the on-screen text, which
        // `billDetails` wrote with two decimals. A 349.999 total shows as "350.00" and is compared
        // as 350. A locale's decimal comma ("350,00") is read as a point.
        payable_amount = Float.parseFloat(place_order_price.getText().toString().replace(',', '.'));
        // Totals below the minimum stop here with a dialog; a total equal to the minimum passes.
        // E.g. minimum 500 with a total of 499.99 is refused, and the message prints the float as
        // "Rs 500.0.".
        if (payable_amount < min_order){
            Dialog minimumOrderDialog = new Dialog(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.branch_close_layout, null);
            minimumOrderDialog.setContentView(view);
            minimumOrderDialog.getWindow().setBackgroundDrawable(null);
            TextView ok_button = view.findViewById(R.id.ok_button);
            TextView info_tv = view.findViewById(R.id.info_tv);
            TextView message_tv = view.findViewById(R.id.message_tv);
            info_tv.setText("Minimum Order Amount");
            message_tv.setText("The minimum order amount is Rs "+min_order+".");
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    minimumOrderDialog.dismiss();
                }
            });

            DisplayMetrics displayMetrics = new DisplayMetrics();

            if (getActivity()==null){
                return;
            }
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            WindowManager.LayoutParams params = minimumOrderDialog.getWindow().getAttributes();
            // Width uses integer division before scaling, so a 1080-pixel-wide screen gives 10 ×
            // 80 = 800 pixels, not 864. The other dialogs size themselves the same way.
            params.width = (width / 100) * 80;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            minimumOrderDialog.getWindow().setAttributes(params);
            minimumOrderDialog.show();
            return;
        }

        // The hours check, the before-closing check and payload building share this one try block.
        try {
            Date date1 = null;
            String current_time;
            String dayOfTheWeek ;
            // Times are formatted and parsed as HH:mm in the device time zone, so each Date sits
            // on the same base day and comparisons look only at the clock value; e.g. now "14:05"
            // against opening "11:00".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            //get current date time with Date()
            current_time = sdf.format(new Date());
            System.out.println(current_time);
            String branch_time = "";
            date1 = sdf.parse(current_time);
            boolean check_time = false;
            Calendar calendar = Calendar.getInstance();
            Date date2 = calendar.getTime();
            // The weekday is written as the full English name, e.g. "Monday", and matched exactly
            // against each timing entry's day name.
            DateFormat df = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            dayOfTheWeek =  df.format(date2.getTime());

            // Only the first entry whose day matches today is examined; the outer loop breaks
            // after it whether or not a slot was open.
            for (BranchTimings branchTimings: GlobalClass.branchData.getBranchTimingsArrayList())
            {
                if (branchTimings.getDayName().equals(dayOfTheWeek)){
                    for (DayTimingModel timingModel: branchTimings.getDayTimingModelArrayList())
                    {
                        Date openTime = sdf.parse(timingModel.getOpening());
                        Date close_time = sdf.parse(timingModel.getClosing());
                        Date currentTime = sdf.parse(current_time);

                        // Being at or after a slot's opening sets check_time; before opening it
                        // stays false and the else branch below moves on to the next slot.
                        if (currentTime.before(openTime)) {

                            Log.e("branch1", "closed");
                        } else if (currentTime.after(openTime)){
                            Log.e("branch2", "open");
                            check_time = true;
                        }
                        else if (currentTime.equals(openTime)){
                            Log.e("branch3", "open");
                            check_time = true;
                        }
                        if (check_time){

                            // If now is past this slot's closing time, the flag is reset and the
                            // next slot of the same day is tried. For example, at 16:00 with slots
                            // 11:00–15:00 and 18:00–23:00, the first slot opens and then closes
                            // the flag, and the second fails on opening, so the branch reads as
                            // closed. A slot whose closing is not after its opening, such as
                            // 18:00–01:00, runs past midnight, so its closing does not end it.
                            if (currentTime.after(close_time) && close_time.after(openTime)) {
                                Log.e("branch5", "closed");
                                check_time = false;
                                continue;
                            }
                            else if (currentTime.equals(close_time)){
                                Log.e("branch6", "open");
                            }

                        }else {
                            continue;
                        }
                        // Reaching here means the slot is open, so the remaining slots are
                        // skipped.
                        break;
                    }

                    break;
                }
            }

            // Tells the closed message apart from the before-closing message when check_time ends
            // up false.
            boolean check_time_restrict = false;

            if (check_time && resrict_time > 0){
                // Orders are refused within the restricted minutes before closing
                try {
                    long difference = 0;

                    // The loop keeps overwriting branch_time, so the closing time of the last slot
                    // listed for today is used, whichever slot is open now.
                    for (BranchTimings branchTimings: GlobalClass.branchData.getBranchTimingsArrayList()){
                        if (branchTimings.getDayName().equals(dayOfTheWeek)){
                            for (DayTimingModel timingModel: branchTimings.getDayTimingModelArrayList())
                            {
                                branch_time = timingModel.getClosing();
                            }
                        }
                    }


                    Date d1 = sdf.parse(current_time);
                    Date d2 = sdf.parse(branch_time);

                    // Minutes to closing are whole minutes, rounded toward zero; e.g. now "22:40"
                    // and closing "23:00" give 20.
                    long diff = d2.getTime() - d1.getTime();

                    difference = diff / 1000 / 60;

                    // A negative gap means the closing time's clock value is below now, as when
                    // closing is "01:00" and now is "23:30" (−1350). When the weekday is still the
                    // one computed above, a day is added, so that case becomes 90 minutes.
                    if (difference < 0){
                        Date date3 = Calendar.getInstance().getTime();
                        DateFormat df1 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                        String dayOfTheWeek2 =  df1.format(date3.getTime());
                        if (dayOfTheWeek.equals(dayOfTheWeek2)){
                            difference = d2.getTime() - d1.getTime() + 24 * 60 * 60 * 1000;
                            difference = difference / 1000 / 60;
                        }

                    }

                    // Being within the window, including exactly at its edge, refuses the order;
                    // e.g. 20 minutes left with a 30-minute restriction is refused, 31 left is
                    // accepted.
                    if (difference <= resrict_time) {

                        check_time_restrict = true;
                        check_time = false;
                    }else {
                        check_time_restrict = false;
                    }
                } catch (Exception e) {
                    // A parse failure here leaves check_time as the hours check set it, so the
                    // order goes ahead without the before-closing check.
                    e.printStackTrace();
                }


            }
            ///////////////////   post api
            if (check_time) {
                // The payload mirrors the server's order record; fields this screen has no data
                // for are sent as empty strings, arrays or objects.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("order_id", "");
                    jsonObject.put("order_start_time", dateFormat_server.format(date));
                    // Type-3 users are sent as "GuestUser"; others send their stored login type.
                    if (UserHelper.getCurrentUser().getType() == 3) {
                        jsonObject.put("customer_type", "GuestUser");
                    } else {
                        jsonObject.put("customer_type", UserHelper.getCurrentUser().getLogin_type());
                    }


                    JSONArray cartProducts = new JSONArray();


                    // One product object per cart item, carrying ids, selections, add-ons, prices,
                    // notes and timing fields.
                    for (CartData dataCart : GlobalClass.cartDataArrayList) {
                        String flavor_id = "";
                        String flavor_name = "";
                        String size_id = "";
                        String size_name = "";
                        String weight = "";
                        String label = "";
                        JSONObject cartProduct = new JSONObject();
                        cartProduct.put("product_name", dataCart.getProduct_name());
                        cartProduct.put("category_id", dataCart.getCategoryID());
                        cartProduct.put("product_id", dataCart.getProduct_id());
                        cartProduct.put("menu_id", dataCart.getMenu_id());
                        // Size/flavour codes map to product_type names: "0" simple, "1" size, "2"
                        // flavour, "3" sizeandflavour, "4" weight; anything else sends an empty
                        // string.
                        if (dataCart.getProductInfo().getSize_flavour_type().equals("0")) {
                            cartProduct.put("product_type", "simple");
                        } else if (dataCart.getProductInfo().getSize_flavour_type().equals("1")) {
                            cartProduct.put("product_type", "size");
                        } else if (dataCart.getProductInfo().getSize_flavour_type().equals("2")) {
                            cartProduct.put("product_type", "flavour");
                        } else if (dataCart.getProductInfo().getSize_flavour_type().equals("3")) {
                            cartProduct.put("product_type", "sizeandflavour");
                        } else if (dataCart.getProductInfo().getSize_flavour_type().equals("4")) {
                            cartProduct.put("product_type", "weight");
                        } else {
                            cartProduct.put("product_type", "");
                        }
                        cartProduct.put("quantity", dataCart.getProduct_quantity());
                        // A new order has nothing deleted, so these counters start at 0.
                        cartProduct.put("deleted_quantity", 0);
                        cartProduct.put("deleted", 0);
                        // The ids of the first selected size and flavour are sent; items without a
                        // selection send empty strings.
                        if (dataCart.getSizeDataArrayList().size() > 0) {
                            for (SizeData size : dataCart.getSizeDataArrayList()) {
                                if (size.isSelected()) {
                                    size_id = size.getSize_id();
                                    size_name = size.getSize_name();
                                    break;
                                }
                            }
                        }
                        if (dataCart.getFlavorDataArrayList().size() > 0) {
                            for (FlavorData flavor : dataCart.getFlavorDataArrayList()) {
                                if (flavor.isSelected()) {
                                    flavor_id = flavor.getFlavor_id();
                                    flavor_name = flavor.getFlavor_name();
                                    break;
                                }

                            }
                        }
                        cartProduct.put("size", size_id);
                        cartProduct.put("flavour", flavor_id);

                        // The label repeats the suffix shown in the order summary, built from the
                        // same selection rules.
                        if (dataCart.getProductInfo().getSize_flavour_type().equals("1")) {

                            label = "(" + size_name + ")";
                        } else if (dataCart.getProductInfo().getSize_flavour_type().equals("2")) {

                            label = "(" + flavor_name + ")";
                        } else if (dataCart.getProductInfo().getSize_flavour_type().equals("3")) {

                            label = "(" + size_name + " - " + flavor_name + ")";
                        } else if (dataCart.getProductInfo().getSize_flavour_type().equals("4")) {
                            // Weight is sent to two decimals, e.g. "1.50", while the label uses
                            // Float's own text, e.g. "(1.5 kg)" with no dash, unlike the summary
                            // line.
                            weight = String.format("%.2f", Float.parseFloat(dataCart.getWeight_quantity()));
                            label = "(" + Float.parseFloat(dataCart.getWeight_quantity()) + " " + dataCart.getWeight_property() + ")";
                        }
                        cartProduct.put("weight", weight);

                        JSONArray jsonArray = new JSONArray();
                        // Every add-on group becomes an addon object, even one with no selected
                        // choices, which is sent with an empty choices array and total_price 0.
                        if (dataCart.getProductChoicesArrayList().size() > 0) {
                            for (ProductChoices productChoices : dataCart.getProductChoicesArrayList()) {


                                JSONObject addonObject = new JSONObject();
                                addonObject.put("addon_id", productChoices.getSync_id());
                                addonObject.put("addon_name", productChoices.getChoices_title());

                                // total_price adds each selected choice's price string once; e.g.
                                // selected prices "20" and "35" give 55.0.
                                float choice_price_quantity = 0;

                                JSONArray choices = new JSONArray();
                                for (AddOnsData addOnsData : productChoices.getAddOnsListArrayList()) {
                                    if (addOnsData.isSelected()) {
                                        JSONObject choice_data = new JSONObject();
                                        choice_data.put("choice_id", addOnsData.getSync_id());
                                        choice_data.put("quantity", addOnsData.getQuantity());
                                        choice_data.put("price", addOnsData.getPrice());
                                        choice_data.put("name", addOnsData.getName());
                                        // A price of "0" or an empty price adds nothing, which
                                        // also keeps parseFloat from seeing an empty string.
                                        if (addOnsData.getPrice().equals("0") || addOnsData.getPrice().isEmpty()){
                                            choice_price_quantity = choice_price_quantity + 0;
                                        }else {
                                            choice_price_quantity = choice_price_quantity + Float.parseFloat(addOnsData.getPrice());
                                        }
                                        choices.put(choice_data);

                                    }

                                }
                                addonObject.put("choices", choices);
                                addonObject.put("total_price", choice_price_quantity);

                                jsonArray.put(addonObject);

                            }
                        }
                        cartProduct.put("addons", jsonArray);


                        // price is the unit price and totalPrice is unit price times quantity,
                        // e.g. 150 × "2" = 300.0.
                        cartProduct.put("price", dataCart.getUnit_price());

                        float cart_price = dataCart.getUnit_price() * Float.parseFloat(dataCart.getProduct_quantity());


                        cartProduct.put("totalPrice", cart_price);
                        cartProduct.put("product_note", dataCart.getSpecial_instructions());
                        cartProduct.put("note", "");
                        cartProduct.put("label", label);
                        cartProduct.put("discountable", dataCart.getProductInfo().getDiscountable());
                        cartProduct.put("taxable", dataCart.getProductInfo().getTaxable());
                        cartProduct.put("kitchen", 0);
                        // Only add_time is filled; the kitchen timing fields start empty for a new
                        // order.
                        cartProduct.put("add_time", dataCart.getAdd_time());
                        cartProduct.put("kitchen_send_time", "");
                        cartProduct.put("kitchen_total_prep_time", "");
                        cartProduct.put("kitchen_prep_complete_time", "");
                        // The device's default time-zone id is sent with each product.
                        cartProduct.put("pos_timezone", TimeZone.getDefault().getID());
                        cartProducts.put(cartProduct);
                    }
                    jsonObject.put("products", cartProducts);

                    // The customer block repeats the current user's identity, contact and loyalty
                    // ids; the reward and discount ids are read from the user's reward and
                    // discount data.
                    JSONObject user_data = new JSONObject();

                    user_data.put("customer_id", UserHelper.getCurrentUser().getCustomer_id());
                    user_data.put("customer_name", UserHelper.getCurrentUser().getName());


                    JSONObject contact_info = new JSONObject();
                    contact_info.put("gender", UserHelper.getCurrentUser().getGender());
                    contact_info.put("email", UserHelper.getCurrentUser().getEmail());
                    contact_info.put("contact_number", UserHelper.getCurrentUser().getContact_no());
                    contact_info.put("loyality_program", UserHelper.getCurrentUser().getLoyalty_program());
                    contact_info.put("program_type", UserHelper.getCurrentUser().getProgram_type());
                    contact_info.put("reward_programs", UserHelper.getCurrentUser().getRewardPointData().getSync_id());
                    contact_info.put("discount_programs", UserHelper.getCurrentUser().getDiscountData().getDiscount_id());
                    contact_info.put("punch_card", "");
                    user_data.put("info", contact_info);
                    user_data.put("sync_id", UserHelper.getCurrentUser().getSync_id());
                    // The user's saved addresses are sent; a JSONException on one address is
                    // logged and that address is left out while the rest are sent.
                    ArrayList<AddressData> addressDataArrayList = new ArrayList<>();
                    addressDataArrayList = UserHelper.getCurrentUser().getAddressDataArrayList();

                    JSONArray addresses = new JSONArray();
                    for (int a = 0; a < addressDataArrayList.size(); a++) {
                        try {
                            JSONObject address = new JSONObject();

                            address.put("country", addressDataArrayList.get(a).getCountry());
                            address.put("state", addressDataArrayList.get(a).getState());
                            address.put("city", addressDataArrayList.get(a).getCity_id());
                            address.put("street_address_1", addressDataArrayList.get(a).getStreet_address_1());
                            address.put("street_address_2", addressDataArrayList.get(a).getStreet_address_2());
                            addresses.put(address);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    user_data.put("addresses", addresses);

                    jsonObject.put("customer", user_data);
                    jsonObject.put("special_discount", new JSONObject());
                    // couponResponse is JSON text stored globally; an empty text sends an empty
                    // coupons object, anything else is parsed and sent as an object.
                    if (GlobalClass.couponResponse.isEmpty()) {
                        jsonObject.put("coupons", new JSONObject());
                    } else {
                        JSONObject json = new JSONObject(GlobalClass.couponResponse);
                        jsonObject.put("coupons", json);
                    }
                    // Sub-total is recomputed from the cart with the same formula as billDetails.
                    float sub_total = 0;
                    for (int i = 0; i < GlobalClass.cartDataArrayList.size(); i++) {
                        sub_total = sub_total + Float.parseFloat(GlobalClass.cartDataArrayList.get(i).getProduct_quantity()) * GlobalClass.cartDataArrayList.get(i).getUnit_price();
                    }

                    // taxes describes each tax with its settings, paymentTaxes carries its rate
                    // and amount; both are filled from the "taxes" rows below.
                    JSONArray paymentTaxes = new JSONArray();
                    JSONArray taxes = new JSONArray();
                    float discount_amount = 0, couponDiscount = 0, specialDiscount = 0, deliveryAmount = 0, cashAmount = 0;
                    String discount_label = "";
                    int hasRewardDiscount = 0;
                    // The billing rows fill the payment totals by their type. When both a "Reward
                    // Dis." row and a "discounts" row exist, whichever comes later in the list
                    // sets `discount_amount` and its label. A locale's decimal comma in a label value
                    // ("45,00") is read as a point.
                    for (BillingData billingData : billingDataArrayList)
                    {
                        if (billingData.getBilling_type().equals("Reward Dis.")){
                            discount_amount = Float.parseFloat(billingData.getLabel_value().replace(',', '.'));
                            discount_label = billingData.getBilling_name();
                            hasRewardDiscount = 1;
                        }
                        if (billingData.getBilling_type().equals("discounts")){
                            discount_amount = Float.parseFloat(billingData.getLabel_value().replace(',', '.'));
                            discount_label = billingData.getBilling_name();
                        }
                        if (billingData.getBilling_type().equals("discounts-coupon")){
                            couponDiscount = Float.parseFloat(billingData.getLabel_value().replace(',', '.'));
                        }
                        if (billingData.getBilling_type().equals("discounts-special")){
                            specialDiscount = Float.parseFloat(billingData.getLabel_value().replace(',', '.'));
                        }
                        if (billingData.getBilling_type().equals("delivery_charges")){
                            deliveryAmount = Float.parseFloat(billingData.getLabel_value().replace(',', '.'));
                        }
                        if (billingData.getBilling_type().equals("net_payable")){
                            cashAmount = Float.parseFloat(billingData.getLabel_value().replace(',', '.'));
                        }
                        if (billingData.getBilling_type().equals("taxes")) {
                            JSONObject tax = new JSONObject();
                            tax.put("tax_name", billingData.getTax_name());
                            JSONObject taxInfo = new JSONObject();
                            taxInfo.put("status", billingData.getStatus());
                            taxInfo.put("auto_add", billingData.getAuto_add());
                            taxInfo.put("tax_rate_both", billingData.getTax_rate_both());
                            taxInfo.put("tax_rate", billingData.getTax_percentage());
                            taxInfo.put("tax_rate_credit", billingData.getTax_rate_credit());
                            tax.put("tax_name", billingData.getTax_name());
                            tax.put("info", taxInfo);

                            JSONObject paymentTax = new JSONObject();
                            paymentTax.put("tax_name", billingData.getTax_name());
                            paymentTax.put("tax_rate", billingData.getTax_percentage());
                            paymentTax.put("tax_rate_credit", billingData.getTax_rate_credit());
                            // The row's shown value is sent unchanged, as text, as both the cash
                            // and the credit tax amount.
                            paymentTax.put("tax_amount_cash", billingData.getLabel_value());
                            paymentTax.put("tax_amount_credit", billingData.getLabel_value());
                            paymentTaxes.put(paymentTax);

                            tax.put("sync_id", billingData.getBilling_id());
                            taxes.put(tax);
                        }
                    }

                    jsonObject.put("taxes", taxes);
                    jsonObject.put("taxes_exempted", new JSONArray());
                    // Takes the note text from the instructions entry, skipping an empty note, so
                    // an order without instructions sends "".
                    String order_note = "";
                    for (OptionalDetailData order_dt : detailDataArrayList)
                    {
                        if (order_dt.getType().equals("order_note")){
                            if (order_dt.getOrder_note().isEmpty()){
                                continue;
                            }else {
                                order_note = order_dt.getOrder_note();
                            }
                        }
                    }

                    jsonObject.put("order_note", order_note);
                    jsonObject.put("custom_items", new JSONArray());
                    jsonObject.put("deals", new JSONArray());
                    // order_type and the branches below use getOrdertype(), the display names
                    // "Home Delivery" and "Take Away", while the rest of the screen tests
                    // getType() codes. An order type matching neither name gets no delivery_info
                    // or vehicle_info key.
                    jsonObject.put("order_type", GlobalClass.orderType.getOrdertype());
                    jsonObject.put("dine_in_info", new JSONArray());
                    if (GlobalClass.orderType.getOrdertype().equals("Home Delivery")) {
                        JSONObject deliveryInfo = new JSONObject();
                        deliveryInfo.put("delivery_name", UserHelper.getCurrentUser().getName());
                        deliveryInfo.put("delivery_number", UserHelper.getCurrentUser().getContact_no());
                        // Same joining rule as the address line in currentMap.
                        if (GlobalClass.optionalAddress.length() == 0) {
                            deliveryInfo.put("delivery_address", GlobalClass.addressInformation);
                        } else {
                            deliveryInfo.put("delivery_address", GlobalClass.optionalAddress + "," + GlobalClass.addressInformation);
                        }

                        deliveryInfo.put("delivery_note", "");
                        deliveryInfo.put("delivery_amount_type", "");
                        deliveryInfo.put("delivery_charges", GlobalClass.deliveryFees);
                        deliveryInfo.put("user_latitude", GlobalClass.latitude);
                        deliveryInfo.put("user_longitude", GlobalClass.longitude);

                        // Within this screen deliveryDistance and deliveryUnit are set only when a
                        // radius zone accepted a new address; zero and empty values are sent as
                        // "".
                        if (GlobalClass.deliveryDistance == 0.0) {
                            deliveryInfo.put("delivery_distance", "");
                        } else {
                            deliveryInfo.put("delivery_distance", GlobalClass.deliveryDistance);
                        }
                        if (GlobalClass.deliveryUnit.isEmpty()) {
                            deliveryInfo.put("distance_unit", "");
                        } else {
                            deliveryInfo.put("distance_unit", GlobalClass.deliveryUnit);
                        }

                        jsonObject.put("delivery_info", deliveryInfo);
                        jsonObject.put("vehicle_info", new JSONArray());
                    } else if (GlobalClass.orderType.getOrdertype().equals("Take Away")) {
                        JSONObject vehicle_data = new JSONObject();
                        if (vehicleModel != null) {
                            vehicle_data.put("maker", vehicleModel.getVehicle_make());
                            vehicle_data.put("model", vehicleModel.getVehicle_model());
                            vehicle_data.put("color", vehicleModel.getVehicle_color());
                            vehicle_data.put("licence_plate", vehicleModel.getVehicle_reg_number());
                        } else {
                            vehicle_data.put("maker", "");
                            vehicle_data.put("model", "");
                            vehicle_data.put("color", "");
                            vehicle_data.put("licence_plate", "");
                        }
                        jsonObject.put("vehicle_info", vehicle_data);
                        jsonObject.put("delivery_info", new JSONArray());
                    }
                    jsonObject.put("activity_log", new JSONArray());
                    jsonObject.put("error_log", new JSONArray());
                    // payments collects totals from the billing rows; each stays 0 when its row
                    // type is absent.
                    JSONObject payments = new JSONObject();
                    payments.put("sub_total", sub_total);
                    payments.put("discount_amount", discount_amount);// discounts
                    payments.put("couponDiscount", couponDiscount);// coupon
                    payments.put("specialDiscount", specialDiscount);// special
                    payments.put("delivery_amount", deliveryAmount);// delivery_charges
                    // The net payable amount is sent as both cash_amount and card_amount, and
                    // again as total_amount below; e.g. a "450,00" row becomes 450.0 in all three.
                    payments.put("cash_amount", cashAmount);// net_payable
                    payments.put("card_amount", cashAmount);// net_payable
                    payments.put("discount_amount_label", discount_label);// discount_amount_label
                    payments.put("taxes", paymentTaxes);
                    payments.put("exempted_taxes", new JSONArray());
                    // A single payment entry uses the option chosen in the payment list, with no
                    // change due.
                    JSONArray finalPayments = new JSONArray();
                    JSONObject finalPayment = new JSONObject();
                    finalPayment.put("type", "simple");
                    finalPayment.put("payment_type", payment_string);
                    finalPayment.put("payment_id", payment_id);
                    finalPayment.put("total_amount", cashAmount);
                    finalPayment.put("payment_remarks", "");
                    finalPayment.put("change_amount", "0");
                    finalPayments.put(finalPayment);
                    payments.put("final_payments", finalPayments);

                    jsonObject.put("payments", payments);

                    jsonObject.put("loyalty", new JSONObject());

                    // Reward limits are filled only when a "Reward Dis." row was seen and the user
                    // has reward data; otherwise an empty object is sent.
                    JSONObject pointsRestriction = new JSONObject();
                    if (hasRewardDiscount == 1) {
                        if (UserHelper.getCurrentUser().getRewardPointData() != null) {
                            pointsRestriction.put("minimum_points_required", UserHelper.getCurrentUser().getRewardPointData().getMinimum_points_required());
                            pointsRestriction.put("maximum_points_used", UserHelper.getCurrentUser().getRewardPointData().getMaximum_points_used());
                            pointsRestriction.put("point_redemption_limit", UserHelper.getCurrentUser().getRewardPointData().getPoint_redemption_limit());
                            pointsRestriction.put("redemption_time_period", UserHelper.getCurrentUser().getRewardPointData().getRedemption_time_period());
                            pointsRestriction.put("reward_name", UserHelper.getCurrentUser().getRewardPointData().getReward_name());
                            pointsRestriction.put("point_allowed", UserHelper.getCurrentUser().getRewardPointData().getRem_points_used_time_period());
                        }
                    }
                    jsonObject.put("points_restriction", pointsRestriction);

                    // Points used come from GlobalClass.usedRewardPoints, under the same condition
                    // as the limits above.
                    JSONObject rewardPoints = new JSONObject();
                    if (hasRewardDiscount == 1) {
                        if (UserHelper.getCurrentUser().getRewardPointData() != null) {
                            rewardPoints.put("points", GlobalClass.usedRewardPoints);
                            rewardPoints.put("rate", UserHelper.getCurrentUser().getRewardPointData().getRed_amount_per_point());
                            rewardPoints.put("reward_name", UserHelper.getCurrentUser().getRewardPointData().getReward_name());
                        }
                    }

                    jsonObject.put("reward_points", rewardPoints);
                    jsonObject.put("order_stats", new JSONObject());
                    jsonObject.put("order_taker", new JSONObject());
                    jsonObject.put("cart_id", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posting is asynchronous; the result is handled in postOrder's callbacks.
                postOrder(jsonObject);

            }else {
                // Refusals show which check failed: the before-closing window names its minutes,
                // e.g. "before 30 minutes of closing"; otherwise the branch is reported closed.
                if (check_time_restrict) {
                    showAlertDialog("Restrict Time", "This branch is not accepting order before " + resrict_time + " minutes of closing, but you can still look around!");
                }else {
                    showAlertDialog("Info", "This branch is currently closed, but you can still look around!");
                }
                return;
            }
        } catch (Exception e) {
            // Exceptions not caught further in, such as a failed time parse or a bad number in a
            // billing row, end here with only a logged stack trace and no message to the user.
            e.printStackTrace();
        }
    }

    /**
     * Shows a loading dialog, then posts the payload with the app keys, the user's access token
     * and the branch sync id.
     */
    private void postOrder(JSONObject jsonObject){
        loadingApiDialog();
        Call<JsonElement> call = ApiClient.getClient().placeOrderApiNew(GlobalClass.API_KEY,GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),GlobalClass.branchData.getSync_id(),jsonObject,"Android");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    // Status "1" with text "no_user_found" signs the user out; status "1"
                    // otherwise counts as placed; any other status shows the error dialog. A reply
                    // that is not valid JSON is handled like a failed call.
                    JSONObject jsonObject1 = new JSONObject(response.body().toString());
                    if (jsonObject1.getString("status").equals("1")) {
                        if (jsonObject1.getString("text").equals("no_user_found")) {
                            loadingApiDialog.dismiss();
                            logout();
                        }else {
                            // The loading dialog stays up until getAllUserOrders finishes.
                            getAllUserOrders();
                        }
                    }else {
                        loadingApiDialog.dismiss();
                        showAlertDialog("Error", "There was an error communicating with the server. Please try again.");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            // Network errors, non-2xx replies and unreadable JSON all end here with the dialog
            // closed and a retry message.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showAlertDialog("Error", "There was an error communicating with the server. Please try again.");
            }
        });
    }


    /**
     * Reloads the user's orders by email after a placed order, converts them into MyOrdersData,
     * stores them globally, resets this screen's order choices, asks for the cart to be cleared
     * and leaves the screen.
     */
    private void getAllUserOrders() {
        Call<JsonElement> call = ApiClient.getClient().allUserOrders(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getEmail(), "Android");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());

                    JSONArray jsonArray_active = new JSONArray();
                    JSONArray jsonArray_past = new JSONArray();
                    // A reply without active_orders or past_orders is treated as having none of
                    // that kind.
                    if (jsonObject.has("active_orders")) {
                        jsonArray_active = jsonObject.getJSONArray("active_orders");
                    }
                    if (jsonObject.has("past_orders")) {
                        jsonArray_past = jsonObject.getJSONArray("past_orders");
                    }

                    ArrayList<MyOrdersData> myOrdersDataArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray_active.length(); i++) {
                        JSONObject data = jsonArray_active.getJSONObject(i);
                        MyOrdersData myOrdersData = new MyOrdersData();
                        if (!data.isNull("order_id")) {
                            myOrdersData.setOrder_id(data.getString("order_id"));
                        }
                        // branch, total_sale and order_complete_time are read without a null
                        // check, so a missing key throws JSONException and the reply is handled as
                        // a failure.
                        myOrdersData.setBranch(data.getString("branch"));
                        myOrdersData.setTotal_sale(data.getString("total_sale"));
                        if (!data.isNull("order_start_time")) {
                            myOrdersData.setOrder_start_time(data.getString("order_start_time"));
                        }
                        myOrdersData.setOrder_complete_time(data.getString("order_complete_time"));
                        myOrdersData.productsList = new ArrayList<>();

                        if (!data.isNull("products")) {
                            // products arrives as text holding a JSON array; it is parsed and then
                            // turned into a list of strings with Gson.
                            String products = data.getString("products");
                            JSONArray jsonArray = new JSONArray(products);
                            Gson gson = new Gson();
                            ArrayList<String> productsList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                            myOrdersData.setProductsList(productsList);
                        }

                        // The start time is also stored as the acceptance time.
                        if (!data.isNull("order_start_time")) {
                            myOrdersData.setOnline_order_acceptance_time(data.getString("order_start_time"));
                        }
                        if (!data.isNull("online_order_ready_time")) {
                            myOrdersData.setOnline_order_ready_time(data.getString("online_order_ready_time"));
                        }

                        if (!data.isNull("online_order_rejected_time")) {
                            myOrdersData.setOnline_order_rejected_time(data.getString("online_order_rejected_time"));
                        }
                        if (!data.isNull("online_order_rejection_reason")) {
                            myOrdersData.setOnline_order_rejection_reason(data.getString("online_order_rejection_reason"));
                        }
                        if (!data.isNull("online_order_status")) {
                            myOrdersData.setOnline_order_status(data.getString("online_order_status"));
                        }
                        // product_info is read as a JSON array and mapped by Gson onto
                        // OrderProducts objects.
                        if (!data.isNull("product_info")) {

                            String jsonString = data.getJSONArray("product_info").toString();
                            Gson gson = new Gson();
                            ArrayList<OrderProducts> orderProductsArrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<OrderProducts>>() {
                            }.getType());
                            myOrdersData.setOrderProductsArrayList(orderProductsArrayList);
                        }

                        // Active orders are tagged "Current Orders"; the past-orders loop below
                        // does the same with "Past Orders", so the combined list has active ones
                        // first.
                        myOrdersData.setOrder_status("Current Orders");
                        myOrdersDataArrayList.add(myOrdersData);
                    }

                    for (int i = 0; i < jsonArray_past.length(); i++) {
                        JSONObject data = jsonArray_past.getJSONObject(i);
                        MyOrdersData myOrdersData = new MyOrdersData();
                        if (!data.isNull("order_id")) {
                            myOrdersData.setOrder_id(data.getString("order_id"));
                        }
                        myOrdersData.setBranch(data.getString("branch"));
                        myOrdersData.setTotal_sale(data.getString("total_sale"));
                        if (!data.isNull("order_start_time")) {
                            myOrdersData.setOrder_start_time(data.getString("order_start_time"));
                        }
                        myOrdersData.setOrder_complete_time(data.getString("order_complete_time"));
                        myOrdersData.productsList = new ArrayList<>();

                        if (!data.isNull("products")) {
                            String products = data.getString("products");
                            JSONArray jsonArray = new JSONArray(products);
                            Gson gson = new Gson();
                            ArrayList<String> productsList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                            myOrdersData.setProductsList(productsList);
                        }
                        if (!data.isNull("order_start_time")) {
                            myOrdersData.setOnline_order_acceptance_time(data.getString("order_start_time"));
                        }
                        if (!data.isNull("online_order_ready_time")) {
                            myOrdersData.setOnline_order_ready_time(data.getString("online_order_ready_time"));
                        }
                        if (!data.isNull("online_order_rejected_time")) {
                            myOrdersData.setOnline_order_rejected_time(data.getString("online_order_rejected_time"));
                        }
                        if (!data.isNull("online_order_rejection_reason")) {
                            myOrdersData.setOnline_order_rejection_reason(data.getString("online_order_rejection_reason"));
                        }
                        if (!data.isNull("online_order_status")) {
                            myOrdersData.setOnline_order_status(data.getString("online_order_status"));
                        }
                        if (!data.isNull("product_info")) {

                            String jsonString = data.getJSONArray("product_info").toString();
                            Gson gson = new Gson();
                            ArrayList<OrderProducts> orderProductsArrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<OrderProducts>>() {
                            }.getType());
                            myOrdersData.setOrderProductsArrayList(orderProductsArrayList);
                        }
                        myOrdersData.setOrder_status("Past Orders");
                        myOrdersDataArrayList.add(myOrdersData);
                    }

                    // Clears the instructions so a later order starts without the old note.
                    for (OptionalDetailData optionalDetailData: detailDataArrayList){
                        if (optionalDetailData.getType().equals("order_note")){
                            optionalDetailData.setOrder_note("");
                        }
                    }

                    // The payment choice is cleared together with the note.
                    payment_string = "";
                    payment_id = "";

                    loadingApiDialog.dismiss();
                    // The global list replaces any earlier one, the ClearCart event asks bus
                    // subscribers to empty the cart, and popping the back stack removes this
                    // screen.
                    GlobalClass.ordersArrayView = myOrdersDataArrayList;
                    Events.ClearCart clearCart = new Events.ClearCart("clear");
                    GlobalBus.getBus().post(clearCart);

                    getActivity().getSupportFragmentManager().popBackStack();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }


            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showAlertDialog("Error", "There was an error communicating with the server. Please try again.");
            }
        });
    }



    /**
     * Signs the user out after the server reports no user: sends the push token to the logout
     * endpoint, then clears Facebook, Firebase and Google sessions, marks the saved user logged
     * out and opens the login screen.
     */
    private void logout() {
        GlobalClass.generateToken();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", GlobalClass.push_token);
            jsonObject.put("device", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new loading dialog replaces the one postOrder just closed.
        loadingApiDialog();
        Call<JsonElement> call = ApiClient.getClient().logout(GlobalClass.API_KEY,GlobalClass.SECRET_KEY,UserHelper.getAccessToken(),UserHelper.getCurrentUser().getSync_id(),jsonObject);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String message = jsonObject.getString("text");
                    // Only status "1" logs out; any other status just closes the dialog and leaves
                    // the user signed in.
                    if (jsonObject.getString("status").equals("1")) {
                        Toast.makeText(FacebookSdk.getApplicationContext(),message, Toast.LENGTH_SHORT).show();
                        // A Facebook session is cleared only if one exists.
                        boolean isLoggedInFacebook = AccessToken.getCurrentAccessToken() != null;
                        if (isLoggedInFacebook){
                            AccessToken.setCurrentAccessToken(null);
                            LoginManager.getInstance().logOut();
                        }

                        // Firebase and Google are signed out only when Firebase still has a user.
                        if (firebaseAuth.getCurrentUser() != null) {
                            // user is authenticated
                            // perform logout operation
                            firebaseAuth.signOut();
                            googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    googleSignInClient.signOut();
                                }
                            });

                        }

                        // The stored user is kept but marked as not logged in before the login
                        // screen starts and this activity finishes.
                        User data = UserHelper.getCurrentUser();
                        data.setLogin(false);
                        UserHelper.saveCurrentUser(data);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();

                    }
                    loadingApiDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showAlertDialog("Error", "There was an error communicating with the server. Please try again.");
            }
        });

    }

    /**
     * Shows the saved addresses in a dialog 90% wide and 70% high; picking one calls
     * onAddressClick and the create link starts the location flow.
     */
    private void DeliveryAddressDialog() {
        delivery_address = new Dialog(getActivity());
        // The dialog is non-cancelable while it is set up and becomes cancelable once shown.
        delivery_address.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.address_box, null);
        delivery_address.setContentView(view);
        delivery_address.getWindow().setBackgroundDrawable(new BitmapDrawable());

        addressRecyclerView = view.findViewById(R.id.addressRecyclerView);
        create_address = view.findViewById(R.id.create_address);


        create_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableMyLocationIfPermitted();
            }
        });


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = delivery_address.getWindow().getAttributes();
        // Integer division applies here too: 2340 pixels high gives 23 × 70 = 1610.
        params.height = (height / 100) * 70;
        params.width = (width / 100) * 90;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        delivery_address.getWindow().setAttributes(params);

        LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        addressAdapter = new AdressAdapter(FacebookSdk.getApplicationContext(),GlobalClass.addressDataArrayList,this);
        addressRecyclerView.setLayoutManager(layoutManager);
        // The list shows the global address list, and selections made in it call back to
        // `onAddressClick`.
        addressRecyclerView.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();
        delivery_address.show();
        delivery_address.setCancelable(true);


    }

    /**
     * Starts the new-address flow: asks for location permission if missing, shows the settings
     * prompt for location modes other than -1, 2 and 3, and otherwise gets a position and opens
     * the map dialog.
     */
    private void enableMyLocationIfPermitted() {
        // Permission is requested only when neither fine nor coarse location is granted; either
        // one is enough to go on.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else if (GlobalClass.isLocationEnabled(getActivity())) {
            if (GlobalClass.getLocationMode(getActivity()) != -1 && GlobalClass.getLocationMode(getActivity()) != 3 && GlobalClass.getLocationMode(getActivity()) != 2) {
                locationCheckDialog();
            } else {
                getCurrentLocation();
                mapDialog();
            }
        } else {
            // When GlobalClass.isLocationEnabled reports false, the permission request is made
            // again.
            requestPermission();
        }
    }

    /**
     * Tries three sources for the user's position: a single update from
     * SingleShotLocationProvider, the last known GPS fix, and, when there is none, ongoing GPS
     * updates. Each writes the shared coordinates and, when the dialog map is ready, centres it at
     * zoom 13.
     */
    private void getCurrentLocation() {
        try {
            SingleShotLocationProvider.requestSingleUpdate(FacebookSdk.getApplicationContext(),
                    new SingleShotLocationProvider.LocationCallback() {

                        @Override
                        public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                            LatLng myLocation = new LatLng(location.latitude, location.longitude);
                            GlobalClass.latitude = location.latitude;
                            GlobalClass.longitude = location.longitude;
                            if (mGoogleMap != null) {
                                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 13));
                            }
                        }
                    });


            LocationManager mLocationManager;
            // The platform requires a permission check before getLastKnownLocation and
            // requestLocationUpdates; without either permission the method stops after the
            // single-update request.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // A cached GPS fix is used at once when present; the single-update callback may later
            // overwrite it.
            Location myLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (myLocation != null) {
                LatLng latlng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                GlobalClass.latitude = myLocation.getLatitude();
                GlobalClass.longitude = myLocation.getLongitude();
                if (mGoogleMap != null) {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                }
            } else {
                // With no last known GPS fix, updates are requested at most every 5000 ms or every
                // 300 m of movement through the shared listener, until the screen is destroyed.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 300, locationListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Kept in a field so that the same listener passed to requestLocationUpdates can be removed in
     * onDestroy.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            try {
                LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                GlobalClass.latitude = location.getLatitude();
                GlobalClass.longitude = location.getLongitude();
                if (mGoogleMap != null) {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 13));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The status and provider callbacks are left empty; only position changes are handled.
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Asks the user to open the location settings. Yes starts the settings screen with the shared
     * request code, whose return is handled in onActivityResult; No just closes the dialog and the
     * flow stops.
     */
    private void locationCheckDialog() {
        checkLocationDialog = new Dialog(getActivity());
        checkLocationDialog.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.check_location_layout, null);
        checkLocationDialog.setContentView(view);
        checkLocationDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        Button yes_btn = view.findViewById(R.id.yes_btn);
        Button no_btn = view.findViewById(R.id.no_btn);

        // Both buttons get rounded backgrounds in the theme colours.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.yellowthemecolor));
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen._8sdp));
        yes_btn.setBackground(gradientDrawable);


        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(getResources().getColor(R.color.App_theme_color));
        gradientDrawable1.setCornerRadius(getResources().getDimensionPixelSize(R.dimen._8sdp));
        no_btn.setBackground(gradientDrawable1);

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, LOCATION_PERMISSION_REQUEST_CODE);
                checkLocationDialog.dismiss();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLocationDialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = checkLocationDialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (width / 100) * 85;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        checkLocationDialog.getWindow().setAttributes(params);
        checkLocationDialog.show();
        checkLocationDialog.setCancelable(false);


    }
    /**
     * Coarse is listed first, and onRequestPermissionsResult checks only the first result.
     */
    private void requestPermission() {
        requestPermissions(new String[]{
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                },
                LOCATION_PERMISSION_REQUEST_CODE);
    }

    /**
     * Shows a draggable map whose centre becomes the chosen point; Continue geocodes it, checks it
     * against the branch's delivery zones and either opens the address form or reports that
     * delivery is unavailable.
     */
    private void mapDialog() {
        Dialog mapDialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_layout, null);
        mapDialog.setContentView(view);
        mapDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // A MapView outside a MapFragment needs its lifecycle calls passed by hand: onCreate and
        // onResume here, then getMapAsync calls onMapReady on this fragment.
        mMapView = mapDialog.findViewById(R.id.map);
        mMapView.onCreate(mapDialog.onSaveInstanceState());
        mMapView.onResume();
        mMapView.getMapAsync(this);
        // Asks for a fresh position so the map can be centred on it once ready.
        getCurrentLocation();


        TextView continue_btn_map = view.findViewById(R.id.continue_btn);




        continue_btn_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either coordinate exactly 0.0 is taken as no position yet, and the tap does
                // nothing.
                if (GlobalClass.latitude == 0.0 || GlobalClass.longitude == 0.0){
                    return;
                }


                try {
                    // Reverse geocoding takes the first address line for the shared address text;
                    // with no result or an IOException the earlier text stays.
                    Geocoder geo = new Geocoder(FacebookSdk.getApplicationContext(), Locale.getDefault());
                    List<Address> addresses = geo.getFromLocation(GlobalClass.latitude, GlobalClass.longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        GlobalClass.addressInformation = address.getAddressLine(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only zones whose branch id matches the current branch are tested, and the first
                // zone that accepts the point ends the search.
                boolean check_delivery = false;
                for (DeliveryZone deliveryZone: GlobalClass.parentOrderType.getAppSettings().getDeliveryZoneArrayList()){
                    if (GlobalClass.branchData.getSync_id().equals(deliveryZone.getBranch_id())){
                        if (deliveryZone.getDelivery_type().equals("delivery_zone")){
                            if (deliveryZone.getZoneDataArrayList().size() > 0){
                                for (ZoneData zoneData: deliveryZone.getZoneDataArrayList()){
                                    // Polygon zones test the point against the first coordinate
                                    // ring of each zone through checkLatLong; a zone with no zone
                                    // data accepts nothing.
                                    if (GlobalClass.checkLatLong(zoneData.getZoneCoordinatesArrayList().get(0).getLatLongDataArrayList(), GlobalClass.latitude, GlobalClass.longitude)) {
                                        check_delivery = true;
                                        break;
                                    }
                                }
                            }


                        }else if (deliveryZone.getDelivery_type().equals("radius")){
                            // Radius zones measure the straight-line distance from the point to
                            // the branch and convert it to the zone's unit before comparing with
                            // the radius.
                            String delivery_unit = deliveryZone.getUnit();
                            double lat2 = Double.parseDouble(GlobalClass.branchData.getLatitude());
                            double lon2 = Double.parseDouble(GlobalClass.branchData.getLongitude());

                            float[] results = new float[1];
                            Location.distanceBetween(GlobalClass.latitude, GlobalClass.longitude,
                                    lat2, lon2,
                                    results);

                            double distanceInMeters = results[0];
                            double distance = 0;
                            // "K" divides metres by 1000, "N" by 1851.999, and any other unit by
                            // 1609.344; e.g. 4200 m gives 4.2 in "K" and about 2.61 in the last
                            // case.
                            if (delivery_unit.equals("K")) {
                                distance = distanceInMeters / 1000;
                            } else if (delivery_unit.equals("N")) {
                                distance = distanceInMeters / 1851.999;
                            } else {
                                distance = distanceInMeters / 1609.344;
                            }

                            // Within or on the radius accepts the point and records its unit and
                            // distance for delivery_info; e.g. 4.2 against radius "5" is accepted.
                            if (distance <= Double.parseDouble(deliveryZone.getRadius())) {
                                check_delivery = true;
                                GlobalClass.deliveryUnit = deliveryZone.getUnit();
                                GlobalClass.deliveryDistance = distance;
                            }
                        }
                    }
                    if (check_delivery){
                        break;
                    }
                }
                // An accepted point opens the address form; otherwise an alert explains that
                // delivery is unavailable.
                if (check_delivery){
                    addressInfoDialog();
                }else {
                    showAlertDialog("Home Delivery","Sorry! home delivery is not available for the given address. Please change address location or order type. Thank you.");
                }

                // The map dialog closes in both cases.
                mapDialog.dismiss();


            }
        });



        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = mapDialog.getWindow().getAttributes();
        params.height = (height / 100) * 75;
        params.width = (width / 100) * 90;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mapDialog.getWindow().setAttributes(params);
        mapDialog.show();

    }

    /**
     * Collects address details for the chosen point: a street line prefilled from geocoding, a
     * second street line, a zip code and a city from the global city list. Save passes them to
     * userAddressApi and closes this form and the address list.
     */
    private void addressInfoDialog(){
        Dialog addressInfoDialog = new Dialog(getActivity());
        addressInfoDialog.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.deliveryaddress, null);
        addressInfoDialog.setContentView(view);
        addressInfoDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());


        EditText apartment = view.findViewById(R.id.apartment);
        apartment.setText(GlobalClass.addressInformation);
        final EditText zip_code = view.findViewById(R.id.zip_code);
        final EditText street = view.findViewById(R.id.street);
        TextView save_address = view.findViewById(R.id.save_address);

        final Spinner city_spinner = view.findViewById(R.id.city_spinner);
        // Spinner entries keep the order of GlobalClass.cityModelArrayList, so the selected
        // position indexes that list directly.
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (CityModel cityModel: GlobalClass.cityModelArrayList){
            stringArrayList.add(cityModel.getName());
        }
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(),R.layout.items_city,stringArrayList);
        city_spinner.setAdapter(spinnerAdapter);
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection is written to the shared city globals at once; Save reads them
                // from there.
                GlobalClass.city_id = GlobalClass.cityModelArrayList.get(position).getId();
                GlobalClass.city = GlobalClass.cityModelArrayList.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });






        save_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressData addressData = new AddressData();
                addressData.setStreet_address_1(apartment.getText().toString());
                addressData.setStreet_address_2(street.getText().toString());
                addressData.setCity_id(GlobalClass.city_id);
                addressData.setCity(GlobalClass.city);
                // State and country ids are not collected by this form and are sent empty.
                addressData.setState_id("");
                addressData.setCountry_id("");
                addressData.setZip_code(zip_code.getText().toString());
                // Coordinates come from the shared values, which the dialog map's camera last set.
                addressData.setLongitude(String.valueOf(GlobalClass.longitude));
                addressData.setLatitude(String.valueOf(GlobalClass.latitude));

                userAddressApi(addressData);

                if (delivery_address != null && delivery_address.isShowing()) {
                    delivery_address.dismiss();
                }

                addressInfoDialog.dismiss();
            }
        });


        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without an attached activity the form is neither sized nor shown.
        if (getActivity() == null){
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = addressInfoDialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (width / 100) * 90;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addressInfoDialog.getWindow().setAttributes(params);
        addressInfoDialog.show();
        addressInfoDialog.setCancelable(true);
    }

    /**
     * Saves a new address: guests (type 3) store it only on the device, other users send it to the
     * server first and store it on success. In both paths the address becomes the current one and
     * the preview is redrawn.
     */
    private void userAddressApi(AddressData addressData){
        GlobalClass.generateToken();
        JSONObject jsonObject = new JSONObject();



        // The payload carries ids, not names, for country, state and city, plus the zip code and
        // coordinates as text.
        try {
            jsonObject.put("street_address_1",addressData.getStreet_address_1());

            jsonObject.put("street_address_2",addressData.getStreet_address_2());

            jsonObject.put("country",addressData.getCountry_id());

            jsonObject.put("state",addressData.getState_id());

            jsonObject.put("city",addressData.getCity_id());
            jsonObject.put("zip_code", addressData.getZip_code());

            jsonObject.put("latitude",addressData.getLatitude());
            jsonObject.put("longitude", addressData.getLongitude());




        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingApiDialog();
        // Guests skip the server; the address is appended to the stored user and becomes current
        // at once.
        if (UserHelper.getCurrentUser().getType() == 3){
            User data = UserHelper.getCurrentUser();
            data.getAddressDataArrayList().add(addressData);
            UserHelper.saveCurrentUser(data);
            GlobalClass.addressInformation = addressData.getStreet_address_1();
             GlobalClass.optionalAddress = addressData.getStreet_address_2();


            loadingApiDialog.dismiss();
        }else {
            Call<JsonElement> call = ApiClient.getClient().addUserAddress(GlobalClass.API_KEY,GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),UserHelper.getCurrentUser().getSync_id(),jsonObject,"Android");
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // body() is null for a non-2xx reply, which ends as a failed call does.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // On status "1" the address is appended to the stored user and made
                        // current; any other status shows the error dialog and changes nothing.
                        if (jsonObject.getString("status").equals("1")) {
                            User data = UserHelper.getCurrentUser();
                            data.getAddressDataArrayList().add(addressData);
                            UserHelper.saveCurrentUser(data);
                            GlobalClass.addressInformation = addressData.getStreet_address_1();
                             GlobalClass.optionalAddress = addressData.getStreet_address_2();

                            loadingApiDialog.dismiss();
                        }else {
                            loadingApiDialog.dismiss();
                            showAlertDialog("Error", "There was an error communicating with the server. Please try again.");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(call, e);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    loadingApiDialog.dismiss();
                    showAlertDialog("Error", "There was an error communicating with the server. Please try again.");
                }
            });

        }

        // Runs as soon as the request is queued, so the preview is drawn from the shared
        // coordinates set through the map dialog.
        currentMap();

    }

    /**
     * Each call creates and shows a new non-cancelable loading dialog, half the screen wide, and
     * stores it in loadingApiDialog for the callbacks to close.
     */
    private void loadingApiDialog(){

        loadingApiDialog = new Dialog(getActivity());
        loadingApiDialog.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog, null);
        loadingApiDialog.setContentView(view);
        loadingApiDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = loadingApiDialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (width / 100) * 50;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        loadingApiDialog.getWindow().setAttributes(params);
        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);
    }
    /**
     * Shows a non-cancelable message dialog, 90% of the screen wide, with the given title and
     * text, closed only by its OK button.
     */
    private void showAlertDialog(String titleName, String messageText) {
        final Dialog errorDialog;
        errorDialog = new Dialog(getActivity());
        errorDialog.setCancelable(false);
        View view = LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.error_dialog, null);
        errorDialog.setContentView(view);
        errorDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView title = view.findViewById(R.id.textView60);
        TextView message = view.findViewById(R.id.textView62);
        Button ok_btn = view.findViewById(R.id.ok_btn);

        title.setText(titleName);
        message.setText(messageText);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = errorDialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (width / 100) * 90;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        errorDialog.getWindow().setAttributes(params);
        errorDialog.show();
        errorDialog.setCancelable(false);
    }


    /**
     * Only the first grant result, coarse location, is checked. Granted leads to the settings
     * prompt or the map as in enableMyLocationIfPermitted; denied goes back through
     * enableMyLocationIfPermitted, which asks again while neither permission is held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (GlobalClass.getLocationMode(FacebookSdk.getApplicationContext()) != -1 && GlobalClass.getLocationMode(FacebookSdk.getApplicationContext()) != 3 && GlobalClass.getLocationMode(FacebookSdk.getApplicationContext()) != 2) {
                    locationCheckDialog();
                } else {
                    getCurrentLocation();
                    mapDialog();
                }
            } else {
                enableMyLocationIfPermitted();
            }

        }

    }

    /**
     * Returning from the location settings screen with the shared code fetches a position and
     * opens the map, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            getCurrentLocation();
            mapDialog();
        }
    }

    /**
     * Marks the tapped address as the only selected one, refreshes the list, and after 400 ms
     * makes it the current address and redraws the preview.
     */
    @Override
    public void onAddressClick(AddressData addressData, int position) {
        for (AddressData data: GlobalClass.addressDataArrayList){
            data.setSelected(false);
        }
        addressData.setSelected(true);
        addressAdapter.setData(GlobalClass.addressDataArrayList);

        // The 400 ms delay gives the list time to show the new selection before the dialog closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stored coordinates are parsed from text; text that is not a number throws inside
                // the delayed task.
                GlobalClass.latitude = Double.valueOf(addressData.getLatitude());
                GlobalClass.longitude = Double.valueOf(addressData.getLongitude());
                GlobalClass.addressInformation = addressData.getStreet_address_1();
                 GlobalClass.optionalAddress = addressData.getStreet_address_2();
                GlobalClass.city = addressData.getCity();
                GlobalClass.city_id = addressData.getCity_id();
                currentMap();

                if (delivery_address != null && delivery_address.isShowing()) {
                    delivery_address.dismiss();
                }
            }
        },400);

    }

    /**
     * Keeps a single selection: each option is cleared, then the tapped one is marked and becomes
     * the payment sent with the order.
     */
    @Override
    public void onPaymentClick(PaymentOptions paymentOptions, int position) {
        for (PaymentOptions payment: paymentMethodArrayList){
            payment.setSelected(false);
        }
        paymentOptions.setSelected(true);
        payment_string = paymentOptions.getPayment_type();
        payment_id = paymentOptions.getPayment_id();
        paymentMethodAdapter.setData(paymentMethodArrayList);
    }

    /**
     * Car details open the vehicle dialog; any other entry toggles its expand flag between "YES"
     * and "", and the adapter is told to redraw.
     */
    @Override
    public void onOptionalInfoClick(OptionalDetailData optionalDetailData, int position) {

        if (optionalDetailData.getType().equals("car_details")){
            vehicleDetailDialog();
        }else {
            if (optionalDetailData.getExpand().isEmpty()) {
                optionalDetailData.setExpand("YES");
            } else {
                optionalDetailData.setExpand("");
            }
        }

        optionalDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for make, model, colour and plate; the cross closes the dialog without changes.
     */
    private void vehicleDetailDialog(){

        Dialog vehicle_detail = new Dialog(getActivity());
        vehicle_detail.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_details, null);
        vehicle_detail.setContentView(view);
        vehicle_detail.getWindow().setBackgroundDrawable(new BitmapDrawable());

        ImageView cross = view.findViewById(R.id.vehicle_cross);
        EditText editTextVehicleMake =  view.findViewById(R.id.editTextVehicleMake);
        EditText editTextVehicleModel = view.findViewById(R.id.editTextVehicleModel);
        EditText editTextVehicleColor = view.findViewById(R.id.editTextVehicleColor);
        EditText editTextVehiclePlate = view.findViewById(R.id.editTextVehiclePlate);
        TextView confirm = view.findViewById(R.id.confirm_vehicle);

        // Earlier confirmed details are shown again for editing.
        if (vehicleModel != null){
            editTextVehicleMake.setText(vehicleModel.getVehicle_make());
            editTextVehicleModel.setText(vehicleModel.getVehicle_model());
            editTextVehicleColor.setText(vehicleModel.getVehicle_color());
            editTextVehiclePlate.setText(vehicleModel.getVehicle_reg_number());
        }


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String editTextVehicleMake_text = editTextVehicleMake.getText().toString();
                String editTextVehicleModel_text = editTextVehicleModel.getText().toString();
                String editTextVehicleColor_text = editTextVehicleColor.getText().toString();
                String editTextVehiclePlate_text = editTextVehiclePlate.getText().toString();

                // All four fields must be filled; a new VehicleModel then replaces any earlier
                // one. With a field empty a toast appears and the dialog stays open.
                if (editTextVehicleMake_text.isEmpty() || editTextVehicleModel_text.isEmpty() || editTextVehicleColor_text.isEmpty() || editTextVehiclePlate_text.isEmpty()){
                    Toast.makeText(getActivity(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
                }else {
                    vehicleModel = new VehicleModel();
                    vehicleModel.setVehicle_color(editTextVehicleColor_text);
                    vehicleModel.setVehicle_make(editTextVehicleMake_text);
                    vehicleModel.setVehicle_model(editTextVehicleModel_text);
                    vehicleModel.setVehicle_reg_number(editTextVehiclePlate_text);
                    vehicle_detail.dismiss();
                }


            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicle_detail.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams params = vehicle_detail.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (width / 100) * 90;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        vehicle_detail.getWindow().setAttributes(params);
        vehicle_detail.show();
    }

    /**
     * Handles the map inside mapDialog only; the preview map uses its own callbacks.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        // Without either location permission the method stops here, so the camera is not centred
        // and dragging does not change the shared coordinates.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.setMaxZoomPreference(21);
        if (GlobalClass.latitude >= 0 && GlobalClass.longitude >= 0) {
            LatLng pos = new LatLng(GlobalClass.latitude, GlobalClass.longitude);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 13));
        }

        // Every camera move writes the map centre into the shared coordinates, so the point under
        // the centre is what Continue checks and saves.
        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

            @Override
            public void onCameraMove() {
                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
                LatLng target = cameraPosition.target; // Center of map; often where marker should be placed.
                GlobalClass.latitude = target.latitude;
                GlobalClass.longitude = target.longitude;
            }
        });

    }


}
