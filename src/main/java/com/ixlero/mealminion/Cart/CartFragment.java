package com.ixlero.mealminion.Cart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixlero.mealminion.AccountInformation.EditInformationFragment;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.CartItemDetails.AddOnsData;
import com.ixlero.mealminion.CartItemDetails.FlavorData;
import com.ixlero.mealminion.CartItemDetails.ItemDetailFragment;
import com.ixlero.mealminion.CartItemDetails.ProductChoices;
import com.ixlero.mealminion.CartItemDetails.SizeData;
import com.ixlero.mealminion.Dashboard.HomeFragment;
import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.Event.Events;
import com.ixlero.mealminion.Event.GlobalBus;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.DiscountData;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.RewardPointData;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderProducts;
import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.OrderTypePage.BranchTimings;
import com.ixlero.mealminion.OrderTypePage.DayTimingModel;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.ReviewPayment.ReviewPaymentFragment;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as the listener for two adapters. CartItemAdapter reports plus, minus and item taps through
 * onCartPlus, onCartMinus and onCartProductClick, and OtherDetailsAdapter reports taps on the
 * coupon and reward rows through onOthersClick. Both adapters get this fragment as their listener
 * when cartItems and otherDetail build them.
 */
public class CartFragment extends Fragment implements CartItemListener, OthersClick {

