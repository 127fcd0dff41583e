/*
 * Holds one coupon as Gson maps it: an id, a name, a nested CouponInfo with its settings, and
 * status, error and used_by_user strings. Beside these, it holds a Products_Categories value, a
 * list of them and a weekday list, which have no @SerializedName keys. All accessors read or
 * replace fields directly.
 */
package com.ixlero.mealminion.Cart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CouponModel {

    @SerializedName("sync_id")
    String sync_id;

    @SerializedName("coupon_name")
    String coupon_name;

    /**
     * This is parsed from the nested "info" object and is null when the key is absent.
     */
    @SerializedName("info")
    CouponInfo info;

    @SerializedName("status")
    String status;

    @SerializedName("error")
    String error;

    @SerializedName("used_by_user")
    String used_by_user;

    /**
     * The single entry starts as null, while both lists start empty, so callers can iterate the
     * lists without a null check.
     */
    Products_Categories products_categories = null;
    ArrayList<Products_Categories> products_categoriesArrayList = new ArrayList<>();

    ArrayList<String> weekdays = new ArrayList<>();

    public ArrayList<String> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(ArrayList<String> weekdays) {
        this.weekdays = weekdays;
    }

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public CouponInfo getInfo() {
        return info;
    }

    public void setInfo(CouponInfo info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUsed_by_user() {
        return used_by_user;
    }

    public void setUsed_by_user(String used_by_user) {
        this.used_by_user = used_by_user;
    }

    public Products_Categories getProducts_categories() {
        return products_categories;
    }

    public void setProducts_categories(Products_Categories products_categories) {
        this.products_categories = products_categories;
    }

    public ArrayList<Products_Categories> getProducts_categoriesArrayList() {
        return products_categoriesArrayList;
    }

    /**
     * The getters return the live lists, so a caller's edits change this model. The setters
     * replace the reference rather than copying it.
     */
    public void setProducts_categoriesArrayList(ArrayList<Products_Categories> products_categoriesArrayList) {
        this.products_categoriesArrayList = products_categoriesArrayList;
    }
}
