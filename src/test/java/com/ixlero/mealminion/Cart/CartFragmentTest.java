package com.ixlero.mealminion.Cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The cart: lines, the bill, coupons typed and scanned, reward points. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    private static int customers;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /** A new app process: no cart, no coupon, no points, no cached cart extras. */
    @Before
    public void freshProcess() {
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
        DashboardFragment dashboard = TestSupport.openMenu(activity, "Riverton Central");
        for (String product : products) {
            String[] where = product.split("/");
            TestSupport.click(TestSupport.find(activity.findViewById(R.id.category_list), where[0]));
            TestSupport.waitFor(() -> TestSupport.find(activity.findViewById(R.id.product_list), where[1]) != null);
            TestSupport.click(TestSupport.find(activity.findViewById(R.id.product_list), where[1]));
            Fragment[] detail = new Fragment[1];
            TestSupport.waitFor(() -> (detail[0] = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout)) != dashboard
                    && detail[0].getView() != null);
            detail[0].getView().findViewById(R.id.add_to_cart_button).performClick();
            TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) == dashboard);
        }
        TestSupport.click(TestSupport.find(dashboard.getView().findViewById(R.id.tab_layout), "Cart"));
        CartFragment cart = (CartFragment) dashboard.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CartFragment).findFirst().get();
        TestSupport.waitFor(() -> ((RecyclerView) cart.getView().findViewById(R.id.cart_item_list)).getChildCount() == products.length);
        return cart;
    }

    /** The bill as shown: "name=amount" rows joined by " | ". */
    public static String bill(View root) {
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** The cart line showing this product. */
    static View line(CartFragment cart, String product) {
        View line = TestSupport.find(cart.getView().findViewById(R.id.cart_item_list), product);
        while (!(line.getParent() instanceof RecyclerView)) {
            line = (View) line.getParent();
        }
        return line;
    }

    /** A finger dragged from the right edge of the line to its left edge. */
    static void swipeLeft(RecyclerView list, View line) {
        float y = line.getTop() + line.getHeight() / 2f, x = line.getRight() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * (x - 5) / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    @Test
    public void linesQuantitiesSwipeAndEmptyCartRecomputeTheBill() throws Exception {
        CartFragment cart = cartOf("d1", "Burgers/Classic Burger", "Sides & Drinks/French Fries");
        View root = cart.getView();

        assertEquals("650.00", text(root, R.id.sub_total));
        assertEquals("Member Discount @ 10 %=65.00 | GST @ 16 %=104.00 | Net Payable=689.00", bill(root));

        View burger = line(cart, "Classic Burger");
        burger.findViewById(R.id.add_product_1).performClick();
        assertEquals("2", text(burger, R.id.item_quantity_1));
        assertEquals("1100.00", text(root, R.id.sub_total));
        assertEquals("Member Discount @ 10 %=110.00 | GST @ 16 %=176.00 | Net Payable=1166.00", bill(root));
        burger = line(cart, "Classic Burger");
        burger.findViewById(R.id.rmv_item_btn_1).performClick();
        burger.findViewById(R.id.rmv_item_btn_1).performClick();
        assertEquals("1", text(burger, R.id.item_quantity_1));
        assertEquals("650.00", text(root, R.id.sub_total));
        View fries = line(cart, "French Fries");
        for (int i = 0; i < 100; i++) {
            fries.findViewById(R.id.add_item_btn).performClick();
        }
        assertEquals("99", text(fries, R.id.item_quantity));
        assertEquals("20250.00", text(root, R.id.sub_total));
        assertEquals("Member Discount @ 10 %=300.00 | GST @ 16 %=3240.00 | Net Payable=23190.00", bill(root));

        RecyclerView list = root.findViewById(R.id.cart_item_list);
        swipeLeft(list, line(cart, "French Fries"));
        TestSupport.waitFor(() -> GlobalClass.cartDataArrayList.size() == 1);
        assertEquals("450.00", text(root, R.id.sub_total));
        assertEquals("Member Discount @ 10 %=45.00 | GST @ 16 %=72.00 | Net Payable=477.00", bill(root));
        swipeLeft(list, line(cart, "Classic Burger"));
        assertEquals(1, GlobalClass.cartDataArrayList.size());

        root.findViewById(R.id.delete_item_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertEquals(0, GlobalClass.cartDataArrayList.size());
        assertTrue(root.findViewById(R.id.textView30).isShown());
        assertEquals(View.GONE, root.findViewById(R.id.scroll_view).getVisibility());
        TestSupport.screenshot(cart.getActivity(), "cart-empty");
    }
}
