/*
 * Robolectric tests drive the dashboard that opens from the order-type activity and check what the
 * user sees: the pager page and cart badge, category selection, grid and list layouts, search,
 * banners, branch info, the empty-menu dialog and the add-to-cart sheet. Each test opens its
 * screen through menu() or TestSupport, clicks views, then runs the main looper with idle() so
 * posted work is done before it asserts. State is shared through static fields such as
 * GlobalClass.cartDataArrayList and HomeFragment's product list and adapter, which is why menu()
 * empties the cart first.
 */
package com.ixlero.mealminion.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Branches.BranchInfoFragment;
import com.ixlero.mealminion.Cart.CartData;
import com.ixlero.mealminion.CartItemDetails.ItemDetailFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The dashboard's tabs and cart badge, and Home: categories, layouts, search, banners, branch info, plain products. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The screen under test. Each test sets it before any helper that reads it, such as top() or
     * leaveMenu(), is called.
     */
    private OrderTypeActivity activity;

    @BeforeClass
    public static void backend() {
        // The backend is started once for the whole class, not once per test, so every test in the
        // class shares it.
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    private DashboardFragment menu(String branch) throws Exception {
        // The cart list is static and outlives a test, so it is emptied before the dashboard
        // opens. The badge and quantity assertions then count from zero.
        GlobalClass.cartDataArrayList.clear();
        activity = TestSupport.openOrderType(true);
        return TestSupport.openMenu(activity, branch);
    }

    private Fragment top() {
        // The fragment that currently fills the activity's main container. Tests read it to see
        // which screen a click led to.
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so the work a click posts, such as a page
        // change or an adapter update, is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchPagesAndTheBadgeCountsTheCart() throws Exception {
        DashboardFragment dashboard = menu("Riverton Central");
        ViewPager pager = dashboard.getView().findViewById(R.id.customViewPager);
        TabLayout tabs = dashboard.getView().findViewById(R.id.tab_layout);
        String[] titles = {"Menu", "Order", "Cart", "Account", "More"};
        // Titles are indexed by page number. Visiting pages 1, 2, 3, 4 and then 0 checks every tab
        // and ends back on Menu, and GlobalClass.viewPagerCount must follow the pager each time.
        for (int page : new int[]{1, 2, 3, 4, 0}) {
            TestSupport.click(TestSupport.find(tabs, titles[page]));
            idle();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page, GlobalClass.viewPagerCount);
        }
        TextView badge = tabs.getTabAt(2).getCustomView().findViewById(R.id.cart_items_quantity);
        // The badge lives in the Cart tab's custom view and is hidden while the cart is empty.
        assertFalse(badge.isShown());

        TestSupport.openProduct(activity, "Garlic Bread");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.plusTv).performClick();
        sheet.findViewById(R.id.add_cart_btn).performClick();
        // Garlic Bread went in at quantity 2, after one plus click from the starting 1, so the
        // badge shows 2.
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());
        TestSupport.openProduct(activity, "Classic Burger");
        top().getView().findViewById(R.id.add_to_cart_button).performClick();
        idle();
        // Classic Burger adds one more and the badge reads 3. The badge sums the quantities across
        // lines (2 + 1), not the two lines.
        assertEquals("3", badge.getText().toString());

        TestSupport.click(TestSupport.find(tabs, "Cart"));
        // The first delete button found on the Cart page is pressed and the confirmation's yes
        // button accepts it. The badge must then be hidden.
        activity.findViewById(R.id.delete_item_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertFalse(badge.isShown());
    }

    /** Back from the dashboard to the branch list, as the user presses it on the Menu tab. */
    private void leaveMenu() {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).getCustomView().performClick();
        // Pending fragment transactions are run at once, so the back press has already replaced
        // the dashboard when top() is checked.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(top() instanceof DashboardFragment);
    }

    @Test
    public void leavingTheMenuStopsItsBannerTimer() throws Exception {
        activity = TestSupport.openOrderType(true);
        // Set before openMenu, so the dashboard that opens runs its slider with this setting.
        GlobalClass.parentOrderType.getAppSettings().menuSettings.setBanner_time("1");
        TestSupport.openMenu(activity, "Riverton Central");
        ViewPager slider = activity.findViewById(R.id.dashboard_img_slider);
        leaveMenu();
        idle();
        // The page the slider shows right after leaving the menu. Any later change could only come
        // from a timer that is still running.
        int page = slider.getCurrentItem();
        // Two ticks of a 1 s banner timer still running would have moved the left slider's page.
        long end = System.currentTimeMillis() + 2500;
        // Idling every 10 ms over 2.5 s of wall-clock time runs whatever gets posted meanwhile, so
        // a page change from a live timer would be seen.
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(page, slider.getCurrentItem());
    }

    /** What the push service broadcasts when an order's status changes. */
    private void pushArrives() {
        // Sent synchronously, so every receiver registered with the local manager handles it
        // before the call returns.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                new Intent("pushNotification").putExtra("title", "Order Accepted").putExtra("message", "Your order is being prepared"));
    }

    @Test
    public void aPushWhoseOrdersReloadFailsShowsFailedAlsoAfterTheMenuIsLeft() throws Exception {
        activity = TestSupport.openOrderType(false);
        // As in a new app process, no receiver is registered yet: earlier tests' dashboards stay
        // alive and would get the push too.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        TestSupport.openMenu(activity, "Riverton Central");
        // The next orders reload gets HTTP 500 with an empty body, which the dashboard must report
        // with a "Failed" toast.
        TestSupport.answerNext("ordering/getUserOrders", 500, "");
        pushArrives();
        TestSupport.settle();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // The failed reload must not close the dashboard.
        assertTrue(top() instanceof DashboardFragment);

        // Second round: the toast record is reset, the push is handled while the dashboard is
        // still up, and the menu is left before the failing reply is settled. The toast must still
        // appear.
        ShadowToast.reset();
        TestSupport.answerNext("ordering/getUserOrders", 500, "");
        pushArrives();
        leaveMenu();
        TestSupport.settle();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    /** The price a row of the list layout shows when bound to the first product and then reused for the second. */
    private String reusedRowPrice(String first, String then) {
        // Names are collected in the adapter's order, so indexOf maps a product name to its
        // position in the static list.
        RecyclerView list = activity.findViewById(R.id.product_list);
        List<String> names = new ArrayList<>();
        HomeFragment.productDataArrayList.forEach(product -> names.add(product.getProduct_name()));
        // One fresh holder, of the first product's view type, is bound twice, as RecyclerView does
        // when it recycles a row. The second bind must overwrite everything the first one set.
        RecyclerView.ViewHolder row = HomeFragment.productListAdapter.createViewHolder(list,
                HomeFragment.productListAdapter.getItemViewType(names.indexOf(first)));
        HomeFragment.productListAdapter.bindViewHolder(row, names.indexOf(first));
        HomeFragment.productListAdapter.bindViewHolder(row, names.indexOf(then));
        // Image rows and text-only rows show the price in different views, so the holder's class
        // decides which view is read.
        return text(row.itemView, row instanceof ImageTitleViewHolder ? R.id.product_price : R.id.product_price_2);
    }

    @Test
    public void reusedListRowsShowAnUntaxedProductWithoutTheTaxOfTheRowBeforeAndAnEmptyEntryIsSkipped() throws Exception {
        // Prices include the tax, and the menu also holds an untaxed copy of each product.
        activity = TestSupport.openOrderType(true);
        GlobalClass.parentOrderType.getAppSettings().setReverse_tax("Yes");
        // The branch menu is fetched through the app's own API client, edited, and queued as the
        // next getBranchMenu reply. The menu that opens then holds both versions of each product.
        JsonObject menu = ApiClient.getClient().BranchMenu(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),
                "B1", "Android", "").execute().body().getAsJsonObject();
        JsonArray products = menu.getAsJsonObject("menus").getAsJsonObject("M1").getAsJsonArray("products");
        // Looping over a deep copy lets the loop add to products without the iteration seeing its
        // own additions. Each edited copy is also a separate object from the entry it came from.
        for (JsonElement product : products.deepCopy()) {
            JsonObject copy = product.getAsJsonObject();
            copy.addProperty("product_name", copy.get("product_name").getAsString() + " Untaxed");
            // The "U" suffix keeps each copy's sync_id distinct from its original's.
            copy.addProperty("sync_id", copy.get("sync_id").getAsString() + "U");
            copy.getAsJsonObject("info").addProperty("taxable", "No");
            products.add(copy);
        }
        TestSupport.answerNext("ordering/getBranchMenu", 200, menu.toString());
        TestSupport.openMenu(activity, "Riverton Central");
        // Switches the products to the one-column list layout, whose rows come from
        // productListAdapter.
        activity.findViewById(R.id.listType_iv).performClick();
        idle();

        // Each pair binds a taxed product and then its untaxed copy into the same row. The
        // expected text is the untaxed copy's price with nothing carried over from the first bind.
        assertEquals("Rs. 800.00", reusedRowPrice("Margherita Pizza", "Margherita Pizza Untaxed"));
        assertEquals("Rs. 100.00", reusedRowPrice("Soft Drink", "Soft Drink Untaxed"));
        assertEquals("Rs. 600.00", reusedRowPrice("Chicken Wings", "Chicken Wings Untaxed"));
        assertEquals("Rs. 950.00", reusedRowPrice("Calzone", "Calzone Untaxed"));

        ArrayList<ProductData> withEmptyEntry = new ArrayList<>(HomeFragment.productDataArrayList);
        // A null is inserted at position 0 as the empty entry. The list must still bind and show
        // the real products that follow it.
        withEmptyEntry.add(0, null);
        HomeFragment.productListAdapter.setData(withEmptyEntry);
        idle();
        assertNotNull(TestSupport.find(activity.findViewById(R.id.product_list), "Classic Burger"));
    }

    @Test
    public void categoryTapSelectsAndScrollsToItAndTheLayoutToggleKeepsIt() throws Exception {
        menu("Riverton Central");
        RecyclerView products = activity.findViewById(R.id.product_list);
        // Before any category is tapped, Smoked Beef is not among the rows that are bound.
        assertNull(TestSupport.find(products, "Smoked Beef"));

        TestSupport.click(TestSupport.find(activity.findViewById(R.id.category_list), "Deli Counter"));
        idle();
        assertNotNull(TestSupport.find(products, "Smoked Beef"));
        // After the tap, exactly one category, Deli Counter, may be marked selected.
        for (CategoryData category : GlobalClass.menus.getCategoryDataArrayList()) {
            assertEquals(category.getCategory_name().equals("Deli Counter"), category.isSelected());
        }

        activity.findViewById(R.id.listType_iv).performClick();
        idle();
        // The toggle swaps the layout manager but keeps the same adapter, so the chosen category's
        // products stay shown.
        assertTrue(products.getLayoutManager() instanceof LinearLayoutManager);
        assertSame(HomeFragment.productListAdapter, products.getAdapter());
        assertNotNull(TestSupport.find(products, "Smoked Beef"));
        activity.findViewById(R.id.listType_iv).performClick();
        idle();
        // A second toggle returns to the staggered grid, and the category's products are still
        // shown.
        assertTrue(products.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertNotNull(TestSupport.find(products, "Smoked Beef"));
    }

    @Test
    public void searchFiltersByNameShowsAllWhenEmptyAndCloses() throws Exception {
        menu("Riverton Central");
        EditText search = activity.findViewById(R.id.search_bar);
        View panel = activity.findViewById(R.id.search_layout);
        RecyclerView results = activity.findViewById(R.id.search_list);
        // The menu's full product count, which the search list must show whenever the query is
        // empty.
        int all = GlobalClass.menus.getProductDataArrayList().size();

        search.performClick();
        idle();
        assertTrue(panel.isShown());
        assertEquals(all, results.getAdapter().getItemCount());
        // An upper-case query still finds two products, including Chicken Burger, so matching
        // ignores letter case.
        search.setText("BURGER");
        idle();
        assertEquals(2, results.getAdapter().getItemCount());
        assertNotNull(TestSupport.find(results, "Chicken Burger"));
        search.setText("");
        // There is no idle() here: clearing the text must restore the full count at once.
        assertEquals(all, results.getAdapter().getItemCount());

        activity.findViewById(R.id.close_search_bar).performClick();
        assertFalse(panel.isShown());
        assertEquals("", search.getText().toString());
        // Closing hides the panel, empties the query and leaves the search adapter with no rows.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void aBannerOpensItsProductOnlyWhenSetToOpenIt() throws Exception {
        menu("Riverton Central");
        ViewGroup slider = activity.findViewById(R.id.dashboard_img_slider);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < slider.getChildCount(); i++) {
            pages.add(slider.getChildAt(i));
        }
        // ViewPager children need not be kept in page order, so they are sorted by their left edge
        // to put page 0 first.
        pages.sort(Comparator.comparingInt(View::getLeft));
        assertEquals(2, pages.size());

        // The second banner is not set to open a product, so clicking it leaves the dashboard on
        // top.
        pages.get(1).findViewById(R.id.dashboard_img).performClick();
        idle();
        assertTrue(top() instanceof DashboardFragment);
        // The first banner opens the detail screen of its product, Classic Burger.
        pages.get(0).findViewById(R.id.dashboard_img).performClick();
        idle();
        assertTrue(top() instanceof ItemDetailFragment);
        assertEquals("Classic Burger", text(top().getView(), R.id.item_name));
    }

    @Test
    public void branchInfoShowsTheBranchTodaysHoursAndItsMap() throws Exception {
        menu("Riverton Central");
        activity.findViewById(R.id.branch_info_icon).performClick();
        idle();
        BranchInfoFragment info = (BranchInfoFragment) top();
        View view = info.getView();
        assertEquals("Riverton Central", text(view, R.id.name_branch));
        assertEquals("12 Market Road, Riverton", text(view, R.id.branch_address));
        assertEquals("555-0101", text(view, R.id.branch_phone));
        assertEquals("Open:   12:00 AM", text(view, R.id.branch_open_tv));
        assertEquals("Close:   11:59 PM", text(view, R.id.branch_close_tv));

        // Plays the maps service: the map the fragment is handed records what it is asked to show.
        Map<String, Object[]> calls = new HashMap<>();
        // Every interface handed out here shares one calls map, so all of them record into the
        // same place.
        CameraUpdateFactory.zza(host(ICameraUpdateFactoryDelegate.class, calls));
        BitmapDescriptorFactory.zza(host(zze.class, calls));
        // onMapReady is called directly with a map built on the recording delegate. Its marker,
        // zoom target and camera animation are then read back from calls.
        info.onMapReady(new GoogleMap(host(IGoogleMapDelegate.class, calls)));
        // Only the last arguments for each method name are kept, so these checks read the most
        // recent addMarker and newLatLngZoom calls.
        assertEquals(new LatLng(24.86, 67.01), ((MarkerOptions) calls.get("addMarker")[0]).getPosition());
        assertEquals(new LatLng(24.86, 67.01), calls.get("newLatLngZoom")[0]);
        assertTrue(calls.containsKey("animateCamera"));
    }

    /** A stand-in for a maps service interface: records each call's arguments by method name and answers with defaults. */
    @SuppressWarnings("unchecked")
    private static <T> T host(Class<T> type, Map<String, Object[]> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Each call overwrites the earlier entry for the same method name. For a call without
            // arguments, Proxy passes args as null.
            calls.put(method.getName(), args);
            Class<?> result = method.getReturnType();
            // Interface-typed results get another recording proxy on the same map, so chained
            // calls are recorded too.
            Object answer = result.isInterface() ? host(result, calls) : null;
            // Primitive boolean, int and float results get false, 0 and 0f, because a null can't
            // be unboxed into them. Every other result, void included, gets the interface proxy or
            // null.
            return result == boolean.class ? (Object) false : result == int.class ? (Object) 0 : result == float.class ? (Object) 0f : answer;
        });
    }

    @Test
    public void anEmptyMenuShowsTheNoActiveMenuDialog() throws Exception {
        // The Pop-up branch has no active menu, so the dashboard shows the dialog and the
        // empty-product layout.
        menu("Riverton Pop-up");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Menu", text(dialog.getWindow().getDecorView(), R.id.textView60));
        assertEquals("No active menu found at this moment", text(dialog.getWindow().getDecorView(), R.id.textView62));
        assertTrue(activity.findViewById(R.id.no_product_layout).isShown());
        dialog.findViewById(R.id.ok_btn).performClick();
        // OK closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSheetAddsOneToNinetyNineAndAddingAgainGrowsTheLine() throws Exception {
        menu("Riverton Central");
        TestSupport.openProduct(activity, "Garlic Bread");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet opens at quantity 1, and minus at 1 leaves it there, so 1 is the floor.
        assertEquals("1", text(sheet.getWindow().getDecorView(), R.id.quantityTv));
        sheet.findViewById(R.id.minusTv).performClick();
        assertEquals("1", text(sheet.getWindow().getDecorView(), R.id.quantityTv));
        // A hundred plus clicks stop at 99, the ceiling.
        for (int i = 0; i < 100; i++) {
            sheet.findViewById(R.id.plusTv).performClick();
        }
        assertEquals("99", text(sheet.getWindow().getDecorView(), R.id.quantityTv));
        // 96 minus clicks from 99 leave a quantity of 3.
        for (int i = 0; i < 96; i++) {
            sheet.findViewById(R.id.minusTv).performClick();
        }
        // The sheet's price is quantity times unit price: 3 × 250 = 750. It has no space after
        // "Rs.", unlike the list rows.
        assertEquals("Rs.750.00", text(sheet.getWindow().getDecorView(), R.id.product_price));
        sheet.findViewById(R.id.add_cart_btn).performClick();
        // Adding closes the sheet and creates one cart line with quantity 3.
        assertFalse(sheet.isShowing());
        assertEquals(1, GlobalClass.cartDataArrayList.size());
        assertEquals("3", GlobalClass.cartDataArrayList.get(0).getProduct_quantity());

        TestSupport.openProduct(activity, "Garlic Bread");
        sheet = ShadowDialog.getLatestDialog();
        // A second open starts at 1 again, not at the quantity already in the cart.
        assertEquals("1", text(sheet.getWindow().getDecorView(), R.id.quantityTv));
        sheet.findViewById(R.id.plusTv).performClick();
        sheet.findViewById(R.id.add_cart_btn).performClick();
        // Adding 2 more of the same product grows the existing line, 3 + 2 = 5, instead of
        // creating a second line. The unit price stays 250.
        assertEquals(1, GlobalClass.cartDataArrayList.size());
        CartData line = GlobalClass.cartDataArrayList.get(0);
        assertEquals("P13", line.getProduct_id());
        assertEquals("5", line.getProduct_quantity());
        assertEquals(250f, line.getUnit_price(), 0f);
    }

    @Test
    public void aPlainProductGoesStraightInWhenTheSettingsSaySo() throws Exception {
        menu("Riverton Central");
        // Set after the menu is open, and it still takes effect when a product is opened.
        GlobalClass.parentOrderType.getAppSettings().setSimple_product_open("Yes");
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.openProduct(activity, "Garlic Bread");
        TestSupport.openProduct(activity, "Garlic Bread");
        // The latest dialog is unchanged, so neither open showed the quantity sheet. Each open
        // added one to the same line.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(1, GlobalClass.cartDataArrayList.size());
        assertEquals("2", GlobalClass.cartDataArrayList.get(0).getProduct_quantity());
    }
}
