/*
 * Holds app-wide shared state as public static fields and offers helpers that build or read that
 * state. The largest helper, generateMenus, turns a menu JSON document into a Menus graph. It
 * parses the top-level sizes, flavours, timings and add-on groups first, then walks each menu's
 * categories and products and links them back to those lists by sync id. Other helpers measure
 * great-circle distance from the stored latitude and longitude, test whether a point lies inside a
 * polygon, and fetch the messaging token asynchronously. The rest check connectivity and location
 * settings, or fill fixed lists the first time they are requested. The fields have no locking, so
 * any caller can read, mutate or replace them at any time.
 */
package com.ixlero.mealminion.GlobalClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixlero.mealminion.AccountInformation.MyAddressArray;
import com.ixlero.mealminion.Branches.BranchData;
import com.ixlero.mealminion.Branches.TimingDetail;
import com.ixlero.mealminion.Cart.CartData;
import com.ixlero.mealminion.Cart.CouponModel;
import com.ixlero.mealminion.Cart.OtherDetailsData;
import com.ixlero.mealminion.Cart.PaymentMethod;
import com.ixlero.mealminion.CartItemDetails.AddOnsData;
import com.ixlero.mealminion.CartItemDetails.FlavorData;
import com.ixlero.mealminion.CartItemDetails.ProductChoices;
import com.ixlero.mealminion.CartItemDetails.SizeData;
import com.ixlero.mealminion.Dashboard.CategoryData;
import com.ixlero.mealminion.Dashboard.CategoryInfo;
import com.ixlero.mealminion.Dashboard.ChoicesAddons;
import com.ixlero.mealminion.Dashboard.DashboardAdvertisements;
import com.ixlero.mealminion.Dashboard.Flavours;
import com.ixlero.mealminion.Dashboard.Menus;
import com.ixlero.mealminion.Dashboard.ProductData;
import com.ixlero.mealminion.Dashboard.ProductInfo;
import com.ixlero.mealminion.Dashboard.Sizes;
import com.ixlero.mealminion.Dashboard.SizesAndFlavor;
import com.ixlero.mealminion.Dashboard.TimingData;
import com.ixlero.mealminion.Dashboard.TimingInfo;
import com.ixlero.mealminion.Dashboard.Timings;
import com.ixlero.mealminion.Dashboard.Weight;
import com.ixlero.mealminion.LoginScreen.BaseClass;
import com.ixlero.mealminion.LoginScreen.RewardPointData;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.MoreFragment.FAQArray;
import com.ixlero.mealminion.MoreFragment.MoreData;
import com.ixlero.mealminion.MoreFragment.SocialMediaList;
import com.ixlero.mealminion.Order.MyOrdersData;
import com.ixlero.mealminion.Order.OrderStatusArray;
import com.ixlero.mealminion.OrderTypePage.AddressData;
import com.ixlero.mealminion.OrderTypePage.Advertisements;
import com.ixlero.mealminion.OrderTypePage.AppSettings;
import com.ixlero.mealminion.OrderTypePage.CityModel;
import com.ixlero.mealminion.OrderTypePage.LatLongData;
import com.ixlero.mealminion.OrderTypePage.OrderType;
import com.ixlero.mealminion.OrderTypePage.ParentOrderType;
import com.ixlero.mealminion.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so each field exists once per process and is shared by all callers; no
 * instance state is used anywhere in the class.
 */
public class GlobalClass {

    /**
     * Starts as an empty list rather than null, so callers can add to it at once without a null
     * check.
     */
    public static ArrayList<CartData> cartDataArrayList = new ArrayList<>();


    /**
     * These lists are created empty when the class loads, unlike the null-initialised lists
     * further down, which only their lazy getters create.
     */
    public static ArrayList<MyOrdersData> ordersArrayView = new ArrayList<>();

    public static ArrayList<CityModel> cityModelArrayList = new ArrayList<>();

    public static ArrayList<AddressData> addressDataArrayList = new ArrayList<>();
    /**
     * The address strings start as empty strings, not null, so equals and isEmpty checks on them
     * are safe before anything assigns them.
     */
    public static String addressInformation = "";
    public static String optionalAddress = "";
    public static String city = "";
    /**
     * Null until getBranchDataArrayList runs or something assigns it, so read it through that
     * getter to avoid a null list.
     */
    public static ArrayList<BranchData> branchDataArrayList;
    /**
     * Replaced by a brand-new list on every getOrderTypeArrayList call, so a reference kept from
     * an earlier call still points at the previous list.
     */
    public  static ArrayList<OrderType> orderTypeArrayList;


    /**
     * Null until getAdvertisementsArrayList fills it with two blank entries.
     */
    public static ArrayList<Advertisements> advertisementsArrayList;

    public static String deliveryFees = "";

    public static String city_id = "";

    /**
     * Null until getDashboardAdvertisementsArrayList creates an empty list for it.
     */
    public static ArrayList<DashboardAdvertisements> dashboardAdvertisementsArrayList;

    public static String select_gender = "";
    /**
     * Written only by the completion callback in generateToken, so it stays an empty string until
     * a token request succeeds.
     */
    public static String push_token = "";

    /**
     * The selected branch. When getAddNoteDataArrayList first builds its list, it compares this
     * branch's sync id with the user's reward locations.
     */
    public static BranchData branchData = new BranchData();


    /**
     * getOrderTypeArrayList never changes this field, because the locals it declares under the
     * same name shadow it.
     */
    public static OrderType orderType = new OrderType();

    /**
     * Defaults to 0.0. checkDeliveryAreaRadius returns its distance to the caller and does not
     * store it here.
     */
    public static double deliveryDistance;
    public static boolean isFromCart = false;
    /**
     * Starts null, so any reader needs a null check before calling methods on it.
     */
    public static CouponModel couponModel = null;
    public static String couponResponse = "";
    public static String deliveryUnit = "";
    public static String coupon_code = "";
    /**
     * Both reward counters start at zero, and nothing in this class changes them.
     */
    public static int usedRewardPoints = 0;
    public static int placeRewardPoints = 0;
    /**
     * Null until getMoreDataArrayList builds it.
     */
    public static ArrayList<MoreData> moreDataArrayList;
    public static String API_KEY = "YOUR_API_KEY";
    public static String SECRET_KEY = "YOUR_SECRET_KEY";




    /**
     * Each of these lists stays null until its matching lazy getter creates it, so reading a field
     * directly before then yields null.
     */
    public static ArrayList<MyAddressArray> myAddressArrayArrayList;
    public static ArrayList<FAQArray> faqArrayArrayList;
    public static ArrayList<PaymentMethod> paymentMethodArrayList;
    public static ArrayList<OrderStatusArray> orderStatusArrayArrayList;
    public static ArrayList<MyOrdersData> myOrdersDataArrayList;
    public static ParentOrderType parentOrderType;

