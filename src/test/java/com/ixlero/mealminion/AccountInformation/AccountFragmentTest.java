/*
 * Robolectric tests that drive the real Account screens against the backend started by
 * TestSupport, the way a user would: open the order-type activity, open a branch menu, then tap
 * the Account tab. Results are read three ways: rows found by their text in the on-screen lists,
 * the user UserHelper keeps on the device, and, for addresses, the list the backend returns when
 * the same customer signs in again. Replies are awaited with waitFor or by idling the main looper.
 */
package com.ixlero.mealminion.AccountInformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.ReviewPayment.ReviewPaymentFragment;
import com.ixlero.mealminion.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dashboard's Account tab: contact rows, EditInformationFragment, addresses with EditAddressFragment. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /** This class's own customer, whose addresses no other test changes. */
    private static final String EMAIL = "account@example.com";

    /**
     * Runs once before the first test of the class, not before each test.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    /** The signed-in user's dashboard on the Account tab. */
    private static OrderTypeActivity account() throws Exception {
        // The email overload signs in as that customer. The guest tests use openOrderType(true)
        // instead, which opens as a guest.
        OrderTypeActivity activity = TestSupport.openOrderType(EMAIL);
        // The tab layout holding the Account tab belongs to the dashboard that opens with this
        // branch's menu.
        TestSupport.openMenu(activity, "Riverton Central");
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.tab_layout), "Account"));
        return activity;
    }

    private static Fragment top(OrderTypeActivity activity) {
        // The fragment currently in the main container. Tests poll it to learn which screen a
        // click led to.
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private static View accountList(OrderTypeActivity activity, int id) {
        // Ids are looked up only inside the account scroll view because ids such as
        // contact_info_list also exist on other screens; the review screen uses it in the guest
        // checkout test.
        return activity.findViewById(R.id.account_scroll).findViewById(id);
    }

    @Test
    public void editInformationSavesTheProfileAndTheContactRowsFollow() throws Exception {
        OrderTypeActivity activity = account();
        // Before any edit, the saved profile's name and email appear among the contact rows.
        assertNotNull(TestSupport.find(accountList(activity, R.id.contact_info_list), "Ayla Test"));
        assertNotNull(TestSupport.find(accountList(activity, R.id.contact_info_list), EMAIL));

        accountList(activity, R.id.edit_contact_btn).performClick();
        // waitFor polls until the edit fragment is on top, instead of assuming the click switched
        // screens at once.
        TestSupport.waitFor(() -> top(activity) instanceof EditInformationFragment);
        View edit = top(activity).getView();
        // For a signed-in user the email field is hidden. In the guest checkout test it is visible
        // and required.
        assertEquals(View.GONE, edit.findViewById(R.id.emailEt).getVisibility());
        ((EditText) edit.findViewById(R.id.contactValueEt)).setText("0300 1234567");
        edit.findViewById(R.id.female).performClick();
        edit.findViewById(R.id.optionalDOBEt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the contact row later reads
        // 1990-03-05.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's date callback run, so the picked date is in the form
        // before saving.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.save_btn).performClick();

        // The save goes to the backend. The wait ends once the contact list shows the new number,
        // which happens after the reply is handled.
        TestSupport.waitFor(() -> TestSupport.find(accountList(activity, R.id.contact_info_list), "0300 1234567") != null);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // After a successful save the edit screen is gone and the dashboard is on top again.
        assertTrue(top(activity) instanceof DashboardFragment);
        assertNotNull(TestSupport.find(accountList(activity, R.id.contact_info_list), "Female"));
        assertNotNull(TestSupport.find(accountList(activity, R.id.contact_info_list), "1990-03-05"));
        // The new number is also stored in the user saved on the device, not only shown on screen.
        assertEquals("0300 1234567", UserHelper.getCurrentUser().getContact_no());
    }

    @Test
    public void editInformationRefusesEmptyFieldsAndShowsTheServersError() throws Exception {
        OrderTypeActivity activity = account();
        accountList(activity, R.id.edit_contact_btn).performClick();
        TestSupport.waitFor(() -> top(activity) instanceof EditInformationFragment);
        View edit = top(activity).getView();
        String contact = UserHelper.getCurrentUser().getContact_no();

        ((EditText) edit.findViewById(R.id.fullNameEt)).setText("");
        edit.findViewById(R.id.save_btn).performClick();
        // An empty name is refused with a toast that is checked at once, without any waiting.
        assertEquals("Please Enter Full Name", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.fullNameEt)).setText("Ayla Test");
        ((EditText) edit.findViewById(R.id.contactValueEt)).setText("");
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("Please Enter Contact Number", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.contactValueEt)).setText("12");
        // A two-digit number passes the local checks. The refusal for it arrives later as text in
        // a dialog, so the test waits for it.
        edit.findViewById(R.id.save_btn).performClick();
        TestSupport.waitFor(() -> TestSupport.find(ShadowDialog.getLatestDialog().findViewById(R.id.textView62),
                "Please enter a valid phone number") != null);
        // A refused save leaves the edit screen open.
        assertTrue(top(activity) instanceof EditInformationFragment);
        // The saved contact number is still the one read before the test edited anything.
        assertEquals(contact, UserHelper.getCurrentUser().getContact_no());
    }

    @Test
    public void addressesAreAddedAndEditedThroughEditAddressFragment() throws Exception {
        OrderTypeActivity activity = account();

        // The add button opens EditAddressFragment for a new address.
        accountList(activity, R.id.add_address_btn).performClick();
        TestSupport.waitFor(() -> top(activity) instanceof EditAddressFragment);
        View edit = top(activity).getView();
        ((EditText) edit.findViewById(R.id.apartment)).setText("Flat 4, Mill House");
        ((EditText) edit.findViewById(R.id.street)).setText("Canal Road");
        ((Spinner) edit.findViewById(R.id.city_spinner)).setSelection(1);
        // Spinner position 1 is the second city, which the asserts below show as Harbourside with
        // id 2.
        edit.findViewById(R.id.save_btn).performClick();
        TestSupport.waitFor(() -> TestSupport.find(accountList(activity, R.id.my_address), "Flat 4, Mill House") != null);
        assertEquals("Address added successfully", ShadowToast.getTextOfLatestToast());
        // The address just added is read from index 0 of the saved list.
        AddressData added = UserHelper.getCurrentUser().getAddressDataArrayList().get(0);
        assertEquals("Harbourside", added.getCity());
        assertEquals("2", added.getCity_id());

        // find returns the view showing "Edit" inside the address list; clicking it opens the
        // editor for that row.
        TestSupport.click(TestSupport.find(accountList(activity, R.id.my_address), "Edit"));
        TestSupport.waitFor(() -> top(activity) instanceof EditAddressFragment);
        View change = top(activity).getView();
        // The editor starts filled with the stored apartment text.
        assertEquals("Flat 4, Mill House", ((EditText) change.findViewById(R.id.apartment)).getText().toString());
        ((EditText) change.findViewById(R.id.apartment)).setText("Flat 5, Mill House");
        change.findViewById(R.id.save_btn).performClick();
        TestSupport.waitFor(() -> TestSupport.find(accountList(activity, R.id.my_address), "Flat 5, Mill House") != null);
        // The edit replaces the row's text instead of adding a second row.
        assertNull(TestSupport.find(accountList(activity, R.id.my_address), "Flat 4, Mill House"));
        // The backend's copy is checked too: the new text is there and the old text is gone.
        assertTrue(serverAddresses().contains("Flat 5, Mill House"));
        assertFalse(serverAddresses().contains("Flat 4, Mill House"));
        // Changing only the apartment keeps the city chosen when the address was added.
        assertEquals("Harbourside", UserHelper.getCurrentUser().getAddressDataArrayList().get(0).getCity());
    }

    @Test
    public void deletingAnAddressSendsTheListWithoutItButTheLastOneStays() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(EMAIL);
        User user = UserHelper.getCurrentUser();
        // Two addresses are stored on the device before the dashboard opens, so the Account tab
        // lists both.
        user.setAddressDataArrayList(new ArrayList<>(Arrays.asList(address("12 Quay Street"), address("7 Elm Row"))));
        UserHelper.saveCurrentUser(user);
        TestSupport.openMenu(activity, "Riverton Central");
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.tab_layout), "Account"));

        TestSupport.click(delete(activity, "12 Quay Street"));
        // Deletion is asynchronous, so the test waits until the saved list has shrunk to one.
        TestSupport.waitFor(() -> UserHelper.getCurrentUser().getAddressDataArrayList().size() == 1);
        // The backend now holds exactly the remaining street, so the request sent the full list
        // minus the deleted address.
        assertEquals(Arrays.asList("7 Elm Row"), serverAddresses());
        assertNull(TestSupport.find(accountList(activity, R.id.my_address), "12 Quay Street"));

        // Deleting the only address left: the test just idles the main looper, then checks that
        // the row and the one saved address are both still there.
        TestSupport.click(delete(activity, "7 Elm Row"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(TestSupport.find(accountList(activity, R.id.my_address), "7 Elm Row"));
        assertEquals(1, UserHelper.getCurrentUser().getAddressDataArrayList().size());
    }

    @Test
    public void deletingAnAddressTheServerFailsClosesTheSpinnerAndShowsTheError() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(EMAIL);
        User user = UserHelper.getCurrentUser();
        user.setAddressDataArrayList(new ArrayList<>(Arrays.asList(address("12 Quay Street"), address("7 Elm Row"), address("3 Mill Lane"))));
        UserHelper.saveCurrentUser(user);
        TestSupport.openMenu(activity, "Riverton Central");
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.tab_layout), "Account"));

        // An HTTP error with no body, then a reply without its status.
        String[][] replies = {{"12 Quay Street", "500", ""}, {"7 Elm Row", "200", "{}"}};
        // Each round queues one canned reply for the next updateUserAddress call, deletes a
        // different street and expects the progress spinner to close with an error shown.
        for (String[] reply : replies) {
            // answerNext takes the endpoint path, the HTTP status and the body text. The 500 reply
            // has an empty body, and the 200 reply "{}" has no status field.
            TestSupport.answerNext("ordering/updateUserAddress", Integer.parseInt(reply[1]), reply[2]);
            TestSupport.click(delete(activity, reply[0]));
            TestSupport.closesTheSpinnerWithTheError();
        }
        // Neither failed delete removed anything from the saved list of three.
        assertEquals(3, UserHelper.getCurrentUser().getAddressDataArrayList().size());
    }

    @Test
    public void aGuestSeesTheGuestLayout() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(true);
        TestSupport.openMenu(activity, "Riverton Central");
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.tab_layout), "Account"));

        // A guest gets the account scroll view hidden, and the separate account container is shown
        // instead.
        assertEquals(View.GONE, activity.findViewById(R.id.account_scroll).getVisibility());
        assertTrue(activity.findViewById(R.id.account_container).isShown());
    }

    @Test
    public void aGuestAtCheckoutEntersContactAndEmailKeptOnTheDevice() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(true);
        // The static cart is emptied first, so the review screen holds only this burger.
        GlobalClass.cartDataArrayList.clear();
        TestSupport.openMenu(activity, "Riverton Central");
        // Tapping the product in the menu list opens its detail screen. The wait then polls until
        // that screen's add-to-cart button exists.
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.product_list), "Classic Burger"));
        TestSupport.waitFor(() -> top(activity).getView() != null && top(activity).getView().findViewById(R.id.add_to_cart_button) != null);
        top(activity).getView().findViewById(R.id.add_to_cart_button).performClick();
        TestSupport.waitFor(() -> top(activity) instanceof DashboardFragment);
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.tab_layout), "Cart"));
        // The review button sits on the cart page of the pager.
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.customViewPager), "REVIEW PAYMENT"));
        TestSupport.waitFor(() -> top(activity) instanceof ReviewPaymentFragment);
        View review = top(activity).getView();
        // Placing an order as a guest without contact details leads to EditInformationFragment.
        review.findViewById(R.id.place_order_btn).performClick();
        TestSupport.waitFor(() -> top(activity) instanceof EditInformationFragment);
        View edit = top(activity).getView();
        ((EditText) edit.findViewById(R.id.fullNameEt)).setText("Noor Guest");
        ((EditText) edit.findViewById(R.id.contactValueEt)).setText("0311 7654321");
        edit.findViewById(R.id.save_btn).performClick();
        // With name and contact filled but email empty, the save is refused with a toast.
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.emailEt)).setText("noor@example.com");
        // With the email filled in, the form is accepted and the review screen comes back on top.
        edit.findViewById(R.id.save_btn).performClick();
        TestSupport.waitFor(() -> top(activity) instanceof ReviewPaymentFragment);
        // The view captured before the detour is checked again, so the same review view now lists
        // the guest's name and number.
        assertNotNull(TestSupport.find(review.findViewById(R.id.contact_info_list), "Noor Guest"));
        assertNotNull(TestSupport.find(review.findViewById(R.id.contact_info_list), "0311 7654321"));
        // The email is kept in the current user saved on the device.
        assertEquals("noor@example.com", UserHelper.getCurrentUser().getEmail());
    }

    /**
     * Minimal address for seeding the device's list: street, city and coordinates as strings. All
     * other fields keep AddressData's defaults.
     */
    private static AddressData address(String street) {
        AddressData address = new AddressData();
        address.setStreet_address_1(street);
        address.setCity("Riverton");
        address.setLatitude("24.86");
        address.setLongitude("67.01");
        return address;
    }

    /** The delete button on the address row showing this street. */
    private static View delete(OrderTypeActivity activity, String street) {
        View row = TestSupport.find(accountList(activity, R.id.my_address), street);
        // The view found is the street text. The loop climbs parents until it reaches the row that
        // holds the delete button.
        while (row.findViewById(R.id.delete_address) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.delete_address);
    }

    /** The street_address_1 of each address the backend holds for the signed-in user (its loginUser reply). */
    private static List<String> serverAddresses() throws Exception {
        // A Google-style profile for this class's customer. On sign-in the backend replies with
        // the account's stored data, including its addresses.
        JSONObject profile = new JSONObject().put("profile_id", "g-" + EMAIL).put("email", EMAIL)
                .put("name", "Ayla Test").put("picture_url", "");
        // execute runs the call synchronously, so the helper can return the list directly. It
        // sends the access token saved on the device.
        JsonObject reply = ApiClient.getClient().userLogin(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                UserHelper.getAccessToken(), "Google", profile, "Android", "").execute().body().getAsJsonObject();
        List<String> streets = new ArrayList<>();
        // The addresses field is a string that holds a JSON array, so it is parsed a second time
        // before each street_address_1 is read.
        for (JsonElement a : JsonParser.parseString(reply.get("addresses").getAsString()).getAsJsonArray()) {
            streets.add(a.getAsJsonObject().get("street_address_1").getAsString());
        }
        return streets;
    }
}
