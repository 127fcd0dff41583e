/*
 * Robolectric tests for the order-type screen, run with native graphics and a Geocoder shadow that
 * answers every point with one Canal Road address. Each test starts from the launcher as a guest
 * or as a saved Google user, waits in ready until the branch list and order-type cards exist, and
 * taps cards by type name. It then checks the screen's dialogs, toasts and the GlobalClass statics
 * the screen fills: branchData, orderType, delivery fields and ordersArrayView. fresh resets those
 * statics before each test and TestSupport.settle runs after, because they outlive a screen.
 * Failure cases set a single path's reply with TestSupport.answerNext and close the error dialog
 * with okError or serverError. guestWith and week rewrite the backend's ordering settings to shape
 * branch hours.
 */
package com.ixlero.mealminion.OrderTypePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Branches.BranchData;
import com.ixlero.mealminion.Branches.BranchesFragment;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.OrderFragmentTest;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.TimerTask;

/** The order-type screen's jobs, from the launcher through the stub backend (Riverton, branches B1-B3). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OrderTypeActivityTest.RivertonGeocoder.class)
public class OrderTypeActivityTest {

    /** In B1's 5 km radius (B1 is at 24.86, 67.01). */
    private static final LatLng CENTRAL = new LatLng(24.87, 67.02);
    /** Inside B2's polygon zone, outside B1's radius. */
    private static final LatLng NORTH = new LatLng(24.93, 67.07);

    @BeforeClass
    public static void backend() {
        // One backend serves every test in the class; the tests tell their data apart by distinct
        // e-mails and branches.
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Before
    public void fresh() {
        // ready waits for this list to turn non-null, so it must start null or ready would return
        // before the new screen has loaded anything.
        GlobalClass.branchDataArrayList = null;
        // addressOnMap waits for city_id to become "1", which is only a real wait if it starts out
        // different.
        GlobalClass.city_id = "";
        GlobalClass.viewPagerCount = 0;
        // A new list means the order counts in the My Orders test start from zero.
        GlobalClass.ordersArrayView = new ArrayList<>();
    }

    @Test
    public void guestStartShowsTheSettingsAndSignInOpensLogin() {
        OrderTypeActivity screen = guest();

        // A guest gets a sign_in card in the fourth place, where a signed-in user gets myOrders.
        assertEquals("[homeDelivery, takeAway, dineIn, sign_in]", types(screen));
        assertEquals("", UserHelper.getCurrentUser().getSync_id());
        // constraintLayout is the view that logs a user out in later tests; for a guest it is
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.constraintLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.slider_constraint).getVisibility());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.imageSlider)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.indicator).getVisibility());

        tap(screen, "sign_in");
        // Sign-in both starts LoginActivity and finishes this screen, so back does not return to
        // it.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signedInStartLogsInAgainAndCompletesTheProfile() throws Exception {
        OrderTypeActivity screen = signedIn("ann@example.com");

        // Logging in again to the backend gives the user a sync id starting "cus-".
        assertTrue(UserHelper.getCurrentUser().getSync_id().startsWith("cus-"));
        // The push-token reply is only logged and arrives after start, hence the wait on the log
        // tag.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("push token").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("push token").get(0).msg.contains("Push token updated"));
        assertEquals("[homeDelivery, takeAway, dineIn, myOrders]", types(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.constraintLayout).getVisibility());
        TestSupport.screenshot(screen, "ordertype");

        // The profile dialog appears on its own for this user; it is found by its continue button.
        Dialog profile = profileDialog();
        ((EditText) profile.findViewById(R.id.contactValueEt)).setText("0300 1234567");
        profile.findViewById(R.id.female).performClick();
        profile.findViewById(R.id.btn_continue).performClick();
        TestSupport.waitFor(() -> !profile.isShowing());

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Female", UserHelper.getCurrentUser().getGender());
        assertEquals("0300 1234567", UserHelper.getCurrentUser().getContact_no());
    }

    @Test
    public void profileRefusedByTheServerShowsItsErrorAndStaysOpen() throws Exception {
        signedIn("bob@example.com");
        Dialog profile = profileDialog();
        ((EditText) profile.findViewById(R.id.contactValueEt)).setText("12");
        profile.findViewById(R.id.btn_continue).performClick();

        // "12" is sent and refused by the server, and the server's text comes back as a toast.
        TestSupport.waitFor(() -> "Please enter a valid phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile.isShowing());
        // The refused number is not saved; the contact stays empty.
        assertEquals("", UserHelper.getCurrentUser().getContact_no());
    }

    @Test
    public void savedAddressOpensTheMenuOfTheBranchWhoseZoneHoldsIt() {
        // NORTH lies in B2's polygon but outside B1's radius, so only B2 can deliver there.
        OrderTypeActivity screen = guest(address("48 Canal View", NORTH));

        pickAddress(screen, 0);
        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);

        assertEquals("B2", GlobalClass.branchData.getSync_id());
        // The delivery fee comes from the branch whose zone matched, "150" for B2.
        assertEquals("150", GlobalClass.deliveryFees);
        assertEquals("48 Canal View", GlobalClass.addressInformation);
        assertEquals("B2", GlobalClass.branchData.getBranch_id());
        // Opening the menu also loads the branch's billing rows, which must include the 16 % GST
        // row.
        assertTrue(GlobalClass.menus.getBillingDataArrayList().stream().anyMatch(row -> row.getBilling_name().equals("GST @ 16 %")));
    }

    @Test
    public void addressOutsideEveryZoneIsNotDeliveredAndRadiusZoneIsMeasured() {
        // (24.70, 67.30) lies in no zone, while the second address at CENTRAL is about 1.5 km from
        // B1. Latitude 0.01° ≈ 1.11 km and longitude 0.01° ≈ 1.01 km at 24.87°N, so √(1.23 + 1.02)
        // ≈ 1.5.
        OrderTypeActivity screen = guest(address("Far Farm", new LatLng(24.70, 67.30)), address("12 Market Road", CENTRAL));

        pickAddress(screen, 0);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.info_tv) != null);
        assertEquals("Home Delivery", text(ShadowDialog.getLatestDialog(), R.id.info_tv));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message_tv).startsWith("Sorry! home delivery is not available"));
        // Refusing delivery pushes no fragment into framelayout.
        assertEquals(null, top(screen));

        pickAddress(screen, 1);
        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);
        assertEquals("B1", GlobalClass.branchData.getSync_id());
        // A radius zone records unit "K" and a measured distance, which must fall inside B1's 5
        // km.
        assertEquals("K", GlobalClass.deliveryUnit);
        assertTrue(GlobalClass.deliveryDistance < 5);
    }

    @Test
    public void newAddressFromTheMapIsSavedOnTheServerAndOpensTheMenu() throws Exception {
        OrderTypeActivity screen = signedIn("cara@example.com");
        // The profile dialog is closed first so the address dialogs that follow are the latest
        // ones.
        profileDialog().dismiss();

        // The device is at CENTRAL but the map is panned to NORTH, and the fields are filled from
        // the Geocoder shadow.
        Dialog form = addressOnMap(screen, CENTRAL, NORTH);
        assertEquals("7 Canal Road, Riverton", ((EditText) form.findViewById(R.id.apartment)).getText().toString());
        assertEquals("75500", ((EditText) form.findViewById(R.id.zip_code)).getText().toString());
        ((EditText) form.findViewById(R.id.street)).setText("Flat 4");
        form.findViewById(R.id.save_address).performClick();
        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);

        assertEquals("Address added successfully", ShadowToast.getTextOfLatestToast());
        // The branch follows the map's centre (NORTH, so B2), not the device's position.
        assertEquals("B2", GlobalClass.branchData.getSync_id());
        AddressData saved = UserHelper.getCurrentUser().getAddressDataArrayList().get(0);
        assertEquals("1", saved.getCity_id());
        // The saved address keeps NORTH's latitude, parsed back from its string form, to within
        // 1e-9.
        assertEquals(NORTH.latitude, Double.parseDouble(saved.getLatitude()), 1e-9);
    }

    @Test
    public void guestsNewAddressIsKeptOnTheDevice() throws Exception {
        OrderTypeActivity screen = guest();

        // Device and map are both at CENTRAL, so B1 delivers.
        addressOnMap(screen, CENTRAL, CENTRAL).findViewById(R.id.save_address).performClick();
        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);

        assertEquals("B1", GlobalClass.branchData.getSync_id());
        // The backend would refuse a guest's address (no customer), so reaching the menu shows it stayed local.
        assertEquals("7 Canal Road, Riverton", UserHelper.getCurrentUser().getAddressDataArrayList().get(0).getStreet_address_1());
    }

    @Test
    public void takeAwayListsTheBranchesAndContinuesWithTheChosenOne() throws Exception {
        OrderTypeActivity screen = guest();
        BranchesFragment branches = openBranches(screen, "takeAway");
        // The picker gets its map through onMapReady, called here directly with TestSupport.map at
        // CENTRAL.
        branches.onMapReady(TestSupport.map(CENTRAL));
        View view = branches.requireView();
        View panel = view.findViewById(R.id.map_branch_info);

        // All four take-away branches are listed.
        assertEquals(4, ((RecyclerView) view.findViewById(R.id.branch_list)).getAdapter().getItemCount());
        view.findViewById(R.id.map_views).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.map_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.branch_list).getVisibility());
        assertEquals("Riverton Central", text(panel, R.id.branch_name));
        // Four steps forward from Riverton Central land on Riverton Pop-up, and one step back on
        // Harbour Kiosk.
        view.findViewById(R.id.next_address).performClick();
        view.findViewById(R.id.next_address).performClick();
        view.findViewById(R.id.next_address).performClick();
        view.findViewById(R.id.next_address).performClick();
        assertEquals("Riverton Pop-up", text(panel, R.id.branch_name));
        view.findViewById(R.id.previous_address).performClick();
        assertEquals("Harbour Kiosk", text(panel, R.id.branch_name));
        view.findViewById(R.id.no_map_views).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.branch_list).getVisibility());

        RecyclerView list = view.findViewById(R.id.branch_list);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first card selects it; OK then continues with B1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_View).performClick();
        view.findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);
        assertEquals("B1", GlobalClass.branchData.getSync_id());
        // Take away is recorded as the chosen order type together with the branch.
        assertEquals("takeAway", GlobalClass.orderType.getType());
    }

    @Test
    public void continueWithoutABranchAsksForOne() {
        OrderTypeActivity screen = guest();
        tap(screen, "takeAway");
        // Pending transactions are run so the picker's view exists before its branch list has
        // loaded, which is the case under test.
        screen.getSupportFragmentManager().executePendingTransactions();

        // Before the branch list has arrived, no branch is selected.
        ((BranchesFragment) top(screen)).requireView().findViewById(R.id.ok_btn).performClick();

        assertEquals("Select Branch to continue", ShadowToast.getTextOfLatestToast());
        // No branch was chosen, so branchData stays null.
        assertEquals(null, GlobalClass.branchData);
    }

    @Test
    public void closedBranchPickedFromTheListStillOpensTheMenu() {
        OrderTypeActivity screen = guest();
        View view = openBranches(screen, "takeAway").requireView();
        // Two steps from the first branch select B3, which the dialog below reports as closed.
        view.findViewById(R.id.next_address).performClick();
        view.findViewById(R.id.next_address).performClick();
        view.findViewById(R.id.ok_btn).performClick();

        // The closed dialog only informs; its OK still continues to the menu.
        okClosedDialog("Info", "This branch is currently closed, but you can still look around!");
        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);
        assertEquals("B3", GlobalClass.branchData.getSync_id());
    }

    @Test
    public void singleBranchIsPickedAtOnceAndItsClosedDialogStillOpensTheMenu() {
        OrderTypeActivity screen = guest();
        // Must follow guest(), since it filters the list that screen has already loaded.
        onlyBranch("B3");

        // With one branch left, tapping take away skips the picker and opens that branch directly.
        tap(screen, "takeAway");

        okClosedDialog("Info", "This branch is currently closed, but you can still look around!");
        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);
        assertEquals("B3", GlobalClass.branchData.getSync_id());
        // B3 offers only cash.
        assertEquals("[Cash]", payments(GlobalClass.branchData));
    }

    @Test
    public void dineInListsTheDineInBranchesAndGoesTheTakeAwayWay() {
        OrderTypeActivity screen = guest();
        View view = openBranches(screen, "dineIn").requireView();
        RecyclerView list = view.findViewById(R.id.branch_list);

        // The settings offer dine-in at Riverton Central and Harbour Kiosk only.
        assertEquals(2, list.getAdapter().getItemCount());
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Riverton Central", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.branch_name));
        assertEquals("Harbour Kiosk", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.branch_name));
        // OK is pressed without tapping a card, and the screen continues with B1, the first
        // listed.
        view.findViewById(R.id.ok_btn).performClick();

        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);
        assertEquals("dineIn", GlobalClass.orderType.getType());
        assertEquals("B1", GlobalClass.branchData.getSync_id());
    }

    @Test
    public void myOrdersDialogFiltersByStatusAndRefreshes() throws Exception {
        signedIn("dan@example.com");
        // Orders started 5 and 120 minutes ago; only the first is expected under the default
        // filter.
        OrderFragmentTest.placeOrder(5, "P1", "Classic Burger", 1, 450);
        OrderFragmentTest.placeOrder(120, "P1", "Classic Burger", 1, 450);
        // A later visit: the screen preloads the orders at start.
        GlobalClass.branchDataArrayList = null;
        OrderTypeActivity screen = ready(TestSupport.launch());
        TestSupport.waitFor(() -> GlobalClass.ordersArrayView.size() == 2);

        tap(screen, "myOrders");
        Dialog orders = ShadowDialog.getLatestDialog();
        RecyclerView chips = orders.findViewById(R.id.order_status_list);
        RecyclerView list = orders.findViewById(R.id.my_order_list);
        // Of the two orders, one shows under the default filter.
        assertEquals(1, list.getAdapter().getItemCount());

        // A third order started one minute ago appears only after the refresh below.
        OrderFragmentTest.placeOrder(1, "P1", "Classic Burger", 1, 450);
        // Pull to refresh: the spinner's animation can't finish here, so its end is played by calling the listener.
        refreshListener(orders.findViewById(R.id.OrderSwipeRefresh)).onRefresh();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);

        TestSupport.waitFor(() -> chips.findViewHolderForAdapterPosition(1) != null);
        // The second status chip switches the filter, leaving only the 120-minute-old order.
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // ordersArrayView now holds three orders, and the one at index 2 is marked past.
        assertEquals("Past Orders", GlobalClass.ordersArrayView.get(2).getOrder_status());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        OrderTypeActivity screen = signedIn("eve@example.com");
        profileDialog().dismiss();

        // For a signed-in user this view starts the logout call; the screen finishes once it
        // succeeds.
        screen.findViewById(R.id.constraintLayout).performClick();
        TestSupport.waitFor(screen::isFinishing);

        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The saved user is marked logged out, not removed.
        assertFalse(UserHelper.getCurrentUser().isLogin());
    }

    @Test
    public void userTheServerNoLongerKnowsIsSignedOut() throws Exception {
        OrderTypeActivity screen = signedIn("fay@example.com");
        profileDialog().dismiss();
        User user = UserHelper.getCurrentUser();
        // The saved sync id is one the server does not know, so the next call that sends it is
        // refused.
        user.setSync_id("cus-gone");
        UserHelper.saveCurrentUser(user);
        // With only B1, take away goes straight to the branch calls, and those calls are where the
        // server refuses the user.
        onlyBranch("B1");

        tap(screen, "takeAway");
        TestSupport.waitFor(screen::isFinishing);

        // The server's "no_user_found" text is shown as is, and the user is signed out and sent to
        // login.
        assertEquals("no_user_found", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserHelper.getCurrentUser().isLogin());
    }

    @Test
    public void backGoesToHomeTabThenPopsThenAsksToExit() {
        OrderTypeActivity screen = guest(address("12 Market Road", CENTRAL));
        pickAddress(screen, 0);
        TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);
        TabLayout tabs = top(screen).requireView().findViewById(R.id.tab_layout);
        // Selecting the tab at index 1 sets viewPagerCount to 1.
        tabs.getTabAt(1).getCustomView().performClick();
        assertEquals(1, GlobalClass.viewPagerCount);

        // The first back only returns the dashboard to its first tab, resetting the count to 0.
        screen.onBackPressed();
        assertEquals(0, GlobalClass.viewPagerCount);
        assertTrue(top(screen) instanceof DashboardFragment);
        // The second back pops the dashboard, and the third asks whether to exit.
        screen.onBackPressed();
        TestSupport.waitFor(() -> top(screen) == null);
        screen.onBackPressed();

        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", text(exit, R.id.textView2));
        exit.findViewById(R.id.yes_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    // ---- helpers ----

    /** A guest from the launcher's login screen, with the addresses the device kept from earlier visits. */
    private static OrderTypeActivity guest(AddressData... saved) {
        return ready(guestIntent(saved));
    }

    /** The intent the login screen's guest card opens, the device keeping these addresses. */
    private static Intent guestIntent(AddressData... saved) {
        // The launcher's login screen is opened and its guest card clicked. The intent it would
        // start is captured but not started, so saved addresses can be added first.
        Activity login = TestSupport.open(TestSupport.launch());
        login.findViewById(R.id.guest_user).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        User user = UserHelper.getCurrentUser();
        // The addresses are added to the saved guest before the order-type screen opens, so it
        // reads them at start.
        Collections.addAll(user.getAddressDataArrayList(), saved);
        UserHelper.saveCurrentUser(user);
        return next;
    }

    /** A user saved the way the login screen saves a Google sign-in; the screen logs in to the backend again. */
    private static OrderTypeActivity signedIn(String email) {
        return ready(signedInIntent(email));
    }

    /** The intent the launcher opens for a user saved the way the login screen saves a Google sign-in. */
    private static Intent signedInIntent(String email) {
        // Saved as the login screen saves a Google sign-in: profile id "g-" plus the e-mail, login
        // true, type 2, and login type "Google". The screen then logs in to the backend with
        // these.
        User user = new User();
        user.setProfile_id("g-" + email);
        user.setEmail(email);
        user.setName("Test User");
        user.setLogin(true);
        user.setType(2);
        user.setLogin_type("Google");
        UserHelper.saveCurrentUser(user);
        return TestSupport.launch();
    }

    private static OrderTypeActivity ready(Intent intent) {
        OrderTypeActivity screen = (OrderTypeActivity) TestSupport.open(intent);
        RecyclerView cards = screen.findViewById(R.id.ordertyperecyclerview);
        // Returns only once the branches are loaded and the order-type cards are bound; without
        // this, taps would find no cards.
        TestSupport.waitFor(() -> GlobalClass.branchDataArrayList != null && cards.getAdapter().getItemCount() > 0);
        return screen;
    }

    private static AddressData address(String line, LatLng at) {
        AddressData address = new AddressData();
        address.setStreet_address_1(line);
        // Every address is in city id "1" (Riverton), with the coordinates stored as strings.
        address.setCity_id("1");
        address.setCity("Riverton");
        address.setLatitude(String.valueOf(at.latitude));
        address.setLongitude(String.valueOf(at.longitude));
        return address;
    }

    private static String types(OrderTypeActivity screen) {
        List<String> types = new ArrayList<>();
        for (OrderType type : screen.orderTypeArrayList) {
            types.add(type.getType());
        }
        return types.toString();
    }

    private static void tap(OrderTypeActivity screen, String type) {
        RecyclerView cards = screen.findViewById(R.id.ordertyperecyclerview);
        for (int i = 0; i < screen.orderTypeArrayList.size(); i++) {
            if (screen.orderTypeArrayList.get(i).getType().equals(type)) {
                // Copied because the lambda below needs an effectively final index.
                int at = i;
                // RecyclerView binds only positions near the screen, so the card is scrolled in
                // and the test waits for its holder before clicking.
                cards.scrollToPosition(at);
                TestSupport.waitFor(() -> cards.findViewHolderForAdapterPosition(at) != null);
                // The click goes to the card's cardView child, not the item root.
                cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cardView).performClick();
                return;
            }
        }
        // Raised when the screen offers no card of that type, such as myOrders for a guest.
        throw new AssertionError("no card " + type);
    }

    private static void pickAddress(OrderTypeActivity screen, int index) {
        // Opens the address dialog; the saved address at index is then clicked once its row is
        // bound.
        tap(screen, "homeDelivery");
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.addressRecyclerView);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(index) != null);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private static BranchesFragment openBranches(OrderTypeActivity screen, String type) {
        tap(screen, type);
        // Waits until the picker is on top, its view has the branch list, and that list has an
        // adapter; before then the list holds nothing to check.
        TestSupport.waitFor(() -> top(screen) instanceof BranchesFragment
                && ((BranchesFragment) top(screen)).requireView().findViewById(R.id.branch_list) != null
                && ((RecyclerView) top(screen).requireView().findViewById(R.id.branch_list)).getAdapter() != null);
        return (BranchesFragment) top(screen);
    }

    private static Fragment top(OrderTypeActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** Leaves only this branch in the list the screen loaded, as for a restaurant with one branch. */
    private static void onlyBranch(String id) {
        // Edits the list the screen already loaded, so it must run after ready and before the tap
        // it affects.
        GlobalClass.branchDataArrayList.removeIf(branch -> !branch.getSync_id().equals(id));
    }

    private static String payments(BranchData branch) {
        List<String> types = new ArrayList<>();
        for (PaymentOptions option : branch.getPaymentOptionsArrayList()) {
            types.add(option.getPayment_type());
        }
        return types.toString();
    }

    private static Dialog profileDialog() {
        // Searched among all shown dialogs by its continue button, since another dialog may have
        // opened after it.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.btn_continue) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_continue) != null).findFirst().get();
    }

    private static void okClosedDialog(String title, String message) {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.info_tv) != null);
        Dialog closed = ShadowDialog.getLatestDialog();
        assertEquals(title, text(closed, R.id.info_tv));
        assertEquals(message, text(closed, R.id.message_tv));
        // OK on the closed dialog continues to the menu in the tests that use it.
        closed.findViewById(R.id.ok_button).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Home Delivery, "create address": the user allows location, the device is at {@code here}, the map
     * (handed to the screen in place of Google's renderer) is panned to {@code there}, Continue. Returns the
     * address form.
     */
    private static Dialog addressOnMap(OrderTypeActivity screen, LatLng here, LatLng there) throws Exception {
        tap(screen, "homeDelivery");
        ShadowDialog.getLatestDialog().findViewById(R.id.create_address).performClick();
        // Create address first asks for fine location; the test grants it and reports the result.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        // The result is passed to the screen with the same request code and a granted result, as
        // Android would deliver it.
        screen.onRequestPermissionsResult(112, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog mapDialog = ShadowDialog.getLatestDialog();
        assertTrue(mapDialog.findViewById(R.id.map) != null);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(here.latitude);
        fix.setLongitude(here.longitude);
        // The device's position is set to here; the wait below checks that it reached the screen's
        // stored latitude exactly.
        shadowOf(locations).simulateLocation(fix);
        TestSupport.waitFor(() -> GlobalClass.latitude == here.latitude);
        // The map handed over sits at there; cameraMoved plays the end of the map's move, then
        // Continue opens the address form.
        screen.onMapReady(TestSupport.map(there));
        TestSupport.cameraMoved();
        mapDialog.findViewById(R.id.continue_btn).performClick();

        Dialog form = ShadowDialog.getLatestDialog();
        // city_id becomes "1" once the Continue step has looked up the city; fresh set it to ""
        // before the test.
        TestSupport.waitFor(() -> GlobalClass.city_id.equals("1"));
        return form;
    }

    /** The geocoding service: every point is on Canal Road. */
    @Implements(Geocoder.class)
    public static class RivertonGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults, and always returns one address: "7 Canal
            // Road, Riverton", postal code 75500.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "7 Canal Road, Riverton");
            address.setPostalCode("75500");
            return Collections.singletonList(address);
        }
    }


    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout pull) throws Exception {
        // Reads SwipeRefreshLayout's private "mListener", whose onRefresh the test calls in place
        // of the spinner animation's end.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(pull);
    }

    @Test
    public void startCallsTheServerFailsShowTheErrorAndNeverCrash() throws Exception {
        // Who starts (null: a guest), the call the server fails, and how: an HTTP error with no body,
        // or a reply the screen can't read.
        String[][] failures = {
                {"gus@example.com", "ordering/loginUser", "500", ""},
                {"gus@example.com", "ordering/loginUser", "200", "{\"status\":\"1\"}"},
                {null, "admin/getRestaurantBranches", "500", ""},
                {null, "admin/getRestaurantBranches", "200", "{\"status\":\"0\",\"text\":\"Invalid or expired access_token\"}"},
                {null, "ordering/getAppOrderingSettings", "500", ""},
                {"gus@example.com", "ordering/getUserOrders", "500", ""},
        };
        for (String[] failure : failures) {
            // Each row starts a new screen whose first call to that path gets the failing reply;
            // it fails for a guest when the e-mail is null.
            OrderTypeActivity screen = start(failure[0], failure[1], Integer.parseInt(failure[2]), failure[3]);
            // Every start failure must end in the error dialog, with the loading spinner closed.
            okError();
            assertFalse(screen.loadingApiDialog.isShowing());
        }

        // The push token's reply is only logged, so its HTTP error lets the start go on.
        OrderTypeActivity screen = start("gus@example.com", "ordering/setUserPushToken", 500, "");
        // A 500 on the push token shows in the log only, and the screen still loads all four
        // order-type cards.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("push token").stream().anyMatch(log -> log.msg.contains("HTTP 500")));
        TestSupport.waitFor(() -> GlobalClass.branchDataArrayList != null && screen.orderTypeArrayList.size() == 4);
    }

    @Test
    public void branchOpenTheServerFailsClosesTheSpinnerShowsTheErrorAndStays() throws Exception {
        OrderTypeActivity screen = signedIn("hal@example.com");
        profileDialog().dismiss();
        // With only B1, tapping take away runs the branch calls at once, each failed in turn by
        // the table below.
        onlyBranch("B1");
        String[][] failures = {
                {"ordering/getBranchSettings", "500", ""},
                {"ordering/getBranchSettings", "200", "{\"status\":\"1\"}"},
                {"ordering/getBranchMenu", "500", ""},
                {"ordering/getBranchMenu", "200", "{}"},
                {"ordering/getTaxes", "500", ""},
                {"ordering/getTaxes", "200", "{\"status\":\"0\",\"text\":\"Unknown branch\"}"},
                {"ordering/getUserOrders", "500", ""},
        };
        for (String[] failure : failures) {
            TestSupport.answerNext(failure[0], Integer.parseInt(failure[1]), failure[2]);
            tap(screen, "takeAway");
            okError();
            assertFalse(screen.loadingApiDialog.isShowing());
            // After each failure, no menu or picker is pushed.
            assertEquals(null, top(screen));
        }
    }

    @Test
    public void profileTheServerFailsClosesTheSpinnerShowsTheErrorAndStaysOpen() throws Exception {
        OrderTypeActivity screen = signedIn("ivy@example.com");
        Dialog profile = profileDialog();
        ((EditText) profile.findViewById(R.id.contactValueEt)).setText("0300 1234567");
        profile.findViewById(R.id.female).performClick();
        // First HTTP 500, then a 200 whose status is "0"; after each, the profile dialog stays
        // open.
        for (String body : new String[]{"", "{\"status\":\"0\"}"}) {
            TestSupport.answerNext("ordering/updateUserProfile", body.isEmpty() ? 500 : 200, body);
            profile.findViewById(R.id.btn_continue).performClick();
            okError();
            assertFalse(screen.loadingApiDialog.isShowing());
            assertTrue(profile.isShowing());
        }
        // Neither failure saved the chosen gender.
        assertEquals("", UserHelper.getCurrentUser().getGender());
    }

    @Test
    public void logoutTheServerFailsClosesTheSpinnerShowsTheErrorAndKeepsTheUser() throws Exception {
        OrderTypeActivity screen = signedIn("jon@example.com");
        profileDialog().dismiss();
        for (String body : new String[]{"", "{\"status\":\"1\"}"}) {
            TestSupport.answerNext("ordering/userLogout", body.isEmpty() ? 500 : 200, body);
            screen.findViewById(R.id.constraintLayout).performClick();
            okError();
            assertFalse(screen.loadingApiDialog.isShowing());
            assertTrue(UserHelper.getCurrentUser().isLogin());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void addressTheServerRefusesClosesTheSpinnerAndSaysWhy() throws Exception {
        OrderTypeActivity screen = signedIn("kim@example.com");
        profileDialog().dismiss();

        // A refusal with status "0" shows its text as a toast, not as the error dialog.
        TestSupport.answerNext("ordering/addUserAddress", 200, "{\"status\":\"0\",\"text\":\"The address needs a latitude and a longitude\"}");
        addressOnMap(screen, CENTRAL, NORTH).findViewById(R.id.save_address).performClick();
        TestSupport.waitFor(() -> !screen.loadingApiDialog.isShowing());
        assertEquals("The address needs a latitude and a longitude", ShadowToast.getTextOfLatestToast());

        // A reply without a status.
        TestSupport.answerNext("ordering/addUserAddress", 200, "{}");
        addressOnMap(screen, CENTRAL, NORTH).findViewById(R.id.save_address).performClick();
        okError();
        assertFalse(screen.loadingApiDialog.isShowing());
        // Neither refused address was saved locally, and no menu opened.
        assertTrue(UserHelper.getCurrentUser().getAddressDataArrayList().isEmpty());
        assertEquals(null, top(screen));
    }

    @Test
    public void positionInTheWestOrSouthMovesTheMapAndContinues() throws Exception {
        OrderTypeActivity screen = guest();
        // Negative latitude and longitude, south of the equator and west of Greenwich.
        LatLng buenosAires = new LatLng(-34.60, -58.38);
        tap(screen, "homeDelivery");
        ShadowDialog.getLatestDialog().findViewById(R.id.create_address).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        screen.onRequestPermissionsResult(112, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog mapDialog = ShadowDialog.getLatestDialog();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(buenosAires.latitude);
        fix.setLongitude(buenosAires.longitude);
        shadowOf(locations).simulateLocation(fix);
        TestSupport.waitFor(() -> GlobalClass.latitude == buenosAires.latitude);

        // A one-element array so the proxy's lambda can increment the count.
        int[] moves = {0};
        screen.onMapReady(countingMap(buenosAires, moves));
        // Exactly one camera animation is asked for at the negative coordinates.
        assertEquals(1, moves[0]);
        mapDialog.findViewById(R.id.continue_btn).performClick();

        // No branch delivers there, which Continue now finds out.
        assertEquals("Home Delivery", text(ShadowDialog.getLatestDialog(), R.id.info_tv));
        // Continue closes the map dialog and reports that no branch delivers there.
        assertFalse(mapDialog.isShowing());
    }

    @Test
    public void savedAddressesInTheWestOrSouthAreKeptAtLogin() throws Exception {
        signedIn("lea@example.com");
        // Addresses the user saved on another device; the last one has no position.
        saveOnServer("Avenida de Mayo 500", "-34.6083", "-58.3712");
        saveOnServer("Long Street 12", "-33.9249", "18.4241");
        saveOnServer("5th Avenue 350", "40.7484", "-73.9857");
        // Its position is 0, 0; the three before it are in the south, the east and the west.
        saveOnServer("No Pin Lane", "0", "0");

        // Reset so ready waits for the next screen's own load, whose login fetches the addresses.
        GlobalClass.branchDataArrayList = null;
        ready(TestSupport.launch());

        List<String> kept = new ArrayList<>();
        for (AddressData address : UserHelper.getCurrentUser().getAddressDataArrayList()) {
            kept.add(address.getStreet_address_1());
        }
        // The three positioned addresses are kept, negative coordinates included; the one at 0, 0
        // is dropped.
        assertEquals("[Avenida de Mayo 500, Long Street 12, 5th Avenue 350]", kept.toString());
    }

    @Test
    public void aCustomerInBothProgramsKeepsBothAtStart() throws Exception {
        // The backend's reply for a discount customer, its info also holding a reward customer's program.
        TestSupport.launch();
        JsonObject reply = loginReply("d1.kim@example.com");
        // info is a JSON string inside the reply, so it is parsed, given the reward customer's
        // reward_programs, and written back as a string.
        JsonObject info = JsonParser.parseString(reply.get("info").getAsString()).getAsJsonObject();
        info.add("reward_programs", JsonParser.parseString(loginReply("r1.lou@example.com").get("info").getAsString())
                .getAsJsonObject().get("reward_programs"));
        reply.addProperty("info", info.toString());

        // This merged reply answers the screen's login, and the user ends up with both a discount
        // and a reward program.
        OrderTypeActivity screen = start("d1.kim@example.com", "ordering/loginUser", 200, reply.toString());
        TestSupport.waitFor(() -> screen.orderTypeArrayList.size() > 0);

        assertEquals("Member Discount", UserHelper.getCurrentUser().getDiscountData().getDiscount_name());
        assertEquals("Riverton Rewards", UserHelper.getCurrentUser().getRewardPointData().getReward_name());
    }

    @Test
    public void deniedLocationIsNotAskedAgainAndAnAnswerReachesATurnedScreen() {
        Activity login = TestSupport.open(TestSupport.launch());
        login.findViewById(R.id.guest_user).performClick();
        // Built with an ActivityController so the test can recreate the screen later.
        ActivityController<OrderTypeActivity> controller = Robolectric.buildActivity(OrderTypeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        OrderTypeActivity screen = controller.get();
        TestSupport.waitFor(() -> GlobalClass.branchDataArrayList != null && screen.orderTypeArrayList.size() > 0);
        tap(screen, "homeDelivery");
        Dialog addresses = ShadowDialog.getLatestDialog();
        addresses.findViewById(R.id.create_address).performClick();
        Object asked = shadowOf(screen).getLastRequestedPermission();

        // After a denial the screen asks nothing more, since the last request is the same object,
        // and the address dialog stays.
        screen.onRequestPermissionsResult(112, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertTrue(addresses.isShowing());

        // Asked again by the user's tap; the phone is turned while Android asks, and the answer reaches the new screen.
        addresses.findViewById(R.id.create_address).performClick();
        // Tapping create address again makes a new request.
        assertNotSame(asked, shadowOf(screen).getLastRequestedPermission());
        // The answer reaches the recreated activity, which must still open the map dialog.
        OrderTypeActivity turned = controller.recreate().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) turned.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        turned.onRequestPermissionsResult(112, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.map) != null);
    }

    @Test
    public void leavingTheScreenLeavesTheBusAndClosingItStopsTheSlider() {
        Activity login = TestSupport.open(TestSupport.launch());
        login.findViewById(R.id.guest_user).performClick();
        ActivityController<OrderTypeActivity> controller = Robolectric.buildActivity(OrderTypeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        OrderTypeActivity screen = controller.get();
        // The slider's timer is created as the screen starts, so the test waits for it.
        TestSupport.waitFor(() -> screen.swipeTimer != null);

        controller.pause();
        // Pausing unregisters from the event bus and resuming registers again; destroy leaves it
        // unregistered.
        assertFalse(GlobalBus.getBus().isRegistered(screen));
        controller.resume();
        assertTrue(GlobalBus.getBus().isRegistered(screen));
        controller.pause().stop().destroy();
        assertFalse(GlobalBus.getBus().isRegistered(screen));
        // A cancelled timer takes no more tasks.
        assertThrows(IllegalStateException.class, () -> screen.swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    /** Starts the screen for a guest (email null) or a Google user, the server failing the first call of this path. */
    private static OrderTypeActivity start(String email, String path, int code, String body) throws Exception {
        // Settles the previous screen first, since this is called several times within one test.
        TestSupport.settle();
        if (email == null) {
            // A guest starts from an empty saved User.
            UserHelper.saveCurrentUser(new User());
        }
        Intent next = email == null ? guestIntent() : signedInIntent(email);
        // Set after building the intent, whose steps make calls of their own, and before the
        // screen opens and makes the call under test.
        TestSupport.answerNext(path, code, body);
        return (OrderTypeActivity) TestSupport.open(next);
    }

    /** Waits for the error dialog and closes it. */
    private static void okError() {
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.textView62) != null));
        // Presses OK on every showing dialog that contains textView62.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.textView62) != null)
                .forEach(d -> d.findViewById(R.id.ok_btn).performClick());
    }

    /** The backend's loginUser reply for this Google user. */
    private static JsonObject loginReply(String email) throws Exception {
        JSONObject profile = new JSONObject().put("profile_id", "g-" + email).put("email", email).put("name", "Test User").put("picture_url", "");
        // Calls the backend's login directly, so the test gets a real reply to alter.
        return ApiClient.getClient().userLogin(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),
                "Google", profile, "Android", "").execute().body().getAsJsonObject();
    }

    /** Adds an address for the signed-in user on the server, as the app on another device would. */
    private static void saveOnServer(String line, String latitude, String longitude) throws Exception {
        // The city is sent as "1" and the coordinates as strings, under the signed-in user's sync
        // id.
        JSONObject address = new JSONObject().put("street_address_1", line).put("city", "1").put("latitude", latitude).put("longitude", longitude);
        ApiClient.getClient().addUserAddress(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),
                UserHelper.getCurrentUser().getSync_id(), address, "Android").execute();
    }

    /** The map stand-in of TestSupport.map, counting the camera animations the screen asks for. */
    private static GoogleMap countingMap(LatLng at, int[] moves) throws Exception {
        GoogleMap map = TestSupport.map(at);
        Field field = null;
        // GoogleMap's delegate field is found by type, not name; if several match, the last one is
        // used.
        for (Field f : GoogleMap.class.getDeclaredFields()) {
            if (f.getType() == IGoogleMapDelegate.class) {
                field = f;
            }
        }
        field.setAccessible(true);
        IGoogleMapDelegate renderer = (IGoogleMapDelegate) field.get(map);
        // Each call goes to the original delegate, and calls whose names begin with animateCamera
        // are counted first.
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(IGoogleMapDelegate.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("animateCamera")) {
                        moves[0]++;
                    }
                    return method.invoke(renderer, args);
                }));
    }

    /** A week's labels, Monday first: Mon and Tue have hours of their own, Wed to Fri share hours, Sat and Sun share others. */
    private static final String[] WEEK = {"08:00 AM-04:00 PM", "10:00 AM-02:00 PM", "09:00 AM-05:00 PM",
            "09:00 AM-05:00 PM", "09:00 AM-05:00 PM", "11:00 AM-03:00 PM", "11:00 AM-03:00 PM"};
    /** Its rows: the first shared hours as one range, every other day on its own. */
    private static final String WEEK_ROWS = "[Wed to Fri 09:00 AM-05:00 PM, Monday 08:00 AM-04:00 PM, Tuesday 10:00 AM-02:00 PM,"
            + " Saturday 11:00 AM-03:00 PM, Sunday 11:00 AM-03:00 PM]";

    @Test
    public void oneTakeAwayBranchListsEachDaysHoursOnceAndAFarHolidayLeavesItsWeekdayOpen() throws Exception {
        // A Monday 22 to 28 days ahead. If today is a Wednesday, plusWeeks(3) gives day 21 and
        // next(MONDAY) moves 5 days on to day 26; on a Monday it moves 7, to day 28. Such a
        // holiday must leave the branch's Monday open.
        String farMonday = LocalDate.now().plusWeeks(3).with(TemporalAdjusters.next(DayOfWeek.MONDAY)).toString();
        OrderTypeActivity screen = guestWith(week("B1", WEEK, farMonday));
        onlyBranch("B1");

        // A second visit builds the rows anew.
        for (int visit = 0; visit < 2; visit++) {
            tap(screen, "takeAway");
            assertEquals(WEEK_ROWS, rows(GlobalClass.branchData.getBranch_timingArray()));
            TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);
            screen.onBackPressed();
            TestSupport.waitFor(() -> top(screen) == null);
        }
    }

    @Test
    public void homeDeliveryListsEachDaysHoursOnceForEveryAddressInTheBranch() throws Exception {
        // Home delivery from an address near B1, where B1's rows must match WEEK_ROWS on each
        // visit.
        OrderTypeActivity screen = guestWith(week("B1", WEEK), address("12 Market Road", CENTRAL));

        for (int visit = 0; visit < 2; visit++) {
            pickAddress(screen, 0);
            TestSupport.waitFor(() -> top(screen) instanceof DashboardFragment);
            assertEquals(WEEK_ROWS, rows(GlobalClass.branchData.getBranch_timingArray()));
            screen.onBackPressed();
            TestSupport.waitFor(() -> top(screen) == null);
        }
        // A new address on the map must also give B1 these rows.
        addressOnMap(screen, CENTRAL, CENTRAL);
        assertEquals("B1", GlobalClass.branchData.getSync_id());
        assertEquals(WEEK_ROWS, rows(GlobalClass.branchData.getBranch_timingArray()));
    }

    @Test
    public void branchListShowsEachDaysOwnHoursAndAWeekendOnlyBranch() throws Exception {
        // Closed Monday to Friday, open only Saturday and Sunday.
        String[] weekend = {"", "", "", "", "", "10:00 AM-02:00 PM", "12:00 PM-06:00 PM"};
        OrderTypeActivity screen = guestWith(week("B1", WEEK).andThen(week("B2", weekend)));
        RecyclerView list = openBranches(screen, "takeAway").requireView().findViewById(R.id.branch_list);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        assertEquals(WEEK_ROWS, shownRows(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.timing_list)));
        // The weekend days get their own rows, and the five closed days share one row.
        assertEquals("[Saturday 10:00 AM-02:00 PM, Sunday 12:00 PM-06:00 PM, Mon to Fri Closed]",
                shownRows(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.timing_list)));
    }

    @Test
    public void takeAwayAtNoBranchShowsAnEmptyPickerThatAsksForABranch() throws Exception {
        // The settings list no take-away branches, so the picker has nothing to show.
        OrderTypeActivity screen = guestWith(settings -> settings.getAsJsonObject("availability").add("take_away_branches", new JsonArray()));
        BranchesFragment branches = openBranches(screen, "takeAway");
        branches.onMapReady(TestSupport.map(CENTRAL));
        View view = branches.requireView();

        assertEquals(0, ((RecyclerView) view.findViewById(R.id.branch_list)).getAdapter().getItemCount());
        view.findViewById(R.id.ok_btn).performClick();
        assertEquals("Select Branch to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void branchPickerServerErrorsCloseTheSpinnerAndShowTheError() throws Exception {
        OrderTypeActivity screen = signedIn("gil@example.com");
        profileDialog().dismiss();
        // An HTTP error with no body, then what the server answers once the session has expired.
        String expired = "{\"status\":\"0\",\"text\":\"Invalid or expired access_token\"}";
        for (String body : new String[]{"", expired}) {
            // The branch list fails while the picker opens; back then pops the empty picker.
            TestSupport.answerNext("admin/getRestaurantBranches", body.isEmpty() ? 500 : 200, body);
            tap(screen, "takeAway");
            screen.getSupportFragmentManager().executePendingTransactions();
            serverError();
            screen.onBackPressed();
            TestSupport.waitFor(() -> top(screen) == null);
        }

        View view = openBranches(screen, "takeAway").requireView();
        // Also a reply without the fields the screen reads.
        String[][] failures = {{"getBranchSettings", ""}, {"getBranchSettings", expired}, {"getBranchMenu", ""}, {"getBranchMenu", "{}"},
                {"getTaxes", ""}, {"getTaxes", expired}, {"getUserOrders", ""}, {"getUserOrders", "{\"active_orders\":[{}]}"}};
        for (String[] failure : failures) {
            TestSupport.answerNext("ordering/" + failure[0], failure[1].isEmpty() ? 500 : 200, failure[1]);
            view.findViewById(R.id.ok_btn).performClick();
            serverError();
        }
        // The server no longer knows the user, and then fails the logout.
        User user = UserHelper.getCurrentUser();
        // Here the user is unknown to the server and the logout also fails, so the user stays
        // signed in and the screen stays open.
        user.setSync_id("cus-gone");
        UserHelper.saveCurrentUser(user);
        for (String body : new String[]{"", "{}"}) {
            TestSupport.answerNext("ordering/userLogout", body.isEmpty() ? 500 : 200, body);
            view.findViewById(R.id.ok_btn).performClick();
            serverError();
        }
        assertTrue(UserHelper.getCurrentUser().isLogin());
        assertFalse(screen.isFinishing());
    }

    /** Waits for the error dialog, checks that it is the only dialog left showing (the spinner is closed), and taps OK. */
    private static void serverError() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView62) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        // Every other shown dialog, the spinner included, must already be closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().allMatch(dialog -> dialog == error || !dialog.isShowing()));
        error.findViewById(R.id.ok_btn).performClick();
    }

    /** A guest whose screen gets the backend's settings as {@code change} leaves them. */
    private static OrderTypeActivity guestWith(Consumer<JsonObject> change, AddressData... saved) throws Exception {
        Intent next = guestIntent(saved);
        // Fetches the backend's real ordering settings and edits them with change. The edited copy
        // then answers the screen's own settings call.
        JsonObject settings = ApiClient.getClient().orderType(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                UserHelper.getAccessToken(), "", "Android").execute().body().getAsJsonObject();
        change.accept(settings);
        TestSupport.answerNext("ordering/getAppOrderingSettings", 200, settings.toString());
        return ready(next);
    }

    /**
     * Gives a branch these labels, Monday first ("" for a closed day), and these holidays. Its open days' hours
     * run all day, so the branch is open whenever the test runs.
     */
    private static Consumer<JsonObject> week(String branch, String[] labels, String... holidays) {
        // For the chosen branch, its timings field is a JSON string that is parsed, given a new
        // week, and written back as a string.
        String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        return settings -> {
            for (JsonElement entry : settings.getAsJsonArray("timings")) {
                JsonObject timing = entry.getAsJsonObject();
                if (timing.get("branch_id").getAsString().equals(branch)) {
                    JsonObject timings = JsonParser.parseString(timing.get("timings").getAsString()).getAsJsonObject();
                    JsonObject week = new JsonObject();
                    for (int d = 0; d < 7; d++) {
                        // A label must hold one "-": "08:00 AM-04:00 PM" splits into "08:00 AM"
                        // and "04:00 PM". An empty label gives two empty strings for a closed day.
                        String[] label = labels[d].isEmpty() ? new String[]{"", ""} : labels[d].split("-");
                        JsonObject day = JsonParser.parseString("{\"label\": {}, \"hours\": []}").getAsJsonObject();
                        day.getAsJsonObject("label").addProperty("opening", label[0]);
                        day.getAsJsonObject("label").addProperty("closing", label[1]);
                        if (!labels[d].isEmpty()) {
                            // Open days run 00:00 to 23:59, so the branch is open at any test
                            // time; closed days get no hours.
                            day.getAsJsonArray("hours").add(JsonParser.parseString("{\"opening\": \"00:00\", \"closing\": \"23:59\"}"));
                        }
                        week.add(days[d], day);
                    }
                    timings.add("timings", week);
                    timing.addProperty("timings", timings.toString());
                    // The holidays are written as a JSON array of strings.
                    timing.addProperty("holidays", new Gson().toJson(holidays));
                }
            }
        };
    }

    /** Timing rows as a branch card shows them: "days opening-closing", or "days Closed". */
    private static String rows(List<BranchTimings> timings) {
        List<String> rows = new ArrayList<>();
        for (BranchTimings row : timings) {
            // A row reading "Closed" prints as "days Closed"; any other row prints its opening and
            // closing times.
            rows.add(row.getDayName() + " " + (row.getRestuarantOpenTime().equals("Closed") ? "Closed"
                    : row.getRestuarantOpenTime() + "-" + row.getRestuarantCloseTime()));
        }
        return rows.toString();
    }

    /** The rows a branch card's timing list shows, in the same form. */
    @SuppressWarnings("unchecked")
    private static String shownRows(RecyclerView timings) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) timings.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound straight from the adapter, so rows are counted even if
            // they were never laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(timings, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            // A visible opening time gives "days opening-closing"; otherwise the row's textView63
            // text follows the days.
            rows.add(text(row, R.id.opening_days) + " " + (row.findViewById(R.id.opening_time).getVisibility() == View.VISIBLE
                    ? text(row, R.id.opening_time) + "-" + text(row, R.id.closing_time) : text(row, R.id.textView63)));
        }
        return rows.toString();
    }
}
