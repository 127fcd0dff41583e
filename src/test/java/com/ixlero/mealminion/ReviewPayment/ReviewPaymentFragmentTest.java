/*
 * Robolectric tests of the checkout screen, driven from a filled cart through contact details,
 * payment, note, car, address and Place Order. Before each test the app state is reset as in the
 * cart tests, and ApiClient's static service is swapped for a dynamic proxy. The proxy forwards
 * every call to the real service and keeps the order JSON passed to placeOrderApiNew in `sent`, so
 * a test can check both the screen and the payload. Backend failures are queued through
 * answerNext, and shown alerts are read and closed through alert. The static helpers here (review,
 * top, rows, placeOrder, alert, pickOnMap, address) are package-visible so other tests can reuse
 * them.
 */
package com.ixlero.mealminion.ReviewPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.ixlero.mealminion.AccountInformation.EditInformationFragment;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Api.ApiInterface;
import com.ixlero.mealminion.Cart.CartFragment;
import com.ixlero.mealminion.Cart.CartFragmentTest;
import com.ixlero.mealminion.Dashboard.CustomViewPager;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.OrderFragment;
import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.OrderTypePage.BranchTimings;
import com.ixlero.mealminion.OrderTypePage.DayTimingModel;
import com.ixlero.mealminion.OrderTypePage.OrderType;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Checkout: contact, payment, note, car, the checks before an order, and Place Order. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPaymentFragmentTest {

    /**
     * Fifth argument of the latest placeOrderApiNew call, overwritten on every call; tests read it
     * only after the dashboard has come back, when the call has surely been made.
     */
    private static JSONObject sent;
    /**
     * The real service taken just after the reset; the proxy forwards to it and realApi puts it
     * back into the field.
     */
    private static ApiInterface api;

    @BeforeClass
    public static void backend() {
        // Runs once per class, before any test, because every test talks to the stub backend over
        // HTTP.
        TestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        // Reuses the cart tests' per-test reset so the cart, user and globals start the same way;
        // api is read after it, so the proxy wraps the service that exists after the reset.
        new CartFragmentTest().freshProcess();
        // The order the app hands to Retrofit is kept, so the test can read what was sent.
        api = ApiClient.getClient();
        // A JDK proxy implementing ApiInterface replaces the private static field; since every
        // method is passed on through reflection, the app behaves as before and only the payload
        // is copied.
        apiField().set(null, Proxy.newProxyInstance(ApiInterface.class.getClassLoader(), new Class<?>[]{ApiInterface.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("placeOrderApiNew")) {
                        // The cast relies on the fifth parameter of placeOrderApiNew being the
                        // order JSONObject.
                        sent = (JSONObject) args[4];
                    }
                    return method.invoke(api, args);
                }));
    }

    @After
    public void realApi() throws Exception {
        // The real service goes back before settle, because TestSupport.client() looks for a
        // `this$0` field on the invocation handler of ApiClient.getClient(), and that field exists
        // on Retrofit's handler but not on the test's lambda.
        apiField().set(null, api);
        TestSupport.settle();
    }

    /**
     * Reflective handle on ApiClient's private static field; get and set take null because the
     * field is static.
     */
    private static Field apiField() throws Exception {
        Field field = ApiClient.class.getDeclaredField("apiInterface");
        field.setAccessible(true);
        return field;
    }

    /** TestSupport.answerNext, found through the app's own service while the test's stands in for it. */
    private static void answerNext(String path, int code, String body) throws Exception {
        // The test proxy is kept aside, and the real service is put back for the duration of the
        // call, since TestSupport reaches the OkHttp client through Retrofit's own invocation
        // handler.
        Object kept = apiField().get(null);
        apiField().set(null, api);
        try {
            TestSupport.answerNext(path, code, body);
        } finally {
            // Restored in finally so the recording proxy is back in place even if queuing the
            // answer throws.
            apiField().set(null, kept);
        }
    }

    /** Review Payment opened from the cart. */
    static ReviewPaymentFragment review(CartFragment cart) {
        // The cart's review button pushes the checkout fragment; top then blocks until it is in
        // the frame and has a view.
        cart.getView().findViewById(R.id.reviewPaymentTV).performClick();
        return top(cart, ReviewPaymentFragment.class);
    }

    static <T extends Fragment> T top(CartFragment cart, Class<T> type) {
        // A one-element array lets the lambda store the fragment it found, because a captured
        // local must be effectively final.
        Fragment[] top = new Fragment[1];
        // waitFor runs the main looper in 10 ms steps for up to 15 seconds and throws an
        // AssertionError if the fragment in framelayout never becomes the wanted type with a
        // created view.
        TestSupport.waitFor(() -> type.isInstance(top[0] = cart.getActivity().getSupportFragmentManager().findFragmentById(R.id.framelayout))
                && top[0].getView() != null);
        return type.cast(top[0]);
    }

    /** The rows of a list: each row's texts joined by ": ", rows by " | ". */
    static String rows(View root, int list, int... ids) {
        // Idling first lets the RecyclerView lay out its children; only attached child views are
        // read, and an empty list gives "".
        CartFragmentTest.idle();
        RecyclerView rows = root.findViewById(list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            b.append(i > 0 ? " | " : "");
            for (int j = 0; j < ids.length; j++) {
                // For example, two contact rows read with info_type and contact_info give "Name:
                // Rae Okafor | Contact Number: 0300 1234567"; with no ids, each row adds nothing,
                // so the call only lays the list out.
                b.append(j > 0 ? ": " : "").append(((TextView) rows.getChildAt(i).findViewById(ids[j])).getText());
            }
        }
        return b.toString();
    }

    /** Taps Place Order and closes the alert it ends with: "title: message". */
    static String placeOrder(View review) {
        // The latest dialog before the tap is noted so that alert waits for a newer one and not
        // for an alert left from an earlier tap.
        Dialog before = ShadowDialog.getLatestDialog();
        review.findViewById(R.id.place_order_btn).performClick();
        return alert(before);
    }

    /** Closes the alert shown after the given dialog: "title: message". */
    static String alert(Dialog before) {
        Dialog[] alert = new Dialog[1];
        // Two alert layouts are accepted: one with info_tv, message_tv and ok_button, and one with
        // textView60, textView62 and ok_btn; the loop waits until a dialog other than `before` is
        // showing one of them. Passing null accepts any such dialog.
        TestSupport.waitFor(() -> (alert[0] = ShadowDialog.getLatestDialog()) != before && alert[0].isShowing()
                && (alert[0].findViewById(R.id.info_tv) != null || alert[0].findViewById(R.id.textView60) != null));
        boolean branch = alert[0].findViewById(R.id.info_tv) != null;
        // The texts are read from the window's decor view of the dialog that was found, and title
        // and message are joined with ": ".
        View shown = alert[0].getWindow().getDecorView();
        String said = ((TextView) shown.findViewById(branch ? R.id.info_tv : R.id.textView60)).getText() + ": "
                + ((TextView) shown.findViewById(branch ? R.id.message_tv : R.id.textView62)).getText();
        // OK is tapped so the alert is dismissed and the next check starts with no dialog in the
        // way.
        alert[0].findViewById(branch ? R.id.ok_button : R.id.ok_btn).performClick();
        return said;
    }

    @Test
    public void takeAwayOrderWithContactPaymentNoteAndCarIsPlacedAndShownUnderOrders() throws Exception {
        // Branch r1 with one Classic Burger, then coupon SAVE10 and 40 reward points, which the
        // payload later reports as coupon sync_id CP1 and points 40.
        CartFragment cart = CartFragmentTest.cartOf("r1", "Burgers/Classic Burger");
        CartFragmentTest.coupon(cart, "SAVE10");
        CartFragmentTest.redeem(cart, "40");
        View root = review(cart).getView();
        // Take-away shows "Pick Up" in place of an address; the subtotal 450.00 drops to a payable
        // 437.00 once the coupon and points are applied.
        assertEquals("Pick Up", ((TextView) root.findViewById(R.id.address_detail_tv)).getText().toString());
        assertEquals("450.00", ((TextView) root.findViewById(R.id.subTotal_text)).getText().toString());
        assertEquals("437.00", ((TextView) root.findViewById(R.id.place_order_price)).getText().toString());
        // The fresh user has only a name, so the contact list has a single row.
        assertEquals("Name: " + UserHelper.getCurrentUser().getName(), rows(root, R.id.contact_info_list, R.id.info_type, R.id.contact_info));

        // No contact number yet: Place Order asks for it first.
        root.findViewById(R.id.place_order_btn).performClick();
        // Instead of placing the order, the tap opens the edit-information screen; saving returns
        // to the same review screen, whose root view is reused below.
        View edit = top(cart, EditInformationFragment.class).getView();
        ((EditText) edit.findViewById(R.id.fullNameEt)).setText("Rae Okafor");
        ((EditText) edit.findViewById(R.id.contactValueEt)).setText("0300 1234567");
        ((RadioButton) edit.findViewById(R.id.female)).setChecked(true);
        edit.findViewById(R.id.save_btn).performClick();
        top(cart, ReviewPaymentFragment.class);
        assertEquals("Name: Rae Okafor | Contact Number: 0300 1234567", rows(root, R.id.contact_info_list, R.id.info_type, R.id.contact_info));

        assertEquals("Cash | Card", rows(root, R.id.payment_method_list, R.id.payment_type));
        RecyclerView payments = root.findViewById(R.id.payment_method_list);
        // Row 1 is Card; the payload later confirms that payment_type is "Card".
        payments.getChildAt(1).findViewById(R.id.payment_constraint).performClick();
        assertEquals("+  Add Car Details | +  Add Instructions", rows(root, R.id.optionalDetailsRv, R.id.key_name));
        RecyclerView optional = root.findViewById(R.id.optionalDetailsRv);
        // Tapping Instructions expands its row; the rows call that follows only lays the list out
        // again so the note field is shown.
        optional.getChildAt(1).findViewById(R.id.click_view).performClick();
        rows(root, R.id.optionalDetailsRv);
        EditText note = optional.getChildAt(1).findViewById(R.id.order_note_text);
        assertTrue(note.isShown());
        note.setText("No onions, please");
        // Car details open a dialog that refuses to confirm until all four fields are filled, and
        // reports this with a toast.
        optional.getChildAt(0).findViewById(R.id.click_view).performClick();
        Dialog car = ShadowDialog.getLatestDialog();
        car.findViewById(R.id.confirm_vehicle).performClick();
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        int[] fields = {R.id.editTextVehicleMake, R.id.editTextVehicleModel, R.id.editTextVehicleColor, R.id.editTextVehiclePlate};
        String[] values = {"Suzuki", "Swift", "Red", "RVC-204"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) car.findViewById(fields[i])).setText(values[i]);
        }
        car.findViewById(R.id.confirm_vehicle).performClick();
        assertFalse(car.isShowing());
        // Saves the rendered window as target/review-payment.png.
        TestSupport.screenshot(cart.getActivity(), "review-payment");

        root.findViewById(R.id.place_order_btn).performClick();
        // A successful order leaves checkout for the dashboard and shows a confirmation dialog
        // with the branch address.
        DashboardFragment dashboard = top(cart, DashboardFragment.class);
        Dialog[] placed = new Dialog[1];
        TestSupport.waitFor(() -> (placed[0] = ShadowDialog.getLatestDialog()).isShowing() && placed[0].findViewById(R.id.order_placedTV) != null);
        assertEquals("You've successfully placed your order. " + GlobalClass.branchData.getAddress(),
                ((TextView) placed[0].findViewById(R.id.order_placedTV)).getText().toString());
        // Page 1 of the dashboard pager is the orders page, where the new order's total appears.
        assertEquals(1, ((CustomViewPager) dashboard.getView().findViewById(R.id.customViewPager)).getCurrentItem());
        OrderFragment orders = (OrderFragment) dashboard.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderFragment).findFirst().get();
        assertEquals("Total Amnt : Rs.437.00", rows(orders.getView(), R.id.my_order_list, R.id.total_amount));
        // After an order is placed, the cart, coupon and used points are all reset.
        assertEquals(0, GlobalClass.cartDataArrayList.size());
        assertEquals("", GlobalClass.coupon_code);
        assertEquals(0, GlobalClass.usedRewardPoints);
        assertTrue(cart.getView().findViewById(R.id.textView30).isShown());

        // The payload recorded by the proxy holds the Card payment of 437, the note, the plate,
        // the coupon and the points.
        JSONObject payment = sent.getJSONObject("payments").getJSONArray("final_payments").getJSONObject(0);
        assertEquals("Card", payment.getString("payment_type"));
        assertEquals(437.0, payment.getDouble("total_amount"), 0.001);
        assertEquals("No onions, please", sent.getString("order_note"));
        assertEquals("RVC-204", sent.getJSONObject("vehicle_info").getString("licence_plate"));
        assertEquals("CP1", sent.getJSONObject("coupons").getString("sync_id"));
        assertEquals(40, sent.getJSONObject("reward_points").getInt("points"));
    }

    @Test
    public void minimumOrderHoursAndRestrictTimeAreCheckedPerOrderTypeAndAnUnknownCustomerIsSignedOut() throws Exception {
        // Branch d1 with a contact number already saved, so Place Order goes straight to the
        // branch checks; its payable total is 477.00.
        CartFragment cart = CartFragmentTest.cartOf("d1", "Burgers/Classic Burger");
        User user = UserHelper.getCurrentUser();
        user.setContact_no("0300 7654321");
        UserHelper.saveCurrentUser(user);
        View root = review(cart).getView();
        assertEquals("477.00", ((TextView) root.findViewById(R.id.place_order_price)).getText().toString());

        // A minimum of 500 is above 477, so the order is refused; the message prints the limit as
        // a parsed number, giving "500.0".
        GlobalClass.branchData.setTakeAwayMinimumOrder("500");
        assertEquals("Minimum Order Amount: The minimum order amount is Rs 500.0.", placeOrder(root));
        GlobalClass.branchData.setTakeAwayMinimumOrder("0");
        // A restrict time of 1440 minutes covers a whole day, so any moment within opening hours
        // is too close to closing.
        GlobalClass.branchData.setTakeAwayRestrictTime("1440");
        assertEquals("Restrict Time: This branch is not accepting order before 1440 minutes of closing, but you can still look around!", placeOrder(root));
        GlobalClass.branchData.setTakeAwayRestrictTime("0");
        ArrayList<BranchTimings> hours = GlobalClass.branchData.getBranchTimingsArrayList();
        // With no timings at all, the branch counts as closed.
        GlobalClass.branchData.setBranchTimingsArrayList(new ArrayList<>());
        assertEquals("Info: This branch is currently closed, but you can still look around!", placeOrder(root));
        GlobalClass.branchData.setBranchTimingsArrayList(hours);
        // Hours past midnight (18:00-01:00) at 23:30: open, with 90 minutes left before closing.
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is shifted so that local time reads about 23:30, whatever the real
        // time is.
        TimeZone.setDefault(clockReads(23, 30));
        try {
            // With hours from 18:00 to 01:00 at 23:30, 90 minutes remain; a 120-minute restriction
            // therefore refuses the order, while the earlier value of 0 would not.
            slots(hours, "18:00", "01:00");
            GlobalClass.branchData.setTakeAwayRestrictTime("120");
            assertEquals("Restrict Time: This branch is not accepting order before 120 minutes of closing, but you can still look around!", placeOrder(root));
        } finally {
            TimeZone.setDefault(zone);
            // In finally, every slot is set to span the whole day rather than put back to its
            // earlier values, which keeps the branch open for the checks that follow.
            slots(hours, "00:00", "23:59");
            GlobalClass.branchData.setTakeAwayRestrictTime("0");
        }

        // Dine-in has no path to the menu of its own; its checks are those of an order of type "dineIn".
        OrderType takeAway = GlobalClass.orderType;
        // Picks the dineIn entry from the order types built from the app settings, so the dine-in
        // minimum and restrict-time fields are the ones checked.
        GlobalClass.orderType = GlobalClass.getOrderTypeArrayList(GlobalClass.parentOrderType.getAppSettings()).stream()
                .filter(t -> t.getType().equals("dineIn")).findFirst().get();
        GlobalClass.branchData.setDineInMinimumOrder("500");
        assertEquals("Minimum Order Amount: The minimum order amount is Rs 500.0.", placeOrder(root));
        GlobalClass.branchData.setDineInMinimumOrder("0");
        GlobalClass.branchData.setDineInRestrictTime("1440");
        assertEquals("Restrict Time: This branch is not accepting order before 1440 minutes of closing, but you can still look around!", placeOrder(root));
        GlobalClass.branchData.setDineInRestrictTime("0");
        GlobalClass.orderType = takeAway;

        // The backend no longer knows the customer: the order is refused and the app signs out.
        user.setSync_id("cus-removed");
        UserHelper.saveCurrentUser(user);
        // A sign-out the server fails (no body, a reply without its text) shows the error and keeps the customer.
        for (String body : new String[]{"", "{\"status\":\"1\"}"}) {
            // The dialog count before the tap lets noneLeftOpen check only the dialogs this
            // attempt shows, the loading spinner included.
            int dialogs = ShadowDialog.getShownDialogs().size();
            // An empty body is sent as status 500 with no body; otherwise status 200 with a reply
            // missing its text.
            answerNext("ordering/userLogout", body.isEmpty() ? 500 : 200, body);
            assertEquals("Error: There was an error communicating with the server. Please try again.", placeOrder(root));
            assertTrue(noneLeftOpen(dialogs));
            assertTrue(UserHelper.getCurrentUser().isLogin());
        }
        // No failure is queued this time, so the real sign-out runs: the activity finishes,
        // LoginActivity is started, the user is logged out and the cart keeps its one item.
        root.findViewById(R.id.place_order_btn).performClick();
        TestSupport.waitFor(() -> cart.getActivity().isFinishing());
        Intent login = shadowOf(cart.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserHelper.getCurrentUser().isLogin());
        assertEquals(1, GlobalClass.cartDataArrayList.size());
    }

    @Test
    public void withADecimalCommaAnOrderTheServerFailsKeepsTheCartUntilItIsPlacedWithItsTotals() throws Exception {
        Locale locale = Locale.getDefault();
        // With the German locale, amounts are shown with a decimal comma, while the payload is
        // still checked as plain numbers.
        Locale.setDefault(Locale.GERMANY);
        try {
            CartFragment cart = CartFragmentTest.cartOf("d1", "Burgers/Classic Burger");
            User user = UserHelper.getCurrentUser();
            user.setContact_no("0300 7654321");
            UserHelper.saveCurrentUser(user);
            View root = review(cart).getView();
            assertEquals("477,00", ((TextView) root.findViewById(R.id.place_order_price)).getText().toString());

            // The order post, then the orders read after it, fail (no body, a reply it can't read).
            String[][] failures = {{"ordering/placeOnlineOrder", ""}, {"ordering/placeOnlineOrder", "{}"},
                    {"ordering/getUserOrders", ""}, {"ordering/getUserOrders", "{\"active_orders\":[{}]}"}};
            for (String[] failure : failures) {
                int dialogs = ShadowDialog.getShownDialogs().size();
                // Each queued answer is used by the next call to that path, so this attempt fails
                // at the order post or at the order read that follows it.
                answerNext(failure[0], failure[1].isEmpty() ? 500 : 200, failure[1]);
                assertEquals("Error: There was an error communicating with the server. Please try again.", placeOrder(root));
                assertTrue(noneLeftOpen(dialogs));
                // The cart keeps its item after every failure, including the ones that happen
                // after the order post.
                assertEquals(1, GlobalClass.cartDataArrayList.size());
            }
            root.findViewById(R.id.place_order_btn).performClick();
            top(cart, DashboardFragment.class);
            JSONObject payments = sent.getJSONObject("payments");
            // Discount 45 and total 477 arrive as numbers even though the screen showed "477,00".
            assertEquals(45.0, payments.getDouble("discount_amount"), 0.001);
            assertEquals(477.0, payments.getJSONArray("final_payments").getJSONObject(0).getDouble("total_amount"), 0.001);
            assertEquals(0, GlobalClass.cartDataArrayList.size());
        } finally {
            // The default locale is restored in finally so later tests format amounts as before.
            Locale.setDefault(locale);
        }
    }

    /** A default time zone in which the clock now reads about this time of day. */
    private static TimeZone clockReads(int hour, int minute) {
        // Minutes since midnight in UTC, from epoch milliseconds.
        long now = System.currentTimeMillis() / 60000 % 1440;
        // The offset from target to now is folded into -720..719 minutes; adding 1440 first makes
        // Java's remainder non-negative. For example, now 600 (10:00 UTC) and target 1410: (810 +
        // 1440 + 720) % 1440 - 720 = -630, and 10:00 minus 10:30 is 23:30. The result is
        // approximate because the clock keeps moving.
        long offset = ((hour * 60 + minute - now) % 1440 + 1440 + 720) % 1440 - 720;
        return new SimpleTimeZone((int) offset * 60000, "Test");
    }

    /** Every day's slots open and close at these times. */
    private static void slots(ArrayList<BranchTimings> days, String opening, String closing) {
        // The slot objects are changed in place, so the branch data holding this list sees the new
        // times.
        for (BranchTimings day : days) {
            for (DayTimingModel slot : day.getDayTimingModelArrayList()) {
                slot.setOpening(opening);
                slot.setClosing(closing);
            }
        }
    }

    /** None of the dialogs shown after the first `from` is left open (the spinner included). */
    private static boolean noneLeftOpen(int from) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // With `from` equal to the list size, the sublist is empty and the result is true.
        return shown.subList(from, shown.size()).stream().noneMatch(Dialog::isShowing);
    }

    /** A saved address of the customer. */
    static AddressData address(String line1, String line2, String latitude, String longitude) {
        AddressData address = new AddressData();
        address.setStreet_address_1(line1);
        address.setStreet_address_2(line2);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // Every helper address uses the same city id and city; only the street lines and
        // coordinates vary.
        address.setCity_id("1");
        address.setCity("Riverton");
        return address;
    }

    /** Change address, "create address", location allowed, the map panned to this point, Continue. */
    static void pickOnMap(ReviewPaymentFragment review, LatLng point) throws Exception {
        // Change address opens the saved-address dialog, and create_address leads on to the map.
        review.getView().findViewById(R.id.change_address_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_address).performClick();
        Activity host = review.getActivity();
        // The permission steps run only on the first visit; once granted, later calls go straight
        // to the map.
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
            // This assumes the fragment asks for two permissions with fine location second; both
            // are granted and answered with two GRANTED results, and the location provider is
            // turned on first.
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[1]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
            host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        Dialog mapDialog = ShadowDialog.getLatestDialog();
        // The stub map's camera rests on `point`, and cameraMoved calls the listener the fragment
        // registered, so the fragment reads that position as the picked spot.
        review.onMapReady(TestSupport.map(point));
        TestSupport.cameraMoved();
        mapDialog.findViewById(R.id.continue_btn).performClick();
    }

    @Test
    public void homeDeliveryAddressIsChangedFromTheListOrOnTheMapInsideTheZone() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType("d1.home@example.com");
        User user = UserHelper.getCurrentUser();
        user.setContact_no("0300 5550101");
        // Two saved addresses; the second has an empty second line, which is why it is shown as
        // "40 Park Avenue" alone.
        user.getAddressDataArrayList().add(address("12 Mill Lane", "Flat 3", "24.8650", "67.0150"));
        user.getAddressDataArrayList().add(address("40 Park Avenue", "", "24.8700", "67.0200"));
        UserHelper.saveCurrentUser(user);
        // Home Delivery asks for an address first; picking the first saved one leads to the
        // dashboard with the menu.
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.ordertyperecyclerview), "Home Delivery"));
        RecyclerView saved = ShadowDialog.getLatestDialog().findViewById(R.id.addressRecyclerView);
        CartFragmentTest.idle();
        saved.getChildAt(0).performClick();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof DashboardFragment
                && ((RecyclerView) activity.findViewById(R.id.product_list)).getChildCount() > 0);
        CartFragment cart = CartFragmentTest.cart(activity,
                (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.framelayout), "Burgers/Classic Burger");
        // 450 - 45 + 100 + 72 = 577, where 45 is 10 % and 72 is 16 % of a 450 subtotal.
        assertEquals("Member Discount @ 10 %=45.00 | Delivery Charges=100 | GST @ 16 %=72.00 | Net Payable=577.00", CartFragmentTest.bill(cart.getView()));
        assertEquals("REVIEW PAYMENT AND ADDRESS", ((TextView) cart.getView().findViewById(R.id.reviewPaymentTV)).getText().toString());

        ReviewPaymentFragment review = review(cart);
        View root = review.getView();
        TextView shown = root.findViewById(R.id.user_address);
        // The second line and then the first line, joined by a comma.
        assertEquals("Flat 3,12 Mill Lane", shown.getText().toString());

        root.findViewById(R.id.change_address_btn).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.addressRecyclerView);
        assertEquals("12 Mill Lane | 40 Park Avenue", rows(list.getRootView(), R.id.addressRecyclerView, R.id.location_name));
        list.getChildAt(1).performClick();
        TestSupport.waitFor(() -> shown.getText().toString().equals("40 Park Avenue"));
        assertEquals(24.87, GlobalClass.latitude, 1e-9);

        // This point lies outside the delivery zone, so the app refuses it with an alert instead
        // of offering the save form.
        pickOnMap(review, new LatLng(25.3, 67.6));
        assertEquals("Home Delivery: Sorry! home delivery is not available for the given address. Please change address location or order type. Thank you.",
                alert(null));
        // The server fails the new address (no body), refuses it or answers what the app can't read: the spinner
        // closes, the error shows, nothing is saved.
        for (String body : new String[]{"", "{\"status\":\"0\",\"text\":\"Address not saved\"}", "{}"}) {
            // A point inside the zone opens the address form, and the queued answer then makes the
            // save fail.
            pickOnMap(review, new LatLng(24.88, 67.03));
            Dialog refused = ShadowDialog.getLatestDialog();
            int dialogs = ShadowDialog.getShownDialogs().size();
            answerNext("ordering/addUserAddress", body.isEmpty() ? 500 : 200, body);
            refused.findViewById(R.id.save_address).performClick();
            assertEquals("Error: There was an error communicating with the server. Please try again.", alert(refused));
            assertTrue(noneLeftOpen(dialogs));
            // The user still has just the two original addresses.
            assertEquals(2, UserHelper.getCurrentUser().getAddressDataArrayList().size());
        }
        // By now the map has asked for GPS updates, as the comment further down explains.
        assertTrue(gpsFollowed(activity));
        pickOnMap(review, new LatLng(24.88, 67.03));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.apartment)).setText("5 Canal Street");
        ((EditText) form.findViewById(R.id.street)).setText("Block B");
        ((EditText) form.findViewById(R.id.zip_code)).setText("75500");
        form.findViewById(R.id.save_address).performClick();
        TestSupport.waitFor(() -> UserHelper.getCurrentUser().getAddressDataArrayList().size() == 3);
        // The saved street and apartment become the delivery address that is sent as
        // delivery_address.
        assertEquals("Block B,5 Canal Street", GlobalClass.optionalAddress + "," + GlobalClass.addressInformation);
        assertEquals(24.88, GlobalClass.latitude, 1e-9);

        assertEquals("577.00", ((TextView) root.findViewById(R.id.place_order_price)).getText().toString());
        root.findViewById(R.id.place_order_btn).performClick();
        top(cart, DashboardFragment.class);
        JSONObject delivery = sent.getJSONObject("delivery_info");
        assertEquals("Block B,5 Canal Street", delivery.getString("delivery_address"));
        assertEquals("100", delivery.getString("delivery_charges"));
        assertEquals("K", delivery.getString("distance_unit"));
        // With no last known fix the map asked for GPS updates; they ended with the screen.
        assertFalse(gpsFollowed(activity));
        TestSupport.screenshot(activity, "orders");
    }

    /** Whether the checkout screen's listener still gets GPS updates. */
    private static boolean gpsFollowed(Activity activity) {
        LocationManager gps = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A prefix match counts the fragment's nested, anonymous and lambda classes, whose names
        // start with the fragment's class name.
        return shadowOf(gps).getLocationUpdateListeners().stream()
                .anyMatch(listener -> listener.getClass().getName().startsWith(ReviewPaymentFragment.class.getName()));
    }
}
