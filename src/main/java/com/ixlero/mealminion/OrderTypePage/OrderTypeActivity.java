package com.ixlero.mealminion.OrderTypePage;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.rd.PageIndicatorView;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Branches.BranchData;
import com.ixlero.mealminion.Branches.BranchesFragment;
import com.ixlero.mealminion.Branches.InfoObject;
import com.ixlero.mealminion.Branches.RecieptSettings;
import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.Cart.OtherDetailsData;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.DiscountData;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.RewardPointData;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersAdapter;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderProducts;
import com.ixlero.mealminion.Order.OrderStatusAdapter;
import com.ixlero.mealminion.Order.OrderStatusArray;
import com.ixlero.mealminion.R;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The two onOrderClick overloads come from two OrderClick interfaces: the one taking OrderType
 * handles the start tiles, the one taking OrderStatusArray handles the status tabs of the My
 * Orders dialog. onMapReady serves the map dialog and onAddressClick the saved-address list.
 */
public class OrderTypeActivity extends AppCompatActivity implements OrderClick, OnMapReadyCallback, AdressAdapter.AddressClick , com.ixlero.mealminion.Order.OrderClick {
    /**
     * Both sign-in objects are used only by logoutFromApp, which signs out of Firebase and then of
     * the Google client built in onCreate.
     */
    FirebaseAuth firebaseAuth;
    GoogleSignInClient googleSignInClient;

    RecyclerView ordertyperecyclerview;
    /**
     * Tiles bound by createLayout; onCreate starts it empty and getOrderTypes replaces it with the
     * list GlobalClass.getOrderTypeArrayList builds from the app settings, then rebuilds the
     * adapter.
     */
    ArrayList<OrderType> orderTypeArrayList = new ArrayList<>();
    OrderTypeAdapter ordertypeadapter;

    ConstraintLayout constraintLayout;

    /**
     * Slider data: empty until getOrderTypes copies the advertisements from general_settings, and
     * initAdvertisements hides the slider card while it is empty.
     */
    ArrayList<Advertisements> advertisementsArrayList = new ArrayList<>();
    ViewPager imageSlider;
    PageIndicatorView indicator;
    /**
     * Set by initAdvertisements when there is at least one advertisement; each such call stores a
     * new Timer here, and onDestroy cancels the one stored.
     */
    Timer swipeTimer ;
    CardView slider_constraint;
    /**
     * Status tabs and the filtered order list of the My Orders dialog; the status-tab onOrderClick
     * and getOrders rebuild the second list from GlobalClass.ordersArrayView.
     */
    ArrayList<OrderStatusArray> orderStatusArrayArrayList = new ArrayList<>();
    ArrayList<MyOrdersData> myOrdersDataArrayList = new ArrayList<>();

    RecyclerView order_status_list , my_order_list;
    OrderStatusAdapter orderStatusAdapter;
    MyOrdersAdapter myOrdersAdapter;
    Button yes_btn , no_btn;
    TextView order_found_tv , create_address , location_info ,
            location_name , save_address;
    ArrayList<String> city_list = new ArrayList<>();
    /**
     * Gender chosen in the profile dialog; it is sent to updateUserProfile and saved on the stored
     * user only when the server answers status 1.
     */
    String genderType = "";
    /**
     * City name for the address being saved, set from the city spinner in addressInfoDialog or
     * from a saved address in onAddressClick.
     */
    String city = "";
    /**
     * Auto-slide position and page count; the Runnable in initAdvertisements wraps currentPage
     * back to 0 once it reaches NUM_PAGES.
     */
    int currentPage = 0;
    int NUM_PAGES = 0;
    EditText street , apartment , zip_code;
    /**
     * Reverse-geocoded first address line and postal code from mapDialog, or the saved address's
     * fields from onAddressClick; addressInfoDialog copies them into its apartment and zip fields.
     */
    String address ,zipcode;
    /**
     * loadingApiDialog is replaced by every loadingApiDialog() call; delivery_address holds the
     * saved-address dialog of the delivery tile and my_order_dialog the My Orders dialog.
     */
    Dialog loadingApiDialog , delivery_address , my_order_dialog;
    boolean isEmpty;
    SwipeRefreshLayout OrderSwipeRefresh;
    /**
     * googleMap stays null until onMapReady, so the location callbacks check it before moving the
     * camera; mMapView is the map inside mapDialog.
     */
    MapView mMapView;
    GoogleMap googleMap;
    ImageView no_order_found_iv;

