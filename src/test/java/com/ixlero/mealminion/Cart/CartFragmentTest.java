package com.ixlero.mealminion.Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;

/** The cart: lines, the bill, coupons typed and scanned, reward points. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    private static int customers;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    /** A new app process: no cart, no coupon, no points, no cached cart extras. */
    @Before
    public void freshProcess() {
        // These fields are static and outlive a test, so each test starts without any of them.
        GlobalClass.cartDataArrayList.clear();
        GlobalClass.otherDetailsDataArrayList = null;
        GlobalClass.coupon_code = "";
        GlobalClass.couponResponse = "";
        GlobalClass.couponModel = null;
        GlobalClass.usedRewardPoints = 0;
    }

    /**
     * A new Google customer of this program ("d1", "r1", "d2") at Riverton Central, who adds these
     * products through the menu's detail screen ("Category/Product") and opens the Cart tab.
     */
    public static CartFragment cartOf(String program, String... products) throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(program + ".cart" + ++customers + "@example.com");
        return cart(activity, TestSupport.openMenu(activity, "Riverton Central"), products);
    }

    /** These products added from the dashboard's menu, then the Cart tab. */
    public static CartFragment cart(OrderTypeActivity activity, DashboardFragment dashboard, String... products) {
        for (String product : products) {
            // "Burgers/Classic Burger" splits into a category and a product, so neither name may
            // contain '/'.
            String[] where = product.split("/");
            TestSupport.click(TestSupport.find(activity.findViewById(R.id.category_list), where[0]));
            TestSupport.waitFor(() -> TestSupport.find(activity.findViewById(R.id.product_list), where[1]) != null);
            TestSupport.click(TestSupport.find(activity.findViewById(R.id.product_list), where[1]));
            Fragment[] detail = new Fragment[1];
            // Waits for a fragment other than the dashboard whose view has been made. The
            // one-element array carries that fragment out of the lambda.
            TestSupport.waitFor(() -> (detail[0] = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout)) != dashboard
                    && detail[0].getView() != null);
            detail[0].getView().findViewById(R.id.add_to_cart_button).performClick();
            // Adding to the cart returns to the same dashboard instance.
            TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) == dashboard);
        }
        TestSupport.click(TestSupport.find(dashboard.getView().findViewById(R.id.tab_layout), "Cart"));
        CartFragment cart = (CartFragment) dashboard.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CartFragment).findFirst().get();
        // Waits until the list shows as many rows as products were passed.
        TestSupport.waitFor(() -> ((RecyclerView) cart.getView().findViewById(R.id.cart_item_list)).getChildCount() == products.length);
        return cart;
    }

    /** The bill as shown: "name=amount" rows joined by " | ". */
    public static String bill(View root) {
        // Idles first, so rows changed by the last tap are laid out before they are read.
        idle();
        RecyclerView rows = root.findViewById(R.id.receipt_list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            b.append(i > 0 ? " | " : "").append(text(row, R.id.total_bill)).append('=').append(text(row, R.id.product_price_5));
        }
        return b.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void idle() {
        // Advances the main looper by 500 ms and runs anything posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** The cart line showing this product. */
    static View line(CartFragment cart, String product) {
        View line = TestSupport.find(cart.getView().findViewById(R.id.cart_item_list), product);
        // Climbs to the RecyclerView's direct child, which is the whole line.
        while (!(line.getParent() instanceof RecyclerView)) {
            line = (View) line.getParent();
        }
        return line;
    }

    /** A finger dragged from the right edge of the line to its left edge. */
    static void swipeLeft(RecyclerView list, View line) {
        // Starts 5 px inside the right edge, at the line's mid-height.
        float y = line.getTop() + line.getHeight() / 2f, x = line.getRight() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, each a tenth of the way toward x = 5. The last move and the
            // UP both land at 5, with the UP 176 ms after DOWN.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * (x - 5) / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    /**
     * Burger 450 + fries 200 = 650. The 10% discount is 65 and GST 16% of 650 is 104, so the net
     * is 650 - 65 + 104 = 689.
     */
    @Test
    public void linesQuantitiesSwipeAndEmptyCartRecomputeTheBill() throws Exception {
        CartFragment cart = cartOf("d1", "Burgers/Classic Burger", "Sides & Drinks/French Fries");
        View root = cart.getView();

        assertEquals("650.00", text(root, R.id.sub_total));
        assertEquals("Member Discount @ 10 %=65.00 | GST @ 16 %=104.00 | Net Payable=689.00", bill(root));

        View burger = line(cart, "Classic Burger");
        burger.findViewById(R.id.add_product_1).performClick();
        assertEquals("2", text(burger, R.id.item_quantity_1));
        // Two burgers make 900 + 200 = 1100, giving 110 off, 176 GST and 1166 net.
        assertEquals("1100.00", text(root, R.id.sub_total));
        assertEquals("Member Discount @ 10 %=110.00 | GST @ 16 %=176.00 | Net Payable=1166.00", bill(root));
        burger = line(cart, "Classic Burger");
        // Two taps down from 2 stop at 1, not 0, and the line stays.
        burger.findViewById(R.id.rmv_item_btn_1).performClick();
        burger.findViewById(R.id.rmv_item_btn_1).performClick();
        assertEquals("1", text(burger, R.id.item_quantity_1));
        assertEquals("650.00", text(root, R.id.sub_total));
        View fries = line(cart, "French Fries");
        // 100 taps up from 1 stop at 99.
        for (int i = 0; i < 100; i++) {
            fries.findViewById(R.id.add_item_btn).performClick();
        }
        assertEquals("99", text(fries, R.id.item_quantity));
        // 450 + 99 × 200 = 20250. The member discount shows 300, not 10% (2025), so it stops at
        // 300 here. GST is 3240, and the net is 20250 - 300 + 3240 = 23190.
        assertEquals("20250.00", text(root, R.id.sub_total));
        assertEquals("Member Discount @ 10 %=300.00 | GST @ 16 %=3240.00 | Net Payable=23190.00", bill(root));

        RecyclerView list = root.findViewById(R.id.cart_item_list);
        // Swiping away the fries leaves 450, giving 45 off, 72 GST and 477 net.
        swipeLeft(list, line(cart, "French Fries"));
        TestSupport.waitFor(() -> GlobalClass.cartDataArrayList.size() == 1);
        assertEquals("450.00", text(root, R.id.sub_total));
        assertEquals("Member Discount @ 10 %=45.00 | GST @ 16 %=72.00 | Net Payable=477.00", bill(root));
        // Swiping away the last line does not remove it.
        swipeLeft(list, line(cart, "Classic Burger"));
        assertEquals(1, GlobalClass.cartDataArrayList.size());

        // Delete-all asks first. Yes empties the cart and shows the empty view in place of the
        // scroll view.
        root.findViewById(R.id.delete_item_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertEquals(0, GlobalClass.cartDataArrayList.size());
        assertTrue(root.findViewById(R.id.textView30).isShown());
        assertEquals(View.GONE, root.findViewById(R.id.scroll_view).getVisibility());
        TestSupport.screenshot(cart.getActivity(), "cart-empty");
    }

    /**
     * With reverse tax on, a line price is unit × quantity × 1.16. Two burgers are 450 × 2 × 1.16
     * = 1044 and two fries are 200 × 2 × 1.16 = 464; one of each gives 522 and 232. The two line
     * layouts differ by a space after "Rs.".
     */
    @Test
    public void quantityTapsShowTheLinePriceWithItsUnitAndReverseTax() throws Exception {
        CartFragment cart = cartOf("d1", "Burgers/Classic Burger", "Sides & Drinks/French Fries");
        // The restaurant's settings add the tax to the line prices (reverse tax).
        GlobalClass.parentOrderType.getAppSettings().setReverse_tax("Yes");
        View burger = line(cart, "Classic Burger");
        View fries = line(cart, "French Fries");

        burger.findViewById(R.id.add_product_1).performClick();
        fries.findViewById(R.id.add_item_btn).performClick();
        assertEquals("Rs.1044.00", text(burger, R.id.product_price_4));
        assertEquals("Rs. 464.00", text(fries, R.id.product_price_3));
        burger.findViewById(R.id.rmv_item_btn_1).performClick();
        fries.findViewById(R.id.rmv_item_btn).performClick();
        assertEquals("Rs.522.00", text(burger, R.id.product_price_4));
        assertEquals("Rs. 232.00", text(fries, R.id.product_price_3));
    }

    /**
     * Riverton North adds a 5% service charge. Both taxes are on the undiscounted 450: GST 72 and
     * service 22.50, so the net is 450 - 45 + 72 + 22.50 = 499.50. SAVE10 takes 45 more, giving
     * 454.50.
     */
    @Test
    public void taxesChargedPreComeBeforeTheDiscounts() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType("d1.pre@example.com");
        CartFragment cart = cart(activity, TestSupport.openMenu(activity, "Riverton North"), "Burgers/Classic Burger");
        assertEquals("Member Discount @ 10 %=45.00 | GST @ 16 %=72.00 | Service Charge @ 5 %=22.50 | Net Payable=499.50", bill(cart.getView()));
        coupon(cart, "SAVE10");
        assertEquals("Member Discount @ 10 %=45.00 | Coupon Discount @ 10 %=45.00 | GST @ 16 %=72.00 | Service Charge @ 5 %=22.50 | Net Payable=454.50",
                bill(cart.getView()));
    }

    /** The coupon or reward row (0, 1) under the cart lines. */
    static View extra(CartFragment cart, int row) {
        idle();
        return ((RecyclerView) cart.getView().findViewById(R.id.add_coupon_list)).getChildAt(row);
    }

    /** Taps the coupon row: the coupon dialog. */
    static Dialog couponDialog(CartFragment cart) {
        extra(cart, 0).findViewById(R.id.add_coupon).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the code in the coupon dialog and applies it: "title: message" of the answer, closed with OK. */
    public static String coupon(CartFragment cart, String code) {
        Dialog dialog = couponDialog(cart);
        ((EditText) dialog.findViewById(R.id.promotional_code)).setText(code);
        dialog.findViewById(R.id.check_coupon).performClick();
        return answer();
    }

    /** Waits for the alert that ends a call or a check and closes it: "title: message". */
    static String answer() {
        Dialog[] alert = new Dialog[1];
        // Waits for a showing dialog that has info_tv, so a spinner still on top is not taken for
        // the answer.
        TestSupport.waitFor(() -> (alert[0] = ShadowDialog.getLatestDialog()).isShowing() && alert[0].findViewById(R.id.info_tv) != null);
        String shown = text(alert[0].getWindow().getDecorView(), R.id.info_tv) + ": " + text(alert[0].getWindow().getDecorView(), R.id.message_tv);
        alert[0].findViewById(R.id.ok_button).performClick();
        return shown;
    }

    @Test
    public void typedCouponAddsItsRowWithinItsProductsAndCapAndRemoveDropsIt() throws Exception {
        CartFragment cart = cartOf("d1", "Burgers/Classic Burger", "Sides & Drinks/French Fries");
        View root = cart.getView();

        // An empty code is stopped on the device with a toast, and the dialog stays open.
        Dialog empty = couponDialog(cart);
        empty.findViewById(R.id.check_coupon).performClick();
        assertEquals("Enter Coupon Code", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
        empty.findViewById(R.id.coupon_cross).performClick();

        // SAVE10 covers all products: 10% of 650 is 65, so the net is 650 - 65 - 65 + 104 = 624.
        assertEquals("Coupon: This coupon discount is applicable on all products", coupon(cart, "SAVE10"));
        assertEquals("Member Discount @ 10 %=65.00 | Coupon Discount @ 10 %=65.00 | GST @ 16 %=104.00 | Net Payable=624.00", bill(root));
        assertEquals("Coupon : SAVE10", text(extra(cart, 0), R.id.allowed_value_tv));

        // BURGER20 covers only the burger: 20% of 450 is 90, giving 599. The new code replaces the
        // coupon that was on before.
        assertEquals("Coupon: This coupon discount is applicable on limited products", coupon(cart, "BURGER20"));
        assertEquals("Member Discount @ 10 %=65.00 | Coupon Discount @ 20 %=90.00 | GST @ 16 %=104.00 | Net Payable=599.00", bill(root));
        // Three burgers make 1350 + 200 = 1550. 20% of 1350 would be 270, but the bill shows 200,
        // so the coupon stops at 200. With member 155 and GST 248, the net is 1550 - 155 - 200 +
        // 248 = 1443.
        line(cart, "Classic Burger").findViewById(R.id.add_product_1).performClick();
        line(cart, "Classic Burger").findViewById(R.id.add_product_1).performClick();
        assertEquals("Member Discount @ 10 %=155.00 | Coupon Discount @ 20 %=200.00 | GST @ 16 %=248.00 | Net Payable=1443.00", bill(root));

        // FLAT100 takes a fixed 100 and shows no percent, giving a net of 1543.
        coupon(cart, "FLAT100");
        assertEquals("Member Discount @ 10 %=155.00 | Coupon Discount=100.00 | GST @ 16 %=248.00 | Net Payable=1543.00", bill(root));
        // 15% of 1550 is 232.50, so the net is 1550 - 155 - 232.50 + 248 = 1410.50.
        coupon(cart, "ALLWEEK15");
        assertEquals("Member Discount @ 10 %=155.00 | Coupon Discount @ 15 %=232.50 | GST @ 16 %=248.00 | Net Payable=1410.50", bill(root));

        // With a coupon on, the dialog shows its code, and close_coupon removes it. The net
        // becomes 1550 - 155 + 248 = 1643 and couponResponse is cleared.
        Dialog remove = couponDialog(cart);
        assertEquals("ALLWEEK15", ((EditText) remove.findViewById(R.id.promotional_code)).getText().toString());
        remove.findViewById(R.id.close_coupon).performClick();
        assertEquals("Member Discount @ 10 %=155.00 | GST @ 16 %=248.00 | Net Payable=1643.00", bill(root));
        assertTrue(extra(cart, 0).findViewById(R.id.add_note_type).isShown());
        assertEquals("", GlobalClass.couponResponse);
        TestSupport.screenshot(cart.getActivity(), "cart");
    }

    /**
     * d2 gets a flat 100 Welcome Discount and no member discount. With SAVE10 the net is 450 - 100
     * - 45 + 72 = 377; after a refusal it is 450 - 100 + 72 = 422.
     */
    @Test
    public void refusedCouponsShowWhyAndLeaveNoCouponRow() throws Exception {
        CartFragment cart = cartOf("d2", "Burgers/Classic Burger");
        View root = cart.getView();
        coupon(cart, "SAVE10");
        assertEquals("Welcome Discount=100.00 | Coupon Discount @ 10 %=45.00 | GST @ 16 %=72.00 | Net Payable=377.00", bill(root));

        String[][] refusals = {
                {"USEDUP", "Error: This coupon's usage limit is over"},
                {"INACTIVE", "Error: This coupon is not activated"},
                {"NOWEEKDAY", "Error: This coupon is not allowed on this day"},
                {"FUTURE", "Error: This coupon is not allowed in this date range"},
                {"NIGHTOWL", "Error: This coupon is not allowed in this time"},
                {"EXPIRED", "Error: This coupon is expired"},
                {"NORTH5", "Coupon: Invalid coupon code"}};
        for (String[] refusal : refusals) {
            // The code goes first so a failing assertion names it.
            assertEquals(refusal[0], refusal[1], coupon(cart, refusal[0]));
            assertEquals(refusal[0], "Welcome Discount=100.00 | GST @ 16 %=72.00 | Net Payable=422.00", bill(root));
            assertTrue(refusal[0], extra(cart, 0).findViewById(R.id.add_note_type).isShown());
            // Neither the refused code nor the coupon before it stays; SAVE10 goes on again for the next.
            assertEquals(refusal[0], "", GlobalClass.couponResponse);
            // The dialog comes back empty. SAVE10 is then applied again, so each refusal replaces
            // a coupon that is on.
            Dialog next = couponDialog(cart);
            assertEquals(refusal[0], "", ((EditText) next.findViewById(R.id.promotional_code)).getText().toString());
            ((EditText) next.findViewById(R.id.promotional_code)).setText("SAVE10");
            next.findViewById(R.id.check_coupon).performClick();
            answer();
        }
    }

    /**
     * A failed check of a typed code drops the coupon that was on, giving 450 - 45 + 72 = 477. A
     * failed scanned code leaves SAVE10 on the bill at 432.
     */
    @Test
    public void couponCheckTheServerFailsClosesTheSpinnerShowsTheErrorAndDropsTheCoupon() throws Exception {
        CartFragment cart = cartOf("d1", "Burgers/Classic Burger");
        View root = cart.getView();
        // An HTTP error with no body, then a reply without its status, each on a new check of SAVE10.
        for (String body : new String[]{"", "{}"}) {
            coupon(cart, "SAVE10");
            // Set after coupon() has had its answer, so only the re-check gets this reply.
            TestSupport.answerNext("ordering/verifyCoupon", body.isEmpty() ? 500 : 200, body);
            // The dialog reopens with SAVE10 still typed, so the same code is checked again.
            couponDialog(cart).findViewById(R.id.check_coupon).performClick();
            TestSupport.closesTheSpinnerWithTheError();
            assertEquals("Member Discount @ 10 %=45.00 | GST @ 16 %=72.00 | Net Payable=477.00", bill(root));
            assertTrue(extra(cart, 0).findViewById(R.id.add_note_type).isShown());
            assertEquals("", GlobalClass.couponResponse);
        }
        // A scanned code the server fails on leaves the coupon on the bill as it was.
        coupon(cart, "SAVE10");
        TestSupport.answerNext("ordering/verifyCoupon", 500, "");
        // A scan reaches the cart as a BarcodeToCart event on the bus.
        GlobalBus.getBus().post(new Events.BarcodeToCart("FLAT100"));
        TestSupport.closesTheSpinnerWithTheError();
        assertEquals("Member Discount @ 10 %=45.00 | Coupon Discount @ 10 %=45.00 | GST @ 16 %=72.00 | Net Payable=432.00", bill(root));
        assertEquals("Coupon : SAVE10", text(extra(cart, 0), R.id.allowed_value_tv));
    }

    @Test
    public void couponAnswerAfterTheScreenIsGoneShowsNothing() throws Exception {
        // The server refuses a code, then it fails on one.
        for (String code : new String[]{"NORTH5", "SAVE10"}) {
            // Called by hand, because @Before runs once per test, not once per loop pass.
            freshProcess();
            CartFragment cart = cartOf("d1", "Burgers/Classic Burger");
            Activity host = cart.getActivity();
            if (code.equals("SAVE10")) {
                TestSupport.answerNext("ordering/verifyCoupon", 500, "");
            }
            Dialog dialog = couponDialog(cart);
            ((EditText) dialog.findViewById(R.id.promotional_code)).setText(code);
            dialog.findViewById(R.id.check_coupon).performClick();
            // This is the spinner shown while the check runs.
            Dialog spinner = ShadowDialog.getLatestDialog();
            // The device turns before the answer comes: the activity and its fragments are destroyed.
            ReflectionHelpers.callInstanceMethod(Activity.class, host, "performPause");
            // Called by reflection because this test holds only the Activity, not a controller for
            // it.
            ReflectionHelpers.callInstanceMethod(Activity.class, host, "performStop",
                    ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "turned"));
            ReflectionHelpers.callInstanceMethod(Activity.class, host, "performDestroy");
            TestSupport.settle();
            // The fragment is detached, and the late answer opens no new dialog, so the spinner is
            // still the latest one.
            assertNull(cart.getActivity());
            assertSame(spinner, ShadowDialog.getLatestDialog());
        }
    }

    /**
     * bar_code starts BarcodeActivity. A detected "SAVE10" finishes it, and back on the menu the
     * code gets the same check and bill as a typed one: 450 - 45 - 45 + 72 = 432.
     */
    @Test
    public void scannedCodeGoesThroughTheCouponCheck() throws Exception {
        CartFragment cart = cartOf("d1", "Burgers/Classic Burger");
        Activity host = cart.getActivity();
        cart.getView().findViewById(R.id.bar_code).performClick();
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(BarcodeActivity.class.getName(), scan.getComponent().getClassName());

        // The scanner comes up over the menu; the device has a back camera.
        ReflectionHelpers.callInstanceMethod(Activity.class, host, "performPause");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as a back camera so the scanner finds one.
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<BarcodeActivity> scanner = Robolectric.buildActivity(BarcodeActivity.class, scan).setup();
        SurfaceView preview = scanner.get().findViewById(R.id.surfaceView);
        // Robolectric never creates the surface, so each holder callback is told about it by hand.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Grants CAMERA before handing the permission result to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.get().onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The detector reads a coupon's barcode in a frame.
        Barcode code = new Barcode();
        code.displayValue = "SAVE10";
        SparseArray<Barcode> found = new SparseArray<>();
        found.put(0, code);
        // Hands the detections straight to the detector's processor, the way a camera frame would.
        processor(scanner.get()).receiveDetections(new Detector.Detections<>(found, new Frame.Metadata(), true));
        idle();
        // A detection finishes the scanner.
        assertTrue(scanner.get().isFinishing());
        // The scanner is paused before the host resumes, the same order the system uses when going
        // back.
        scanner.pause();
        ReflectionHelpers.callInstanceMethod(Activity.class, host, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "scanned"));
        scanner.stop().destroy();

        assertEquals("Coupon: This coupon discount is applicable on all products", answer());
        assertEquals("Member Discount @ 10 %=45.00 | Coupon Discount @ 10 %=45.00 | GST @ 16 %=72.00 | Net Payable=432.00", bill(cart.getView()));
        assertEquals("Coupon : SAVE10", text(extra(cart, 0), R.id.allowed_value_tv));
    }

    @SuppressWarnings("unchecked")
    static Detector.Processor<Barcode> processor(BarcodeActivity scanner) throws Exception {
        // barcodeDetector is private, and Detector's processor field is found by its type rather
        // than its name.
        Object detector = ReflectionHelpers.getField(scanner, "barcodeDetector");
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                return (Detector.Processor<Barcode>) field.get(detector);
            }
        }
        // Fails the test if Detector has no field of that type.
        throw new AssertionError("no processor");
    }

    /** Taps the reward row, types the points and applies them. */
    public static Dialog redeem(CartFragment cart, String points) {
        extra(cart, 1).findViewById(R.id.add_coupon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.redeem_et)).setText(points);
        dialog.findViewById(R.id.apply_reward_points).performClick();
        return dialog;
    }

    /** The saved customer's reward program with one of its limits changed, as the backend would send it. */
    static void rewardLimits(String minimum, String maximum, String leftThisPeriod) {
        User user = UserHelper.getCurrentUser();
        user.getRewardPointData().setMinimum_points_required(minimum);
        user.getRewardPointData().setMaximum_points_used(maximum);
        user.getRewardPointData().setRem_points_used_time_period(leftThisPeriod);
        UserHelper.saveCurrentUser(user);
    }

    /**
     * r1 has no member discount, so the bill is 450 + 72 = 522. 250 points are available at 1
     * each, so 40 points take off 40, giving 482.
     */
    @Test
    public void rewardPointsAreRedeemedWithinTheProgramsLimits() throws Exception {
        CartFragment cart = cartOf("r1", "Burgers/Classic Burger");
        View root = cart.getView();
        assertEquals("GST @ 16 %=72.00 | Net Payable=522.00", bill(root));
        assertTrue(extra(cart, 1).findViewById(R.id.add_note_type).isShown());

        extra(cart, 1).findViewById(R.id.add_coupon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        assertEquals("250", text(form, R.id.available_points_et));
        assertEquals("1", text(form, R.id.redemption_et));
        ((EditText) dialog.findViewById(R.id.redeem_et)).setText("40");
        // The amount is points × value per point, shown unformatted: 40 × 1 gives "40.0".
        assertEquals("40.0", text(form, R.id.total_amount_tv));
        ((EditText) dialog.findViewById(R.id.redeem_et)).setText("300");
        dialog.findViewById(R.id.apply_reward_points).performClick();
        // 300 is more than the 250 available. It is refused with an alert, and the dialog stays
        // open for another try.
        assertEquals("Points Amount: Points should be less than or equal to available points. Thank You", answer());
        ((EditText) dialog.findViewById(R.id.redeem_et)).setText("40");
        dialog.findViewById(R.id.apply_reward_points).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("Riverton Rewards=40.00 | GST @ 16 %=72.00 | Net Payable=482.00", bill(root));
        assertEquals("Reward Points : 40 Redeem Points", text(extra(cart, 1), R.id.allowed_value_tv));
        assertEquals(40, GlobalClass.usedRewardPoints);

        // Each limit is set alone to trip its own alert: a 500 minimum against 250 held, 40 over
        // the per-order 30, 40 over the 20 left this period, and 0 left. A refusal also removes
        // the points applied before.
        rewardLimits("500", "300", "500");
        redeem(cart, "40");
        assertEquals("Alert: Minimum Points required for point redemption 500", answer());
        assertEquals("GST @ 16 %=72.00 | Net Payable=522.00", bill(root));
        rewardLimits("50", "30", "500");
        redeem(cart, "40");
        assertEquals("Alert: You can only redeem a maximum of points in one order 30", answer());
        rewardLimits("50", "300", "20");
        redeem(cart, "40");
        assertEquals("Alert: You can only redeem a maximum of 20 points  in 1 Monthly", answer());
        rewardLimits("50", "300", "0");
        redeem(cart, "40");
        assertEquals("Alert: You have reached the maximum points redemption limit for the Monthly", answer());
        rewardLimits("50", "300", "500");
        // 25 points give 522 - 25 = 497.
        redeem(cart, "25");
        assertEquals("Riverton Rewards=25.00 | GST @ 16 %=72.00 | Net Payable=497.00", bill(root));
        // An empty entry closes the dialog and removes the points.
        assertTrue(!redeem(cart, "").isShowing());
        assertEquals("GST @ 16 %=72.00 | Net Payable=522.00", bill(root));
        assertTrue(extra(cart, 1).findViewById(R.id.add_note_type).isShown());

        // The program makes a point worth half a rupee.
        User user = UserHelper.getCurrentUser();
        // At 0.5 per point, 40 points take off 20, giving 522 - 20 = 502.
        user.getRewardPointData().setRed_amount_per_point("0.5");
        UserHelper.saveCurrentUser(user);
        Dialog half = redeem(cart, "40");
        assertEquals("0.5", text(half.getWindow().getDecorView(), R.id.redemption_et));
        assertEquals("Riverton Rewards=20.00 | GST @ 16 %=72.00 | Net Payable=502.00", bill(root));
    }
}
