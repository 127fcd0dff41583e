/*
 * The getter returns the live banner list rather than a copy, so callers fill it by adding to it;
 * the list has no setter.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

/**
 * Menu banners and their slide time. Both start empty.
 */
public class MenuSettings {

    public ArrayList<Banners> bannersArrayList = new ArrayList<>();
    private String banner_time = "";

    public ArrayList<Banners> getBannersArrayList() {
        return bannersArrayList;
    }

    public String getBanner_time() {
        return banner_time;
    }

    public void setBanner_time(String banner_time) {
        this.banner_time = banner_time;
    }
}
