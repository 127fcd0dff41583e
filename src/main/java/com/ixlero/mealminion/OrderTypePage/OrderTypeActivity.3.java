package com.ixlero.mealminion.OrderTypePage;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.R;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTypeActivity extends AppCompatActivity implements
        OrderClick, OnMapReadyCallback,AdressAdapter.AddressClick, com.ixlero.mealminion.Order.OrderClick{

    Dialog delivery_address;
    GoogleMap googleMap;
    boolean isEmpty;
    Dialog loadingApiDialog;
    Dialog mapDialog;
    Button no_btn;
    Button yes_btn;
    String genderType = "";

    private void showGenderDialog() {
        final Dialog gender_dialog = new Dialog(OrderTypeActivity.this);
        gender_dialog.setCancelable(false);
        LayoutInflater li = LayoutInflater.from(OrderTypeActivity.this);
        View gender = li.inflate(R.layout.layout_gender_dialog, null);
        gender_dialog.setContentView(gender);
        gender_dialog.getWindow().setBackgroundDrawable(null);
        CardView genderCardView = gender.findViewById(R.id.genderCardView);
        ConstraintLayout genderHeaderCL = gender.findViewById(R.id.genderHeaderCL);
        TextView OptionalDOBTv = gender.findViewById(R.id.headertext);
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

        // These accessors assume the current user and its fields are non-null; an empty value just
        // leaves the field blank.
        if (!UserHelper.getCurrentUser().getDate_of_birth().isEmpty())
            OptionalDOBEt.setText(UserHelper.getCurrentUser().getDate_of_birth());

        if (!UserHelper.getCurrentUser().getName().isEmpty())
            fullNameEt.setText(UserHelper.getCurrentUser().getName());



        // A user with no gender is defaulted to "Other" right away on the shared user object,
        // before the user confirms anything.
        if (UserHelper.getCurrentUser().getGender().isEmpty()) {

            genderType = "Other";
            UserHelper.getCurrentUser().setGender(genderType);
            male_check_iv.setVisibility(View.GONE);
            female_check_iv.setVisibility(View.GONE);
            other_check_iv.setVisibility(View.VISIBLE);
        }
        else
        {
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
        // The three gender icons act as one radio group: each tap sets genderType and shows only
        // its own check mark.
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

                                // The "00" pattern zero-pads month and day. DatePicker months are
                                // 0-based, hence the +1 below; for example, 5 March 1990 is stored
                                // as "1990-03-05".
                                final NumberFormat formatter = new DecimalFormat("00");

                                // set day of month , month and year value in the edit text
                                OptionalDOBEt.setText(year + "-"
                                        + formatter.format(monthOfYear + 1) + "-" + formatter.format(dayOfMonth));

                            }
                        }, mYear, mMonth, mDay);
                // This stops birth dates from being picked in the future.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (fullNameEt.getText().toString().isEmpty()) {
                    Toast.makeText(OrderTypeActivity.this, "Please Enter Full Name", Toast.LENGTH_SHORT).show();
                }
                else if (contactValueEt.getText().toString().isEmpty()) {
                    Toast.makeText(OrderTypeActivity.this, "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
                }
                else {

                    // This edits the current user object directly, so the changes are visible in
                    // memory even if the server rejects them. Only a successful response persists
                    // them through saveCurrentUser.
                    User updatedUser = UserHelper.getCurrentUser();
                    updatedUser.setContact_no(contactValueEt.getText().toString());
                    // An empty date of birth leaves the stored value untouched, but the empty
                    // string is still sent to the API below.
                    if (!OptionalDOBEt.getText().toString().isEmpty()) {
                        updatedUser.setDate_of_birth(OptionalDOBEt.getText().toString());
                    }
                    updatedUser.setGender(genderType);
                    updatedUser.setName(fullNameEt.getText().toString());

                    loadingApiDialog();

                    String api_key = GlobalClass.API_KEY;
                    String secretkey = GlobalClass.SECRET_KEY;
                    String token = UserHelper.getAccessToken();
                    String mobileDeviceId = UserHelper.getCurrentUser().getSync_id();
                    String gender = genderType;
                    String dob = OptionalDOBEt.getText().toString();
                    String contactValue = contactValueEt.getText().toString();


                    ApiClient.getClient().updateUserProfile(api_key, secretkey, token,
                            mobileDeviceId, gender, dob, contactValue, fullNameEt.getText().toString()).enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                            // A null body or malformed JSON throws here and is only logged. In
                            // that case the loading dialog stays open, because dismiss is reached
                            // only on a parsed response.
                            try {

                                android.util.Log.e("profile response", response.body().toString());
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String status = jsonObject.getString("status");
                                // A status of "1" means success; anything else is read as a
                                // validation failure with an "errors" object.
                                if (status.equals("1")) {
                                    loadingApiDialog.dismiss();
                                    String msg = jsonObject.getString("text");
                                    Toast.makeText(OrderTypeActivity.this, msg, Toast.LENGTH_LONG).show();
                                    UserHelper.saveCurrentUser(updatedUser);
                                    gender_dialog.dismiss();

                                } else {
                                    loadingApiDialog.dismiss();
                                    JSONObject errorObject = jsonObject.getJSONObject("errors");


                                    // getString throws if a key is absent, so every field key must
                                    // be present. Only the first non-empty message is shown,
                                    // checked in the order gender, date of birth, phone.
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

        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender_dialog.dismiss();

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = gender_dialog.getWindow().getAttributes();
        // The width is 90% of the screen. Integer division happens first, so on a 1080 px screen
        // it is 10 × 90 = 972, and on 1085 px it is still 972.
        layoutParams.width = ((screenWidth / 100) * 90);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        gender_dialog.getWindow().setAttributes(layoutParams);
        gender_dialog.show();
    }

    //-------Error Dialog-------
    private void showErrorDialog() {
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
        layoutParams.width = ((screenWidth / 100) * 90);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        dialog.setCancelable(false);
    }

    //-------Loading Dialog-------
    private void loadingApiDialog() {
        // Each call replaces the field with a new dialog, so dismiss only reaches the most recent
        // one.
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
        // The width is half the screen, using the same integer math: 1080 px gives 540.
        layoutParams.width = ((screenWidth / 100) * 50);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        loadingApiDialog.getWindow().setAttributes(layoutParams);
        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);
    }
    private void enableMyLocationIfPermitted() {
        // The permission is only missing when both fine and coarse are denied, yet
        // requestPermission asks only for fine location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
        else if (isLocationEnabled(getApplicationContext())) {

            int locationMode = getLocationMode();
            // -1 comes from getLocationMode when the setting cannot be read, and it is allowed
            // through. Only modes 3 and 2 count as good enough to start the map. Any other enabled
            // mode shows the prompt to change settings instead.
            if (locationMode == -1 || locationMode == 3 || locationMode == 2) {
                // The location request starts before the map dialog opens, so its callback can run
                // while googleMap is still null. Each callback checks for null and skips the
                // camera move in that case.
                getCurrentLocation();
                // delivery_address must already have been created before this point; the code
                // calls dismiss on it without a null check.
                delivery_address.dismiss();
                mapDialog();
            }
            else {
                locationCheckDialog();
            }


        } else {
            requestPermission();
        }
    }

    private void locationCheckDialog() {

        // This local dialog shadows the mapDialog field, so dismissing it here never touches the
        // field.
        final Dialog mapDialog = new Dialog(OrderTypeActivity.this);
        mapDialog.setCancelable(false);
        LayoutInflater li = LayoutInflater.from(OrderTypeActivity.this);
        View mapView = li.inflate(R.layout.check_location_layout, null);
        mapDialog.setContentView(mapView);
        mapDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        Button yes_btn = mapView.findViewById(R.id.yes_btn);
        Button no_btn = mapView.findViewById(R.id.no_btn);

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
                // The result comes back in onActivityResult under code 112, which continues into
                // the map flow.
                startActivityForResult(intent, 112);
                mapDialog.dismiss();
            }
        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapDialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = mapDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 85% of the screen: 1080 px gives 918.
        layoutParams.width = ((screenWidth / 100) * 85);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        mapDialog.getWindow().setAttributes(layoutParams);
        mapDialog.show();
        mapDialog.setCancelable(false);
    }

    private void getCurrentLocation() {
        try {

            // This one-shot request always starts, even before the permission check below. The
            // last-known GPS fix that follows can update GlobalClass.latitude and longitude first,
            // and this callback may overwrite them later.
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


            // The permission check is needed before getLastKnownLocation and
            // requestLocationUpdates. If neither fine nor coarse is granted, the method returns
            // once the one-shot request above has been started.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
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
                // When there is no cached GPS fix, the code subscribes to GPS updates at most
                // every 5000 ms, or after a move of 300 m, through locationListener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 300, locationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the raw LOCATION_MODE secure setting, or -1 when it is missing. Callers treat -1 as
     * allowed.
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
     * Location counts as enabled for any mode other than LOCATION_MODE_OFF. A missing setting is
     * reported as disabled, unlike getLocationMode, which returns -1 for it.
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

    private void requestPermission() {
        // Both branches make the same request, so the rationale check does not change behaviour.
        // Request code 112 is the one onRequestPermissionsResult filters on.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 112);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 112);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the location permission request (code 112) are handled; any other
        // request code is ignored.
        if (requestCode != 112) {
            return;
        }
        // An empty grantResults array means the request was interrupted, and it is handled the
        // same as a denial. A denial calls enableMyLocationIfPermitted again, which asks for the
        // permission again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            int locationMode2 = getLocationMode();
            // Same mode test as in enableMyLocationIfPermitted: -1 means the setting could not be
            // read and is treated as usable, while 3 and 2 are the modes that pass. Any other mode
            // sends the user to the location-settings prompt.
            if (locationMode2 == -1 || locationMode2 == 3 || locationMode2 == 2) {
                delivery_address.dismiss();
                getCurrentLocation();
                mapDialog();
            } else {
                Log.e("ld.ikjfdef", String.valueOf(requestCode));
                locationCheckDialog();

            }
        }
        else {
           enableMyLocationIfPermitted();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 112 is shared with the permission request; here it means the user came back
        // from the system location settings screen. The code ignores resultCode, so the map flow
        // always proceeds, whether or not location was actually switched on.
        if (requestCode == 112) {
            delivery_address.dismiss();
            getCurrentLocation();
            mapDialog();
        }
    }
}
