package com.ixlero.mealminion.OrderTypePage;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Cart.OtherDetailsData;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.DiscountData;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderProducts;
import com.ixlero.mealminion.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTypeActivity extends AppCompatActivity implements OrderClick, OnMapReadyCallback, AdressAdapter.AddressClick, com.ixlero.mealminion.Order.OrderClick {

    Dialog loadingApiDialog;

    private void hitMeuAPi() {
        ApiClient.getClient().BranchMenu(
                GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),
                GlobalClass.branchData.getSync_id(), "Android", UserHelper.getCurrentUser().getSync_id()
        ).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    JSONObject jsonObjectMenu = new JSONObject(response.body().toString());
                    // The server reports an unknown user with status "1" plus the text
                    // "no_user_found", so both fields are checked. The dialog is dismissed before
                    // logging out, and nothing further runs on this response.
                    if(jsonObjectMenu.getString("status").equals("1") && jsonObjectMenu.getString("text").equals("no_user_found")){
                        loadingApiDialog.dismiss();
                        logout();
                        return;
                    }
                    // The menus are rebuilt from this response before billing is requested.
                    // getBillingDetails appends tax, discount and net payable rows to
                    // GlobalClass.menus, so it must run after this assignment or the rows land on
                    // the old menus.
                    GlobalClass.menus = GlobalClass.generateMenus(response.body().toString());
                    hitBillingAPI();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    private void hitBillingAPI() {

        ApiClient.getClient().Billing(
                GlobalClass.API_KEY, GlobalClass.SECRET_KEY, GlobalClass.branchData.getSync_id(), UserHelper.getAccessToken(), "Android"
        ).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                getBillingDetails(response.body().toString());
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });

    }

    /**
     * This takes the tax list from the billing response and adds it to the menu's billing rows. It
     * then swaps in the user's discount, appends the net payable row and resets coupon state.
     * Finally it decides from holidays and branch timings whether to load orders or show the
     * closed dialog.
     */
    private void getBillingDetails(String string) {

        JSONArray jsonArray = null;

        // The branch counts as closed unless a timing slot for today clears this flag. Any parse
        // failure below therefore leads to the closed dialog.
        Boolean close_flag = true;

        try {
            jsonArray = new JSONArray(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the response is not a JSON array, jsonArray stays null here.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BillingData billingData = new BillingData();

                // "info" holds a nested JSON string rather than an object, so it is parsed a
                // second time.
                String info = jsonObject.getString("info");

                JSONObject jsonObject1 = new JSONObject(info);

                billingData.setStatus(jsonObject1.getString("status"));
                billingData.setAuto_add(jsonObject1.getString("auto_add"));
                billingData.setTax_percentage(jsonObject1.getString("tax_rate"));
                billingData.setTax_rate_both(jsonObject1.getString("tax_rate_both"));
                billingData.setTax_rate_credit(jsonObject1.getString("tax_rate_credit"));
                billingData.setBill_value("");
                billingData.setLabel_value("");
                billingData.setBilling_type("taxes");
                billingData.setPriority_id("30");
                billingData.setPrice_unit("Rs");
                billingData.setTax_name(jsonObject.getString("tax_name"));
                billingData.setBilling_id(jsonObject.getString("sync_id"));
                // The label combines the name and the rate, for example a tax_name "GST" with
                // tax_rate "16" gives "GST @ 16 %".
                billingData.setBilling_name(jsonObject.getString("tax_name") + " @ " + billingData.getTax_percentage() + " %");

                // Each entry that fails to parse is skipped on its own, and the remaining taxes
                // are still added.
                GlobalClass.menus.getBillingDataArrayList().add(billingData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //deleting discount data from menu taxes

        for (int i = 0; i < GlobalClass.menus.getBillingDataArrayList().size(); i++) {

            if(GlobalClass.menus.getBillingDataArrayList().get(i).getBilling_type().equals("discounts")){
                // Only the first "discounts" row is removed. The break also keeps the loop from
                // continuing over indices that shifted after remove.
                GlobalClass.menus.getBillingDataArrayList().remove(GlobalClass.menus.getBillingDataArrayList().get(i));
                break;
            }
        }

        //adding user discounts here

        if(UserHelper.getCurrentUser().getDiscountData() !=  null){
            ArrayList<String> discount_locations = UserHelper.getCurrentUser().getDiscountData().getDiscount_locations();
            DiscountData discountData = UserHelper.getCurrentUser().getDiscountData();
            // One discount row is added for every location entry that equals the current branch. A
            // location listed twice adds the row twice.
            for (String locations: discount_locations) {
                if(locations.equals(GlobalClass.branchData.getSync_id()) && discountData.getStatus().equals("Active")){
                    BillingData billingData1 = new BillingData();
                    billingData1.setBilling_id(discountData.getDiscount_id());
                    billingData1.setBilling_name(discountData.getDiscount_name());
                    billingData1.setBilling_type("discounts");

                    // Percentage discounts carry the rate in tax_percentage and leave bill_value
                    // empty. Fixed discounts do the reverse, putting the amount in bill_value.
                    if(discountData.getDiscount_type().equals("Percentage")){
                        billingData1.setTax_percentage(discountData.getDiscount_amount());
                        billingData1.setBill_value("");
                        billingData1.setBilling_name(discountData.getDiscount_name() + " @ " + billingData1.getTax_percentage() + " %");
                    }else{
                        billingData1.setTax_percentage("");
                        billingData1.setBill_value(discountData.getDiscount_amount());
                    }

                    billingData1.setBill_value_limitizer(discountData.getSale_based());

                    billingData1.setPrice_unit("Rs.");
                    billingData1.setLabel_value("");
                    // Priority "0" for discounts, "30" for taxes and "40" for net payable gives
                    // each billing row type its own priority value.
                    billingData1.setPriority_id("0");

                    GlobalClass.menus.getBillingDataArrayList().add(billingData1);

                }
            }

        }



        // The net payable row is always appended last, after taxes and discounts.
        BillingData billingData = new BillingData();
        billingData.setBilling_id("3");
        billingData.setBilling_name("Net Payable");
        billingData.setTax_percentage("");
        billingData.setBill_value("1130");
        billingData.setLabel_value("");
        billingData.setBilling_type("net_payable");
        billingData.setPriority_id("40");
        billingData.setPrice_unit("Rs.");

        GlobalClass.menus.getBillingDataArrayList().add(billingData);


        //Reseting all the coupon to default value


        GlobalClass.coupon_code = "";
        // Coupon and reward state is cleared here because the billing rows were just rebuilt for
        // this branch.
        GlobalClass.usedRewardPoints = 0;
        GlobalClass.placeRewardPoints = 0;

        for (OtherDetailsData otherDetailsData : GlobalClass.getAddNoteDataArrayList()) {

            // The allowed value on each note entry is cleared as part of the same reset.
            otherDetailsData.setAllowed_value("");
        }


        // The loading dialog is dismissed before the open/closed check. The check itself makes no
        // network call.
        loadingApiDialog.dismiss();

        SimpleDateFormat simpleTimeFormat = null;
        Date currentTime, openingTime, closingTime;

        String dayOfTheWeek = "";
        String toDay = "";
        Date dt = null;

        Boolean flag_holiday = false;

        try {
            simpleTimeFormat = new SimpleDateFormat("HH:mm");

            String dateString = simpleTimeFormat.format(new Date());
            System.out.println(dateString);
            // Formatting to "HH:mm" and parsing back drops the date and seconds. currentTime then
            // compares against the opening and closing times parsed the same way, by hour and
            // minute alone.
            currentTime = simpleTimeFormat.parse(dateString);


            Calendar c = Calendar.getInstance();

            dt = c.getTime();


            // The English locale keeps the day name, for example "Monday", in line with the day
            // names from the server whatever the device language.
            dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(c.getTimeInMillis());

            Log.e("Current Day", dayOfTheWeek);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            toDay = simpleDateFormat.format(c.getTime());
            try {
                // Reparsing "yyyy-MM-dd" truncates dt to midnight. Without that, compareTo would
                // never equal a holiday date parsed from the same pattern.
                dt = simpleDateFormat.parse(toDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            for (String holiday_date : GlobalClass.branchData.getHoliday()) {

                Date date = simpleDateFormat.parse(holiday_date);


                // A holiday date only counts when its weekday matches today and the full date
                // equals today. The break keeps a later non-matching date from resetting the flag.
                if ((dayOfTheWeek.equals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date.getTime())))) {

                    if (dt.compareTo(date) == 0) {
                        flag_holiday = true;
                        break;

                    }

                } else {
                    flag_holiday = false;
                }
            }


            if (!flag_holiday) {


                // Holiday status takes precedence, so timings are only checked on a non-holiday
                // day.
                for (BranchTimings branchTimings : GlobalClass.branchData.getBranchTimingsArrayList()) {

                    if (branchTimings.getDayName().equals(dayOfTheWeek)) {

                        for (DayTimingModel dayTimingModel : branchTimings.getDayTimingModelArrayList()) {

                            Boolean flag = false;

                            // Each day can have several slots. The first slot that contains the
                            // current time opens the branch.
                            openingTime = simpleTimeFormat.parse(dayTimingModel.getOpening());
                            closingTime = simpleTimeFormat.parse(dayTimingModel.getClosing());

                            //Here it starts comparing

                            if (currentTime.before(openingTime)) {
                                // not open yet
                                Log.e("branch1", "closed");
                                flag = false;
                            } else if (currentTime.after(openingTime)) {
                                // already past opening time
                                flag = true;
                                Log.e("branch2", "open");
                            } else if (currentTime.equals(openingTime)) {
                                // This value is equal
                                flag = true;

                                Log.e("branch3", "open");
                            }
                            //end of opening time check

                            //checking if branch is open or close now
                            if (flag) {
                                //branch is open now check that it doesnt close yet.

                                if (currentTime.before(closingTime)) {
                                    //branch is open now
                                    close_flag = false;

                                    Log.e("branch4", "open");
                                    break;


                                } else if (currentTime.after(closingTime)) {
                                    //branch is closed
                                    Log.e("branch5", "closed");
                                } else if (currentTime.equals(closingTime)) {
                                    //show that branch is open
                                    close_flag = false;

                                    Log.e("branch6", "open");

                                    break;
                                }
                            }
                            //end of closing time check


                        }
                        // Only the first timings entry whose day name matches today is examined.
                        break;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (flag_holiday) {
            // The holiday dialog is shown whatever close_flag holds.
            showClosedDialog("Holiday", "This branch is currently closed due to holiday, but you can still look around!");

        } else {

            //Getting all orders for logged in user

            if (!close_flag) {
                getAllUserOrders();
            } else {
                showClosedDialog("Info", "This branch is currently closed, but you can still look around!");
            }
        }

    }

    private void getAllUserOrders() {

        // Users of type 3 get the dashboard with an empty order list and no orders request.
        if (UserHelper.getCurrentUser().getType() == 3) {
            //open dashboard fragment without any order data
            GlobalClass.ordersArrayView = new ArrayList<>();
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new DashboardFragment()).addToBackStack(null).commit();
        } else {
            loadingApiDialog();

            ApiClient.getClient().allUserOrders(
                    GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getEmail(), "Android"
            ).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    try{
                        loadingApiDialog.dismiss();
                        // If parsing fails, the dashboard is not added and the dialog has already
                        // been dismissed.
                        GlobalClass.ordersArrayView = parseOrders(response.body().toString());
                        getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new DashboardFragment()).addToBackStack(null).commit();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    loadingApiDialog.dismiss();
                    showErrorDialog();
                }
            });

        }


    }

    /**
     * Active orders come first, tagged "Current Orders", followed by past orders tagged "Past
     * Orders". A missing section is treated as empty. On a JSON error, the orders parsed so far
     * are returned.
     */
    private ArrayList<MyOrdersData> parseOrders(String responseBody) {


        ArrayList<MyOrdersData> outputlist = new ArrayList<>();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseBody);
            JSONArray active = new JSONArray();
            JSONArray past = new JSONArray();

            if (jsonObject.has("active_orders")) {
                active = jsonObject.getJSONArray("active_orders");
            }

            if (jsonObject.has("past_orders")) {
                past = jsonObject.getJSONArray("past_orders");
            }

            for (int i = 0; i < active.length(); i++) {


                JSONObject jsonObject1 = active.getJSONObject(i);

                MyOrdersData myOrdersData = new MyOrdersData();


                if (!jsonObject1.isNull("order_id")) {
                    myOrdersData.setOrder_id(jsonObject1.getString("order_id"));

                }

                // Unlike the guarded fields, branch, total_sale and order_complete_time are read
                // with getString. A missing key therefore throws and ends parsing.
                myOrdersData.setBranch(jsonObject1.getString("branch"));
                myOrdersData.setTotal_sale(jsonObject1.getString("total_sale"));


                if (!jsonObject1.isNull("order_start_time")) {
                    myOrdersData.setOrder_start_time(jsonObject1.getString("order_start_time"));

                }


                myOrdersData.setOrder_complete_time(jsonObject1.getString("order_complete_time"));
                myOrdersData.productsList = new ArrayList<>();


                if (!jsonObject1.isNull("products")) {

                    // "products" holds a JSON string of an array, so it is parsed again before
                    // Gson turns it into a list of strings.
                    String products = jsonObject1.getString("products");
                    JSONArray productArray = new JSONArray(products);

                    Gson gson = new Gson();
                    myOrdersData.setProductsList((ArrayList<String>) gson.fromJson(productArray.toString(), new TypeToken<ArrayList<String>>() {
                    }.getType()));
                }

                // The acceptance time is filled from order_start_time, not from a separate field.
                if (!jsonObject1.isNull("order_start_time")) {
                    myOrdersData.setOnline_order_acceptance_time(jsonObject1.getString("order_start_time"));
                }

                if (!jsonObject1.isNull("online_order_ready_time")) {
                    myOrdersData.setOnline_order_ready_time(jsonObject1.getString("online_order_ready_time"));
                }

                if (!jsonObject1.isNull("online_order_rejected_time")) {
                    myOrdersData.setOnline_order_rejected_time(jsonObject1.getString("online_order_rejected_time"));
                }

                if (!jsonObject1.isNull("online_order_rejection_reason")) {
                    myOrdersData.setOnline_order_rejection_reason(jsonObject1.getString("online_order_rejection_reason"));
                }

                if (!jsonObject1.isNull("online_order_status")) {
                    myOrdersData.setOnline_order_status(jsonObject1.getString("online_order_status"));
                }

                if (!jsonObject1.isNull("product_info")) {

                    String array = jsonObject1.getJSONArray("product_info").toString();

                    Gson gson = new Gson();
                    myOrdersData.setOrderProductsArrayList(gson.fromJson(array, new TypeToken<ArrayList<OrderProducts>>() {
                    }.getType()));

                }
                myOrdersData.setOrder_status("Current Orders");

                outputlist.add(myOrdersData);

            }


            for (int i = 0; i < past.length(); i++) {


                JSONObject jsonObject1 = past.getJSONObject(i);

                MyOrdersData myOrdersData = new MyOrdersData();


                if (!jsonObject1.isNull("order_id")) {
                    myOrdersData.setOrder_id(jsonObject1.getString("order_id"));

                }


                // The past orders loop mirrors the active loop. Only the status label differs.
                myOrdersData.setBranch(jsonObject1.getString("branch"));
                myOrdersData.setTotal_sale(jsonObject1.getString("total_sale"));


                if (!jsonObject1.isNull("order_start_time")) {
                    myOrdersData.setOrder_start_time(jsonObject1.getString("order_start_time"));

                }


                myOrdersData.setOrder_complete_time(jsonObject1.getString("order_complete_time"));

                myOrdersData.productsList = new ArrayList<>();


                if (!jsonObject1.isNull("products")) {

                    String products = jsonObject1.getString("products");
                    JSONArray productArray = new JSONArray(products);

                    Gson gson = new Gson();
                    myOrdersData.setProductsList((ArrayList<String>) gson.fromJson(productArray.toString(), new TypeToken<ArrayList<String>>() {
                    }.getType()));
                }

                if (!jsonObject1.isNull("order_start_time")) {
                    myOrdersData.setOnline_order_acceptance_time(jsonObject1.getString("order_start_time"));
                }

                if (!jsonObject1.isNull("online_order_ready_time")) {
                    myOrdersData.setOnline_order_ready_time(jsonObject1.getString("online_order_ready_time"));
                }

                if (!jsonObject1.isNull("online_order_rejected_time")) {
                    myOrdersData.setOnline_order_rejected_time(jsonObject1.getString("online_order_rejected_time"));
                }

                if (!jsonObject1.isNull("online_order_rejection_reason")) {
                    myOrdersData.setOnline_order_rejection_reason(jsonObject1.getString("online_order_rejection_reason"));
                }

                if (!jsonObject1.isNull("online_order_status")) {
                    myOrdersData.setOnline_order_status(jsonObject1.getString("online_order_status"));
                }

                if (!jsonObject1.isNull("product_info")) {

                    String array = jsonObject1.getJSONArray("product_info").toString();

                    Gson gson = new Gson();
                    myOrdersData.setOrderProductsArrayList(gson.fromJson(array, new TypeToken<ArrayList<OrderProducts>>() {
                    }.getType()));


                }

                myOrdersData.setOrder_status("Past Orders");

                outputlist.add(myOrdersData);

            }
            return outputlist;

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return outputlist;
    }


    private void showClosedDialog(String title, String message) {

        Dialog dialog = new Dialog(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.branch_close_layout, null);

        dialog.setContentView(dialogView);

        dialog.getWindow().setBackgroundDrawable(null);

        TextView ok_button = (TextView) dialogView.findViewById(R.id.ok_button);

        TextView info_tv = (TextView) dialogView.findViewById(R.id.info_tv);
        TextView message_tv = (TextView) dialogView.findViewById(R.id.message_tv);

        info_tv.setText(title);
        message_tv.setText(message);


        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pressing OK on the closed or holiday dialog still loads the orders and the
                // dashboard, so the user can look around.
                getAllUserOrders();
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The integer division happens first. For a 1080-pixel-wide screen, 1080/100 = 10 and 10 ×
        // 80 = 800, rather than 864.
        layoutParams.width = 80 * (width / 100);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);


        dialog.show();

    }







    private void branchesApi() {
        loadingApiDialog();

        ApiClient.getClient().branches(
                GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken()
        ).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Branch details are parsed before the loading dialog is dismissed. On failure the
                // dialog is not dismissed here.
                getBranchDetails(response.body().toString());
                loadingApiDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                showErrorDialog();
            }
        });

    }

}
