/*
 * Shows the branch currently held in GlobalClass.branchData: its name, address and phone, today's
 * opening and closing times, and a map marker at its coordinates. onCreateView reads everything
 * from that shared object, so the object must be set before the fragment is created. It also
 * stores the parsed coordinates in fields that onMapReady uses once getMapAsync delivers the map.
 * Tapping the header layout or pressing Back pops the activity's back stack to leave the screen.
 */
package com.ixlero.mealminion.Branches;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.OrderTypePage.BranchTimings;
import com.ixlero.mealminion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BranchInfoFragment extends Fragment implements OnMapReadyCallback {

    TextView name_branch, branch_address, branch_phone, branch_open_tv, branch_close_tv;
    ConstraintLayout constraintLayout2;
    CardView branch_address_card;
    ImageView time_iv;
    GoogleMap map;
    SupportMapFragment mapFragment;
    /**
     * Set in onCreateView before getMapAsync is called, so onMapReady sees the parsed values.
     */
    double latitude, longitude;
    ArrayList<TimingDetail> timingDetailArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_branch_info_screen, container, false);
        constraintLayout2 = view.findViewById(R.id.constraintLayout2);
        branch_address_card = view.findViewById(R.id.branch_address_card);
        name_branch = view.findViewById(R.id.name_branch);
        branch_address = view.findViewById(R.id.branch_address);
        branch_phone = view.findViewById(R.id.branch_phone);
        time_iv = view.findViewById(R.id.time_iv);
        time_iv.setColorFilter(getActivity().getResources().getColor(R.color.black));
        branch_open_tv = view.findViewById(R.id.branch_open_tv);
        branch_close_tv = view.findViewById(R.id.branch_close_tv);
        constraintLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry of the activity's back stack, so this screen must have been
                // added with a back-stack entry for this to close it.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
            }
        });
        branch_address_card.setBackgroundResource(R.drawable.branch_info_drawable_file);
        name_branch.setText(GlobalClass.branchData.getLocation_name());
        branch_address.setText(GlobalClass.branchData.getAddress());
        branch_phone.setText(GlobalClass.branchData.getLocation_number());

        timingDetailArrayList = GlobalClass.branchData.getTimingDetailArrayList();
        // Double.parseDouble throws on the empty default or on any non-numeric text, so the branch
        // must carry valid coordinates.
        latitude = Double.parseDouble(GlobalClass.branchData.getLatitude());
        longitude = Double.parseDouble(GlobalClass.branchData.getLongitude());
        Date date = Calendar.getInstance().getTime();
        // Formats today's date as a full English day name, such as "Friday", using the device
        // clock and default time zone.
        String valueOfDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date.getTime());
        // Takes the first timing whose day name matches exactly, case included. If none matches,
        // both text views keep their layout text.
        for (BranchTimings branchTimings : GlobalClass.branchData.getBranchTimingsArrayList()) {
            if (branchTimings.getDayName().equals(valueOfDay)) {
                branch_open_tv.setText("Open:   " + branchTimings.getRestuarantOpenTime());
                branch_close_tv.setText("Close:   " + branchTimings.getRestuarantCloseTime());
                break;
            }
        }
        // Looks up the map fragment by its layout id in the child manager; it must exist there, or
        // getMapAsync fails with a NullPointerException.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment);
        mapFragment.getMapAsync(this);

        // The root view must be focusable and focused for the key listener below to receive the
        // Back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only on the key release and returns true to consume it, so one press of
                // Back pops one entry; other keys pass through unhandled.
                if (event.getAction() == MotionEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.popBackStack();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The camera cannot zoom out past this floor, so the zoom of 10 requested below ends at
        // 13.
        map.setMinZoomPreference(13.0f);
        // Hides the map toolbar shortcuts that otherwise appear when the marker is tapped.
        map.getUiSettings().setMapToolbarEnabled(false);
        // The marker title comes from branch_name, while the text views above use location_name.
        map.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(GlobalClass.branchData.getBranch_name())
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        LatLng latLng = new LatLng(latitude, longitude);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
    }
}
