/*
 * Hosts a five-page pager (menu, orders, cart, account, more) behind a tab strip whose custom tab
 * views are highlighted by hand. Each tab click or bus event first resets all five tabs through
 * unSelectAllTabs, then colours one tab, shows its dot, moves the pager and stores the index in
 * GlobalClass.viewPagerCount. A badge on the cart tab shows the summed product quantities from
 * GlobalClass.cartDataArrayList and is refreshed by several bus events. While resumed, a
 * "pushNotification" broadcast reloads the user's orders into GlobalClass.ordersArrayView, posts
 * CartToOrder to switch to the order tab, and shows a status dialog. onCreateView must run
 * initializeID, then setupTabIcons, then the badge code, because each step reads views or tabs
 * that the step before it sets up.
 */
package com.ixlero.mealminion.Dashboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlero.mealminion.AccountInformation.AccountFragment;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Cart.CartData;
import com.ixlero.mealminion.Cart.CartFragment;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.BaseClass;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.MoreFragment.MoreFragment;
import com.ixlero.mealminion.Notification.NotificationModel;
import com.ixlero.mealminion.Notification.NotificationUtils;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderFragment;
import com.ixlero.mealminion.Order.OrderProducts;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.ViewPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DashboardFragment extends Fragment {

    /**
     * Tab strip linked to the pager; its five tabs come from the adapter's five pages, and
     * setupTabIcons gives each one a custom view.
     */
    private TabLayout tab_layout;
    /**
     * Holds the five child fragments; pages are switched by setCurrentItem from the tab click
     * listeners and bus handlers below.
     */
    private CustomViewPager customViewPager;
    /**
     * Views from the custom tab layouts, assigned in setupTabIcons and null before it runs.
     */
    ImageView homeImage, orderImage, cartImage, accountImage, moreImage;
    TextView homeText, orderText, cartText, accountText, moreText;
    /**
     * Static, so it holds the divider of the most recently created view; showToastView anchors its
     * popup to it without needing an instance.
     */
    public static ConstraintLayout dividerView;
    /**
     * Each dot is visible only under the currently selected tab.
     */
    ImageView dot_image1, dot_image2, dot_image3, dot_image4, dot_image5;
    /**
     * The badge lives inside the cart tab's custom view, not in the fragment layout.
     */
    TextView cart_items_quantity;
    private boolean isHome = true;
    /**
     * Replaced by a new Dialog on each push notification.
     */
    Dialog orderAcceptedDialog;
    /**
     * One receiver serves both broadcast actions; it is built in onCreateView, registered in
     * onResume and unregistered in onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Rebuilt from the title and message of each push.
     */
    private NotificationModel notificationModel;

    /**
     * Inflates the layout, wires pager and tabs, sets the initial badge and builds the receiver,
     * which is not registered until onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Setting the adapter here creates the five tabs that setupTabIcons fetches with getTabAt;
        // calling them in the other order would find no tabs.
        initializeID(view);
        // Also assigns cart_items_quantity, which the badge code below needs.
        setupTabIcons();

        // Get cart data size from the global class
        if(GlobalClass.cartDataArrayList.size() > 0) {
            // The badge shows total quantity, not line count: two cart lines with quantities "2"
            // and "3" show "5".
            cart_items_quantity.setVisibility(View.VISIBLE);
            cart_items_quantity.setText("" + getTotalProductsQuantity(GlobalClass.cartDataArrayList));
        }
        else {
            // An empty cart hides the badge rather than showing 0.
            cart_items_quantity.setVisibility(View.GONE);
        }

        // Both registrations feed this single receiver, so it branches on the intent's action.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any exception, including a null action or a failure while building the dialog,
                // is caught and printed so a broadcast cannot crash the app.
                try {
                    // checking for type intent filter
                    if (intent.getAction().equals("registrationComplete")) {
                        // now subscribe to `global` topic to receive app wide notifications
                        FirebaseMessaging.getInstance().subscribeToTopic("global");
                    } else if (intent.getAction().equals("pushNotification")) {
                        // new push notification is received

                        String title = intent.getStringExtra("title");
                        // Title and message arrive as intent extras; either is null if the sender
                        // did not put it.
                        String message = intent.getStringExtra("message");

                        notificationModel = new NotificationModel();
                        notificationModel.setTitle(title);
                        notificationModel.setMessage(message);

                        if(notificationModel!= null) {
                            // The order reload is asynchronous, so the dialog below appears first
                            // and the switch to the order tab happens only when the reply arrives.
                            loadUserOrders();
                            orderAcceptedDialog(notificationModel);
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        };


        return view;
    }

    /**
     * Builds a fresh dialog showing the push title and message, and picks the image from the title
     * text.
     */
    private void orderAcceptedDialog(NotificationModel notificationModel) {
        orderAcceptedDialog = new Dialog(getActivity());
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.order_accepted_dialog, null);
        orderAcceptedDialog.setContentView(view);
        // An empty BitmapDrawable replaces the window's default background, so only the inflated
        // layout is drawn.
        orderAcceptedDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());


        TextView orderIdTextView = view.findViewById(R.id.order_id);
        TextView titleTextView = view.findViewById(R.id.order_acc_rejectTV);
        ImageView imageView = view.findViewById(R.id.order_acc_rejectIV);
        TextView textViewClose = view.findViewById(R.id.close_btn);

        titleTextView.setText(notificationModel.getTitle());
        orderIdTextView.setText(notificationModel.getMessage());

        // Exact, case-sensitive match: any other title, such as "Order Ready", gets the accepted
        // image. A null title throws here and is caught by the receiver.
        if(notificationModel.getTitle().equals("Order Rejected") || notificationModel.getTitle().equals("Order Cancelled")) {
            imageView.setImageResource(R.drawable.cancelld);
        }

        else {
            imageView.setImageResource(R.drawable.order_accepted);
        }

        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderAcceptedDialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getActivity() is non-null here because the receiver is registered only between onResume
        // and onPause.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = orderAcceptedDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Integer division comes first: a 1080 px wide screen gives 1080 / 100 = 10, times 90 =
        // 900 px, not 972.
        layoutParams.width = ((screenWidth / 100) * 90);
        // Centred horizontally, with height wrapping the content.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        orderAcceptedDialog.getWindow().setAttributes(layoutParams);
        orderAcceptedDialog.show();
    }

    /**
     * Same highlighting as a click on the home tab, except that isHome is left unchanged.
     */
    @Subscribe
    public void getMessage(Events.SelectHomeTab event) {
        unSelectAllTabs();
        homeText.setText("Menu");
        homeText.setTextColor(getResources().getColor(R.color.App_theme_color));
        homeText.setVisibility(View.GONE);
        dot_image1.setVisibility(View.VISIBLE);
        homeImage.setImageResource(R.drawable.home_image);
        homeImage.setColorFilter(getResources().getColor(R.color.App_theme_color));
        customViewPager.setCurrentItem(0,false);
        GlobalClass.viewPagerCount = 0;
    }

    /**
     * Fetches the user's orders, flattens active and past orders into one list with active orders
     * first, stores it globally and posts CartToOrder. UserHelper.getCurrentUser() must return a
     * user, because getEmail is called before the request is sent.
     */
    private void loadUserOrders() {
        ApiClient.getClient().allUserOrders(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                UserHelper.getAccessToken(), UserHelper.getCurrentUser().getEmail(), "Android").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    // The Gson element is turned back into text so org.json can parse it.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // Empty defaults mean a missing "active_orders" or "past_orders" key simply
                    // yields no orders of that kind.
                    JSONArray currentOrdersJsonArray = new JSONArray();
                    JSONArray pastOrdersJsonArray = new JSONArray();

                    if (jsonObject.has("active_orders")) {
                        currentOrdersJsonArray = jsonObject.getJSONArray("active_orders");
                    }

                    if (jsonObject.has("past_orders")) {
                        pastOrdersJsonArray = jsonObject.getJSONArray("past_orders");
                    }

                    // Current orders are added before past ones, and each order is tagged by
                    // setOrder_status so the two can be told apart.
                    ArrayList<MyOrdersData> orderHistoryList = new ArrayList<>();

                    for (int i = 0; i < currentOrdersJsonArray.length(); i++) {
                        JSONObject ordersObj = currentOrdersJsonArray.getJSONObject(i);
                        MyOrdersData orderHistory = new MyOrdersData();

                        // Nullable fields are guarded with isNull, but branch, total_sale and
                        // order_complete_time are read with getString unguarded; a missing key
                        // throws JSONException, which ends the whole parse so nothing is stored
                        // and no event is posted.
                        if (!ordersObj.isNull("order_id"))
                            orderHistory.setOrder_id(ordersObj.getString("order_id"));

                        orderHistory.setBranch(ordersObj.getString("branch"));
                        orderHistory.setTotal_sale(ordersObj.getString("total_sale"));

                        if (!ordersObj.isNull("order_start_time"))
                            orderHistory.setOrder_start_time(ordersObj.getString("order_start_time"));

                        orderHistory.setOrder_complete_time(ordersObj.getString("order_complete_time"));

                        // Starts with an empty list so productsList is never null when "products"
                        // is null.
                        orderHistory.productsList = new ArrayList<>();
                        if (!ordersObj.isNull("products")) {
                            // Read as text and reparsed, which accepts either a JSON array or a
                            // string holding JSON array text.
                            String products = ordersObj.getString("products");
                            JSONArray jsonArray = new JSONArray(products);
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type, so Gson
                            // returns a list of strings.
                            ArrayList<String> productsList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                            orderHistory.setProductsList(productsList);
                        }

                        // The acceptance time is taken from the same order_start_time field as the
                        // start time.
                        if (!ordersObj.isNull("order_start_time"))
                            orderHistory.setOnline_order_acceptance_time(ordersObj.getString("order_start_time"));

                        if (!ordersObj.isNull("online_order_ready_time"))
                            orderHistory.setOnline_order_ready_time(ordersObj.getString("online_order_ready_time"));

                        if (!ordersObj.isNull("online_order_rejected_time"))
                            orderHistory.setOnline_order_rejected_time(ordersObj.getString("online_order_rejected_time"));

                        if (!ordersObj.isNull("online_order_rejection_reason"))
                            orderHistory.setOnline_order_rejection_reason(ordersObj.getString("online_order_rejection_reason"));

                        if (!ordersObj.isNull("online_order_status"))
                            orderHistory.setOnline_order_status(ordersObj.getString("online_order_status"));

                        // product_info must be a JSON array; Gson maps each element to
                        // OrderProducts with its default field mapping.
                        if (!ordersObj.isNull("product_info")) {
                            String orderProducts = ordersObj.getJSONArray("product_info").toString();
                            Gson gson = new Gson();
                            ArrayList<OrderProducts> orderProducts_arrayList = gson.fromJson(orderProducts, new TypeToken<ArrayList<OrderProducts>>() {
                            }.getType());

                            orderHistory.setOrderProductsArrayList(orderProducts_arrayList);
                        }

                        // This label marks the entry as an active order in the combined list.
                        orderHistory.setOrder_status("Current Orders");

                        orderHistoryList.add(orderHistory);
                    }

                    // Parses past orders exactly as the loop above; only the status label differs.
                    for (int i = 0; i < pastOrdersJsonArray.length(); i++) {
                        JSONObject ordersObj = pastOrdersJsonArray.getJSONObject(i);
                        MyOrdersData orderHistory = new MyOrdersData();

                        if (!ordersObj.isNull("order_id"))
                            orderHistory.setOrder_id(ordersObj.getString("order_id"));

                        orderHistory.setBranch(ordersObj.getString("branch"));
                        orderHistory.setTotal_sale(ordersObj.getString("total_sale"));

                        if (!ordersObj.isNull("order_start_time"))
                            orderHistory.setOrder_start_time(ordersObj.getString("order_start_time"));

                        orderHistory.setOrder_complete_time(ordersObj.getString("order_complete_time"));

                        orderHistory.productsList = new ArrayList<>();
                        if (!ordersObj.isNull("products")) {
                            String products = ordersObj.getString("products");
                            JSONArray jsonArray = new JSONArray(products);
                            Gson gson = new Gson();
                            ArrayList<String> productsList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<String>>() {
                            }.getType());
                            orderHistory.setProductsList(productsList);
                        }

                        if (!ordersObj.isNull("order_start_time"))
                            orderHistory.setOnline_order_acceptance_time(ordersObj.getString("order_start_time"));

                        if (!ordersObj.isNull("online_order_ready_time"))
                            orderHistory.setOnline_order_ready_time(ordersObj.getString("online_order_ready_time"));

                        if (!ordersObj.isNull("online_order_rejected_time"))
                            orderHistory.setOnline_order_rejected_time(ordersObj.getString("online_order_rejected_time"));

                        if (!ordersObj.isNull("online_order_rejection_reason"))
                            orderHistory.setOnline_order_rejection_reason(ordersObj.getString("online_order_rejection_reason"));

                        if (!ordersObj.isNull("online_order_status"))
                            orderHistory.setOnline_order_status(ordersObj.getString("online_order_status"));

                        if (!ordersObj.isNull("product_info")) {
                            String orderProducts = ordersObj.getJSONArray("product_info").toString();
                            Gson gson = new Gson();
                            ArrayList<OrderProducts> orderProducts_arrayList = gson.fromJson(orderProducts, new TypeToken<ArrayList<OrderProducts>>() {
                            }.getType());

                            orderHistory.setOrderProductsArrayList(orderProducts_arrayList);
                        }

                        // This label marks the entry as a past order.
                        orderHistory.setOrder_status("Past Orders");
                        orderHistoryList.add(orderHistory);
                    }

                    // Replaces the shared list instead of appending to it, so repeated loads do
                    // not duplicate orders.
                    GlobalClass.ordersArrayView = orderHistoryList;

                    // This fragment's own CartToOrder handler receives the event when registered
                    // and switches to the order tab.
                    Events.CartToOrder cartObject = new Events.CartToOrder("");
                    GlobalBus.getBus().post(cartObject);
                } catch (JSONException e) {
                    // Parse errors are only printed; unlike network failures they show no toast.
                    e.printStackTrace();
                }
            }

            // Also called directly from onResponse when the body is null.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // The app's context, since the reply can come after this fragment has left its
                // activity.
                Toast.makeText(BaseClass.getContext(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers the bus and the receiver on each resume, balanced by the unregistering in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        GlobalBus.getBus().register(this);
        // The same receiver is registered with two filters, so the single unregisterReceiver call
        // in onPause removes both.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the fragment will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clearing the notification tray
        NotificationUtils.clearNotifications(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, neither bus events nor local broadcasts reach this fragment, so a push
        // arriving then shows no dialog here.
        GlobalBus.getBus().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    // Get message against InitializeCartQuantity object.
    @Subscribe
    public void getMessage(Events.InitializeCartQuantity event) {

        // Get cart data size from the global class
        if(GlobalClass.cartDataArrayList.size() > 0) {
            // Same refresh as in onCreateView, run whenever the cart quantity is re-initialised.
            cart_items_quantity.setVisibility(View.VISIBLE);
            cart_items_quantity.setText("" + getTotalProductsQuantity(GlobalClass.cartDataArrayList));
        }
        else {
            cart_items_quantity.setVisibility(View.GONE);
        }

    }

    // Get message against HomeToCartMessage object.
    @Subscribe
    public void getMessage(Events.HomeToCartMessage event) {

        // Get cart data size from the global class
        if(GlobalClass.cartDataArrayList.size() > 0) {
            // Same badge refresh, triggered from the home screen's cart changes.
            cart_items_quantity.setVisibility(View.VISIBLE);
            cart_items_quantity.setText("" + getTotalProductsQuantity(GlobalClass.cartDataArrayList));
        }
        else {
            cart_items_quantity.setVisibility(View.GONE);
        }

    }

    // Get message against EmptyCartOnClear object.
    @Subscribe
    public void getMessage(Events.EmptyCartOnClear event) {

        // Get cart data size from the global class
        if(GlobalClass.cartDataArrayList.size() > 0) {
            cart_items_quantity.setVisibility(View.VISIBLE);
            cart_items_quantity.setText("" + getTotalProductsQuantity(GlobalClass.cartDataArrayList));
        }
        else {
            // After a clear the list is empty, so this branch hides the badge.
            cart_items_quantity.setVisibility(View.GONE);
        }

    }

    // Get message against CartToOrder object.
    @Subscribe
    public void getMessage(Events.CartToOrder cartObject) {
        // Does the same as the order-tab click and also hides the cart badge, which stays hidden
        // until another event refreshes it.
        isHome = false;
        unSelectAllTabs();
        cart_items_quantity.setVisibility(View.GONE);
        orderText.setText("Order");
        orderText.setTextColor(getResources().getColor(R.color.App_theme_color));
        orderText.setVisibility(View.GONE);
        dot_image2.setVisibility(View.VISIBLE);
        orderImage.setImageResource(R.drawable.order_image);
        orderImage.setColorFilter(getResources().getColor(R.color.App_theme_color));
        customViewPager.setCurrentItem(1,false);
        GlobalClass.viewPagerCount = 1;
    }

    // Get message against CartCounterUpdate object.
    @Subscribe
    public void getMessage(Events.CartCounterUpdate event) {

        // Get cart data size from the global class
        if(GlobalClass.cartDataArrayList.size() > 0){
            // This handler has no else branch, so an empty cart leaves the badge as it was.
            cart_items_quantity.setVisibility(View.VISIBLE);
            cart_items_quantity.setText("" + getTotalProductsQuantity(GlobalClass.cartDataArrayList));
        }

    }

    /**
     * This function will return the added products quantity from cartList.
     *
     * @param cartDataArrayList input cart array list
     * @return total products quantity
     */
    private int getTotalProductsQuantity(ArrayList<CartData> cartDataArrayList) {
        // Sums quantities that are stored as strings; a value that is not an integer, such as
        // "1.5" or null, makes parseInt throw NumberFormatException. An empty list gives 0.
        int totalProductsQuantity = 0;
        for (CartData cartData : cartDataArrayList) {
            totalProductsQuantity = (totalProductsQuantity + Integer.parseInt(cartData.getProduct_quantity()));
        }
        return totalProductsQuantity;
    }

    /**
     * Inflates five copies of custom_tab, gives each its label, icon and click listener, and sets
     * it as the custom view of tab i. Home starts selected and the rest unselected. Tab indices
     * must match the page order in setupViewPager.
     */
    private void setupTabIcons() {

        // Inflated without a parent, because the TabLayout becomes its parent through
        // setCustomView.
        ConstraintLayout home_tab = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        home_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click resets every tab, then marks this one: text hidden, dot shown, icon
                // tinted with the theme colour, and the pager moved without animation.
                unSelectAllTabs();
                homeText.setText("Menu");
                homeText.setTextColor(getResources().getColor(R.color.App_theme_color));
                homeText.setVisibility(View.GONE);
                dot_image1.setVisibility(View.VISIBLE);
                homeImage.setImageResource(R.drawable.home_image);
                homeImage.setColorFilter(getResources().getColor(R.color.App_theme_color));
                customViewPager.setCurrentItem(0,false);
                GlobalClass.viewPagerCount = 0;
                isHome = true;
            }
        });
        homeText = home_tab.findViewById(R.id.tab_text);
        homeText.setText("Menu");
        homeText.setTextColor(getResources().getColor(R.color.App_theme_color));
        homeText.setVisibility(View.GONE);
        homeImage = home_tab.findViewById(R.id.tab_image);
        dot_image1 = home_tab.findViewById(R.id.dot_image);
        dot_image1.setVisibility(View.VISIBLE);
        homeImage.setImageResource(R.drawable.home_image);
        homeImage.setColorFilter(getResources().getColor(R.color.App_theme_color));
        // getTabAt returns null if the adapter supplied fewer tabs, so this needs all five pages
        // to exist.
        tab_layout.getTabAt(0).setCustomView(home_tab);


        ConstraintLayout order_tab = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        order_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSelectAllTabs();
                orderText.setText("Order");
                orderText.setTextColor(getResources().getColor(R.color.App_theme_color));
                orderText.setVisibility(View.GONE);
                dot_image2.setVisibility(View.VISIBLE);
                orderImage.setImageResource(R.drawable.order_image);
                orderImage.setColorFilter(getResources().getColor(R.color.App_theme_color));
                customViewPager.setCurrentItem(1,false);
                GlobalClass.viewPagerCount = 1;
                isHome = false;
            }
        });
        orderText = order_tab.findViewById(R.id.tab_text);
        orderText.setText("Order");
        // Unselected tabs start with black text and icon and no dot, matching the state
        // unSelectAllTabs produces.
        orderText.setTextColor(getResources().getColor(R.color.black));
        orderImage = order_tab.findViewById(R.id.tab_image);
        dot_image2 = order_tab.findViewById(R.id.dot_image);
        dot_image2.setVisibility(View.GONE);
        orderImage.setImageResource(R.drawable.order_image);
        orderImage.setColorFilter(getResources().getColor(R.color.black));
        tab_layout.getTabAt(1).setCustomView(order_tab);


        ConstraintLayout cart_tab = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        cart_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSelectAllTabs();
                cartText.setText("Cart");
                cartText.setTextColor(getResources().getColor(R.color.App_theme_color));
                cartText.setVisibility(View.GONE);
                dot_image3.setVisibility(View.VISIBLE);
                cartImage.setImageResource(R.drawable.cart_image);
                cartImage.setColorFilter(getResources().getColor(R.color.App_theme_color));
                customViewPager.setCurrentItem(2,false);
                GlobalClass.viewPagerCount = 2;
                isHome = false;
            }
        });
        cartText = cart_tab.findViewById(R.id.tab_text);
        cartText.setText("Cart");
        cartText.setTextColor(getResources().getColor(R.color.black));
        cartImage = cart_tab.findViewById(R.id.tab_image);
        dot_image3 = cart_tab.findViewById(R.id.dot_image);
        // The badge is looked up only in the cart tab's view.
        cart_items_quantity = cart_tab.findViewById(R.id.cart_items_quantity);
        dot_image3.setVisibility(View.GONE);
        cartImage.setImageResource(R.drawable.cart_image);
        cartImage.setColorFilter(getResources().getColor(R.color.black));
        tab_layout.getTabAt(2).setCustomView(cart_tab);


        ConstraintLayout account_tab = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        account_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSelectAllTabs();
                accountText.setText("Account");
                accountText.setTextColor(getResources().getColor(R.color.App_theme_color));
                accountText.setVisibility(View.GONE);
                dot_image4.setVisibility(View.VISIBLE);
                accountImage.setImageResource(R.drawable.account_image);
                accountImage.setColorFilter(getResources().getColor(R.color.App_theme_color));
                customViewPager.setCurrentItem(3,false);
                GlobalClass.viewPagerCount = 3;
                isHome = false;
            }
        });
        accountText = account_tab.findViewById(R.id.tab_text);
        accountText.setText("Account");
        accountText.setTextColor(getResources().getColor(R.color.black));
        accountImage = account_tab.findViewById(R.id.tab_image);
        dot_image4 = account_tab.findViewById(R.id.dot_image);
        dot_image4.setVisibility(View.GONE);
        accountImage.setImageResource(R.drawable.account_image);
        accountImage.setColorFilter(getResources().getColor(R.color.black));
        tab_layout.getTabAt(3).setCustomView(account_tab);


        ConstraintLayout more_tab = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        more_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSelectAllTabs();
                moreText.setText("More");
                moreText.setTextColor(getResources().getColor(R.color.App_theme_color));
                moreText.setVisibility(View.GONE);
                dot_image5.setVisibility(View.VISIBLE);
                moreImage.setImageResource(R.drawable.more_image);
                moreImage.setColorFilter(getResources().getColor(R.color.App_theme_color));
                customViewPager.setCurrentItem(4,false);
                GlobalClass.viewPagerCount = 4;
                isHome = false;
            }
        });
        moreText = more_tab.findViewById(R.id.tab_text);
        moreText.setText("More");
        moreText.setTextColor(getResources().getColor(R.color.black));
        moreImage = more_tab.findViewById(R.id.tab_image);
        dot_image5 = more_tab.findViewById(R.id.dot_image);
        dot_image5.setVisibility(View.GONE);
        moreImage.setImageResource(R.drawable.more_image);
        moreImage.setColorFilter(getResources().getColor(R.color.black));
        tab_layout.getTabAt(4).setCustomView(more_tab);

    }

    /**
     * Puts all five tabs into the unselected state; every selection path calls it first, so
     * exactly one tab ends up highlighted.
     */
    private void unSelectAllTabs(){

        homeText.setText("Menu");
        homeText.setTextColor(getResources().getColor(R.color.black));
        homeText.setVisibility(View.VISIBLE);
        homeImage.setImageResource(R.drawable.home_image);
        homeImage.setColorFilter(getResources().getColor(R.color.black));
        dot_image1.setVisibility(View.GONE);

        orderText.setText("Order");
        orderText.setTextColor(getResources().getColor(R.color.black));
        orderText.setVisibility(View.VISIBLE);
        orderImage.setImageResource(R.drawable.order_image);
        orderImage.setColorFilter(getResources().getColor(R.color.black));
        dot_image2.setVisibility(View.GONE);

        cartText.setText("Cart");
        cartText.setTextColor(getResources().getColor(R.color.black));
        cartText.setVisibility(View.VISIBLE);
        cartImage.setImageResource(R.drawable.cart_image);
        cartImage.setColorFilter(getResources().getColor(R.color.black));
        dot_image3.setVisibility(View.GONE);

        accountText.setText("Account");
        accountText.setTextColor(getResources().getColor(R.color.black));
        accountText.setVisibility(View.VISIBLE);
        accountImage.setImageResource(R.drawable.account_image);
        accountImage.setColorFilter(getResources().getColor(R.color.black));
        dot_image4.setVisibility(View.GONE);

        moreText.setText("More");
        moreText.setTextColor(getResources().getColor(R.color.black));
        moreText.setVisibility(View.VISIBLE);
        moreImage.setImageResource(R.drawable.more_image);
        moreImage.setColorFilter(getResources().getColor(R.color.black));
        dot_image5.setVisibility(View.GONE);

    }

    /**
     * Static and built on the application context, so it can be called without an instance, but
     * dividerView must already be set by a created DashboardFragment view.
     */
    public static void showToastView() {

        LayoutInflater inflater = (LayoutInflater) BaseClass.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow, null);

        ImageView tickIV = layout.findViewById(R.id.tickIV);
        // Tints the tick icon white.
        tickIV.setColorFilter(Color.parseColor("#FFFFFF"));

        // Neither focusable nor outside-touchable, so it does not take input focus away from the
        // screen.
        final PopupWindow popupWindow = new PopupWindow(BaseClass.getContext());
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        // showAsDropDown places the popup below the anchor; an offset of minus its height moves it
        // up to the anchor's top, e.g. -48 px for a 48 px divider.
        popupWindow.showAsDropDown(dividerView, 0, -dividerView.getHeight(), Gravity.CENTER);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; the popup closes after 1500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 1500);
    }

    /**
     * Binds views and pager; setupWithViewPager runs before the adapter is set, and the TabLayout
     * builds its tabs when the adapter arrives.
     */
    private void initializeID(View view) {
        customViewPager = view.findViewById(R.id.customViewPager);
        dividerView = view.findViewById(R.id.dividerView);
        customViewPager.disableScroll(true);
        // With five pages, a limit of 4 keeps every other page alive, so child fragments keep
        // their views when switching tabs.
        customViewPager.setOffscreenPageLimit(4);
        customViewPager.setCurrentItem(0,false);
        tab_layout = view.findViewById(R.id.tab_layout);
        tab_layout.setupWithViewPager(customViewPager);
        setupViewPager(customViewPager);
        // Removes the selection listener that setupWithViewPager added, so selecting a tab in the
        // strip does not move the pager; the custom view click listeners and bus handlers do that
        // instead.
        tab_layout.clearOnTabSelectedListeners();
    }

    /**
     * The order of addFrag calls fixes tab indices 0 to 4 used by setupTabIcons and the bus
     * handlers.
     */
    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the pages' lifecycle to this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new HomeFragment(), "Home");
        adapter.addFrag(new OrderFragment(), "Order");
        adapter.addFrag(new CartFragment(), "Cart");
        adapter.addFrag(new AccountFragment(), "Account");
        adapter.addFrag(new MoreFragment(), "More");
        viewPager.setAdapter(adapter);
    }

}
