package com.ixlero.mealminion.OrderTypePage;
import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.R;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTypeActivity extends AppCompatActivity implements OrderClick, OnMapReadyCallback, AdressAdapter.AddressClick, com.ixlero.mealminion.Order.OrderClick {

    Dialog loadingApiDialog;


    GoogleMap googleMap;
    TextView location_info,location_name,save_address;

    EditText apartment, zip_code, street;

    ArrayList<String> city_list=new ArrayList<>();

    String city="";

    String address;
    String zipcode;
    Button yes_btn,no_btn;



    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap= googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Either fine or coarse permission is enough; without one, the location layer, zoom cap
        // and camera listener are never set up, and the global coordinates stay as they were.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Access to the location has been granted
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setMaxZoomPreference(21);

            // Coordinates below zero (southern or western hemisphere) skip the initial camera
            // move, so the map keeps its default view there; zero acts as the "no position yet"
            // test only for the northern and eastern quadrant.
            if (GlobalClass.latitude>=0 && GlobalClass.longitude>=0) {
                LatLng ll = new LatLng(GlobalClass.latitude, GlobalClass.longitude);
                this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 13));

            }

            this.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {

                    // Every camera move writes the map centre back into the shared GlobalClass
                    // coordinates, so the latitude and longitude later saved with an address are
                    // wherever the map was last panned, not the device position.
                    LatLng mapcenter = OrderTypeActivity.this.googleMap.getCameraPosition().target;
                    GlobalClass.latitude=mapcenter.latitude;
                    GlobalClass.longitude=mapcenter.longitude;

                }
            });


        }
    }


    private void addressInfoDialog() {
        final Dialog addressInfoDialog=new Dialog(this);
        // The dialog is shown non-cancelable and made cancelable only after show(), at the end of
        // this method.
        addressInfoDialog.setCancelable(false);
        View viewSelect= LayoutInflater.from(this).
                inflate(R.layout.deliveryaddress,null);

        addressInfoDialog.setContentView(viewSelect);
        Window window = addressInfoDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        
        apartment=(EditText)viewSelect.findViewById(R.id.apartment);
        apartment.setText(address);
        zip_code=(EditText)viewSelect.findViewById(R.id.zip_code);
        zip_code.setText(zipcode);
        location_name=viewSelect.findViewById(R.id.location_name);
        location_info=viewSelect.findViewById(R.id.location_info);
        street=(EditText)viewSelect.findViewById(R.id.street);
        save_address=(TextView)viewSelect.findViewById(R.id.save_address);
        Spinner city_spinner = (Spinner) viewSelect.findViewById(R.id.city_spinner);


        // Rebuilt on every dialog open so the spinner matches the current contents of
        // cityModelArrayList; an empty list leaves the spinner empty and city stays at its last
        // value.
        city_list=new ArrayList<>();
        for (CityModel cm:GlobalClass.cityModelArrayList) {
            city_list.add(cm.getName());
        }

        SpinnerAdapter adp1 = new SpinnerAdapter(OrderTypeActivity.this, R.layout.items_city, city_list);

        city_spinner.setAdapter(adp1);

        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("label", ""+String.valueOf(GlobalClass.cityModelArrayList.get(position)));
                // The spinner position indexes GlobalClass.cityModelArrayList directly, which
                // holds only because city_list is rebuilt from that same list in the same order
                // just above.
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

                final AddressData addressData = new AddressData();

                addressData.setStreet_address_1(apartment.getText().toString());
                addressData.setStreet_address_2(street.getText().toString());
                addressData.setCity_id(GlobalClass.city_id);
                addressData.setCity(city);
                // State and country go out as empty strings; only the city id identifies the
                // region.
                addressData.setState_id("");
                addressData.setCountry_id("");
                addressData.setZip_code(zip_code.getText().toString());
                addressData.setLongitude(String.valueOf(GlobalClass.longitude));
                addressData.setLatitude(String.valueOf(GlobalClass.latitude));


                // The dialog is dismissed right after the request starts, so it closes whether or
                // not the save later succeeds.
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
        // Integer division runs first, so the width is rounded down to a multiple of the
        // hundredths: a 1080-pixel screen gives (1080/100)*90 = 10*90 = 900, not 972.
        layoutParams.width=(width/100)*90;
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        addressInfoDialog.getWindow().setAttributes(layoutParams);
        addressInfoDialog.show();
        addressInfoDialog.setCancelable(true);


    }

    private void userAddressApi(final AddressData addressData) {

        // A token is generated before the request is built, ahead of both the local and the remote
        // branch.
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
        loadingApiDialog();

        // Users of type 3 keep the address only in the locally stored user and never call the
        // address API; jsonObject is unused on this path.
        if (UserHelper.getCurrentUser().getType()==3){
            User user = UserHelper.getCurrentUser();
            user.getAddressDataArrayList().add(addressData);
            UserHelper.saveCurrentUser(user);

            GlobalClass.addressInformation=apartment.getText().toString();
            GlobalClass.optionalAddress=street.getText().toString();

            branchSettingsApi();
        }else {
            // The request is sent even if building jsonObject threw part way, in which case it
            // carries only the fields put before the error.
            ApiClient.getClient().getUserAddress(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getSync_id(), jsonObject ,"Android").enqueue(new Callback<JsonElement>() {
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
                        // other status, or a JSON error, leaves the loading dialog open with no
                        // message.
                        if (AddressObject.getString("status").equals("1")) {
                            String text = AddressObject.getString("text");
                            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();

                            User user = UserHelper.getCurrentUser();
                            user.getAddressDataArrayList().add(addressData);
                            UserHelper.saveCurrentUser(user);

                            // Read from the dialog's fields when the response arrives, not when
                            // the request was sent, so these hold whatever the fields show at that
                            // moment.
                            GlobalClass.addressInformation=apartment.getText().toString();
                            GlobalClass.optionalAddress=street.getText().toString();

                            branchSettingsApi();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure closes the loading dialog and shows the error dialog, the
                    // same as an empty response body.
                    loadingApiDialog.dismiss();
                    showErrorDialog();

                }
            });
        }

    }


    @Override
    public void onBackPressed(){

        if (getSupportFragmentManager().getBackStackEntryCount() > 0){
            // With back stack entries, a zero pager count pops one fragment; any other count posts
            // a request to switch to the Home tab instead of popping.
            if (GlobalClass.viewPagerCount==0){
                getSupportFragmentManager().popBackStack();
            }
            else {
                Events.SelectHomeTab selectHome = new Events.SelectHomeTab("Home");
                GlobalBus.getBus().post(selectHome);
            }



        }else {
            // Back on an empty fragment stack asks before leaving rather than finishing at once.
            exitDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked first because registering the same subscriber twice on the bus is an error.
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    private void exitDialog() {
        final Dialog exitDialog=new Dialog(OrderTypeActivity.this);
        View viewError= LayoutInflater.from(this).
                inflate(R.layout.check_location_layout,null);
        exitDialog.setContentView(viewError);
        Window window = exitDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());

        TextView textView = (TextView)viewError.findViewById(R.id.textView);
        textView.setText("Exit");
        TextView textView2 = (TextView)viewError.findViewById(R.id.textView2);
        textView2.setText("Are you sure you want to exit?");
        Button yesButton = viewError.findViewById(R.id.yes_btn);
        Button noButton = viewError.findViewById(R.id.no_btn);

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
                // finish() only schedules the activity's end, so dismissing the dialog afterwards
                // still runs.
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
        // Same rounding as the address dialog: a 1080-pixel screen gives 10*85 = 850 pixels.
        layoutParams.width=(width/100)*85;
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        exitDialog.getWindow().setAttributes(layoutParams);
        exitDialog.show();

    }
}
