package com.ixlero.mealminion.OrderTypePage;
import android.app.Dialog;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Branches.BranchData;
import com.ixlero.mealminion.Branches.InfoObject;
import com.ixlero.mealminion.Branches.RecieptSettings;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersAdapter;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderStatusAdapter;
import com.ixlero.mealminion.Order.OrderStatusArray;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTypeActivity extends AppCompatActivity implements OrderClick, OnMapReadyCallback, AdressAdapter.AddressClick, com.ixlero.mealminion.Order.OrderClick {


    Dialog loadingApiDialog;
    ArrayList<OrderStatusArray> orderStatusArrayArrayList = new ArrayList<>();
    OrderStatusAdapter orderStatusAdapter;
    RecyclerView my_order_list;

    MyOrdersAdapter myOrdersAdapter;

    ArrayList<MyOrdersData> myOrdersDataArrayList = new ArrayList<>();
    ImageView no_order_found_iv;
    TextView order_found_tv;
    boolean isEmpty;

    @Subscribe
    public void getMessage(Events.SelectHomeTab object) {

    }

    Dialog delivery_address;

    @Override
    public void onAddressCLick(final AddressData addressData, int pos) {
        // Only one address stays selected: all flags are cleared before the tapped one is set.
        for (AddressData address : GlobalClass.addressDataArrayList) {
            address.setSelected(false);
        }
        addressData.setSelected(true);
        adressAdapter.setData(GlobalClass.addressDataArrayList);
        // The branch lookup runs 400 ms after the tap, on the main thread, after the adapter has
        // been refreshed with the new selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Double.valueOf throws NumberFormatException if the stored latitude or longitude
                // is not numeric.
                GlobalClass.latitude = Double.valueOf(addressData.getLatitude());
                GlobalClass.longitude = Double.valueOf(addressData.getLongitude());
                address = addressData.getStreet_address_1();
                GlobalClass.addressInformation = addressData.getStreet_address_1();
                GlobalClass.optionalAddress = addressData.getStreet_address_2();
                city = addressData.getCity();
                GlobalClass.city_id = addressData.getCity_id();
                zipcode = addressData.getZip_code();
                loadingApiDialog();

                // Keeps only branches whose sync id appears in the delivery branch list; the inner
                // break stops a branch from being added twice when its id is listed more than
                // once.
                ArrayList<BranchData> branch_dataList = new ArrayList<>();
                for (BranchData branch : GlobalClass.branchDataArrayList) {
                    for (String delivery_data : GlobalClass.parentOrderType.getAvailabilityData().getDelivery_branches()) {
                        if (delivery_data.equals(branch.getSync_id())) {
                            branch_dataList.add(branch);
                            break;
                        }
                    }
                }
                // the first branch whose delivery zone covers the address is used
                boolean isDeliveryAvailable = false;
                branchSearch:
                for (BranchData branch : branch_dataList) {
                    for (DeliveryZone deliveryZone : GlobalClass.parentOrderType.getAppSettings().getDeliveryZoneArrayList()) {
                        if (branch.getSync_id().equals(deliveryZone.getBranch_id())) {
                            if (deliveryZone.getDelivery_type().equals("delivery_zone")) {
                                // Only the first coordinate set of each zone is tested against the
                                // address.
                                if (deliveryZone.getZoneDataArrayList().size() > 0) {
                                    for (ZoneData zoneData : deliveryZone.getZoneDataArrayList()) {
                                        boolean isMeasured = GlobalClass.checkLatLong(zoneData.getZoneCoordinatesArrayList().get(0).getLatLongDataArrayList(), GlobalClass.latitude, GlobalClass.longitude);
                                        if (isMeasured) {
                                            isDeliveryAvailable = true;
                                            GlobalClass.branchData = branch;
                                            GlobalClass.deliveryFees = deliveryZone.getDelivery_fees();
                                            // The labelled break stops both loops at the first
                                            // match, so branch order in branchDataArrayList
                                            // decides which branch serves the address.
                                            break branchSearch;
                                        }
                                    }
                                }
                            } else if (deliveryZone.getDelivery_type().equals("radius")) {

                                // A unit other than "K" or "N" is treated as miles. For example,
                                // 3218.688 m with unit "M" gives 2.0, which is then compared
                                // against the zone radius in that same unit.
                                String unit = deliveryZone.getUnit();
                                double lat2 = Double.parseDouble(branch.getLatitude());
                                double lon2 = Double.parseDouble(branch.getLongitude());

                                float[] results = new float[1];
                                Location.distanceBetween(GlobalClass.latitude, GlobalClass.longitude, lat2, lon2, results);
                                // metres converted to kilometres, nautical miles or miles
                                double distance = results[0] / (unit.equals("K") ? 1000.0 : unit.equals("N") ? 1851.999 : 1609.344);
                                if (distance <= Double.parseDouble(deliveryZone.getRadius())) {
                                    isDeliveryAvailable = true;
                                    GlobalClass.branchData = branch;
                                    // Unit and distance are stored only for radius matches; a
                                    // polygon match leaves the values from any earlier search in
                                    // place.
                                    GlobalClass.deliveryUnit = deliveryZone.getUnit();
                                    GlobalClass.deliveryFees = deliveryZone.getDelivery_fees();
                                    GlobalClass.deliveryDistance = distance;
                                    break branchSearch;
                                }
                            }
                        }
                    }

                }
                if (isDeliveryAvailable) {
                    // Copies the matching branch's timings and order limits. The list is cloned
                    // because the grouping below removes entries from it.
                    for (TimingParentData timingParentData : GlobalClass.parentOrderType.timingParentDataArrayList) {
                        if (GlobalClass.branchData.getSync_id().equals(timingParentData.getBranch_id())) {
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

                    /*Group branch timings into grouped, single and closed days */
                    GlobalClass.branchData.branch_timingArray = new ArrayList<>();
                    // Iterates over a clone because days with both times empty are removed from
                    // the live list inside the loop; removing from the list being iterated would
                    // throw ConcurrentModificationException.
                    for (BranchTimings branchTimings : (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone()) {
                        if (branchTimings.getRestuarantOpenTime().isEmpty() && branchTimings.getRestuarantCloseTime().isEmpty()) {
                            GlobalClass.branchData.getCloseArray().add(branchTimings);
                            GlobalClass.branchData.getBranchTimingsArrayList().remove(branchTimings);
                        }
                    }
                    ArrayList<BranchTimings> branchTimingsArrayList = (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone();
                    // The pairwise scan marks each entry at index i whose open and close times
                    // match a later entry; the last matching day is never added here, only found
                    // again by the pass below.
                    for (int i = 0; i < GlobalClass.branchData.getBranchTimingsArrayList().size() - 1; i++) {
                        for (int j = 0; j < GlobalClass.branchData.getBranchTimingsArrayList().size() - i - 1; j++) {
                            if (GlobalClass.branchData.getBranchTimingsArrayList().get(i).getRestuarantOpenTime().equals(GlobalClass.branchData.getBranchTimingsArrayList().get(j + 1).getRestuarantOpenTime())
                                    && GlobalClass.branchData.getBranchTimingsArrayList().get(i).getRestuarantCloseTime().equals(GlobalClass.branchData.getBranchTimingsArrayList().get(j + 1).getRestuarantCloseTime())) {
                                if (!GlobalClass.branchData.getGroupedArray().contains(GlobalClass.branchData.getBranchTimingsArrayList().get(i))) {
                                    GlobalClass.branchData.getGroupedArray().add(GlobalClass.branchData.getBranchTimingsArrayList().get(i));
                                    branchTimingsArrayList.remove(GlobalClass.branchData.getBranchTimingsArrayList().get(i));
                                }
                            }
                        }
                    }


                    // Entries left in branchTimingsArrayList that share the first grouped entry's
                    // hours join the grouped list; everything else ends up in the single list.
                    // Only hours equal to groupedArray.get(0) count, so a second set of shared
                    // hours is treated as single days.
                    ArrayList<BranchTimings> filterList = (ArrayList<BranchTimings>) branchTimingsArrayList.clone();
                    if (branchTimingsArrayList.size() > 0 && GlobalClass.branchData.getGroupedArray().size() > 0) {
                        for (BranchTimings branchTimings : branchTimingsArrayList) {
                            if (branchTimings.getRestuarantOpenTime().equals(GlobalClass.branchData.getGroupedArray().get(0).getRestuarantOpenTime()) && branchTimings.getRestuarantCloseTime().equals(GlobalClass.branchData.getGroupedArray().get(0).getRestuarantCloseTime())) {
                                GlobalClass.branchData.getGroupedArray().add(branchTimings);
                                filterList.remove(branchTimings);
                            }
                        }
                    }
                    GlobalClass.branchData.getSingleArray().addAll(filterList);

                    // The first pass replaces the whole grouped list with one summary entry, so
                    // the list size becomes 1 and the loop ends after one pass. The label runs
                    // from the first to the last grouped day, e.g. "Mon to Fri", with the hours of
                    // the first grouped entry.
                    for (int i = 0; i < GlobalClass.branchData.getGroupedArray().size(); i++) {
                        if (GlobalClass.branchData.getGroupedArray().size() == 1) {
                            BranchTimings branchTimings = new BranchTimings();
                            branchTimings.setDayName(GlobalClass.branchData.getGroupedArray().get(0).getDayAbbreviation());
                            branchTimings.setRestuarantOpenTime(GlobalClass.branchData.getGroupedArray().get(i).getRestuarantOpenTime());
                            branchTimings.setRestuarantCloseTime(GlobalClass.branchData.getGroupedArray().get(i).getRestuarantCloseTime());
                            GlobalClass.branchData.getGroupedArray().removeAll(GlobalClass.branchData.getGroupedArray());
                            GlobalClass.branchData.getGroupedArray().add(branchTimings);

                        } else {
                            BranchTimings branchTimings = new BranchTimings();
                            branchTimings.setDayName(GlobalClass.branchData.getGroupedArray().get(0).getDayAbbreviation() + " to " + GlobalClass.branchData.getGroupedArray().get(GlobalClass.branchData.getGroupedArray().size() - 1).getDayAbbreviation());
                            branchTimings.setRestuarantOpenTime(GlobalClass.branchData.getGroupedArray().get(i).getRestuarantOpenTime());
                            branchTimings.setRestuarantCloseTime(GlobalClass.branchData.getGroupedArray().get(i).getRestuarantCloseTime());
                            GlobalClass.branchData.getGroupedArray().removeAll(GlobalClass.branchData.getGroupedArray());
                            GlobalClass.branchData.getGroupedArray().add(branchTimings);
                        }
                    }
                    String daysClose = "";
                    // With one closed day the list collapses to a single "Closed" entry at once.
                    // With several, the days are joined by commas only when the holiday list has
                    // more than one entry; otherwise the label becomes a range from the first to
                    // the last closed day. The list is rebuilt only on the last index, so the size
                    // checks stay valid until then.
                    for (int j = 0; j < GlobalClass.branchData.getCloseArray().size(); j++) {
                        if (GlobalClass.branchData.getCloseArray().size() == 1) {
                            BranchTimings branchTimings = new BranchTimings();
                            branchTimings.setDayName(GlobalClass.branchData.getCloseArray().get(0).getDayAbbreviation());
                            branchTimings.setRestuarantOpenTime("Closed");
                            branchTimings.setRestuarantCloseTime("Closed");
                            GlobalClass.branchData.getCloseArray().removeAll(GlobalClass.branchData.getCloseArray());
                            GlobalClass.branchData.getCloseArray().add(branchTimings);
                        } else {
                            if (GlobalClass.branchData.getHoliday().size() > 1) {
                                if (j == GlobalClass.branchData.getCloseArray().size() - 1) {
                                    daysClose += GlobalClass.branchData.getCloseArray().get(j).getDayAbbreviation();
                                } else {
                                    daysClose += GlobalClass.branchData.getCloseArray().get(j).getDayAbbreviation() + ",";
                                }
                            }
                            if (j == GlobalClass.branchData.getCloseArray().size() - 1) {
                                BranchTimings branchTimings = new BranchTimings();
                                if (!daysClose.isEmpty()) {
                                    branchTimings.setDayName(daysClose);
                                } else {
                                    branchTimings.setDayName(GlobalClass.branchData.getCloseArray().get(0).getDayAbbreviation() + " to " + GlobalClass.branchData.getCloseArray().get(GlobalClass.branchData.getCloseArray().size() - 1).getDayAbbreviation());
                                }
                                branchTimings.setRestuarantCloseTime("Closed");
                                branchTimings.setRestuarantOpenTime("Closed");
                                GlobalClass.branchData.getCloseArray().removeAll(GlobalClass.branchData.getCloseArray());
                                GlobalClass.branchData.getCloseArray().add(branchTimings);
                            }
                        }

                    }
                    // Display order is grouped days, then single days, then closed days.
                    GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getGroupedArray());
                    GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getSingleArray());
                    GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getCloseArray());

                    // A payment option is attached once for every time the branch id appears in
                    // its branch list.
                    GlobalClass.branchData.paymentOptionsArrayList = new ArrayList<>();
                    for (PaymentOptions paymentOptions : GlobalClass.parentOrderType.paymentOptionsArrayList) {
                        if (paymentOptions.getBranches().size() > 0) {
                            for (String branch_id : paymentOptions.getBranches()) {
                                if (branch_id.equals(GlobalClass.branchData.getSync_id())) {
                                    GlobalClass.branchData.getPaymentOptionsArrayList().add(paymentOptions);
                                }
                            }
                        }
                    }
                    // The loading dialog stays up while branchSettingsApi runs; only the
                    // no-delivery path dismisses it here.
                    branchSettingsApi();
                } else {
                    loadingApiDialog.dismiss();
                    showNotDelivery("Home Delivery", "Sorry! home delivery is not available for the given address. Please change address location or order type. Thank you.");
                }
                // The address dialog is dismissed on both paths.
                delivery_address.dismiss();
            }
        }, 400);
    }

    private void branchSettingsApi() {
        Call<JsonElement> request = ApiClient.getClient().BranchSettings(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), GlobalClass.branchData.getSync_id(), "Android");
        request.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // response.body() is null for non-2xx responses, so toString() would throw here.
                String data = response.body().toString();
                getBranchSettings(data);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Every key is read with getString or getJSONObject, so one missing field throws
     * JSONException. The exception is only printed, which leaves the loading dialog open and skips
     * hitMeuAPi.
     */
    private void getBranchSettings(String branchSettings) {
        BranchData branchData1 = new BranchData();
        try {
            JSONObject jsonObject = new JSONObject(branchSettings);
            branchData1.setBranch_id(jsonObject.getString("branch_id"));
            branchData1.setCurrency(jsonObject.getString("currency"));
            branchData1.setLocation_name(jsonObject.getString("location_name"));
            BranchInformation branchInformation = new BranchInformation();
            JSONObject info = jsonObject.getJSONObject("branch_information");
            branchInformation.setLocation_type(info.getString("location_type"));
            branchInformation.setLocation_number(info.getString("location_number"));
            branchInformation.setCountry(info.getString("country"));
            branchInformation.setState(info.getString("state"));
            branchInformation.setCity(info.getString("city"));
            branchInformation.setZip_code(info.getString("zip_code"));
            branchInformation.setTime_zone(info.getString("time_zone"));
            branchInformation.setCurrency(info.getString("currency"));
            branchInformation.setLocation_code(info.getString("location_code"));
            branchInformation.setAddress(info.getString("address"));
            branchInformation.setCountry_label(info.getString("country_label"));
            branchInformation.setState_label(info.getString("state_label"));
            branchInformation.setCity_label(info.getString("city_label"));
            branchInformation.setPrint_server(info.getString("print_server"));
            branchInformation.setPrint_server_ip(info.getString("print_server_ip"));
            branchData1.setBranchInformation(branchInformation);
            RecieptSettings recieptSettings = new RecieptSettings();
            JSONObject receiptSettings = jsonObject.getJSONObject("receipt_settings");
            InfoObject infoObject = new InfoObject();
            JSONObject infoObj = receiptSettings.getJSONObject("info");
            infoObject.setShow_branch(infoObj.getString("show_branch"));
            infoObject.setShow_address(infoObj.getString("show_address"));
            infoObject.setShow_telephone(infoObj.getString("show_telephone"));
            infoObject.setView_logo(infoObj.getString("view_logo"));
            infoObject.setKitchen_receipt_pay_now(infoObj.getString("kitchen_receipt_pay_now"));
            infoObject.setChoices_addons_kitchen_heading(infoObj.getString("choices_addons_kitchen_heading"));
            infoObject.setDefault_kitchen_receipt(infoObj.getString("default_kitchen_receipt"));
            infoObject.setCollate_kitchen_items(infoObj.getString("collate_kitchen_items"));
            infoObject.setChoices_addons(infoObj.getString("choices_addons"));
            infoObject.setTax_multi_print(infoObj.getString("tax_multi_print"));
            infoObject.setTax_charged(infoObj.getString("tax_charged"));
            infoObject.setShow_deleted_item(infoObj.getString("show_deleted_item"));
            infoObject.setOnline_orders(infoObj.getString("online_orders"));
            infoObject.setAuto_print(infoObj.getString("auto_print"));
            infoObject.setMulti_printer(infoObj.getString("multi_printer"));
            infoObject.setLogo(infoObj.getString("logo"));
            recieptSettings.setInfoObject(infoObject);
            recieptSettings.setText_top(receiptSettings.getString("text_top"));
            recieptSettings.setText_bottom(receiptSettings.getString("text_bottom"));
            branchData1.setRecieptSettings(recieptSettings);

            // Only currency, id, branch information and receipt settings are copied onto the
            // shared branch; the location name parsed above is not.
            GlobalClass.branchData.setCurrency(branchData1.getCurrency());
            GlobalClass.branchData.setBranch_id(branchData1.getBranch_id());
            GlobalClass.branchData.setBranchInformation(branchData1.getBranchInformation());
            GlobalClass.branchData.setRecieptSettings(branchData1.getRecieptSettings());
            hitMeuAPi();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    AdressAdapter adressAdapter;
    String address;
    String city = "";
    String zipcode;

    @Override
    public void onOrderClick(OrderStatusArray orderStatusArray, int pos) {
        // Works like address selection: one status is selected, and the order list is rebuilt from
        // GlobalClass.ordersArrayView to hold only orders with that exact status string.
        for (OrderStatusArray orderStatusArray1 : orderStatusArrayArrayList) {
            orderStatusArray1.setSelected(false);
        }
        orderStatusArray.setSelected(true);
        orderStatusAdapter.setData(orderStatusArrayArrayList);
        myOrdersDataArrayList = new ArrayList<>();
        for (MyOrdersData myOrdersData : GlobalClass.ordersArrayView) {
            if (myOrdersData.getOrder_status().equals(orderStatusArray.getStatus())) {
                myOrdersDataArrayList.add(myOrdersData);
            }
        }
        // An empty result hides the list and shows the no-orders image and text; the adapter still
        // receives the empty list.
        if (myOrdersDataArrayList.size() == 0) {
            no_order_found_iv.setVisibility(View.VISIBLE);
            order_found_tv.setVisibility(View.VISIBLE);
            my_order_list.setVisibility(View.GONE);
        } else {
            no_order_found_iv.setVisibility(View.GONE);
            order_found_tv.setVisibility(View.GONE);
            my_order_list.setVisibility(View.VISIBLE);
        }
        myOrdersAdapter.setData(myOrdersDataArrayList);
    }
}
