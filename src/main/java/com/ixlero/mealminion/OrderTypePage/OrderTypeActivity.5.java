package com.ixlero.mealminion.OrderTypePage;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Branches.BranchData;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersAdapter;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderStatusAdapter;
import com.ixlero.mealminion.Order.OrderStatusArray;
import com.ixlero.mealminion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTypeActivity extends AppCompatActivity implements OrderClick, OnMapReadyCallback, AdressAdapter.AddressClick, com.ixlero.mealminion.Order.OrderClick {

    RecyclerView order_status_list;
    RecyclerView my_order_list;
    OrderStatusAdapter orderStatusAdapter;
    ArrayList<OrderStatusArray> orderStatusArrayArrayList = new ArrayList<>();
    ArrayList<MyOrdersData> myOrdersDataArrayList = new ArrayList<>();
    MyOrdersAdapter myOrdersAdapter;
    SwipeRefreshLayout OrderSwipeRefresh;
    ImageView no_order_found_iv;
    TextView order_found_tv;
    Dialog loadingApiDialog;
    Dialog mapDialog;
    MapView mMapView;
    TextView continue_btn;
    String address, zipcode;


    /**
     * Loads the user's orders, stores the full list in GlobalClass.ordersArrayView and shows only
     * those whose status matches the selected status tab.
     */
    private void getOrders() {

        loadingApiDialog();
        Call<JsonElement> user_orders_call = ApiClient.getClient().allUserOrders(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getEmail(), "Android");
        user_orders_call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    loadingApiDialog.dismiss();
                    OrderSwipeRefresh.setRefreshing(false);
                    // A null body makes requireNonNull throw. The catch below swallows it, so the
                    // loading dialog and the refresh spinner are already cleared but the list is
                    // left as it was.
                    GlobalClass.ordersArrayView = parseOrders(Objects.requireNonNull(response.body()).toString());

                    // Stays empty when no tab is selected, so only orders with an empty status
                    // would match.
                    String order_status = "";
                    for (OrderStatusArray orderStatusArray : orderStatusArrayArrayList) {
                        if (orderStatusArray.isSelected()) {
                            order_status = orderStatusArray.getStatus();
                            break;
                        }
                    }
                    // A new list is built on each response, so a new adapter is attached in
                    // myOrdersLayout instead of updating the old one.
                    myOrdersDataArrayList = new ArrayList<>();
                    for (MyOrdersData myOrdersData : GlobalClass.ordersArrayView) {
                        if (myOrdersData.getOrder_status().equals(order_status)) {
                            myOrdersDataArrayList.add(myOrdersData);
                        }

                    }
                    myOrdersLayout();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                OrderSwipeRefresh.setRefreshing(false);
                showErrorDialog();


            }
        });

    }

    /**
     * Clears every selection and selects the first status so that exactly one tab is active. An
     * empty list keeps no selection, and getOrders then filters on "".
     */
    private void orderStatusLayout() {

        if (orderStatusArrayArrayList.size() > 0) {
            for (OrderStatusArray orderStatusArray : orderStatusArrayArrayList) {
                orderStatusArray.setSelected(false);
            }
            orderStatusArrayArrayList.get(0).setSelected(true);
        }

        final GridLayoutManager recycle_grid = new GridLayoutManager(getApplicationContext(), 2);
        order_status_list.setLayoutManager(recycle_grid);
        order_status_list.setItemAnimator(new DefaultItemAnimator());
        orderStatusAdapter = new OrderStatusAdapter(getApplicationContext(), orderStatusArrayArrayList, this);
        order_status_list.setAdapter(orderStatusAdapter);
        orderStatusAdapter.notifyDataSetChanged();


    }

    private void myOrdersLayout() {

        // Shows the empty-state image and text only when the filtered list has no orders.
        if (myOrdersDataArrayList.size() == 0) {
            no_order_found_iv.setVisibility(View.VISIBLE);
            order_found_tv.setVisibility(View.VISIBLE);
        } else {
            no_order_found_iv.setVisibility(View.GONE);
            order_found_tv.setVisibility(View.GONE);

        }
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        my_order_list.setLayoutManager(mLayoutManager1);
        my_order_list.setItemAnimator(new DefaultItemAnimator());
        myOrdersAdapter = new MyOrdersAdapter(getApplicationContext(), myOrdersDataArrayList);
        my_order_list.setAdapter(myOrdersAdapter);
        myOrdersAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the map dialog. Continue resolves the picked point to an address and finds the first
     * branch that delivers there.
     */
    private void mapDialog() {
        mapDialog = new Dialog(OrderTypeActivity.this);
        // Not cancelable while the map is set up; it is made cancelable again after show().
        mapDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.map_layout, null);

        mapDialog.setContentView(view);
        mapDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        mMapView = mapDialog.findViewById(R.id.map);
        MapsInitializer.initialize(this);
        // A MapView inside a Dialog gets no activity lifecycle, so onCreate and onResume are
        // forwarded by hand.
        mMapView.onCreate(mapDialog.onSaveInstanceState());
        mMapView.onResume();
        mMapView.getMapAsync(this);
        continue_btn = view.findViewById(R.id.continue_btn);

        continue_btn.setOnClickListener(v -> {
            // Only positive latitude and longitude are accepted. Zero or negative values do
            // nothing, and the dialog stays open.
            if (GlobalClass.latitude > 0 && GlobalClass.longitude > 0) {

                boolean delivery = false;
                Geocoder geocoder;
                List<Address> addresses = null;
                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    // Asks for at most one result. On IOException or an empty result, address and
                    // zipcode keep their previous values.
                    addresses = geocoder.getFromLocation(GlobalClass.latitude, GlobalClass.longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0).getAddressLine(0);
                        zipcode = addresses.get(0).getPostalCode();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                ArrayList<BranchData> available_branches = new ArrayList<>();
                // Keeps branches listed in the delivery availability data, in the order of
                // GlobalClass.branchDataArrayList. The inner break adds each branch at most once.
                for (BranchData branchData : GlobalClass.branchDataArrayList) {

                    for (String branch_id : GlobalClass.parentOrderType.getAvailabilityData().getDelivery_branches()) {
                        if (branch_id.equals(branchData.getSync_id())) {
                            available_branches.add(branchData);
                            break;
                        }
                    }

                }
                // The first branch in that order with a matching zone wins. The labeled break
                // stops all loops so the globals are set only once.
                outerLoop:
                for (BranchData branchData : available_branches) {
                    for (DeliveryZone deliveryZone : GlobalClass.parentOrderType.getAppSettings().getDeliveryZoneArrayList()) {
                        if (branchData.getSync_id().equals(deliveryZone.getBranch_id())) {
                            if (deliveryZone.getDelivery_type().equals("delivery_zone")) {
                                if (deliveryZone.getZoneDataArrayList().size() > 0) {
                                    for (ZoneData zoneData : deliveryZone.getZoneDataArrayList()) {
                                        // Only the first coordinate set of each zone is tested
                                        // against the chosen point.
                                        if (GlobalClass.checkLatLong(zoneData.getZoneCoordinatesArrayList().get(0).getLatLongDataArrayList(), GlobalClass.latitude, GlobalClass.longitude)) {
                                            delivery = true;
                                            GlobalClass.branchData = branchData;
                                            GlobalClass.deliveryFees = deliveryZone.getDelivery_fees();
                                            break outerLoop;
                                        }
                                    }
                                }

                            } else if (deliveryZone.getDelivery_type().equals("radius")) {
                                double distance, temp_distance;
                                String unit = deliveryZone.getUnit();
                                // Metres per unit: "K" gives 1000 per kilometre, "N" gives
                                // 1851.999 per nautical mile, and anything else is treated as
                                // miles at 1609.344.
                                switch (unit) {
                                    case "K":
                                        temp_distance = 1000;
                                        break;
                                    case "N":
                                        temp_distance = 1851.999;
                                        break;
                                    default:
                                        temp_distance = 1609.344;
                                        break;
                                }
                                // Branch coordinates and the radius are strings; a non-numeric
                                // value throws NumberFormatException here.
                                double latitude_branch = Double.parseDouble(branchData.getLatitude());
                                double longitude_branch = Double.parseDouble(branchData.getLongitude());
                                float[] results = new float[1];
                                Location.distanceBetween(GlobalClass.latitude, GlobalClass.longitude, latitude_branch, longitude_branch, results);

                                // distanceBetween returns metres, so this converts to the zone's
                                // unit. For example, 3218.688 m / 1609.344 = 2 miles, checked
                                // against the radius.
                                distance = results[0] / temp_distance;
                                double radius = Double.parseDouble(deliveryZone.getRadius());
                                if (distance <= radius) {
                                    delivery = true;
                                    GlobalClass.branchData = branchData;
                                    GlobalClass.deliveryUnit = deliveryZone.getUnit();
                                    GlobalClass.deliveryFees = deliveryZone.getDelivery_fees();
                                    GlobalClass.deliveryDistance = distance;
                                    break outerLoop;
                                }
                            }
                        }
                    }
                }
                // Branch timings are built only when a delivering branch was found. Either way the
                // map dialog is then dismissed.
                if (delivery) {
                    setBranchTimingDetails();
                } else {
                    showNotDelivery("Home Delivery", "Sorry! home delivery is not available for the given address. Please change address location or order type. Thank you.");
                }
                mapDialog.dismiss();

            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = mapDialog.getWindow().getAttributes();
        // Integer division happens before the multiply, so the size is truncated. For example,
        // 2340 px gives 2340/100*75 = 23*75 = 1725, not 1755.
        layoutParams.height = height / 100 * 75;
        layoutParams.width = width / 100 * 90;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        mapDialog.getWindow().setAttributes(layoutParams);

        mapDialog.show();
        mapDialog.setCancelable(true);


    }

    /**
     * Shows a dismissable message dialog at 80% of the screen width with height fitted to its
     * text.
     */
    private void showNotDelivery(String info, String errorMessage) {


        final Dialog dialog = new Dialog(OrderTypeActivity.this);

        View view = LayoutInflater.from(OrderTypeActivity.this).inflate(R.layout.branch_close_layout, null);

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(null);

        TextView dismiss_btn = view.findViewById(R.id.ok_button);
        TextView info_tv = view.findViewById(R.id.info_tv);
        TextView message_tv = view.findViewById(R.id.message_tv);
        info_tv.setText(info);
        message_tv.setText(errorMessage);
        dismiss_btn.setOnClickListener(v -> dialog.dismiss());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = width / 100 * 80;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();


    }

    /**
     * Copies the chosen branch's timing data, then builds branch_timingArray in display order:
     * grouped days, single days, closed days. Finally it filters payment options for that branch.
     */
    private void setBranchTimingDetails() {

        for (TimingParentData timingParentData : GlobalClass.parentOrderType.timingParentDataArrayList) {
            if (GlobalClass.branchData.getSync_id().equals(timingParentData.getBranch_id())) {

                // ArrayList.clone gives a separate list, so removing closed days below leaves
                // timingParentData's list untouched. The BranchTimings objects themselves are
                // shared.
                GlobalClass.branchData.setBranchTimingsArrayList((ArrayList<BranchTimings>) timingParentData.getTimingChildData().getBranchTimingsArrayList().clone());
                GlobalClass.branchData.setHoliday(timingParentData.getHoliday());
                GlobalClass.branchData.setDineInMinimumOrder(timingParentData.getTimingChildData().getDineInMinimumOrder());
                GlobalClass.branchData.setDineInRestrictTime(timingParentData.getTimingChildData().getDineInRestrictTime());
                GlobalClass.branchData.setTakeAwayMinimumOrder(timingParentData.getTimingChildData().getTakeAwayMinimumOrder());
                GlobalClass.branchData.setTakeAwayRestrictTime(timingParentData.getTimingChildData().getTakeAwayRestrictTime());
                GlobalClass.branchData.setDeliveryMinimumOrder(timingParentData.getTimingChildData().getDeliveryMinimumOrder());
                GlobalClass.branchData.setDeliveryRestrictTime(timingParentData.getTimingChildData().getDeliveryRestrictTime());
                GlobalClass.branchData.setReservationMinimumOrder(timingParentData.getTimingChildData().getReservationMinimumOrder());
                GlobalClass.branchData.setReservationRestrictTime(timingParentData.getTimingChildData().getReservationRestrictTime());

                break;
            }
        }
        GlobalClass.branchData.branch_timingArray = new ArrayList<>();
        // Iterates a copy because removing from the list being iterated would throw
        // ConcurrentModificationException.
        ArrayList<BranchTimings> branchTimings = (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone();//Closed
        for (BranchTimings parent : branchTimings) {
            // A day with both open and close times empty counts as closed and moves to the close
            // array.
            if (parent.getRestuarantOpenTime().isEmpty() && parent.getRestuarantCloseTime().isEmpty()) {
                GlobalClass.branchData.getCloseArray().add(parent);
                GlobalClass.branchData.getBranchTimingsArrayList().remove(parent);
            }


        }// Grouped
        //Singles

        ArrayList<BranchTimings> singles = (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone();
        // Entry i joins the grouped array when it has the same open and close time as an entry
        // later in the inner range. The contains check keeps it from being added twice.
        for (int i = 0; i < GlobalClass.branchData.getBranchTimingsArrayList().size() - 1; i++) {

            for (int j = 0; j < GlobalClass.branchData.getBranchTimingsArrayList().size() - i - 1; j++) {

                if (GlobalClass.branchData.getBranchTimingsArrayList().get(i).getRestuarantOpenTime().equals(GlobalClass.branchData.getBranchTimingsArrayList().get(j + 1).getRestuarantOpenTime()) && GlobalClass.branchData.getBranchTimingsArrayList().get(i).getRestuarantCloseTime().equals(GlobalClass.branchData.getBranchTimingsArrayList().get(j + 1).getRestuarantCloseTime())) {
                    if (!GlobalClass.branchData.getGroupedArray().contains(GlobalClass.branchData.getBranchTimingsArrayList().get(i))) {
                        GlobalClass.branchData.getGroupedArray().add(GlobalClass.branchData.getBranchTimingsArrayList().get(i));
                        singles.remove(GlobalClass.branchData.getBranchTimingsArrayList().get(i));
                    }

                }

            }

        }
        // Removals go to a copy so the loop over singles is not modified while iterating.
        ArrayList<BranchTimings> temp_singles = (ArrayList<BranchTimings>) singles.clone();
        if (singles.size() > 0 && GlobalClass.branchData.getGroupedArray().size() > 0) {
            for (BranchTimings parent : singles) {
                // Singles with the same hours as the first grouped day are moved into the group.
                if (parent.getRestuarantOpenTime().equals(GlobalClass.branchData.getGroupedArray().get(0).getRestuarantOpenTime()) && parent.getRestuarantCloseTime().equals(GlobalClass.branchData.getGroupedArray().get(0).getRestuarantCloseTime())) {

                    GlobalClass.branchData.getGroupedArray().add(parent);
                    temp_singles.remove(parent);
                }
            }

        }
        GlobalClass.branchData.getSingleArray().addAll(temp_singles);

        // Collapses the group into one summary entry using the first entry's hours. After the
        // first pass the list holds one item, so the loop ends. For example, Mon..Fri becomes "Mon
        // to Fri".
        for (int i = 0; i < GlobalClass.branchData.getGroupedArray().size(); i++) {
            if (GlobalClass.branchData.getGroupedArray().size() == 1) {
                BranchTimings branchTimings1 = new BranchTimings();
                branchTimings1.setDayName((GlobalClass.branchData.getGroupedArray().get(0)).getDayAbbreviation());
                branchTimings1.setRestuarantOpenTime(GlobalClass.branchData.getGroupedArray().get(i).getRestuarantOpenTime());
                branchTimings1.setRestuarantCloseTime(GlobalClass.branchData.getGroupedArray().get(i).getRestuarantCloseTime());
                GlobalClass.branchData.getGroupedArray().removeAll(GlobalClass.branchData.getGroupedArray());
                GlobalClass.branchData.getGroupedArray().add(branchTimings1);

            } else {


                BranchTimings branchTimings1 = new BranchTimings();
                branchTimings1.setDayName((GlobalClass.branchData.getGroupedArray().get(0)).getDayAbbreviation() + " to " + (GlobalClass.branchData.getGroupedArray().get(GlobalClass.branchData.getGroupedArray().size() - 1)).getDayAbbreviation());
                branchTimings1.setRestuarantOpenTime(GlobalClass.branchData.getGroupedArray().get(i).getRestuarantOpenTime());
                branchTimings1.setRestuarantCloseTime(GlobalClass.branchData.getGroupedArray().get(i).getRestuarantCloseTime());
                GlobalClass.branchData.getGroupedArray().removeAll(GlobalClass.branchData.getGroupedArray());
                GlobalClass.branchData.getGroupedArray().add(branchTimings1);


            }
        }

        String holiday_string = "";
        // Closed days collapse the same way. One day is shown alone, marked "Closed".
        for (int i = 0; i < GlobalClass.branchData.getCloseArray().size(); i++) {
            if (GlobalClass.branchData.getCloseArray().size() == 1) {
                BranchTimings branchTimings1 = new BranchTimings();
                branchTimings1.setDayName((GlobalClass.branchData.getCloseArray().get(0)).getDayAbbreviation());
                branchTimings1.setRestuarantOpenTime("Closed");
                branchTimings1.setRestuarantCloseTime("Closed");
                GlobalClass.branchData.getCloseArray().removeAll(GlobalClass.branchData.getCloseArray());
                GlobalClass.branchData.getCloseArray().add(branchTimings1);
            } else {

                // With more than one holiday, the closed days are listed with commas, as
                // "Sat,Sun". Otherwise a "first to last" range is used.
                if (GlobalClass.branchData.getHoliday().size() > 1) {
                    if (i == GlobalClass.branchData.getCloseArray().size() - 1) {
                        holiday_string = holiday_string + (GlobalClass.branchData.getCloseArray()).get(i).getDayAbbreviation();
                    } else {
                        holiday_string = holiday_string + (GlobalClass.branchData.getCloseArray()).get(i).getDayAbbreviation() + ",";
                    }
                }

                // The summary entry is written only on the last index, after the comma list is
                // complete.
                if (i == GlobalClass.branchData.getCloseArray().size() - 1) {


                    BranchTimings branchTimings1 = new BranchTimings();
                    if (!holiday_string.isEmpty()) {
                        branchTimings1.setDayName(holiday_string);
                    } else {
                        branchTimings1.setDayName((GlobalClass.branchData.getCloseArray().get(0)).getDayAbbreviation() + " to " + (GlobalClass.branchData.getCloseArray().get(GlobalClass.branchData.getCloseArray().size() - 1)).getDayAbbreviation());
                    }

                    branchTimings1.setRestuarantCloseTime("Closed");
                    branchTimings1.setRestuarantOpenTime("Closed");
                    GlobalClass.branchData.getCloseArray().removeAll(GlobalClass.branchData.getCloseArray());
                    GlobalClass.branchData.getCloseArray().add(branchTimings1);

                }
            }
        }

        // This order sets the display: grouped hours, then single days, then closed days.
        GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getGroupedArray());
        GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getSingleArray());
        GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getCloseArray());

        GlobalClass.branchData.paymentOptionsArrayList = new ArrayList<>();
        for (PaymentOptions paymentOptions : GlobalClass.parentOrderType.getPaymentOptionsArrayList()) {
            // A payment option is kept only when its branch list names this branch; an empty
            // branch list excludes it.
            if (paymentOptions.getBranches().size() > 0) {
                for (String branch_id : paymentOptions.getBranches()) {
                    if (branch_id.equals(GlobalClass.branchData.getSync_id())) {
                        GlobalClass.branchData.getPaymentOptionsArrayList().add(paymentOptions);

                    }
                }


            }
        }

        // Moves on to the address details only after the branch data above is complete.
        addressInfoDialog();
    }

}