    /**
     * These boxed values are the reference point for checkDeliveryAreaRadius and start at 0.0. The
     * equality test there unboxes them, so a null assigned here would throw a NullPointerException
     * in that method.
     */
    public static Double latitude = 0.0;
    public static Double longitude = 0.0;
    public static int viewPagerCount = 0;
    /**
     * generateMenus builds and returns a separate Menus object and never assigns this field, so it
     * stays null until something assigns it.
     */
    public static Menus menus = null;
    /**
     * Parses a whole menu payload into a new Menus object. The top-level sizes, flavours, timings
     * and addons arrays are read first, because the category and product passes look entries up in
     * them by sync id. A missing required key or a value of the wrong type throws JSONException,
     * which the catch at the end swallows. Parsing then stops, and the partly filled Menus is
     * returned without this call's category and product lists, status or text. A string that is
     * not valid JSON returns a Menus with nothing added.
     */
    public static Menus generateMenus(String jsonString) {
        Menus menusClass = new Menus();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The menus object is read up front but walked only after the lookup arrays are
            // filled, so a missing menus key aborts before anything has been added.
            JSONObject menusObject = jsonObject.getJSONObject("menus");
            JSONArray sizesArray = jsonObject.getJSONArray("sizes");
            for (int i = 0; i < sizesArray.length(); i++) {
                JSONObject jsonSizeObject = sizesArray.getJSONObject(i);
                Sizes sizes = new Sizes();
                // The regex \\\\ matches one backslash, and replaceAll removes every one, so a
                // name sent as Chef\'s becomes Chef's. The same cleanup runs on the other display
                // names below.
                sizes.setSize_name(jsonSizeObject.getString("size_name").replaceAll("\\\\",""));
                // This sync id is the key that each product's size field refers to in the
                // size_flavour_type 1 and 3 branches further down.
                sizes.setSync_id(jsonSizeObject.getString("sync_id"));
                menusClass.getSizesArrayList().add(sizes);
            }
            JSONArray flavoursArray = jsonObject.getJSONArray("flavours");
            for (int i = 0; i < flavoursArray.length(); i++) {
                JSONObject jsonFlavourObject = flavoursArray.getJSONObject(i);
                Flavours flavours = new Flavours();
                flavours.setFlavour_name(jsonFlavourObject.getString("flavour_name").replaceAll("\\\\",""));
                // Each product flavour's flavour field is matched against this sync id in the
                // size_flavour_type 2 and 3 branches.
                flavours.setSync_id(jsonFlavourObject.getString("sync_id"));
                menusClass.getFlavoursArrayList().add(flavours);

            }
            // Each timing keeps its time_from and time_to as strings. They are parsed with the
            // hh:mm aa formatter during the category pass, so they must use that 12-hour form with
            // the default locale's AM/PM markers, or that timing is skipped there.
            JSONArray timingsArray = jsonObject.getJSONArray("timings");
            for (int i = 0; i < timingsArray.length(); i++) {
                JSONObject jsonTimingObject = timingsArray.getJSONObject(i);
                Timings timings = new Timings();
                timings.setHeading(jsonTimingObject.getString("heading"));
                JSONObject timingInfoObject = jsonTimingObject.getJSONObject("info");
                TimingInfo timingInfo = new TimingInfo();
                timingInfo.setTime_from(timingInfoObject.getString("time_from"));
                timingInfo.setTime_to(timingInfoObject.getString("time_to"));
                timings.setTimingInfo(timingInfo);
                timings.setSync_id(jsonTimingObject.getString("sync_id"));
                menusClass.getTimingsArrayList().add(timings);
            }

            // Add-on choice groups. Each group's sync id is compared with the key field of
            // category and product choices_addons entries, which is how groups are attached
            // further down.
            JSONArray addonsArray = jsonObject.getJSONArray("addons");
            for (int i = 0; i < addonsArray.length(); i++) {
                JSONObject choiceObject = addonsArray.getJSONObject(i);
                ProductChoices productChoices = new ProductChoices();
                productChoices.setChoices_title(choiceObject.getString("choices_title").replaceAll("\\\\",""));
                JSONObject jsonChoicesInfoObject = choiceObject.getJSONObject("info");
                // The limit and multiple-choice flags inside info are optional, and a missing one
                // leaves that property untouched by this code. The info object itself is required.
                if (jsonChoicesInfoObject.has("choices_option")) {
                    productChoices.setChoices_option(jsonChoicesInfoObject.getString("choices_option"));
                }

                if (jsonChoicesInfoObject.has("optional_maximum_limit")) {
                    productChoices.setOptional_maximum_limit(jsonChoicesInfoObject.getString("optional_maximum_limit"));
                }

                if (jsonChoicesInfoObject.has("no_limit_optional")) {
                    productChoices.setNo_limit_optional(jsonChoicesInfoObject.getString("no_limit_optional"));
                }

                if (jsonChoicesInfoObject.has("allow_multiple_choices")) {
                    productChoices.setAllow_multiple_choices(jsonChoicesInfoObject.getString("allow_multiple_choices"));
                }

                if (jsonChoicesInfoObject.has("force_minimum")) {
                    productChoices.setForce_minimum(jsonChoicesInfoObject.getString("force_minimum"));
                }

                if (jsonChoicesInfoObject.has("force_maximum")) {
                    productChoices.setForce_maximum(jsonChoicesInfoObject.getString("force_maximum"));
                }

                if (jsonChoicesInfoObject.has("no_limit")) {
                    productChoices.setNo_limit(jsonChoicesInfoObject.getString("no_limit"));
                }
                 // Unlike the info flags, choices_order and sync_id are required: a missing one
                 // throws and ends the whole parse.
                 productChoices.setChoices_order(choiceObject.getString("choices_order"));
                 productChoices.setSync_id(choiceObject.getString("sync_id"));
                // Each add-on needs sync_id, name, price and pre_select. Only image is optional.
                JSONArray addonsArray2 = choiceObject.getJSONArray("choices_addons");
                for (int j = 0; j < addonsArray2.length(); j++) {
                    JSONObject addOnsListObject = addonsArray2.getJSONObject(j);
                    AddOnsData addOnsData = new AddOnsData();
                    addOnsData.setSync_id(addOnsListObject.getString("sync_id"));
                    addOnsData.setName(addOnsListObject.getString("name").replaceAll("\\\\",""));
                    addOnsData.setPrice(addOnsListObject.getString("price"));
                    addOnsData.setPre_select(addOnsListObject.getString("pre_select"));
                    if (addOnsListObject.has("image")) {
                        addOnsData.setImage(addOnsListObject.getString("image"));
                    }
                    // A fresh list is assigned before chains is read, so each add-on gets its own
                    // list even when chains is not an array.
                    addOnsData.chainsStringArray = new ArrayList<>();
                    // get throws when chains is absent, so the key is required. A JSON array is
                    // copied item by item into chainsStringArray. Any other value is stored as
                    // text through setChains and leaves that list empty.
                    if (addOnsListObject.get("chains") instanceof JSONArray) {
                        JSONArray chainsArray = addOnsListObject.getJSONArray("chains");
                        for (int l = 0; l < chainsArray.length(); l++) {
                            addOnsData.chainsStringArray.add(chainsArray.getString(l));
                        }
                    }else {
                        addOnsData.setChains(addOnsListObject.getString("chains"));
                    }
                    productChoices.getAddOnsListArrayList().add(addOnsData);
                }
                menusClass.getProductChoicesArrayList().add(productChoices);
            }
            // Categories and products from every menu go into these two flat lists. Products
            // record their menu key through setMenu_id, but categories do not.
            ArrayList<CategoryData> categoryDataArrayList = new ArrayList<>();
            ArrayList<ProductData> productDataArrayList = new ArrayList<>();

            // Formatting now with hh:mm aa and parsing it back keeps only hour, minute and AM/PM,
            // on the 1970-01-01 base date that the parsed timing strings also get. The
            // before/after tests below therefore compare time of day only. For example, 2:30 PM
            // becomes 02:30 PM, which parses to 14:30 on that base date; seconds are dropped, so
            // any moment within that minute equals a 2:30 PM boundary.
            DateFormat formatter = new SimpleDateFormat("hh:mm aa");
            Date currentTime = new Date();
            String dateString = formatter.format(currentTime);
            // If parsing the formatter's own output fails, the full current date and time is kept
            // instead.
            Date currentTimeOfDay = currentTime;
            try {
                currentTimeOfDay = formatter.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Each key of the menus object is one menu. Its value must be an object holding
            // categories and products arrays, and the key becomes the menu id of that menu's
            // products.
            Iterator<String> keysMenusObject = menusObject.keys();
            while(keysMenusObject.hasNext()) {
                String key = keysMenusObject.next();
                JSONObject valueMenuObject = menusObject.getJSONObject(key); // get the value of that key
                JSONArray categoryArray = valueMenuObject.getJSONArray("categories");
                for (int j = 0; j < categoryArray.length(); j++) {
                    JSONObject categoryObject = categoryArray.getJSONObject(j);
                    CategoryData categoryData = new CategoryData();
                    categoryData.setCategory_name(categoryObject.getString("category_name"));
                    // This second call overwrites the name set just above with the backslash-free
                    // version.
                    categoryData.setCategory_name(categoryObject.getString("category_name").replaceAll("\\\\",""));
                    JSONObject categoryInfoObject = categoryObject.getJSONObject("info");
                    CategoryInfo categoryInfo = new CategoryInfo();
                    // Every category info field read here is required, including discountable,
                    // which is optional in the product pass.
                    categoryInfo.setPos_status(categoryInfoObject.getString("pos_status"));
                    categoryInfo.setFile_name(categoryInfoObject.getString("file_name"));
                    categoryInfo.setPos_color(categoryInfoObject.getString("pos_color"));
                    categoryInfo.setStatus(categoryInfoObject.getString("status"));
                    categoryInfo.setDiscountable(categoryInfoObject.getString("discountable"));
                    categoryInfo.setTaxable(categoryInfoObject.getString("taxable"));
                    categoryData.setCategoryInfo(categoryInfo);
                    // choices_addons is required on every category. On products it is checked with
                    // has before reading.
                    JSONArray choicesAddonsArray = categoryObject.getJSONArray("choices_addons");
                    for (int k = 0; k < choicesAddonsArray.length(); k++) {
                        JSONObject addonObject = choicesAddonsArray.getJSONObject(k);
                        ChoicesAddons choicesAddons = new ChoicesAddons();
                        choicesAddons.setKey(addonObject.getString("key"));
                        choicesAddons.setValue(addonObject.getString("value"));
                        choicesAddons.setChoices_location_set(addonObject.getString("choices_location_set"));
                        categoryData.getChoicesAddonsArrayList().add(choicesAddons);
                    }
                    // timings may be an object mapping timing sync ids to status strings. Any
                    // other value, such as an array, leaves timingDataArrayList empty. get still
                    // throws when the key is missing entirely.
                    if ((categoryObject.get("timings") instanceof JSONObject)) {
                        JSONObject timingObject = categoryObject.getJSONObject("timings");
                        Iterator<String> keys = timingObject.keys();
                        while (keys.hasNext()) {
                            TimingData timingData = new TimingData();
                            String catSyncId = keys.next();
                            // This looks the value up again through categoryObject, which is the
                            // same object as timingObject, and reads it as a String.
                            String catTimingString = (String) categoryObject.getJSONObject("timings").get(catSyncId);
                            timingData.setTiming_id(catSyncId);
                            timingData.setTiming_status(catTimingString);
                            categoryData.timingDataArrayList.add(timingData);
                        }
                    }
                    categoryData.setSync_id(categoryObject.getString("sync_id"));
                    // The category's sync id is stored twice, as the sync id and as the category
                    // id.
                    categoryData.setCategory_id(categoryObject.getString("sync_id"));
                    categoryData.setSort_order(categoryObject.getString("sort_order"));
                    // Attaches every global choice group whose sync id equals a key in this
                    // category's choices_addons. The outer loop runs over the global list, so
                    // attached groups follow the addons order, and a key listed twice attaches the
                    // same group twice. The attached groups are the same objects held in
                    // menusClass, not copies.
                    for (ProductChoices productChoices : menusClass.productChoicesArrayList) {
                        for (ChoicesAddons choicesAddons : categoryData.choicesAddonsArrayList) {
                            if (productChoices.sync_id.equals(choicesAddons.key)) {
                                categoryData.getProductChoicesArrayList().add(productChoices);
                            }
                        }
                    }
                    // Availability is evaluated here, but every category is listed regardless
                    boolean cat_found = false;
                    // For each global timing this category references, the flag turns true when
                    // the current time is at or after time_from and not after time_to. Example:
                    // with 11:00 AM to 03:00 PM, at 02:30 PM the start test sets true and the end
                    // test keeps it; at 03:10 PM the end test resets it to false. A later matching
                    // timing overwrites an earlier result. A timing whose strings fail to parse is
                    // skipped.
                    for (Timings timings : menusClass.timingsArrayList) {
                        Date catStartTime;
                        Date catEndTime;
                        try {
                            catStartTime = formatter.parse(timings.timingInfo.getTime_from());
                            catEndTime = formatter.parse(timings.timingInfo.getTime_to());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }
                        for(TimingData timingData : categoryData.timingDataArrayList) {
                            if (timings.sync_id.equals(timingData.timing_id)) {
                                if (currentTimeOfDay.before(catStartTime)) {
                                    cat_found = false;
                                } else if (currentTimeOfDay.after(catStartTime) || currentTimeOfDay.equals(catStartTime)) {
                                    cat_found = true;
                                }
                                if (cat_found) {
                                    if (currentTimeOfDay.before(catEndTime)) {
                                        cat_found = true;
                                    }
                                    if (currentTimeOfDay.after(catEndTime)) {
                                        cat_found = false;
                                    }
                                    if (currentTimeOfDay.equals(catEndTime)) {
                                        cat_found = true;
                                        // This break leaves only the inner loop over the
                                        // category's timing entries; the remaining global timings
                                        // are still checked.
                                        break;
                                    }

                                }

                            }
                        }
                    }
                    // Added after the timing pass whatever the flag ended as.
                    categoryDataArrayList.add(categoryData);
                }
                // Every menu must carry a products array, even an empty one, or the parse stops
                // here.
                JSONArray productsArray = valueMenuObject.getJSONArray("products");
                for (int k = 0; k < productsArray.length(); k++) {
                    JSONObject productObject = productsArray.getJSONObject(k);
                    ProductData productData = new ProductData();
                    productData.setMenu_id(key);
                    productData.setProduct_name(productObject.getString("product_name").replaceAll("\\\\",""));
                    productData.setCategoryID(productObject.getString("category_id"));
                    JSONObject productInfoObject = productObject.getJSONObject("info");
                    ProductInfo productInfo = new ProductInfo();
                    productInfo.setSize_flavour_type(productInfoObject.getString("size_flavour_type"));
                    // The top-level price always comes from info.sale_price, even for products
                    // with sizes, flavours or weights; those options get their own prices below.
                    productData.setProduct_price(productInfoObject.getString("sale_price"));
                    // Every product gets the same fixed currency unit, whatever the payload holds.
                    productData.setProduct_price_unit("Rs.");
                    productInfo.setPos_status(productInfoObject.getString("pos_status"));
                    productInfo.setFile_name(productInfoObject.getString("file_name"));
                    productInfo.setPos_color(productInfoObject.getString("pos_color"));
                    productInfo.setStatus(productInfoObject.getString("status"));
                    productInfo.setDescription(productInfoObject.getString("description").replaceAll("\\\\",""));
                    // Description and image are copied from info up to the product itself, so
                    // later code can read them without going through ProductInfo.
                    productData.setProduct_description(productInfo.getDescription());
                    productData.setProduct_image(productInfo.getFile_name());
                    // discountable is optional. When present but null it becomes an empty string;
                    // when absent the property is left untouched.
                    if (productInfoObject.has("discountable")) {
                        if (!productInfoObject.isNull("discountable")) {
                            productInfo.setDiscountable(productInfoObject.getString("discountable"));
                        }else {
                            productInfo.setDiscountable("");
                        }
                    }
                    productInfo.setTaxable(productInfoObject.getString("taxable"));
                    productInfo.setLocations_addons(productInfoObject.getString("locations_addons"));
                    if (productInfoObject.has("reward_points")) {
                        productInfo.setReward_points(productInfoObject.getString("reward_points"));
                    }

                    // Product flavours are optional, and so is each entry's flavour field. In the
                    // sizes_flavours nesting below, the flavour field is required.
                    if (productInfoObject.has("flavours")) {
                        JSONArray flavoursArray2 = productInfoObject.getJSONArray("flavours");
                        for (int l = 0; l < flavoursArray2.length(); l++) {
                            JSONObject jsonFlavourObject = flavoursArray2.getJSONObject(l);
                            Flavours flavours = new Flavours();
                            if (jsonFlavourObject.has("flavour")) {
                                flavours.setFlavour(jsonFlavourObject.getString("flavour"));
                            }

                            // A missing flavour_name becomes an empty string before the backslash
                            // strip, so no null reaches replaceAll.
                            flavours.setFlavour_name((jsonFlavourObject.has("flavour_name") ? jsonFlavourObject.getString("flavour_name") : "").replaceAll("\\\\",""));
                            flavours.setSale_price(jsonFlavourObject.getString("sale_price"));
                            productInfo.getFlavoursArrayList().add(flavours);
                        }
                    }
                    if ((productInfoObject.has("sizes"))) {
                        JSONArray sizesArray2 = productInfoObject.getJSONArray("sizes");
                        for (int l = 0; l < sizesArray2.length(); l++) {
                            JSONObject jsonSizeObject = sizesArray2.getJSONObject(l);
                            Sizes sizes = new Sizes();
                            // Each product size must have size and sale_price, while size_name is
                            // optional. The size field later links it to a global size.
                            sizes.setSize(jsonSizeObject.getString("size"));
                            sizes.setSize_name((jsonSizeObject.has("size_name") ? jsonSizeObject.getString("size_name") : "").replaceAll("\\\\",""));
                            sizes.setSale_price(jsonSizeObject.getString("sale_price"));
                            productInfo.getSizesArrayList().add(sizes);
                        }
                    }
                    // Each weight entry needs weight_name, weight_type and sale_price. Only the
                    // type 4 branch uses them.
                    if ((productInfoObject.has("weight"))) {
                        JSONArray weightArray = productInfoObject.getJSONArray("weight");
                        for (int l = 0; l < weightArray.length(); l++) {
                            JSONObject jsonWeightObject = weightArray.getJSONObject(l);
                            Weight weight = new Weight();
                            weight.setWeight_name(jsonWeightObject.getString("weight_name"));
                            weight.setWeight_type(jsonWeightObject.getString("weight_type"));
                            weight.setSale_price(jsonWeightObject.getString("sale_price"));
                            productInfo.getWeightArrayList().add(weight);
                        }
                    }
                    // Each sizes_flavours entry pairs a size id with its own optional list of
                    // flavours and their prices.
                    if ((productInfoObject.has("sizes_flavours"))) {
                        JSONArray sizesFlavourArray = productInfoObject.getJSONArray("sizes_flavours");
                        for (int l = 0; l < sizesFlavourArray.length(); l++) {
                            JSONObject jsonSizeFlavourObject = sizesFlavourArray.getJSONObject(l);
                            SizesAndFlavor sizesAndFlavor = new SizesAndFlavor();
                            sizesAndFlavor.setSize(jsonSizeFlavourObject.getString("size"));
                            sizesAndFlavor.setSize_name((jsonSizeFlavourObject.has("size_name") ? jsonSizeFlavourObject.getString("size_name") : "").replaceAll("\\\\",""));
                            if (jsonSizeFlavourObject.has("flavours")) {
                                JSONArray flavoursArray2 = jsonSizeFlavourObject.getJSONArray("flavours");
                                for (int m = 0; m < flavoursArray2.length(); m++) {
                                    JSONObject jsonFlavourObject = flavoursArray2.getJSONObject(m);
                                    Flavours flavours = new Flavours();
                                    flavours.setFlavour(jsonFlavourObject.getString("flavour"));
                                    flavours.setFlavour_name((jsonFlavourObject.has("flavour_name") ? jsonFlavourObject.getString("flavour_name") : "").replaceAll("\\\\",""));
                                    flavours.setSale_price(jsonFlavourObject.getString("sale_price"));
                                    sizesAndFlavor.getFlavoursArrayList().add(flavours);
                                }
                            }
                            productInfo.getSizesAndFlavorArrayList().add(sizesAndFlavor);

                        }
                    }
                    // Stored before the size/flavour dispatch, which reads it back through
                    // getProductInfo. That getter and the local productInfo refer to the same
                    // object.
                    productData.setProductInfo(productInfo);
                    if ((productObject.has("choices_addons"))) {
                        JSONArray choicesAddonsArray = productObject.getJSONArray("choices_addons");
                        for (int l = 0; l < choicesAddonsArray.length(); l++) {
                            JSONObject jsonChoicesAddonObject = choicesAddonsArray.getJSONObject(l);
                            ChoicesAddons choicesAddons = new ChoicesAddons();
                            choicesAddons.setKey(jsonChoicesAddonObject.getString("key"));
                            choicesAddons.setValue(jsonChoicesAddonObject.getString("value"));
                            choicesAddons.setChoices_location_set(jsonChoicesAddonObject.getString("choices_location_set"));
                            productData.getChoicesAddonsArrayList().add(choicesAddons);
                        }
                    }
                    // Product timings follow the category rules: an object maps timing ids to
                    // statuses, other values add none, and a missing key throws.
                    if ((productObject.get("timings") instanceof JSONObject)) {
                        JSONObject timingObject = productObject.getJSONObject("timings");
                        Iterator<String> keys = timingObject.keys();
                        while (keys.hasNext()) {
                            TimingData timingData = new TimingData();
                            String catSyncId = keys.next();
                            String catTimingString = (String) productObject.getJSONObject("timings").get(catSyncId);
                            // Writes each product timing status to the log at error level, under
                            // the tag TIMINg STRING.
                            Log.e("TIMINg STRING", catTimingString);
                            timingData.setTiming_id(catSyncId);
                            timingData.setTiming_status(catTimingString);
                            productData.timingDataArrayList.add(timingData);
                        }
                    }
                    productData.setSync_id(productObject.getString("sync_id"));
                    productData.setSort_order(productObject.getString("sort_order"));

                    // size_flavour_type selects how options are built: 1 builds sizes, 2 flavours,
                    // 3 sizes that each carry flavours, 4 a weight. Any other value builds none of
                    // them. The value is always present, because size_flavour_type is a required
                    // key above.
                    if (productData.getProductInfo().getSize_flavour_type().equals("1")) {
                        // Each global size whose sync id equals a product size's size field yields
                        // one SizeData, with the global name and the product's own price. Example:
                        // global size S1 named Large and product size {size S1, sale_price 900}
                        // give SizeData S1, Large, 900. Product sizes with no global match are
                        // dropped, and output order follows the global list.
                        for (Sizes sizes : menusClass.sizesArrayList) {
                            for (Sizes sizes1 : productData.getProductInfo().getSizesArrayList()) {
                                if (sizes.sync_id.equals(sizes1.size)) {
                                    SizeData sizeData = new SizeData();
                                    sizeData.setSize_id(sizes.getSync_id());
                                    sizeData.setSize_name(sizes.getSize_name());
                                    sizeData.setSize_price(sizes1.getSale_price());
                                    productData.sizeDataArrayList.add(sizeData);
                                }
                            }
                        }
                    }else                     if (productData.getProductInfo().getSize_flavour_type().equals("2")) {
                        // Works like the size branch. Global flavour names are paired with product
                        // flavour prices, matched on the product flavour's flavour field, and
                        // unmatched product flavours are dropped.
                        for (Flavours flavours : menusClass.flavoursArrayList) {
                            for (Flavours flavours1 : productData.getProductInfo().getFlavoursArrayList()) {
                                if (flavours.sync_id.equals(flavours1.flavour)) {
                                    FlavorData flavorData = new FlavorData();
                                    flavorData.setFlavor_id(flavours.getSync_id());
                                    flavorData.setFlavor_name(flavours.getFlavour_name());
                                    flavorData.setFlavor_price(flavours1.getSale_price());
                                    productData.flavorDataArrayList.add(flavorData);
                                }
                            }
                        }
                    }else   if (productData.getProductInfo().getSize_flavour_type().equals("3")) {
                        // Assigns a new list, discarding whatever sizeDataArrayList held. Each
                        // global size found in sizes_flavours then becomes a SizeData priced 0,
                        // and its nested flavours carry the actual prices.
                        productData.sizeDataArrayList = new ArrayList<SizeData>();
                        for (Sizes sizes : menusClass.getSizesArrayList()) {
                            for (SizesAndFlavor sizesAndFlavorList : productData.getProductInfo().getSizesAndFlavorArrayList()) {
                                if (sizesAndFlavorList.getSize().equals(sizes.getSync_id())) {
                                    SizeData sizeData = new SizeData();
                                    sizeData.setSize_id(sizes.getSync_id());
                                    sizeData.setSize_name(sizes.getSize_name());
                                    sizeData.setSize_price("0");
                                    sizeData.flavorDataArrayList = new ArrayList<>();
                                    if (sizesAndFlavorList.flavoursArrayList.size() > 0) {
                                        for (Flavours flavours : menusClass.flavoursArrayList) {
                                            for (Flavours flavours1 : sizesAndFlavorList.flavoursArrayList) {
                                                if (flavours.sync_id.equals(flavours1.flavour)) {
                                                    FlavorData flavorData = new FlavorData();
                                                    flavorData.setFlavor_id(flavours.getSync_id());
                                                    flavorData.setFlavor_name(flavours.getFlavour_name());
                                                    flavorData.setFlavor_price(flavours1.getSale_price());
                                                    sizeData.flavorDataArrayList.add(flavorData);
                                                    productData.setFlavor_available("YES");
                                                    // Each matched flavour goes both into its size and
                                                    // into the product-wide list, so a flavour offered
                                                    // under two sizes appears twice in the product-wide
                                                    // list.
                                                    productData.flavorDataArrayList.add(flavorData);
                                                }
                                            }
                                        }

                                    }
                                    productData.sizeDataArrayList.add(sizeData);
                                }
                            }
                        }
                    }else if (productData.getProductInfo().getSize_flavour_type().equals("4")) {
                        // Each weight entry overwrites the unit, price, quantity and availability,
                        // so the last entry in the array decides them. Types 1, 3, 5 and 7 map to
                        // KG, LBS, Liter and Piece; any other type keeps the unit from an earlier
                        // entry. Example: type 1 at 500 followed by type 7 at 50 leaves Piece and
                        // 50.
                        if(productData.getProductInfo().weightArrayList.size() > 0) {
                            for (Weight weightList : productInfo.weightArrayList) {
                                if(weightList.getWeight_type().equals("1")) {
                                    productData.setWeight_property("KG");

                                }else if(weightList.getWeight_type().equals("3")) {
                                    productData.setWeight_property("LBS");

                                }else if(weightList.getWeight_type().equals("5")) {
                                    productData.setWeight_property("Liter");

                                }else if(weightList.getWeight_type().equals("7")) {
                                    productData.setWeight_property("Piece");

                                }
                                productData.setWeight_price(weightList.getSale_price());
                                productData.setWeight_quantity("1");
                                productData.setWeight_available("YES");

                            }
                        }
                    }
                    // Attaches choice groups to the product by the same sync-id match used for
                    // categories. Since choices_addons is optional on products, this may attach
                    // nothing.
                    for (ProductChoices productChoices : menusClass.productChoicesArrayList) {
                        for (ChoicesAddons choicesAddons : productData.choicesAddonsArrayList) {
                            if (productChoices.getSync_id().equals(choicesAddons.getKey())) {
                                productData.getProductChoicesArrayList().add(productChoices);
                            }
                        }
                    }

                    // The availability flags are only ever set to YES here. An empty list leaves
                    // the flag as ProductData already held it.
                    if(productData.sizeDataArrayList.size() > 0) {
                        productData.setSize_available("YES");
                    }

                    if(productData.flavorDataArrayList.size() > 0) {
                        productData.setFlavor_available("YES");
                    }

                    if(productData.productChoicesArrayList.size() > 0) {
                        productData.setAddOns_available("YES");
                    }
                    // An empty sale_price is replaced with 0. The quantity is never read from
                    // JSON, so the empty-quantity check works on ProductData's own starting value
                    // and replaces empty with 1.
                    if (productData.getProduct_price().isEmpty()) {
                        productData.setProduct_price("0");
                    }

                    if (productData.getProduct_quantity().isEmpty()) {
                        productData.setProduct_quantity("1");
                    }
                    // Products with an empty description get type 0 and all others type 1, so the
                    // type reflects only whether description text exists.
                    if (productData.getProduct_description().isEmpty()) {
                       productData.setType(0);
                    }else
                    {
                       productData.setType(1);
                    }

                    productDataArrayList.add(productData);

                }
            }


            // status and text are read last, so any earlier JSONException leaves them unset on the
            // returned object.
            menusClass.setStatus(jsonObject.getString("status"));
            menusClass.setText(jsonObject.getString("text"));
            menusClass.setCategoryDataArrayList(categoryDataArrayList);
            menusClass.setProductDataArrayList(productDataArrayList);
        } catch (JSONException e) {
            // The exception is printed and swallowed, so callers always get a Menus object back
            // and must inspect its contents to detect a failed parse.
            e.printStackTrace();
        }
        return menusClass;
    }

