/*
 * Holds a coupon's settings as Gson maps them from JSON, with every value kept as a String. Each
 * field takes its value from the @SerializedName key above it, and a key missing from the JSON
 * leaves its field null. The getters and setters only read and store values. Any parsing of
 * numbers, dates, times or flags is left to the calling code.
 */
package com.ixlero.mealminion.Cart;

import com.google.gson.annotations.SerializedName;

/**
 * This object arrives inside CouponModel under the "info" key. Its "status" is separate from the
 * one in CouponModel.
 */
public class CouponInfo {

    /**
     * The annotation string, not the field name, decides which JSON key is read. Renaming a field
     * is therefore harmless, but changing a key breaks mapping of that value.
     */
    @SerializedName("date_from")
    String date_from;

    @SerializedName("registered_user_required")
    String registered_user_required;

    @SerializedName("maximum_discount")
    String maximum_discount;

    @SerializedName("usage_limit")
    String usage_limit;

    @SerializedName("time_from")
    String time_from;

    /**
     * This value is kept as text. A caller that needs a number must parse it and handle null or
     * non-numeric input.
     */
    @SerializedName("amount_percentage")
    String amount_percentage;

    @SerializedName("status")
    String status;

    @SerializedName("limit_per_user")
    String limit_per_user;

    @SerializedName("usage_limit_per_user")
    String usage_limit_per_user;

    @SerializedName("time_to")
    String time_to;

    @SerializedName("coupon_type")
    String coupon_type;

    @SerializedName("use_limit")
    String use_limit;

    @SerializedName("applied_all")
    String applied_all;

    @SerializedName("expiration_date")
    String expiration_date;

    @SerializedName("time_period")
    String time_period;

    @SerializedName("date_range")
    String date_range;

    /**
     * This is one string here, while CouponModel keeps a list of weekday strings. Nothing in this
     * class links the two.
     */
    @SerializedName("weekdays")
    String weekdays;

    /**
     * The accessors do no checks, so null or malformed values pass through unchanged.
     */
    public String getUse_limit() {
        return use_limit;
    }

    public void setUse_limit(String use_limit) {
        this.use_limit = use_limit;
    }

    public String getApplied_all() {
        return applied_all;
    }

    public void setApplied_all(String applied_all) {
        this.applied_all = applied_all;
    }

    public String getTime_period() {
        return time_period;
    }

    public void setTime_period(String time_period) {
        this.time_period = time_period;
    }

    public String getDate_range() {
        return date_range;
    }

    public void setDate_range(String date_range) {
        this.date_range = date_range;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getRegistered_user_required() {
        return registered_user_required;
    }

    public void setRegistered_user_required(String registered_user_required) {
        this.registered_user_required = registered_user_required;
    }

    public String getLimit_per_user() {
        return limit_per_user;
    }

    public void setLimit_per_user(String limit_per_user) {
        this.limit_per_user = limit_per_user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getAmount_percentage() {
        return amount_percentage;
    }

    public void setAmount_percentage(String amount_percentage) {
        this.amount_percentage = amount_percentage;
    }

    public String getUsage_limit() {
        return usage_limit;
    }

    public void setUsage_limit(String usage_limit) {
        this.usage_limit = usage_limit;
    }

    public String getDate_from() {
        return date_from;
    }

    public void setDate_from(String date_from) {
        this.date_from = date_from;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getMaximum_discount() {
        return maximum_discount;
    }

    public void setMaximum_discount(String maximum_discount) {
        this.maximum_discount = maximum_discount;
    }

    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getTime_to() {
        return time_to;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }

    public String getUsage_limit_per_user() {
        return usage_limit_per_user;
    }

    public void setUsage_limit_per_user(String usage_limit_per_user) {
        this.usage_limit_per_user = usage_limit_per_user;
    }
}
