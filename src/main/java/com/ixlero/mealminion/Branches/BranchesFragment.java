/*
 * Lists the branches that serve the current order type and lets the user pick one, then prepares
 * shared order state in GlobalClass before opening the dashboard. getBranches fills
 * branchDataArrayList, and getBranchDetails filters it and then calls branchTimingDetail, the two
 * adapters and selectBranch in that order. The loading dialog is one shared field that each
 * request chain opens once and dismisses once, on success or failure. GlobalClass.branchData,
 * menus, ordersArrayView and the reward and coupon fields are written here for later screens to
 * read. Server replies are parsed by hand with org.json, and Gson is used only for order product
 * lists.
 */
package com.ixlero.mealminion.Branches;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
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
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Cart.OtherDetailsData;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.DiscountData;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderProducts;
import com.ixlero.mealminion.OrderTypePage.BranchInformation;
import com.ixlero.mealminion.OrderTypePage.BranchTimings;
import com.ixlero.mealminion.OrderTypePage.DayTimingModel;
import com.ixlero.mealminion.OrderTypePage.PaymentOptions;
import com.ixlero.mealminion.OrderTypePage.TimingParentData;
import com.ixlero.mealminion.R;

import java.text.DateFormat;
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
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Take-away and dine-in branch picker, shown as a list or as a map with one branch at a time.
 * Continuing runs a chain of calls: branch settings, then menu, then billing, then an open-hours
 * check, then the user's orders, and only then the dashboard. Each step starts from the success
 * callback of the one before it.
 */
public class BranchesFragment extends Fragment implements BranchClick,OnMapReadyCallback {
    /**
     * Vertical list of the filtered branches; it is shown by default and hidden while the map view
     * is active.
     */
    RecyclerView branch_list;
    /**
     * Holds only branches allowed for the current order type. Its order fixes the index used by
     * the map panel's previous and next arrows.
     */
    ArrayList<BranchData> branchDataArrayList = new ArrayList<>();
    BranchAdapter branchAdapter;

    FirebaseAuth firebaseAuth;
    GoogleSignInClient googleSignInClient;
    /**
     * Shared by every request chain. loadingApiDialog() replaces the reference, so each opening
     * must be dismissed before the next one, or the earlier dialog can no longer be reached
     * through this field.
     */
    Dialog loadingApiDialog;
    /**
     * Reassigned by every showErrorDialog call to that dialog's own button; it is not the continue
     * button, even though both views use the id ok_btn.
     */
    Button ok_btn;
    /**
     * Stays null until onMapReady runs, so selectBranch checks it before moving the camera.
     */
    GoogleMap map;
    ConstraintLayout constraintLayout2,map_layout;
    ImageView previous_address,next_address,no_map_views,map_views;
    TextView branch_name,branch_address,branch_phone,continue_to_order_btn;
    RecyclerView timing_list,map_data_list;
    /**
     * Replaced by a fresh list on every selectBranch call. The adapter receives each new list
     * through setData, not through the reference it was built with.
     */
    ArrayList<BranchTimings> mapTimingArrayList = new ArrayList<>();
    MapTimingAdapter mapTimingAdapter;
    SupportMapFragment mapFragment;
    /**
     * Position in branchDataArrayList shown in the map panel. Only the previous and next arrows
     * change it, so a tap in the list selects a branch without moving this index.
     */
    int branchDataArrayListIndex = 0;
    public BranchesFragment() {
    }



