/*
 * Robolectric tests for the dashboard's Order page, run against a backend that
 * TestSupport.startBackend starts once for the class. Each test opens the order-type screen and
 * may place orders through the app's own API client with placeOrder. It then opens the Riverton
 * Central menu and taps the Order tab. The helpers find an order card by its total, send raw touch
 * events, and act out a swipe-to-refresh. The assertions read the card's TextViews. Failure cases
 * use TestSupport.answerNext to set the server's reply for one path before the action that calls
 * it.
 */
package com.ixlero.mealminion.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

/** The dashboard's Order tab: current and past orders, pull to refresh, order details, the guest's sign-in state. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @BeforeClass
    public static void backend() {
        // Static because JUnit runs @BeforeClass methods before any instance exists, so every test
        // in the class shares one backend.
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        // Runs after each test, so orders and screens from one test are settled before the next
        // test opens a fresh screen.
        TestSupport.settle();
    }

    /**
     * Places an order for the signed-in customer at Riverton Central as ReviewPaymentFragment sends it
     * (ordering/placeOnlineOrder, the cart as JSON), started that many minutes ago.
     */
    public static void placeOrder(int minutesAgo, String productId, String name, int quantity, int price) throws Exception {
        // Times go out in UTC with the same pattern the card's date field is checked against
        // later. For minutesAgo 45, the start is 45 × 60000 = 2,700,000 ms before now. The L
        // suffix makes that product a long, so a large count such as 40000 minutes (2.4e9 ms) does
        // not overflow int.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Quantity is sent as a string but totalPrice as a number. For 7 × 600, totalPrice is
        // 4200, which the card later shows as "Rs.4200.00".
        JSONObject product = new JSONObject().put("product_id", productId).put("product_name", name)
                .put("quantity", String.valueOf(quantity)).put("totalPrice", quantity * price).put("label", "")
                .put("product_note", "").put("kitchen", 0).put("addons", new JSONArray());
        // The customer ids and e-mail are read from the saved current user, so a user (or guest)
        // must already be saved before this is called.
        JSONObject customer = new JSONObject().put("customer_id", UserHelper.getCurrentUser().getCustomer_id())
                .put("sync_id", UserHelper.getCurrentUser().getSync_id())
                .put("info", new JSONObject().put("email", UserHelper.getCurrentUser().getEmail()));
        // The cash amount equals the line total, so the single product is paid in full.
        JSONObject cart = new JSONObject().put("order_start_time", server.format(new Date(System.currentTimeMillis() - minutesAgo * 60000L)))
                .put("order_type", "Take Away").put("customer", customer).put("products", new JSONArray().put(product))
                .put("payments", new JSONObject().put("cash_amount", quantity * price));
        // execute() runs the call synchronously on the test thread against branch "B1". The order
        // therefore exists on the server before this method returns.
        String status = ApiClient.getClient().placeOrderApiNew(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                UserHelper.getAccessToken(), "B1", cart, "Android").execute().body().getAsJsonObject().get("status").getAsString();
        // The test stops here unless the server's reply carries status "1".
        assertEquals("1", status);
    }

    /** Taps the dashboard's Order tab and returns the Order page's view. */
    static View openOrderTab(DashboardFragment dashboard) {
        // After the click, the main looper is idled for a second so the pager can create the Order
        // page and run its first load before the search below.
        TestSupport.click(TestSupport.find(dashboard.getView(), "Order"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pager pages are children of the dashboard's child fragment manager, not the activity's,
        // so they are looked up there.
        for (Fragment page : dashboard.getChildFragmentManager().getFragments()) {
            if (page instanceof OrderFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no Order page");
    }

    /** The card (my_orders_layout) that shows this total, or null. */
    static View card(View orders, String total) {
        // The search is limited to my_order_list and needs the exact text. For total "4200.00" it
        // looks for "Total Amnt : Rs.4200.00", so a "Rs.4200.00" line elsewhere on the card does
        // not match.
        TextView amount = TestSupport.find(orders.findViewById(R.id.my_order_list), "Total Amnt : Rs." + total);
        // The amount's direct parent is taken as the card, so later lookups search only that
        // order's views. Null lets tests assert that an order is not on the current tab.
        return amount == null ? null : (View) amount.getParent();
    }

    @Test
    public void currentAndPastOrdersShowOnTheirTabs() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(false);
        // Started now, so it belongs on the current tab. The 45-minute-old order is expected only
        // under Past Orders.
        placeOrder(0, "P4", "Chicken Wings", 7, 600);
        placeOrder(45, "P9", "Fresh Lemonade", 3, 300);
        View orders = openOrderTab(TestSupport.openMenu(activity, "Riverton Central"));

        // 7 Chicken Wings at 600 each give 4200.00.
        View current = card(orders, "4200.00");
        assertNotNull(TestSupport.find(current, "Chicken Wings"));
        assertNotNull(TestSupport.find(current, "Rs.4200.00"));
        assertEquals("Preparing", ((TextView) current.findViewById(R.id.order_status)).getText().toString());
        // The text has two spaces before "mins". For an order placed moments ago, both 29 and 30
        // are accepted, since a minute can pass between placing and binding.
        assertTrue(((TextView) current.findViewById(R.id.order_remaining_time)).getText().toString().matches("(29|30)  mins left"));
        assertTrue(((TextView) current.findViewById(R.id.date_and_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The lemonade order (3 × 300 = 900.00) must not be on the current tab.
        assertNull(card(orders, "900.00"));
        // Pending main-looper work is drained so the screenshot shows the bound list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.screenshot(activity, "orders");

        TestSupport.click(TestSupport.find(orders, "Past Orders"));
        // The list reloads after the tab switch, so the test waits for the card rather than
        // checking at once.
        TestSupport.waitFor(() -> card(orders, "900.00") != null);
        View past = card(orders, "900.00");
        assertNotNull(TestSupport.find(past, "Fresh Lemonade"));
        assertNotNull(TestSupport.find(past, "Completed"));
        // Past cards hide the remaining-time field entirely, so it takes no space.
        assertEquals(View.GONE, past.findViewById(R.id.order_remaining_time).getVisibility());
        assertNull(card(orders, "4200.00"));
    }

    @Test
    public void pullToRefreshLoadsNewOrdersIntoTheSelectedTab() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(false);
        // The tab is opened before the orders exist, so its first load cannot contain them; the
        // check below confirms 5 × 800 = 4000.00 is absent.
        View orders = openOrderTab(TestSupport.openMenu(activity, "Riverton Central"));
        placeOrder(0, "P3", "Margherita Pizza", 5, 800);
        placeOrder(50, "P12", "Cheese Samosa", 9, 60);
        assertNull(card(orders, "4000.00"));

        // Past Orders is selected before the pull, so the refresh must fill that tab: 9 × 60 =
        // 540.00 from the 50-minute-old order.
        TestSupport.click(TestSupport.find(orders, "Past Orders"));
        pullToRefresh(orders);
        TestSupport.waitFor(() -> card(orders, "540.00") != null);
        // Once the reload has arrived, the swipe spinner must have been stopped.
        assertFalse(((SwipeRefreshLayout) orders.findViewById(R.id.OrderSwipeRefresh)).isRefreshing());
        // The refreshed past tab must not contain the current order.
        assertNull(card(orders, "4000.00"));
        // The new current order appears after switching tabs, with no second pull.
        TestSupport.click(TestSupport.find(orders, "Current Orders"));
        TestSupport.waitFor(() -> card(orders, "4000.00") != null);
        assertNotNull(TestSupport.find(card(orders, "4000.00"), "Margherita Pizza"));
    }

    @Test
    public void tappedCardOpensItsDetailsAndBothBacksReturnToTheOrders() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(false);
        placeOrder(0, "P2", "Chicken Burger", 11, 500);
        View orders = openOrderTab(TestSupport.openMenu(activity, "Riverton Central"));

        // Sent as real touch events through the window rather than performClick, so whichever view
        // in the card handles touches receives it. The order is 11 × 500 = 5500.00.
        tap(TestSupport.find(card(orders, "5500.00"), "Chicken Burger"));
        // Details replace the activity's framelayout content, which held the dashboard.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof OrderDetailsFragment);
        View details = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
        assertNotNull(TestSupport.find(details.findViewById(R.id.orderProductDetails), "Chicken Burger"));
        assertNotNull(TestSupport.find(details, "Rs.5500.00"));
        assertNotNull(TestSupport.find(details, "Preparing"));
        assertNotNull(TestSupport.find(details, "Total Amnt : Rs.5500.00"));
        // The details' start time must be the same text the card shows.
        assertEquals(((TextView) card(orders, "5500.00").findViewById(R.id.date_and_time)).getText(),
                ((TextView) details.findViewById(R.id.order_start_time)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.screenshot(activity, "order_details");

        // The first way back is the details screen's own view, constraintLayout2; the second is
        // the system back below.
        details.findViewById(R.id.constraintLayout2).performClick();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof DashboardFragment);
        assertTrue(orders.isShown());

        // This time the total-amount field is tapped, so a tap elsewhere on the card also opens
        // the details.
        tap(card(orders, "5500.00").findViewById(R.id.total_amount));
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof OrderDetailsFragment);
        activity.onBackPressed();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof DashboardFragment);
        // After coming back, the dashboard is still on the page at index 1, which the Order tab
        // selected.
        assertEquals(1, GlobalClass.viewPagerCount);
    }

    @Test
    public void refreshTheServerFailsClosesTheSpinnersShowsTheErrorAndKeepsTheList() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(false);
        placeOrder(0, "P6", "French Fries", 4, 350);
        View orders = openOrderTab(TestSupport.openMenu(activity, "Riverton Central"));
        // An HTTP error with no body, then an order without its branch.
        for (String body : new String[]{"", "{\"status\":\"1\",\"active_orders\":[{\"order_id\":\"7001\",\"total_sale\":\"90.00\",\"order_complete_time\":\"\"}]}"}) {
            TestSupport.answerNext("ordering/getUserOrders", body.isEmpty() ? 500 : 200, body);
            pullToRefresh(orders);
            TestSupport.closesTheSpinnerWithTheError();
            assertFalse(((SwipeRefreshLayout) orders.findViewById(R.id.OrderSwipeRefresh)).isRefreshing());
            // The French Fries card (4 × 350 = 1400.00) loaded before the failures must still be
            // shown.
            assertNotNull(card(orders, "1400.00"));
        }

        // The screen turns while a refresh is under way, and then the call fails.
        TestSupport.answerNext("ordering/getUserOrders", 500, "");
        // The failing reply is set before the recreate, and the pull then goes to the view held
        // from before it. The check is that the refresh's spinner still closes when the activity
        // has been replaced.
        activity.recreate();
        pullToRefresh(orders);
        // Taken right after the pull, so it is the dialog that refresh opened.
        Dialog spinner = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !spinner.isShowing());
    }

    @Test
    public void aCardReusedForAnOrderWithoutStartTimeShowsNoDate() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(false);
        View orders = openOrderTab(TestSupport.openMenu(activity, "Riverton Central"));
        // One active order with a start time and one past order whose order_start_time is JSON
        // null.
        TestSupport.answerNext("ordering/getUserOrders", 200, "{\"status\":\"1\","
                + "\"active_orders\":[{\"order_id\":\"7001\",\"branch\":\"Riverton Central\",\"total_sale\":\"300.00\","
                + "\"order_start_time\":\"2024-05-01 10:00:00\",\"order_complete_time\":\"\",\"online_order_status\":\"Preparing\"}],"
                + "\"past_orders\":[{\"order_id\":\"7002\",\"branch\":\"Riverton Central\",\"total_sale\":\"120.00\","
                + "\"order_start_time\":null,\"order_complete_time\":\"2024-05-01 10:30:00\",\"online_order_status\":\"Completed\"}]}");
        pullToRefresh(orders);
        TestSupport.waitFor(() -> card(orders, "300.00") != null);
        // The active card gets a date, so its date field holds text when the list later shows past
        // orders.
        assertFalse(((TextView) card(orders, "300.00").findViewById(R.id.date_and_time)).getText().toString().isEmpty());

        TestSupport.click(TestSupport.find(orders, "Past Orders"));
        TestSupport.waitFor(() -> card(orders, "120.00") != null);
        // The past order's card must show an empty date rather than text left from the active
        // order shown earlier.
        assertEquals("", ((TextView) card(orders, "120.00").findViewById(R.id.date_and_time)).getText().toString());
    }

    @Test
    public void guestSeesTheSignInStateEvenWithOrders() throws Exception {
        // true opens the order-type screen as a guest.
        OrderTypeActivity activity = TestSupport.openOrderType(true);
        // A guest who ordered: the e-mail given at checkout (EditInformationFragment saves it) has an order.
        User guest = UserHelper.getCurrentUser();
        // The guest's checkout e-mail is saved so placeOrder sends it, and the order below exists
        // on the server for that address.
        guest.setEmail("guest-orders@example.com");
        UserHelper.saveCurrentUser(guest);
        placeOrder(0, "P1", "Classic Burger", 1, 450);
        View orders = openOrderTab(TestSupport.openMenu(activity, "Riverton Central"));

        // Despite that order, the page shows only the sign-in prompt and hides both the status
        // chips and the refreshable list.
        assertNotNull(TestSupport.find(orders, "Sign in to view your Orders"));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.imageView9).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.order_status_list).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.OrderSwipeRefresh).getVisibility());
    }

    /** A finger's tap on the view, dispatched to its window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Down and up share a point 2 px inside the view's top-left corner and are 50 ms apart, so
        // the gesture reads as a tap rather than a long press or drag.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
    }

    /**
     * Pulls the order list down from its top as a finger does. The spinner's animation calls the refresh listener
     * when it ends in a drawn frame; Robolectric draws none, so the test calls the listener as that end does.
     */
    private static void pullToRefresh(View orders) throws Exception {
        SwipeRefreshLayout swipe = orders.findViewById(R.id.OrderSwipeRefresh);
        long t = SystemClock.uptimeMillis();
        // The drag runs down the horizontal middle of the layout, starting 5 px from its top.
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // 40 move events: y = 5, 30, … 980 (5 + 25k for k = 0 to 39). Each event's time grows with
        // its y, so the drag has a steady speed.
        for (int y = 5; y <= 1000; y += 25) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        // Releasing at y = 1000 must have put the layout into its refreshing state; otherwise the
        // gesture did not count as a pull.
        assertTrue(swipe.isRefreshing());
        // The listener is read from SwipeRefreshLayout's private field "mListener" and called
        // directly. This relies on that field name in the swiperefreshlayout library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
