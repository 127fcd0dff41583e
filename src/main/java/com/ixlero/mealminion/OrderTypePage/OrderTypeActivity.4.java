package com.ixlero.mealminion.OrderTypePage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.rd.PageIndicatorView;
import com.ixlero.mealminion.Branches.BranchesFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderStatusArray;
import com.ixlero.mealminion.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OrderTypeActivity extends AppCompatActivity implements OrderClick, OnMapReadyCallback, AdressAdapter.AddressClick, com.ixlero.mealminion.Order.OrderClick {

    ArrayList<OrderType> orderTypeArrayList = new ArrayList<>();
    ArrayList<Advertisements> advertisementsArrayList = new ArrayList<>();
    ArrayList<OrderStatusArray> orderStatusArrayArrayList = new ArrayList<>();
    ArrayList<MyOrdersData> myOrdersDataArrayList = new ArrayList<>();
    RecyclerView ordertyperecyclerview, order_status_list, my_order_list;
    OrderTypeAdapter ordertypeadapter;
    Dialog loadingApiDialog, my_order_dialog, delivery_address;
    CardView slider_constraint;
    ViewPager imageSlider;
    Timer swipeTimer;
    PageIndicatorView indicator;
    boolean isEmpty;
    int currentPage = 0;
    int NUM_PAGES = 0;
    SwipeRefreshLayout OrderSwipeRefresh;
    ImageView no_order_found_iv;
    TextView order_found_tv;
    RecyclerView addressRecyclerView;
    TextView create_address;
    AdressAdapter adressAdapter;

    /**
     * Hides the slider card when there are no ads and hides the page indicator when there is only
     * one. With two or more, it auto-advances every 2000 ms, starting 2000 ms after scheduling.
     */
    private void initAdvertisements() {
        AdvertisementSlider advertisementsSliderAdapter = new AdvertisementSlider(getApplicationContext(), advertisementsArrayList);
        imageSlider.setAdapter(advertisementsSliderAdapter);
        advertisementsSliderAdapter.notifyDataSetChanged();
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
                    // currentPage wraps to 0 once it reaches the page count. For example, with 3
                    // ads the pages shown are 0, 1, 2, 0 and so on.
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
                    // The timer fires on a background thread, so the page change is posted to the
                    // Handler's thread, because the ViewPager must be changed there.
                    handler.post(Update);
                }
            }, 2000, 2000);
            imageSlider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Keeps the auto-advance in step with manual swipes, so the timer continues
                    // from the page the user is on.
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

    private void createLayout() {
        LinearLayoutManager order_recyclerview_list = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        ordertypeadapter = new OrderTypeAdapter(getApplicationContext(), orderTypeArrayList, this);
        ordertyperecyclerview.setLayoutManager(order_recyclerview_list);
        ordertyperecyclerview.setAdapter(ordertypeadapter);
        ordertypeadapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderClick(OrderType orderType, int position) {
        for (OrderType orderType1 : orderTypeArrayList) {
            orderType1.setSelected(false);
        }
        orderType.setSelected(true);
        ordertypeadapter.setData(orderTypeArrayList);
        GlobalClass.orderType = orderType;
        GlobalClass.branchData = null;
        if (orderType.getType().equals("sign_in")) {
           // Sign-in finishes this activity, so it is not left on the back stack beneath the login
           // screen.
           startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else if (orderType.getType().equals("homeDelivery")) {
            // Delivery and take-away each swap in their own city list from the parent order-type
            // data before their flow starts.
            GlobalClass.cityModelArrayList = GlobalClass.parentOrderType.getCitiesData().getDelivery_cities();
            delivery_address = new Dialog(this);
            View view1 = LayoutInflater.from(this).inflate(R.layout.address_box, null);
            delivery_address.setContentView(view1);
            delivery_address.getWindow().setBackgroundDrawable(new BitmapDrawable());
            addressRecyclerView = view1.findViewById(R.id.addressRecyclerView);
            create_address = view1.findViewById(R.id.create_address);
            ImageView no_address_foundIV = view1.findViewById(R.id.no_address_foundIV);
            TextView no_address_foundTV = view1.findViewById(R.id.no_address_foundTV);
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
            // Integer division comes first, so the size is floored to whole percent steps. For
            // example, a 1920 px height gives 1920 / 100 * 70 = 19 * 70 = 1330 px, not 1344.
            layoutParams.height = height / 100 * 70;
            layoutParams.width = width / 100 * 90;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            delivery_address.getWindow().setAttributes(layoutParams);
            GlobalClass.addressDataArrayList = UserHelper.getCurrentUser().getAddressDataArrayList();
            if (GlobalClass.addressDataArrayList.size() == 0) {
                no_address_foundIV.setVisibility(View.VISIBLE);
                no_address_foundTV.setVisibility(View.VISIBLE);
            } else {
                no_address_foundIV.setVisibility(View.GONE);
                no_address_foundTV.setVisibility(View.GONE);
            }
            LinearLayoutManager address_recyclerview_list = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            adressAdapter = new AdressAdapter(getApplicationContext(), GlobalClass.addressDataArrayList, this);
            addressRecyclerView.setLayoutManager(address_recyclerview_list);
            addressRecyclerView.setAdapter(adressAdapter);
            adressAdapter.notifyDataSetChanged();
            delivery_address.show();
        } else if (orderType.getType().equals("takeAway")) {
            GlobalClass.cityModelArrayList = GlobalClass.parentOrderType.getCitiesData().getTake_away_cities();
            // With exactly one branch it is chosen automatically and its timing data is prepared
            // here. Otherwise the branch list fragment is added on top, and back navigation
            // returns to this screen.
            if (GlobalClass.branchDataArrayList.size() == 1) {
                loadingApiDialog();
                GlobalClass.branchData = GlobalClass.branchDataArrayList.get(0);
                // Copies timing and order-limit settings from the entry whose branch id matches
                // the branch's sync id. The timing list is cloned so that later removals do not
                // change the parent data. If nothing matches, the branch keeps its existing
                // timings.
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
                GlobalClass.branchData.branch_timingArray = new ArrayList<>();
                // Iterates over a clone because the loop removes closed days from the live timing
                // list; removing from the list being iterated would throw
                // ConcurrentModificationException. A day counts as closed only when both open and
                // close times are empty.
                for (BranchTimings branchTimings : (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone()){
                    if(branchTimings.getRestuarantOpenTime().isEmpty() && branchTimings.getRestuarantCloseTime().isEmpty()){
                        GlobalClass.branchData.getCloseArray().add(branchTimings);
                        GlobalClass.branchData.getBranchTimingsArrayList().remove(branchTimings);
                    }
                }
                ArrayList<BranchTimings> temparray = (ArrayList<BranchTimings>) GlobalClass.branchData.getBranchTimingsArrayList().clone();
                // Collects days whose open and close times match some later day into the grouped
                // list. Index i is compared with j + 1, so each day is checked against other
                // positions, and the contains check keeps a day from being added twice. Grouped
                // days are taken out of temparray, which keeps the unmatched ones.
                for (int i = 0; i < GlobalClass.branchData.getBranchTimingsArrayList().size() - 1; i++) {
                    for (int j = 0; j < GlobalClass.branchData.getBranchTimingsArrayList().size() - i - 1; j++) {
                        BranchTimings branchTimings1 = GlobalClass.branchData.getBranchTimingsArrayList().get(i);
                        BranchTimings branchTimings2 = GlobalClass.branchData.getBranchTimingsArrayList().get(j + 1);
                        if (branchTimings1.getRestuarantOpenTime().equals(branchTimings2.getRestuarantOpenTime()) && branchTimings1.getRestuarantCloseTime().equals(branchTimings2.getRestuarantCloseTime()) && !GlobalClass.branchData.getGroupedArray().contains(branchTimings1)) {
                            GlobalClass.branchData.getGroupedArray().add(branchTimings1);
                            temparray.remove(branchTimings1);
                        }
                    }
                }
                // Removals go to a copy while temparray is iterated, for the same reason as above.
                // Leftover days that share the first grouped day's hours are moved into the
                // grouped list; the rest become single entries.
                ArrayList<BranchTimings> copiedTmpArray = (ArrayList<BranchTimings>) temparray.clone();
                if (temparray.size() > 0 && GlobalClass.branchData.getGroupedArray().size() > 0) {
                    for (BranchTimings tmparray : (ArrayList<BranchTimings>) temparray) {
                        BranchTimings branchTiming = GlobalClass.branchData.getGroupedArray().get(0);
                        if (tmparray.getRestuarantOpenTime().equals(branchTiming.getRestuarantOpenTime()) && tmparray.getRestuarantCloseTime().equals(branchTiming.getRestuarantCloseTime())) {
                            GlobalClass.branchData.getGroupedArray().add(tmparray);
                            copiedTmpArray.remove(tmparray);
                        }
                    }
                }
                GlobalClass.branchData.getSingleArray().addAll(copiedTmpArray);
                // Collapses the grouped list into one summary row. After the first pass the list
                // holds only that row, so size becomes 1 and the loop ends. For example, Mon, Tue
                // and Wed with equal hours become one row named "Mon to Wed" (using each day's
                // abbreviation) with the hours of the entry at index i, which is the first entry
                // on the first pass.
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
                // Builds a comma list of closed-day abbreviations, but only when the holiday list
                // has more than one entry. For example, Sun and Fri give "Sun,Fri". If it stays
                // empty, the closed row is named as a range from the first to the last closed day
                // instead.
                String Abbreviations = "";
                for (int i = 0; i < GlobalClass.branchData.getCloseArray().size(); i++) {
                    // A single closed day becomes one row named with its abbreviation, with
                    // "Closed" as both times. Clearing and re-adding leaves size 1, so the loop
                    // stops after this pass.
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
                        // The merged closed row is built only on the last index, after every
                        // abbreviation has been appended. Replacing the list ends the loop.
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
                // Display order is grouped hours first, then days with unique hours, then closed
                // days.
                GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getGroupedArray());
                GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getSingleArray());
                GlobalClass.branchData.getBranch_timingArray().addAll(GlobalClass.branchData.getCloseArray());
                // Keeps only the payment options whose branch list contains this branch's sync id.
                // An option with an empty branch list is never included.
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
                // branchSettingsApi runs only after the timings and payment options are in place
                // on GlobalClass.branchData.
                branchSettingsApi();
            } else {
                BranchesFragment branchesFragment = new BranchesFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.framelayout, branchesFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } else if (orderType.getType().equals("myOrders")) {
            my_order_dialog = new Dialog(this);
            // The dialog is non-cancelable while it is built and becomes cancelable only after
            // show() is called.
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
            // The fresh list created on the previous line is replaced by the global one straight
            // away.
            orderStatusArrayArrayList = GlobalClass.getOrderStatusArrayArrayList();
            myOrdersDataArrayList = new ArrayList<>();
            // Only orders whose status is exactly "Current Orders" are listed here.
            for (MyOrdersData myOrdersData : GlobalClass.ordersArrayView) {
                if (myOrdersData.getOrder_status().equals("Current Orders")) {
                    myOrdersDataArrayList.add(myOrdersData);
                }
            }
            OrderSwipeRefresh.setColorSchemeResources(R.color.App_theme_color, R.color.App_theme_color, R.color.App_theme_color, R.color.App_theme_color);
            OrderSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getOrders();
                }
            });
            orderStatusLayout();
            myOrdersLayout();
            // Pull-to-refresh is enabled only when the scroll view is at the top, so scrolling up
            // inside the list does not start a refresh.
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
            my_order_dialog.show();
            my_order_dialog.setCancelable(true);
        }
    }

}