    /**
     * Inflates the layout, wires all click handlers and starts the branch request. The list, map
     * and selection become usable only after that request returns and getBranchDetails builds the
     * adapters.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_branches, container, false);

        firebaseAuth = FirebaseAuth.getInstance();
        // The Google client built here is used only by logoutFromApp to sign the user out.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(FacebookSdk.getApplicationContext(), gso);

        branch_list = view.findViewById(R.id.branch_list);
        timing_list = view.findViewById(R.id.timing_list);
        map_data_list = view.findViewById(R.id.map_data_list);
        no_map_views = view.findViewById(R.id.no_map_views);
        map_layout = view.findViewById(R.id.map_layout);
        map_views = view.findViewById(R.id.map_views);
        branch_name = view.findViewById(R.id.branch_name);
        branch_address = view.findViewById(R.id.branch_address);
        branch_phone = view.findViewById(R.id.branch_phone);
        previous_address = view.findViewById(R.id.previous_address);
        next_address = view.findViewById(R.id.next_address);
        constraintLayout2 = view.findViewById(R.id.constraintLayout2);
        continue_to_order_btn = view.findViewById(R.id.ok_btn);

        continue_to_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first selected entry. The selection helpers keep at most one entry
                // selected, so the first match is the chosen branch.
                boolean isSelect = false;
                for(BranchData branchData : branchDataArrayList){
                    if(branchData.isSelected()){
                        isSelect = true;
                        GlobalClass.branchData = branchData;
                        break;
                    }
                }

                // branchSettingsApi reads GlobalClass.branchData right away, so it must be
                // assigned above before the chain starts.
                if(isSelect)
                    branchSettingsApi();
                else
                    Toast.makeText(getActivity(), "Select Branch to continue", Toast.LENGTH_SHORT).show();


            }
        });

        // Start from an empty list, because getBranchDetails only appends to it.
        branchDataArrayList = new ArrayList<>();
        getBranches();

        // The list view is the initial mode, so its toggle starts highlighted and the map toggle
        // keeps its layout colour.
        no_map_views.setColorFilter(getActivity().getResources().getColor(R.color.App_theme_color));
        no_map_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to list mode: highlights this icon, greys the map icon and swaps
                // which layout is visible.
                no_map_views.setColorFilter(getActivity().getResources().getColor(R.color.App_theme_color));
                map_views.setColorFilter(getActivity().getResources().getColor(R.color.black));
                map_layout.setVisibility(View.GONE);
                branch_list.setVisibility(View.VISIBLE);
            }
        });

        map_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to map mode. The map panel shows the branch at
                // branchDataArrayListIndex, not whichever branch was last tapped in the list.
                map_views.setColorFilter(getActivity().getResources().getColor(R.color.App_theme_color));
                no_map_views.setColorFilter(getActivity().getResources().getColor(R.color.black));
                map_layout.setVisibility(View.VISIBLE);
                branch_list.setVisibility(View.GONE);
            }
        });

        previous_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first branch: from index 1 it moves to 0, and from 0 nothing
                // happens.
                if(branchDataArrayListIndex > 0){
                    branchDataArrayListIndex = branchDataArrayListIndex-1;
                    selectBranch(branchDataArrayListIndex);
                }
            }
        });

        next_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while the index is below size - 1. With three branches it stops at
                // index 2; with an empty list, size - 1 is -1 and 0 < 0 fails, so nothing runs.
                if(branchDataArrayListIndex<branchDataArrayList.size() &&
                        branchDataArrayListIndex!=branchDataArrayList.size()-1){
                    branchDataArrayListIndex++;
                    selectBranch(branchDataArrayListIndex);
                }
            }
        });

        constraintLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this header area acts like the system back button on the host activity.
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    private void branchSettingsApi() {
        // The dialog opened here stays up through the settings, menu and billing requests. It is
        // dismissed in getBillingDetails or in whichever step fails first.
        loadingApiDialog();
        // Sends the chosen branch's sync id, so GlobalClass.branchData must already be set by the
        // continue button.
        Call<JsonElement> call = ApiClient.getClient().BranchSettings(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),GlobalClass.branchData.getSync_id(),"Android");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Parsing and the next request both start from here, so a parse failure is handled
                // inside getBranchSettings, not by onFailure.
                getBranchSettings(response.body().toString());
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Each failure in the chain closes the shared loading dialog and then shows the
                // generic error dialog; the user stays on the branch list.
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    private void showErrorDialog() {
        // Not cancellable, so only its OK button closes it.
        Dialog mDialog = new Dialog(getActivity());
        mDialog.setCancelable(false);
        View mview = LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.error_dialog,null);
        mDialog.setContentView(mview);
        // A BitmapDrawable with no bitmap is set as the window background, so the layout's own
        // drawable sets the dialog's look.
        mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Overwrites the field with this dialog's button each time an error dialog is built.
        ok_btn = mview.findViewById(R.id.ok_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Integer division truncates first: a 1080-pixel width gives 1080 / 100 = 10, then 10 * 90
        // = 900; a 1079-pixel width also gives 900.
        layoutParams.width = (width / 100) * 90;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mDialog.getWindow().setAttributes(layoutParams);
        mDialog.show();
        mDialog.setCancelable(false);
    }

    private void loadingApiDialog() {
        // A new Dialog is created on every call, so callers must pair each call with exactly one
        // dismiss.
        loadingApiDialog = new Dialog(getActivity());
        loadingApiDialog.setCancelable(false);
        View mview = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog,null);
        loadingApiDialog.setContentView(mview);
        loadingApiDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        WindowManager.LayoutParams layoutParams = loadingApiDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Half the screen width after truncation: 1080 pixels gives 10 * 50 = 540.
        layoutParams.width = (width / 100) * 50;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        loadingApiDialog.getWindow().setAttributes(layoutParams);
        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);
    }

    private void getBranchSettings(String response) {
        // Temporary holder for parsed settings; only some of its fields are copied to the selected
        // branch below.
        BranchData branchData = new BranchData();
        try {
            // Every key read here is required. A missing key or a non-object branch_information or
            // receipt_settings throws JSONException, which ends the chain in the catch block.
            JSONObject jsonObject = new JSONObject(response);

            branchData.setBranch_id(jsonObject.getString("branch_id"));
            branchData.setCurrency(jsonObject.getString("currency"));
            branchData.setLocation_name(jsonObject.getString("location_name"));

            BranchInformation branchInformation = new BranchInformation();
            JSONObject branchInformationJson = jsonObject.getJSONObject("branch_information");
            branchInformation.setLocation_type(branchInformationJson.getString("location_type"));
            branchInformation.setLocation_number(branchInformationJson.getString("location_number"));
            branchInformation.setCountry(branchInformationJson.getString("country"));
            branchInformation.setState(branchInformationJson.getString("state"));
            branchInformation.setCity(branchInformationJson.getString("city"));
            branchInformation.setZip_code(branchInformationJson.getString("zip_code"));
            branchInformation.setTime_zone(branchInformationJson.getString("time_zone"));
            branchInformation.setCurrency(branchInformationJson.getString("currency"));
            branchInformation.setLocation_code(branchInformationJson.getString("location_code"));
            branchInformation.setAddress(branchInformationJson.getString("address"));
            branchInformation.setCountry_label(branchInformationJson.getString("country_label"));
            branchInformation.setState_label(branchInformationJson.getString("state_label"));
            branchInformation.setCity_label(branchInformationJson.getString("city_label"));
            branchInformation.setPrint_server(branchInformationJson.getString("print_server"));
            branchInformation.setPrint_server_ip(branchInformationJson.getString("print_server_ip"));

            branchData.setBranchInformation(branchInformation);

            // The receipt flags are stored as the strings the server sends, with no conversion to
            // booleans.
            RecieptSettings recieptSettings = new RecieptSettings();
            JSONObject receiptSettingsJson = jsonObject.getJSONObject("receipt_settings");

            InfoObject infoObject = new InfoObject();
            JSONObject infoJson = receiptSettingsJson.getJSONObject("info");
            infoObject.setShow_branch(infoJson.getString("show_branch"));
            infoObject.setShow_address(infoJson.getString("show_address"));
            infoObject.setShow_telephone(infoJson.getString("show_telephone"));
            infoObject.setView_logo(infoJson.getString("view_logo"));
            infoObject.setKitchen_receipt_pay_now(infoJson.getString("kitchen_receipt_pay_now"));
            infoObject.setChoices_addons_kitchen_heading(infoJson.getString("choices_addons_kitchen_heading"));
            infoObject.setDefault_kitchen_receipt(infoJson.getString("default_kitchen_receipt"));
            infoObject.setCollate_kitchen_items(infoJson.getString("collate_kitchen_items"));
            infoObject.setChoices_addons(infoJson.getString("choices_addons"));
            infoObject.setTax_multi_print(infoJson.getString("tax_multi_print"));
            infoObject.setTax_charged(infoJson.getString("tax_charged"));
            infoObject.setShow_deleted_item(infoJson.getString("show_deleted_item"));
            infoObject.setOnline_orders(infoJson.getString("online_orders"));
            infoObject.setAuto_print(infoJson.getString("auto_print"));
            infoObject.setMulti_printer(infoJson.getString("multi_printer"));
            infoObject.setLogo(infoJson.getString("logo"));

            recieptSettings.setInfoObject(infoObject);
            recieptSettings.setText_top(receiptSettingsJson.getString("text_top"));
            recieptSettings.setText_bottom(receiptSettingsJson.getString("text_bottom"));

            branchData.setRecieptSettings(recieptSettings);

            // Only these four fields are copied onto the chosen GlobalClass.branchData object.
            // This keeps its sync id, coordinates and timings from the branch list. A
            // JSONException here stops the chain, closes the loading dialog and shows the error.
            GlobalClass.branchData.setCurrency(branchData.getCurrency());
            GlobalClass.branchData.setBranch_id(branchData.getBranch_id());
            GlobalClass.branchData.setBranchInformation(branchData.getBranchInformation());
            GlobalClass.branchData.setRecieptSettings(branchData.getRecieptSettings());

            // Continues the chain with the menu request while the loading dialog is still open.
            hitMenuApi();


        } catch (JSONException e) {
            // A parse failure must close the loading dialog here, because no later step of the
            // chain will run.
            e.printStackTrace();
            loadingApiDialog.dismiss();
            showErrorDialog();
        }
    }

    private void hitMenuApi() {
        // Sends both the branch sync id and the current user's sync id; the reply tells whether
        // that user still exists.
        Call<JsonElement> call = ApiClient.getClient().BranchMenu(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                UserHelper.getAccessToken(), GlobalClass.branchData.getSync_id(),"Android",
                UserHelper.getCurrentUser().getSync_id());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    // status is always read. text is read only when status is "1", so a reply with
                    // status "1" and no text key throws and ends in onFailure.
                    if(object.getString("status").equals("1") && object.getString("text").equals("no_user_found")){
                        loadingApiDialog.dismiss();
                        logout();
                    }
                    else{
                        // Replaces GlobalClass.menus before billing runs; getBillingDetails
                        // appends its entries to this new object's billing list.
                        GlobalClass.menus = GlobalClass.generateMenus(response.body().toString());
                        // The loading dialog stays open for the billing request.
                        hitBillingAPI();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });


    }

    private void logout() {
        // push_token is read right after this call and sent with the logout request.
        GlobalClass.generateToken();

        JSONObject jsonObject = new JSONObject();
        try {
            // If a put fails, the exception is only printed and the request goes out with whatever
            // fields were added.
            jsonObject.put("token", GlobalClass.push_token);
            jsonObject.put("device", "Android");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        loadingApiDialog();
        // Opens a fresh loading dialog; hitMenuApi has already dismissed the earlier one before
        // calling logout.
        Call<JsonElement> call = ApiClient.getClient().logout(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                UserHelper.getAccessToken(),UserHelper.getCurrentUser().getSync_id(),jsonObject);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body().toString());
                    // text is read before status is checked, so a reply without text throws and
                    // ends in onFailure even when status is not "1".
                    String text = object.getString("text");
                    // Only status "1" signs the user out locally. Any other status just closes the
                    // dialog and leaves the user on this screen.
                    if(object.getString("status").equals("1")){
                        Toast.makeText(FacebookSdk.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                        logoutFromApp();

                    }
                    // Runs on both paths. After logoutFromApp it runs when the activity is already
                    // finishing.
                    loadingApiDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    private void logoutFromApp() {
        // Facebook logout runs only when a Facebook access token is present.
        boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null;
        if(isLoggedIn) {
            AccessToken.setCurrentAccessToken(null);
            LoginManager.getInstance().logOut();
        }

        // Firebase and Google sign-out run only when Firebase has a signed-in user; the Google
        // client signs out once more when the first sign-out completes.
        if(firebaseAuth.getCurrentUser()!=null){
            firebaseAuth.signOut();
            googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    googleSignInClient.signOut();
                }
            });
        }

        // Marks the stored user as logged out whatever sign-in method was used, then saves it
        // through UserHelper.
        User mUser = UserHelper.getCurrentUser();
        mUser.setLogin(false);
        UserHelper.saveCurrentUser(mUser);

        // Opens the login screen and finishes the host activity, so back does not return to the
        // branch list.
        startActivity(new Intent(FacebookSdk.getApplicationContext(), LoginActivity.class));
        getActivity().finish();
    }


    private void hitBillingAPI() {
        // The parameter order differs from the other calls here: the branch sync id comes before
        // the access token.
        Call<JsonElement> call = ApiClient.getClient().Billing(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                  GlobalClass.branchData.getSync_id(),UserHelper.getAccessToken(),"Android");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Any parse problem is handled inside getBillingDetails, which also closes the
                // loading dialog on success.
                getBillingDetails(response.body().toString());

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    private void getBillingDetails(String response) {
        JSONArray jsonArray = null;
        try {
            // The whole reply must be a JSON array of tax entries; if it is not, the chain ends
            // with the error dialog.
            jsonArray = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
            loadingApiDialog.dismiss();
            showErrorDialog();
            return;
        }

        // A billing response that is not a JSON array ended above as a failed call. A single
        // malformed tax entry is skipped.
        for(int i=0;i<jsonArray.length();i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BillingData billingData = new BillingData();
                // info is a string that holds another JSON object, so it is parsed a second time
                // to read the tax fields.
                String info = jsonObject.getString("info");

                JSONObject infoJson = new JSONObject(info);
                billingData.setStatus(infoJson.getString("status"));
                billingData.setAuto_add(infoJson.getString("auto_add"));
                billingData.setTax_percentage(infoJson.getString("tax_rate"));
                billingData.setTax_rate_both(infoJson.getString("tax_rate_both"));
                billingData.setTax_rate_credit(infoJson.getString("tax_rate_credit"));
                // Each tax entry starts with an empty bill value and label; only the percentage
                // comes from the server.
                billingData.setBill_value("");
                billingData.setLabel_value("");
                billingData.setBilling_type("taxes");
                // Taxes get priority "30", discounts "0" and the net payable row "40"; all three
                // are stored as strings.
                billingData.setPriority_id("30");
                billingData.setPrice_unit("Rs");
                billingData.setTax_name(jsonObject.getString("tax_name"));
                billingData.setBilling_id(jsonObject.getString("sync_id"));
                // The display name joins the tax name and rate: tax_name "Sales" with tax_rate "5"
                // gives "Sales @ 5 %".
                billingData.setBilling_name(jsonObject.getString("tax_name")+" @ "+billingData.getTax_percentage()+" %");


                // Appended after whatever billing entries generateMenus already built from the
                // menu reply.
                GlobalClass.menus.getBillingDataArrayList().add(billingData);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Removes at most one entry, the first typed "discounts", before the user's discount may
        // be added again below. The break also stops the index loop right after the list shrinks.
        for(int i=0;i<GlobalClass.menus.getBillingDataArrayList().size();i++){
            if(GlobalClass.menus.getBillingDataArrayList().get(i).getBilling_type().equals("discounts")){
                GlobalClass.menus.getBillingDataArrayList().remove(GlobalClass.menus.getBillingDataArrayList().get(i));
                break;
            }
        }

        /*discount*/
        if(UserHelper.getCurrentUser().getDiscountData()!=null) {
            // Each matching location id adds one entry, so a discount whose location list names
            // this branch twice is added twice.
            ArrayList<String> discount_locations = UserHelper.getCurrentUser().getDiscountData().getDiscount_locations();
            DiscountData discountData = UserHelper.getCurrentUser().getDiscountData();
            // The discount applies only if one of its location ids equals the selected branch's
            // sync id and its status is exactly "Active".
            for(String id : discount_locations) {
                if(id.equals(GlobalClass.branchData.getSync_id())){
                    if(discountData.getStatus().equals("Active")){

                        BillingData billingData = new BillingData();
                        billingData.setBilling_id(discountData.getDiscount_id());
                        billingData.setBilling_name(discountData.getDiscount_name());
                        billingData.setBilling_type("discounts");
                        // For type "Percentage" the amount goes into tax_percentage and the name
                        // gets the rate, so 10 gives "Name @ 10 %". Any other type puts the amount
                        // in bill_value and keeps the plain name.
                        if(discountData.getDiscount_type().equals("Percentage")) {
                            billingData.setTax_percentage(discountData.getDiscount_amount());
                            billingData.setBill_value("");
                            billingData.setBilling_name(discountData.getDiscount_name()+" @ "+billingData.getTax_percentage()+" %");
                        }
                        else {
                            billingData.setTax_percentage("");
                            billingData.setBill_value(discountData.getDiscount_amount());
                        }
                        // The discount's sale_based value is stored with the entry as its limit
                        // field.
                        billingData.setBill_value_limitizer(discountData.getSale_based());

                        billingData.setPrice_unit("Rs.");
                        billingData.setLabel_value("");
                        billingData.setPriority_id("0");


                        GlobalClass.menus.getBillingDataArrayList().add(billingData);

                    }
                }
            }
        }