    AdressAdapter adressAdapter;
    RecyclerView addressRecyclerView;
    /**
     * Created anew by each mapDialog() call and closed by its continue button or by Back.
     */
    Dialog mapDialog;
    /**
     * The same value, written as the literal 112, is also the request code for the location
     * settings screen in locationCheckDialog and onActivityResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE=112;
    TextView continue_btn;

    /**
     * Receives the GPS fixes that getCurrentLocation registers when no last known GPS location
     * exists; each fix overwrites GlobalClass.latitude and longitude and, once the map is ready,
     * animates the camera to zoom 13 on it.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Any exception while storing or showing a fix is printed, and the listener stays
            // registered for the next one.
            try {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                GlobalClass.latitude = location.getLatitude();
                GlobalClass.longitude = location.getLongitude();

                Log.e("Latitiude", "" + GlobalClass.latitude);
                Log.e("longitude", "" + GlobalClass.longitude);

                // Move the camera to the user's location and zoom in
                if (googleMap!=null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                }


            }catch (Exception e){e.printStackTrace();}
        }
        // The provider and status callbacks do nothing; only position changes affect this screen.
        @Override
        public void onProviderEnabled(String provider) {

        }
        @Override
        public void onProviderDisabled(String provider) {

        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordertype);
        // The Maps SDK is initialized before anything touches CameraUpdateFactory, which
        // getCurrentLocation, the listener and the map dialog use.
        MapsInitializer.initialize(this);
        // Starts a location lookup at once so GlobalClass.latitude and longitude may already be
        // set when the delivery map opens; googleMap is still null here, so no camera moves yet.
        getCurrentLocation();

        firebaseAuth =  FirebaseAuth.getInstance();
        // Requests an ID token for the web client id and the email; the resulting client is kept
        // so logoutFromApp can sign out of Google as well.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(getApplicationContext(), googleSignInOptions);

        ordertyperecyclerview = findViewById(R.id.ordertyperecyclerview);
        imageSlider = findViewById(R.id.imageSlider);
        slider_constraint = findViewById(R.id.slider_constraint);
        indicator = findViewById(R.id.indicator);
        constraintLayout = findViewById(R.id.constraintLayout);
        // A tap on this layout logs the user out through the server call in logout(), which then
        // signs out locally on success.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        // Fresh empty lists mean the first initAdvertisements hides the slider and createLayout
        // shows no tiles until getOrderTypes fills them.
        orderTypeArrayList = new ArrayList<>();
        advertisementsArrayList = new ArrayList<>();

        initAdvertisements();

        createLayout();

        // Users of type 3 skip the login request and the logout area is hidden. The loading dialog
        // is dismissed right after both calls are enqueued, so it closes before their replies
        // arrive.
        if (UserHelper.getCurrentUser().getType() == 3){
            constraintLayout.setVisibility(View.INVISIBLE);
            loadingApiDialog();
            getAllBranches();
            getOrderTypes();
            loadingApiDialog.dismiss();
        }else {
            // Other users first send their profile to userLogin; its reply rebuilds the stored
            // user and then loads the branches and order types.
            getLoginRequest();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check keeps a second register from failing, since EventBus throws when a subscriber
        // that is already registered registers again.
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers again.
        GlobalBus.getBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's timer thread would otherwise keep posting to the closed screen.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Subscribe
    public void getMessage(Events.SelectHomeTab object) {

    }

    /**
     * Posts the push token and device to the logout endpoint with the user's sync id; a status 1
     * reply shows the server's text and runs logoutFromApp.
     */
    private void logout()
    {
        // generateToken runs before GlobalClass.push_token is read into the body below.
        GlobalClass.generateToken();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", GlobalClass.push_token);
            jsonObject.put("device","Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before the call; the success path and onFailure both dismiss it.
        loadingApiDialog();
        Call<JsonElement> call = ApiClient.getClient().logout(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken() , UserHelper.getCurrentUser().getSync_id() , jsonObject );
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
                    String status = jsonObject.getString("status");


                    // Any other status only closes the loading dialog, and the user stays signed
                    // in.
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        logoutFromApp();
                    }

                    // A JSONException thrown above skips this line; the catch ends the call as a
                    // failed one.
                    loadingApiDialog.dismiss();


                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network errors, HTTP errors and unparsable replies all end here with the generic
                // error dialog.
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });


    }

    /**
     * Ends the Facebook and Firebase/Google sessions when present, marks the stored user as logged
     * out and replaces this screen with LoginActivity.
     */
    private void logoutFromApp()
    {
        // A Facebook session exists when the SDK holds a current access token; clearing the token
        // and calling LoginManager.logOut ends it.
        Boolean isLogin = AccessToken.getCurrentAccessToken() != null ? true : false;
        if (isLogin) {
            AccessToken.setCurrentAccessToken(null);
            LoginManager.getInstance().logOut(); //logout from Facebook
        }
        // Firebase sign-out does not sign out the GoogleSignInClient, so the Google client is
        // signed out too; the listener calls signOut a second time once the first finishes.
        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();

            googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    googleSignInClient.signOut();
                }
            });

        }

        // The stored user keeps its data but is saved with login set to false; finish() removes
        // this screen so Back cannot return to it.
        User user = UserHelper.getCurrentUser();
        user.setLogin(false);
        UserHelper.saveCurrentUser(user);
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    /**
     * Sends the cached profile to userLogin and rebuilds the stored user from the reply: ids,
     * name, profile info, loyalty discount and reward data, and the addresses that carry
     * coordinates.
     */
    private void getLoginRequest() {
        GlobalClass.generateToken();
        JSONObject jsonObject = new JSONObject();
        try {
            // profile_id, email, name and picture_url come from the user saved at sign-in.
            jsonObject.put("profile_id",UserHelper.getCurrentUser().getProfile_id());
            jsonObject.put("email" , UserHelper.getCurrentUser().getEmail());
            jsonObject.put("name" , UserHelper.getCurrentUser().getName());
            jsonObject.put("picture_url" , UserHelper.getCurrentUser().getPicture_url());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingApiDialog();
        // Login type, device name and push token travel as separate arguments next to the JSON
        // body.
        Call<JsonElement> call = ApiClient.getClient().userLogin(GlobalClass.API_KEY, GlobalClass.SECRET_KEY ,
                UserHelper.getAccessToken() , UserHelper.getCurrentUser().getLogin_type(), jsonObject,
                "Android", GlobalClass.push_token);


        call.enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.e("Response Recieved", response.body().toString());


                try {
                    User user;
                    user = UserHelper.getCurrentUser();
                    // customer_id, customer_name, info, sync_id and addresses must all be present;
                    // a missing one throws, and the catch ends the call as a failed one before
                    // anything is saved.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    user.setCustomer_id(jsonObject.getString("customer_id"));
                    user.setName(jsonObject.getString("customer_name"));

                    // info arrives as a JSON string inside the reply, so it is parsed a second
                    // time; gender is required, while the fields below are read only when present
                    // and otherwise keep their stored values.
                    String info = jsonObject.getString("info");
                    JSONObject jsonObjectInfo = new JSONObject(info);
                    user.setGender(jsonObjectInfo.getString("gender"));
                    if (jsonObjectInfo.has("dob"))
                    user.setDate_of_birth(jsonObjectInfo.getString("dob"));
                    if (jsonObjectInfo.has("email"))
                        user.setEmail(jsonObjectInfo.getString("email"));
                    if (jsonObjectInfo.has("contact_number"))
                        user.setContact_no(jsonObjectInfo.getString("contact_number"));
                    if (jsonObjectInfo.has("loyality_program"))
                        user.setLoyalty_program(jsonObjectInfo.getString("loyality_program"));
                    if (jsonObjectInfo.has("program_type"))
                        user.setProgram_type(jsonObjectInfo.getString("program_type"));
                    // Discount and reward programs are read only when the loyalty_program value,
                    // from this reply or from the stored user, is Yes.
                    if (user.getLoyalty_program().equals("Yes"))
                    {
                        if (jsonObjectInfo.has("discount_programs")) {
                            // An object means a configured discount program and becomes
                            // DiscountData; any other value, such as plain text, is kept raw
                            // through setDiscount_programs.
                            if (jsonObjectInfo.get("discount_programs") instanceof JSONObject) {
                                JSONObject discountPrograms = jsonObjectInfo.getJSONObject("discount_programs");
                                DiscountData discountData = new DiscountData();
                                discountData.setDiscount_name(discountPrograms.getString("discount_name"));
                                // The program's own info is another JSON string; all seven fields
                                // must exist or the whole login reply fails.
                                JSONObject infoObject = new JSONObject(discountPrograms.getString("info"));
                                discountData.setStatus(infoObject.getString("status"));
                                discountData.setMaximum_discount_option(infoObject.getString("maximum_discount_option"));
                                discountData.setDiscount_type(infoObject.getString("discount_type"));
                                discountData.setDiscount_based(infoObject.getString("discount_based"));
                                discountData.setSale_based(infoObject.getString("sale_based"));
                                discountData.setDiscount_amount(infoObject.getString("discount_amount"));
                                discountData.setMaximum_discount_amount(infoObject.getString("maximum_discount_amount"));

                                // locations lists branch sync ids; getBillingDetails applies this
                                // discount only when the chosen branch's sync id is among them.
                                JSONArray discount_locations = discountPrograms.getJSONArray("locations");
                                discountData.discount_locations = new ArrayList<>();
                                for (int j = 0; j < discount_locations.length(); j++) {
                                    discountData.discount_locations.add(discount_locations.getString(j));
                                }

                                discountData.setDiscount_id(discountPrograms.getString("sync_id"));
                                user.setDiscountData(discountData);
                            } else
                                user.setDiscount_programs(jsonObjectInfo.getString("discount_programs"));
                            // Whenever discount_programs is present the reward data is reset to an
                            // empty RewardPointData; the reward block below replaces it only when
                            // reward_programs is an object.
                            user.setRewardPointData(new RewardPointData());
                        }

                        if (jsonObjectInfo.has("reward_programs")) {
                            if (jsonObjectInfo.get("reward_programs") instanceof JSONObject) {
                                // Every reward field except sync_id is required; sync_id may be
                                // JSON null and is then left unset.
                                JSONObject rewardPrograms = jsonObjectInfo.getJSONObject("reward_programs");
                                RewardPointData rewardPointData = new RewardPointData();
                                rewardPointData.setStatus(rewardPrograms.getString("status"));
                                rewardPointData.setMinimum_points_option(rewardPrograms.getString("minimum_points_option"));
                                rewardPointData.setMaximum_points_option(rewardPrograms.getString("maximum_points_option"));
                                rewardPointData.setPoint_redemption_limit(rewardPrograms.getString("point_redemption_limit"));
                                rewardPointData.setReward_name(rewardPrograms.getString("reward_name"));
                                rewardPointData.setAmount_per_point(rewardPrograms.getString("amount_per_point"));
                                rewardPointData.setRed_amount_per_point(rewardPrograms.getString("red_amount_per_point"));
                                rewardPointData.setExpire_time_span(rewardPrograms.getString("expire_time_span"));
                                rewardPointData.setNumber(rewardPrograms.getString("number"));
                                rewardPointData.setMinimum_points_required(rewardPrograms.getString("minimum_points_required"));
                                rewardPointData.setMaximum_points_used(rewardPrograms.getString("maximum_points_used"));
                                rewardPointData.setRedemption_time_period(rewardPrograms.getString("redemption_time_period"));
                                rewardPointData.setRedemption_time_period_point(rewardPrograms.getString("redemption_time_period_point"));
                                rewardPointData.setPoints_generate_after(rewardPrograms.getString("points_generate_after"));
                                rewardPointData.setRedemption_type(rewardPrograms.getString("redemption_type"));
                                rewardPointData.setTotal_points_available(rewardPrograms.getString("total_points_available"));
                                rewardPointData.setRem_points_used_time_period(rewardPrograms.getString("rem_points_used_time_period"));
                                 if (!rewardPrograms.isNull("sync_id")) {
                                     rewardPointData.setSync_id(rewardPrograms.getString("sync_id"));
                                 }

                                // locations is read as a string, parsed as a JSONArray and turned
                                // by Gson into an ArrayList of strings, replacing the empty list
                                // created just before.
                                String rewardRedemptionLocationsData = rewardPrograms.getString("locations");
                                rewardPointData.locationBasedList = new ArrayList<>();
                                JSONArray rewardRedemLocAll = new JSONArray(rewardRedemptionLocationsData);
                                Gson gson = new Gson();
                                rewardPointData.locationBasedList = gson.fromJson(rewardRedemLocAll.toString(), new TypeToken<ArrayList<String>>() {
                                }.getType());

                                user.setRewardPointData(rewardPointData);

                            } else
                                user.setReward_programs(jsonObjectInfo.getString("reward_programs"));
                            // Whenever reward_programs is present, the discount data is reset to
                            // an empty DiscountData, unless the discount block above has just
                            // parsed one from this reply.
                            if (!(jsonObjectInfo.opt("discount_programs") instanceof JSONObject))
                                user.setDiscountData(new DiscountData());
                        }

                    }

                    // The key is read exactly as spelled here; a reply without it leaves the
                    // punch-card type unchanged.
                    if (jsonObjectInfo.has("prograpunch_cardm_type"))
                    user.setProgramPunch_card_type(jsonObjectInfo.getString("prograpunch_cardm_type"));

                    // sync_id must be set and saved before sendPushToken runs, because that call
                    // reads it back from UserHelper.
                    user.setSync_id(jsonObject.getString("sync_id"));

                    // addresses is a string holding a JSON array; the stored address list is
                    // replaced by the entries below, not merged with them.
                    String address = jsonObject.getString("addresses");
                    user.addressDataArrayList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(address);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        AddressData addressData = new AddressData();
                        if (jsonObject1.has("street_address_1"))
                            addressData.setStreet_address_1(jsonObject1.getString("street_address_1"));
                        if (jsonObject1.has("city"))
                            addressData.setStreet_address_2(jsonObject1.getString("city"));
                        if (jsonObject1.has("country"))
                            addressData.setCountry(jsonObject1.getString("country"));
                        if (jsonObject1.has("zip_code"))
                            addressData.setZip_code(jsonObject1.getString("zip_code"));
                        if (jsonObject1.has("street_address_2"))
                            addressData.setStreet_address_2(jsonObject1.getString("street_address_2"));
                        if (jsonObject1.has("longitude"))
                            addressData.setLongitude(jsonObject1.getString("longitude"));
                        if (jsonObject1.has("latitude"))
                            addressData.setLatitude(jsonObject1.getString("latitude"));
                        if (jsonObject1.has("state"))
                            addressData.setState(jsonObject1.getString("state"));

                        // An empty coordinate becomes "0" so parseDouble receives a number; the
                        // address is then dropped by the check below. For example latitude "" and
                        // longitude "67.1" parse to 0.0 and 67.1, and the entry is skipped.
                        if (addressData.getLatitude().isEmpty())
                            addressData.setLatitude("0");
                        if (addressData.getLongitude().isEmpty())
                            addressData.setLongitude("0");

                        double latitude = Double.parseDouble(addressData.getLatitude());
                        double longitude = Double.parseDouble(addressData.getLongitude());

                        // Only addresses with both coordinates set (not 0) are kept
                        if (latitude != 0 && longitude != 0)
                            user.getAddressDataArrayList().add(addressData);
                    }

                    UserHelper.saveCurrentUser(user);

                    sendPushToken();

                    // Branches and order types are requested one second later on the main thread;
                    // the loading dialog opened at the start stays up until then and is dismissed
                    // right after both calls are enqueued.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getAllBranches();
                            getOrderTypes();
                            loadingApiDialog.dismiss();
                        }
                    }, 1000);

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

    /**
     * Loads every branch for the access token; getBranchDetails parses the reply into
     * GlobalClass.branchDataArrayList, which the delivery search and the single-branch check in
     * onOrderClick read.
     */
    private void getAllBranches(){

        Call<JsonElement> call = ApiClient.getClient().branches(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken());

        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                getBranchDetails(response.body().toString());
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });

    }

    /**
     * A reply that is not a JSON array shows the error dialog and returns before the list is
     * touched, so the previously loaded branches stay.
     */
    private void getBranchDetails(String data){
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorDialog();
            return;
        }

        // The global list is replaced before parsing, so branches from an earlier load are
        // dropped.
        GlobalClass.branchDataArrayList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject = null;
            // Each branch has its own try, and the branch is added only after its last field is
            // read, so a branch missing a field is skipped while the others are still added.
            try {
                jsonObject = jsonArray.getJSONObject(i);
                BranchData branchData = new BranchData();
                branchData.setLocation_name(jsonObject.getString("location_name"));
                branchData.setLatitude(jsonObject.getString("latitude"));
                branchData.setLongitude(jsonObject.getString("longitude"));
                branchData.setSync_id(jsonObject.getString("sync_id"));

                // branch_information must be a nested object here, unlike the info fields of other
                // replies, which arrive as strings.
                JSONObject info = jsonObject.getJSONObject("branch_information");
                branchData.setLocation_type(info.getString("location_type"));
                branchData.setLocation_number(info.getString("location_number"));
                branchData.setCountry(info.getString("country"));
                branchData.setState(info.getString("state"));
                branchData.setCity(info.getString("city"));
                branchData.setZip_code(info.getString("zip_code"));
                branchData.setTime_zone(info.getString("time_zone"));
                branchData.setCurrency(info.getString("currency"));
                branchData.setLocation_code(info.getString("location_code"));
                branchData.setAddress(info.getString("address"));
                branchData.setCountry_label(info.getString("country_label"));
                branchData.setState_label(info.getString("state_label"));
                branchData.setCity_label(info.getString("city_label"));
                branchData.setPrint_server(info.getString("print_server"));
                branchData.setPrint_server_ip(info.getString("print_server_ip"));

                GlobalClass.branchDataArrayList.add(branchData);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registers the device's push token for the user's sync id; the outcome is only logged, and no
     * dialog appears on success or failure.
     */
    private void sendPushToken()
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("device", "Android");
            jsonObject.put("token", GlobalClass.push_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<JsonElement> call = ApiClient.getClient().setUserPushToken(GlobalClass.API_KEY, GlobalClass.SECRET_KEY ,
                UserHelper.getAccessToken() , UserHelper.getCurrentUser().getSync_id() , jsonObject);

        call.enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.e("push token", response.body().toString());

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                Log.e("push token", t.toString());
            }
        });
    }

    /**
     * Sends two independent requests: orderType, whose reply is parsed into a new ParentOrderType,
     * and allUserOrders, whose reply fills GlobalClass.ordersArrayView. Their replies can arrive
     * in either order.
     */
    private void getOrderTypes() {
        Call<JsonElement>call = ApiClient.getClient().orderType(GlobalClass.API_KEY,GlobalClass.SECRET_KEY,UserHelper.getAccessToken(),UserHelper.getCurrentUser().getSync_id(),"Android");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    // The body is re-serialized and parsed with org.json instead of using the Gson
                    // tree directly.
                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    String status=jsonObject.getString("status");
                    String text=jsonObject.getString("text");

                    // A status other than 1 changes nothing and shows no dialog; status 1 with
                    // text no_user_found logs the user out through logout().
                    if (status.equals("1"))
                    {
                        if (text.equals("no_user_found"))
                        {
                            logout();
                        }
                        else {
                            // Collects availability, cities, app settings, branch timings and
                            // payment options; it is published to GlobalClass.parentOrderType only
                            // after every part has parsed, so a failure anywhere leaves the
                            // previous configuration in place.
                            ParentOrderType parentOrderType=new ParentOrderType();

                            // Four lists of branch sync ids, one per order type; the delivery list
                            // limits which branches mapDialog and onAddressClick test against an
                            // address.
                            AvailabilityData availabilityData=new AvailabilityData();
                            JSONObject availabilityObject=jsonObject.getJSONObject("availability");
                            JSONArray Delivery_branches=availabilityObject.getJSONArray("delivery_branches");
                            JSONArray take_away_branches=availabilityObject.getJSONArray("take_away_branches");
                            JSONArray dine_in_branches=availabilityObject.getJSONArray("dine_in_branches");
                            JSONArray reservation_branches=availabilityObject.getJSONArray("reservation_branches");

                            availabilityData.delivery_branches=new ArrayList<>();
                            for (int i=0;i<Delivery_branches.length();i++)
                            {
                                availabilityData.delivery_branches.add(Delivery_branches.getString(i));
                            }

                            availabilityData.take_away_branches=new ArrayList<>();
                            for (int i=0;i<take_away_branches.length();i++)
                            {
                                availabilityData.take_away_branches.add(take_away_branches.getString(i));
                            }

                            availabilityData.dine_in_branches=new ArrayList<>();
                            for (int i=0;i<dine_in_branches.length();i++)
                            {
                                availabilityData.dine_in_branches.add(dine_in_branches.getString(i));
                            }

                            availabilityData.reservation_branches=new ArrayList<>();
                            for (int i=0;i<reservation_branches.length();i++)
                            {
                                availabilityData.reservation_branches.add(reservation_branches.getString(i));
                            }

                            parentOrderType.setAvailabilityData(availabilityData);

                            // Cities per order type as id and name; onOrderClick copies the
                            // matching list into GlobalClass.cityModelArrayList, which fills the
                            // city spinner of addressInfoDialog.
                            CitiesData citiesData=new CitiesData();
                            JSONObject citiesObject=jsonObject.getJSONObject("cities");
                            JSONArray deliveryCitiesData=citiesObject.getJSONArray("delivery_cities");
                            JSONArray takeAwayCitiesData=citiesObject.getJSONArray("take_away_cities");
                            JSONArray dineCitiesData=citiesObject.getJSONArray("dine_in_cities");
                            JSONArray reservationCitiesData=citiesObject.getJSONArray("reservation_cities");

                            citiesData.delivery_cities=new ArrayList<>();
                            for (int i=0;i<deliveryCitiesData.length();i++)
                            {
                                JSONObject citiesDataObject=deliveryCitiesData.getJSONObject(i);
                                CityModel cityModel=new CityModel();
                                cityModel.setId(citiesDataObject.getString("id"));
                                cityModel.setName(citiesDataObject.getString("name"));
                                citiesData.getDelivery_cities().add(cityModel);
                            }

                            citiesData.take_away_cities=new ArrayList<>();
                            for (int i=0;i<takeAwayCitiesData.length();i++)
                            {
                                JSONObject citiesDataObject=takeAwayCitiesData.getJSONObject(i);
                                CityModel cityModel=new CityModel();
                                cityModel.setId(citiesDataObject.getString("id"));
                                cityModel.setName(citiesDataObject.getString("name"));
                                citiesData.getTake_away_cities().add(cityModel);
                            }

                            citiesData.dine_in_cities=new ArrayList<>();
                            for (int i=0;i<dineCitiesData.length();i++)
                            {
                                JSONObject citiesDataObject=dineCitiesData.getJSONObject(i);
                                CityModel cityModel=new CityModel();
                                cityModel.setId(citiesDataObject.getString("id"));
                                cityModel.setName(citiesDataObject.getString("name"));
                                citiesData.getDine_in_cities().add(cityModel);
                            }

                            citiesData.reservation_cities=new ArrayList<>();
                            for (int i=0;i<reservationCitiesData.length();i++)
                            {
                                JSONObject citiesDataObject=reservationCitiesData.getJSONObject(i);
                                CityModel cityModel=new CityModel();
                                cityModel.setId(citiesDataObject.getString("id"));
                                cityModel.setName(citiesDataObject.getString("name"));
                                citiesData.getReservation_cities().add(cityModel);
                            }

                            parentOrderType.setCitiesData(citiesData);

                            // Apart from custom_tabs and the optional fields of delivery zones,
                            // every object, array and key read from app_settings below is
                            // required, and one missing key drops the whole reply.
                            AppSettings appSettings=new AppSettings();
                            JSONObject appSettingsObject=jsonObject.getJSONObject("app_settings");
                            appSettings.setId(appSettingsObject.getString("id"));

                            GeneralSettings generalSettings=new GeneralSettings();
                            JSONObject general_settings = appSettingsObject.getJSONObject("general_settings");
                            // The advertisement title is stored as the name; these entries feed
                            // the slider at the end of this reply.
                            JSONArray advertisementsArray = general_settings.getJSONArray("advertisements");

                            generalSettings.advertisementsArrayList = new ArrayList<>();
                            for (int i = 0; i < advertisementsArray.length(); i++) {
                                JSONObject jsonObject1 = advertisementsArray.getJSONObject(i);
                                Advertisements advertisements = new Advertisements();
                                advertisements.setName(jsonObject1.getString("title"));
                                advertisements.setDescription(jsonObject1.getString("description"));
                                advertisements.setImage(jsonObject1.getString("image"));
                                generalSettings.getAdvertisementsArrayList().add(advertisements);
                            }
                            generalSettings.setAdvertisement_time(general_settings.getString("advertisement_time"));
                            generalSettings.setDisplay_my_orders_at_order_type_screen(general_settings.getString("display_my_orders_at_order_type_screen"));

                            appSettings.setGeneralSettings(generalSettings);

                            // The four order-type values go to GlobalClass.getOrderTypeArrayList
                            // at the end of the reply, which builds the tiles from them.
                            OrderTypeSettings orderTypeSettings= new OrderTypeSettings();
                            JSONObject order_type_settings=appSettingsObject.getJSONObject("order_type_settings");
                            orderTypeSettings.setDelivery(order_type_settings.getString("delivery"));
                            orderTypeSettings.setTake_away(order_type_settings.getString("take_away"));
                            orderTypeSettings.setDine_in(order_type_settings.getString("dine_in"));
                            orderTypeSettings.setReservation(order_type_settings.getString("reservation"));

                            appSettings.setOrderTypeSettings(orderTypeSettings);

                            JSONArray DeliveryBranches=appSettingsObject.getJSONArray("delivery_branches");

                            appSettings.DeliveryBranches=new ArrayList<>();
                            for (int i=0;i<DeliveryBranches.length();i++)
                            {
                                appSettings.DeliveryBranches.add(DeliveryBranches.getString(i));
                            }

                            appSettings.TakeAwayBranches=new ArrayList<>();
                            for (int i=0;i<DeliveryBranches.length();i++)
                            {
                                appSettings.TakeAwayBranches.add(DeliveryBranches.getString(i));
                            }

                            appSettings.DineInBranches=new ArrayList<>();
                            for (int i=0;i<DeliveryBranches.length();i++)
                            {
                                appSettings.DineInBranches.add(DeliveryBranches.getString(i));
                            }

                            appSettings.ReservationBranches=new ArrayList<>();
                            for (int i=0;i<DeliveryBranches.length();i++)
                            {
                                appSettings.ReservationBranches.add(DeliveryBranches.getString(i));
                            }

                            // Banners carry an image, a product id, an open_product value and the
                            // branch sync ids they apply to; banner_time is stored next to them.
                            MenuSettings menuSettings=new MenuSettings();
                            JSONObject menuSettingsObject=appSettingsObject.getJSONObject("menu_settings");
                            JSONArray bannersArray=menuSettingsObject.getJSONArray("banners");

                            menuSettings.bannersArrayList=new ArrayList<>();
                            for (int i=0;i<bannersArray.length();i++)
                            {
                                JSONObject jsonObject1=bannersArray.getJSONObject(i);
                                Banners banners=new Banners();
                                banners.setImage(jsonObject1.getString("image"));
                                banners.setProduct_id(jsonObject1.getString("product_id"));
                                banners.setOpen_product(jsonObject1.getString("open_product"));

                                JSONArray LocationsArray = jsonObject1.getJSONArray("locations");

                                banners.Locations=new ArrayList<>();
                                for (int j=0;j<LocationsArray.length();j++){
                                    banners.Locations.add(LocationsArray.getString(j));
                                }


                                menuSettings.bannersArrayList.add(banners);
                            }

                            menuSettings.setBanner_time(menuSettingsObject.getString("banner_time"));

                            appSettings.setMenuSettings(menuSettings);

                            JSONObject productConfigurationObject=appSettingsObject.getJSONObject("product_configuration_settings");
                            appSettings.setSimple_product_open(productConfigurationObject.getString("simple_product_open"));
                            appSettings.setProduct_image_alignment(productConfigurationObject.getString("product-image-alignment"));

                            SettingsPage settingsPage=new SettingsPage();
                            JSONObject settings_page=appSettingsObject.getJSONObject("settings_page");
                            // custom_tabs may be missing; the empty array then makes the loop run
                            // zero times and the tab list stays empty.
                            JSONArray customTabsArray= new JSONArray();
                            if (settings_page.has("custom_tabs"))
                            {
                                customTabsArray = settings_page.getJSONArray("custom_tabs");
                            }

                            settingsPage.customTabsArrayList=new ArrayList<>();
                            for (int i=0;i<customTabsArray.length();i++){

                                JSONObject jsonObject1=customTabsArray.getJSONObject(i);
                                CustomTabs customTabs=new CustomTabs();
                                customTabs.setTab_type(jsonObject1.getString("tab_type"));
                                customTabs.setTab_content(jsonObject1.getString("tab_content"));
                                customTabs.setTab_title(jsonObject1.getString("tab_title"));
                                settingsPage.customTabsArrayList.add(customTabs);
                            }

                            // social_media, its social_links array and display_social are
                            // required; the link platform key is read with a capital P.
                            SocialMedia socialMedia=new SocialMedia();
                            JSONObject socialMediaObject=settings_page.getJSONObject("social_media");
                            socialMedia.setTitle(socialMediaObject.getString("title"));

                            JSONArray socialLinksArray=socialMediaObject.getJSONArray("social_links");

                            socialMedia.socialLinksArrayList=new ArrayList<>();
                            for (int i=0;i<socialLinksArray.length();i++){
                                JSONObject jsonObject1=socialLinksArray.getJSONObject(i);
                                SocialLinks socialLinks=new SocialLinks();
                                socialLinks.setUrl(jsonObject1.getString("url"));
                                socialLinks.setDisplay(jsonObject1.getString("display"));
                                socialLinks.setPlatform(jsonObject1.getString("Platform"));

                                socialMedia.socialLinksArrayList.add(socialLinks);
                            }

                            socialMedia.setDisplay_social(socialMediaObject.getString("display_social"));

                            settingsPage.setSocialMedia(socialMedia);

                            appSettings.setSettingsPage(settingsPage);

                            JSONObject reverse_tax_settings=appSettingsObject.getJSONObject("reverse_tax_settings");
                            appSettings.setTax_id(reverse_tax_settings.getString("tax_id"));
                            appSettings.setReverse_tax(reverse_tax_settings.getString("reverse_tax"));

                            // FAQ entries use the keys Answer and Question with capital first
                            // letters.
                            JSONArray faqJsonArray=appSettingsObject.getJSONArray("faqs");

                            appSettings.faqJsonArrayArrayList=new ArrayList<>();
                            for (int i=0;i<faqJsonArray.length();i++){
                                JSONObject jsonObject1 =faqJsonArray.getJSONObject(i);
                                FAQJSONArray faqJsonArray1 = new FAQJSONArray();
                                faqJsonArray1.setAnswer(jsonObject1.getString("Answer"));
                                faqJsonArray1.setQuestion(jsonObject1.getString("Question"));

                                appSettings.faqJsonArrayArrayList.add(faqJsonArray1);

                            }

                            // Each zone entry names a branch and a delivery_type; fees, distance,
                            // radius and unit are optional, and the delivery search reads radius
                            // and unit for radius zones and the zones array for polygon zones.
                            JSONArray deliveryZoneArray=appSettingsObject.getJSONArray("delivery_zones");

                            appSettings.deliveryZoneArrayList=new ArrayList<>();
                            for (int i=0;i<deliveryZoneArray.length();i++){
                                JSONObject jsonObject1=deliveryZoneArray.getJSONObject(i);
                                DeliveryZone deliveryZone=new DeliveryZone();
                                deliveryZone.setBranch_id(jsonObject1.getString("branch_id"));
                                deliveryZone.setDelivery_type(jsonObject1.getString("delivery_type"));

                                if (jsonObject1.has("delivery_fees"))
                                {
                                    deliveryZone.setDelivery_fees(jsonObject1.getString("delivery_fees"));
                                }

                                if (jsonObject1.has("delivery_distance"))
                                {
                                    deliveryZone.setDelivery_distance(jsonObject1.getString("delivery_distance"));
                                }

                                if (jsonObject1.has("radius"))
                                {
                                    deliveryZone.setRadius(jsonObject1.getString("radius"));
                                }

                                if (jsonObject1.has("unit"))
                                {
                                    deliveryZone.setUnit(jsonObject1.getString("unit"));
                                }

                                // The zone list is created even without a zones key, so the size
                                // check in the delivery search sees zero instead of null.
                                deliveryZone.zoneDataArrayList = new ArrayList<>();
                                if (jsonObject1.has("zones"))
                                {
                                    JSONArray zones = jsonObject1.getJSONArray("zones");
                                    for (int j=0;j<zones.length();j++)
                                    {
                                        JSONObject jsonObject2 = zones.getJSONObject(j);
                                        ZoneData zoneData= new ZoneData();
                                        zoneData.setZone_name(jsonObject2.getString("zone_name"));
                                        zoneData.setDelivery_fees(jsonObject2.getString("delivery_fees"));
                                        zoneData.zoneCoordinatesArrayList = new ArrayList<>();
                                        JSONArray zone_coordinates = jsonObject2.getJSONArray("zone_coordinates");
                                        // One ZoneCoordinates object per zone collects every
                                        // point. It is added to zoneCoordinatesArrayList once per
                                        // point, so every entry is the same object and get(0) in
                                        // the delivery search sees the whole polygon. For
                                        // zone_coordinates [[24.8,67.0],[24.9,67.1],[24.7,67.2]]
                                        // it holds three LatLongData points, six doubles and three
                                        // references.
                                        ZoneCoordinates zoneCoordinates = new ZoneCoordinates();
                                        zoneCoordinates.doubleArrayList = new ArrayList<>();
                                        zoneCoordinates.latLongDataArrayList = new ArrayList<>();
                                        for (int k=0;k<zone_coordinates.length();k++)
                                        {
                                            double lat = 0.0;
                                            double longt = 0.0;
                                            JSONArray jsonArray = zone_coordinates.getJSONArray(k);
                                            LatLongData latLongData = new LatLongData();
                                            // Each pair is read as latitude at index 0 and
                                            // longitude at index 1 on every pass, while every
                                            // value of the pair is appended to doubleArrayList;
                                            // [24.8,67.0] gives lat 24.8 and lng 67.0.
                                            for (int l=0;l<jsonArray.length();l++)
                                            {
                                                lat = jsonArray.getDouble(0);
                                                longt = jsonArray.getDouble(1);
                                                zoneCoordinates.doubleArrayList.add(jsonArray.getDouble(l));
                                            }
                                            latLongData.setLat(lat);
                                            latLongData.setLng(longt);

                                            zoneCoordinates.latLongDataArrayList.add(latLongData);
                                            zoneData.zoneCoordinatesArrayList.add(zoneCoordinates);
                                        }

                                        deliveryZone.zoneDataArrayList.add(zoneData);
                                    }
                                }

                                appSettings.getDeliveryZoneArrayList().add(deliveryZone);
                            }

                            parentOrderType.setAppSettings(appSettings);

                            // One entry per branch; each becomes a TimingParentData whose
                            // holidays, minimum orders and weekly hours the order flows copy onto
                            // GlobalClass.branchData.
                            JSONArray timingsArray=jsonObject.getJSONArray("timings");

                            parentOrderType.timingParentDataArrayList=new ArrayList<>();

                            // Today is formatted and parsed back as yyyy-MM-dd, giving midnight of
                            // today, so comparisons with holiday dates parsed the same way find
                            // them equal on the same day.
                            SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd");
                            String curr = sdfCurrent.format(Calendar.getInstance().getTime());
                            Date currentDate = null;
                            try {
                                currentDate = sdfCurrent.parse(curr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The day name is only logged.
                            SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                            String dayName = sdf2.format(currentDate.getTime());

                            Log.e("current Day Name: ", dayName + " Current Date: " + sdfCurrent.format(currentDate));

                            // The coming week ends at midnight seven days from today; a holiday
                            // on or after that date does not blank this week's weekday.
                            Calendar weekEnd = Calendar.getInstance();
                            weekEnd.setTime(currentDate);
                            weekEnd.add(Calendar.DATE, 7);

                            // Each timing entry is parsed completely; a missing day, label or
                            // hours array throws and the outer catch drops the whole order-type
                            // reply.
                            for (int i = 0; i < timingsArray.length(); i++) {
                                JSONObject jsonObject1 = timingsArray.getJSONObject(i);
                                TimingParentData timingParentData = new TimingParentData();
                                timingParentData.setId(jsonObject1.getString("id"));
                                timingParentData.setBranch_id(jsonObject1.getString("branch_id"));
                                timingParentData.setTimings(jsonObject1.getString("timings"));
                                timingParentData.setSync_id(jsonObject1.getString("sync_id"));

                                // holidays is a string holding a JSON array of dates in yyyy-MM-dd
                                // form.
                                String holidays= jsonObject1.getString("holidays");
                                JSONArray holidaysArray = new JSONArray(holidays);

                                timingParentData.holiday = new ArrayList<String>();
                                for (int j=0;j<holidaysArray.length();j++)
                                {
                                    timingParentData.getHoliday().add(holidaysArray.getString(j));
                                }

                                // Holds the minimum order and restrict time for each order type,
                                // plus the seven day rows built below.
                                TimingChildData timingChildData = new TimingChildData();

                                // timings is parsed from its string form, and each order-type
                                // settings block is itself a string to parse. The take-away block
                                // is read under the key takeway_settings, as spelled here.
                                JSONObject timings=new JSONObject(jsonObject1.getString("timings"));
                                JSONObject dineInSettings=new JSONObject(timings.getString("dine_in_settings"));
                                timingChildData.setDineInMinimumOrder(dineInSettings.getString("minimum_order"));
                                timingChildData.setDineInRestrictTime(dineInSettings.getString("restrict_time"));

                                JSONObject takeawaySettings=new JSONObject(timings.getString("takeway_settings"));
                                timingChildData.setTakeAwayMinimumOrder(takeawaySettings.getString("minimum_order"));
                                timingChildData.setTakeAwayRestrictTime(takeawaySettings.getString("restrict_time"));

                                JSONObject deliverySettings=new JSONObject(timings.getString("delivery_settings"));
                                timingChildData.setDeliveryMinimumOrder(deliverySettings.getString("minimum_order"));
                                timingChildData.setDeliveryRestrictTime(deliverySettings.getString("restrict_time"));

                                JSONObject reservationSettings=new JSONObject(timings.getString("reservation_settings"));
                                timingChildData.setReservationMinimumOrder(reservationSettings.getString("minimum_order"));
                                timingChildData.setReservationRestrictTime(reservationSettings.getString("restrict_time"));

                                // The weekly hours are a nested object keyed by English day names;
                                // each day has a label with opening and closing and an hours array
                                // of slots.
                                JSONObject timingsData= timings.getJSONObject("timings");
                                ArrayList<BranchTimings> branchTimingsArrayList = new ArrayList<>();

                                BranchTimings monday = new BranchTimings();
                                monday.setDayName("Monday");
                                monday.setDayAbbreviation("Mon");
                                JSONObject mondayObject=timingsData.getJSONObject("Monday");
                                JSONObject mondayLabel=mondayObject.getJSONObject("label");
                                monday.setRestuarantCloseTime(mondayLabel.getString("closing"));
                                monday.setRestuarantOpenTime(mondayLabel.getString("opening"));

                                // A holiday blanks the weekday it falls on only if it is today or
                                // within the six days after. For example, if today is Wednesday and
                                // "holidays" holds a date that is next Monday, this Monday entry
                                // gets an empty opening and closing label. A Monday holiday already
                                // in the past, or a week or more ahead, is skipped by the continue,
                                // so the label from the server stays in place. The first holiday
                                // that matches ends the loop. An empty
                                // label is how a closed day is marked, so the screens that read
                                // BranchTimings must treat "" as closed.
                                if (timingParentData.getHoliday().size()>0){
                                    for (String holiday_date: timingParentData.getHoliday()){

                                        // A holiday string that fails to parse keeps the current
                                        // moment as its value. Its day name is then today's, and
                                        // since now is after today's midnight and before weekEnd,
                                        // this Monday entry is blanked when today is Monday.
                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holiday_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Monday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0 && holiday.before(weekEnd.getTime()))
                                            {
                                                monday.setRestuarantCloseTime("");
                                                monday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                monday.setRestuarantCloseTime("");
                                                monday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                // hours holds the day's opening slots; getBillingDetails checks
                                // the current time against these slots, not against the label.
                                JSONArray mondayTiming = mondayObject.getJSONArray("hours");
                                monday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<mondayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = mondayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    monday.dayTimingModelArrayList.add(dayTimingModel);
                                }

                                // Days are added Monday to Sunday; the grouping code relies on
                                // this order when it labels a run by its first and last
                                // abbreviation, such as Mon to Fri.
                                branchTimingsArrayList.add(monday);

                                // Tuesday through Sunday repeat the Monday steps: label, holiday
                                // check for that weekday, then hours.
                                BranchTimings tuesday = new BranchTimings();
                                tuesday.setDayName("Tuesday");
                                tuesday.setDayAbbreviation("Tue");
                                JSONObject tuesdayObject=timingsData.getJSONObject("Tuesday");
                                JSONObject tuesdayLabel=tuesdayObject.getJSONObject("label");
                                tuesday.setRestuarantCloseTime(tuesdayLabel.getString("closing"));
                                tuesday.setRestuarantOpenTime(tuesdayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holiday_date: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holiday_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Tuesday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0 && holiday.before(weekEnd.getTime()))
                                            {
                                                tuesday.setRestuarantOpenTime("");
                                                tuesday.setRestuarantCloseTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                tuesday.setRestuarantOpenTime("");
                                                tuesday.setRestuarantCloseTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray tuesdayTiming = tuesdayObject.getJSONArray("hours");
                                tuesday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<tuesdayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = tuesdayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    tuesday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(tuesday);

                                BranchTimings wednesday = new BranchTimings();
                                wednesday.setDayName("Wednesday");
                                wednesday.setDayAbbreviation("Wed");
                                JSONObject wednesdayObject=timingsData.getJSONObject("Wednesday");
                                JSONObject wednesdayLabel=wednesdayObject.getJSONObject("label");
                                wednesday.setRestuarantCloseTime(wednesdayLabel.getString("closing"));
                                wednesday.setRestuarantOpenTime(wednesdayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holiday_date: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holiday_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Wednesday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0 && holiday.before(weekEnd.getTime()))
                                            {
                                                wednesday.setRestuarantCloseTime("");
                                                wednesday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                wednesday.setRestuarantOpenTime("");
                                                wednesday.setRestuarantCloseTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray wednesdayTiming = wednesdayObject.getJSONArray("hours");
                                wednesday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<wednesdayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = wednesdayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    wednesday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(wednesday);

                                BranchTimings thursday = new BranchTimings();
                                thursday.setDayName("Thursday");
                                thursday.setDayAbbreviation("Thu");
                                JSONObject thursdayObject=timingsData.getJSONObject("Thursday");
                                JSONObject thursdayLabel=thursdayObject.getJSONObject("label");
                                thursday.setRestuarantCloseTime(thursdayLabel.getString("closing"));
                                thursday.setRestuarantOpenTime(thursdayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holiday_date: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holiday_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Thursday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0 && holiday.before(weekEnd.getTime()))
                                            {
                                                thursday.setRestuarantCloseTime("");
                                                thursday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                thursday.setRestuarantCloseTime("");
                                                thursday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray thursdayTiming = thursdayObject.getJSONArray("hours");
                                thursday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<thursdayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = thursdayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    thursday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(thursday);

                                BranchTimings friday = new BranchTimings();
                                friday.setDayName("Friday");
                                friday.setDayAbbreviation("Fri");
                                JSONObject fridayObject=timingsData.getJSONObject("Friday");
                                JSONObject fridayLabel=fridayObject.getJSONObject("label");
                                friday.setRestuarantCloseTime(fridayLabel.getString("closing"));
                                friday.setRestuarantOpenTime(fridayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holiday_date: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holiday_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());

                                        if (holidayDayName.equals("Friday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0 && holiday.before(weekEnd.getTime()))
                                            {
                                                friday.setRestuarantCloseTime("");
                                                friday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                friday.setRestuarantCloseTime("");
                                                friday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray fridayTiming = fridayObject.getJSONArray("hours");
                                friday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<fridayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = fridayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    friday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(friday);

                                BranchTimings saturday = new BranchTimings();
                                saturday.setDayName("Saturday");
                                saturday.setDayAbbreviation("Sat");
                                JSONObject saturdayObject=timingsData.getJSONObject("Saturday");
                                JSONObject saturdayLabel=saturdayObject.getJSONObject("label");
                                saturday.setRestuarantCloseTime(saturdayLabel.getString("closing"));
                                saturday.setRestuarantOpenTime(saturdayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holiday_date: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holiday_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Saturday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0 && holiday.before(weekEnd.getTime()))
                                            {
                                                saturday.setRestuarantCloseTime("");
                                                saturday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                saturday.setRestuarantCloseTime("");
                                                saturday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray saturdayTiming = saturdayObject.getJSONArray("hours");
                                saturday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<saturdayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = saturdayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    saturday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(saturday);

                                BranchTimings sunday = new BranchTimings();
                                sunday.setDayName("Sunday");
                                sunday.setDayAbbreviation("Sun");
                                JSONObject sundayObject=timingsData.getJSONObject("Sunday");
                                JSONObject sundayLabel=sundayObject.getJSONObject("label");
                                sunday.setRestuarantCloseTime(sundayLabel.getString("closing"));
                                sunday.setRestuarantOpenTime(sundayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holiday_date: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holiday_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Sunday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0 && holiday.before(weekEnd.getTime()))
                                            {
                                                sunday.setRestuarantCloseTime("");
                                                sunday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                sunday.setRestuarantCloseTime("");
                                                sunday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray sundayTiming = sundayObject.getJSONArray("hours");
                                sunday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<sundayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = sundayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    sunday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(sunday);

                                timingChildData.setBranchTimingsArrayList(branchTimingsArrayList);

                                timingParentData.setTimingChildData(timingChildData);
                                parentOrderType.timingParentDataArrayList.add(timingParentData);
                            }

                            // Payment options name the branch sync ids they apply to; the order
                            // flows copy each option listing the chosen branch onto
                            // GlobalClass.branchData.
                            JSONArray paymentOptionsArray=jsonObject.getJSONArray("payment_options");

                            parentOrderType.paymentOptionsArrayList = new ArrayList<>();
                            for (int i=0;i<paymentOptionsArray.length();i++){
                                JSONObject jsonObject1 = paymentOptionsArray.getJSONObject(i);
                                PaymentOptions paymentOptions = new PaymentOptions();
                                paymentOptions.setPayment_id(jsonObject1.getString("payment_id"));
                                paymentOptions.setPayment_type(jsonObject1.getString("payment_type"));

                                JSONArray branchesArray = jsonObject1.getJSONArray("branches");

                                paymentOptions.branches=new ArrayList<>();
                                for (int j=0;j<branchesArray.length();j++){
                                    paymentOptions.branches.add(branchesArray.getString(j));
                                }

                                parentOrderType.paymentOptionsArrayList.add(paymentOptions);
                            }

                            // Published only here, after the whole reply has parsed; the order
                            // flows read this object for cities, zones, timings and payment
                            // options.
                            GlobalClass.parentOrderType = parentOrderType;
                            advertisementsArrayList = parentOrderType.getAppSettings().getGeneralSettings().getAdvertisementsArrayList();
                            orderTypeArrayList= GlobalClass.getOrderTypeArrayList(parentOrderType.getAppSettings());

                            User user = UserHelper.getCurrentUser();
                            // Users other than type 3 who lack a name, contact number or gender
                            // get the profile dialog.
                            if (user.getType()!=3 && (user.getName().isEmpty() || user.getContact_no().isEmpty() || user.getGender().isEmpty()))
                            {
                                showGenderDialog();
                            }

                            // The slider and tiles are rebuilt with the new data;
                            // initAdvertisements starts another auto-slide timer when there are
                            // advertisements.
                            initAdvertisements();
                            createLayout();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A transport failure, such as no network or a timeout, shows the error dialog.
                // HTTP error codes reach onResponse with a null body, which ends here too.
                showErrorDialog();
            }
        });

        // Sent right after the order-type request without waiting for it; the My Orders dialog
        // reads the orders it stores.
        Call<JsonElement> caller = ApiClient.getClient().allUserOrders(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getEmail(), "Android");
        caller.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Any other exception, such as a parse error, is caught here.
                // GlobalClass.ordersArrayView then keeps its previous value.
                try
                {
                    GlobalClass.ordersArrayView = parseOrders(response.body().toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                showErrorDialog();
            }
        });
    }

    /**
     * Asks a user with missing profile data for full name, contact number, gender and an optional
     * birth date, and saves them through updateUserProfile. The dialog cannot be cancelled; only
     * the cross or a successful save closes it.
     */
    private void showGenderDialog() {
        final Dialog gender_dialog = new Dialog(OrderTypeActivity.this);
        gender_dialog.setCancelable(false);
        LayoutInflater li = LayoutInflater.from(OrderTypeActivity.this);
        View gender = li.inflate(R.layout.layout_gender_dialog, null);
        gender_dialog.setContentView(gender);
        gender_dialog.getWindow().setBackgroundDrawable(null);
        CardView genderCardView = gender.findViewById(R.id.genderCardView);
        ConstraintLayout genderHeaderCL = gender.findViewById(R.id.genderHeaderCL);
        TextView headerText = gender.findViewById(R.id.headertext);
        EditText contactValueEt = gender.findViewById(R.id.contactValueEt);
        EditText fullNameEt = gender.findViewById(R.id.fullNameEt);
        TextView OptionalDOBEt = gender.findViewById(R.id.optionalDOBEt);
        TextView label_desc = gender.findViewById(R.id.label_desc);
        Button btn_continue = gender.findViewById(R.id.btn_continue);
        ImageView cross_img = gender.findViewById(R.id.cross_img);
        cross_img.setColorFilter(getResources().getColor(R.color.white));
        ImageView male_check_iv = gender.findViewById(R.id.male_check_iv);
        ImageView female_check_iv = gender.findViewById(R.id.female_check_iv);
        ImageView other_check_iv = gender.findViewById(R.id.other_check_iv);
        ImageView male = gender.findViewById(R.id.male);
        ImageView female = gender.findViewById(R.id.female);
        ImageView other = gender.findViewById(R.id.other);
        TextView tv_m = gender.findViewById(R.id.tv_m);
        TextView tv_f = gender.findViewById(R.id.tv_f);
        TextView tv_o = gender.findViewById(R.id.tv_o);

        // Birth date and name are prefilled from the stored user; the contact field starts empty.
        if (!UserHelper.getCurrentUser().getDate_of_birth().isEmpty())
            OptionalDOBEt.setText(UserHelper.getCurrentUser().getDate_of_birth());

        if (!UserHelper.getCurrentUser().getName().isEmpty())
            fullNameEt.setText(UserHelper.getCurrentUser().getName());



        // No stored gender preselects Other; the value is set on the user object returned here,
        // and only a saved user after a successful update keeps it.
        if (UserHelper.getCurrentUser().getGender().isEmpty()) {

            genderType = "Other";
            UserHelper.getCurrentUser().setGender(genderType);
            male_check_iv.setVisibility(View.GONE);
            female_check_iv.setVisibility(View.GONE);
            other_check_iv.setVisibility(View.VISIBLE);
        }
        else
        {
            // A stored gender other than Male, Female or Other leaves genderType at its previous
            // value and the check marks as inflated.
            if (UserHelper.getCurrentUser().getGender().equals("Male")) {

                genderType = "Male";
                male_check_iv.setVisibility(View.VISIBLE);
                female_check_iv.setVisibility(View.GONE);
                other_check_iv.setVisibility(View.GONE);
            }
            else if (UserHelper.getCurrentUser().getGender().equals("Female")) {

                genderType = "Female";
                male_check_iv.setVisibility(View.GONE);
                female_check_iv.setVisibility(View.VISIBLE);
                other_check_iv.setVisibility(View.GONE);
            }
            else if (UserHelper.getCurrentUser().getGender().equals("Other")) {

                genderType = "Other";
                male_check_iv.setVisibility(View.GONE);
                female_check_iv.setVisibility(View.GONE);
                other_check_iv.setVisibility(View.VISIBLE);
            }
        }
        // Each of the three icons sets genderType and shows only its own check mark.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderType = "Male";
                male_check_iv.setVisibility(View.VISIBLE);
                female_check_iv.setVisibility(View.GONE);
                other_check_iv.setVisibility(View.GONE);
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderType = "Female";
                male_check_iv.setVisibility(View.GONE);
                female_check_iv.setVisibility(View.VISIBLE);
                other_check_iv.setVisibility(View.GONE);
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderType = "Other";
                male_check_iv.setVisibility(View.GONE);
                female_check_iv.setVisibility(View.GONE);
                other_check_iv.setVisibility(View.VISIBLE);
            }
        });
        OptionalDOBEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date and setMaxDate blocks future dates. The chosen
                // date is written as yyyy-MM-dd with the zero-based month plus one and two-digit
                // padding, e.g. year 1990, monthOfYear 2 and day 5 give 1990-03-05.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(OrderTypeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                final NumberFormat formatter = new DecimalFormat("00");

                                // set day of month , month and year value in the edit text
                                OptionalDOBEt.setText(year + "-"
                                        + formatter.format(monthOfYear + 1) + "-" + formatter.format(dayOfMonth));

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // Name is checked before contact number; gender always holds a value and the birth
                // date may stay empty.
                if (fullNameEt.getText().toString().isEmpty()) {
                    Toast.makeText(OrderTypeActivity.this, "Please Enter Full Name", Toast.LENGTH_SHORT).show();
                }
                else if (contactValueEt.getText().toString().isEmpty()) {
                    Toast.makeText(OrderTypeActivity.this, "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
                }
                else {

                    // Changes go onto the user object now but are stored only when the server
                    // answers status 1.
                    User updatedUser = UserHelper.getCurrentUser();
                    updatedUser.setContact_no(contactValueEt.getText().toString());
                    if (!OptionalDOBEt.getText().toString().isEmpty()) {
                        updatedUser.setDate_of_birth(OptionalDOBEt.getText().toString());
                    }
                    updatedUser.setGender(genderType);
                    updatedUser.setName(fullNameEt.getText().toString());

                    loadingApiDialog();

                    String api_key = GlobalClass.API_KEY;
                    String secretkey = GlobalClass.SECRET_KEY;
                    String token = UserHelper.getAccessToken();
                    String syncId = UserHelper.getCurrentUser().getSync_id();
                    String gender = genderType;
                    // An empty birth date is sent as an empty string.
                    String dob = OptionalDOBEt.getText().toString();
                    String contactValue = contactValueEt.getText().toString();


                    ApiClient.getClient().updateUserProfile(api_key, secretkey, token,
                            syncId, gender, dob, contactValue, fullNameEt.getText().toString()).enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                            // body() is null for a non-2xx reply, which ends as a failed call does.
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // Malformed JSON throws here; the catch ends the call as a failed
                            // one, which closes the loading dialog.
                            try {

                                android.util.Log.e("profile response", response.body().toString());
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String status = jsonObject.getString("status");
                                // Status 1 closes both dialogs, shows the server text and stores
                                // the updated user.
                                if (status.equals("1")) {
                                    loadingApiDialog.dismiss();
                                    String msg = jsonObject.getString("text");
                                    Toast.makeText(OrderTypeActivity.this, msg, Toast.LENGTH_LONG).show();
                                    UserHelper.saveCurrentUser(updatedUser);
                                    gender_dialog.dismiss();

                                } else {
                                    loadingApiDialog.dismiss();
                                    // Otherwise errors must hold gender, date_of_birth and phone,
                                    // and the first non-empty message in that order is shown. For
                                    // {"gender":"","date_of_birth":"Invalid date","phone":""} only
                                    // Invalid date appears. A missing key throws and ends in
                                    // onFailure; the profile dialog stays open in every error
                                    // case.
                                    JSONObject errorObject = jsonObject.getJSONObject("errors");


                                    String genderMsg = errorObject.getString("gender");
                                    if (!genderMsg.isEmpty()){
                                        Toast.makeText(OrderTypeActivity.this, genderMsg, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    String dobMsg = errorObject.getString("date_of_birth");
                                    if (!dobMsg.isEmpty()){
                                        Toast.makeText(OrderTypeActivity.this, dobMsg, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    String phoneMsg = errorObject.getString("phone");
                                    if (!phoneMsg.isEmpty()){
                                        Toast.makeText(OrderTypeActivity.this, phoneMsg, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            } catch (Exception e) {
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
            }
        });

        // The cross closes the dialog without saving; the check at the end of getOrderTypes shows
        // it again the next time that reply is parsed with data still missing.
        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender_dialog.dismiss();

            }
        });

        // Width is 90 percent of the screen after integer division: 1080 px gives 1080 / 100 = 10,
        // times 90 = 900 px, and 1079 px gives the same 900.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = gender_dialog.getWindow().getAttributes();
        layoutParams.width = ((screenWidth / 100) * 90);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        gender_dialog.getWindow().setAttributes(layoutParams);
        gender_dialog.show();
    }

    //-------Error Dialog-------
    private void showErrorDialog() {
        // Every failure path opens its own new dialog, so two failing calls show two stacked
        // dialogs; it cannot be cancelled and only OK closes it.
        final Dialog dialog = new Dialog(OrderTypeActivity.this);
        dialog.setCancelable(false);
        LayoutInflater li = LayoutInflater.from(getApplicationContext());
        View errorView = li.inflate(R.layout.error_dialog, null);
        dialog.setContentView(errorView);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        Button ok_btn = errorView.findViewById(R.id.ok_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 90 percent of the screen width, rounded down to whole hundredths as in the profile
        // dialog.
        layoutParams.width = ((screenWidth / 100) * 90);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        dialog.setCancelable(false);
    }

    //-------Loading Dialog-------
    private void loadingApiDialog() {
        // Each call builds a new dialog and stores it in the field, so a later dismiss acts only
        // on the newest one; it cannot be cancelled and is half the screen wide, e.g. 1080 px
        // gives 10 * 50 = 500 px.
        loadingApiDialog = new Dialog(OrderTypeActivity.this);
        loadingApiDialog.setCancelable(false);
        LayoutInflater li = LayoutInflater.from(OrderTypeActivity.this);
        View loginLoading = li.inflate(R.layout.loading_dialog, null);
        loadingApiDialog.setContentView(loginLoading);
        loadingApiDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());


        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = loadingApiDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ((screenWidth / 100) * 50);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        loadingApiDialog.getWindow().setAttributes(layoutParams);
        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);
    }
    /**
     * Runs when the user taps create address: without fine or coarse permission it asks for fine
     * location and continues in onRequestPermissionsResult.
     */
    private void enableMyLocationIfPermitted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
        else if (isLocationEnabled(getApplicationContext())) {

            // With location on, modes -1, 3 and 2 fetch the position, close the address dialog and
            // open the map; any other mode opens the dialog that offers the location settings.
            int locationMode = getLocationMode();
            if (locationMode == -1 || locationMode == 3 || locationMode == 2) {
                getCurrentLocation();
                delivery_address.dismiss();
                mapDialog();
            }
            else {
                locationCheckDialog();
            }


        } else {
            // With location off the permission is requested again; Android reports an already
            // granted permission as granted at once, so onRequestPermissionsResult reads the mode
            // again and opens the settings prompt for the off mode.
            requestPermission();
        }
    }

    /**
     * Offers the system location settings; Yes opens them with request code 112, and
     * onActivityResult opens the map on return whatever the user changed. No only closes the
     * prompt.
     */
    private void locationCheckDialog() {

        final Dialog locationDialog = new Dialog(OrderTypeActivity.this);
        locationDialog.setCancelable(false);
        LayoutInflater li = LayoutInflater.from(OrderTypeActivity.this);
        View locationView = li.inflate(R.layout.check_location_layout, null);
        locationDialog.setContentView(locationView);
        locationDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        Button yes_btn = locationView.findViewById(R.id.yes_btn);
        Button no_btn = locationView.findViewById(R.id.no_btn);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.yellowthemecolor));
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen._8sdp));
        yes_btn.setBackground(drawable);

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(getResources().getColor(R.color.App_theme_color));
        drawable2.setCornerRadius(getResources().getDimensionPixelSize(R.dimen._8sdp));
        no_btn.setBackground(drawable2);

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 112);
                locationDialog.dismiss();
            }
        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationDialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = locationDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ((screenWidth / 100) * 85);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        locationDialog.getWindow().setAttributes(layoutParams);
        locationDialog.show();
        locationDialog.setCancelable(false);
    }

    /**
     * Fills GlobalClass.latitude and longitude from up to three sources: a single-shot update, the
     * last known GPS fix, and repeated GPS updates when no fix is known. Whichever arrives later
     * overwrites the earlier value.
     */
    private void getCurrentLocation() {
        try {

            SingleShotLocationProvider.requestSingleUpdate(getApplicationContext(),
                    new SingleShotLocationProvider.LocationCallback() {
                        @Override
                        public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {

                            LatLng latLng = new LatLng(location.latitude, location.longitude);
                            GlobalClass.latitude = location.latitude;
                            GlobalClass.longitude = location.longitude;
                            Log.e("Latitiude", GlobalClass.latitude + "");
                            Log.e("longitude", GlobalClass.longitude + "");
                            if (googleMap != null) {
                                googleMap.animateCamera(
                                        CameraUpdateFactory.newLatLngZoom(latLng, 13));
                            }
                        }

                    });


            // Without either permission the method stops after the single-shot request, and no
            // last-known or repeated GPS update is used.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A last known GPS fix is applied at once; none means GPS updates start, at most every
            // 5000 ms or 300 m, delivered to locationListener.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                GlobalClass.latitude = location.getLatitude();
                GlobalClass.longitude = location.getLongitude();
                Log.e("Latitiude", GlobalClass.latitude + "");
                Log.e("longitude", GlobalClass.longitude + "");
                if (googleMap != null) {
                    googleMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(latLng, 13));
                }

            } else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 300, locationListener);
            }
        } catch (Exception e) {
            // Any exception, such as a device without a GPS provider, is printed and the
            // coordinates stay as they were.
            e.printStackTrace();
        }
    }


    /**
     * Returns Settings.Secure.LOCATION_MODE, or -1 when the setting cannot be read; callers accept
     * -1 together with modes 3 and 2.
     */
    private int getLocationMode() {
        try {
            return Settings.Secure.getInt(getApplicationContext()
                    .getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {

            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Any mode except LOCATION_MODE_OFF counts as enabled; an unreadable setting counts as
     * disabled, unlike getLocationMode, which returns -1 for it.
     */
    private static boolean isLocationEnabled(Context context) {
        int locationMode = 0;

        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Both branches ask for ACCESS_FINE_LOCATION alone with code 112; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty grantResults array means the request was interrupted, and it is handled the
        // same as a denial. A denial ends here; create address asks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Same mode rule as enableMyLocationIfPermitted: -1, 3 or 2 open the map, other modes
            // the settings prompt.
            int locationMode = getLocationMode();
            if (locationMode == -1 || locationMode == 3 || locationMode == 2) {
                // A screen recreated while Android asked (e.g. turned) has no address dialog.
                if (delivery_address != null)
                    delivery_address.dismiss();
                getCurrentLocation();
                mapDialog();
            } else {
                Log.e("ld.ikjfdef", String.valueOf(requestCode));
                locationCheckDialog();

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the location settings screen uses 112 here; the result code is ignored, so
        // returning by Back still fetches the position and opens the map.
        if (requestCode == 112) {
            // A screen recreated while the settings screen was open has no address dialog.
            if (delivery_address != null)
                delivery_address.dismiss();
            getCurrentLocation();
            mapDialog();
        }
    }

    /**
     * Binds the advertisement list to the pager and, when there is at least one advertisement,
     * starts auto-sliding: a Timer fires every 2000 ms after a 2000 ms delay and posts the page
     * change to the main thread through the Handler, since views may only be changed there.
     */
    private void initAdvertisements() {
        AdvertisementSlider advertisementsSliderAdapter = new AdvertisementSlider(getApplicationContext(), advertisementsArrayList);
        imageSlider.setAdapter(advertisementsSliderAdapter);
        advertisementsSliderAdapter.notifyDataSetChanged();
        // No advertisements hide the whole slider card; one advertisement shows the card without
        // the page indicator.
        if (advertisementsArrayList.size() == 0) {
            slider_constraint.setVisibility(View.GONE);
        } else {
            slider_constraint.setVisibility(View.VISIBLE);
            if (advertisementsArrayList.size() == 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
            indicator.setViewPager(imageSlider);
            NUM_PAGES = advertisementsArrayList.size();
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // currentPage wraps before use: with three pages the shown sequence is 0, 1,
                    // 2, then the value 3 is reset to 0.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    imageSlider.setCurrentItem(currentPage++, true);
                }
            };
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 2000, 2000);
            // onPageScrolled copies the visible position into currentPage, so auto-sliding
            // continues from a page the user swiped to.
            imageSlider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    currentPage = position;
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
           }
    }

    /**
     * Builds a new adapter over the current orderTypeArrayList on each call; taps come back to
     * onOrderClick(OrderType, int).
     */
    private void createLayout() {
        LinearLayoutManager orderTypeLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        ordertypeadapter = new OrderTypeAdapter(getApplicationContext(), orderTypeArrayList, this);
        ordertyperecyclerview.setLayoutManager(orderTypeLayoutManager);
        ordertyperecyclerview.setAdapter(ordertypeadapter);
        ordertypeadapter.notifyDataSetChanged();
    }

    /**
     * Handles a tap on an order-type tile: marks it as the only selected tile, stores it in
     * GlobalClass.orderType, clears any chosen branch and then branches on the tile type.
     */
    @Override
    public void onOrderClick(OrderType orderType, int position) {
        for (OrderType orderType1 : orderTypeArrayList) {
            orderType1.setSelected(false);
        }
        orderType.setSelected(true);
        ordertypeadapter.setData(orderTypeArrayList);
        GlobalClass.orderType = orderType;
        GlobalClass.branchData = null;
        // sign_in opens LoginActivity and closes this screen.
        if (orderType.getType().equals("sign_in")) {
           startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else if (orderType.getType().equals("homeDelivery")) {
            // Delivery, take-away and dine-in each swap in their own city list from the parent
            // order-type data before their flow starts.
            GlobalClass.cityModelArrayList = GlobalClass.parentOrderType.getCitiesData().getDelivery_cities();
            // Saved-address dialog: a tap on an address calls onAddressClick, and create address
            // runs the permission and map flow. It is 70 percent of the screen high and 90 percent
            // wide.
            delivery_address = new Dialog(this);
            View addressBoxView = LayoutInflater.from(this).inflate(R.layout.address_box, null);
            delivery_address.setContentView(addressBoxView);
            delivery_address.getWindow().setBackgroundDrawable(new BitmapDrawable());
            addressRecyclerView = addressBoxView.findViewById(R.id.addressRecyclerView);
            create_address = addressBoxView.findViewById(R.id.create_address);
            ImageView no_address_foundIV = addressBoxView.findViewById(R.id.no_address_foundIV);
            TextView no_address_foundTV = addressBoxView.findViewById(R.id.no_address_foundTV);
            create_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enableMyLocationIfPermitted();
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            WindowManager.LayoutParams layoutParams = delivery_address.getWindow().getAttributes();
            layoutParams.height = height / 100 * 70;
            layoutParams.width = width / 100 * 90;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            delivery_address.getWindow().setAttributes(layoutParams);
            // The user's saved addresses, which getLoginRequest kept only when both coordinates
            // were set, become the global list that onAddressClick marks.
            GlobalClass.addressDataArrayList = UserHelper.getCurrentUser().getAddressDataArrayList();
            if (GlobalClass.addressDataArrayList.size() == 0) {
                no_address_foundIV.setVisibility(View.VISIBLE);
                no_address_foundTV.setVisibility(View.VISIBLE);
            } else {
                no_address_foundIV.setVisibility(View.GONE);
                no_address_foundTV.setVisibility(View.GONE);
            }
            LinearLayoutManager addressLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            adressAdapter = new AdressAdapter(getApplicationContext(), GlobalClass.addressDataArrayList, this);
            addressRecyclerView.setLayoutManager(addressLayoutManager);
            addressRecyclerView.setAdapter(adressAdapter);
            adressAdapter.notifyDataSetChanged();
            delivery_address.show();
        } else if (orderType.getType().equals("takeAway") || orderType.getType().equals("dineIn")) {
            GlobalClass.cityModelArrayList = orderType.getType().equals("dineIn") ? GlobalClass.parentOrderType.getCitiesData().getDine_in_cities() : GlobalClass.parentOrderType.getCitiesData().getTake_away_cities();
            // With exactly one branch it is used directly; with more, BranchesFragment lets the
            // user choose.
            if (GlobalClass.branchDataArrayList.size() == 1) {
                // The loading dialog opened here is closed by getBillingDetails or by a failure in
                // the settings, menu or billing calls.
                loadingApiDialog();
                GlobalClass.branchData = GlobalClass.branchDataArrayList.get(0);
                // The branch's timing entry is matched by sync id against branch_id; the cloned
                // list lets closed days be removed from the branch without touching
                // parentOrderType. The clone is shallow, so the day objects are shared.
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
                // The display arrays are reset because the branch object comes from the shared
                // branch list and may still hold rows from an earlier pass.
                GlobalClass.branchData.branch_timingArray = new ArrayList<>();
                GlobalClass.branchData.getGroupedArray().clear();
                GlobalClass.branchData.getSingleArray().clear();
                GlobalClass.branchData.getCloseArray().clear();
                // Days whose label is empty on both sides, including holidays blanked in
                // getOrderTypes, move to the close array. The loop walks a clone so removing from
                // the real list does not break the iteration.
                for (BranchTimings branchTimings : (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone()){
                    if(branchTimings.getRestuarantOpenTime().isEmpty() && branchTimings.getRestuarantCloseTime().isEmpty()){
                        GlobalClass.branchData.getCloseArray().add(branchTimings);
                        GlobalClass.branchData.getBranchTimingsArrayList().remove(branchTimings);
                    }
                }
                ArrayList<BranchTimings> temparray = (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone();
                // Puts the first day whose open and close times match some later day into the
                // grouped list. Index i is compared with i + j + 1, so each day is checked only
                // against later positions, and the isEmpty check keeps it to one day. The grouped
                // day is taken out of temparray, which keeps the others.
                for (int i = 0; i < GlobalClass.branchData.getBranchTimingsArrayList().size() - 1; i++) {
                    for (int j = 0; j < GlobalClass.branchData.getBranchTimingsArrayList().size() - i - 1; j++) {
                        BranchTimings branchTimings1 = GlobalClass.branchData.getBranchTimingsArrayList().get(i);
                        BranchTimings branchTimings2 = GlobalClass.branchData.getBranchTimingsArrayList().get(i + j + 1);
                        if (branchTimings1.getRestuarantOpenTime().equals(branchTimings2.getRestuarantOpenTime()) && branchTimings1.getRestuarantCloseTime().equals(branchTimings2.getRestuarantCloseTime()) && GlobalClass.branchData.getGroupedArray().isEmpty()) {
                            GlobalClass.branchData.getGroupedArray().add(branchTimings1);
                            temparray.remove(branchTimings1);
                        }
                    }
                }
                // Every remaining day with the same hours as the grouped day joins it, and the
                // rest become singles. Example: Mon to Fri 09:00-22:00, Sat 10:00-23:00, Sun
                // blanked: the scan groups Mon, this pass adds Tue to Fri, and Sat stays single.
                ArrayList<BranchTimings> copiedTmpArray = (ArrayList<BranchTimings>) temparray.clone();
                if (temparray.size() > 0 && GlobalClass.branchData.getGroupedArray().size() > 0) {
                    for (BranchTimings leftoverDay : temparray) {
                        BranchTimings branchTiming = GlobalClass.branchData.getGroupedArray().get(0);
                        if (leftoverDay.getRestuarantOpenTime().equals(branchTiming.getRestuarantOpenTime()) && leftoverDay.getRestuarantCloseTime().equals(branchTiming.getRestuarantCloseTime())) {
                            GlobalClass.branchData.getGroupedArray().add(leftoverDay);
                            copiedTmpArray.remove(leftoverDay);
                        }
                    }
                }
                GlobalClass.branchData.getSingleArray().addAll(copiedTmpArray);
                // The grouped days collapse into one row. At i = 0 the list is replaced by that
                // row, its size becomes 1 and the loop ends. Mon to Fri above becomes one row
                // named Mon to Fri with 09:00 and 22:00; a single grouped day keeps just its
                // abbreviation.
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
                // Closed days also collapse into one row with Closed as both times. One day keeps
                // its abbreviation; several are joined with commas when the branch has more than
                // one holiday date, e.g. Sat,Sun, and are otherwise named by first and last, e.g.
                // Sat to Sun.
                String Abbreviations = "";
                for (int i = 0; i < GlobalClass.branchData.getCloseArray().size(); i++) {
                    if(GlobalClass.branchData.getCloseArray().size() == 1){
                        BranchTimings  branchTimings = new BranchTimings();
                        branchTimings.setDayName(GlobalClass.branchData.getCloseArray().get(0).getDayAbbreviation());
                        branchTimings.setRestuarantOpenTime("Closed");
                        branchTimings.setRestuarantCloseTime("Closed");
                        GlobalClass.branchData.getCloseArray().removeAll(GlobalClass.branchData.getCloseArray());
                        GlobalClass.branchData.getCloseArray().add(branchTimings);
                    }else {
                        if(GlobalClass.branchData.getHoliday().size() > 1){
                            if(i == GlobalClass.branchData.getCloseArray().size()-1){
                                Abbreviations = Abbreviations+GlobalClass.branchData.getCloseArray().get(i).getDayAbbreviation();
                            }else {
                                Abbreviations = Abbreviations+GlobalClass.branchData.getCloseArray().get(i).getDayAbbreviation()+",";
                            }
                        }
                        if (i == GlobalClass.branchData.getCloseArray().size() - 1) {
                            BranchTimings  branchTimings = new BranchTimings();
                            if(!Abbreviations.isEmpty()){
                                branchTimings.setDayName(Abbreviations);
                            }else {
                                branchTimings.setDayName(GlobalClass.branchData.getCloseArray().get(0).getDayAbbreviation()+ " to " + GlobalClass.branchData.getCloseArray().get(GlobalClass.branchData.getCloseArray().size()-1).getDayAbbreviation());
                            }
                            branchTimings.setRestuarantCloseTime("Closed");
                            branchTimings.setRestuarantOpenTime("Closed");
                            GlobalClass.branchData.getCloseArray().removeAll(GlobalClass.branchData.getCloseArray());
                            GlobalClass.branchData.getCloseArray().add(branchTimings);
                        }
                    }
                }
                // Display order is the grouped row, the single days, then the closed row.
                GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getGroupedArray());
                GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getSingleArray());
                GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getCloseArray());
                // Each payment option that lists this branch's sync id is copied onto the branch,
                // once per matching entry.
                GlobalClass.branchData.paymentOptionsArrayList = new ArrayList<>();
                for(PaymentOptions paymentOptions : GlobalClass.parentOrderType.getPaymentOptionsArrayList()){
                    if(paymentOptions.getBranches().size() > 0){
                        for(String branch : paymentOptions.getBranches()){
                            if(branch.equals(GlobalClass.branchData.getSync_id())){
                                GlobalClass.branchData.getPaymentOptionsArrayList().add(paymentOptions);
                            }
                        }
                    }
                }
                // Starts the chain of branch settings, menu and billing, which ends in the open
                // check before the dashboard.
                branchSettingsApi();
            } else {
                // BranchesFragment is added over this screen in framelayout with a back-stack
                // entry, so Back removes it through onBackPressed.
                BranchesFragment branchesFragment = new BranchesFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.framelayout, branchesFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } else if (orderType.getType().equals("myOrders")) {
            // The My Orders dialog shows status tabs and the orders from
            // GlobalClass.ordersArrayView, filled by the request in getOrderTypes or by getOrders.
            my_order_dialog = new Dialog(this);
            my_order_dialog.setCancelable(false);
            View view = LayoutInflater.from(this).inflate(R.layout.myorder_dialog, null);
            my_order_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            my_order_dialog.setContentView(view);
            my_order_dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            order_status_list = view.findViewById(R.id.order_status_list);
            my_order_list = view.findViewById(R.id.my_order_list);
            OrderSwipeRefresh = view.findViewById(R.id.OrderSwipeRefresh);
            NestedScrollView order_scrollView = view.findViewById(R.id.order_scrollView);
            ConstraintLayout back_from_my_order = view.findViewById(R.id.back_from_my_order);
            no_order_found_iv = view.findViewById(R.id.no_order_found_iv);
            order_found_tv = view.findViewById(R.id.order_found_tv);
            orderStatusArrayArrayList = new ArrayList<>();
            orderStatusArrayArrayList = GlobalClass.getOrderStatusArrayArrayList();
            myOrdersDataArrayList = new ArrayList<>();
            // The list starts with the orders parseOrders tagged Current Orders, while
            // orderStatusLayout selects the first status tab.
            for (MyOrdersData myOrdersData : GlobalClass.ordersArrayView) {
                if (myOrdersData.getOrder_status().equals("Current Orders")) {
                    myOrdersDataArrayList.add(myOrdersData);
                }
            }
            OrderSwipeRefresh.setColorSchemeResources(R.color.App_theme_color, R.color.App_theme_color, R.color.App_theme_color, R.color.App_theme_color);
            // Pull to refresh reloads all orders through getOrders.
            OrderSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getOrders();
                }
            });
            orderStatusLayout();
            myOrdersLayout();
            // Refresh is allowed only while the scroll view is at the top, so scrolling the list
            // back up is not taken as a pull.
            order_scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (order_scrollView.getScrollY() == 0) {
                        OrderSwipeRefresh.setEnabled(true);
                    } else {
                        OrderSwipeRefresh.setEnabled(false);
                       }
                }
            });
            back_from_my_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    my_order_dialog.dismiss();
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            WindowManager.LayoutParams layoutParams = my_order_dialog.getWindow().getAttributes();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            my_order_dialog.getWindow().setAttributes(layoutParams);
            // It is shown as not cancelable and made cancelable right after show, so Back can
            // close it as well as the back layout.
            my_order_dialog.show();
            my_order_dialog.setCancelable(true);
        }
    }

    /**
     * Reloads the user's orders, stores them in GlobalClass.ordersArrayView and refilters the list
     * by the selected status tab.
     */
    private void getOrders() {

        loadingApiDialog();
        Call<JsonElement> user_orders_call = ApiClient.getClient().allUserOrders(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getEmail(), "Android");
        user_orders_call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    loadingApiDialog.dismiss();
                    OrderSwipeRefresh.setRefreshing(false);
                    GlobalClass.ordersArrayView = parseOrders(Objects.requireNonNull(response.body()).toString());

                    // The selected tab's status string picks the orders; with no tab selected the
                    // string stays empty and no order matches.
                    String order_status = "";
                    for (OrderStatusArray orderStatusArray : orderStatusArrayArrayList) {
                        if (orderStatusArray.isSelected()) {
                            order_status = orderStatusArray.getStatus();
                            break;
                        }
                    }
                    myOrdersDataArrayList = new ArrayList<>();
                    for (MyOrdersData myOrdersData : GlobalClass.ordersArrayView) {
                        if (myOrdersData.getOrder_status().equals(order_status)) {
                            myOrdersDataArrayList.add(myOrdersData);
                        }

                    }
                    myOrdersLayout();

                } catch (Exception e) {
                    // A parse error after the dialog and spinner were stopped is only printed, and
                    // the list stays as it was.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Failure also stops the refresh spinner before showing the error dialog.
                loadingApiDialog.dismiss();
                OrderSwipeRefresh.setRefreshing(false);
                showErrorDialog();


            }
        });

    }

    /**
     * Resets the selection so the first status tab is selected and lays the tabs out in two
     * columns; taps come back to onOrderClick(OrderStatusArray, int).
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

    /**
     * Shows the no-order image and text when the filtered list is empty, and builds a new adapter
     * over the list either way.
     */
    private void myOrdersLayout() {

        if (myOrdersDataArrayList.size() == 0) {
            no_order_found_iv.setVisibility(View.VISIBLE);
            order_found_tv.setVisibility(View.VISIBLE);
        } else {
            no_order_found_iv.setVisibility(View.GONE);
            order_found_tv.setVisibility(View.GONE);

        }
        LinearLayoutManager myOrdersLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        my_order_list.setLayoutManager(myOrdersLayoutManager);
        my_order_list.setItemAnimator(new DefaultItemAnimator());
        myOrdersAdapter = new MyOrdersAdapter(getApplicationContext(), myOrdersDataArrayList);
        my_order_list.setAdapter(myOrdersAdapter);
        myOrdersAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a map whose centre marks the delivery point; continue looks for the first delivery
     * branch covering that point.
     */
    private void mapDialog() {
        mapDialog = new Dialog(OrderTypeActivity.this);
        mapDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.map_layout, null);

        mapDialog.setContentView(view);
        mapDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        mMapView = mapDialog.findViewById(R.id.map);
        MapsInitializer.initialize(this);
        // A MapView outside a fragment needs its lifecycle calls forwarded by hand: onCreate with
        // a state bundle and onResume so it starts drawing; getMapAsync then calls onMapReady.
        mMapView.onCreate(mapDialog.onSaveInstanceState());
        mMapView.onResume();
        mMapView.getMapAsync(this);
        continue_btn = view.findViewById(R.id.continue_btn);

        continue_btn.setOnClickListener(v -> {
            // Only a set position is accepted. A latitude or longitude of 0 (none yet) does
            // nothing, and the dialog stays open.
            if (GlobalClass.latitude != 0 && GlobalClass.longitude != 0) {

                boolean delivery = false;
                Geocoder geocoder;
                List<Address> addresses = null;
                // The first reverse-geocoded result supplies the address line and postal code used
                // to prefill addressInfoDialog; an IOException or no result leaves address and
                // zipcode at their previous values.
                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(GlobalClass.latitude, GlobalClass.longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0).getAddressLine(0);
                        zipcode = addresses.get(0).getPostalCode();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Only branches whose sync id appears in the availability list of delivery
                // branches are tested.
                ArrayList<BranchData> available_branches = new ArrayList<>();
                for (BranchData branchData : GlobalClass.branchDataArrayList) {

                    for (String branch_id : GlobalClass.parentOrderType.getAvailabilityData().getDelivery_branches()) {
                        if (branch_id.equals(branchData.getSync_id())) {
                            available_branches.add(branchData);
                            break;
                        }
                    }

                }
                // Branches are tried in list order, each against every zone entry carrying its
                // sync id; the first hit stops both loops through the label.
                outerLoop:
                for (BranchData branchData : available_branches) {
                    for (DeliveryZone deliveryZone : GlobalClass.parentOrderType.getAppSettings().getDeliveryZoneArrayList()) {
                        if (branchData.getSync_id().equals(deliveryZone.getBranch_id())) {
                            if (deliveryZone.getDelivery_type().equals("delivery_zone")) {
                                // A polygon zone is tested with GlobalClass.checkLatLong on the
                                // point list of its first coordinate entry; a hit stores the zone
                                // entry's fees but no unit or distance.
                                if (deliveryZone.getZoneDataArrayList().size() > 0) {
                                    for (ZoneData zoneData : deliveryZone.getZoneDataArrayList()) {
                                        if (GlobalClass.checkLatLong(zoneData.getZoneCoordinatesArrayList().get(0).getLatLongDataArrayList(), GlobalClass.latitude, GlobalClass.longitude)) {
                                            delivery = true;
                                            GlobalClass.branchData = branchData;
                                            GlobalClass.deliveryFees = deliveryZone.getDelivery_fees();
                                            break outerLoop;
                                        }
                                    }
                                }

                            } else if (deliveryZone.getDelivery_type().equals("radius")) {
                                double distance, metresPerUnit;
                                String unit = deliveryZone.getUnit();
                                // Metres per unit: K means 1000, N means 1851.999, anything else
                                // 1609.344. E.g. 4500 m in unit K is 4.5, inside radius "5"; in
                                // any other unit letter it is about 2.8.
                                switch (unit) {
                                    case "K":
                                        metresPerUnit = 1000;
                                        break;
                                    case "N":
                                        metresPerUnit = 1851.999;
                                        break;
                                    default:
                                        metresPerUnit = 1609.344;
                                        break;
                                }
                                double latitude_branch = Double.parseDouble(branchData.getLatitude());
                                double longitude_branch = Double.parseDouble(branchData.getLongitude());
                                float[] results = new float[1];
                                // Location.distanceBetween writes the distance in metres between
                                // the picked point and the branch into results[0].
                                Location.distanceBetween(GlobalClass.latitude, GlobalClass.longitude, latitude_branch, longitude_branch, results);

                                distance = results[0] / metresPerUnit;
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
                // A covering branch leads to setBranchTimingDetails and then the address form;
                // otherwise the user gets the not-available message. The map closes either way.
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
        // 75 percent of the screen high and 90 percent wide.
        layoutParams.height = height / 100 * 75;
        layoutParams.width = width / 100 * 90;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        mapDialog.getWindow().setAttributes(layoutParams);

        mapDialog.show();
        // Made cancelable after show, so Back closes the map without running the search.
        mapDialog.setCancelable(true);


    }

    /**
     * A plain information dialog with a title, a message and an OK button, 80 percent of the
     * screen wide; unlike showClosedDialog, OK only closes it.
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
     * Copies the delivery branch's timings, holidays, minimum orders and restrict times from
     * parentOrderType, builds the grouped, single and closed display rows the same way as the
     * take-away path in onOrderClick, attaches its payment options and opens addressInfoDialog.
     */
    private void setBranchTimingDetails() {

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
        // The display arrays are cleared because the branch object comes from the shared branch
        // list and may hold rows from an earlier pass.
        GlobalClass.branchData.branch_timingArray = new ArrayList<>();
        GlobalClass.branchData.getGroupedArray().clear();
        GlobalClass.branchData.getSingleArray().clear();
        GlobalClass.branchData.getCloseArray().clear();
        ArrayList<BranchTimings> branchTimings = (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone();//Closed
        for (BranchTimings parent : branchTimings) {
            if (parent.getRestuarantOpenTime().isEmpty() && parent.getRestuarantCloseTime().isEmpty()) {
                GlobalClass.branchData.getCloseArray().add(parent);
                GlobalClass.branchData.getBranchTimingsArrayList().remove(parent);
            }


        }// Grouped
        //Singles

        ArrayList<BranchTimings> singles = (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone();
        // The first entry i that has the same open and close time as a later entry, i + j + 1,
        // joins the grouped array. The isEmpty check keeps it to that one entry.
        for (int i = 0; i < GlobalClass.branchData.getBranchTimingsArrayList().size() - 1; i++) {

            for (int j = 0; j < GlobalClass.branchData.getBranchTimingsArrayList().size() - i - 1; j++) {

                if (GlobalClass.branchData.getBranchTimingsArrayList().get(i).getRestuarantOpenTime().equals(GlobalClass.branchData.getBranchTimingsArrayList().get(i + j + 1).getRestuarantOpenTime()) && GlobalClass.branchData.getBranchTimingsArrayList().get(i).getRestuarantCloseTime().equals(GlobalClass.branchData.getBranchTimingsArrayList().get(i + j + 1).getRestuarantCloseTime())) {
                    if (GlobalClass.branchData.getGroupedArray().isEmpty()) {
                        GlobalClass.branchData.getGroupedArray().add(GlobalClass.branchData.getBranchTimingsArrayList().get(i));
                        singles.remove(GlobalClass.branchData.getBranchTimingsArrayList().get(i));
                    }

                }

            }

        }
        // Remaining days with the grouped day's hours join the group; the others are kept as
        // singles.
        ArrayList<BranchTimings> temp_singles = (ArrayList<BranchTimings>) singles.clone();
        if (singles.size() > 0 && GlobalClass.branchData.getGroupedArray().size() > 0) {
            for (BranchTimings parent : singles) {
                if (parent.getRestuarantOpenTime().equals(GlobalClass.branchData.getGroupedArray().get(0).getRestuarantOpenTime()) && parent.getRestuarantCloseTime().equals(GlobalClass.branchData.getGroupedArray().get(0).getRestuarantCloseTime())) {

                    GlobalClass.branchData.getGroupedArray().add(parent);
                    temp_singles.remove(parent);
                }
            }

        }
        GlobalClass.branchData.getSingleArray().addAll(temp_singles);

        // Grouped days collapse into one row labelled by the first and last abbreviation, or by
        // the single abbreviation; the list is replaced on the first pass and the loop ends.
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

        // Closed days collapse into one Closed row: one day keeps its abbreviation, several are
        // comma-joined when the branch has more than one holiday date and are otherwise named
        // first to last.
        String holiday_string = "";
        for (int i = 0; i < GlobalClass.branchData.getCloseArray().size(); i++) {
            if (GlobalClass.branchData.getCloseArray().size() == 1) {
                BranchTimings branchTimings1 = new BranchTimings();
                branchTimings1.setDayName((GlobalClass.branchData.getCloseArray().get(0)).getDayAbbreviation());
                branchTimings1.setRestuarantOpenTime("Closed");
                branchTimings1.setRestuarantCloseTime("Closed");
                GlobalClass.branchData.getCloseArray().removeAll(GlobalClass.branchData.getCloseArray());
                GlobalClass.branchData.getCloseArray().add(branchTimings1);
            } else {

                if (GlobalClass.branchData.getHoliday().size() > 1) {
                    if (i == GlobalClass.branchData.getCloseArray().size() - 1) {
                        holiday_string = holiday_string + (GlobalClass.branchData.getCloseArray()).get(i).getDayAbbreviation();
                    } else {
                        holiday_string = holiday_string + (GlobalClass.branchData.getCloseArray()).get(i).getDayAbbreviation() + ",";
                    }
                }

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

        GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getGroupedArray());
        GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getSingleArray());
        GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getCloseArray());

        // Payment options that list this branch's sync id are attached; the dialog that follows
        // asks for the delivery address details.
        GlobalClass.branchData.paymentOptionsArrayList = new ArrayList<>();
        for (PaymentOptions paymentOptions : GlobalClass.parentOrderType.getPaymentOptionsArrayList()) {
            if (paymentOptions.getBranches().size() > 0) {
                for (String branch_id : paymentOptions.getBranches()) {
                    if (branch_id.equals(GlobalClass.branchData.getSync_id())) {
                        GlobalClass.branchData.getPaymentOptionsArrayList().add(paymentOptions);

                    }
                }


            }
        }

        addressInfoDialog();
    }

    /**
     * Fetches the chosen branch's menu; GlobalClass.generateMenus turns the reply into
     * GlobalClass.menus before billing starts, because getBillingDetails appends to that object's
     * billing list.
     */
    private void hitMenuAPI() {
        ApiClient.getClient().BranchMenu(
                GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),
                GlobalClass.branchData.getSync_id(), "Android", UserHelper.getCurrentUser().getSync_id()
        ).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject jsonObjectMenu = new JSONObject(response.body().toString());
                    // Status 1 with text no_user_found ends the session through logout() instead
                    // of loading the menu.
                    if(jsonObjectMenu.getString("status").equals("1") && jsonObjectMenu.getString("text").equals("no_user_found")){
                        loadingApiDialog.dismiss();
                        logout();
                        return;
                    }
                    GlobalClass.menus = GlobalClass.generateMenus(response.body().toString());
                    hitBillingAPI();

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

    /**
     * Fetches the branch's tax list; the reply is passed whole to getBillingDetails.
     */
    private void hitBillingAPI() {

        ApiClient.getClient().Billing(
                GlobalClass.API_KEY, GlobalClass.SECRET_KEY, GlobalClass.branchData.getSync_id(), UserHelper.getAccessToken(), "Android"
        ).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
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
     * Adds the branch taxes, the user's discount and a net payable row to the menu billing list,
     * resets coupon and reward state, then decides whether the branch is open right now.
     */
    private void getBillingDetails(String string) {

        JSONArray jsonArray = null;

        // close_flag starts true and turns false only when a slot of today's hours contains the
        // current time.
        Boolean close_flag = true;

        try {
            jsonArray = new JSONArray(string);
        } catch (JSONException e) {
            // A reply that is not a JSON array ends as a failed call does.
            e.printStackTrace();
            loadingApiDialog.dismiss();
            showErrorDialog();
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BillingData billingData = new BillingData();

                // info is a JSON string per tax, and a tax with a missing field is skipped. Every
                // tax row gets type taxes, priority 30 and unit Rs; tax_name Sales tax with
                // tax_rate 5 gives the name Sales tax @ 5 %.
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
                billingData.setBilling_name(jsonObject.getString("tax_name") + " @ " + billingData.getTax_percentage() + " %");

                // Taxes are appended after whatever billing rows generateMenus produced.
                GlobalClass.menus.getBillingDataArrayList().add(billingData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //deleting discount data from menu taxes

        for (int i = 0; i < GlobalClass.menus.getBillingDataArrayList().size(); i++) {

            // Only the first discounts entry is removed; the break stops after it.
            if(GlobalClass.menus.getBillingDataArrayList().get(i).getBilling_type().equals("discounts")){
                GlobalClass.menus.getBillingDataArrayList().remove(GlobalClass.menus.getBillingDataArrayList().get(i));
                break;
            }
        }

        //adding user discounts here

        if(UserHelper.getCurrentUser().getDiscountData() !=  null){
            // The user's discount is added only when it is Active and lists this branch's sync id.
            // Percentage puts the amount into the percentage with a name like Summer @ 10 %; any
            // other type puts it into the bill value.
            ArrayList<String> discount_locations = UserHelper.getCurrentUser().getDiscountData().getDiscount_locations();
            DiscountData discountData = UserHelper.getCurrentUser().getDiscountData();
            for (String locations: discount_locations) {
                if(locations.equals(GlobalClass.branchData.getSync_id()) && discountData.getStatus().equals("Active")){
                    BillingData billingData1 = new BillingData();
                    billingData1.setBilling_id(discountData.getDiscount_id());
                    billingData1.setBilling_name(discountData.getDiscount_name());
                    billingData1.setBilling_type("discounts");

                    if(discountData.getDiscount_type().equals("Percentage")){
                        billingData1.setTax_percentage(discountData.getDiscount_amount());
                        billingData1.setBill_value("");
                        billingData1.setBilling_name(discountData.getDiscount_name() + " @ " + billingData1.getTax_percentage() + " %");
                    }else{
                        billingData1.setTax_percentage("");
                        billingData1.setBill_value(discountData.getDiscount_amount());
                    }

                    // sale_based is kept as the limit value for this discount row, which gets
                    // priority 0.
                    billingData1.setBill_value_limitizer(discountData.getSale_based());

                    billingData1.setPrice_unit("Rs.");
                    billingData1.setLabel_value("");
                    billingData1.setPriority_id("0");

                    GlobalClass.menus.getBillingDataArrayList().add(billingData1);

                }
            }

        }



        // The closing row: type net_payable with priority 40, after taxes at 30 and discounts at
        // 0; its bill value is the literal set here.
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
        // Coupon code, used and placed reward points and every note's allowed value are cleared
        // before a new branch menu opens.
        GlobalClass.usedRewardPoints = 0;
        GlobalClass.placeRewardPoints = 0;

        for (OtherDetailsData otherDetailsData : GlobalClass.getAddNoteDataArrayList()) {

            otherDetailsData.setAllowed_value("");
        }


        // The loading dialog closes before the open check, which shows its own dialogs.
        loadingApiDialog.dismiss();

        SimpleDateFormat simpleTimeFormat = null;
        Date currentTime, openingTime, closingTime;

        String dayOfTheWeek = "";
        String toDay = "";
        Date dt = null;

        Boolean flag_holiday = false;

        try {
            // The current time is formatted and parsed as HH:mm, like the slot times, so all
            // compare on the same day and only hour and minute matter: now 14:30 against 09:00 and
            // 22:00 is after opening and before closing, so the branch is open.
            simpleTimeFormat = new SimpleDateFormat("HH:mm");

            String dateString = simpleTimeFormat.format(new Date());
            System.out.println(dateString);
            currentTime = simpleTimeFormat.parse(dateString);


            Calendar c = Calendar.getInstance();

            dt = c.getTime();


            dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(c.getTimeInMillis());

            Log.e("Current Day", dayOfTheWeek);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            toDay = simpleDateFormat.format(c.getTime());
            try {
                dt = simpleDateFormat.parse(toDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A holiday that is today sets flag_holiday and stops; a holiday on another weekday
            // sets it false, which changes nothing once a match has broken the loop. A holiday
            // string that does not parse throws to the outer catch, which skips the hours check
            // and leaves the branch closed.
            for (String holiday_date : GlobalClass.branchData.getHoliday()) {

                Date date = simpleDateFormat.parse(holiday_date);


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


                // Today's row is found by full day name. A day blanked as a holiday was moved out
                // of this list by the grouping step before this call, so it is not found and
                // close_flag stays true.
                for (BranchTimings branchTimings : GlobalClass.branchData.getBranchTimingsArrayList()) {

                    if (branchTimings.getDayName().equals(dayOfTheWeek)) {

                        for (DayTimingModel dayTimingModel : branchTimings.getDayTimingModelArrayList()) {

                            Boolean flag = false;

                            // A slot counts as open when opening <= now <= closing; the first such
                            // slot ends the slot loop, and the outer break ends the day search
                            // after today's row.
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
                        break;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Holiday and closed branches both get a dialog whose OK calls getAllUserOrders, so the
        // user still reaches the dashboard to look around; an open branch goes there directly.
        if (flag_holiday) {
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

    /**
     * Opens DashboardFragment in framelayout on the back stack; type 3 users get an empty order
     * list, others wait for allUserOrders to fill GlobalClass.ordersArrayView first.
     */
    private void getAllUserOrders() {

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

                    // body() is null for a non-2xx reply, which ends as a failed call does.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    try{
                        loadingApiDialog.dismiss();
                        GlobalClass.ordersArrayView = parseOrders(response.body().toString());
                        getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new DashboardFragment()).addToBackStack(null).commit();
                    }catch (Exception e){
                        // A failure after the loading dialog closed is printed, and the dashboard
                        // is not opened.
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
     * Turns the orders reply into one list: active_orders first, tagged Current Orders, then
     * past_orders, tagged Past Orders; these tags are the strings the My Orders filters compare. A
     * missing array counts as empty.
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

                // branch, total_sale and order_complete_time are required; a missing one throws to
                // the catch, which returns the orders parsed before it.
                myOrdersData.setBranch(jsonObject1.getString("branch"));
                myOrdersData.setTotal_sale(jsonObject1.getString("total_sale"));


                if (!jsonObject1.isNull("order_start_time")) {
                    myOrdersData.setOrder_start_time(jsonObject1.getString("order_start_time"));

                }


                myOrdersData.setOrder_complete_time(jsonObject1.getString("order_complete_time"));
                myOrdersData.productsList = new ArrayList<>();


                if (!jsonObject1.isNull("products")) {

                    // products is a JSON array in string form, turned into a list of strings by
                    // Gson.
                    String products = jsonObject1.getString("products");
                    JSONArray productArray = new JSONArray(products);

                    Gson gson = new Gson();
                    myOrdersData.setProductsList(gson.fromJson(productArray.toString(), new TypeToken<ArrayList<String>>() {
                    }.getType()));
                }

                // order_start_time also serves as the acceptance time.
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

                // product_info is mapped by Gson straight into OrderProducts objects.
                if (!jsonObject1.isNull("product_info")) {

                    String array = jsonObject1.getJSONArray("product_info").toString();

                    Gson gson = new Gson();
                    myOrdersData.setOrderProductsArrayList(gson.fromJson(array, new TypeToken<ArrayList<OrderProducts>>() {
                    }.getType()));

                }
                myOrdersData.setOrder_status("Current Orders");

                outputlist.add(myOrdersData);

            }


            // Past orders go through the same steps and are tagged Past Orders.
            for (int i = 0; i < past.length(); i++) {


                JSONObject jsonObject1 = past.getJSONObject(i);

                MyOrdersData myOrdersData = new MyOrdersData();


                if (!jsonObject1.isNull("order_id")) {
                    myOrdersData.setOrder_id(jsonObject1.getString("order_id"));

                }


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
                    myOrdersData.setProductsList(gson.fromJson(productArray.toString(), new TypeToken<ArrayList<String>>() {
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


    /**
     * Tells the user the branch is closed or on holiday; OK still opens the dashboard through
     * getAllUserOrders. The dialog keeps the default cancelable setting, so closing it with Back
     * does not open the dashboard.
     */
    private void showClosedDialog(String title, String message) {

        Dialog dialog = new Dialog(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.branch_close_layout, null);

        dialog.setContentView(dialogView);

        dialog.getWindow().setBackgroundDrawable(null);

        TextView ok_button = dialogView.findViewById(R.id.ok_button);

        TextView info_tv = dialogView.findViewById(R.id.info_tv);
        TextView message_tv = dialogView.findViewById(R.id.message_tv);

        info_tv.setText(title);
        message_tv.setText(message);


        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getAllUserOrders();
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // 80 * (width / 100): 1080 px gives 80 * 10 = 800 px.
        layoutParams.width = 80 * (width / 100);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);


        dialog.show();

    }







    /**
     * Loads the branch list with its own loading dialog, which closes after getBranchDetails has
     * run.
     */
    private void branchesApi() {
        loadingApiDialog();

        ApiClient.getClient().branches(
                GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken()
        ).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Branch details are parsed before the loading dialog is dismissed.
                getBranchDetails(response.body().toString());
                loadingApiDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for the location callbacks and hides the zoom and toolbar controls before
        // anything depends on location permission.
        this.googleMap= googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Without either permission no camera listener is set, so moving the map never updates the
        // coordinates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Access to the location has been granted
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setMaxZoomPreference(21);

            // A coordinate of zero means no position yet, so the map keeps its default view.
            if (GlobalClass.latitude!=0 && GlobalClass.longitude!=0) {
                LatLng ll = new LatLng(GlobalClass.latitude, GlobalClass.longitude);
                this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 13));

            }

            // Each camera move writes the map centre into GlobalClass.latitude and longitude; the
            // point under the centre is what continue tests and what the new address saves.
            this.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {

                    LatLng mapcenter = OrderTypeActivity.this.googleMap.getCameraPosition().target;
                    GlobalClass.latitude=mapcenter.latitude;
                    GlobalClass.longitude=mapcenter.longitude;

                }
            });


        }
    }


    /**
     * Collects the delivery address details for the chosen point: the street line and zip
     * prefilled from reverse geocoding, a city picked from GlobalClass.cityModelArrayList, and
     * free text for the street.
     */
    private void addressInfoDialog() {
        final Dialog addressInfoDialog=new Dialog(this);
        addressInfoDialog.setCancelable(false);
        View viewSelect= LayoutInflater.from(this).
                inflate(R.layout.deliveryaddress,null);

        addressInfoDialog.setContentView(viewSelect);
        Window window = addressInfoDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        
        apartment=viewSelect.findViewById(R.id.apartment);
        apartment.setText(address);
        zip_code=viewSelect.findViewById(R.id.zip_code);
        zip_code.setText(zipcode);
        location_name=viewSelect.findViewById(R.id.location_name);
        location_info=viewSelect.findViewById(R.id.location_info);
        street=viewSelect.findViewById(R.id.street);
        save_address=viewSelect.findViewById(R.id.save_address);
        Spinner city_spinner = viewSelect.findViewById(R.id.city_spinner);


        // Spinner labels follow cityModelArrayList order, so a selected position maps straight
        // back to the same CityModel.
        city_list=new ArrayList<>();
        for (CityModel cm:GlobalClass.cityModelArrayList) {
            city_list.add(cm.getName());
        }

        SpinnerAdapter cityAdapter = new SpinnerAdapter(OrderTypeActivity.this, R.layout.items_city, city_list);

        city_spinner.setAdapter(cityAdapter);

        // The selected position indexes GlobalClass.cityModelArrayList to set the global city_id
        // and the city name saved with the address.
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("label", ""+String.valueOf(GlobalClass.cityModelArrayList.get(position)));
                GlobalClass.city_id = GlobalClass.cityModelArrayList.get(position).getId();
                city = GlobalClass.cityModelArrayList.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        save_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The address takes the current global coordinates, that is the map centre, with
                // empty state and country ids.
                final AddressData addressData = new AddressData();

                addressData.setStreet_address_1(apartment.getText().toString());
                addressData.setStreet_address_2(street.getText().toString());
                addressData.setCity_id(GlobalClass.city_id);
                addressData.setCity(city);
                addressData.setState_id("");
                addressData.setCountry_id("");
                addressData.setZip_code(zip_code.getText().toString());
                addressData.setLongitude(String.valueOf(GlobalClass.longitude));
                addressData.setLatitude(String.valueOf(GlobalClass.latitude));


                // userAddressApi reads the apartment and street fields again when the reply
                // arrives; those fields still point at this dismissed dialog's views.
                userAddressApi(addressData);
                addressInfoDialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height=displayMetrics.heightPixels;
        int width=displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams=addressInfoDialog.getWindow().getAttributes();
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width=(width/100)*90;
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        addressInfoDialog.getWindow().setAttributes(layoutParams);
        addressInfoDialog.show();
        // Made cancelable after show, so Back dismisses the form without saving and nothing
        // further runs.
        addressInfoDialog.setCancelable(true);


    }

    /**
     * Saves the new address and continues to branch settings: type 3 users keep it only in the
     * stored user, others send it to addUserAddress first.
     */
    private void userAddressApi(final AddressData addressData) {

        GlobalClass.generateToken();

        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("street_address_1",addressData.getStreet_address_1());
            jsonObject.put("street_address_2",addressData.getStreet_address_2());
            jsonObject.put("country",addressData.getCountry_id());
            jsonObject.put("state", addressData.getState_id());
            jsonObject.put("city",addressData.getCity_id());
            jsonObject.put("zip_code", addressData.getZip_code());
            jsonObject.put("latitude", addressData.getLatitude());
            jsonObject.put("longitude", addressData.getLongitude());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This loading dialog stays open through branchSettingsApi and the menu and billing calls
        // until getBillingDetails closes it.
        loadingApiDialog();

        // Type 3 users have no server copy: the address goes only into the stored user before
        // branch settings load.
        if (UserHelper.getCurrentUser().getType()==3){
            User user = UserHelper.getCurrentUser();
            user.getAddressDataArrayList().add(addressData);
            UserHelper.saveCurrentUser(user);

            GlobalClass.addressInformation=apartment.getText().toString();
            GlobalClass.optionalAddress=street.getText().toString();

            branchSettingsApi();
        }else {
            ApiClient.getClient().addUserAddress(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getSync_id(), jsonObject ,"Android").enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // An error response has no body; treat it like a failed call
                    if (response.body() == null) {
                        loadingApiDialog.dismiss();
                        showErrorDialog();
                        return;
                    }
                    Log.e("Address Response", response.body().toString());

                    try {
                        JSONObject AddressObject = new JSONObject(response.body().toString());

                        // Only status "1" stores the address and moves on to branch settings; any
                        // other status closes the loading dialog and shows the server's text.
                        if (AddressObject.getString("status").equals("1")) {
                            String text = AddressObject.getString("text");
                            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();

                            User user = UserHelper.getCurrentUser();
                            user.getAddressDataArrayList().add(addressData);
                            UserHelper.saveCurrentUser(user);

                            GlobalClass.addressInformation=apartment.getText().toString();
                            GlobalClass.optionalAddress=street.getText().toString();

                            branchSettingsApi();
                        } else {
                            loadingApiDialog.dismiss();
                            Toast.makeText(getApplicationContext(), AddressObject.getString("text"), Toast.LENGTH_SHORT).show();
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

    }


    @Override
    public void onBackPressed(){

        if (getSupportFragmentManager().getBackStackEntryCount() > 0){
            // With back stack entries, a zero pager count (or a screen over the dashboard) pops one
            // fragment; any other count posts a request to switch to the Home tab instead of popping.
            if (GlobalClass.viewPagerCount==0 || !(getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof DashboardFragment)){
                getSupportFragmentManager().popBackStack();
            }
            else {
                Events.SelectHomeTab selectHome = new Events.SelectHomeTab("Home");
                GlobalBus.getBus().post(selectHome);
            }



        }else {
            // With nothing on the back stack, Back asks for confirmation instead of closing at
            // once.
            exitDialog();
        }

    }

    /**
     * Reuses the location prompt layout with its texts replaced; Yes finishes the activity and No
     * only closes the dialog.
     */
    private void exitDialog() {
        final Dialog exitDialog=new Dialog(OrderTypeActivity.this);
        View exitView= LayoutInflater.from(this).
                inflate(R.layout.check_location_layout,null);
        exitDialog.setContentView(exitView);
        Window window = exitDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());

        TextView textView = exitView.findViewById(R.id.textView);
        textView.setText("Exit");
        TextView textView2 = exitView.findViewById(R.id.textView2);
        textView2.setText("Are you sure you want to exit?");
        Button yesButton = exitView.findViewById(R.id.yes_btn);
        Button noButton = exitView.findViewById(R.id.no_btn);

        GradientDrawable shape =  new GradientDrawable();
        shape.setColor(getResources().getColor(R.color.yellowthemecolor));
        shape.setCornerRadius(getResources().getDimensionPixelSize(R.dimen._8sdp));
        yesButton.setBackground(shape);

        GradientDrawable shape2 =  new GradientDrawable();
        shape2.setColor(getResources().getColor(R.color.App_theme_color));
        shape2.setCornerRadius(getResources().getDimensionPixelSize(R.dimen._8sdp));
        noButton.setBackground(shape2);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                exitDialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitDialog.dismiss();
            }

        });


        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height=displayMetrics.heightPixels;
        int width=displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams=exitDialog.getWindow().getAttributes();
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width=(width/100)*85;
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        exitDialog.getWindow().setAttributes(layoutParams);
        exitDialog.show();

    }

    /**
     * Handles a saved-address tap: marks it as the only selected address, then uses its
     * coordinates to find the first delivery branch covering it, summarizes that branch's hours
     * and payment options and goes straight to branchSettingsApi, since the address is already
     * saved.
     */
    @Override
    public void onAddressClick(final AddressData addressData, int pos) {
        for (AddressData address : GlobalClass.addressDataArrayList) {
            address.setSelected(false);
        }
        addressData.setSelected(true);
        adressAdapter.setData(GlobalClass.addressDataArrayList);
        // The search runs 400 ms later on the main thread, after the adapter has been given the
        // new selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The address's coordinates replace the global ones, so the search below and later
                // screens use this address rather than the device position; Double.valueOf needs
                // numeric strings, which getLoginRequest checked for addresses from the server.
                GlobalClass.latitude = Double.valueOf(addressData.getLatitude());
                GlobalClass.longitude = Double.valueOf(addressData.getLongitude());
                address = addressData.getStreet_address_1();
                GlobalClass.addressInformation = addressData.getStreet_address_1();
                GlobalClass.optionalAddress = addressData.getStreet_address_2();
                city = addressData.getCity();
                GlobalClass.city_id = addressData.getCity_id();
                zipcode = addressData.getZip_code();
                // This loading dialog closes in getBillingDetails, on a failure in the settings
                // chain, or at once when no branch delivers.
                loadingApiDialog();

                ArrayList<BranchData> branch_dataList = new ArrayList<>();
                for (BranchData branch : GlobalClass.branchDataArrayList) {
                    for (String branch_id : GlobalClass.parentOrderType.getAvailabilityData().getDelivery_branches()) {
                        if (branch_id.equals(branch.getSync_id())) {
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
                                if (deliveryZone.getZoneDataArrayList().size() > 0) {
                                    for (ZoneData zoneData : deliveryZone.getZoneDataArrayList()) {
                                        if (GlobalClass.checkLatLong(zoneData.getZoneCoordinatesArrayList().get(0).getLatLongDataArrayList(), GlobalClass.latitude, GlobalClass.longitude)) {
                                            isDeliveryAvailable = true;
                                            GlobalClass.branchData = branch;
                                            GlobalClass.deliveryFees = deliveryZone.getDelivery_fees();
                                            break branchSearch;
                                        }
                                    }
                                }
                            } else if (deliveryZone.getDelivery_type().equals("radius")) {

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
                                    GlobalClass.deliveryUnit = deliveryZone.getUnit();
                                    GlobalClass.deliveryFees = deliveryZone.getDelivery_fees();
                                    GlobalClass.deliveryDistance = distance;
                                    break branchSearch;
                                }
                            }
                        }
                    }

                }
                // A hit copies the branch's timing data the same way as setBranchTimingDetails
                // before its days are summarized.
                if (isDeliveryAvailable) {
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
                    GlobalClass.branchData.getGroupedArray().clear();
                    GlobalClass.branchData.getSingleArray().clear();
                    GlobalClass.branchData.getCloseArray().clear();
                    // Blank days move to the close array; the loop walks a clone so removal from
                    // the real list is allowed.
                    for (BranchTimings branchTimings : (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone()) {
                        if (branchTimings.getRestuarantOpenTime().isEmpty() && branchTimings.getRestuarantCloseTime().isEmpty()) {
                            GlobalClass.branchData.getCloseArray().add(branchTimings);
                            GlobalClass.branchData.getBranchTimingsArrayList().remove(branchTimings);
                        }
                    }
                    ArrayList<BranchTimings> branchTimingsArrayList = (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone();
                    // The pairwise scan marks the first entry at index i whose open and close
                    // times match a later entry, i + j + 1; the days that share its hours are
                    // found by the pass below.
                    for (int i = 0; i < GlobalClass.branchData.getBranchTimingsArrayList().size() - 1; i++) {
                        for (int j = 0; j < GlobalClass.branchData.getBranchTimingsArrayList().size() - i - 1; j++) {
                            if (GlobalClass.branchData.getBranchTimingsArrayList().get(i).getRestuarantOpenTime().equals(GlobalClass.branchData.getBranchTimingsArrayList().get(i + j + 1).getRestuarantOpenTime())
                                    && GlobalClass.branchData.getBranchTimingsArrayList().get(i).getRestuarantCloseTime().equals(GlobalClass.branchData.getBranchTimingsArrayList().get(i + j + 1).getRestuarantCloseTime())) {
                                if (GlobalClass.branchData.getGroupedArray().isEmpty()) {
                                    GlobalClass.branchData.getGroupedArray().add(GlobalClass.branchData.getBranchTimingsArrayList().get(i));
                                    branchTimingsArrayList.remove(GlobalClass.branchData.getBranchTimingsArrayList().get(i));
                                }
                            }
                        }
                    }


                    // Leftover days with the grouped day's hours join the group; the rest are
                    // singles.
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

                    // The group collapses into one row, e.g. Mon to Fri with the shared hours; the
                    // loop ends after the first replacement.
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
                    // Closed days collapse into one Closed row: comma-joined names when the branch
                    // has more than one holiday date, otherwise first to last, or the single
                    // abbreviation.
                    String daysClose = "";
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
                    // Display order: grouped row, single days, closed row.
                    GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getGroupedArray());
                    GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getSingleArray());
                    GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getCloseArray());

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
                    // Unlike the map flow, no address form opens here; the chain goes straight to
                    // branch settings.
                    branchSettingsApi();
                } else {
                    loadingApiDialog.dismiss();
                    showNotDelivery("Home Delivery", "Sorry! home delivery is not available for the given address. Please change address location or order type. Thank you.");
                }
                // The saved-address dialog closes in both outcomes.
                delivery_address.dismiss();
            }
        }, 400);
    }

    /**
     * Fetches settings for GlobalClass.branchData, which must already be chosen; getBranchSettings
     * parses them and starts the menu request.
     */
    private void branchSettingsApi() {
        Call<JsonElement> request = ApiClient.getClient().BranchSettings(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), GlobalClass.branchData.getSync_id(), "Android");
        request.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                getBranchSettings(response.body().toString());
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
     * JSONException. That skips hitMenuAPI and ends as a failed call does.
     */
    private void getBranchSettings(String branchSettings) {
        // Parsed into a scratch BranchData first, so the global branch is changed only after every
        // field has parsed.
        BranchData branchData = new BranchData();
        try {
            JSONObject jsonObject = new JSONObject(branchSettings);
            branchData.setBranch_id(jsonObject.getString("branch_id"));
            branchData.setCurrency(jsonObject.getString("currency"));
            branchData.setLocation_name(jsonObject.getString("location_name"));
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
            branchData.setBranchInformation(branchInformation);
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
            branchData.setRecieptSettings(recieptSettings);

            // Only currency, branch id, branch information and receipt settings are copied; the
            // timings and payment options set earlier stay.
            GlobalClass.branchData.setCurrency(branchData.getCurrency());
            GlobalClass.branchData.setBranch_id(branchData.getBranch_id());
            GlobalClass.branchData.setBranchInformation(branchData.getBranchInformation());
            GlobalClass.branchData.setRecieptSettings(branchData.getRecieptSettings());
            hitMenuAPI();
        } catch (JSONException e) {
            e.printStackTrace();
            loadingApiDialog.dismiss();
            showErrorDialog();
        }
    }

    /**
     * Switches the My Orders filter: marks the tapped tab alone as selected, keeps the orders
     * whose status string equals the tab's and hides the list when none match.
     */
    @Override
    public void onOrderClick(OrderStatusArray orderStatusArray, int pos) {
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
        if (myOrdersDataArrayList.size() == 0) {
            no_order_found_iv.setVisibility(View.VISIBLE);
            order_found_tv.setVisibility(View.VISIBLE);
            my_order_list.setVisibility(View.GONE);
        } else {
            no_order_found_iv.setVisibility(View.GONE);
            order_found_tv.setVisibility(View.GONE);
            my_order_list.setVisibility(View.VISIBLE);
        }
        // The existing adapter gets the new list instead of a new adapter being built.
        myOrdersAdapter.setData(myOrdersDataArrayList);
    }
}
