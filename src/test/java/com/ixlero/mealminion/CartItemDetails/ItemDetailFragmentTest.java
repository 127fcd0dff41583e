/*
 * Robolectric tests of ItemDetailFragment, opened as a guest on the Riverton Central menu. Each
 * test opens a product and taps sizes, flavours and add-ons found by their text. It then reads the
 * total text and checks what add to cart wrote into GlobalClass.cartDataArrayList. Broken rules
 * show up as a dialog with a header and a message, which assertDialog checks and dismisses. The
 * cart and isFromCart are static, so setup resets them before every test. One test changes shared
 * add-on groups in the loaded menu before it opens a product.
 */
package com.ixlero.mealminion.CartItemDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.Cart.CartData;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The product detail screen from the menu and from the cart: options, rules, prices and the cart line it writes. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailFragmentTest {

    /**
     * Set afresh by menu() before each test.
     */
    private OrderTypeActivity activity;

    /**
     * Runs once before the first test of the class.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Before
    public void menu() throws Exception {
        // Leftover cart lines or a set isFromCart flag would change line counts, and whether add
        // to cart edits an existing line, in the next test.
        GlobalClass.cartDataArrayList.clear();
        GlobalClass.isFromCart = false;
        // true opens as a guest; none of these tests signs in.
        activity = TestSupport.openOrderType(true);
        TestSupport.openMenu(activity, "Riverton Central");
    }

    /**
     * Returns null when another screen is on top, for example after a successful add returns to
     * the dashboard.
     */
    private View detail() {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        return top instanceof ItemDetailFragment ? top.getView() : null;
    }

    /**
     * Runs pending main-thread work, such as fragment changes and dialogs posted by a click,
     * before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view showing this text inside the detail screen.
     */
    private void tap(String option) {
        TestSupport.click(TestSupport.find(detail(), option));
        idle();
    }

    /**
     * Finds the add-on's name text, steps up to its row and clicks one of the row's controls. The
     * tests use add_on_click to pick or drop an add-on and add_addOns to raise the count of one
     * already picked.
     */
    private void addOn(String name, int button) {
        ((View) TestSupport.find(detail(), name).getParent()).findViewById(button).performClick();
        idle();
    }

    /**
     * The total as the screen shows it, formatted text with two decimals.
     */
    private String total() {
        return ((TextView) detail().findViewById(R.id.total_price)).getText().toString();
    }

    /**
     * Idles after the click so that a refusal dialog, or the return to the dashboard, is in place.
     */
    private void addToCart() {
        detail().findViewById(R.id.add_to_cart_button).performClick();
        idle();
    }

    /** Asserts the latest dialog's header and message, then closes it with OK. */
    private static void assertDialog(String header, String message) {
        // Each check reads the most recent dialog, so OK is clicked at the end to dismiss it
        // before the next one appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(header, ((TextView) dialog.findViewById(R.id.header)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        dialog.findViewById(R.id.ok_button).performClick();
    }

    /** Names and add-on ids of the selected add-ons of a cart line, group by group. */
    private static List<String> chosen(CartData line) {
        // Entries read "group: name sync_id xquantity" in group order, then add-on order, and the
        // expected lists depend on that order.
        List<String> chosen = new ArrayList<>();
        for (ProductChoices group : line.getProductChoicesArrayList()) {
            for (AddOnsData addOn : group.getAddOnsListArrayList()) {
                if (addOn.isSelected()) {
                    chosen.add(group.getChoices_title() + ": " + addOn.getName() + " " + addOn.getSync_id() + " x" + addOn.getQuantity());
                }
            }
        }
        return chosen;
    }

    @Test
    public void sizeIsRequiredAndSizeOwnAndCategoryAddOnsPriceTheLine() {
        TestSupport.openProduct(activity, "Margherita Pizza");
        // Adding before a size is chosen is refused, and the cart stays empty.
        addToCart();
        assertDialog("Available Sizes", "Please select available size.Thank You");
        assertTrue(GlobalClass.cartDataArrayList.isEmpty());

        tap("Medium");
        // Medium prices one item at 1200.00; the plus button then doubles it to 2400.00.
        assertEquals("1200.00", total());
        detail().findViewById(R.id.plus_icon).performClick();
        assertEquals("2400.00", total());
        addOn("Olives", R.id.add_on_click);
        addOn("Garlic Mayo", R.id.add_on_click);
        // The two add-ons add 220.00 across two items: 2620.00 / 2 = 1310, the unit price asserted
        // below.
        assertEquals("2620.00", total());
        addToCart();

        // A successful add closes the detail screen and the dashboard is on top again.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof DashboardFragment);
        CartData line = GlobalClass.cartDataArrayList.get(0);
        assertEquals("2", line.getProduct_quantity());
        assertEquals(1310f, line.getUnit_price(), 0f);
        // Index 1 of the line's size list is the Medium tapped above, kept marked as selected.
        assertTrue(line.getSizeDataArrayList().get(1).isSelected());
        assertEquals(List.of("Extra Toppings: Olives AO2 x1", "Dips: Garlic Mayo AO7 x1"), chosen(line));
    }

    @Test
    public void flavoursFollowTheChosenSizeAndAreRequired() {
        TestSupport.openProduct(activity, "House Special Pizza");
        tap("Large");
        // Large offers no Spicy flavour, so the flavours shown depend on the chosen size.
        assertTrue(TestSupport.find(detail(), "Spicy") == null);
        // With a size chosen but no flavour, the add is refused.
        addToCart();
        assertDialog("Available Flavours", "Please select available flavour.Thank You");

        tap("Barbecue");
        // One Large Barbecue totals 1800.00, and the line's unit price below matches it.
        assertEquals("1800.00", total());
        addToCart();
        CartData line = GlobalClass.cartDataArrayList.get(0);
        // Barbecue is at index 1 of the line's flavour list and is the entry marked selected.
        assertEquals("Barbecue", line.getFlavorDataArrayList().get(1).getFlavor_name());
        assertTrue(line.getFlavorDataArrayList().get(1).isSelected());
        assertEquals(1800f, line.getUnit_price(), 0f);
    }

    @Test
    public void addOnGroupsKeepTheirLimitsAndRequiredChoices() {
        TestSupport.openProduct(activity, "Classic Burger");
        // One burger starts at 450.00.
        assertEquals("450.00", total());
        addOn("Extra Cheese", R.id.add_on_click);
        addOn("Olives", R.id.add_on_click);
        addOn("Jalapenos", R.id.add_on_click);
        // The three toppings raise the total by 170.00.
        assertEquals("620.00", total());
        // A fourth unit in Extra Toppings breaks the group's limit of 3, so the count is refused
        // with a dialog.
        addOn("Extra Cheese", R.id.add_addOns);
        assertDialog("Extra Toppings", "You select any 3 Extra Toppings.Thank You");
        // Dropping Jalapenos frees a place, so Extra Cheese can go to two, and the total becomes
        // 660.00.
        addOn("Jalapenos", R.id.add_on_click);
        addOn("Extra Cheese", R.id.add_addOns);
        assertEquals("660.00", total());

        // Cola is already picked and the drink group allows only one, so picking Lemon Soda is
        // refused.
        addOn("Lemon Soda", R.id.add_on_click);
        assertDialog("Choose a Drink", "You select any 1 Choose a Drink.Thank You");
        // Dropping Cola leaves the required drink group empty, so the next add is refused and the
        // cart stays empty.
        addOn("Cola", R.id.add_on_click);
        addToCart();
        assertDialog("Choose a Drink", "Please select 1 Choose a Drink.Thank You");
        assertTrue(GlobalClass.cartDataArrayList.isEmpty());

        // With Lemon Soda picked every rule passes, and the line keeps 660 as the unit price of
        // one burger.
        addOn("Lemon Soda", R.id.add_on_click);
        addToCart();
        CartData line = GlobalClass.cartDataArrayList.get(0);
        assertEquals(660f, line.getUnit_price(), 0f);
        assertEquals(List.of("Extra Toppings: Extra Cheese AO1 x2", "Extra Toppings: Olives AO2 x1", "Choose a Drink: Lemon Soda AO5 x1"),
                chosen(line));
    }

    /** The menu's add-on group of this title (groups are shared by the products that offer them). */
    private static ProductChoices group(String title) {
        // Returns the first group with this title found across all products' add-on groups, or
        // null. Changes made through it show up in any detail screen opened afterwards.
        for (ProductData product : GlobalClass.menus.getProductDataArrayList()) {
            for (ProductChoices group : product.getAddOnsObjectsArrayList()) {
                if (group.getChoices_title().equals(title)) {
                    return group;
                }
            }
        }
        return null;
    }

    /** What a group's header row reads: Optional or Required, then each limit label and value it shows. */
    private static String header(View row) {
        // Starts from the Optional or Required text, then appends each of the four limit views
        // that is visible, separated by spaces.
        StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.add_on_choice)).getText());
        for (int id : new int[]{R.id.min_tv, R.id.min_quantity, R.id.max_select, R.id.max_value}) {
            TextView label = row.findViewById(id);
            if (label.getVisibility() == View.VISIBLE) {
                text.append(' ').append(label.getText());
            }
        }
        return text.toString();
    }

    @Test
    public void groupHeadersShowTheLimitsTheyEnforceAlsoOnAReusedRowAndAPreSelectedAddOnIsPriced() {
        ProductChoices toppings = group("Extra Toppings");
        // Toppings get choices option 1 and a maximum of 3. Their header is asserted as "Optional
        // Max 3", with no minimum shown.
        toppings.setChoices_option("1");
        toppings.setForce_maximum("3");
        ProductChoices drinks = group("Choose a Drink");
        // Drinks get a minimum of 2 and a maximum of 3, asserted as "Required Min 2 Max 3".
        drinks.setForce_minimum("2");
        drinks.setForce_maximum("3");
        drinks.getAddOnsListArrayList().get(0).setPrice("30"); // Cola, selected from the start
        TestSupport.openProduct(activity, "Classic Burger");
        // 450.00 plus the preselected Cola's new price of 30 gives 480.00, so an add-on that
        // starts selected counts in the total.
        assertEquals("480.00", total());

        RecyclerView groups = detail().findViewById(R.id.add_ons_list);
        assertEquals("Optional Max 3", header(groups.getChildAt(0)));
        assertEquals("Required Min 2 Max 3", header(groups.getChildAt(1)));
        ProductChoiceAdapter adapter = (ProductChoiceAdapter) groups.getAdapter();
        // One holder is bound first to the toppings row and then to the drinks row. It must end up
        // showing the drinks limits, so the minimum views hidden for row 0 have to be shown again.
        AddOnsAdapterViewHolder reused = adapter.createViewHolder(groups, 0);
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        assertEquals("Required Min 2 Max 3", header(reused.itemView));
    }

    @Test
    public void weightEntryIsCheckedAndPricesTheLineWithInstructions() {
        TestSupport.openProduct(activity, "Smoked Beef");
        EditText weight = detail().findViewById(R.id.enter_weight);
        // Weighed products show a KG button, and the total starts at 2500.00 for the default
        // weight of 1.
        assertEquals("KG", ((TextView) detail().findViewById(R.id.calculate_weight_btn)).getText().toString());
        assertEquals("2500.00", total());
        weight.setText("1.5");
        // 1.5 × 2500 = 3750.00, so the total follows the weight as it is typed.
        assertEquals("3750.00", total());
        weight.setText(".5");
        // A weight typed starting with a dot is replaced by 1.
        assertEquals("1", weight.getText().toString());
        weight.setText("0");
        // Pressing Enter with a weight of zero shows the weight dialog and puts 1 back.
        weight.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertDialog("Weight", "Weight can not be empty and must be greater than zero");
        assertEquals("1", weight.getText().toString());
        weight.setText("");
        // An empty weight at add to cart is refused with the same dialog, and nothing is added.
        addToCart();
        assertDialog("Weight", "Weight can not be empty and must be greater than zero");
        assertTrue(GlobalClass.cartDataArrayList.isEmpty());

        weight.setText("2");
        ((EditText) detail().findViewById(R.id.ins_editText)).setText("Thin slices");
        detail().findViewById(R.id.plus_icon).performClick();
        // A weight of 2 and a quantity of 2 give 2500 × 2 × 2 = 10000.00. The stored unit price is
        // 5000, the price of one item at weight 2.
        assertEquals("10000.00", total());
        addToCart();
        CartData line = GlobalClass.cartDataArrayList.get(0);
        assertEquals("2", line.getWeight_quantity());
        assertEquals("2", line.getProduct_quantity());
        assertEquals("Thin slices", line.getSpecial_instructions());
        assertEquals(5000f, line.getUnit_price(), 0f);
    }

    @Test
    public void aPlainProductJoinsItsLineWhileAProductWithOptionsAlwaysGetsANewOne() {
        TestSupport.openProduct(activity, "Garlic Bread");
        // This product opens a small sheet dialog, and its add button puts one Garlic Bread in the
        // cart.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_cart_btn).performClick();
        TestSupport.openProduct(activity, "Garlic Bread");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // In the sheet, plus raises the count to 2, and the instruction row then opens the detail
        // screen with that count.
        sheet.findViewById(R.id.plusTv).performClick();
        sheet.findViewById(R.id.instruction_layout).performClick();
        idle();
        assertEquals("2", ((TextView) detail().findViewById(R.id.cart_item_quantity)).getText().toString());
        // Two Garlic Breads at 500.00 make 250.00 each.
        assertEquals("500.00", total());
        ((EditText) detail().findViewById(R.id.ins_editText)).setText("Extra butter");
        addToCart();
        // This add joins the existing line: there is still one line, its quantity is 1 + 2 = 3,
        // and it takes the new instructions.
        assertEquals(1, GlobalClass.cartDataArrayList.size());
        assertEquals("3", GlobalClass.cartDataArrayList.get(0).getProduct_quantity());
        assertEquals("Extra butter", GlobalClass.cartDataArrayList.get(0).getSpecial_instructions());

        TestSupport.openProduct(activity, "Classic Burger");
        addToCart();
        TestSupport.openProduct(activity, "Classic Burger");
        addToCart();
        // Two identical burger adds still make two separate lines, three lines in all.
        assertEquals(3, GlobalClass.cartDataArrayList.size());
        // New lines go in at the front: the burger lines sit at 0 and 1 and Garlic Bread has moved
        // to 2; P1 is the burger's product id.
        assertEquals("P1", GlobalClass.cartDataArrayList.get(1).getProduct_id());
        assertEquals("1", GlobalClass.cartDataArrayList.get(0).getProduct_quantity());
    }

    @Test
    public void aCartLineOpensForEditingInPlaceAndBackLeavesTheNextAddAFreshOne() {
        TestSupport.openProduct(activity, "Classic Burger");
        addToCart();
        // New lines go first, so once Garlic Bread is added the burger line is at index 1.
        TestSupport.openProduct(activity, "Garlic Bread");
        ShadowDialog.getLatestDialog().findViewById(R.id.add_cart_btn).performClick();
        View tabs = activity.findViewById(R.id.tab_layout);
        TestSupport.click(TestSupport.find(tabs, "Cart"));
        idle();
        RecyclerView cart = activity.findViewById(R.id.cart_item_list);

        // Tapping a cart row opens that line in the detail screen for editing.
        TestSupport.click(TestSupport.find(cart, "Classic Burger"));
        idle();
        detail().findViewById(R.id.plus_icon).performClick();
        addOn("Cola", R.id.add_on_click);
        addOn("Lemon Soda", R.id.add_on_click);
        addOn("Extra Cheese", R.id.add_on_click);
        // Two burgers with Cola dropped and Lemon Soda and Extra Cheese picked cost 1060.00, which
        // is 530 per burger.
        assertEquals("1060.00", total());
        addToCart();
        // Saving an edited line changes it in place: there are still two lines, and index 1 holds
        // the new quantity and choices.
        assertEquals(2, GlobalClass.cartDataArrayList.size());
        CartData line = GlobalClass.cartDataArrayList.get(1);
        assertEquals("2", line.getProduct_quantity());
        assertEquals(List.of("Extra Toppings: Extra Cheese AO1 x1", "Choose a Drink: Lemon Soda AO5 x1"), chosen(line));

        TestSupport.click(TestSupport.find(cart, "Classic Burger"));
        idle();
        // Reopening the line shows the saved state, and saving it unchanged leaves its choices as
        // they were.
        assertEquals("1060.00", total());
        addToCart();
        assertEquals(List.of("Extra Toppings: Extra Cheese AO1 x1", "Choose a Drink: Lemon Soda AO5 x1"), chosen(line));
        TestSupport.click(TestSupport.find(cart, "Classic Burger"));
        idle();
        // Leaving the detail screen through this view clears isFromCart, so the next add from the
        // menu makes a new line instead of editing one.
        detail().findViewById(R.id.constraintLayout2).performClick();
        idle();
        assertFalse(GlobalClass.isFromCart);
        TestSupport.click(TestSupport.find(tabs, "Menu"));
        TestSupport.openProduct(activity, "Classic Burger");
        addToCart();
        // The fresh burger becomes a third line at the front of the list.
        assertEquals(3, GlobalClass.cartDataArrayList.size());
        assertEquals("Classic Burger", GlobalClass.cartDataArrayList.get(0).getProduct_name());
    }
}
