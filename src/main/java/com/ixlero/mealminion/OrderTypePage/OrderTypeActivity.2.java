package com.ixlero.mealminion.OrderTypePage;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen where the user picks an order type. It implements the order-type, map, address and
 * order click callbacks, so this activity receives those events itself.
 */
public class OrderTypeActivity extends AppCompatActivity implements OrderClick, OnMapReadyCallback, AdressAdapter.AddressClick, com.ixlero.mealminion.Order.OrderClick {
    boolean isEmpty;

    /**
     * This starts empty and is replaced from the parsed app settings once the order-type response
     * arrives.
     */
    ArrayList<OrderType> orderTypeArrayList=new ArrayList<>();

    /**
     * This is reassigned to the parsed advertisements list, so its initial empty instance is only
     * a placeholder until then.
     */
    ArrayList<Advertisements> advertisementsArrayList=new ArrayList<>();

    /**
     * Loads the order-type screen data and the user's orders in two independent requests. Both are
     * enqueued at once, and their callbacks can run in either order. The first builds a
     * ParentOrderType from the response and publishes it in GlobalClass.parentOrderType. The
     * layout is built only after that. The second stores the parsed orders in
     * GlobalClass.ordersArrayView.
     */
    private void getOrderTypes() {
        // The same access token and current user are used in both requests.
        // UserHelper.getCurrentUser() must return a user here, or the request cannot be built.
        Call<JsonElement>call = ApiClient.getClient().orderType(GlobalClass.API_KEY,GlobalClass.SECRET_KEY,UserHelper.getAccessToken(),UserHelper.getCurrentUser().getSync_id(),"Android");
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // The body is re-serialized and parsed with org.json instead of using the Gson
                    // tree directly. If the response is not successful, body() is null and
                    // toString throws a NullPointerException. That is not a JSONException, so the
                    // catch below does not handle it.
                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    String status=jsonObject.getString("status");
                    String text=jsonObject.getString("text");

                    // A status of "1" with the text "no_user_found" means the session's user no
                    // longer exists, so the app logs out and parses nothing. Any other status
                    // skips everything silently, and the screen is not built.
                    if (status.equals("1"))
                    {
                        if (text.equals("no_user_found"))
                        {
                            logout();
                        }
                        else {
                            // Every required key is read with getX, so a missing key or the wrong
                            // type throws a JSONException. That stops the parse partway through,
                            // and GlobalClass.parentOrderType keeps its previous value, because it
                            // is assigned only at the end.
                            ParentOrderType parentOrderType=new ParentOrderType();

                            AvailabilityData availabilityData=new AvailabilityData();
                            // "availability" lists, per order type, the branch ids that currently
                            // offer it. The four arrays are copied as plain strings.
                            JSONObject availabilityObject=jsonObject.getJSONObject("availability");
                            JSONArray Delivery_branches=availabilityObject.getJSONArray("delivery_branches");
                            JSONArray take_away_branches=availabilityObject.getJSONArray("take_away_branches");
                            JSONArray dine_in_branches=availabilityObject.getJSONArray("dine_in_branches");
                            JSONArray reservation_branches=availabilityObject.getJSONArray("reservation_branches");

                            availabilityData.delivery_branches=new ArrayList<>();
                            for (int i=0;i<Delivery_branches.length();i++)
                            {
                                availabilityData.delivery_branches.add(Delivery_branches.getString(i));
                            }

                            availabilityData.take_away_branches=new ArrayList<>();
                            for (int i=0;i<take_away_branches.length();i++)
                            {
                                availabilityData.take_away_branches.add(take_away_branches.getString(i));
                            }

                            availabilityData.dine_in_branches=new ArrayList<>();
                            for (int i=0;i<dine_in_branches.length();i++)
                            {
                                availabilityData.dine_in_branches.add(dine_in_branches.getString(i));
                            }

                            availabilityData.reservation_branches=new ArrayList<>();
                            for (int i=0;i<reservation_branches.length();i++)
                            {
                                availabilityData.reservation_branches.add(reservation_branches.getString(i));
                            }

                            parentOrderType.setAvailabilityData(availabilityData);

                            CitiesData citiesData=new CitiesData();
                            // Each city entry must hold both "id" and "name". They are copied as
                            // strings, even if the server sends numbers.
                            JSONObject citiesObject=jsonObject.getJSONObject("cities");
                            JSONArray deliveryCitiesData=citiesObject.getJSONArray("delivery_cities");
                            JSONArray takeAwayCitiesData=citiesObject.getJSONArray("take_away_cities");
                            JSONArray dineCitiesData=citiesObject.getJSONArray("dine_in_cities");
                            JSONArray reservationCitiesData=citiesObject.getJSONArray("reservation_cities");

                            citiesData.delivery_cities=new ArrayList<>();
                            for (int i=0;i<deliveryCitiesData.length();i++)
                            {
                                JSONObject citiesDataObject=deliveryCitiesData.getJSONObject(i);
                                CityModel cityModel=new CityModel();
                                cityModel.setId(citiesDataObject.getString("id"));
                                cityModel.setName(citiesDataObject.getString("name"));
                                citiesData.getDelivery_cities().add(cityModel);
                            }

                            citiesData.take_away_cities=new ArrayList<>();
                            for (int i=0;i<takeAwayCitiesData.length();i++)
                            {
                                JSONObject citiesDataObject=takeAwayCitiesData.getJSONObject(i);
                                CityModel cityModel=new CityModel();
                                cityModel.setId(citiesDataObject.getString("id"));
                                cityModel.setName(citiesDataObject.getString("name"));
                                citiesData.getTake_away_cities().add(cityModel);
                            }

                            citiesData.dine_in_cities=new ArrayList<>();
                            for (int i=0;i<dineCitiesData.length();i++)
                            {
                                JSONObject citiesDataObject=dineCitiesData.getJSONObject(i);
                                CityModel cityModel=new CityModel();
                                cityModel.setId(citiesDataObject.getString("id"));
                                cityModel.setName(citiesDataObject.getString("name"));
                                citiesData.getDine_in_cities().add(cityModel);
                            }

                            citiesData.reservation_cities=new ArrayList<>();
                            for (int i=0;i<reservationCitiesData.length();i++)
                            {
                                JSONObject citiesDataObject=reservationCitiesData.getJSONObject(i);
                                CityModel cityModel=new CityModel();
                                cityModel.setId(citiesDataObject.getString("id"));
                                cityModel.setName(citiesDataObject.getString("name"));
                                citiesData.getReservation_cities().add(cityModel);
                            }

                            parentOrderType.setCitiesData(citiesData);

                            AppSettings appSettings=new AppSettings();
                            JSONObject appSettingsObject=jsonObject.getJSONObject("app_settings");
                            appSettings.setId(appSettingsObject.getString("id"));

                            GeneralSettings generalSettings=new GeneralSettings();
                            JSONObject general_settings = appSettingsObject.getJSONObject("general_settings");
                            // The advertisement fields are read from "title", "description" and
                            // "image". The server's "title" is stored as the name.
                            JSONArray advertisements_object = general_settings.getJSONArray("advertisements");

                            generalSettings.advertisementsArrayList = new ArrayList<>();
                            for (int i = 0; i < advertisements_object.length(); i++) {
                                JSONObject jsonObject1 = advertisements_object.getJSONObject(i);
                                Advertisements advertisements = new Advertisements();
                                advertisements.setName(jsonObject1.getString("title"));
                                advertisements.setDescription(jsonObject1.getString("description"));
                                advertisements.setImage(jsonObject1.getString("image"));
                                generalSettings.getAdvertisementsArrayList().add(advertisements);
                            }
                            // advertisement_time and display_my_orders_at_order_type_screen are
                            // kept as raw strings. Any number or flag meaning is interpreted where
                            // they are used.
                            generalSettings.setAdvertisement_time(general_settings.getString("advertisement_time"));
                            generalSettings.setDisplay_my_orders_at_order_type_screen(general_settings.getString("display_my_orders_at_order_type_screen"));

                            appSettings.setGeneralSettings(generalSettings);

                            OrderTypeSettings orderTypeSettings= new OrderTypeSettings();
                            // The four order-type flags are kept as strings.
                            // GlobalClass.getOrderTypeArrayList later derives the visible order
                            // types from these settings.
                            JSONObject order_type_settings=appSettingsObject.getJSONObject("order_type_settings");
                            orderTypeSettings.setDelivery(order_type_settings.getString("delivery"));
                            orderTypeSettings.setTake_away(order_type_settings.getString("take_away"));
                            orderTypeSettings.setDine_in(order_type_settings.getString("dine_in"));
                            orderTypeSettings.setReservation(order_type_settings.getString("reservation"));

                            appSettings.setOrderTypeSettings(orderTypeSettings);

                            // Only app_settings.delivery_branches is read from the response. All
                            // four branch lists in appSettings are filled from it.
                            JSONArray DeliveryBranches=appSettingsObject.getJSONArray("delivery_branches");

                            appSettings.DeliveryBranches=new ArrayList<>();
                            for (int i=0;i<DeliveryBranches.length();i++)
                            {
                                appSettings.DeliveryBranches.add(DeliveryBranches.getString(i));
                            }

                            appSettings.TakeAwayBranches=new ArrayList<>();
                            for (int i=0;i<DeliveryBranches.length();i++)
                            {
                                appSettings.TakeAwayBranches.add(DeliveryBranches.getString(i));
                            }

                            appSettings.DineInBranches=new ArrayList<>();
                            for (int i=0;i<DeliveryBranches.length();i++)
                            {
                                appSettings.DineInBranches.add(DeliveryBranches.getString(i));
                            }

                            appSettings.ReservationBranches=new ArrayList<>();
                            for (int i=0;i<DeliveryBranches.length();i++)
                            {
                                appSettings.ReservationBranches.add(DeliveryBranches.getString(i));
                            }

                            MenuSettings menuSettings=new MenuSettings();
                            JSONObject menuSettingsObject=appSettingsObject.getJSONObject("menu_settings");
                            // Each banner carries its own "locations" array of strings. A banner
                            // without that key throws and aborts the parse.
                            JSONArray bannersArray=menuSettingsObject.getJSONArray("banners");

                            menuSettings.bannersArrayList=new ArrayList<>();
                            for (int i=0;i<bannersArray.length();i++)
                            {
                                JSONObject jsonObject1=bannersArray.getJSONObject(i);
                                Banners banners=new Banners();
                                banners.setImage(jsonObject1.getString("image"));
                                banners.setProduct_id(jsonObject1.getString("product_id"));
                                banners.setOpen_product(jsonObject1.getString("open_product"));

                                JSONArray LocationsArray = jsonObject1.getJSONArray("locations");

                                banners.Locations=new ArrayList<>();
                                for (int j=0;j<LocationsArray.length();j++){
                                    banners.Locations.add(LocationsArray.getString(j));
                                }


                                menuSettings.bannersArrayList.add(banners);
                            }

                            menuSettings.setBanner_time(menuSettingsObject.getString("banner_time"));

                            appSettings.setMenuSettings(menuSettings);

                            JSONObject productConfigurationObject=appSettingsObject.getJSONObject("product_configuration_settings");
                            appSettings.setSimple_product_open(productConfigurationObject.getString("simple_product_open"));
                            // The key uses hyphens, "product-image-alignment", unlike the
                            // underscore keys around it.
                            appSettings.setProduct_image_alignment(productConfigurationObject.getString("product-image-alignment"));

                            SettingsPage settingsPage=new SettingsPage();
                            JSONObject settings_page=appSettingsObject.getJSONObject("settings_page");
                            // "custom_tabs" is optional. When it is absent, the loop runs over an
                            // empty array, and customTabsArrayList ends up empty rather than null.
                            JSONArray customTabsArray= new JSONArray();
                            if (settings_page.has("custom_tabs"))
                            {
                                customTabsArray = settings_page.getJSONArray("custom_tabs");
                            }

                            settingsPage.customTabsArrayList=new ArrayList<>();
                            for (int i=0;i<customTabsArray.length();i++){

                                JSONObject jsonObject1=customTabsArray.getJSONObject(i);
                                CustomTabs customTabs=new CustomTabs();
                                customTabs.setTab_type(jsonObject1.getString("tab_type"));
                                customTabs.setTab_content(jsonObject1.getString("tab_content"));
                                customTabs.setTab_title(jsonObject1.getString("tab_title"));
                                settingsPage.customTabsArrayList.add(customTabs);
                            }

                            SocialMedia socialMedia=new SocialMedia();
                            // "social_media" is required, even though "custom_tabs" is optional.
                            // Its link entries use the capitalized key "Platform".
                            JSONObject socialMediaObject=settings_page.getJSONObject("social_media");
                            socialMedia.setTitle(socialMediaObject.getString("title"));

                            JSONArray socialLinksArray=socialMediaObject.getJSONArray("social_links");

                            socialMedia.socialLinksArrayList=new ArrayList<>();
                            for (int i=0;i<socialLinksArray.length();i++){
                                JSONObject jsonObject1=socialLinksArray.getJSONObject(i);
                                SocialLinks socialLinks=new SocialLinks();
                                socialLinks.setUrl(jsonObject1.getString("url"));
                                socialLinks.setDisplay(jsonObject1.getString("display"));
                                // The server capitalizes this key, so "platform" in lowercase
                                // would not match.
                                socialLinks.setPlatform(jsonObject1.getString("Platform"));

                                socialMedia.socialLinksArrayList.add(socialLinks);
                            }

                            socialMedia.setDisplay_social(socialMediaObject.getString("display_social"));

                            settingsPage.setSocialMedia(socialMedia);

                            appSettings.setSettingsPage(settingsPage);

                            // The tax settings are flattened onto AppSettings instead of getting a
                            // model of their own.
                            JSONObject reverse_tax_settings=appSettingsObject.getJSONObject("reverse_tax_settings");
                            appSettings.setTax_id(reverse_tax_settings.getString("tax_id"));
                            appSettings.setReverse_tax(reverse_tax_settings.getString("reverse_tax"));

                            JSONArray faqJsonArray=appSettingsObject.getJSONArray("faqs");

                            appSettings.faqJsonArrayArrayList=new ArrayList<>();
                            for (int i=0;i<faqJsonArray.length();i++){
                                JSONObject jsonObject1 =faqJsonArray.getJSONObject(i);
                                FAQJSONArray faqJsonArray1 = new FAQJSONArray();
                                // The FAQ keys are capitalized, "Answer" and "Question", as the
                                // server sends them.
                                faqJsonArray1.setAnswer(jsonObject1.getString("Answer"));
                                faqJsonArray1.setQuestion(jsonObject1.getString("Question"));

                                appSettings.faqJsonArrayArrayList.add(faqJsonArray1);

                            }

                            JSONArray deliveryZoneArray=appSettingsObject.getJSONArray("delivery_zones");

                            appSettings.deliveryZoneArrayList=new ArrayList<>();
                            for (int i=0;i<deliveryZoneArray.length();i++){
                                JSONObject jsonObject1=deliveryZoneArray.getJSONObject(i);
                                DeliveryZone deliveryZone=new DeliveryZone();
                                deliveryZone.setBranch_id(jsonObject1.getString("branch_id"));
                                deliveryZone.setDelivery_type(jsonObject1.getString("delivery_type"));

                                // delivery_fees, delivery_distance, radius and unit are optional
                                // per zone. Only the keys present are set, so the matching getters
                                // keep their defaults for an absent key. Code that reads them has
                                // to allow for that, depending on delivery_type.
                                if (jsonObject1.has("delivery_fees"))
                                {
                                    deliveryZone.setDelivery_fees(jsonObject1.getString("delivery_fees"));
                                }

                                if (jsonObject1.has("delivery_distance"))
                                {
                                    deliveryZone.setDelivery_distance(jsonObject1.getString("delivery_distance"));
                                }

                                if (jsonObject1.has("radius"))
                                {
                                    deliveryZone.setRadius(jsonObject1.getString("radius"));
                                }

                                if (jsonObject1.has("unit"))
                                {
                                    deliveryZone.setUnit(jsonObject1.getString("unit"));
                                }

                                // zoneDataArrayList is always created, even when "zones" is
                                // absent, so readers can iterate it without a null check.
                                deliveryZone.zoneDataArrayList = new ArrayList<>();
                                if (jsonObject1.has("zones"))
                                {
                                    JSONArray zones = jsonObject1.getJSONArray("zones");
                                    for (int j=0;j<zones.length();j++)
                                    {
                                        JSONObject jsonObject2 = zones.getJSONObject(j);
                                        ZoneData zoneData= new ZoneData();
                                        zoneData.setZone_name(jsonObject2.getString("zone_name"));
                                        zoneData.setDelivery_fees(jsonObject2.getString("delivery_fees"));
                                        zoneData.zoneCoordinatesArrayList = new ArrayList<>();
                                        JSONArray zone_coordinates = jsonObject2.getJSONArray("zone_coordinates");
                                        // A single ZoneCoordinates instance collects every point
                                        // of this zone. doubleArrayList is the flat list of all
                                        // values, and latLongDataArrayList holds the points in the
                                        // order the server sends them.
                                        ZoneCoordinates zoneCoordinates = new ZoneCoordinates();
                                        zoneCoordinates.doubleArrayList = new ArrayList<>();
                                        zoneCoordinates.latLongDataArrayList = new ArrayList<>();
                                        // Each entry of zone_coordinates is expected to be a [lat,
                                        // lng] pair. For example, [[10.1,20.2],[10.3,20.4]] yields
                                        // two LatLongData objects, (10.1,20.2) and (10.3,20.4),
                                        // and the doubles 10.1, 20.2, 10.3 and 20.4 in
                                        // doubleArrayList. A pair with fewer than two values
                                        // throws on getDouble(1). Extra values after the second
                                        // still go into doubleArrayList, but lat and lng are taken
                                        // only from indexes 0 and 1. An empty pair leaves lat and
                                        // lng at 0.0.
                                        for (int k=0;k<zone_coordinates.length();k++)
                                        {
                                            double lat = 0.0;
                                            double longt = 0.0;
                                            JSONArray jsonArray = zone_coordinates.getJSONArray(k);
                                            LatLongData latLongData = new LatLongData();
                                            for (int l=0;l<jsonArray.length();l++)
                                            {
                                                lat = jsonArray.getDouble(0);
                                                longt = jsonArray.getDouble(1);
                                                zoneCoordinates.doubleArrayList.add(jsonArray.getDouble(l));
                                            }
                                            latLongData.setLat(lat);
                                            latLongData.setLog(longt);

                                            zoneCoordinates.latLongDataArrayList.add(latLongData);
                                            zoneData.zoneCoordinatesArrayList.add(zoneCoordinates);
                                        }

                                        deliveryZone.zoneDataArrayList.add(zoneData);
                                    }
                                }

                                appSettings.getDeliveryZoneArrayList().add(deliveryZone);
                            }

                            parentOrderType.setAppSettings(appSettings);

                            // There is one timings entry per branch, each with its own holidays
                            // and per-day hours.
                            JSONArray timingsArray=jsonObject.getJSONArray("timings");

                            parentOrderType.timingParentDataArrayList=new ArrayList<>();

                            // The date is formatted to "yyyy-MM-dd" and parsed back so that
                            // currentDate falls at midnight of today in the device time zone.
                            // Holidays are parsed with the same pattern, so a holiday that falls
                            // today compares as equal (0) rather than as earlier than the current
                            // time.
                            SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd");
                            String curr = sdfCurrent.format(Calendar.getInstance().getTime());
                            // If the parse fails, currentDate stays null and the format call below
                            // throws a NullPointerException. JSONException is the only exception
                            // caught here, so the callback would fail. The parse input is produced
                            // by the same formatter, so in practice it round-trips.
                            Date currentDate = null;
                            try {
                                currentDate = sdfCurrent.parse(curr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The English locale makes dayName come out as "Monday" through
                            // "Sunday", the same form as the keys of the timings object and the
                            // setDayName values below.
                            SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                            String dayName = sdf2.format(currentDate.getTime());

                            // This logs today's English day name and the normalized date at error
                            // level.
                            Log.e("current Day Name: ", dayName + " Current Date: " + sdfCurrent.format(currentDate));

                            for (int i = 0; i < timingsArray.length(); i++) {
                                JSONObject jsonObject1 = timingsArray.getJSONObject(i);
                                TimingParentData timingParentData = new TimingParentData();
                                timingParentData.setId(jsonObject1.getString("id"));
                                timingParentData.setBranch_id(jsonObject1.getString("branch_id"));
                                timingParentData.setTimings(jsonObject1.getString("timings"));
                                timingParentData.setSync_id(jsonObject1.getString("sync_id"));

                                String holidays= jsonObject1.getString("holidays");
                                // "holidays" arrives as a string that holds a JSON array, not as a
                                // nested array, so it is parsed a second time. An empty array "[]"
                                // leaves the holiday list empty, and every weekday keeps its
                                // server label.
                                JSONArray holidaysArray = new JSONArray(holidays);

                                timingParentData.holiday = new ArrayList<String>();
                                for (int j=0;j<holidaysArray.length();j++)
                                {
                                    timingParentData.getHoliday().add(holidaysArray.getString(j));
                                }

                                TimingChildData timingChildData = new TimingChildData();

                                // "timings" is also a JSON-encoded string, so it is parsed again.
                                // Each settings entry inside it is itself a string and is parsed
                                // again too. The per-day "timings" object inside it, however, is
                                // read directly as a nested object.
                                JSONObject timings=new JSONObject(jsonObject1.getString("timings"));
                                JSONObject dineInSettings=new JSONObject(timings.getString("dine_in_settings"));
                                timingChildData.setDineInMinimumOrder(dineInSettings.getString("minimum_order"));
                                timingChildData.setDineInRestrictTime(dineInSettings.getString("restrict_time"));

                                // The key is spelled "takeway_settings", as the server sends it.
                                // Correcting the spelling here would make getString throw.
                                JSONObject takeawaySettings=new JSONObject(timings.getString("takeway_settings"));
                                timingChildData.setTakeAwayMinimumOrder(takeawaySettings.getString("minimum_order"));
                                timingChildData.setTakeAwayRestrictTime(takeawaySettings.getString("restrict_time"));

                                JSONObject deliverySettings=new JSONObject(timings.getString("delivery_settings"));
                                timingChildData.setDeliveryMinimumOrder(deliverySettings.getString("minimum_order"));
                                timingChildData.setDeliveryRestrictTime(deliverySettings.getString("restrict_time"));

                                JSONObject reservationSettings=new JSONObject(timings.getString("reservation_settings"));
                                timingChildData.setReservationMinimumOrder(reservationSettings.getString("minimum_order"));
                                timingChildData.setReservationRestrictTime(reservationSettings.getString("restrict_time"));

                                // All seven weekday keys must be present, each with a "label" and
                                // an "hours" array. A missing day throws a JSONException, which
                                // aborts the whole parse, and nothing after this point is stored.
                                JSONObject timingsData= timings.getJSONObject("timings");
                                ArrayList<BranchTimings> branchTimingsArrayList = new ArrayList<>();

                                // The days are added in the order Monday to Sunday. The index into
                                // branchTimingsArrayList follows that order and not the Calendar
                                // day constants.
                                BranchTimings monday = new BranchTimings();
                                monday.setDayName("Monday");
                                monday.setDayAbbreviation("Mon");
                                JSONObject mondayObject=timingsData.getJSONObject("Monday");
                                JSONObject mondayLabel=mondayObject.getJSONObject("label");
                                monday.setRestuarantCloseTime(mondayLabel.getString("closing"));
                                monday.setRestuarantOpenTime(mondayLabel.getString("opening"));

                                // A holiday blanks the weekday it falls on only if it is today or
                                // later. For example, if today is Wednesday and "holidays" holds a
                                // date that is next Monday, this Monday entry gets an empty
                                // opening and closing label. A Monday holiday already in the past
                                // is skipped by the continue, so the label from the server stays
                                // in place. The first holiday that matches ends the loop. An empty
                                // label is how a closed day is marked, so the screens that read
                                // BranchTimings must treat "" as closed.
                                if (timingParentData.getHoliday().size()>0){
                                    for (String holidays1: timingParentData.getHoliday()){

                                        // If a holiday string fails to parse, the value stays at
                                        // new Date(). That is the current instant, which is later
                                        // than midnight today, so the holiday counts as today's
                                        // weekday and as a future date. It therefore blanks
                                        // today's label.
                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holidays1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // Locale.ENGLISH keeps the day name matching the English
                                        // literals "Monday" to "Sunday" whatever the device
                                        // language is. Under another locale the name would never
                                        // match, and no holiday would take effect.
                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Monday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0)
                                            {
                                                monday.setRestuarantCloseTime("");
                                                monday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                monday.setRestuarantCloseTime("");
                                                monday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                // The "hours" array holds the day's opening and closing slots, one
                                // per period. It is read whether or not a holiday blanked the
                                // label, so the slots survive on holiday dates.
                                JSONArray mondayTiming = mondayObject.getJSONArray("hours");
                                monday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<mondayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = mondayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    monday.dayTimingModelArrayList.add(dayTimingModel);
                                }

                                branchTimingsArrayList.add(monday);

                                BranchTimings tuesday = new BranchTimings();
                                tuesday.setDayName("Tuesday");
                                tuesday.setDayAbbreviation("Tue");
                                JSONObject tuesdayObject=timingsData.getJSONObject("Tuesday");
                                JSONObject tuesdayLabel=tuesdayObject.getJSONObject("label");
                                tuesday.setRestuarantCloseTime(tuesdayLabel.getString("closing"));
                                tuesday.setRestuarantOpenTime(tuesdayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holidays1: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holidays1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Tuesday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0)
                                            {
                                                tuesday.setRestuarantOpenTime("");
                                                tuesday.setRestuarantCloseTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                tuesday.setRestuarantOpenTime("");
                                                tuesday.setRestuarantCloseTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray tuesdayTiming = tuesdayObject.getJSONArray("hours");
                                tuesday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<tuesdayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = tuesdayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    tuesday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(tuesday);

                                BranchTimings wednesday = new BranchTimings();
                                wednesday.setDayName("Wednesday");
                                wednesday.setDayAbbreviation("Wed");
                                JSONObject wednesdayObject=timingsData.getJSONObject("Wednesday");
                                JSONObject wednesdayLabel=wednesdayObject.getJSONObject("label");
                                wednesday.setRestuarantCloseTime(wednesdayLabel.getString("closing"));
                                wednesday.setRestuarantOpenTime(wednesdayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holidays1: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holidays1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Wednesday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0)
                                            {
                                                wednesday.setRestuarantCloseTime("");
                                                wednesday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                wednesday.setRestuarantOpenTime("");
                                                wednesday.setRestuarantCloseTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray wednesdayTiming = wednesdayObject.getJSONArray("hours");
                                wednesday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<wednesdayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = wednesdayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    wednesday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(wednesday);

                                BranchTimings thursday = new BranchTimings();
                                thursday.setDayName("Thursday");
                                thursday.setDayAbbreviation("Thu");
                                JSONObject thursdayObject=timingsData.getJSONObject("Thursday");
                                JSONObject thursdayLabel=thursdayObject.getJSONObject("label");
                                thursday.setRestuarantCloseTime(thursdayLabel.getString("closing"));
                                thursday.setRestuarantOpenTime(thursdayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holidays1: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holidays1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Thursday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0)
                                            {
                                                thursday.setRestuarantCloseTime("");
                                                thursday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                thursday.setRestuarantCloseTime("");
                                                thursday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray thursdayTiming = thursdayObject.getJSONArray("hours");
                                thursday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<thursdayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = thursdayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    thursday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(thursday);

                                BranchTimings friday = new BranchTimings();
                                friday.setDayName("Friday");
                                friday.setDayAbbreviation("Fri");
                                JSONObject fridayObject=timingsData.getJSONObject("Friday");
                                JSONObject fridayLabel=fridayObject.getJSONObject("label");
                                friday.setRestuarantCloseTime(fridayLabel.getString("closing"));
                                friday.setRestuarantOpenTime(fridayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holidays1: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holidays1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());

                                        if (holidayDayName.equals("Friday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0)
                                            {
                                                friday.setRestuarantCloseTime("");
                                                friday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                friday.setRestuarantCloseTime("");
                                                friday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray fridayTiming = fridayObject.getJSONArray("hours");
                                friday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<fridayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = fridayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    friday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(friday);

                                BranchTimings saturday = new BranchTimings();
                                saturday.setDayName("Saturday");
                                saturday.setDayAbbreviation("Sat");
                                JSONObject saturdayObject=timingsData.getJSONObject("Saturday");
                                JSONObject saturdayLabel=saturdayObject.getJSONObject("label");
                                saturday.setRestuarantCloseTime(saturdayLabel.getString("closing"));
                                saturday.setRestuarantOpenTime(saturdayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holidays1: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holidays1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Saturday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0)
                                            {
                                                saturday.setRestuarantCloseTime("");
                                                saturday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                saturday.setRestuarantCloseTime("");
                                                saturday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray saturdayTiming = saturdayObject.getJSONArray("hours");
                                saturday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<saturdayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = saturdayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    saturday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(saturday);

                                BranchTimings sunday = new BranchTimings();
                                sunday.setDayName("Sunday");
                                sunday.setDayAbbreviation("Sun");
                                JSONObject sundayObject=timingsData.getJSONObject("Sunday");
                                JSONObject sundayLabel=sundayObject.getJSONObject("label");
                                sunday.setRestuarantCloseTime(sundayLabel.getString("closing"));
                                sunday.setRestuarantOpenTime(sundayLabel.getString("opening"));

                                if (timingParentData.getHoliday().size()>0){
                                    for (String holidays1: timingParentData.getHoliday()){

                                        Date holiday = new Date();
                                        try {
                                            holiday = sdfCurrent.parse(holidays1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdf3 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String holidayDayName = sdf3.format(holiday.getTime());


                                        if (holidayDayName.equals("Sunday"))
                                        {
                                            if (currentDate.compareTo(holiday)<0)
                                            {
                                                sunday.setRestuarantCloseTime("");
                                                sunday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else if (currentDate.compareTo(holiday)==0)
                                            {
                                                sunday.setRestuarantCloseTime("");
                                                sunday.setRestuarantOpenTime("");
                                                break;
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }
                                    }
                                }

                                JSONArray sundayTiming = sundayObject.getJSONArray("hours");
                                sunday.dayTimingModelArrayList = new ArrayList<>();

                                for(int j = 0;j<sundayTiming.length();j++)
                                {
                                    JSONObject jsonObject2 = sundayTiming.getJSONObject(j);
                                    DayTimingModel dayTimingModel = new DayTimingModel();
                                    dayTimingModel.setOpening(jsonObject2.getString("opening"));
                                    dayTimingModel.setClosing(jsonObject2.getString("closing"));
                                    sunday.dayTimingModelArrayList.add(dayTimingModel);
                                }
                                branchTimingsArrayList.add(sunday);

                                timingChildData.setBranchTimingsArrayList(branchTimingsArrayList);

                                timingParentData.setTimingChildData(timingChildData);
                                parentOrderType.timingParentDataArrayList.add(timingParentData);
                            }

                            // Each payment option lists the branch ids that accept it. The ids are
                            // copied as strings.
                            JSONArray paymentOptionsArray=jsonObject.getJSONArray("payment_options");

                            parentOrderType.paymentOptionsArrayList = new ArrayList<>();
                            for (int i=0;i<paymentOptionsArray.length();i++){
                                JSONObject jsonObject1 = paymentOptionsArray.getJSONObject(i);
                                PaymentOptions paymentOptions = new PaymentOptions();
                                paymentOptions.setPayment_id(jsonObject1.getString("payment_id"));
                                paymentOptions.setPayment_type(jsonObject1.getString("payment_type"));

                                JSONArray branchesArray = jsonObject1.getJSONArray("branches");

                                paymentOptions.branches=new ArrayList<>();
                                for (int j=0;j<branchesArray.length();j++){
                                    paymentOptions.branches.add(branchesArray.getString(j));
                                }

                                parentOrderType.paymentOptionsArrayList.add(paymentOptions);
                            }

                            // The parsed data is published globally before the UI is built, so
                            // initAdvertisements and createLayout can read
                            // GlobalClass.parentOrderType.
                            GlobalClass.parentOrderType = parentOrderType;
                            // advertisementsArrayList is replaced by the list held inside
                            // parentOrderType, so both names point at the same object from here
                            // on.
                            advertisementsArrayList = parentOrderType.getAppSettings().getGeneralSettings().getAdvertisementsArrayList();
                            // The order types are rebuilt from the fresh app settings every time
                            // this response arrives.
                            orderTypeArrayList= GlobalClass.getOrderTypeArrayList(parentOrderType.getAppSettings());

                            // Users whose type is not 3 must have a name, a contact number and a
                            // gender. If any of them is empty, the gender dialog is shown. A null
                            // field here would throw, because isEmpty is called directly on it.
                            User user = UserHelper.getCurrentUser();
                            if (user.getType()!=3 && (user.getName().isEmpty() || user.getContact_no().isEmpty() || user.getGender().isEmpty()))
                            {
                                showGenderDialog();
                            }

                            // The advertisements are set up before the layout. Both rely on the
                            // fields assigned just above.
                            initAdvertisements();
                            createLayout();

                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON only prints a stack trace. The user sees no error and the
                    // screen stays unbuilt, unlike a network failure, which shows the error
                    // dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A transport failure, such as no network or a timeout, shows the error dialog.
                // HTTP error codes do not come here. They reach onResponse with a null body.
                showErrorDialog();
            }
        });

        // The orders request is keyed by email, not by sync_id as in the request above.
        Call<JsonElement> caller = ApiClient.getClient().allUserOrders(GlobalClass.API_KEY, GlobalClass.SECRET_KEY, UserHelper.getAccessToken(), UserHelper.getCurrentUser().getEmail(), "Android");
        caller.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                // Any exception, including a null body or a parse error, is caught here.
                // GlobalClass.ordersArrayView then keeps its previous value.
                try
                {
                    GlobalClass.ordersArrayView = parseOrders(response.body().toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failure here also shows the error dialog. Because the two requests are
                // independent, both failures can show the dialog.
                showErrorDialog();
            }
        });
    }

}