    /**
     * cart_item_list shows the cart lines, receipt_list the bill rows, and add_coupon_list the
     * extra rows for a coupon and for reward points. Each list gets a fresh layout manager and
     * adapter whenever cartItems, billDetails or otherDetail runs.
     */
    RecyclerView cart_item_list, receipt_list,add_coupon_list;
    /**
     * Rebuilt by enableSwipeToDelete on each call to cartItems and attached to cart_item_list
     * through an ItemTouchHelper.
     */
    SwipeToDeleteCallback swipeToDeleteCallback;
    /**
     * Replaced by cartItems. getSubTotal calls notifyDataSetChanged on it, so cartItems has to
     * have run before the first subtotal pass.
     */
    CartItemAdapter cartItemAdapter;
    /**
     * Built in billDetails and refreshed with setData at the end of each setBillingTabs pass, so
     * billDetails must run before getSubTotal.
     */
    ReceiptAdapter receiptAdapter;
    /**
     * Built in otherDetail. The coupon and reward code hands it the extra rows again with setData
     * after changing their allowed values.
     */
    OtherDetailsAdapter otherDetailsAdapter;
    TextView sub_total,textView30,add_to_cart_text,reviewPaymentTV;
    ImageView emp_cart_img,delete_item_btn;
    EditText promotional_code;
    FirebaseAuth firebaseAuth;
    GoogleSignInClient googleSignInClient;
    /**
     * Holds the most recent loading dialog. loadingApiDialog replaces it on each call, so each
     * network callback dismisses whichever dialog was shown last. That is the dialog its own
     * request opened as long as requests do not overlap.
     */
    Dialog loadingApiDialog;
    ConstraintLayout bar_code;
    NestedScrollView scroll_view;
    /**
     * Assigned the very list object held in GlobalClass.menus.billingDataArrayList. Every insert,
     * removal, sort and label change made here therefore also changes that shared list, and this
     * is the list ReviewPaymentFragment receives and placeOrder reads.
     */
    ArrayList<BillingData> billingDataArrayList;
    /**
     * Extra rows whose allowed value shows the applied coupon code or the redeemed points. The
     * list is read from GlobalClass.getAddNoteDataArrayList, while otherDetail builds the adapter
     * from GlobalClass.otherDetailsDataArrayList. After each change this list is passed to
     * otherDetailsAdapter.setData.
     */
    ArrayList<OtherDetailsData> otherDetailsDataArrayList;
    /**
     * Net payable amount left by the last setBillingTabs pass, and 0 until the first pass.
     * placeOrder compares it with the branch minimum, and the review button passes it on.
     */
    float payable_amount = 0;
    /**
     * Points available to the user. The value is read when the reward dialog opens and lowered by
     * the previously used points after a successful apply.
     */
    int reward_points = 0;
    /**
     * Amount given per redeemed point, parsed from the reward data when the reward dialog opens.
     */
    float reward_amount = 0;
    /**
     * Vehicle details sent with take-away orders. While it is null, placeOrder sends empty strings
     * for all four vehicle fields.
     */
    VehicleModel vehicleModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cart,container,false);
        firebaseAuth = FirebaseAuth.getInstance();

        // Sign-in options with the web client id, used by logoutFromApp to sign the Google account
        // out again. The client is built on the application context rather than on the activity.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(FacebookSdk.getApplicationContext(), signInOptions);

        delete_item_btn = root.findViewById(R.id.delete_item_btn);
        cart_item_list = root.findViewById(R.id.cart_item_list);
        receipt_list = root.findViewById(R.id.receipt_list);
        add_coupon_list = root.findViewById(R.id.add_coupon_list);
        scroll_view = root.findViewById(R.id.scroll_view);
        emp_cart_img = root.findViewById(R.id.emp_cart_img);
        textView30 = root.findViewById(R.id.textView30);
        sub_total = root.findViewById(R.id.sub_total);
        bar_code = root.findViewById(R.id.bar_code);
        add_to_cart_text = root.findViewById(R.id.add_to_cart_text);
        reviewPaymentTV = root.findViewById(R.id.reviewPaymentTV);

        // getType holds the internal order type code, such as "homeDelivery"; the label mentions
        // the address only for delivery orders.
        if (GlobalClass.orderType.getType().equals("homeDelivery"))
        {
            reviewPaymentTV.setText("REVIEW PAYMENT AND ADDRESS");
        }
        else
        {
            reviewPaymentTV.setText("REVIEW PAYMENT");
        }

        // The click passes the shared billing list and payable_amount as they stand at the moment
        // of the click, so the review screen shows the bill from the last setBillingTabs pass. The
        // fragment is added over R.id.framelayout and put on the back stack, so Back returns to
        // this cart.
        reviewPaymentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewPaymentFragment reviewPaymentFragment = new ReviewPaymentFragment(billingDataArrayList,payable_amount);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.framelayout,reviewPaymentFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        // With an empty cart the barcode, delete and add-to-cart controls are hidden; the
        // HomeToCartMessage handler turns them back on.
        if (GlobalClass.cartDataArrayList.size() == 0)
        {
            bar_code.setVisibility(View.GONE);
            add_to_cart_text.setVisibility(View.GONE);
            delete_item_btn.setVisibility(View.GONE);
        }

        // The delete button asks for confirmation through clearCart before anything is removed.
        delete_item_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCart();
            }
        });

        // Opens the scanner screen. A code that is later posted on the bus as Events.BarcodeToCart
        // reaches getCode, which checks it as a coupon.
        bar_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),BarcodeActivity.class);
                startActivity(intent);
            }
        });

        // The new list is replaced at once by the one GlobalClass.getAddNoteDataArrayList returns.
        otherDetailsDataArrayList = new ArrayList<>();
        otherDetailsDataArrayList = GlobalClass.getAddNoteDataArrayList();
        otherDetail();

        // An empty cart shows the empty-cart image and text in place of the scrolling cart.
        if (GlobalClass.cartDataArrayList.size() == 0)
        {
            scroll_view.setVisibility(View.GONE);
            emp_cart_img.setVisibility(View.VISIBLE);
            textView30.setVisibility(View.VISIBLE);
        }
        else
        {
            scroll_view.setVisibility(View.VISIBLE);
        }

        // Builds cartItemAdapter, which getSubTotal below needs.
        cartItems();
        billingDataArrayList = new ArrayList<>();
        // The fresh list is replaced by the shared billing list, so coupon or reward rows added on
        // an earlier visit to this screen are still on the bill.
        billingDataArrayList = GlobalClass.menus.billingDataArrayList;
        // Puts the delivery row in or takes it out and builds receiptAdapter before the first
        // billing pass.
        billDetails();

        // Posts the cart's current contents on the bus so other screens can set their quantities
        // from it.
        Events.InitializeCartQuantity initializeCartQuantity = new Events.InitializeCartQuantity(GlobalClass.cartDataArrayList);
        GlobalBus.getBus().post(initializeCartQuantity);
        // First billing pass: fills every row's label value and sets payable_amount.
        getSubTotal(GlobalClass.cartDataArrayList);

        return root;
    }


    /**
     * Runs four checks before anything is sent: the customer's contact details, the minimum order
     * amount for the current order type, whether the branch is open now, and whether the branch's
     * cut-off before closing has been reached. A failed check opens the edit-information screen or
     * an alert and stops. When all checks pass, the cart, the bill rows, the customer and the
     * delivery or vehicle details go into one JSON object that postOrder sends.
     */
    private void placeOrder() {

        // Current time in UTC, formatted and parsed back with the same pattern, so date holds the
        // same instant with its milliseconds dropped: a moment with 742 milliseconds comes back
        // with 0. It is formatted again for order_start_time.
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = dateformat.format(new Date());
        Date date = null;
        try {
            date = dateformat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Users of type 3 are sent as "GuestUser" and need both a contact number and an email;
        // other users need only a contact number. A missing detail opens EditInformationFragment
        // over the cart, and no order is built.
        if (UserHelper.getCurrentUser().getType() == 3) {
            if (UserHelper.getCurrentUser().getContact_no().isEmpty() || UserHelper.getCurrentUser().getEmail().isEmpty())
            {
                EditInformationFragment editInformationFragment = new EditInformationFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.framelayout, editInformationFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
        }
        else
        {
            if (UserHelper.getCurrentUser().getContact_no().isEmpty())
            {
                EditInformationFragment editInformationFragment = new EditInformationFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.framelayout, editInformationFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
        }

        // Both stay 0 for an order type other than the three handled below, which means no minimum
        // and no cut-off before closing.
        float minimum_order_amount = 0;
        int restrict_time = 0;

        switch (GlobalClass.orderType.getType())
        {
            case "takeAway":
                // The branch minimum must be a number string, since Float.parseFloat throws on an
                // empty or non-numeric value. An empty restrict time means no cut-off; any other
                // value is read as a whole number of minutes.
                minimum_order_amount = Float.parseFloat(GlobalClass.branchData.getTakeAwayMinimumOrder());
                if (GlobalClass.branchData.getTakeAwayRestrictTime().isEmpty())
                {
                    restrict_time = 0;
                }
                else
                {
                    restrict_time = Integer.parseInt(GlobalClass.branchData.getTakeAwayRestrictTime());
                }
                break;
            // Same reading for delivery orders, from the delivery fields of the branch.
            case "homeDelivery":
                minimum_order_amount = Float.parseFloat(GlobalClass.branchData.getDeliveryMinimumOrder());
                if (GlobalClass.branchData.getDeliveryRestrictTime().isEmpty())
                {
                    restrict_time = 0;
                }
                else
                {
                    restrict_time = Integer.parseInt(GlobalClass.branchData.getDeliveryRestrictTime());
                }
                break;
            case "dine_In":
                // Same reading for dine-in orders, from the dine-in fields of the branch.
                minimum_order_amount = Float.parseFloat(GlobalClass.branchData.getDineInMinimumOrder());
                if (GlobalClass.branchData.getDineInRestrictTime().isEmpty())
                {
                    restrict_time = 0;
                }
                else
                {
                    restrict_time = Integer.parseInt(GlobalClass.branchData.getDineInRestrictTime());
                }
                break;
        }

        // payable_amount is the net payable amount from the last billing pass, so the minimum is
        // checked after discounts and taxes.
        if (payable_amount < minimum_order_amount)
        {
            // The alert reuses branch_close_layout. The float minimum is printed as Java formats
            // it, so a minimum of "500" reads "Rs 500.0.".
            Dialog dialog = new Dialog(getActivity());
            View viewPopup = LayoutInflater.from(getActivity()).inflate(R.layout.branch_close_layout,null);
            dialog.setContentView(viewPopup);
            dialog.getWindow().setBackgroundDrawable(null);

            TextView ok_button = viewPopup.findViewById(R.id.ok_button);
            TextView info_tv = viewPopup.findViewById(R.id.info_tv);
            TextView message_tv = viewPopup.findViewById(R.id.message_tv);

            info_tv.setText("Minimum Order Amount");
            message_tv.setText("The minimum order amount is Rs " + minimum_order_amount + ".");


            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            DisplayMetrics displayMetrics = new DisplayMetrics();

            // Stops here without showing the alert if the fragment is no longer attached, since
            // the window metrics come from the activity.
            if (getActivity() == null)
            {
                return;
            }

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Width is 80 percent of the screen, computed in whole numbers: on a 1080-pixel
            // screen, 1080 / 100 is 10, and 10 times 80 gives 800 pixels rather than 864.
            layoutParams.width = (width / 100) * 80;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();

            // The order is not built while the amount is under the minimum.
            return;
        }

        // An exception that escapes the inner handlers, from the time checks or from building the
        // order, ends in the catch at the bottom, which prints it, and then no order is posted.
        try {

            boolean isTimingAvailable = false;
            boolean isRestrictTimeAvailable = false;

            // Times are parsed with hours and minutes only, so every compared Date falls on the
            // same reference day and compares by time of day alone. date1 is now, rounded down to
            // the minute.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(new Date());
            System.out.println(time);
            Date date1 = sdf.parse(time);
            Date date2;
            String currentDay = "";
            Date dateCurrent = Calendar.getInstance().getTime();
            // The day name is produced in English whatever the device language, so branch day
            // names must be full English names such as "Monday" to match.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            currentDay = simpleDateFormat.format(dateCurrent.getTime());
            String closingTime = "";
            // For today's entry each time slot is tried in turn. The branch counts as open when
            // now is at or after the opening time and at or before the closing time, and the first
            // such slot ends the search. With slots 09:00 to 12:00 and 14:00 to 22:00, 13:00 fails
            // both and reads as closed, while 15:00 passes the second.
            for (BranchTimings branchTimings : GlobalClass.branchData.getBranchTimingsArrayList()) {
                if (branchTimings.getDayName().equals(currentDay)) {
                    for (DayTimingModel dayTimingModel : branchTimings.getDayTimingModelArrayList()) {

                        date2 = sdf.parse(dayTimingModel.getOpening());
                        Date date3 = sdf.parse(dayTimingModel.getClosing());

                        if (date1.before(date2)) {
                            isTimingAvailable = false;
                            Log.e("branch1", "closed");
                        } else if (date1.after(date2)) {
                            isTimingAvailable = true;
                            Log.e("branch2", "open");

                        } else if (date1.equals(date2)) {
                            isTimingAvailable = true;
                            Log.e("branch3", "open");

                        }
                        // Only a slot whose opening has passed gets the closing check. A slot not
                        // yet open leaves the flag false, and the loop moves on to the next slot.
                        if (isTimingAvailable) {
                            if (date1.before(date3)) {
                                isTimingAvailable = true;
                                break;
                            } else if (date1.after(date3)) {
                                isTimingAvailable = false;
                                Log.e("branch5", "closed");
                            } else if (date1.equals(date3)) {
                                isTimingAvailable = true;
                                Log.e("branch6", "open");
                                break;
                            }
                        }
                    }
                    // Only the first entry whose day name matches today is read. With no matching
                    // entry the flag stays false, and the closed message is shown.
                    break;
                }
            }


            // The cut-off is checked only when the branch is open and a positive cut-off is set
            // for this order type.
            if (isTimingAvailable && restrict_time > 0)
            {
                closingTime = "";
                // closingTime ends as the closing time of the last slot of the last entry for
                // today, which is not necessarily the slot found open above.
                for (BranchTimings branchTimings : GlobalClass.branchData.getBranchTimingsArrayList()) {
                    if (branchTimings.getDayName().equals(currentDay)) {
                        for (DayTimingModel dayTimingModel : branchTimings.getDayTimingModelArrayList()) {
                            closingTime = dayTimingModel.getClosing();
                        }
                    }
                }


                try {

                    // Minutes from now to that closing time: at 21:40 with a closing of "22:00"
                    // mindiff is 20, so a cut-off of 30 refuses the order and a cut-off of 15 lets
                    // it through.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Date date3 = format.parse(time);
                    Date date4 = format.parse(closingTime);
                    // minutes left until closing
                    long mindiff = (date4.getTime() - date3.getTime()) / 1000 / 60;

                    // A closing time earlier in the day than now gives a negative difference. The
                    // day name is then read again and, if it is still the same day, the sign is
                    // flipped: at 23:00 with a closing of "02:00", -1260 becomes 1260.
                    if (mindiff < 0)
                    {
                        dateCurrent = Calendar.getInstance().getTime();
                        if (currentDay.equals(simpleDateFormat.format(dateCurrent.getTime())))
                        {
                            mindiff = (date3.getTime() - date4.getTime()) / 1000 / 60;
                        }
                    }

                    // A difference equal to the cut-off also counts as too late. Setting
                    // isTimingAvailable to false here is what blocks the order, and
                    // isRestrictTimeAvailable selects the cut-off message over the closed message.
                    if (mindiff <= restrict_time){

                        isRestrictTimeAvailable = true;
                        isTimingAvailable = false;
                    }

                }catch (Exception e)
                {
                    // A closing time that cannot be parsed lands here and leaves both flags as
                    // they were, so an open branch still takes the order.
                    e.printStackTrace();
                }

            }

            // The order body is built only when the branch is open and the cut-off has not been
            // reached.
            if (isTimingAvailable)
            {
                JSONObject jsonObject = new JSONObject();
                try {

                    // order_id is sent empty, as are several kitchen, log and cart fields further
                    // down; the content of the order is carried by products, customer and
                    // payments.
                    jsonObject.put("order_id","");

                    // order_start_time is the UTC time taken at the top of the method, in
                    // "yyyy-MM-dd HH:mm:ss".
                    jsonObject.put("order_start_time",dateformat.format(date));
                    if (UserHelper.getCurrentUser().getType() == 3)
                    {
                        jsonObject.put("customer_type","GuestUser");
                    }else{
                        // Signed-in users send their login type as the customer type.
                        jsonObject.put("customer_type",UserHelper.getCurrentUser().getLogin_type());
                    }

                    JSONArray jsonArray = new JSONArray();
                    // One product object is built per cart line, in cart order.
                    for (CartData cartData : GlobalClass.cartDataArrayList) {

                        JSONObject cartObject = new JSONObject();

                        cartObject.put("product_name",cartData.getProduct_name());
                        cartObject.put("category_id",cartData.getCategoryID());
                        cartObject.put("product_id",cartData.getProduct_id());
                        cartObject.put("menu_id",cartData.getMenu_id());

                        // The size and flavour type code maps to a product type name: "0" simple,
                        // "1" size, "2" flavour, "3" sizeandflavour and "4" weight. Any other code
                        // sends an empty type, and the same code decides the label built below.
                        if (cartData.getProductInfo().getSize_flavour_type().equals("0"))
                        {
                            cartObject.put("product_type","simple");
                        }
                        else if (cartData.getProductInfo().getSize_flavour_type().equals("1"))
                        {
                            cartObject.put("product_type","size");
                        }
                        else if (cartData.getProductInfo().getSize_flavour_type().equals("2"))
                        {
                            cartObject.put("product_type","flavour");
                        }
                        else if (cartData.getProductInfo().getSize_flavour_type().equals("3"))
                        {
                            cartObject.put("product_type","sizeandflavour");
                        }
                        else if (cartData.getProductInfo().getSize_flavour_type().equals("4"))
                        {
                            cartObject.put("product_type","weight");
                        }
                        else
                        {
                            cartObject.put("product_type","");
                        }

                        // Quantity is sent as the cart's quantity string, and the deleted fields
                        // start at 0 for a new order.
                        cartObject.put("quantity",cartData.getProduct_quantity());
                        cartObject.put("deleted_quantity",0);
                        cartObject.put("deleted",0);

                        String sizeID = "";
                        String sizeName = "";
                        // The first selected size, if any, gives the id and the name. With none
                        // selected both stay empty, and an empty size is sent.
                        if (cartData.getSizeDataArrayList().size() > 0)
                        {
                            for (SizeData sizeData1 : cartData.getSizeDataArrayList())
                            {
                                if (sizeData1.isSelected())
                                {
                                    sizeID = sizeData1.getSize_id();
                                    sizeName = sizeData1.getSize_name();
                                    break;
                                }
                            }

                        }


                        String flavorID = "";
                        String flavorName = "";
                        // Same rule for flavours: the first selected one, or empty when none is
                        // selected.
                        if (cartData.getFlavorDataArrayList().size() > 0)
                        {
                            for (FlavorData flavorData1 : cartData.getFlavorDataArrayList())
                            {
                                if (flavorData1.isSelected())
                                {
                                    flavorID = flavorData1.getFlavor_id();
                                    flavorName = flavorData1.getFlavor_name();
                                    break;
                                }
                            }

                        }


                        cartObject.put("size",sizeID);
                        cartObject.put("flavour",flavorID);

                        // The label is the part in parentheses after the product name. Type "1"
                        // gives "(Large)", "3" gives "(Large - Mint)", and "4" with weight "1.5"
                        // and property "kg" gives "(1.5 kg)" plus a weight of "1.50". Other types
                        // keep an empty label and weight.
                        String label = "";
                        String weight = "";
                        if (cartData.getProductInfo().getSize_flavour_type().equals("1"))
                        {
                            label = "(" + sizeName + ")";
                        }
                        else if (cartData.getProductInfo().getSize_flavour_type().equals("2"))
                        {
                            label = "(" + flavorName + ")";
                        }
                        else if (cartData.getProductInfo().getSize_flavour_type().equals("3"))
                        {
                            label = "(" + sizeName + " - " + flavorName + ")";
                        }
                        if (cartData.getProductInfo().getSize_flavour_type().equals("4"))
                        {
                            // The weight quantity must parse as a float. An empty value throws
                            // NumberFormatException, which is not a JSONException, so it reaches
                            // the outer catch and no order is posted.
                            float weight_number = Float.parseFloat(cartData.getWeight_quantity());
                            label = "(" + weight_number + " " + cartData.getWeight_property() + ")";
                            weight = String.format("%.2f", weight_number);
                        }

                        cartObject.put("weight",weight);

                        // Each choice group becomes one addon object holding only its selected
                        // choices. total_price adds their prices without the choice quantity, so
                        // selected prices "20" and "15.5" give 35.5, while a price of "0" or an
                        // empty price adds nothing.
                        JSONArray addonsArray = new JSONArray();
                        if (cartData.getProductChoicesArrayList().size() > 0)
                        {
                            for (ProductChoices productChoices : cartData.getProductChoicesArrayList())
                            {
                                JSONObject addonsObject = new JSONObject();
                                addonsObject.put("addon_id",productChoices.getSync_id());
                                addonsObject.put("addon_name",productChoices.getChoices_title());

                                JSONArray addonsArrayList = new JSONArray();
                                float price = 0;
                                for (AddOnsData addOnsData : productChoices.getAddOnsListArrayList())
                                {
                                    if (addOnsData.isSelected())
                                    {

                                        JSONObject choiceObject = new JSONObject();
                                        choiceObject.put("choice_id",addOnsData.getSync_id());
                                        choiceObject.put("quantity",addOnsData.getQuantity());
                                        choiceObject.put("price",addOnsData.getPrice());
                                        choiceObject.put("name",addOnsData.getName());

                                        if (addOnsData.getPrice().equals("0") || addOnsData.getPrice().isEmpty())
                                        {
                                            price += 0;
                                        }
                                        else
                                        {
                                            price += Float.parseFloat(addOnsData.getPrice());
                                        }

                                        addonsArrayList.put(choiceObject);
                                    }
                                }

                                addonsObject.put("choices",addonsArrayList);
                                addonsObject.put("total_price",price);
                                addonsArray.put(addonsObject);

                            }
                        }

                        cartObject.put("addons",addonsArray);

                        // totalPrice is the unit price times the quantity, so 250 with quantity
                        // "2" sends 500.0; the quantity string must parse as a number.
                        cartObject.put("price",cartData.getUnit_price());
                        cartObject.put("totalPrice",cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                        cartObject.put("product_note",cartData.getSpecial_instructions());
                        cartObject.put("note","");
                        cartObject.put("label",label);
                        cartObject.put("discountable",cartData.getProductInfo().getDiscountable());
                        cartObject.put("taxable",cartData.getProductInfo().getTaxable());
                        cartObject.put("kitchen",0);
                        // add_time is copied from the cart line, and pos_timezone is the device's
                        // default zone id, such as "Europe/Berlin".
                        cartObject.put("add_time",cartData.getAdd_time());
                        cartObject.put("kitchen_send_time","");
                        cartObject.put("kitchen_total_prep_time","");
                        cartObject.put("kitchen_prep_complete_time","");
                        cartObject.put("pos_timezone", TimeZone.getDefault().getID());

                        jsonArray.put(cartObject);
                    }

                    // Filled from the bill rows further down. Each value stays 0 or empty when no
                    // matching row exists.
                    float discount_price = 0,coupon_price = 0,special_price = 0,delivery_charges = 0,net_price = 0;
                    String discount_type = "";
                    boolean isRewardPointAvailable = false;

                    jsonObject.put("products",jsonArray);
                    JSONObject customerObject = new JSONObject();
                    // Customer block: id, name and sync id, plus an info object with contact
                    // details and the ids of the user's reward and discount programmes.
                    customerObject.put("customer_id",UserHelper.getCurrentUser().getCustomer_id());
                    customerObject.put("customer_name",UserHelper.getCurrentUser().getName());

                    JSONObject infoObject = new JSONObject();
                    infoObject.put("gender",UserHelper.getCurrentUser().getGender());
                    infoObject.put("email",UserHelper.getCurrentUser().getEmail());
                    infoObject.put("contact_number",UserHelper.getCurrentUser().getContact_no());
                    infoObject.put("loyality_program",UserHelper.getCurrentUser().getLoyalty_program());
                    infoObject.put("program_type",UserHelper.getCurrentUser().getProgram_type());
                    infoObject.put("reward_programs",UserHelper.getCurrentUser().getRewardPointData().getSync_id());
                    infoObject.put("discount_programs",UserHelper.getCurrentUser().getDiscountData().getDiscount_id());
                    infoObject.put("punch_card","");

                    customerObject.put("info",infoObject);
                    customerObject.put("sync_id",UserHelper.getCurrentUser().getSync_id());

                    // Each saved address is sent with country, state, city id and two street
                    // lines. A failure on one address is printed, and the remaining addresses are
                    // still added.
                    ArrayList<AddressData> addressDataList = UserHelper.getCurrentUser().getAddressDataArrayList();
                    JSONArray addressArray = new JSONArray();
                    for (int i = 0; i < addressDataList.size(); i++)
                    {
                        try {
                            JSONObject addressObject = new JSONObject();
                            addressObject.put("country",addressDataList.get(i).getCountry());
                            addressObject.put("state",addressDataList.get(i).getState());
                            addressObject.put("city",addressDataList.get(i).getCity_id());
                            addressObject.put("street_address_1",addressDataList.get(i).getStreet_address_1());
                            addressObject.put("street_address_2",addressDataList.get(i).getStreet_address_2());

                        addressArray.put(addressObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    customerObject.put("addresses",addressArray);

                    jsonObject.put("customer",customerObject);
                    jsonObject.put("special_discount",new JSONObject());

                    // The coupon reply stored by addCouponIntoBill is parsed back into an object,
                    // and with no coupon applied an empty object is sent. A stored reply that is
                    // not valid JSON throws here and is caught by the JSONException handler below.
                    JSONObject coupon = new JSONObject();

                        if (GlobalClass.couponResponse.isEmpty())
                        {
                            coupon = new JSONObject();
                        }
                        else
                        {
                            Log.e("couponResponse 11 224",GlobalClass.couponResponse);
                            coupon = new JSONObject(GlobalClass.couponResponse);
                        }


                    jsonObject.put("coupons",coupon);

                    // Plain subtotal: quantity times unit price over all cart lines, the same sum
                    // getSubTotal shows, with no tax, discount or delivery.
                    float subTotal = 0;
                    for (int i = 0; i < GlobalClass.cartDataArrayList.size(); i++)
                    {
                        subTotal = subTotal + (Float.parseFloat(GlobalClass.cartDataArrayList.get(i).getProduct_quantity()) * (GlobalClass.cartDataArrayList.get(i).getUnit_price()));
                    }

                    JSONArray taxArray = new JSONArray();
                    JSONArray paymentTaxArray = new JSONArray();
                    // Reads the label values written by the last setBillingTabs pass, so the
                    // payment figures match what the bill shows. When two discount rows exist, the
                    // later one in list order sets discount_type and discount_price, while a
                    // reward row still sets isRewardPointAvailable.
                    for (BillingData billingData : billingDataArrayList)
                    {
                        if (billingData.getBilling_type().equals("Reward Dis."))
                        {
                            discount_type = billingData.getBilling_name();
                            discount_price = Float.parseFloat(billingData.getLabel_value());
                            isRewardPointAvailable = true;
                        }
                        if (billingData.getBilling_type().equals("discounts"))
                        {
                            discount_type = billingData.getBilling_name();
                            discount_price = Float.parseFloat(billingData.getLabel_value());
                        }
                        if (billingData.getBilling_type().equals("discounts-coupon"))
                        {
                            coupon_price = Float.parseFloat(billingData.getLabel_value());
                        }
                        if (billingData.getBilling_type().equals("discounts-special"))
                        {
                            special_price = Float.parseFloat(billingData.getLabel_value());
                        }
                        if (billingData.getBilling_type().equals("delivery-charges"))
                        {
                            delivery_charges = Float.parseFloat(billingData.getLabel_value());
                        }
                        if (billingData.getBilling_type().equals("net_payable"))
                        {
                            net_price = Float.parseFloat(billingData.getLabel_value());
                        }
                        // Each tax row is sent twice. In taxes it goes with its rate settings and
                        // billing id; in the payment taxes the cash and credit amounts both take
                        // the row's label value.
                        if (billingData.getBilling_type().equals("taxes"))
                        {
                            JSONObject taxObject = new JSONObject();
                            taxObject.put("tax_name",billingData.getTax_name());

                            JSONObject taxInfoObject = new JSONObject();
                            taxInfoObject.put("status",billingData.getStatus());
                            taxInfoObject.put("auto_add",billingData.getAuto_add());
                            taxInfoObject.put("tax_rate_both",billingData.getTax_rate_both());
                            taxInfoObject.put("tax_rate",billingData.getTax_percentage());
                            taxInfoObject.put("tax_rate_credit",billingData.getTax_rate_credit());

                            taxObject.put("tax_name",billingData.getTax_name());
                            taxObject.put("info",taxInfoObject);

                            JSONObject paymentTaxObject = new JSONObject();
                            paymentTaxObject.put("tax_name",billingData.getTax_name());
                            paymentTaxObject.put("tax_rate",billingData.getTax_percentage());
                            paymentTaxObject.put("tax_rate_credit",billingData.getTax_rate_credit());
                            paymentTaxObject.put("tax_amount_cash",billingData.getLabel_value());
                            paymentTaxObject.put("tax_amount_credit",billingData.getLabel_value());

                            paymentTaxArray.put(paymentTaxObject);

                            taxObject.put("sync_id",billingData.getBilling_id());

                            taxArray.put(taxObject);
                        }
                    }

                    jsonObject.put("taxes",taxArray);
                    jsonObject.put("taxes_exempted",new JSONArray());
                    jsonObject.put("order_note","");
                    jsonObject.put("custom_items",new JSONArray());
                    jsonObject.put("deals",new JSONArray());
                    // order_type uses getOrdertype, the display form such as "Home Delivery" or
                    // "Take Away", which differs from the getType codes tested at the top.
                    jsonObject.put("order_type",GlobalClass.orderType.getOrdertype());
                    jsonObject.put("dine_in_info",new JSONArray());

                    // Delivery orders carry delivery_info and an empty vehicle_info, and take-away
                    // orders the reverse. Any other order type, such as dine-in, sends neither
                    // key.
                    if (GlobalClass.orderType.getOrdertype().equals("Home Delivery"))
                    {
                        JSONObject deliveryObject = new JSONObject();
                        deliveryObject.put("delivery_name",UserHelper.getCurrentUser().getName());
                        deliveryObject.put("delivery_number",UserHelper.getCurrentUser().getContact_no());

                        // An optional address line is put in front with a comma: "Flat 4" and
                        // "Main Road" give "Flat 4,Main Road".
                        if (GlobalClass.optionalAddress.length() == 0)
                        {
                            deliveryObject.put("delivery_address", GlobalClass.addressInformation);
                        }
                        else {
                            deliveryObject.put("delivery_address",GlobalClass.optionalAddress + "," + GlobalClass.addressInformation );
                        }

                        deliveryObject.put("delivery_note","");
                        deliveryObject.put("delivery_amount_type","");
                        // Delivery fee and coordinates are sent as GlobalClass holds them at this
                        // moment.
                        deliveryObject.put("delivery_charges",GlobalClass.deliveryFees);

                        deliveryObject.put("user_latitude",GlobalClass.latitude);
                        deliveryObject.put("user_longitude",GlobalClass.longitude);

                        // A distance of 0 and an empty unit are both sent as empty strings.
                        if (GlobalClass.deliveryDistance == 0)
                        {
                            deliveryObject.put("delivery_distance","");
                        }
                        else
                        {
                            deliveryObject.put("delivery_distance",GlobalClass.deliveryDistance);
                        }

                        if (GlobalClass.deliveryUnit.isEmpty())
                        {
                            deliveryObject.put("distance_unit","");
                        }
                        else
                        {
                            deliveryObject.put("distance_unit",GlobalClass.deliveryUnit);
                        }

                        jsonObject.put("delivery_info",deliveryObject);
                        jsonObject.put("vehicle_info",new JSONArray());
                    }
                    else if (GlobalClass.orderType.getOrdertype().equals("Take Away"))
                    {
                        JSONObject takeAwayObject = new JSONObject();
                        // With no vehicle set, the four vehicle fields are sent empty.
                        if (vehicleModel != null)
                        {
                            takeAwayObject.put("maker",vehicleModel.getVehicle_make());
                            takeAwayObject.put("model",vehicleModel.getVehicle_model());
                            takeAwayObject.put("color",vehicleModel.getVehicle_color());
                            takeAwayObject.put("licence_plate",vehicleModel.getVehicle_reg_number());
                        }
                        else
                        {
                            takeAwayObject.put("maker","");
                            takeAwayObject.put("model","");
                            takeAwayObject.put("color","");
                            takeAwayObject.put("licence_plate","");
                        }

                        jsonObject.put("vehicle_info",takeAwayObject);
                        jsonObject.put("delivery_info",new JSONArray());
                    }

                    jsonObject.put("activity_log",new JSONArray());
                    jsonObject.put("error_log",new JSONArray());

                    // The payment block repeats the bill. The cash amount, the card amount and the
                    // single final payment all equal the net payable label value, so a bill
                    // without a net_payable row sends 0 in each of them.
                    JSONObject paymentObject = new JSONObject();
                    paymentObject.put("sub_total",subTotal);
                    paymentObject.put("discount_amount",discount_price);
                    paymentObject.put("couponDiscount",coupon_price);
                    paymentObject.put("specialDiscount",special_price);
                    paymentObject.put("delivery_amount",delivery_charges);
                    paymentObject.put("cash_amount",net_price);
                    paymentObject.put("card_amount",net_price);
                    paymentObject.put("discount_amount_label",discount_type);
                    paymentObject.put("taxes",paymentTaxArray);
                    paymentObject.put("exempted_taxes",new JSONArray());

                    JSONArray finalPaymentsArray = new JSONArray();
                    JSONObject finalPaymentObject = new JSONObject();
                    finalPaymentObject.put("type","simple");
                    finalPaymentObject.put("payment_type","");
                    finalPaymentObject.put("payment_id","");
                    finalPaymentObject.put("total_amount",net_price);
                    finalPaymentObject.put("payment_remarks","");
                    finalPaymentObject.put("change_amount","0");
                    finalPaymentsArray.put(finalPaymentObject);

                    paymentObject.put("final_payments",finalPaymentsArray);
                    jsonObject.put("payments",paymentObject);
                    jsonObject.put("loyalty",new JSONObject());

                    // points_restriction is filled only when a reward row was on the bill and the
                    // user has reward data; otherwise an empty object is sent.
                    JSONObject pointsResObject = new JSONObject();
                    if (isRewardPointAvailable)
                    {

                        if (UserHelper.getCurrentUser().getRewardPointData() != null) {
                            pointsResObject.put("minimum_points_required", UserHelper.getCurrentUser().getRewardPointData().getMinimum_points_required());
                            pointsResObject.put("maximum_points_used", UserHelper.getCurrentUser().getRewardPointData().getMaximum_points_used());
                            pointsResObject.put("point_redemption_limit", UserHelper.getCurrentUser().getRewardPointData().getPoint_redemption_limit());
                            pointsResObject.put("redemption_time_period", UserHelper.getCurrentUser().getRewardPointData().getRedemption_time_period());
                            pointsResObject.put("reward_name", UserHelper.getCurrentUser().getRewardPointData().getReward_name());
                            pointsResObject.put("point_allowed", UserHelper.getCurrentUser().getRewardPointData().getRem_points_used_time_period());
                        }
                    }
                    jsonObject.put("points_restriction",pointsResObject);

                    // The redeemed points come from GlobalClass.usedRewardPoints, which the reward
                    // dialog sets on apply, and the rate is the reward data's amount per point.
                    JSONObject rewardpointsObject = new JSONObject();
                    if (isRewardPointAvailable)
                    {

                        if (UserHelper.getCurrentUser().getRewardPointData() != null) {
                            rewardpointsObject.put("points", GlobalClass.usedRewardPoints);
                            rewardpointsObject.put("rate", UserHelper.getCurrentUser().getRewardPointData().getRed_amount_per_point());
                            rewardpointsObject.put("reward_name", UserHelper.getCurrentUser().getRewardPointData().getReward_name());
                        }
                    }

                    jsonObject.put("reward_points",rewardpointsObject);
                    jsonObject.put("order_stats",new JSONObject());
                    jsonObject.put("order_taker",new JSONObject());
                    jsonObject.put("cart_id","");

                }
                catch (JSONException e) {
                    // A failed put is printed, and the object built so far is still passed to
                    // postOrder.
                    e.printStackTrace();
                }

                postOrder(jsonObject);
            }
            else {
                // Picks the message: the cut-off message names the minutes; otherwise the branch
                // is treated as closed.
                if (isRestrictTimeAvailable) {
                    showCouponAlertDialog("Restrict Time", "This branch is not accepting order before " + restrict_time + " minutes of closing, but you can still look around!");
                }
                else
                {
                    showCouponAlertDialog("Info", "This branch is currently closed, but you can still look around!");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a loading dialog and posts the order for the current branch with the app keys and the
     * user's access token. A reply with status "1" and text "no_user_found" logs the user out. Any
     * other status "1" reply clears the cart, shows the reply's "success" text and loads the
     * user's orders. Any other status shows the error dialog.
     */
    private void postOrder(JSONObject jsonObject) {
        loadingApiDialog();
        ApiClient.getClient().placeOrderApiNew(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,UserHelper.getAccessToken(),GlobalClass.branchData.getSync_id(),jsonObject,"Android").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getString("status").equals("1")) {
                        if (jsonObject.getString("text").equals("no_user_found")) {
                            loadingApiDialog.dismiss();
                            logout();
                        } else {
                            // The loading dialog is left open here and closed by getAllUserOrders
                            // when the order list arrives or fails.
                            clearCartAfterPlaceOder();
                            Toast.makeText(FacebookSdk.getApplicationContext(), jsonObject.getString("success"), Toast.LENGTH_SHORT).show();
                            getAllUserOrders();
                        }
                    } else {
                        loadingApiDialog.dismiss();
                        showErrorDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not the expected JSON, or that lacks status or text, is
                    // handled as a failed call.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // On failure the cart is left as it is, so the order can be sent again.
                loadingApiDialog.dismiss();
                showErrorDialog();

            }
        });
    }

    /**
     * Sends the device's push token to the logout endpoint and, on status "1", signs out locally
     * through logoutFromApp. push_token is read right after generateToken is called.
     */
    private void logout() {
        GlobalClass.generateToken();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",GlobalClass.push_token);
            jsonObject.put("device","Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // postOrder has already closed its own dialog before calling this, so this call opens a
        // new one.
        loadingApiDialog();
        ApiClient.getClient().logout(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(),UserHelper.getCurrentUser().getSync_id(),jsonObject).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String message = jsonObject.getString("text");
                    // A status other than "1" just closes the dialog and leaves the user signed
                    // in.
                    if (jsonObject.getString("status").equals("1")) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        logoutFromApp();
                    }
                    loadingApiDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Signs out of each provider that has a current session: Facebook when an access token exists,
     * and Firebase and Google when Firebase has a user. The saved user is then marked as logged
     * out, the login screen is opened and the host activity is finished, so Back does not return
     * to this cart.
     */
    private void logoutFromApp() {
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
            LoginManager.getInstance().logOut();
        }
        if (firebaseAuth.getCurrentUser() != null) {
            firebaseAuth.signOut();
            googleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    googleSignInClient.signOut();
                }
            });
        }
        User user = UserHelper.getCurrentUser();
        user.setLogin(false);
        UserHelper.saveCurrentUser(user);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Runs after a successful order and on Events.ClearCart. It empties the shared cart, tells
     * other screens through the bus, forgets the coupon and reward points, blanks the extra rows,
     * takes the coupon and reward rows off the bill and zeroes every product badge on the home
     * screen. The bill's label values are not recomputed here; the next getSubTotal pass does
     * that.
     */
    private void clearCartAfterPlaceOder()
    {
        emp_cart_img.setVisibility(View.VISIBLE);
        textView30.setVisibility(View.VISIBLE);
        scroll_view.setVisibility(View.GONE);
        bar_code.setVisibility(View.GONE);
        add_to_cart_text.setVisibility(View.GONE);
        delete_item_btn.setVisibility(View.GONE);

        // The cart list is cleared in place, so the adapter and every other holder of the same
        // list see it empty.
        GlobalClass.cartDataArrayList.clear();
        cartItemAdapter.setData(GlobalClass.cartDataArrayList);

        Events.EmptyCartOnClear emptyCart = new Events.EmptyCartOnClear("Update");
        GlobalBus.getBus().post(emptyCart);

        //Update Cart Counter
        Events.CartCounterUpdate cartCounterUpdate = new Events.CartCounterUpdate(GlobalClass.cartDataArrayList);
        GlobalBus.getBus().post(cartCounterUpdate);

        // Coupon code, stored reply and both point counts are reset, so the next order starts
        // without them and placeOrder sends an empty coupon object.
        GlobalClass.coupon_code = "";
        GlobalClass.couponResponse = "";
        GlobalClass.usedRewardPoints = 0;
        GlobalClass.placeRewardPoints = 0;

        // Blanks the coupon and reward labels, then rebuilds the extra-rows adapter.
        for (OtherDetailsData otherDetailsData : GlobalClass.getAddNoteDataArrayList())
        {
            otherDetailsData.setAllowed_value("");
        }
        otherDetail();

        // Walks a copy of the list so rows can be removed from the real one during the loop
        // without a ConcurrentModificationException; every coupon and reward row goes, not only
        // the first.
        for (BillingData billingData : (ArrayList<BillingData>) billingDataArrayList.clone()) {

            if (billingData.getBilling_type().equals("discounts-coupon")) {
                billingDataArrayList.remove(billingData);
            }
            else if (billingData.getBilling_type().equals("Reward Dis.")) {
                billingDataArrayList.remove(billingData);
            }
        }

        // Priority ids are compared as strings, so "0", "10" and "20" fall in that order, but "3"
        // would sort after "20". Every sort of the billing rows in this class uses this same
        // comparison, and setBillingTabs reads the rows in the order it leaves.
        Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));

        // Every product on the home screen loses its cart badge, since the cart is now empty.
        for (ProductData productData : HomeFragment.productDataArrayList)
        {
            productData.setAddCartCountAvailable(false);
            productData.setCartCounter(0);
        }

        HomeFragment.productGridAdapter.setData(HomeFragment.productDataArrayList);
        if (HomeFragment.productListAdapter != null)
        {
            HomeFragment.productListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Loads the user's orders by email and maps active and past orders to MyOrdersData with the
     * status "Current Orders" or "Past Orders". The list is stored in GlobalClass.ordersArrayView,
     * and CartToOrder is posted to switch to the orders screen. This call also closes the loading
     * dialog that postOrder left open.
     */
    private void getAllUserOrders() {
        ApiClient.getClient().allUserOrders(GlobalClass.API_KEY,GlobalClass.SECRET_KEY,UserHelper.getAccessToken(),UserHelper.getCurrentUser().getEmail(),"Android").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());

                    JSONArray active_orders = new JSONArray();
                    JSONArray past_orders = new JSONArray();
                    // A missing key leaves an empty array, so only the groups present in the reply
                    // are read.
                    if (jsonObject.has("active_orders"))
                    {
                        active_orders = jsonObject.getJSONArray("active_orders");
                    }
                    if (jsonObject.has("past_orders"))
                    {
                        past_orders = jsonObject.getJSONArray("past_orders");
                    }

                    ArrayList<MyOrdersData> myOrdersDataList = new ArrayList<>();
                    for (int i = 0; i < active_orders.length(); i++)
                    {

                        JSONObject orderObject = active_orders.getJSONObject(i);
                        MyOrdersData myOrdersData = new MyOrdersData();
                        // order_id and the time fields may be null and are then left unset.
                        // branch, total_sale and order_complete_time are read with getString, so a
                        // missing key throws and the whole reply is handled as a failed call.
                        if (!orderObject.isNull("order_id"))
                        {
                            myOrdersData.setOrder_id(orderObject.getString("order_id"));
                        }
                        myOrdersData.setBranch(orderObject.getString("branch"));
                        myOrdersData.setTotal_sale(orderObject.getString("total_sale"));
                        if (!orderObject.isNull("order_start_time")) {
                            myOrdersData.setOrder_start_time(orderObject.getString("order_start_time"));
                        }
                        myOrdersData.setOrder_complete_time(orderObject.getString("order_complete_time"));

                        myOrdersData.productsList = new ArrayList<>();
                        if (!orderObject.isNull("products"))
                        {
                            // products arrives as a string holding a JSON array of strings. It is
                            // parsed as a JSONArray and then read by Gson into a list of strings.
                            String products = orderObject.getString("products");

                            JSONArray jsonArray = new JSONArray(products);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<String>>(){}.getType();
                            ArrayList<String> arrayList = gson.fromJson(jsonArray.toString(),type);
                            myOrdersData.setProductsList(arrayList);
                        }

                        if (!orderObject.isNull("order_start_time")) {
                            // online_order_acceptance_time is filled from order_start_time, not
                            // from a field of its own.
                            myOrdersData.setOnline_order_acceptance_time(orderObject.getString("order_start_time"));
                        }
                        if (!orderObject.isNull("online_order_ready_time")) {
                            myOrdersData.setOnline_order_ready_time(orderObject.getString("online_order_ready_time"));
                        }
                        if (!orderObject.isNull("online_order_rejected_time")) {
                            myOrdersData.setOnline_order_rejected_time(orderObject.getString("online_order_rejected_time"));
                        }
                        if (!orderObject.isNull("online_order_rejection_reason")) {
                            myOrdersData.setOnline_order_rejection_reason(orderObject.getString("online_order_rejection_reason"));
                        }
                        if (!orderObject.isNull("online_order_status")) {
                            myOrdersData.setOnline_order_status(orderObject.getString("online_order_status"));
                        }

                        // product_info must be a JSON array of objects that Gson can map to
                        // OrderProducts.
                        if (!orderObject.isNull("product_info"))
                        {
                            String product_info = orderObject.getJSONArray("product_info").toString();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<OrderProducts>>() {}.getType();
                            ArrayList<OrderProducts> orderProductsArrayList = gson.fromJson(product_info,type);
                            myOrdersData.setOrderProductsArrayList(orderProductsArrayList);
                        }

                        myOrdersData.setOrder_status("Current Orders");

                        // Active orders are added first, then past orders, and the stored list
                        // keeps that order.
                        myOrdersDataList.add(myOrdersData);
                    }

                    // Past orders are mapped in the same way as active ones.
                    for (int i = 0; i < past_orders.length(); i++)
                    {

                        JSONObject orderObject = past_orders.getJSONObject(i);
                        MyOrdersData myOrdersData = new MyOrdersData();
                        if (!orderObject.isNull("order_id"))
                        {
                            myOrdersData.setOrder_id(orderObject.getString("order_id"));
                        }
                        myOrdersData.setBranch(orderObject.getString("branch"));
                        myOrdersData.setTotal_sale(orderObject.getString("total_sale"));
                        if (!orderObject.isNull("order_start_time")) {
                            myOrdersData.setOrder_start_time(orderObject.getString("order_start_time"));
                        }
                        myOrdersData.setOrder_complete_time(orderObject.getString("order_complete_time"));

                        myOrdersData.productsList = new ArrayList<>();
                        if (!orderObject.isNull("products"))
                        {
                            String products = orderObject.getString("products");

                            JSONArray jsonArray = new JSONArray(products);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<String>>(){}.getType();
                            ArrayList<String> arrayList = gson.fromJson(jsonArray.toString(),type);
                            myOrdersData.setProductsList(arrayList);
                        }

                        if (!orderObject.isNull("order_start_time")) {
                            myOrdersData.setOnline_order_acceptance_time(orderObject.getString("order_start_time"));
                        }
                        if (!orderObject.isNull("online_order_ready_time")) {
                            myOrdersData.setOnline_order_ready_time(orderObject.getString("online_order_ready_time"));
                        }
                        if (!orderObject.isNull("online_order_rejected_time")) {
                            myOrdersData.setOnline_order_rejected_time(orderObject.getString("online_order_rejected_time"));
                        }

                        if (!orderObject.isNull("online_order_rejection_reason")) {
                            myOrdersData.setOnline_order_rejection_reason(orderObject.getString("online_order_rejection_reason"));
                        }

                        if (!orderObject.isNull("online_order_status")) {
                            myOrdersData.setOnline_order_status(orderObject.getString("online_order_status"));
                        }


                        if (!orderObject.isNull("product_info"))
                        {
                            String product_info = orderObject.getJSONArray("product_info").toString();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<OrderProducts>>() {}.getType();
                            ArrayList<OrderProducts> orderProductsArrayList = gson.fromJson(product_info,type);
                            myOrdersData.setOrderProductsArrayList(orderProductsArrayList);
                        }

                        myOrdersData.setOrder_status("Past Orders");

                        myOrdersDataList.add(myOrdersData);
                    }

                    // The loading dialog is dismissed here on success. A parse failure above ends
                    // as a failed call does.
                    loadingApiDialog.dismiss();
                    GlobalClass.ordersArrayView = myOrdersDataList;

                    // Open Order Fragment
                    Events.CartToOrder cartToOrder = new Events.CartToOrder("Cart To Order");
                    GlobalBus.getBus().post(cartToOrder);

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

    /**
     * Attaches a swipe handler to the cart list. A swipe removes that line from the shared cart
     * and then brings the home-screen badges, the subtotal, the bill and the cart counters of
     * other screens up to date.
     */
    private void enableSwipeToDelete() {
        swipeToDeleteCallback = new SwipeToDeleteCallback(getActivity()) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                // The adapter was built from GlobalClass.cartDataArrayList, so the row's adapter
                // position indexes the shared list directly.
                int position = viewHolder.getAdapterPosition();
                // With a single line left, the swipe removes nothing.
                if (GlobalClass.cartDataArrayList.size() > 1)
                {
                    GlobalClass.cartDataArrayList.remove(position);
                    cartItemAdapter.setData(GlobalClass.cartDataArrayList);
                    // This pass resets the badge of each product that no longer has a cart line.
                    // Its else branch also resets products that do have a line whenever a later
                    // line differs, and updateProductData just after sets those counts again. For
                    // a cart of A×2 and B×1, A ends this loop at 0 and updateProductData puts it
                    // back to 2.
                    for (ProductData productData : HomeFragment.productDataArrayList)
                    {
                        int j = 0;
                        for (CartData cartData : GlobalClass.cartDataArrayList)
                        {
                            if (productData.getSync_id().equals(cartData.getProduct_id()))
                            {
                                j = j + Integer.parseInt(cartData.getProduct_quantity());
                                productData.setAddCartCountAvailable(true);
                                productData.setCartCounter(j);
                            }
                            else
                            {
                                productData.setAddCartCountAvailable(false);
                                productData.setCartCounter(0);
                            }
                        }
                    }

                    // Sets the counts for products still in the cart and refreshes the home
                    // adapters.
                    updateProductData();
                    // Recomputes the subtotal and every bill row for the shortened cart.
                    getSubTotal(GlobalClass.cartDataArrayList);

                    //Update Cart Counter
                    Events.CartCounterUpdate cartCounterUpdate = new Events.CartCounterUpdate(GlobalClass.cartDataArrayList);
                    // Both events are posted so badge counters and other cart views reflect the
                    // removal.
                    GlobalBus.getBus().post(cartCounterUpdate);

                    Events.EmptyCartOnClear emptyCart = new Events.EmptyCartOnClear("Update");
                    GlobalBus.getBus().post(emptyCart);
                }

            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(cart_item_list);
    }


    /**
     * Asks before emptying the cart. Yes empties the shared cart, resets every product's badge on
     * the home screen and posts the counter and clear events; Cancel just closes the dialog.
     * Unlike clearCartAfterPlaceOder, this path leaves the coupon, the reward points and the bill
     * rows as they are.
     */
    private void clearCart()
    {
        Dialog dialog = new Dialog(getActivity());
        // The dialog is not cancelable while it is being set up and is made cancelable right after
        // show.
        dialog.setCancelable(false);
        View viewPopup = LayoutInflater.from(getActivity()).inflate(R.layout.empty_cart_dialog,null);
        dialog.setContentView(viewPopup);
        // An empty BitmapDrawable as the window background removes the default dialog frame, so
        // the layout draws its own shape.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 85 percent of the screen width in whole numbers: 1080 pixels gives 10 × 85 = 850.
        layoutParams.width = (width/100) * 85;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);

        Button yes_btn = viewPopup.findViewById(R.id.yes_btn);
        Button cancel_btn = viewPopup.findViewById(R.id.cancel_btn);

        // Button shapes are drawn in code with the theme colours and an 8sdp corner radius.
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setColor(getResources().getColor(R.color.yellowthemecolor));
        shape1.setCornerRadius(getResources().getDimensionPixelSize(R.dimen._8sdp));
        yes_btn.setBackground(shape1);

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setColor(getResources().getColor(R.color.App_theme_color));
        shape2.setCornerRadius(getResources().getDimensionPixelSize(R.dimen._8sdp));
        cancel_btn.setBackground(shape2);

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emp_cart_img.setVisibility(View.VISIBLE);
                textView30.setVisibility(View.VISIBLE);
                scroll_view.setVisibility(View.GONE);
                bar_code.setVisibility(View.GONE);
                add_to_cart_text.setVisibility(View.GONE);
                delete_item_btn.setVisibility(View.GONE);

                // Cleared in place, as after an order, so every holder of the shared list sees the
                // empty cart.
                GlobalClass.cartDataArrayList.clear();
                cartItemAdapter.setData(GlobalClass.cartDataArrayList);


                for (ProductData productData : HomeFragment.productDataArrayList)
                {
                    productData.setAddCartCountAvailable(false);
                    productData.setCartCounter(0);
                }

                HomeFragment.productGridAdapter.setData(HomeFragment.productDataArrayList);
                if (HomeFragment.productListAdapter != null)
                {
                    HomeFragment.productListAdapter.notifyDataSetChanged();
                }

                //Update Cart Counter
                Events.CartCounterUpdate cartCounterUpdate = new Events.CartCounterUpdate(GlobalClass.cartDataArrayList);
                GlobalBus.getBus().post(cartCounterUpdate);

                Events.EmptyCartOnClear emptyCart = new Events.EmptyCartOnClear("Update");
                GlobalBus.getBus().post(emptyCart);

                dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Registers for bus events while the screen is resumed. An exception from registering is
     * printed and ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            GlobalBus.getBus().register(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            GlobalBus.getBus().unregister(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Handles a request from elsewhere to clear the cart: the same reset as after an order, then
     * CartToOrder to open the orders screen.
     */
    @Subscribe
    public void getMessage(Events.ClearCart clearCart) {

        clearCartAfterPlaceOder();
        // Open Order Fragment
        Events.CartToOrder cartToOrder = new Events.CartToOrder("Cart To Order");
        GlobalBus.getBus().post(cartToOrder);
    }

    /**
     * Shows the cart after an item has been added elsewhere. The cart adapter is rebuilt from the
     * shared list, the controls are shown, and the subtotal, the bill and the home badges are
     * recomputed.
     */
    @Subscribe
    public void getMessage(Events.HomeToCartMessage homeToCartMessage) {

        scroll_view.setVisibility(View.VISIBLE);
        emp_cart_img.setVisibility(View.GONE);
        textView30.setVisibility(View.GONE);
        cartItems();

        bar_code.setVisibility(View.VISIBLE);
        add_to_cart_text.setVisibility(View.VISIBLE);
        delete_item_btn.setVisibility(View.VISIBLE);
        getSubTotal(GlobalClass.cartDataArrayList);

        updateProductData();
    }

    /**
     * Binds the extra rows for the coupon and reward points to add_coupon_list with a new adapter
     * reading GlobalClass.otherDetailsDataArrayList, with this fragment as the click listener.
     */
    private void otherDetail()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        add_coupon_list.setLayoutManager(layoutManager);
        add_coupon_list.setItemAnimator(new DefaultItemAnimator());
        otherDetailsAdapter = new OtherDetailsAdapter(getActivity(),GlobalClass.otherDetailsDataArrayList,this);
        add_coupon_list.setAdapter(otherDetailsAdapter);
        otherDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the bill match the order type. Any existing "delivery_charges" row is removed, and for
     * home delivery a new one carrying the current delivery fee is added with priority "20";
     * removing first keeps repeated calls from adding a second delivery row. The rows are then
     * sorted, and a new receiptAdapter is built.
     */
    private void billDetails() {

        if (GlobalClass.orderType.getType().equals("homeDelivery"))
        {
            for (int k = 0; k < billingDataArrayList.size(); k++) {
                // Only the first matching row is removed. The loop stops right after, so the index
                // shift caused by the removal does not matter.
                if (billingDataArrayList.get(k).getBilling_type().equals("delivery_charges")) {
                    billingDataArrayList.remove(billingDataArrayList.get(k));
                    break;
                }
            }

            BillingData billingData = new BillingData();
            billingData.setBilling_id("1");
            billingData.setBilling_name("Delivery Charges");
            billingData.setTax_percentage("");
            billingData.setBill_value(GlobalClass.deliveryFees);
            billingData.setLabel_value(GlobalClass.deliveryFees);
            billingData.setBilling_type("delivery_charges");
            // Priority "20" puts the delivery row after priorities "0" and "10" in the string
            // sort.
            billingData.setPriority_id("20");
            billingData.setPrice_unit("Rs.");

            billingDataArrayList.add(billingData);
        }
        else
        {
            for (int k = 0; k < billingDataArrayList.size(); k++) {
                if (billingDataArrayList.get(k).getBilling_type().equals("delivery_charges")) {
                    billingDataArrayList.remove(billingDataArrayList.get(k));
                    break;
                }
            }
        }

        // Sorted by priority string, so setBillingTabs reads the rows in that order.
        Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        receipt_list.setLayoutManager(layoutManager);
        receipt_list.setItemAnimator(new DefaultItemAnimator());
        receiptAdapter = new ReceiptAdapter(getActivity(),billingDataArrayList);
        receipt_list.setAdapter(receiptAdapter);
        receiptAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a new cartItemAdapter over the shared cart list, with this fragment receiving its
     * callbacks, and attaches the swipe handler again.
     */
    private void cartItems()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        cart_item_list.setLayoutManager(layoutManager);
        cart_item_list.setItemAnimator(new DefaultItemAnimator());
        cartItemAdapter = new CartItemAdapter(getActivity(),GlobalClass.cartDataArrayList,this);
        cart_item_list.setAdapter(cartItemAdapter);
        cartItemAdapter.notifyDataSetChanged();
        enableSwipeToDelete();
    }

    /**
     * Sums quantity times unit price over the given lines, shows the sum and passes it unchanged
     * to setBillingTabs; lines of 2 × 150 and 1 × 99.5 give 399.5, shown as "399.50". When the app
     * settings turn on reverse tax, each line also gets its own tax amount stored on it.
     */
    private void getSubTotal(ArrayList<CartData> cartDataArrayList) {
        float subTotal = 0;

        for (int i = 0; i < cartDataArrayList.size(); i++) {
            subTotal = subTotal + (Float.parseFloat(cartDataArrayList.get(i).getProduct_quantity()) * (cartDataArrayList.get(i).getUnit_price()));

            // With reverse tax on, a line whose product is taxable ("Yes", exact case) gets its
            // line total times the rate of the billing row whose id equals the settings' tax id:
            // 300 at "16" gives 48.0. Non-taxable lines, or a cart with no matching row, get 0.
            if (GlobalClass.parentOrderType.getAppSettings().getReverse_tax().equals("Yes"))
            {
                float gst_x = 0;
                if (cartDataArrayList.get(i).getProductInfo().getTaxable().equals("Yes"))
                {
                    for (BillingData billingData : billingDataArrayList)
                    {
                        if (billingData.getBilling_id().equals(GlobalClass.parentOrderType.getAppSettings().getTax_id()))
                        {
                            gst_x = ((cartDataArrayList.get(i).getUnit_price() * Float.parseFloat(cartDataArrayList.get(i).getProduct_quantity())) / 100) * Float.parseFloat(billingData.getTax_percentage());
                            Log.e("gst price",""+ gst_x);
                            break;
                        }
                    }
                }

                cartDataArrayList.get(i).setProductTaxPrice(gst_x);
            }

        }

        // Two decimals, formatted in the device's default locale.
        sub_total.setText(String.format("%.02f",subTotal));
        // Refreshes the cart rows, which may show the tax amounts set above; cartItemAdapter must
        // already exist.
        cartItemAdapter.notifyDataSetChanged();
        // The untaxed subtotal goes in, and taxes, discounts and delivery are applied in
        // setBillingTabs.
        setBillingTabs(billingDataArrayList, subTotal);
    }

    /**
     * Rebuilds the label value of every billing row from the cart and sets payable_amount to the net
     * payable amount. The rows are read in list order, so the order left by the last priority sort
     * decides which discounts see which running total. When tax is charged "Pre", taxes are added
     * to totalValue before any discount row is read. Otherwise each "taxes" row adds to taxTotal,
     * and that sum is added only when the "net_payable" row is reached.
     */
    private void setBillingTabs(ArrayList<BillingData> billingDataArrayList, float totalValue) {

        // Tax charged before discounts: each tax row with a rate takes that rate of the taxable
        // lines' total, writes it as its label and adds it to the running total. Taxable lines of
        // 500 at "16" give a label of "80.00", and a subtotal of 600 becomes 680 before any
        // discount row is read.
        if (GlobalClass.branchData.getRecieptSettings().getInfoObject().getTax_charged().equals("Pre"))
        {
            float taxTotal = 0;
            for (int i = 0; i < billingDataArrayList.size(); i++)
            {
                if (billingDataArrayList.get(i).getBilling_type().equals("taxes") && !billingDataArrayList.get(i).getTax_percentage().isEmpty())
                {
                    float total = 0;
                    for (CartData cartData : GlobalClass.cartDataArrayList)
                    {
                        // Taxable is matched as "YES" or "Yes".
                        if (cartData.getProductInfo().getTaxable().equals("YES") || cartData.getProductInfo().getTaxable().equals("Yes"))
                        {
                            total = total + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                        }
                    }

                    float tax = (total / 100) * Float.parseFloat(billingDataArrayList.get(i).getTax_percentage());
                    billingDataArrayList.get(i).setLabel_value(String.format("%.2f",tax));
                    taxTotal = taxTotal + tax;
                }
            }

            totalValue = totalValue + taxTotal;
        }


        // discountTotal and couponTotal keep accumulating over all billing rows
        float discountTotal = 0.0f, netPayable = 0.0f ,taxTotal = 0.0f, couponTotal = 0.0f;

        // Rows are read in their sorted order, and each kind of row changes totalValue as it is
        // met, so a discount whose limit is checked sees only what earlier rows have added or
        // taken off.
        for (int i = 0; i < billingDataArrayList.size(); i++) {

            // Reward row: its bill value, set by the reward dialog as points times rate, is shown
            // and taken off, and the running total is floored at 0. A total of 60 with a reward of
            // 80.0 leaves 0.
            if (billingDataArrayList.get(i).getBilling_type().equals("Reward Dis."))
            {
                float discount = Float.parseFloat(billingDataArrayList.get(i).getBill_value());
                billingDataArrayList.get(i).setLabel_value(String.format("%.2f", discount));

                totalValue = totalValue - discount;
                if (totalValue <= 0)
                {
                    totalValue = 0;
                }
            }
            if (billingDataArrayList.get(i).getBilling_type().equals("discounts")) {

                // An empty spend limit is stored as "0", so the discount applies at any
                // non-negative total.
                if (billingDataArrayList.get(i).getBill_value_limitizer() == null || billingDataArrayList.get(i).getBill_value_limitizer().isEmpty())
                {
                    billingDataArrayList.get(i).setBill_value_limitizer("0");
                }
                // Percentage discount, marked by an empty bill value with the rate in the tax
                // percentage field. Once the running total reaches the limit, discountable lines
                // are summed into discountTotal and the rate applied, capped by the user's maximum
                // discount amount when one is set: discountable 400 at "10" gives 40, and a
                // maximum of "25" lowers it to 25.
                if (billingDataArrayList.get(i).getBill_value().isEmpty()) {

                    float price = 0;
                    boolean isReachedLimit;
                    isReachedLimit = totalValue >= Float.parseFloat(billingDataArrayList.get(i).getBill_value_limitizer());

                    if (isReachedLimit) {
                        for (CartData cartData : GlobalClass.cartDataArrayList)
                        {
                            // Discountable is matched as "YES" or "Yes".
                            if (cartData.getProductInfo().getDiscountable().equals("YES") || cartData.getProductInfo().getDiscountable().equals("Yes"))
                            {
                                discountTotal = discountTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                            }
                        }

                        float x = (discountTotal / 100) * Float.parseFloat(billingDataArrayList.get(i).getTax_percentage());

                        // The cap comes from the signed-in user's discount data, not from the row,
                        // and an empty maximum means no cap.
                        DiscountData discountData = UserHelper.getCurrentUser().getDiscountData();
                        if (!discountData.getMaximum_discount_amount().isEmpty())
                        {

                            if (x >= Float.parseFloat(discountData.getMaximum_discount_amount()))
                            {
                                x = Float.parseFloat(discountData.getMaximum_discount_amount());
                            }
                        }


                        billingDataArrayList.get(i).setLabel_value(String.format("%.2f", x));
                        totalValue = totalValue - x;
                    } else {
                        // Below the limit the label shows 0.00 and the total is unchanged.
                        billingDataArrayList.get(i).setLabel_value(String.format("%.2f", price));
                    }
                } else {

                    // Fixed discount: the bill value comes off once the running total reaches the
                    // limit. With a limit of "500" and a value of "50", a total of 480 shows 0.00
                    // and stays 480, while 520 shows 50.00 and drops to 470.
                    float x = 0;
                    boolean isReachedLimit;
                    isReachedLimit = totalValue >= Float.parseFloat(billingDataArrayList.get(i).getBill_value_limitizer());

                    if (isReachedLimit) {
                        x = Float.parseFloat(billingDataArrayList.get(i).getBill_value());
                        billingDataArrayList.get(i).setLabel_value(String.format("%.2f", x));
                        totalValue = totalValue - x;
                    } else {
                        billingDataArrayList.get(i).setLabel_value(String.format("%.2f", x));
                    }


                }

            }
            // Coupon row. The coupon base, couponTotal, is the sum of the lines the coupon covers.
            // With a products and categories list, a line counts when its product id matches an
            // entry and, for "size", "flavour" or "size_flavours" entries, when its selected size
            // or flavour matches too; with no list, the whole cart counts. couponTotal keeps
            // growing across rows, like discountTotal.
            if (billingDataArrayList.get(i).getBilling_type().equals("discounts-coupon")) {

                // An empty bill value marks a percentage coupon, with the percentage in the tax
                // percentage field as addCouponIntoBill stores it.
                if (billingDataArrayList.get(i).getBill_value().isEmpty()) {

                    if (GlobalClass.couponModel.getProducts_categoriesArrayList().size() > 0)
                    {
                        for (Products_Categories categories : GlobalClass.couponModel.getProducts_categoriesArrayList())
                        {

                            for (CartData cartData : GlobalClass.cartDataArrayList)
                            {

                                if (cartData.getProduct_id().equals(categories.getId()))
                                {
                                    // A "size" entry counts the line only when sizes are enabled
                                    // ("YES"), the selected size has a price above 0 and its id
                                    // equals the entry's size.
                                    if (categories.getType().equals("size"))
                                    {

                                        if (cartData.getSize_available().equals("YES"))
                                        {
                                            for (SizeData sizeData: cartData.getSizeDataArrayList())
                                            {
                                                if (sizeData.isSelected())
                                                {

                                                    if (Float.parseFloat(sizeData.getSize_price()) > 0)
                                                    {
                                                        if (sizeData.getSize_id().equals(categories.getSize()))
                                                        {
                                                            couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                                                            Log.e("Price",String.valueOf(couponTotal));
                                                        }
                                                    }


                                                }
                                            }
                                        }

                                    }
                                    else if (categories.getType().equals("flavour"))
                                    {

                                        // A "flavour" entry counts the line when flavours are
                                        // enabled ("YES") and a selected flavour's id equals the
                                        // entry's flavour.
                                        if (cartData.getFlavor_available().equals("YES"))
                                        {
                                            for (FlavorData flavorData : cartData.getFlavorDataArrayList())
                                            {
                                                if (flavorData.isSelected())
                                                {
                                                    if (flavorData.getFlavor_id().equals(categories.getFlavour()))
                                                    {
                                                        couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                                                        Log.e("Price",String.valueOf(couponTotal));
                                                    }
                                                }
                                            }
                                        }

                                    }else if (categories.getType().equals("size_flavours"))
                                    {

                                        // For "size_flavours" both the selected size and a
                                        // selected flavour must match the entry.
                                        if (cartData.getSize_available().equals("YES"))
                                        {
                                            for (SizeData sizeData: cartData.getSizeDataArrayList())
                                            {
                                                if (sizeData.isSelected())
                                                {
                                                    if (sizeData.getSize_id().equals(categories.getSize()))
                                                    {
                                                        for (FlavorData flavorData : cartData.getFlavorDataArrayList())
                                                        {
                                                            if (flavorData.isSelected()) {
                                                                if (flavorData.getFlavor_id().equals(categories.getFlavour())) {
                                                                    couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                                                                    Log.e("Price",String.valueOf(couponTotal));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }
                                    else
                                    {
                                        // Any other entry type counts the whole line once its
                                        // product id matches.
                                        couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                                        Log.e("Price",String.valueOf(couponTotal));
                                    }

                                }
                            }
                        }
                    }
                    else
                    {
                        // With no products and categories list, every cart line counts toward the
                        // coupon base.
                        for (CartData cartData : GlobalClass.cartDataArrayList)
                        {
                            couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                            Log.e("Price",String.valueOf(couponTotal));
                        }
                    }

                    // The percentage of the coupon base, capped by the coupon's maximum discount
                    // when a coupon model is stored: a base of 300 at "20" gives 60, and a maximum
                    // of "50" lowers it to 50.
                    float couponPercentage = Float.parseFloat(billingDataArrayList.get(i).getTax_percentage());
                    float discount = (couponTotal / 100) * couponPercentage;
                    Log.e("Minus Price",String.valueOf(discount));

                    if (GlobalClass.couponModel != null) {
                        // maximum_discount must be a number string for Float.parseFloat.
                        if (discount >= Float.parseFloat(GlobalClass.couponModel.getInfo().getMaximum_discount())) {
                            discount = Float.parseFloat(GlobalClass.couponModel.getInfo().getMaximum_discount());
                        }
                    }

                    // The capped amount becomes the label and comes off the running total.
                    billingDataArrayList.get(i).setLabel_value(String.format("%.2f", discount));
                    totalValue = totalValue - discount;
                } else {

                    if (GlobalClass.couponModel.getProducts_categoriesArrayList().size() > 0)
                    {
                        for (Products_Categories categories : GlobalClass.couponModel.getProducts_categoriesArrayList())
                        {

                            for (CartData cartData : GlobalClass.cartDataArrayList)
                            {

                                if (cartData.getProduct_id().equals(categories.getId()))
                                {
                                    if (categories.getType().equals("size"))
                                    {

                                        if (cartData.getSize_available().equals("YES"))
                                        {
                                            for (SizeData sizeData: cartData.getSizeDataArrayList())
                                            {
                                                if (sizeData.isSelected())
                                                {

                                                    if (Float.parseFloat(sizeData.getSize_price()) > 0)
                                                    {
                                                        if (sizeData.getSize_id().equals(categories.getSize()))
                                                        {
                                                            couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                                                        }
                                                    }


                                                }
                                            }
                                        }

                                    }
                                    else if (categories.getType().equals("flavour"))
                                    {

                                        if (cartData.getFlavor_available().equals("YES"))
                                        {
                                            for (FlavorData flavorData : cartData.getFlavorDataArrayList())
                                            {
                                                if (flavorData.isSelected())
                                                {
                                                    if (flavorData.getFlavor_id().equals(categories.getFlavour()))
                                                    {
                                                        couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                                                        Log.e("Price",String.valueOf(couponTotal));
                                                    }
                                                }
                                            }
                                        }

                                    }else if (categories.getType().equals("size_flavours"))
                                    {

                                        if (cartData.getSize_available().equals("YES"))
                                        {
                                            for (SizeData sizeData: cartData.getSizeDataArrayList())
                                            {
                                                if (sizeData.isSelected())
                                                {
                                                    if (sizeData.getSize_id().equals(categories.getSize()))
                                                    {
                                                        for (FlavorData flavorData : cartData.getFlavorDataArrayList())
                                                        {
                                                            if (flavorData.isSelected()) {
                                                                if (flavorData.getFlavor_id().equals(categories.getFlavour())) {
                                                                    couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                                                                    Log.e("Price",String.valueOf(couponTotal));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }
                                    else
                                    {
                                        couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                                        Log.e("Price",String.valueOf(couponTotal));
                                    }

                                }
                            }
                        }
                    }
                    else
                    {
                        for (CartData cartData : GlobalClass.cartDataArrayList)
                        {
                            couponTotal = couponTotal + (cartData.getUnit_price() * Float.parseFloat(cartData.getProduct_quantity()));
                        }
                    }



                    // Fixed coupon: the amount comes off only when the covered lines add up to
                    // more than it. Covered lines of 120 against a coupon of 150 show 0.00 and
                    // change nothing, equal amounts also show 0.00, and covered lines of 200 show
                    // 150.00 with 150 taken off.
                    float discount = Float.parseFloat(billingDataArrayList.get(i).getBill_value());

                    float x = couponTotal - discount;
                    if (x <= 0)
                    {
                        billingDataArrayList.get(i).setLabel_value(String.format("%.2f", 0f));
                    }
                    else
                    {
                        totalValue = totalValue - discount;
                        billingDataArrayList.get(i).setLabel_value(String.format("%.2f", discount));
                    }


                }
            }

            // Delivery is added where its row sits in the sorted list; with priority "20" that is
            // after every row whose priority string sorts before "20".
            if (billingDataArrayList.get(i).getBilling_type().equals("delivery_charges"))
            {
                totalValue = totalValue + Float.parseFloat(billingDataArrayList.get(i).getBill_value());
            }

            // Tax charged before discounts: the net_payable row shows the running total at the
            // point it is met, and netPayable follows totalValue after every row, so
            // payable_amount ends as the total after the last row.
            if (GlobalClass.branchData.getRecieptSettings().getInfoObject().getTax_charged().equals("Pre"))
            {
                if (billingDataArrayList.get(i).getBilling_type().equals("net_payable")) {

                    billingDataArrayList.get(i).setLabel_value(String.format("%.02f",totalValue));
                }
                netPayable = totalValue;
            }
            else
            {

                // Tax charged after discounts: each tax row is worked out on the taxable lines as
                // in the first branch and summed into taxTotal. The net_payable row then shows the
                // running total plus the taxes met so far: 540 after discounts with one tax row of
                // 80 gives 620.00. Rows after net_payable do not change it, and with no
                // net_payable row payable_amount stays 0.
                if (billingDataArrayList.get(i).getBilling_type().equals("taxes")) {

                    float total = 0;
                    for (CartData cartData1 : GlobalClass.cartDataArrayList)
                    {
                        if (cartData1.getProductInfo().getTaxable().equals("YES") || cartData1.getProductInfo().getTaxable().equals("Yes"))
                        {
                            total = total + (cartData1.getUnit_price() * Float.parseFloat(cartData1.getProduct_quantity()));
                        }
                    }

                    float tax = (total / 100) * Float.parseFloat(billingDataArrayList.get(i).getTax_percentage());
                    billingDataArrayList.get(i).setLabel_value(String.format("%.2f", tax));
                    taxTotal = taxTotal + tax;
                }

                if (billingDataArrayList.get(i).getBilling_type().equals("net_payable")) {

                    netPayable = totalValue + (taxTotal);
                    billingDataArrayList.get(i).setLabel_value(String.format("%.02f",(netPayable)));
                }
            }

        }
        // receiptAdapter must already exist; billDetails builds it.
        receiptAdapter.setData(billingDataArrayList);
        // payable_amount holds the net payable amount. placeOrder checks it against
        // the minimum order, and it is passed on to the review screen.
        payable_amount = netPayable;
    }

    /**
     * Called after the cart adapter reports a plus tap. The cart list is read as it now stands,
     * and the home badges, the subtotal, the bill and the cart counter are brought in line with
     * it.
     */
    @Override
    public void onCartPlus(CartData cartData, int position) {
        updateProductData();
        getSubTotal(GlobalClass.cartDataArrayList);

        //Update Cart Counter
        Events.CartCounterUpdate cartCounterUpdate = new Events.CartCounterUpdate(GlobalClass.cartDataArrayList);
        GlobalBus.getBus().post(cartCounterUpdate);
    }

    /**
     * For each home-screen product, adds the quantities of all cart lines with its id and sets the
     * badge: lines of 2 and 3 for one product give 5. Products with no cart line are left as they
     * were; the swipe handler resets those badges before calling this.
     */
    private void updateProductData()
    {
        for (ProductData productData : HomeFragment.productDataArrayList)
        {
            int j = 0;
            for (CartData cartData : GlobalClass.cartDataArrayList)
            {
                if (productData.getSync_id().equals(cartData.getProduct_id()))
                {
                    // The quantity must be a whole-number string here, since Integer.parseInt
                    // throws on anything else.
                    j = j + Integer.parseInt(cartData.getProduct_quantity());
                    productData.setAddCartCountAvailable(true);
                    productData.setCartCounter(j);
                }
            }
        }

        // productGridAdapter is refreshed directly, and productListAdapter only when it exists.
        HomeFragment.productGridAdapter.setData(HomeFragment.productDataArrayList);
        if (HomeFragment.productListAdapter != null) {
            HomeFragment.productListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as onCartPlus, run after the cart adapter reports a minus tap.
     */
    @Override
    public void onCartMinus(CartData cartData, int position) {
        updateProductData();

        getSubTotal(GlobalClass.cartDataArrayList);
        //Update Cart Counter
        Events.CartCounterUpdate cartCounterUpdate = new Events.CartCounterUpdate(GlobalClass.cartDataArrayList);
        GlobalBus.getBus().post(cartCounterUpdate);
    }

    /**
     * Opens the item detail screen for a cart line. The line's fields are copied into a new
     * ProductData, with product_index set to the line's position, and passed as the "Product"
     * argument.
     */
    @Override
    public void onCartProductClick(CartData cartData, int position) {
        // Open Item Details And Customization Fragment
        ItemDetailFragment itemDetailFragment = new ItemDetailFragment();
        ProductData productData = new ProductData();

        productData.setProduct_index(position);
        productData.setMenu_id(cartData.getMenu_id());
        productData.setSync_id(cartData.getProduct_id());
        productData.setProduct_name(cartData.getProduct_name());
        productData.setProduct_description(cartData.getProduct_description());
        productData.setProduct_image(cartData.getProduct_image());
        productData.setProduct_price(cartData.getProduct_price());
        productData.setProduct_price_unit(cartData.getProduct_price_unit());
        productData.setProduct_quantity(cartData.getProduct_quantity());
        productData.setSpecial_instructions(cartData.getSpecial_instructions());
        productData.setCategoryID(cartData.getCategoryID());
        productData.setType(cartData.getType());
        productData.setSize_available(cartData.getSize_available());
        productData.setUnit_price(cartData.getUnit_price());
        productData.setWeight_quantity(cartData.getWeight_quantity());
        productData.setWeight_property(cartData.getWeight_property());
        productData.setWeight_price(cartData.getWeight_price());

        productData.setSizeDataArrayList(cartData.getSizeDataArrayList());
        productData.setFlavorDataArrayList(cartData.getFlavorDataArrayList());
        productData.setAddOnsObjectsArrayList(cartData.getProductChoicesArrayList());

        productData.setFlavor_available(cartData.getFlavor_available());
        productData.setAddOns_available(cartData.getAddOns_available());
        productData.setWeight_available(cartData.getWeight_available());
        productData.setProductInfo(cartData.getProductInfo());

        Bundle bundle = new Bundle();
        bundle.putSerializable("Product",productData);
        itemDetailFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framelayout, itemDetailFragment).addToBackStack(null).commit();

        // The transaction above only schedules the fragment, so this flag is already set when
        // ItemDetailFragment's views are created.
        GlobalClass.isFromCart = true;
    }

    /**
     * Routes taps on the extra rows by type: "coupon" opens the coupon dialog, "reward_point"
     * opens the reward dialog, and any other type does nothing.
     */
    @Override
    public void onOthersClick(OtherDetailsData otherDetailsData, int position) {

        if (otherDetailsData.getType().equals("coupon"))
        {
            couponDialog(otherDetailsData);
        }
        else if (otherDetailsData.getType().equals("reward_point"))
        {
            rewardPointDialog();
        }
    }

    /**
     * Reward points dialog. It shows the available points and the rate, previews the amount for
     * the typed points, and on apply tests the number against the available points, the minimum,
     * the per-order maximum and the period limit. A valid number replaces any reward row on the
     * bill with one worth points times rate; an empty entry, or a failed minimum, maximum or
     * period check, removes the reward row.
     */
    private void rewardPointDialog()
    {
        Dialog dialog = new Dialog(getActivity());
        View viewPopup = LayoutInflater.from(getActivity()).inflate(R.layout.reward_point_dialog,null);
        dialog.setContentView(viewPopup);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        TextView available_points_et = viewPopup.findViewById(R.id.available_points_et);
        TextView redemption_et = viewPopup.findViewById(R.id.redemption_et);

        EditText redeem_et = viewPopup.findViewById(R.id.redeem_et);

        TextView points_amount = viewPopup.findViewById(R.id.points_amount);
        TextView total_amount_tv = viewPopup.findViewById(R.id.total_amount_tv);

        TextView apply_reward_points = viewPopup.findViewById(R.id.apply_reward_points);

        // The user's reward data is read without a null check at this point.
        RewardPointData rewardPointData = UserHelper.getCurrentUser().getRewardPointData();
        // Empty values are saved back as "0" on the user's reward data, so the number parses below
        // does not fail on an empty string.
        if (rewardPointData.getTotal_points_available().isEmpty())
        {
            rewardPointData.setTotal_points_available("0");
        }

        if (rewardPointData.getRed_amount_per_point().isEmpty())
        {
            rewardPointData.setRed_amount_per_point("0");
        }

        // Total points must be a whole-number string, since Integer.parseInt throws otherwise.
        reward_points = Integer.parseInt(rewardPointData.getTotal_points_available());
        // The amount per point may have decimals, such as "1.5", and is shown as the program
        // gives it.
        reward_amount = Float.parseFloat(rewardPointData.getRed_amount_per_point());

        available_points_et.setText(reward_points + "");
        // The rate is shown as stored, not reformatted.
        redemption_et.setText(rewardPointData.getRed_amount_per_point());
        total_amount_tv.setText("0");

        // Points already applied to this order are put back in the field.
        if (GlobalClass.usedRewardPoints > 0)
        {
            redeem_et.setText(String.valueOf(GlobalClass.usedRewardPoints));
        }

        redeem_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Preview: the typed points times the rate, so 40 points at "1.5" show 60.0.
                    // Text that is not a number is caught and leaves the last preview in place,
                    // and an empty field hides the amount.
                    if (!s.toString().isEmpty())
                    {
                        points_amount.setVisibility(View.VISIBLE);
                        total_amount_tv.setVisibility(View.VISIBLE);
                        double enter_point = Double.parseDouble(redeem_et.getText().toString());
                        double t_amount = reward_amount * enter_point;

                        total_amount_tv.setText("" + t_amount);
                    }
                    else
                    {
                        points_amount.setVisibility(View.GONE);
                        total_amount_tv.setVisibility(View.GONE);
                        total_amount_tv.setText("0");

                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        apply_reward_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty field on apply removes the reward: the extra row is blanked, the reward
                // row comes off the bill, and the bill is recomputed.
                if (redeem_et.getText().length() > 0) {

                    // The typed points must be a whole number for Integer.parseInt here, even
                    // though the preview above accepts decimals.
                    int r_points = Integer.parseInt(redeem_et.getText().toString());
                    boolean isValid = true;

                    if (r_points <= reward_points)
                    {

                        // Priority "0" sorts ahead of "10" and "20", so the reward comes off the
                        // running total before the coupon and delivery rows are read.
                        BillingData billingData = new BillingData();
                        billingData.setBilling_id(rewardPointData.getSync_id());
                        billingData.setLabel_value("");
                        // For example, 40 points at 2 each gives a bill value of "80.0".
                        billingData.setBill_value("" + reward_amount * r_points);
                        billingData.setBilling_type("Reward Dis.");
                        billingData.setPriority_id("0");
                        billingData.setPrice_unit("Rs.");
                        billingData.setTax_percentage("");
                        billingData.setBilling_name(rewardPointData.getReward_name());

                        // The minimum is compared with the points available, not with the points
                        // typed: with 80 available and a minimum of "100", the alert shows
                        // whatever is typed.
                        if (rewardPointData.getMinimum_points_option().equals("Yes"))
                        {

                            double minimum_points_required = Double.parseDouble(rewardPointData.getMinimum_points_required());
                            if (!(reward_points >= minimum_points_required))
                            {
                                isValid = false;
                                showExceedLimitDialog("Alert", "Minimum Points required for point redemption " + rewardPointData.getMinimum_points_required());
                            }else{
                                isValid = true;
                            }
                        }

                        if (isValid) {
                            // With a per-order maximum set, the typed points may not exceed it:
                            // typing 150 against a maximum of "100" shows the alert.
                            if (rewardPointData.getMaximum_points_option().equals("Yes"))
                            {

                                float max_points = Float.parseFloat(rewardPointData.getMaximum_points_used());
                                double redeem = Double.parseDouble(redeem_et.getText().toString());
                                if (!(max_points >= redeem))
                                {
                                    isValid = false;
                                    showExceedLimitDialog("Alert","You can only redeem a maximum of points in one order " + rewardPointData.getMaximum_points_used());
                                }else{
                                    isValid = true;
                                }
                            }
                        }

                        if (isValid) {
                            // Unless the limit is "Unlimited", the typed points may not exceed the
                            // points still allowed in the current period; a remaining allowance of
                            // 0 gets its own message.
                            if (!rewardPointData.getPoint_redemption_limit().equals("Unlimited")) {
                                double exceed_points = Double.parseDouble(rewardPointData.getRem_points_used_time_period());
                                double redeem = Double.parseDouble(redeem_et.getText().toString());
                                if (!(exceed_points >= redeem)) {
                                    isValid = false;
                                    if (exceed_points == 0) {
                                        showExceedLimitDialog("Alert", "You have reached the maximum points redemption limit for the " + rewardPointData.getRedemption_time_period());
                                    } else {
                                        showExceedLimitDialog("Alert", "You can only redeem a maximum of " + rewardPointData.getRem_points_used_time_period() + " points" + "  in 1 " + rewardPointData.getRedemption_time_period());
                                    }
                                } else {
                                    isValid = true;
                                }
                            }
                        }
                        if (isValid)
                        {

                            // The reward extra row shows the redeemed points.
                            for (OtherDetailsData otherDetailsData : otherDetailsDataArrayList)
                            {
                                if (otherDetailsData.getType().equals("reward_point"))
                                {
                                    otherDetailsData.setAllowed_value("Reward Points : " + r_points + " Redeem Points");

                                    break;
                                }
                            }

                            otherDetailsAdapter.setData(otherDetailsDataArrayList);

                            // After the last sort any reward row sits at index 0, so an existing
                            // one there is swapped for the new row; otherwise the new row goes in
                            // front. The list must not be empty, since get(0) throws on an empty
                            // list.
                            if (billingDataArrayList.get(0).getBilling_type().contains("Reward Dis."))
                            {
                                billingDataArrayList.remove(0);
                                billingDataArrayList.add(0,billingData);
                            }
                            else
                            {
                                billingDataArrayList.add(0, billingData);
                            }


                            // Re-sorted and recomputed so the new reward row comes off the total
                            // before the other discounts are read.
                            Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                            getSubTotal(GlobalClass.cartDataArrayList);
                            // The previously used points are taken off the available count before
                            // the new figure is stored: with 500 available and 100 used earlier,
                            // reward_points becomes 400. The dialog reads the count from the
                            // reward data again the next time it opens.
                            reward_points = reward_points - GlobalClass.usedRewardPoints;
                            // The used and placed counts both hold the new points, and placeOrder
                            // sends usedRewardPoints.
                            GlobalClass.usedRewardPoints = r_points;
                            GlobalClass.placeRewardPoints = r_points;
                            dialog.dismiss();
                        }
                        else
                        {

                            for (OtherDetailsData otherDetailsData : otherDetailsDataArrayList)
                            {
                                if (otherDetailsData.getType().equals("reward_point"))
                                {
                                    otherDetailsData.setAllowed_value("");
                                    break;
                                }
                            }
                            otherDetailsAdapter.setData(otherDetailsDataArrayList);

                            // A removal inside a for-each loop is followed at once by break, so
                            // the iterator is not advanced again and no
                            // ConcurrentModificationException is raised.
                            for (BillingData billingData1 : billingDataArrayList) {

                                if (billingData1.getBilling_type().equals("Reward Dis.")) {
                                   billingDataArrayList.remove(billingData1);
                                   break;
                                }
                            }

                            Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                            getSubTotal(GlobalClass.cartDataArrayList);
                        }
                    }
                    else
                    {
                        // More points than available only shows this alert, and an earlier reward
                        // row stays on the bill.
                        showExceedLimitDialog("Points Amount","Points should be less than or equal to available points. Thank You");
                    }

                }
                else {


                    for (OtherDetailsData otherDetailsData : otherDetailsDataArrayList)
                    {
                        if (otherDetailsData.getType().equals("reward_point"))
                        {
                            otherDetailsData.setAllowed_value("");
                            break;
                        }
                    }
                    otherDetailsAdapter.setData(otherDetailsDataArrayList);

                    for (BillingData billingData1 : billingDataArrayList) {
                        if (billingData1.getBilling_type().equals("Reward Dis.")) {
                            billingDataArrayList.remove(billingData1);
                            break;
                        }
                    }

                    Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                    getSubTotal(GlobalClass.cartDataArrayList);

                    dialog.dismiss();
                }


            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 90 percent of the screen width in whole numbers: 1080 pixels gives 900.
        layoutParams.width = (width/100) * 90;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Title-and-message alert on branch_close_layout, 80 percent wide, used for the reward point
     * limits. Nothing is shown if the fragment has lost its activity by the time the size is read.
     */
    private void showExceedLimitDialog(String info,String messages)
    {
        Dialog dialog = new Dialog(getActivity());
        View viewPopup = LayoutInflater.from(getActivity()).inflate(R.layout.branch_close_layout,null);
        dialog.setContentView(viewPopup);
        dialog.getWindow().setBackgroundDrawable(null);

        TextView ok_button = viewPopup.findViewById(R.id.ok_button);
        TextView info_tv = viewPopup.findViewById(R.id.info_tv);
        TextView message_tv = viewPopup.findViewById(R.id.message_tv);

        info_tv.setText(info);
        message_tv.setText(messages);

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();

        if (getActivity() == null)
        {
            return;
        }

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (width / 100) * 80;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Coupon entry dialog. Check sends the typed code to the server and closes the dialog without
     * waiting; the reply goes to parseCouponResponse, and a refusal takes the coupon off. Close
     * removes any applied coupon.
     */
    private void couponDialog(OtherDetailsData otherDetailsData)
    {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        View viewPopup = LayoutInflater.from(getActivity()).inflate(R.layout.apply_coupon_dialog,null);
        dialog.setContentView(viewPopup);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        // Reloads the extra rows from GlobalClass.getAddNoteDataArrayList, so the rows changed
        // below are the ones that list returns.
        otherDetailsDataArrayList = new ArrayList<>();
        otherDetailsDataArrayList = GlobalClass.getAddNoteDataArrayList();

        ImageView coupon_cross = viewPopup.findViewById(R.id.coupon_cross);

        TextView close_coupon = viewPopup.findViewById(R.id.close_coupon);
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setColor(getActivity().getResources().getColor(R.color.App_theme_color));
        shape2.setCornerRadius(getActivity().getResources().getDimensionPixelSize(R.dimen._25sdp));
        close_coupon.setBackground(shape2);

        TextView check_coupon = viewPopup.findViewById(R.id.check_coupon);
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setColor(getActivity().getResources().getColor(R.color.yellowthemecolor));
        shape1.setCornerRadius(getActivity().getResources().getDimensionPixelSize(R.dimen._25sdp));
        check_coupon.setBackground(shape1);

        promotional_code = viewPopup.findViewById(R.id.promotional_code);
        // A code applied earlier is shown again in the field.
        if (!GlobalClass.coupon_code.isEmpty())
        {
          promotional_code.setText(GlobalClass.coupon_code);
        }

        coupon_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        check_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current coupon row is taken off before the request, and the bill is not
                // recomputed until the reply or the failure arrives, so the receipt keeps the old
                // figures in the meantime.
                if (!promotional_code.getText().toString().isEmpty()) {

                    for (BillingData billingData : billingDataArrayList) {

                        if (billingData.getBilling_type().equals("discounts-coupon")) {
                            billingDataArrayList.remove(billingData);
                            break;
                        }
                    }

                    loadingApiDialog();
                    ApiClient.getClient().getCouponCheck(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,UserHelper.getAccessToken(), GlobalClass.branchData.getSync_id(), promotional_code.getText().toString(),"Android").enqueue(new Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            // body() is null for a non-2xx reply, which ends as a failed call does.
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            try {

                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // A refusal clears the stored code and reply, removes any coupon
                                // row, recomputes the bill, blanks the coupon extra row and shows
                                // the server's error text.
                                if (!jsonObject.getString("status").equals("1")) {

                                    GlobalClass.coupon_code = "";
                                    GlobalClass.couponResponse = "";

                                    for (BillingData billingData : billingDataArrayList) {

                                        if (billingData.getBilling_type().equals("discounts-coupon")) {
                                            billingDataArrayList.remove(billingData);
                                            break;
                                        }
                                    }

                                    Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                                    getSubTotal(GlobalClass.cartDataArrayList);

                                    for (OtherDetailsData otherDetailsData1 : otherDetailsDataArrayList)
                                    {
                                        if (otherDetailsData1.getType().equals("coupon"))
                                        {
                                            otherDetailsData1.setAllowed_value("");
                                            break;
                                        }
                                    }
                                    otherDetailsAdapter.setData(otherDetailsDataArrayList);

                                    showCouponAlertDialog("Coupon",jsonObject.getString("error"));

                                } else {

                                    // The code is stored before the checks, and the refusal paths
                                    // of parseCouponResponse clear it again.
                                    GlobalClass.coupon_code = promotional_code.getText().toString();
                                    parseCouponResponse(jsonObject);
                                }

                                // The loading dialog closes after parseCouponResponse has run,
                                // which may already have shown a coupon alert.
                                loadingApiDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure(call, e);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {

                            // The old coupon row is already off the list: the bill and the
                            // coupon row are brought in line with that.
                            removeCoupon();
                            loadingApiDialog.dismiss();
                            showErrorDialog();
                        }
                    });

                    // The entry dialog is dismissed right after the request is queued.
                    dialog.dismiss();
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Enter Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }
        });

        close_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close removes the coupon: code, reply and bill row go, the bill is recomputed
                // and the extra row is blanked.
                GlobalClass.coupon_code = "";
                GlobalClass.couponResponse = "";

                for (BillingData billingData : billingDataArrayList) {

                    if (billingData.getBilling_type().equals("discounts-coupon")) {
                        billingDataArrayList.remove(billingData);
                        break;
                    }
                }

                Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                getSubTotal(GlobalClass.cartDataArrayList);

                for (OtherDetailsData otherDetailsData1 : otherDetailsDataArrayList)
                {
                    if (otherDetailsData1.getType().equals("coupon"))
                    {
                        otherDetailsData1.setAllowed_value("");
                        break;
                    }
                }
                otherDetailsAdapter.setData(otherDetailsDataArrayList);

                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (width/100) * 90;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Maps the coupon reply with Gson and fills in the parts Gson cannot: products_categories
     * arrives as an array, a single object or a string, and week_days as an array. The coupon is
     * then checked in order for usage limit, status "Active", weekday, date range, time window and
     * expiry. Passing all of them adds the coupon row through addCouponIntoBill; failing one
     * removes the coupon row, forgets the code and reply, recomputes the bill and shows the
     * reason.
     */
    private void parseCouponResponse(JSONObject jsonObject)
    {

        try {
            ArrayList<String> weekdays = new ArrayList<>();
            ArrayList<Products_Categories> products_categories = new ArrayList<>();
            CouponModel couponmodel = new Gson().fromJson(jsonObject.toString(), CouponModel.class);

            // getString returns the info value as text whether it is an object or a string, and it
            // is parsed again as a JSONObject so its fields can be tested by type.
            JSONObject info = new JSONObject(jsonObject.getString("info"));

            // A string value leaves the categories as Gson read them.
            if (info.get("products_categories") instanceof JSONArray) {
                JSONArray jsonArray = info.getJSONArray("products_categories");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Products_Categories>>(){}.getType();
                ArrayList<Products_Categories> products_categoriesArrayList = gson.fromJson(jsonArray.toString(),type);
                couponmodel.setProducts_categoriesArrayList(products_categoriesArrayList);
            }
            else if (!(info.get("products_categories") instanceof String))
            {
                // A single object is stored through setProducts_categories, while setBillingTabs
                // reads only the categories list.
                JSONObject jsonObject1 = info.getJSONObject("products_categories");
                Products_Categories categories = new Gson().fromJson(jsonObject1.toString(), Products_Categories.class);
                couponmodel.setProducts_categories(categories);
            }

            // A non-array week_days is left as Gson read it.
            if (info.get("week_days") instanceof JSONArray) {
                JSONArray jsonArray = info.getJSONArray("week_days");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<String>>(){}.getType();
                ArrayList<String> weekdayList = gson.fromJson(jsonArray.toString(),type);
                couponmodel.setWeekdays(weekdayList);
            }

            // A usage_limit of "0" means none is left. In that case the coupon is not stored, and
            // its row comes off the bill.
            if (couponmodel.getInfo().getUsage_limit().equals("0"))
            {
                // removeCoupon takes any coupon row off and recomputes the bill before the alert.
                removeCoupon();
                showCouponAlertDialog("Error","This coupon's usage limit is over");
            }
            else
            {
                // The model is stored before the status check, so GlobalClass.couponModel holds
                // this coupon even when a later check refuses it; setBillingTabs reads it only for
                // coupon rows, which the refusal paths remove.
                GlobalClass.couponModel = couponmodel;
                if (couponmodel.getInfo().getStatus().equals("Active")) {

                    Date date = Calendar.getInstance().getTime();

                    // Full English day names, compared with the coupon's week days list.
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                    String dayOfTheWeek = simpleDateFormat1.format(date.getTime());

                    Log.e("current Day", dayOfTheWeek);
                    boolean isWeekDayAvailable = false;
                    boolean isDateAvailable = false;
                    boolean isTimeAvailable = false;
                    boolean isExpiredAvailable = false;

                    // "Yes" limits the coupon to the listed days, and any other value allows every
                    // day.
                    if (couponmodel.getInfo().getWeekdays().equals("Yes")) {
                        for (String weekday : couponmodel.getWeekdays()) {
                            if (weekday.equals(dayOfTheWeek)) {
                                isWeekDayAvailable = true;
                                break;
                            }
                        }
                    } else {
                        isWeekDayAvailable = true;
                    }

                    if (isWeekDayAvailable) {

                        try {
                            // Date range on "yyyy-MM-dd" dates, with both ends included: today
                            // passes when it is on or after date_from and on or before
                            // expiration_date.
                            if (couponmodel.getInfo().getDate_range().equals("Yes")) {
                                DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                                String dateString = dateformat.format(new Date());
                                System.out.println(dateString);
                                Date date1 = dateformat.parse(dateString);
                                Date date2 = dateformat.parse(couponmodel.getInfo().getDate_from());
                                Date date3 = dateformat.parse(couponmodel.getInfo().getExpiration_date());

                                if (date1.before(date2)) {
                                    isDateAvailable = false;
                                } else if (date1.after(date2) || date1.equals(date2)) {
                                    isDateAvailable = true;
                                }
                                if (isDateAvailable) {
                                    if (date1.before(date3)) {
                                        isDateAvailable = true;
                                    } else if (date1.after(date3)) {
                                        isDateAvailable = false;
                                    } else if (date1.equals(date3)) {
                                        isDateAvailable = true;
                                    }
                                }
                            } else {
                                isDateAvailable = true;
                            }

                            if (isDateAvailable) {


                                // Time window on "HH:mm" times, both ends included and compared by
                                // time of day alone.
                                if (couponmodel.getInfo().getTime_period().equals("Yes")) {
                                    DateFormat dateformat = new SimpleDateFormat("HH:mm");
                                    String dateString = dateformat.format(new Date());
                                    System.out.println(dateString);
                                    Date date1 = dateformat.parse(dateString);
                                    Date date2 = dateformat.parse(couponmodel.getInfo().getTime_from());
                                    Date date3 = dateformat.parse(couponmodel.getInfo().getTime_to());

                                    if (date1.before(date2)) {
                                        isTimeAvailable = false;
                                    } else if (date1.after(date2) || date1.equals(date2)) {
                                        isTimeAvailable = true;
                                    }
                                    if (isTimeAvailable) {
                                        if (date1.before(date3)) {
                                            isTimeAvailable = true;
                                        } else if (date1.after(date3)) {
                                            isTimeAvailable = false;
                                        } else if (date1.equals(date3)) {
                                            isTimeAvailable = true;
                                        }
                                    }
                                } else {
                                    isTimeAvailable = true;
                                }

                                if (isTimeAvailable) {

                                    try {
                                        // Expiry check: date1 and date2 are both today, so the
                                        // first half always passes, and the result is whether
                                        // today is on or before expiration_date. This runs even
                                        // when the date range check is switched off.
                                        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                                        String dateString = dateformat.format(new Date());
                                        System.out.println(dateString);
                                        Date date1 = dateformat.parse(dateString);
                                        Date date2 = dateformat.parse(dateString);
                                        Date date3 = dateformat.parse(couponmodel.getInfo().getExpiration_date());

                                        if (date1.before(date2)) {
                                            isExpiredAvailable = false;
                                        } else if (date1.after(date2) || date1.equals(date2)) {
                                            isExpiredAvailable = true;
                                        }
                                        if (isExpiredAvailable) {
                                            if (date1.before(date3)) {
                                                isExpiredAvailable = true;
                                            } else if (date1.after(date3)) {
                                                isExpiredAvailable = false;
                                            } else if (date1.equals(date3)) {
                                                isExpiredAvailable = true;
                                            }
                                        }

                                        if (isExpiredAvailable) {

                                            Log.e("time compare", String.valueOf(isTimeAvailable));
                                            // The success message depends on whether the coupon
                                            // applies to all products.
                                            addCouponIntoBill(jsonObject, couponmodel);

                                            if (couponmodel.getInfo().getApplied_all().equals("Yes")) {
                                                showCouponAlertDialog("Coupon","This coupon discount is applicable on all products");
                                            } else {
                                                showCouponAlertDialog("Coupon","This coupon discount is applicable on limited products");
                                            }
                                        } else {

                                            for (BillingData billingData : billingDataArrayList) {
                                                if (billingData.getBilling_type().equals("discounts-coupon")) {
                                                    billingDataArrayList.remove(billingData);
                                                    break;
                                                }
                                            }

                                            GlobalClass.coupon_code = "";
                                            GlobalClass.couponResponse = "";
                                            Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                                            getSubTotal(GlobalClass.cartDataArrayList);

                                            for (OtherDetailsData otherDetailsData1 : otherDetailsDataArrayList)
                                            {
                                                if (otherDetailsData1.getType().equals("coupon"))
                                                {
                                                    otherDetailsData1.setAllowed_value("");
                                                    break;
                                                }
                                            }
                                            otherDetailsAdapter.setData(otherDetailsDataArrayList);

                                            showCouponAlertDialog("Error","This coupon is expired");
                                        }
                                    } catch (Exception e) {
                                        // A date or time that cannot be parsed is printed here. No
                                        // row is added, no alert is shown, and the stored code
                                        // stays set.
                                        e.printStackTrace();
                                    }

                                } else {

                                    for (BillingData billingData : billingDataArrayList) {

                                        if (billingData.getBilling_type().equals("discounts-coupon")) {
                                            billingDataArrayList.remove(billingData);
                                            break;
                                        }
                                    }

                                    GlobalClass.coupon_code = "";
                                    GlobalClass.couponResponse = "";
                                    Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                                    getSubTotal(GlobalClass.cartDataArrayList);

                                    for (OtherDetailsData otherDetailsData1 : otherDetailsDataArrayList)
                                    {
                                        if (otherDetailsData1.getType().equals("coupon"))
                                        {
                                            otherDetailsData1.setAllowed_value("");
                                            break;
                                        }
                                    }
                                    otherDetailsAdapter.setData(otherDetailsDataArrayList);

                                    // Outside the coupon's time window the coupon is taken off in
                                    // the same way as the other refusals.
                                    showCouponAlertDialog("Error","This coupon is not allowed in this time");
                                }

                            } else {

                                for (BillingData billingData : billingDataArrayList) {

                                    if (billingData.getBilling_type().equals("discounts-coupon")) {
                                        billingDataArrayList.remove(billingData);
                                        break;
                                    }
                                }

                                GlobalClass.coupon_code = "";
                                GlobalClass.couponResponse = "";
                                Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                                getSubTotal(GlobalClass.cartDataArrayList);

                                for (OtherDetailsData otherDetailsData1 : otherDetailsDataArrayList)
                                {
                                    if (otherDetailsData1.getType().equals("coupon"))
                                    {
                                        otherDetailsData1.setAllowed_value("");
                                        break;
                                    }
                                }
                                otherDetailsAdapter.setData(otherDetailsDataArrayList);

                                // Outside the date range the coupon is taken off in the same way
                                // as the other refusals.
                                showCouponAlertDialog("Error","This coupon is not allowed in this date range");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // Not valid today, so removeCoupon takes any coupon row off and recomputes
                        // the bill.
                        removeCoupon();
                        showCouponAlertDialog("Error","This coupon is not allowed on this day");
                    }
                } else {

                    for (BillingData billingData : billingDataArrayList) {

                        if (billingData.getBilling_type().equals("discounts-coupon")) {
                            billingDataArrayList.remove(billingData);
                            break;
                        }
                    }

                    GlobalClass.coupon_code = "";
                    GlobalClass.couponResponse = "";
                    Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                    getSubTotal(GlobalClass.cartDataArrayList);

                    for (OtherDetailsData otherDetailsData1 : otherDetailsDataArrayList)
                    {
                        if (otherDetailsData1.getType().equals("coupon"))
                        {
                            otherDetailsData1.setAllowed_value("");
                            break;
                        }
                    }
                    otherDetailsAdapter.setData(otherDetailsDataArrayList);
                    
                    // A status other than "Active" leads to the same removal before this alert.
                    showCouponAlertDialog("Error","This coupon is not activated");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a refused coupon's row off the bill and its code off the coupon row, and forgets its
     * code and reply.
     */
    private void removeCoupon()
    {
        GlobalClass.coupon_code = "";
        GlobalClass.couponResponse = "";
        for (BillingData billingData : billingDataArrayList) {
            if (billingData.getBilling_type().equals("discounts-coupon")) {
                billingDataArrayList.remove(billingData);
                break;
            }
        }
        // No sort is needed before the recompute, since removing one row leaves the other rows in
        // their order.
        getSubTotal(GlobalClass.cartDataArrayList);
        for (OtherDetailsData otherDetailsData1 : otherDetailsDataArrayList)
        {
            if (otherDetailsData1.getType().equals("coupon"))
            {
                otherDetailsData1.setAllowed_value("");
                break;
            }
        }
        otherDetailsAdapter.setData(otherDetailsDataArrayList);
    }

    /**
     * Builds the coupon's billing row with priority "10" and puts it into the bill. A "Fixed
     * Amount" coupon carries its amount in the bill value; any other type carries its percentage
     * in the tax percentage field with an empty bill value, which is how setBillingTabs tells the
     * two apart.
     */
    private void addCouponIntoBill(JSONObject jsonObject,CouponModel couponModel)
    {
        try
        {
            BillingData billingData = new BillingData();
            billingData.setBilling_id(couponModel.getSync_id());
            billingData.setLabel_value("");
            billingData.setBilling_type("discounts-coupon");
            billingData.setPriority_id("10");
            billingData.setPrice_unit("Rs.");

            if (couponModel.getInfo().getCoupon_type().equals("Fixed Amount"))
            {
                billingData.setTax_percentage("");
                billingData.setBill_value(couponModel.getInfo().getAmount_percentage());
                billingData.setBilling_name("Coupon Discount");
            }
            else
            {
                billingData.setBilling_name("Coupon Discount @ " + couponModel.getInfo().getAmount_percentage() + " %");
                billingData.setBill_value("");
                billingData.setTax_percentage(couponModel.getInfo().getAmount_percentage());
            }

            // Any earlier coupon row is removed, then the new one is inserted just after a reward
            // or discounts row at the front, or at the front otherwise; the sort that follows sets
            // its final place by priority. The list must hold at least one row for get(0).
            if (billingDataArrayList.get(0).getBilling_type().contains("Reward Dis."))
            {
                for (BillingData billingData1 : billingDataArrayList) {
                    if (billingData1.getBilling_type().equals("discounts-coupon"))
                    {
                        Log.e("Discount Coupon",String.valueOf(billingData1.getBilling_type()));
                        billingDataArrayList.remove(billingData1);
                        break;
                    }
                }
                billingDataArrayList.add(1,billingData);
            }
            else if (billingDataArrayList.get(0).getBilling_type().equals("discounts"))
            {

                for (BillingData billingData1 : billingDataArrayList) {
                    if (billingData1.getBilling_type().equals("discounts-coupon"))
                    {
                        Log.e("Discount Coupon",String.valueOf(billingData1.getBilling_type()));
                        billingDataArrayList.remove(billingData1);
                        break;
                    }
                }
                billingDataArrayList.add(1,billingData);
            }
            else
            {
                for (BillingData billingData1 : billingDataArrayList) {
                    if (billingData1.getBilling_type().equals("discounts-coupon"))
                    {
                        Log.e("Coupon",String.valueOf(billingData1.getBilling_type()));
                        billingDataArrayList.remove(billingData1);
                        break;
                    }
                }
                billingDataArrayList.add(0, billingData);
            }

            Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
            // The recompute reads GlobalClass.couponModel, which parseCouponResponse stored before
            // calling here.
            getSubTotal(GlobalClass.cartDataArrayList);

            GlobalClass.couponModel = couponModel;
            // The whole reply is kept as a string so placeOrder can send it as the coupons object.
            GlobalClass.couponResponse = jsonObject.toString();

            for (OtherDetailsData otherDetailsData : otherDetailsDataArrayList)
            {
                if (otherDetailsData.getType().equals("coupon"))
                {
                    // The coupon extra row shows the code the caller stored before the checks.
                    otherDetailsData.setAllowed_value("Coupon : " + GlobalClass.coupon_code);
                    break;
                }
            }

            otherDetailsAdapter.setData(otherDetailsDataArrayList);

        }
        catch (Exception e)
        {
            // An exception here is printed, and the steps after the failing one do not run.
            e.printStackTrace();
        }

    }

    /**
     * Title-and-message alert on branch_close_layout, 80 percent wide, used for coupon and
     * order-time messages. It returns at once when the fragment has no activity, as happens when a
     * network reply arrives after the screen has gone.
     */
    private void showCouponAlertDialog(String info,String messages)
    {
        if (getActivity() == null)
        {
            return;
        }

        Dialog dialog = new Dialog(getActivity());
        View viewPopup = LayoutInflater.from(getActivity()).inflate(R.layout.branch_close_layout,null);
        dialog.setContentView(viewPopup);
        dialog.getWindow().setBackgroundDrawable(null);

        TextView ok_button = viewPopup.findViewById(R.id.ok_button);
        TextView info_tv = viewPopup.findViewById(R.id.info_tv);
        TextView message_tv = viewPopup.findViewById(R.id.message_tv);

        info_tv.setText(info);
        message_tv.setText(messages);

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (width / 100) * 80;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Builds and shows a new non-cancelable loading dialog, half the screen wide, and stores it in
     * loadingApiDialog, replacing any earlier reference. Callers must dismiss it on every path of
     * their callbacks, since the user cannot close it.
     */
    private void loadingApiDialog()
    {
        loadingApiDialog = new Dialog(getActivity());
        loadingApiDialog.setCancelable(false);
        View viewPopup = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog,null);
        loadingApiDialog.setContentView(viewPopup);
        loadingApiDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = loadingApiDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 50 percent of the screen width in whole numbers: 1080 pixels gives 500.
        layoutParams.width = (width/100) * 50;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        loadingApiDialog.getWindow().setAttributes(layoutParams);

        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);

    }

    /**
     * Error alert for failed calls: not cancelable, closed with its OK button, and 90 percent
     * wide. It is skipped when the fragment has no activity.
     */
    private void showErrorDialog()
    {
        if (getActivity() == null)
        {
            return;
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        // The layout is inflated with the application context, while the dialog itself belongs to
        // the activity.
        View viewPopup = LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.error_dialog,null);
        dialog.setContentView(viewPopup);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        Button ok_btn = viewPopup.findViewById(R.id.ok_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (width/100) * 90;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Checks a scanned code as a coupon, in the same way the coupon dialog checks a typed one.
     * Unlike that path, the current coupon row stays on the bill until the reply is read, and a
     * failed call leaves it there.
     */
    @Subscribe
    public void getCode(Events.BarcodeToCart barcodeToCart) {

        loadingApiDialog();
        ApiClient.getClient().getCouponCheck(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,UserHelper.getAccessToken(), GlobalClass.branchData.getSync_id(), barcodeToCart.getCode(),"Android").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // A refusal clears the code and reply, removes any coupon row, recomputes the
                    // bill and blanks the coupon extra row, as in the typed-code path.
                    if (!jsonObject.getString("status").equals("1")) {

                        GlobalClass.coupon_code = "";
                        GlobalClass.couponResponse = "";
                        for (BillingData billingData : billingDataArrayList) {

                            if (billingData.getBilling_type().equals("discounts-coupon")) {
                                billingDataArrayList.remove(billingData);
                                break;
                            }
                        }

                        Collections.sort(billingDataArrayList, (lhs, rhs) -> lhs.getPriority_id().compareTo(rhs.getPriority_id()));
                        getSubTotal(GlobalClass.cartDataArrayList);

                        for (OtherDetailsData otherDetailsData : otherDetailsDataArrayList)
                        {
                            if (otherDetailsData.getType().equals("coupon"))
                            {
                                otherDetailsData.setAllowed_value("");
                                break;
                            }
                        }

                        otherDetailsAdapter.setData(otherDetailsDataArrayList);
                        showCouponAlertDialog("Coupon",jsonObject.getString("error"));

                    } else {
                        // The scanned code is stored first, so addCouponIntoBill can show it in
                        // the coupon extra row.
                        GlobalClass.coupon_code = barcodeToCart.getCode();
                        parseCouponResponse(jsonObject);

                    }

                    // The loading dialog closes after parseCouponResponse has run, which may
                    // already have shown a coupon alert.
                    loadingApiDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });
    }

}