        // A net payable row with fixed values is always appended last, after taxes and any
        // discount.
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

        // Clears the coupon, both reward point counters and every note's allowed value, so nothing
        // from an earlier order carries into the new branch.
        GlobalClass.coupon_code = "";
        GlobalClass.usedRewardPoints = 0;
        GlobalClass.placeRewardPoints = 0;

        // Resets values on the shared note list returned by GlobalClass; the entries stay in the
        // list.
        for(OtherDetailsData otherDetailsData : GlobalClass.getAddNoteDataArrayList()){
            otherDetailsData.setAllowed_value("");
        }

        // The loading dialog closes before the hours check; getAllUserOrders opens its own one
        // later.
        loadingApiDialog.dismiss();


        // Both flags stay false if any parse in the try block throws, and that case ends in the
        // "closed" dialog.
        boolean isOpenNow = false;
        boolean isHoliday = false;
        try {

            // Formatting and then parsing with "HH:mm" drops the date and seconds from now, so it
            // compares with opening and closing times parsed the same way. 12:30:45 becomes 12:30
            // on the same base day as "09:00".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentTime = sdf.format(new Date());
            System.out.println(currentTime);
            Date now = sdf.parse(currentTime);
            Calendar cal = Calendar.getInstance(); // creates calendar
            Date date = cal.getTime();

            // Gives the full English day name, such as "Monday", which must match
            // BranchTimings.getDayName exactly.
            DateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            String day = dateFormat.format(date.getTime());
            Log.e("Current Day",day);

            String pattern = "yyyy-MM-dd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Today's date as "yyyy-MM-dd" is parsed back to midnight, so it compares equal to a
            // holiday parsed from the same pattern.
            String dayDate = simpleDateFormat.format(cal.getTime());

            Date today = date;
            try {
                // If this parse fails, today keeps the current time of day and never equals a
                // holiday date.
                today = simpleDateFormat.parse(dayDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            boolean isTodayHoliday = false;
            // Each holiday must be a "yyyy-MM-dd" string. A holiday that does not parse throws to
            // the outer catch and leaves the branch reported as closed, not on holiday.
            for(String holiday : GlobalClass.branchData.getHoliday()){
                Date holidayDate = simpleDateFormat.parse(holiday);
                String holidayDay = dateFormat.format(holidayDate.getTime());
                if(day.equals(holidayDay) && today.compareTo(holidayDate) == 0){
                    isTodayHoliday = true;
                    break;
                }
            }

            // A holiday match skips the hours check completely and shows the holiday dialog.
            if(isTodayHoliday){
                isHoliday = true;
            }
            else {

                // Only the first timing entry whose day name matches today is checked; the break
                // after its slots ends the search.
                for (BranchTimings branchTimings: GlobalClass.branchData.getBranchTimingsArrayList()){
                    if(branchTimings.getDayName().equals(day)){
                        for(DayTimingModel dayTimingModel : branchTimings.getDayTimingModelArrayList()){
                            // Opening and closing must be "HH:mm"; a slot in another format
                            // throws, and the branch is reported as closed.
                            Date storeOpening = sdf.parse(dayTimingModel.getOpening());
                            Date storeClosing = sdf.parse(dayTimingModel.getClosing());

                            boolean isOpen = false;

                            // A slot counts as open when opening <= now <= closing, both ends
                            // included. With 09:00 to 17:00, now at 12:30 or exactly 17:00 is
                            // open, and 17:01 is closed.
                            if (now.before(storeOpening)) {
                                Log.e("branch1","closed");
                                isOpen = false;
                            } else if (now.after(storeOpening)) {
                                Log.e("branch2","open");
                                isOpen = true;
                            } else if (now.equals(storeOpening)) {
                                Log.e("branch3","open");
                                isOpen = true;
                            }

                            // An open slot breaks the loop at once. A closed slot resets
                            // isOpenNow, and the next slot of the same day is tried.
                            if(isOpen) {
                                if (now.before(storeClosing)) {
                                    Log.e("branch4","open");
                                    isOpenNow = true;
                                    break;
                                } else if (now.after(storeClosing)) {
                                    Log.e("branch5","closed");
                                    isOpenNow = false;
                                } else if (now.equals(storeClosing)) {
                                    Log.e("branch6","open");
                                    isOpenNow = true;
                                    break;
                                }
                            }
                        }
                        // Stops the scan of day entries after the matching day, whether or not any
                        // slot was open.
                        break;
                    }
                }

            }
        }catch (Exception e){
            // Any parse or null failure is printed and treated as closed, since both flags keep
            // their last values, which are false unless already set.
            e.printStackTrace();
        }

        // A holiday takes priority over the open check. Both dialogs still lead on to
        // getAllUserOrders through their OK button.
        if(isHoliday){
            showClosedDialog("Holiday","This branch is currently closed due to holiday, but you can still look around!");
        }
        else {
            // An open branch goes straight to the order history request and then the dashboard,
            // with no dialog.
            if(isOpenNow)
                getAllUserOrders();
            else
                showClosedDialog("Info", "This branch is currently closed, but you can still look around!");
        }

    }

    private void getAllUserOrders() {
        // Opens a new loading dialog; the previous one was dismissed before the hours check.
        loadingApiDialog();
        Call<JsonElement> call = ApiClient.getClient().allUserOrders(GlobalClass.API_KEY,
                GlobalClass.SECRET_KEY,  UserHelper.getAccessToken(),
                UserHelper.getCurrentUser().getEmail(),"Android");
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
                    // A missing active_orders or past_orders key leaves that array empty, so a
                    // user with no history still reaches the dashboard.
                    JSONArray activeJsonArray = new JSONArray(), pastJsonArray = new JSONArray();
                    if (jsonObject.has("active_orders")) {
                        activeJsonArray = jsonObject.getJSONArray("active_orders");
                    }
                    if (jsonObject.has("past_orders")) {
                        pastJsonArray = jsonObject.getJSONArray("past_orders");
                    }

                    ArrayList<MyOrdersData> ordersDataArrayList = new ArrayList<>();
                    // Active orders are added first and past orders after them, in one list, each
                    // tagged by its order_status label.
                    for(int i=0;i<activeJsonArray.length();i++){
                        JSONObject object = activeJsonArray.getJSONObject(i);
                        MyOrdersData myOrdersData = new MyOrdersData();
                        if (!object.isNull("order_id")) {
                            myOrdersData.setOrder_id(object.getString("order_id"));
                        }
                        // branch, total_sale and order_complete_time are required. A missing key
                        // throws JSONException, the whole reply goes to onFailure, and the
                        // dashboard does not open.
                        myOrdersData.setBranch(object.getString("branch"));
                        myOrdersData.setTotal_sale(object.getString("total_sale"));
                        if (!object.isNull("order_start_time")) {
                            myOrdersData.setOrder_start_time(object.getString("order_start_time"));
                        }
                        myOrdersData.setOrder_complete_time(object.getString("order_complete_time"));
                        myOrdersData.productsList = new ArrayList<>();
                        if (!object.isNull("products")) {
                            // products is a string holding a JSON array. It is parsed, then turned
                            // into a list of strings by Gson, replacing the empty list set just
                            // above.
                            String products = object.getString("products");
                            JSONArray jsonArrayProducts = new JSONArray(products);
                            ArrayList<String> productsList = new Gson().fromJson(jsonArrayProducts.toString(), new TypeToken<ArrayList<String>>(){}.getType());
                            myOrdersData.setProductsList(productsList);
                        }
                        // order_start_time fills both the start time and the acceptance time.
                        if (!object.isNull("order_start_time")) {
                            myOrdersData.setOnline_order_acceptance_time(object.getString("order_start_time"));
                        }
                        if (!object.isNull("online_order_ready_time")) {
                            myOrdersData.setOnline_order_ready_time(object.getString("online_order_ready_time"));
                        }

                        if (!object.isNull("online_order_rejected_time")) {
                            myOrdersData.setOnline_order_rejected_time(object.getString("online_order_rejected_time"));
                        }
                        if (!object.isNull("online_order_rejection_reason")) {
                            myOrdersData.setOnline_order_rejection_reason(object.getString("online_order_rejection_reason"));
                        }

                        if (!object.isNull("online_order_status")) {
                            myOrdersData.setOnline_order_status(object.getString("online_order_status"));
                        }

                        // product_info must be a real JSON array, unlike products, and Gson maps
                        // each element to an OrderProducts.
                        if (!object.isNull("product_info")) {
                            String product_info = object.getJSONArray("product_info").toString();
                            ArrayList<OrderProducts> orderProducts = new Gson().fromJson(product_info, new TypeToken<ArrayList<OrderProducts>>(){}.getType());
                            myOrdersData.setOrderProductsArrayList(orderProducts);
                        }

                        // Marks orders from active_orders for later screens; past orders get "Past
                        // Orders" below.
                        myOrdersData.setOrder_status("Current Orders");
                        ordersDataArrayList.add(myOrdersData);

                    }
                    // Same field mapping as the active loop, but for past_orders.
                    for(int i=0;i<pastJsonArray.length();i++){
                        JSONObject object = pastJsonArray.getJSONObject(i);
                        MyOrdersData myOrdersData = new MyOrdersData();
                        if (!object.isNull("order_id")) {
                            myOrdersData.setOrder_id(object.getString("order_id"));
                        }
                        myOrdersData.setBranch(object.getString("branch"));
                        myOrdersData.setTotal_sale(object.getString("total_sale"));
                        if (!object.isNull("order_start_time")) {
                            myOrdersData.setOrder_start_time(object.getString("order_start_time"));
                        }
                        myOrdersData.setOrder_complete_time(object.getString("order_complete_time"));
                        myOrdersData.productsList = new ArrayList<>();
                        if (!object.isNull("products")) {
                            String products = object.getString("products");
                            JSONArray jsonArrayProducts = new JSONArray(products);
                            ArrayList<String> productsList = new Gson().fromJson(jsonArrayProducts.toString(), new TypeToken<ArrayList<String>>(){}.getType());
                            myOrdersData.setProductsList(productsList);
                        }
                        if (!object.isNull("order_start_time")) {
                            myOrdersData.setOnline_order_acceptance_time(object.getString("order_start_time"));
                        }
                        if (!object.isNull("online_order_ready_time")) {
                            myOrdersData.setOnline_order_ready_time(object.getString("online_order_ready_time"));
                        }

                        if (!object.isNull("online_order_rejected_time")) {
                            myOrdersData.setOnline_order_rejected_time(object.getString("online_order_rejected_time"));
                        }
                        if (!object.isNull("online_order_rejection_reason")) {
                            myOrdersData.setOnline_order_rejection_reason(object.getString("online_order_rejection_reason"));
                        }

                        if (!object.isNull("online_order_status")) {
                            myOrdersData.setOnline_order_status(object.getString("online_order_status"));
                        }

                        if (!object.isNull("product_info")) {
                            String product_info = object.getJSONArray("product_info").toString();
                            ArrayList<OrderProducts> orderProducts = new Gson().fromJson(product_info, new TypeToken<ArrayList<OrderProducts>>(){}.getType());
                            myOrdersData.setOrderProductsArrayList(orderProducts);
                        }

                        myOrdersData.setOrder_status("Past Orders");
                        ordersDataArrayList.add(myOrdersData);

                    }


                    // The dialog closes and the list is published to GlobalClass before the
                    // dashboard is created, so the dashboard can read the orders.
                    loadingApiDialog.dismiss();
                    GlobalClass.ordersArrayView = ordersDataArrayList;

                    // Uses add, not replace, and adds to the back stack, so this fragment stays
                    // under the dashboard and back returns to it.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout,
                            new DashboardFragment()).addToBackStack(null).commit();

                }catch (JSONException e) {
                    // A parse failure sends the call to onFailure, which closes the dialog and
                    // shows the error; no orders are stored.
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    private void showClosedDialog(String head,String msg) {
        // Cancellable by default, unlike the other dialogs; dismissing it without OK stops the
        // flow before the order request.
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.branch_close_layout, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(null);

        TextView ok_button = view.findViewById(R.id.ok_button);
        TextView info_tv = view.findViewById(R.id.info_tv);
        TextView message_tv = view.findViewById(R.id.message_tv);

        info_tv.setText(head);
        message_tv.setText(msg);

        // OK starts the order history request and then the dashboard, so a closed or holiday
        // branch can still be browsed.
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllUserOrders();
                dialog.dismiss();

            }
        });


        DisplayMetrics metrics = new DisplayMetrics();
        if(getActivity() == null)
            return;

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Eighty percent of the width after truncation: 1080 pixels gives 10 * 80 = 800.
        layoutParams.width = (width / 100) * 80;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    private void getBranches() {
        loadingApiDialog();
        // Fetches every branch; filtering by order type happens in getBranchDetails.
        Call<JsonElement> call = ApiClient.getClient().branches(GlobalClass.API_KEY,GlobalClass.SECRET_KEY,UserHelper.getAccessToken());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Builds the list, adapters and map request before the loading dialog closes.
                getBranchDetails(response.body().toString());
                // Closes the dialog opened in getBranches even when getBranchDetails has already
                // shown the error dialog and returned early.
                loadingApiDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                    loadingApiDialog.dismiss();
                    showErrorDialog();
            }
        });

    }

    /**
     * Keeps only the branches in the branch list of the current order type: take-away or dine-in.
     * If parsing the array fails, the error is shown and no branch is listed. An entry with a
     * missing key is skipped.
     */
    private void getBranchDetails(String response) {
        // If the whole reply is not a JSON array, no adapters are created, so later list and arrow
        // actions have nothing to act on.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog();
            return;
        }

        // Each entry is parsed in its own try, so an entry missing any key is skipped and the rest
        // still load.
        for(int i=0;i<jsonArray.length();i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BranchData branchData = new BranchData();


                // location_name, latitude, longitude and sync_id are read as strings; latitude and
                // longitude are parsed to doubles only later.
                branchData.setLocation_name(jsonObject.getString("location_name"));
                branchData.setLatitude(jsonObject.getString("latitude"));
                branchData.setLongitude(jsonObject.getString("longitude"));
                branchData.setSync_id(jsonObject.getString("sync_id"));

                // The address fields are copied onto the branch itself here, while
                // getBranchSettings later stores a separate BranchInformation object.
                JSONObject branchInformationJson = jsonObject.getJSONObject("branch_information");
                branchData.setLocation_type(branchInformationJson.getString("location_type"));
                branchData.setLocation_number(branchInformationJson.getString("location_number"));
                branchData.setCountry(branchInformationJson.getString("country"));
                branchData.setState(branchInformationJson.getString("state"));
                branchData.setCity(branchInformationJson.getString("city"));
                branchData.setZip_code(branchInformationJson.getString("zip_code"));
                branchData.setTime_zone(branchInformationJson.getString("time_zone"));
                branchData.setCurrency(branchInformationJson.getString("currency"));
                branchData.setLocation_code(branchInformationJson.getString("location_code"));
                branchData.setAddress(branchInformationJson.getString("address"));
                branchData.setCountry_label(branchInformationJson.getString("country_label"));
                branchData.setState_label(branchInformationJson.getString("state_label"));
                branchData.setCity_label(branchInformationJson.getString("city_label"));
                branchData.setPrint_server(branchInformationJson.getString("print_server"));
                branchData.setPrint_server_ip(branchInformationJson.getString("print_server_ip"));

                boolean branch_available = false;

                // Order type "dineIn" uses the dine-in branch list, and every other type uses the
                // take-away list. A branch is kept only when its sync id appears there, so with
                // take-away ids A and C, branch B is dropped.
                for(String branch : GlobalClass.orderType.getType().equals("dineIn") ? GlobalClass.parentOrderType.getAvailabilityData().getDine_in_branches() : GlobalClass.parentOrderType.getAvailabilityData().getTake_away_branches()){
                    if(branchData.getSync_id().equals(branch)){
                        branch_available = true;
                        break;
                    }
                }

                // Branches keep the server's order, which sets the arrow order and marks index 0
                // as the first selection.
                if(branch_available)
                    branchDataArrayList.add(branchData);

            } catch (JSONException e) {
                // A skipped entry is only printed; no error dialog is shown for it.
                e.printStackTrace();
            }

        }

        // The adapters must exist before selectBranch runs, because it calls setData on both
        // of them. selectBranch(0) runs only when at least one branch passed the branch
        // filter.
        branchTimingDetail();

        // Requested only after the list is filled, so onMapReady places a marker for every listed
        // branch.
        mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(this);
        // Both adapters are created here, after branchTimingDetail, because their constructors
        // take the lists that are filled now.
        branchLayout();
        branchMapLayout();
        // With at least one branch, index 0 is marked selected and shown in the map panel when the
        // screen first loads.
        if(branchDataArrayList.size()>0)
            selectBranch(branchDataArrayListIndex);
    }

    /**
     * Builds each branch's display timings (branch_timingArray) and attaches the payment options
     * that list that branch. This must run after branchDataArrayList is filled and before
     * selectBranch reads branch_timingArray.
     */
    private void branchTimingDetail() {

        // Timing data is matched by sync id against GlobalClass.parentOrderType; only the first
        // matching parent is used.
        for(BranchData branchData : branchDataArrayList) {
            for (TimingParentData timingParentData : GlobalClass.parentOrderType.timingParentDataArrayList) {
                if (branchData.getSync_id().equals(timingParentData.getBranch_id())) {
                    // A shallow clone: the list is new, but the BranchTimings objects are shared
                    // with the parent data.
                    branchData.setBranchTimingsArrayList((ArrayList<BranchTimings>) timingParentData.getTimingChildData().getBranchTimingsArrayList().clone());
                    branchData.setHoliday(timingParentData.getHoliday());
                    branchData.setDineInMinimumOrder(timingParentData.getTimingChildData().getDineInMinimumOrder());
                    branchData.setDineInRestrictTime(timingParentData.getTimingChildData().getDineInRestrictTime());
                    branchData.setTakeAwayMinimumOrder(timingParentData.getTimingChildData().getTakeAwayMinimumOrder());
                    branchData.setTakeAwayRestrictTime(timingParentData.getTimingChildData().getTakeAwayRestrictTime());
                    branchData.setDeliveryMinimumOrder(timingParentData.getTimingChildData().getDeliveryMinimumOrder());
                    branchData.setDeliveryRestrictTime(timingParentData.getTimingChildData().getDeliveryRestrictTime());
                    branchData.setReservationMinimumOrder(timingParentData.getTimingChildData().getReservationMinimumOrder());
                    branchData.setReservationRestrictTime(timingParentData.getTimingChildData().getReservationRestrictTime());
                    break;
                }
            }

            // Rebuilt from empty on every run, so the grouped, single and closed rows are appended
            // once.
            branchData.branch_timingArray = new ArrayList<>();

            // The loop walks this copy because it removes items from the live list; removing while
            // iterating the live list would throw.
            ArrayList<BranchTimings> timingsCopy = (ArrayList<BranchTimings>) branchData.getBranchTimingsArrayList().clone();

            // A day counts as closed only when both open and close times are empty strings; such
            // days go to closeArray and leave the timings list.
            for(BranchTimings branchTimings : timingsCopy){
                if(branchTimings.getRestuarantOpenTime().isEmpty() && branchTimings.getRestuarantCloseTime().isEmpty()){
                    branchData.getCloseArray().add(branchTimings);
                    branchData.getBranchTimingsArrayList().remove(branchTimings);
                }
            }

            // Starts as every open day; the grouping steps below remove grouped days from it.
            ArrayList<BranchTimings> timingArrays = (ArrayList<BranchTimings>) branchData.getBranchTimingsArrayList().clone();
            // This is not a standard bubble sort. The outer element is always get(i) and is
            // compared with every later day, i+j+1. Only the first day whose hours match a later
            // day's hours goes into the grouped array. With Mon–Fri at 09:00–17:00 and Sat at
            // 10:00–14:00, Mon is grouped here, and Tue to Fri join in the next pass.
            for (int i = 0; i < branchData.getBranchTimingsArrayList().size() - 1; i++) {
                for (int j = 0; j < branchData.getBranchTimingsArrayList().size() - i - 1; j++) {
                    // Always compares day i with a later day i + j + 1, so each pair is checked
                    // once.
                    BranchTimings branchTimings0 = branchData.getBranchTimingsArrayList().get(i);
                    BranchTimings branchTimings1 = branchData.getBranchTimingsArrayList().get(i + j + 1);

                    if (branchTimings0.getRestuarantOpenTime().equals(branchTimings1.getRestuarantOpenTime()) &&
                            branchTimings0.getRestuarantCloseTime().equals(branchTimings1.getRestuarantCloseTime())) {
                        // The isEmpty check lets only one day enter the grouped array in this
                        // pass, even when several pairs match.
                        if (branchData.getGroupedArray().isEmpty()) {
                            branchData.getGroupedArray().add(branchTimings0);
                            timingArrays.remove(branchTimings0);
                        }
                    }
                }
            }

            // timingArrays now holds every day but the grouped one. Days with its hours join it
            // here; the rest, including days that share other hours, each keep a row of their own.
            ArrayList<BranchTimings> newArray = (ArrayList<BranchTimings>) timingArrays.clone();

            // getGroupedArray().get(0) is read only when a day was grouped (none is when every day
            // has different hours) and timingArrays is non-empty.
            if(timingArrays.size()>0 && branchData.getGroupedArray().size()>0) {
                // Every remaining day whose open and close times equal the first grouped day's is
                // moved into the group and out of newArray.
                for (BranchTimings branchTimings : timingArrays) {
                    BranchTimings branchTimings1 = branchData.getGroupedArray().get(0);

                    if (branchTimings.getRestuarantOpenTime().equals(branchTimings1.getRestuarantOpenTime()) &&
                            branchTimings.getRestuarantCloseTime().equals(branchTimings1.getRestuarantCloseTime())) {
                        branchData.getGroupedArray().add(branchTimings);
                        newArray.remove(branchTimings);
                    }
                }
            }

            // Whatever is left, including days that share hours with each other but not with the
            // group, becomes one row per day.
            branchData.getSingleArray().addAll(newArray);

            // The first pass replaces the group with one summary row, so the size becomes 1 and
            // the loop ends after one step.
            for (int i = 0; i < branchData.getGroupedArray().size(); i++) {
                // A group of one shows only that day's abbreviation.
                if (branchData.getGroupedArray().size() == 1) {
                    BranchTimings gTime = new BranchTimings();
                    gTime.setDayName(branchData.getGroupedArray().get(0).getDayAbbreviation());
                    gTime.setRestuarantOpenTime(branchData.getGroupedArray().get(i).getRestuarantOpenTime());
                    gTime.setRestuarantCloseTime(branchData.getGroupedArray().get(i).getRestuarantCloseTime());

                    // Clears the group before adding the summary row, so the list holds only that
                    // row.
                    branchData.getGroupedArray().removeAll(branchData.getGroupedArray());
                    branchData.getGroupedArray().add(gTime);
                } else {
                    BranchTimings gTime = new BranchTimings();
                    // The label joins the first and last grouped day abbreviations with " to ", in
                    // the order they were added.
                    gTime.setDayName(branchData.getGroupedArray().get(0).getDayAbbreviation() + " to " + branchData.getGroupedArray().get(branchData.getGroupedArray().size() - 1).getDayAbbreviation());
                    gTime.setRestuarantOpenTime(branchData.getGroupedArray().get(i).getRestuarantOpenTime());
                    gTime.setRestuarantCloseTime(branchData.getGroupedArray().get(i).getRestuarantCloseTime());

                    branchData.getGroupedArray().removeAll(branchData.getGroupedArray());
                    branchData.getGroupedArray().add(gTime);
                }
            }


            // Collects a comma-separated list of closed day abbreviations, used only in the branch
            // below.
            String closing_day = "";
            // Closed days become one row with both times set to "Closed".
            for (int i = 0; i < branchData.getCloseArray().size(); i++) {
                // One closed day shows only its abbreviation.
                if (branchData.getCloseArray().size() == 1) {
                    BranchTimings gTime = new BranchTimings();
                    gTime.setDayName(branchData.getCloseArray().get(0).getDayAbbreviation());
                    gTime.setRestuarantOpenTime("Closed");
                    gTime.setRestuarantCloseTime("Closed");

                    branchData.getCloseArray().removeAll(branchData.getCloseArray());
                    branchData.getCloseArray().add(gTime);
                } else {

                    // The comma form depends on the holiday list size, not on the closed days.
                    // Closed Sat and Sun give "Sat,Sun" with two or more holidays and "Sat to Sun"
                    // otherwise.
                    if (branchData.getHoliday().size() > 1) {
                        if (i == branchData.getCloseArray().size() - 1) {
                            closing_day += branchData.getCloseArray().get(i).getDayAbbreviation();
                        } else {
                            closing_day += branchData.getCloseArray().get(i).getDayAbbreviation() + ",";
                        }
                    }

                    // The summary row is built on the last index only, after closing_day has every
                    // abbreviation.
                    if (i == branchData.getCloseArray().size() - 1) {
                        BranchTimings gTime = new BranchTimings();
                        if (!closing_day.isEmpty())
                            gTime.setDayName(closing_day);
                        else
                            gTime.setDayName(branchData.getCloseArray().get(0).getDayAbbreviation() + " to " + branchData.getCloseArray().get(branchData.getCloseArray().size() - 1).getDayAbbreviation());
                        gTime.setRestuarantCloseTime("Closed");
                        gTime.setRestuarantOpenTime("Closed");


                        branchData.getCloseArray().removeAll(branchData.getCloseArray());
                        branchData.getCloseArray().add(gTime);
                    }
                }
            }
            // Display order is the grouped row, then single days, then the closed row.
            branchData.getBranch_timingArray().addAll(branchData.getGroupedArray());
            branchData.getBranch_timingArray().addAll(branchData.getSingleArray());
            branchData.getBranch_timingArray().addAll(branchData.getCloseArray());
        }


        // Attaches each payment option to every listed branch it names; the same option object is
        // shared by those branches.
        for(PaymentOptions paymentOptions : GlobalClass.parentOrderType.paymentOptionsArrayList){
            // An option with an empty branch list is attached to no branch.
            if(paymentOptions.getBranches().size()>0){
                for(String branch_id : paymentOptions.getBranches()){
                    for(BranchData branchData : branchDataArrayList){
                        if(branch_id.equals(branchData.getSync_id())){
                            branchData.getPaymentOptionsArrayList().add(paymentOptions);
                        }
                    }
                }
            }
        }



    }

    private void selectBranch(int i) {
        // Throws IndexOutOfBoundsException for an index outside the list, so callers check the
        // size first.
        BranchData branchData = branchDataArrayList.get(i);
        // Selection is matched by sync id, so at most one entry is selected if sync ids are
        // unique.
        for(BranchData branchData1 : branchDataArrayList){
            if(branchData1.getSync_id().equals(branchData.getSync_id()))
                branchData1.setSelected(true);
            else
                branchData1.setSelected(false);
        }

        // Updates the list view so the arrows and the list show the same selection.
        branchAdapter.setData(branchDataArrayList);

        branch_name.setText(branchData.getLocation_name());
        branch_address.setText(branchData.getAddress());
        branch_phone.setText(branchData.getLocation_number());

        // Builds new BranchTimings objects with only the day name and the two times, so the map
        // adapter never holds the branch's own timing objects.
        mapTimingArrayList = new ArrayList<>();
        for(BranchTimings branchTimings : branchData.getBranch_timingArray()){
            BranchTimings branchTimings1 = new BranchTimings();
            branchTimings1.setDayName(branchTimings.getDayName());
            branchTimings1.setRestuarantOpenTime(branchTimings.getRestuarantOpenTime());
            branchTimings1.setRestuarantCloseTime(branchTimings.getRestuarantCloseTime());
            mapTimingArrayList.add(branchTimings1);
        }

        // Needs mapTimingAdapter, which branchMapLayout creates; calling this before it would
        // throw.
        mapTimingAdapter.setData(mapTimingArrayList);

        // Latitude and longitude must be numeric strings; otherwise parseDouble throws
        // NumberFormatException.
        double latitude = Double.parseDouble(branchDataArrayList.get(i).getLatitude());
        double longitude = Double.parseDouble(branchDataArrayList.get(i).getLongitude());
        LatLng branchLocation = new LatLng(latitude, longitude);
        // Skipped until the map is ready; onMapReady then centres on the first branch.
        if(map!=null)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(branchLocation, 10));

    }

    private void branchLayout() {
        // Vertical list of branches; the adapter calls back to this fragment through BranchClick.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()
                , RecyclerView.VERTICAL, false);
        branch_list.setLayoutManager(linearLayoutManager);
        // The adapter is given the same list object the fragment fills, and selectBranch passes it
        // again through setData.
        branchAdapter = new BranchAdapter(getActivity(),branchDataArrayList,this);
        branch_list.setAdapter(branchAdapter);
        branchAdapter.notifyDataSetChanged();
    }

    private void branchMapLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()
                , RecyclerView.HORIZONTAL, false);
        map_data_list.setLayoutManager(linearLayoutManager);
        // Built with the current mapTimingArrayList, which selectBranch later replaces through
        // setData.
        mapTimingAdapter = new MapTimingAdapter(getActivity(),mapTimingArrayList,this);
        map_data_list.setAdapter(mapTimingAdapter);
        mapTimingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBranchClick(BranchData branchData, int position) {
        // Selects the tapped branch for the continue button only. The map panel, camera and arrow
        // index are not updated.
        for(BranchData branchData1 : branchDataArrayList)
            branchData1.setSelected(false);
        branchData.setSelected(true);
        // Refreshes the list so only the tapped row shows as selected.
        branchAdapter.setData(branchDataArrayList);
    }



    /**
     * Adds a red marker for every listed branch and centres on the first branch, if there is one.
     * The minimum zoom of 13 is higher than the requested zoom of 10, so the
     * map clamps it to 13.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so selectBranch can move the camera later; until this runs, map is null.
        map = googleMap;

        map.setMinZoomPreference(13);
        map.getUiSettings().setMapToolbarEnabled(false);
        // The marker title comes from getBranch_name, which getBranchDetails does not set.
        for(BranchData branchData : branchDataArrayList) {
            map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(branchData.getLatitude()),
                    Double.parseDouble(branchData.getLongitude())))
                    .title(branchData.getBranch_name())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
        // With no branches, markers and centring are skipped and the map stays at its default
        // position.
        if(branchDataArrayList.size()==0)
            return;

        double latitude = Double.parseDouble(branchDataArrayList.get(0).getLatitude());
        double longitude = Double.parseDouble(branchDataArrayList.get(0).getLongitude());

        LatLng branchLocation = new LatLng(latitude, longitude);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(branchLocation, 10));
    }
}
