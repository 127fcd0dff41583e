package com.ixlero.mealminion.OrderTypePage;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.DiscountData;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.RewardPointData;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersAdapter;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderStatusAdapter;
import com.ixlero.mealminion.Order.OrderStatusArray;
import com.ixlero.mealminion.R;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This screen loads the user's profile, branches and order types, tracks the device location on a
 * map, and handles logout. It also receives clicks from the order type, address and order lists.
 */
public class OrderTypeActivity extends AppCompatActivity implements OrderClick, OnMapReadyCallback, AdressAdapter.AddressClick , com.ixlero.mealminion.Order.OrderClick {
    FirebaseAuth firebaseAuth;
    GoogleSignInClient googleSignInClient;

    RecyclerView ordertyperecyclerview;
    ArrayList<OrderType> orderTypeArrayList = new ArrayList<>();
    OrderTypeAdapter ordertypeadapter;

    ConstraintLayout constraintLayout;

    ArrayList<Advertisements> advertisementsArrayList = new ArrayList<>();
    ViewPager imageSlider;
    PageIndicatorView indicator;
    Timer swipeTimer ;
    CardView slider_constraint;
    ArrayList<OrderStatusArray> orderStatusArrayArrayList = new ArrayList<>();
    ArrayList<MyOrdersData> myOrdersDataArrayList = new ArrayList<>();

    RecyclerView order_status_list , my_order_list;
    OrderStatusAdapter orderStatusAdapter;
    MyOrdersAdapter myOrdersAdapter;
    Button yes_btn , no_btn;
    TextView order_found_tv , create_address , location_info ,
            location_name , save_address;
    ArrayList<String> city_list = new ArrayList<>();
    String genderType = "";
    String city = "";
    int currentPage = 0;
    int NUM_PAGES = 0;
    EditText street , apartment , zip_code;
    String address ,zipcode;
    Dialog loadingApiDialog , delivery_address , my_order_dialog;
    boolean isEmpty;
    SwipeRefreshLayout OrderSwipeRefresh;
    MapView mMapView;
    GoogleMap googleMap;
    ImageView no_order_found_iv;

    AdressAdapter adressAdapter;
    RecyclerView addressRecyclerView;
    Dialog mapDialog;
    private static final int LOCATION_PERMISSION_REQUEST_CODE=112;
    TextView continue_btn;

