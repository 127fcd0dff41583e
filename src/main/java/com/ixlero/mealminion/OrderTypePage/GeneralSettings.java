/*
 * Holds a list of Advertisements plus two string settings, advertisement_time and
 * display_my_orders_at_order_type_screen. All three start empty, and the getter returns the stored
 * list itself.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class GeneralSettings {

    public ArrayList<Advertisements> advertisementsArrayList = new ArrayList<>();

    /**
     * Kept as text. Reading it as a number means parsing it, and an empty string makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String advertisement_time = "";

    public String display_my_orders_at_order_type_screen = "";

    public ArrayList<Advertisements> getAdvertisementsArrayList() {
        return advertisementsArrayList;
    }

    public void setAdvertisementsArrayList(ArrayList<Advertisements> advertisementsArrayList) {
        this.advertisementsArrayList = advertisementsArrayList;
    }

    public String getAdvertisement_time() {
        return advertisement_time;
    }

    public void setAdvertisement_time(String advertisement_time) {
        this.advertisement_time = advertisement_time;
    }

    public String getDisplay_my_orders_at_order_type_screen() {
        return display_my_orders_at_order_type_screen;
    }

    public void setDisplay_my_orders_at_order_type_screen(String display_my_orders_at_order_type_screen) {
        this.display_my_orders_at_order_type_screen = display_my_orders_at_order_type_screen;
    }
}
