/*
 * Shows the user's orders under status tabs. The tabs come from
 * GlobalClass.getOrderStatusArrayArrayList() and the orders from the cached
 * GlobalClass.ordersArrayView. Each MyOrdersData carries an order_status of "Current Orders" or
 * "Past Orders", and the list keeps only orders whose status equals the selected tab's status.
 * Pull-to-refresh fetches every order from the API, replaces that cache and filters again. A
 * CartToOrder event, delivered only between onResume and onPause, resets to the first tab and may
 * show an order-placed dialog; tapping an order adds OrderDetailsFragment on top of this screen.
 */
package com.ixlero.mealminion.Order;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as listener both for the status tabs, through OrderClick, and for the order rows, through
 * OrderDetailsClick.
 */
public class OrderFragment extends Fragment implements OrderClick, OrderDetailsClick {

    TextView empty_orders_text;
    RecyclerView order_status_list, my_order_list;
    NestedScrollView order_scrollView;
    OrderStatusAdapter orderStatusAdapter;
    ImageView empty_orders_image;
    SwipeRefreshLayout OrderSwipeRefresh;
    /**
     * Tab entries; the selected flag on them decides which orders are listed.
     */
    ArrayList<OrderStatusArray> orderStatusArrayArrayList=new ArrayList<>();
    MyOrdersAdapter myOrdersAdapter;
    /**
     * Orders now shown. Each filter builds a new list and then hands it to the adapter.
     */
    ArrayList<MyOrdersData> myOrdersDataArrayList =new ArrayList<>();
    /**
     * Loading dialog of the latest refresh; both refresh callbacks dismiss the one stored here.
     */
    Dialog loadingApiDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        order_status_list = view.findViewById(R.id.order_status_list);
        my_order_list = view.findViewById(R.id.my_order_list);
        empty_orders_image=view.findViewById(R.id.imageView9);
        empty_orders_text=view.findViewById(R.id.textView12);
        OrderSwipeRefresh = view.findViewById(R.id.OrderSwipeRefresh);
        order_scrollView = view.findViewById(R.id.order_scrollView);
        OrderSwipeRefresh.setColorSchemeResources(R.color.App_theme_color, R.color.App_theme_color, R.color.App_theme_color, R.color.App_theme_color);
       // User type 3 has to sign in before orders are shown
       if(UserHelper.getCurrentUser().getType()==3)
       {
           empty_orders_image.setVisibility(View.VISIBLE);
           empty_orders_text.setVisibility(View.VISIBLE);
           empty_orders_text.setText("Sign in to view your Orders");
           order_status_list.setVisibility(View.GONE);
           OrderSwipeRefresh.setVisibility(View.GONE);
       }
       else {
           // Other users see the tabs and the refresh layout; myOrdersLayout shows the empty-state
           // views again if no order matches.
           empty_orders_image.setVisibility(View.GONE);
           empty_orders_text.setVisibility(View.GONE);
           OrderSwipeRefresh.setVisibility(View.VISIBLE);
           order_status_list.setVisibility(View.VISIBLE);
       }
        OrderSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reachable only while the list is at its top, because the scroll listener below
                // disables refresh anywhere else.
                getAllUserOrders();
            }
        });
        orderStatusArrayArrayList=new ArrayList<>();
        // Replaces the list just made with the tab list from GlobalClass; orderStatusLayout then
        // moves the selection to the first entry.
        orderStatusArrayArrayList = GlobalClass.getOrderStatusArrayArrayList();
        myOrdersDataArrayList =new ArrayList<>();
        // The first fill uses the cached orders tagged "Current Orders", paired with
        // orderStatusLayout selecting the first tab, and makes no network call.
        for(MyOrdersData myOrdersData:GlobalClass.ordersArrayView)
        {
            if(myOrdersData.getOrder_status().equals("Current Orders"))
            {
                myOrdersDataArrayList.add(myOrdersData);
            }
        }

        order_scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Enables pull-to-refresh only at scrollY 0; any other offset disables it, so a
                // downward scroll inside the list is not taken as a refresh.
                int scrollY = order_scrollView.getScrollY();
                if(scrollY == 0){
                    OrderSwipeRefresh.setEnabled(true);
                } else {
                    OrderSwipeRefresh.setEnabled(false);
                }
            }
        });

        // Both adapters must exist before any tab tap or event arrives, because onOrderClick and
        // getMessage call setData on them.
        orderStatusLayout();
        myOrdersLayout();
        return view;
    }

    /**
     * Fetches all of the user's orders and maps active_orders and past_orders into MyOrdersData
     * tagged "Current Orders" or "Past Orders". It stores them in GlobalClass.ordersArrayView and
     * filters them by the selected tab. A loading dialog stays up until a callback runs, and the
     * refresh spinner is stopped on both success and failure.
     */
    private void getAllUserOrders() {
        loadingApiDialog();
        // Sends the API key, secret key, access token, the user's email and the platform name;
        // enqueue does not block, and the callbacks run once the request completes.
        ApiClient.getClient().allUserOrders(GlobalClass.API_KEY,GlobalClass.SECRET_KEY,UserHelper.getAccessToken(),UserHelper.getCurrentUser().getEmail(),"Android").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject allOrders=new JSONObject(response.body().toString());
                    // A missing key leaves its empty array in place, so a reply with neither key
                    // gives an empty order list rather than an error.
                    JSONArray active_orders=new JSONArray();
                    JSONArray past_order=new JSONArray();
                    if(allOrders.has("active_orders"))
                    {
                        active_orders=allOrders.getJSONArray("active_orders");
                    }
                    if(allOrders.has("past_orders"))
                    {
                        past_order=allOrders.getJSONArray("past_orders");
                    }
                    // Built fresh and published to GlobalClass only at the end, so a parse error
                    // leaves the previous cache as it was.
                    ArrayList<MyOrdersData> ordersDataArrayList=new ArrayList<>();
                    for(int i=0;i<active_orders.length();i++)
                    {
                        // Each active order is mapped field by field. branch, total_sale and
                        // order_complete_time use getString, which throws JSONException when the
                        // key is absent and so fails the whole refresh; the other fields are
                        // skipped when null.
                        JSONObject myOrderIndiOb=active_orders.getJSONObject(i);
                        MyOrdersData MyOrdersDataObj=new MyOrdersData();
                        if(!myOrderIndiOb.isNull("order_id"))
                        {
                            MyOrdersDataObj.setOrder_id(myOrderIndiOb.getString("order_id"));
                        }
                        MyOrdersDataObj.setBranch(myOrderIndiOb.getString("branch"));
                        MyOrdersDataObj.setTotal_sale(myOrderIndiOb.getString("total_sale"));
                        if(!myOrderIndiOb.isNull("order_start_time")) {
                            MyOrdersDataObj.setOrder_start_time(myOrderIndiOb.getString("order_start_time"));
                        }
                        MyOrdersDataObj.setOrder_complete_time(myOrderIndiOb.getString("order_complete_time"));

                        // Starts as an empty list, so an order without products still has a list
                        // object.
                        MyOrdersDataObj.productsList=new ArrayList<>();
                        if(!myOrderIndiOb.isNull("products"))
                        {
                            // The text of products is parsed again into a JSONArray and read by
                            // Gson as strings; ["Tea","Bun"] becomes a two-item list.
                            String json=myOrderIndiOb.getString("products");
                            JSONArray jsonArrayProducts =new JSONArray(json);
                            Gson gsonProducts = new Gson();
                            ArrayList<String> productList = gsonProducts.fromJson(jsonArrayProducts.toString(), new TypeToken<ArrayList<String>>()
                            {}.getType());
                            MyOrdersDataObj.setProductsList(productList);
                        }

                        if(!myOrderIndiOb.isNull("order_start_time"))
                        {
                            // The acceptance time is filled from order_start_time, the same value
                            // stored as the start time above.
                            MyOrdersDataObj.setOnline_order_acceptance_time(myOrderIndiOb.getString("order_start_time"));
                        }
                        if(!myOrderIndiOb.isNull("online_order_ready_time"))
                        {
                            MyOrdersDataObj.setOnline_order_ready_time(myOrderIndiOb.getString("online_order_ready_time"));
                        }
                        if(!myOrderIndiOb.isNull("online_order_rejected_time"))
                        {
                            MyOrdersDataObj.setOnline_order_rejected_time(myOrderIndiOb.getString("online_order_rejected_time"));
                        }
                        if(!myOrderIndiOb.isNull("online_order_rejection_reason"))
                        {
                            MyOrdersDataObj.setOnline_order_rejection_reason(myOrderIndiOb.getString("online_order_rejection_reason"));
                        }
                        if(!myOrderIndiOb.isNull("online_order_status"))
                        {
                            MyOrdersDataObj.setOnline_order_status(myOrderIndiOb.getString("online_order_status"));
                        }
                        if(!myOrderIndiOb.isNull("product_info"))
                        {
                            // product_info must be a JSON array; Gson maps each element onto
                            // OrderProducts, which OrderDetailsFragment later lists.
                            JSONArray product_info= myOrderIndiOb.getJSONArray("product_info");
                            String json=product_info.toString();
                            Gson gson = new Gson();
                            ArrayList<OrderProducts> orderProductsArrayList = gson.fromJson(json, new TypeToken<ArrayList<OrderProducts>>()
                            {}.getType());
                            MyOrdersDataObj.setOrderProductsArrayList(orderProductsArrayList);
                        }
                        // This tag decides which tab shows the order, since the filters compare it
                        // with OrderStatusArray.getStatus() by exact string equality.
                        MyOrdersDataObj.setOrder_status("Current Orders");
                        ordersDataArrayList.add(MyOrdersDataObj);

                    }
                    // Past orders go through the same mapping and are only tagged "Past Orders".
                    // They are added after all active ones, so the cache keeps that order.
                    for(int i=0;i<past_order.length();i++)
                    {
                        JSONObject myOrderIndiOb=past_order.getJSONObject(i);
                        MyOrdersData MyOrdersDataObj=new MyOrdersData();
                        if(!myOrderIndiOb.isNull("order_id"))
                        {
                            MyOrdersDataObj.setOrder_id(myOrderIndiOb.getString("order_id"));
                        }
                        MyOrdersDataObj.setBranch(myOrderIndiOb.getString("branch"));
                        MyOrdersDataObj.setTotal_sale(myOrderIndiOb.getString("total_sale"));
                        if(!myOrderIndiOb.isNull("order_start_time")) {
                            MyOrdersDataObj.setOrder_start_time(myOrderIndiOb.getString("order_start_time"));
                        }
                        MyOrdersDataObj.setOrder_complete_time(myOrderIndiOb.getString("order_complete_time"));

                        MyOrdersDataObj.productsList=new ArrayList<>();
                        if(!myOrderIndiOb.isNull("products"))
                        {
                            String json=myOrderIndiOb.getString("products");
                            JSONArray jsonArrayProducts =new JSONArray(json);
                            Gson gsonProducts = new Gson();
                            ArrayList<String> productList = gsonProducts.fromJson(jsonArrayProducts.toString(), new TypeToken<ArrayList<String>>()
                            {}.getType());
                            MyOrdersDataObj.setProductsList(productList);
                        }

                        if(!myOrderIndiOb.isNull("order_start_time"))
                        {
                            MyOrdersDataObj.setOnline_order_acceptance_time(myOrderIndiOb.getString("order_start_time"));
                        }
                        if(!myOrderIndiOb.isNull("online_order_ready_time"))
                        {
                            MyOrdersDataObj.setOnline_order_ready_time(myOrderIndiOb.getString("online_order_ready_time"));
                        }
                        if(!myOrderIndiOb.isNull("online_order_rejected_time"))
                        {
                            MyOrdersDataObj.setOnline_order_rejected_time(myOrderIndiOb.getString("online_order_rejected_time"));
                        }
                        if(!myOrderIndiOb.isNull("online_order_rejection_reason"))
                        {
                            MyOrdersDataObj.setOnline_order_rejection_reason(myOrderIndiOb.getString("online_order_rejection_reason"));
                        }
                        if(!myOrderIndiOb.isNull("online_order_status"))
                        {
                            MyOrdersDataObj.setOnline_order_status(myOrderIndiOb.getString("online_order_status"));
                        }
                        if(!myOrderIndiOb.isNull("product_info"))
                        {
                            JSONArray product_info= myOrderIndiOb.getJSONArray("product_info");
                            String json=product_info.toString();
                            Gson gson = new Gson();
                            ArrayList<OrderProducts> orderProductsArrayList = gson.fromJson(json, new TypeToken<ArrayList<OrderProducts>>()
                            {}.getType());
                            MyOrdersDataObj.setOrderProductsArrayList(orderProductsArrayList);
                        }
                        MyOrdersDataObj.setOrder_status("Past Orders");
                        ordersDataArrayList.add(MyOrdersDataObj);

                    }
                    // On JSONException this line is skipped and the catch ends the call as a
                    // failed one.
                    loadingApiDialog.dismiss();
                    // Publishes the new list, replacing the cache that onCreateView, onOrderClick
                    // and getMessage filter.
                    GlobalClass.ordersArrayView=ordersDataArrayList;
                    // If no tab is selected, status stays "" and the list comes out empty unless
                    // an order carries that tag.
                    String status = "";
                    for(OrderStatusArray orderStatusArray:orderStatusArrayArrayList)
                    {
                        if(orderStatusArray.isSelected())
                        {
                            status=orderStatusArray.getStatus();
                            break;
                        }
                    }
                    // A new list is built here, and myOrdersLayout below wraps it in a new adapter
                    // and sets the empty-state views.
                    myOrdersDataArrayList=new ArrayList<>();
                    for(MyOrdersData myOrdersData:GlobalClass.ordersArrayView)
                    {
                        if(myOrdersData.getOrder_status().equals(status))
                        {
                            myOrdersDataArrayList.add(myOrdersData);
                        }
                    }
                    myOrdersLayout();
                    OrderSwipeRefresh.setRefreshing(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors go through onFailure, so the dialog is dismissed and the
                    // spinner stopped just as for a network error.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                // Once the fragment is detached there is no activity to show the error on.
                if(getActivity()!=null) {
                    showErrorDialog();
                }
                OrderSwipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; the subscriber below is not sticky, so a CartToOrder
        // event posted while this fragment is paused never reaches it.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Handles a CartToOrder event from the bus. It selects the first tab, lists the cached
     * "Current Orders" orders and, when the event text is "Cart To Order", shows the order-placed
     * dialog. get(0) throws if the tab list is empty.
     */
    @Subscribe
    public void getMessage(Events.CartToOrder cartToOrder)
    {
       for(OrderStatusArray orderStatusArray:orderStatusArrayArrayList)
       {
           orderStatusArray.setSelected(false);
       }
       orderStatusArrayArrayList.get(0).setSelected(true);
       // Passes the changed selected flags to the tab adapter.
       orderStatusAdapter.setData(orderStatusArrayArrayList);
       myOrdersDataArrayList=new ArrayList<>();

        // Filters the cached GlobalClass.ordersArrayView; no network request is made here.
        for(MyOrdersData myOrdersData:GlobalClass.ordersArrayView)
        {
            if(myOrdersData.getOrder_status().equals("Current Orders"))
            {
                myOrdersDataArrayList.add(myOrdersData);
            }
        }
        myOrdersLayout();
       if(cartToOrder.getCartToOrder().equals("Cart To Order"))
       {
           orderPlacedDialog();
       }


    }

    /**
     * Shows a full-width dialog anchored at the bottom to confirm the order. For takeAway the
     * branch address is appended, for homeDelivery the plain sentence is used, and any other type
     * keeps the layout's own text.
     */
    private void orderPlacedDialog() {
        Dialog dialog=new Dialog(getActivity());
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.order_placed_dialog,null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(null);
        TextView order_placedTV = view.findViewById(R.id.order_placedTV);

        if(GlobalClass.orderType.getType().equals("homeDelivery"))
        {
            order_placedTV.setText("You've successfully placed your order.");
        }
        else if(GlobalClass.orderType.getType().equals("takeAway"))
        {
            order_placedTV.setText("You've successfully placed your order. "+ GlobalClass.branchData.getAddress());
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Returns before sizing and showing the dialog if the fragment is detached, because the
        // window manager comes from the activity.
        if(getActivity()==null) return;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // The animation style is set before show, so the dialog's entry uses it.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Wraps myOrdersDataArrayList in a new adapter, and shows the empty-state image and text when
     * that list is empty or the user is type 3.
     */
    private void myOrdersLayout() {
        if(myOrdersDataArrayList.size()==0 || UserHelper.getCurrentUser().getType()==3)
        {
            empty_orders_image.setVisibility(View.VISIBLE);
            empty_orders_text.setVisibility(View.VISIBLE);
        }
        else {
            empty_orders_image.setVisibility(View.GONE);
            empty_orders_text.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        my_order_list.setLayoutManager(linearLayoutManager);
        my_order_list.setItemAnimator(new DefaultItemAnimator());
        myOrdersAdapter=new MyOrdersAdapter(getActivity(), myOrdersDataArrayList);
        // The adapter reports row taps to onOrderDetailsClick through this field.
        myOrdersAdapter.orderDetailsClick=this;
        my_order_list.setAdapter(myOrdersAdapter);
        myOrdersAdapter.notifyDataSetChanged();
    }

    /**
     * Selects the first tab when any exist, then binds the tabs in a two-column grid with this
     * fragment as click listener.
     */
    private void orderStatusLayout() {
        if(orderStatusArrayArrayList.size()>0)
        {
            for(OrderStatusArray orderStatusArray:orderStatusArrayArrayList)
            {
                orderStatusArray.setSelected(false);
            }
            orderStatusArrayArrayList.get(0).setSelected(true);
        }

        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        order_status_list.setLayoutManager(gridLayoutManager);
        order_status_list.setItemAnimator(new DefaultItemAnimator());
        orderStatusAdapter = new OrderStatusAdapter(getActivity(), orderStatusArrayArrayList,this);
        order_status_list.setAdapter(orderStatusAdapter);
        orderStatusAdapter.notifyDataSetChanged();

    }

    /**
     * Marks only the tapped tab as selected and filters the cache by its status string. It then
     * updates the existing adapter rather than building a new one, so myOrdersLayout must have run
     * first. A tab whose status is "Past Orders" keeps only orders tagged "Past Orders".
     */
    @Override
    public void onOrderClick(OrderStatusArray orderStatusArray, int pos) {
        for(OrderStatusArray orderStatusArray1:orderStatusArrayArrayList)
        {
            orderStatusArray1.setSelected(false);
        }
        orderStatusArray.setSelected(true);
        orderStatusAdapter.setData(orderStatusArrayArrayList);
        myOrdersDataArrayList=new ArrayList<>();
        for(MyOrdersData myOrdersData:GlobalClass.ordersArrayView)
        {
            if(myOrdersData.getOrder_status().equals(orderStatusArray.getStatus()))
            {
                myOrdersDataArrayList.add(myOrdersData);
            }
        }
        if(myOrdersDataArrayList.size()==0)
        {
            empty_orders_image.setVisibility(View.VISIBLE);
            empty_orders_text.setVisibility(View.VISIBLE);
        }
        else {
            empty_orders_image.setVisibility(View.GONE);
            empty_orders_text.setVisibility(View.GONE);
        }
        myOrdersAdapter.setData(myOrdersDataArrayList);
    }

    @Override
    public void onOrderDetailsClick(MyOrdersData myOrdersData, int pos) {
        // Passes the tapped order as a Serializable under "Product", the key OrderDetailsFragment
        // reads. add, unlike replace, keeps this fragment's view underneath, and the back-stack
        // entry lets back or the details screen's pop remove it.
        OrderDetailsFragment orderDetailsFragment=new OrderDetailsFragment();
        Bundle bd=new Bundle();
        bd.putSerializable("Product",myOrdersData);
        orderDetailsFragment.setArguments(bd);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, orderDetailsFragment).addToBackStack(null).commit();

    }
    /**
     * Shows a blocking loading dialog half the screen wide, which both getAllUserOrders callbacks
     * dismiss.
     */
    private void loadingApiDialog() {
        loadingApiDialog=new Dialog(getActivity());
        loadingApiDialog.setCancelable(false);
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog,null);
        loadingApiDialog.setContentView(view);
        loadingApiDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height= displayMetrics.heightPixels;
        int width=displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams=loadingApiDialog.getWindow().getAttributes();
        layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;
        // Integer division runs first, so a 1080-pixel width gives 1080/100 = 10, times 50 = 500,
        // not 540.
        layoutParams.width=width/100*50;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        loadingApiDialog.getWindow().setAttributes(layoutParams);
        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);
    }
    /**
     * Shows a non-cancelable error dialog, 90% of the screen wide, that closes only through its OK
     * button.
     */
    private void showErrorDialog() {
        Dialog errorDialog =new Dialog(getActivity());
        errorDialog.setCancelable(false);
        View view= LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.error_dialog,null);
        errorDialog.setContentView(view);
        errorDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        Button OKBTN=view.findViewById(R.id.ok_btn);
        OKBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
            }
        });
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height= displayMetrics.heightPixels;
        int width=displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams=errorDialog.getWindow().getAttributes();
        layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;
        // Same integer arithmetic: a 1080-pixel width gives 10 * 90 = 900.
        layoutParams.width=width/100*90;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        errorDialog.getWindow().setAttributes(layoutParams);
        errorDialog.show();
        errorDialog.setCancelable(false);
    }
}