    /**
     * Each location update stores the coordinates in GlobalClass. It also moves the camera, but
     * only after the map has been assigned.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                GlobalClass.latitude = location.getLatitude();
                GlobalClass.longitude = location.getLongitude();

                Log.e("Latitiude", "" + GlobalClass.latitude);
                Log.e("longitude", "" + GlobalClass.longitude);

                // Move the camera to the user's location and zoom in
                if (googleMap!=null) {
                    // Zoom level 13 gives a city-level view centred on the reported position.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                }


            }catch (Exception e){e.printStackTrace();}
        }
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
        // Maps is initialised before getCurrentLocation so that map objects are usable once a
        // location arrives.
        MapsInitializer.initialize(this);
        getCurrentLocation();

        firebaseAuth =  FirebaseAuth.getInstance();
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
        // Tapping this layout starts a logout request with the server.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        orderTypeArrayList = new ArrayList<>();
        advertisementsArrayList = new ArrayList<>();

        initAdvertisements();

        createLayout();

        // Users of type 3 skip the login request and load branches and order types right away.
        // Every other type first refreshes its profile from the server.
        if (UserHelper.getCurrentUser().getType() == 3){
            constraintLayout.setVisibility(View.INVISIBLE);
            loadingApiDialog();
            getAllBranches();
            getOrderTypes();
            // getAllBranches and getOrderTypes only enqueue asynchronous calls, so the dialog
            // closes before their results come back.
            loadingApiDialog.dismiss();
        }else {
            getLoginRequest();
        }

    }

    private void logout()
    {
        // A fresh push token is generated before GlobalClass.push_token is read into the request
        // body.
        GlobalClass.generateToken();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", GlobalClass.push_token);
            jsonObject.put("device","Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingApiDialog();
        Call<JsonElement> call = ApiClient.getClient().logout(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken() , UserHelper.getCurrentUser().getSync_id() , jsonObject );
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String message = jsonObject.getString("text");
                    String status = jsonObject.getString("status");


                    // The app signs out locally only when the server returns status "1". On any
                    // other status, only the dialog is closed.
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        logoutFromApp();
                    }

                    // A JSONException thrown above skips this line, so the dialog stays open on a
                    // malformed response.
                    loadingApiDialog.dismiss();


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

    private void logoutFromApp()
    {
        // The Facebook session is cleared only when an access token exists.
        Boolean isLogin = AccessToken.getCurrentAccessToken() != null ? true : false;
        if (isLogin) {
            AccessToken.setCurrentAccessToken(null);
            LoginManager.getInstance().logOut(); //logout from Facebook
        }
        // Firebase and Google sign-out happen only when a Firebase user is present. Users who
        // signed in with Facebook only skip this block.
        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();

            googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    googleSignInClient.signOut();
                }
            });

        }

        // The stored user is kept but marked as logged out, so it can still be read after
        // sign-out.
        User user = UserHelper.getCurrentUser();
        user.setLogin(false);
        UserHelper.saveCurrentUser(user);
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        // The activity finishes after LoginActivity starts, so going back does not return to this
        // screen.
        finish();
    }

    private void getLoginRequest() {
        GlobalClass.generateToken();
        JSONObject jsonObject = new JSONObject();
        try {
            // The profile fields are taken from the locally stored user. The server response then
            // updates the same user object.
            jsonObject.put("profile_id",UserHelper.getCurrentUser().getProfile_id());
            jsonObject.put("email" , UserHelper.getCurrentUser().getEmail());
            jsonObject.put("name" , UserHelper.getCurrentUser().getName());
            jsonObject.put("picture_url" , UserHelper.getCurrentUser().getPicture_url());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingApiDialog();
        Call<JsonElement> call = ApiClient.getClient().userLogin(GlobalClass.API_KEY, GlobalClass.SECRET_KEY ,
                UserHelper.getAccessToken() , UserHelper.getCurrentUser().getLogin_type(), jsonObject,
                "Android", GlobalClass.push_token);


        call.enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                Log.e("Response Recieved", response.body().toString());


                try {
                    User user;
                    user = UserHelper.getCurrentUser();
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // customer_id, customer_name, info, sync_id and addresses are read with
                    // getString. If any of them is absent, the JSONException skips the save and
                    // the follow-up requests.
                    user.setCustomer_id(jsonObject.getString("customer_id"));
                    user.setName(jsonObject.getString("customer_name"));

                    String info = jsonObject.getString("info");
                    JSONObject jsonObjectInfo = new JSONObject(info);
                    // gender is required inside info. The keys after it are only copied when
                    // present, so their earlier stored values are kept otherwise.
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
                    // Discount and reward programs are only read when the stored loyalty flag is
                    // exactly "Yes", which is case-sensitive.
                    if (user.getLoyalty_program().equals("Yes"))
                    {
                        if (jsonObjectInfo.has("discount_programs")) {
                            // discount_programs may arrive either as an object with full details
                            // or as a plain value. Only the object form is parsed into
                            // DiscountData; any other form is stored as a string.
                            if (jsonObjectInfo.get("discount_programs") instanceof JSONObject) {
                                JSONObject discountPrograms = jsonObjectInfo.getJSONObject("discount_programs");
                                DiscountData discountData = new DiscountData();
                                discountData.setDiscount_name(discountPrograms.getString("discount_name"));
                                JSONObject infoObject = new JSONObject(discountPrograms.getString("info"));
                                discountData.setStatus(infoObject.getString("status"));
                                discountData.setMaximum_discount_option(infoObject.getString("maximum_discount_option"));
                                discountData.setDiscount_type(infoObject.getString("discount_type"));
                                discountData.setDiscount_based(infoObject.getString("discount_based"));
                                discountData.setSale_based(infoObject.getString("sale_based"));
                                discountData.setDiscount_amount(infoObject.getString("discount_amount"));
                                discountData.setMaximum_discount_amount(infoObject.getString("maximum_discount_amount"));

                                JSONArray discount_locations = discountPrograms.getJSONArray("locations");
                                discountData.discount_locations = new ArrayList<>();
                                for (int j = 0; j < discount_locations.length(); j++) {
                                    discountData.discount_locations.add(discount_locations.getString(j));
                                }

                                discountData.setDiscount_id(discountPrograms.getString("sync_id"));
                                user.setDiscountData(discountData);
                            } else
                                user.setDiscount_programs(jsonObjectInfo.getString("discount_programs"));
                            // Whenever discount_programs is present, the reward data is reset to
                            // an empty RewardPointData. The reward block below may then set it
                            // again.
                            user.setRewardPointData(new RewardPointData());
                        }

                        if (jsonObjectInfo.has("reward_programs")) {
                            // reward_programs follows the same two shapes as discount_programs: an
                            // object is parsed into RewardPointData, anything else is stored as a
                            // string.
                            if (jsonObjectInfo.get("reward_programs") instanceof JSONObject) {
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
                                 // sync_id may be JSON null here, so it is only set when a real
                                 // value is present.
                                 if (!rewardPrograms.isNull("sync_id")) {
                                     rewardPointData.setSync_id(rewardPrograms.getString("sync_id"));
                                 }

                                // The locations field is read as a string, parsed as a JSON array,
                                // and then converted by Gson into a list of strings.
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
                            // an empty DiscountData. This block runs after the discount block, so
                            // when both keys are present any DiscountData parsed above is
                            // replaced.
                            user.setDiscountData(new DiscountData());
                        }

                    }

                    // The key is matched exactly as written. A response that spells it differently
                    // leaves the punch card type unchanged.
                    if (jsonObjectInfo.has("prograpunch_cardm_type"))
                    user.setProgramPunch_card_type(jsonObjectInfo.getString("prograpunch_cardm_type"));

                    // sync_id must be set and saved before getPushToken runs, because that call
                    // reads it back from UserHelper.
                    user.setSync_id(jsonObject.getString("sync_id"));

                    String address = jsonObject.getString("addresses");
                    // The address list is rebuilt from scratch on every login, so addresses saved
                    // earlier that are missing from the response are not carried over.
                    user.addressDataArrayList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(address);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        AddressData addressData = new AddressData();
                        if (jsonObject1.has("street_address_1"))
                            addressData.setStreet_address_1(jsonObject1.getString("street_address_1"));
                        // The "city" value goes into street_address_2. When "street_address_2" is
                        // also present, the later setter overwrites it, so the order of these
                        // checks decides which value survives.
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

                        // Empty coordinate strings become "0" so that Double.parseDouble below
                        // gets a number instead of throwing on "".
                        if (addressData.getLatitude().isEmpty())
                            addressData.setLatitude("0");
                        if (addressData.getLongitude().isEmpty())
                            addressData.setLongitude("0");

                        double latitude = Double.parseDouble(addressData.getLatitude());
                        double longitude = Double.parseDouble(addressData.getLongitude());

                        // Only addresses with positive coordinates are kept
                        if (latitude > 0 && longitude > 0)
                            user.getAddressDataArrayList().add(addressData);
                    }

                    // The user is saved before any later request reads
                    // UserHelper.getCurrentUser().
                    UserHelper.saveCurrentUser(user);

                    getPushToken();

                    // Branches and order types are requested one second after login parsing. The
                    // dialog is dismissed as soon as those calls are queued, not when their
                    // responses arrive.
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
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // On a network failure the loading dialog is closed and an error dialog is shown.
                // No follow-up requests are made.
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });

    }

    private void getAllBranches(){

        Call<JsonElement> call = ApiClient.getClient().branches(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken());

        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                getBranchDetails(response.body().toString());
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failure while loading branches closes the shared loading dialog and shows the
                // error dialog.
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });

    }

    private void getBranchDetails(String data){
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The global branch list is replaced before parsing. A branch whose fields fail to parse
        // is skipped while the rest are still added.
        GlobalClass.branchDataArrayList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                BranchData branchData = new BranchData();
                branchData.setLocation_name(jsonObject.getString("location_name"));
                branchData.setLatitude(jsonObject.getString("latitude"));
                branchData.setLongitude(jsonObject.getString("longitude"));
                branchData.setSync_id(jsonObject.getString("sync_id"));

                // Every field in branch_information is required for a branch to be added.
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
     * This sends the current push token for the logged-in user's sync_id. Both the result and any
     * failure are only logged.
     */
    private void getPushToken()
    {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("device", "Android");
            jsonObject.put("token", GlobalClass.push_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<JsonElement> call = ApiClient.getClient().getPushToken(GlobalClass.API_KEY, GlobalClass.SECRET_KEY ,
                UserHelper.getAccessToken() , UserHelper.getCurrentUser().getSync_id() , jsonObject);

        call.enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                Log.e("push token", response.body().toString());

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                Log.e("push token", t.toString());
            }
        });
    }




}