    /**
     * Requests the Firebase Messaging registration token and returns immediately. push_token is
     * written later, on the completion callback, and only when the task succeeded. A failed task
     * leaves it unchanged, so a caller reading push_token right after this call can still see the
     * old value.
     */
    public static void generateToken() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful() || !task.isComplete()) {

                            return;
                        } else {
                            GlobalClass.push_token = task.getResult().toString();
                            return;
                        }
                    }
                });

    }
    /**
     * Returns the great-circle distance from the stored latitude and longitude to the given point,
     * using the spherical law of cosines. Inputs are in degrees.
     */
    public static double checkDeliveryAreaRadius(String unit, double lat, double longi) {

        // Identical coordinates return 0 straight away, without any trigonometry.
        if (latitude == lat && longitude == longi) {
            return 0;
        }
        else {
            double dist;
            double radLat1 = (latitude * Math.PI)/180;
            double radLat2 = (lat * Math.PI)/180;
            double radTheta = (longitude - longi) * Math.PI / 180;
            dist = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radTheta);
            // Rounding can leave the cosine slightly above 1, where acos returns NaN. Clamping to
            // 1 makes nearly identical points come out as 0 instead.
            if (dist > 1) {
                dist = 1;
            }
            // acos gives the central angle in radians. In degrees times 60 that angle is nautical
            // miles, one per arc minute, and the 1.1515 factor turns it into statute miles.
            // Example: one degree of arc gives 60 × 1.1515 = 69.09 miles.
            dist = Math.acos(dist);
            dist = dist * 180 / Math.PI;
            dist = dist * 60 * 1.1515;
            // K converts miles to kilometres, so one degree gives about 111.19 km, and N converts
            // to nautical miles. Any other unit string returns miles. unit must not be null.
            if (unit.equals("K")) {
                dist = dist * 1.609344;
            } else if (unit.equals("N")) {
                dist = dist * 0.8684;
            }
            return dist;
        }
    }

    /**
     * Even-odd point-in-polygon test. Vertices are taken in list order as a closed ring, and j
     * starts at the last vertex so the closing edge is tested first. An empty list returns false.
     * Coordinates are narrowed to float, whose spacing near 74 degrees is about 7.6e-6 degrees, so
     * a point within roughly a metre of an edge may fall on either side.
     */
    public static boolean checkLatLong(ArrayList<LatLongData> locationDataArrayList, double doubleLatitude, double doubleLongitude) {
        boolean value = false;
        float lng_point = (float) doubleLongitude;
        float lat_point = (float) doubleLatitude;

        int i;
        int j = locationDataArrayList.size() - 1;
        // Ray casting: toggle for every polygon edge the point's ray crosses
        for (i = 0; i < locationDataArrayList.size(); i++) {
            float lat_new = (float) locationDataArrayList.get(i).getLat();
            float lng_new = (float) locationDataArrayList.get(i).getLng();
            float lat_old = (float) locationDataArrayList.get(j).getLat();
            float lng_old = (float) locationDataArrayList.get(j).getLng();

            // The first test keeps only edges whose ends lie on opposite sides of the point's
            // longitude, so lng_old never equals lng_new when the division runs. The second counts
            // a crossing when the point's latitude is below the edge's latitude at that longitude.
            // Example: for the square (0,0),(0,2),(2,2),(2,0) as lat,lng and the point (1,1), only
            // the edge from (2,2) to (2,0) passes both tests, giving one crossing, so the point is
            // inside.
            if ((lng_new > lng_point) != (lng_old > lng_point) && lat_point < (lat_old - lat_new) * (lng_point - lng_new) / (lng_old - lng_new) + lat_new) {
                value = !value;
            }
            // j trails i, so each pass tests the edge from the previous vertex to the current one.
            j = i;
        }
        return value;
    }



    /**
     * Takes the ConnectivityManager from the application context that BaseClass.getContext
     * provides. No active network gives null and so false, and a network that is still connecting
     * counts as connected.
     */
    public static boolean isInternetConnected() {
        ConnectivityManager connectivity =
                (ConnectivityManager) BaseClass.getContext().getApplicationContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds a new list of order-type entries from the settings and stores it in the static field
     * before returning it. The checks are exact and case-sensitive: delivery, take-away and
     * dine-in need Yes, while the My Orders switch needs lowercase yes. The settings values must
     * be non-null, because equals is called on them.
     */
    public static ArrayList<OrderType> getOrderTypeArrayList(AppSettings appSettings) {
        orderTypeArrayList = new ArrayList<>();

        if (appSettings.getOrderTypeSettings().getDelivery().equals("Yes")) {
            OrderType orderType = new OrderType();
            orderType.setOrdertype("Home Delivery");
            orderType.setOrdertypedetail("Delivered to given address");
            orderType.setOrdertypeimage(R.drawable.homedelivery);
            orderType.setType("homeDelivery");
            orderTypeArrayList.add(orderType);
        }

        if (appSettings.getOrderTypeSettings().getTake_away().equals("Yes")) {
            OrderType orderType = new OrderType();
            orderType.setOrdertype("Take Away");
            orderType.setOrdertypedetail("Pick up order yourself");
            orderType.setOrdertypeimage(R.drawable.takeaway);
            orderType.setType("takeAway");
            orderTypeArrayList.add(orderType);
        }

        if (appSettings.getOrderTypeSettings().getDine_in().equals("Yes")) {
            OrderType orderType = new OrderType();
            orderType.setOrdertype("Dine In");
            orderType.setOrdertypedetail("Eat at Restuarant");
            orderType.setOrdertypeimage(R.drawable.dinein);
            orderType.setType("dineIn");
            orderTypeArrayList.add(orderType);
        }

        // User type 3 gets a Sign In entry instead of My Orders; every other type gets My Orders
        // only when the general setting allows it. Example: delivery Yes, take-away No, dine-in
        // Yes, user type 1 and display setting yes give Home Delivery, Dine In, My Orders.
        if (UserHelper.getCurrentUser().getType() == 3) {
            OrderType orderType = new OrderType();
            orderType.setOrdertype("Sign In");
            orderType.setOrdertypedetail("Sign in for a faster checkout experience");
            orderType.setOrdertypeimage(R.drawable.gobackicon);
            orderType.setType("sign_in");
            orderTypeArrayList.add(orderType);
        }else {
            if (appSettings.getGeneralSettings().getDisplay_my_orders_at_order_type_screen().equals("yes")) {
                OrderType orderType = new OrderType();
                orderType.setOrdertype("My Orders");
                orderType.setOrdertypedetail("View your orders");
                orderType.setOrdertypeimage(R.drawable.myorders);
                orderType.setType("myOrders");
                orderTypeArrayList.add(orderType);
            }
        }
        return orderTypeArrayList;
    }

    /**
     * Built once, on the first call, with two entries whose name, description and image are empty
     * strings. Later calls return the same list, so changes made by callers persist.
     */
    public static ArrayList<Advertisements> getAdvertisementsArrayList() {
        if (advertisementsArrayList == null) {
            advertisementsArrayList = new ArrayList<>();
            Advertisements advertisements = new Advertisements();
            advertisements.setName("");
            advertisements.setDescription("");
            advertisements.setImage("");
            advertisementsArrayList.add(advertisements);
            Advertisements advertisements1 = new Advertisements();
            advertisements1.setName("");
            advertisements1.setDescription("");
            advertisements1.setImage("");
            advertisementsArrayList.add(advertisements1);
        }
        return advertisementsArrayList;
    }

    /**
     * Only guarantees a non-null list; nothing here adds entries to it.
     */
    public static ArrayList<DashboardAdvertisements> getDashboardAdvertisementsArrayList() {
        if (dashboardAdvertisementsArrayList == null) {
            dashboardAdvertisementsArrayList = new ArrayList<>();

        }
        return dashboardAdvertisementsArrayList;
    }

    /**
     * Built on the first call with two fixed branches, whose coordinates are held as strings, each
     * with its own list of timing details. Later calls return the same cached list, and nothing
     * here refreshes it.
     */
    public static ArrayList<BranchData> getBranchDataArrayList() {
        if (branchDataArrayList == null) {
            branchDataArrayList = new ArrayList<>();
            BranchData branchData = new BranchData();
            branchData.setBranch_id("1");
            branchData.setBranch_name("Gulberg");
            branchData.setLatitude("31.5102");
            branchData.setLongitude("74.3441");
            branchData.setBranch_address("ddwsdsdsdsd dgdggd dhgdgdg hdh shsjjs");
            branchData.setBranch_phone("555-0100");
            branchData.timingDetailArrayList = new ArrayList<>();
            TimingDetail timingDetail = new TimingDetail();
            timingDetail.setBranch_id("1");
            timingDetail.setBranch_timing_days("Wed to Fri");
            timingDetail.setOpening_time("10");
            timingDetail.setClosing_time("12");
            branchData.timingDetailArrayList.add(timingDetail);
            branchDataArrayList.add(branchData);

            BranchData branchData1 = new BranchData();
            branchData1.setBranch_id("2");
            branchData1.setBranch_name("Defence Phase 6");
            branchData1.setLatitude("31.4715");
            branchData1.setLongitude("74.4584");
            branchData1.setBranch_address("ddwsdsdsdsd dgdggd dhgdgdg hdh shsjjs");
            branchData1.setBranch_phone("555-0199");
            branchData1.timingDetailArrayList = new ArrayList<>();
            TimingDetail timingDetail1 = new TimingDetail();
            timingDetail1.setBranch_id("2");
            timingDetail1.setBranch_timing_days("Wed to Fri");
            timingDetail1.setOpening_time("10");
            timingDetail1.setClosing_time("12");
            branchData1.timingDetailArrayList.add(timingDetail1);
            TimingDetail timingDetail2= new TimingDetail();
            timingDetail2.setBranch_id("3");
            timingDetail2.setBranch_timing_days("Wed to Fri");
            timingDetail2.setOpening_time("10");
            timingDetail2.setClosing_time("12");
            branchData1.timingDetailArrayList.add(timingDetail2);

            branchDataArrayList.add(branchData1);
        }
        return branchDataArrayList;
    }

    /**
     * Built once with four tabs: type 1 for the content and link entries, type 2 for the entry
     * holding social media links, and type 3 for the FAQ entry. Only the type 2 entry gets a
     * social media list, and only it has no show-more image.
     */
    public static ArrayList<MoreData> getMoreDataArrayList() {
        if (moreDataArrayList == null) {
            moreDataArrayList = new ArrayList<>();
            MoreData moreData = new MoreData();
            moreData.setTab_name("Content");
            moreData.setTab_id("1");
            moreData.setTab_type("1");
            moreData.setContent_tab("asdffhgjhjkkdvdgfveytrgrfvh6tygrtffghfreijgerbgisfdbvbsivsjvusa");
            moreData.setShow_more_image(R.drawable.show_more_info);
            moreDataArrayList.add(moreData);

            MoreData moreData1 = new MoreData();
            moreData1.setTab_name("Link");
            moreData1.setTab_id("2");
            moreData1.setTab_type("1");
            moreData1.setUrl_tab("https://google.com");
            moreData1.setShow_more_image(R.drawable.show_more_info);
            moreDataArrayList.add(moreData1);
            MoreData moreData2 = new MoreData();
            moreData2.setTab_name("Follow Us On:");
            moreData2.setTab_id("3");
            moreData2.setTab_type("2");
            moreData2.socialMediaListArrayList = new ArrayList<>();
            SocialMediaList socialMediaList = new SocialMediaList();
            socialMediaList.setSocial_media_type("facebook");
            socialMediaList.setSocial_media_url("https://www.facebook.com/examplepage/");
            socialMediaList.setSocial_media_image(R.drawable.fb_icon);
            moreData2.socialMediaListArrayList.add(socialMediaList);
            SocialMediaList socialMediaList1 = new SocialMediaList();
            socialMediaList1.setSocial_media_type("instagram");
            socialMediaList1.setSocial_media_url("https://www.instagram.com");
            socialMediaList1.setSocial_media_image(R.drawable.instagram);
            moreData2.socialMediaListArrayList.add(socialMediaList1);
            SocialMediaList socialMediaList2 = new SocialMediaList();
            socialMediaList2.setSocial_media_type("youtube");
            socialMediaList2.setSocial_media_url("https://www.youtube.com");
            socialMediaList2.setSocial_media_image(R.drawable.youtube);
            moreData2.socialMediaListArrayList.add(socialMediaList2);
            SocialMediaList socialMediaList3 = new SocialMediaList();
            socialMediaList3.setSocial_media_type("twitter");
            socialMediaList3.setSocial_media_url("https://www.twitter.com");
            socialMediaList3.setSocial_media_image(R.drawable.twitter);
            moreData2.socialMediaListArrayList.add(socialMediaList3);
            moreDataArrayList.add(moreData2);

            MoreData moreData3 = new MoreData();
            moreData3.setTab_name("FAQ's");
            moreData3.setTab_id("2");
            moreData3.setTab_type("3");
            moreData3.setShow_more_image(R.drawable.show_more_info);
            moreDataArrayList.add(moreData3);
        }
        return moreDataArrayList;
    }

    /**
     * Cached by getAddNoteDataArrayList. Assigning null makes the next call rebuild the list from
     * the current user and branch.
     */
    public static ArrayList<OtherDetailsData> otherDetailsDataArrayList;
    /**
     * On the first call it builds a coupon entry, plus a reward point entry when the current
     * user's reward data is Active and lists the selected branch's sync id. The result is cached,
     * so a later change of branch or reward status does not alter it until the field is reset to
     * null.
     */
    public static ArrayList<OtherDetailsData> getAddNoteDataArrayList() {
            if (otherDetailsDataArrayList == null) {
                otherDetailsDataArrayList = new ArrayList<>();
                OtherDetailsData othersData = new OtherDetailsData();
                othersData.setName("Add Coupon");
                othersData.setType("coupon");
                otherDetailsDataArrayList.add(othersData);
                RewardPointData rewardPointData = UserHelper.getCurrentUser().getRewardPointData();
                if (rewardPointData.getStatus().equals("Active")) {
                    for (String locID : rewardPointData.getLocationBasedList()) {
                        if (locID.equals(GlobalClass.branchData.getSync_id())) {
                            OtherDetailsData othersData1 = new OtherDetailsData();
                            othersData1.setName("Add Reward Point");
                            othersData1.setType("reward_point");
                            otherDetailsDataArrayList.add(othersData1);
                            // Stopping at the first match adds at most one reward entry, even if
                            // the branch id appears more than once.
                            break;
                        }
                    }
                }
        }

        return otherDetailsDataArrayList;
    }

    /**
     * Created once, holding a single address entry labelled Home.
     */
    public static ArrayList<MyAddressArray> getMyAddressArrayArrayList() {
        if (myAddressArrayArrayList == null) {
            myAddressArrayArrayList = new ArrayList<>();
            MyAddressArray myAddressArray = new MyAddressArray();
            myAddressArray.setAddress_label("Home");
            myAddressArray.setAddress_description
                    ("Lorem ipsum dolor sit amet,consectetur adipiscing elit. Elem\nentum cursusLorem ipsum dolorsit amet,con zzzzzzzzzzzzzzzzzzzzzzzzyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyysssssssssssssssssssuuuuuuuuuuuuuuuuuuuuuuuuuuuuuhdxxxxxn");
            myAddressArrayArrayList.add(myAddressArray);
        }

        return myAddressArrayArrayList;
    }

    /**
     * Created once with two FAQ entries, each given its own list of two strings.
     */
    public static ArrayList<FAQArray> getFaqArrayArrayList() {
        if (faqArrayArrayList == null) {
            faqArrayArrayList = new ArrayList<>();

            FAQArray faqArray = new FAQArray();
            faqArray.setDescription("Tap to see more1");
            faqArray.setId("1");
            faqArray.setType("faqs");
            faqArray.stringArrayList = new ArrayList<>();
            faqArray.stringArrayList.add("ahgsgadusbxusbxyusbduycbesc");
            faqArray.stringArrayList.add("wfgrfjdwiojfoidwjfcoemdcp,mqpoad,qemdpoqm,dpoqkdopqwkdo[pqw");
            faqArrayArrayList.add(faqArray);

            FAQArray faqArray1 = new FAQArray();
            faqArray1.setDescription("Tap to see more2");
            faqArray1.setId("2");
            faqArray1.setType("faqs");
            faqArray1.stringArrayList = new ArrayList<>();
            faqArray1.stringArrayList.add("zxcvbnmklhggf");
            faqArray1.stringArrayList.add("qwertyuyuiiopp");
            faqArrayArrayList.add(faqArray1);

        }
        return faqArrayArrayList;
    }

    /**
     * Created once with two payment methods, whose types are cash_payment and visa_card_payment.
     */
    public static ArrayList<PaymentMethod> getPaymentMethodArrayList() {
        if (paymentMethodArrayList == null) {
            paymentMethodArrayList = new ArrayList<>();
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setPayment_id("1");
            paymentMethod.setPayment_name("Cash Payment");
            paymentMethod.setPayment_type("cash_payment");
            paymentMethodArrayList.add(paymentMethod);
            PaymentMethod paymentMethod1 =new PaymentMethod();
            paymentMethod1.setPayment_id("2");
            paymentMethod1.setPayment_name("Visa Card Payment");
            paymentMethod1.setPayment_type("visa_card_payment");
            paymentMethodArrayList.add(paymentMethod1);

        }
        return paymentMethodArrayList;
    }

    /**
     * Created once with two status entries, Current Orders and Past Orders.
     */
    public static ArrayList<OrderStatusArray> getOrderStatusArrayArrayList() {
        if (orderStatusArrayArrayList == null) {
            orderStatusArrayArrayList = new ArrayList<>();
            OrderStatusArray orderStatusArray = new OrderStatusArray();
            orderStatusArray.setOrder_id("1");
            orderStatusArray.setStatus("Current Orders");
            orderStatusArrayArrayList.add(orderStatusArray);
            OrderStatusArray orderStatusArray1 = new OrderStatusArray();
            orderStatusArray1.setOrder_id("2");
            orderStatusArray1.setStatus("Past Orders");
            orderStatusArrayArrayList.add(orderStatusArray1);

        }
        return orderStatusArrayArrayList;
    }

    /**
     * Only guarantees a non-null empty list; this class never adds to it.
     */
    public static ArrayList<MyOrdersData> getMyOrdersDataArrayList() {
        if (myOrdersDataArrayList == null) {
            myOrdersDataArrayList = new ArrayList<>();
        }
        return myOrdersDataArrayList;
    }

    /**
     * Any LOCATION_MODE other than LOCATION_MODE_OFF counts as enabled. If the setting cannot be
     * found, the exception is printed and false is returned.
     */
    public static boolean isLocationEnabled(Context context) {
        try {
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (mode != Settings.Secure.LOCATION_MODE_OFF){
                return true;
            }else{
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the raw LOCATION_MODE value, or -1 when the setting cannot be found. -1 is distinct
     * from the platform's mode constants, which run from 0 to 3.
     */
    public static int getLocationMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
