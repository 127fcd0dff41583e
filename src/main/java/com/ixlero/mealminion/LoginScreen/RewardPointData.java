/*
 * Holds one reward-points program: private string settings, a sync_id, and a public list of
 * location strings. Every string starts as "", so getters return "" rather than null for anything
 * never set. Points, amounts and limits are stored as text, so any comparison or arithmetic must
 * parse them where it is done. User embeds one instance, and because Gson reads fields directly,
 * these private fields are saved and restored with the user even though only the accessors are
 * public.
 */
package com.ixlero.mealminion.LoginScreen;

import java.util.ArrayList;

public class RewardPointData {
    public RewardPointData() {
    }

    /**
     * Unlike the public fields of DiscountData and User, these are private, so other code must use
     * the getters and setters.
     */
    private   String status= "";
    private String minimum_points_option= "";
    private String maximum_points_option= "";
    private String point_redemption_limit= "" ;
    private String reward_name= "";
    /**
     * Two separate per-point amounts are kept here; nothing in this class derives one from the
     * other.
     */
    private String amount_per_point= "";
    private String red_amount_per_point= "";
    private String expire_time_span= "";
    private String number= "";
    /**
     * Minimums, maximums, limits and time periods are independent strings; nothing here checks
     * that a minimum stays below its maximum.
     */
    private String minimum_points_required= "";
    private String maximum_points_used= "";
    private String redemption_time_period= "";
    private String redemption_time_period_point= "";
    private String points_generate_after= "";
    private String redemption_type= "";
    private String total_points_available= "";
    private String rem_points_used_time_period= "";
    private String sync_id= "";

    /**
     * Calls isEmpty on sync_id, so if it was set to null this getter throws NullPointerException;
     * otherwise it returns the stored value unchanged.
     */
    public String getSync_id() {
        if (sync_id.isEmpty())
        {
            sync_id = "";
        }
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    /**
     * Public, so it can be replaced or changed directly as well as through the accessors; it
     * starts as an empty list.
     */
    public ArrayList<String> locationBasedList = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getLocationBasedList() {
        return locationBasedList;
    }

    /**
     * Keeps the caller's list by reference; passing null makes the getter return null.
     */
    public void setLocationBasedList(ArrayList<String> locationBasedList) {
        this.locationBasedList = locationBasedList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMinimum_points_option() {
        return minimum_points_option;
    }

    public void setMinimum_points_option(String minimum_points_option) {
        this.minimum_points_option = minimum_points_option;
    }

    public String getMaximum_points_option() {
        return maximum_points_option;
    }

    public void setMaximum_points_option(String maximum_points_option) {
        this.maximum_points_option = maximum_points_option;
    }

    public String getPoint_redemption_limit() {
        return point_redemption_limit;
    }

    public void setPoint_redemption_limit(String point_redemption_limit) {
        this.point_redemption_limit = point_redemption_limit;
    }

    public String getReward_name() {
        return reward_name;
    }

    public void setReward_name(String reward_name) {
        this.reward_name = reward_name;
    }

    public String getAmount_per_point() {
        return amount_per_point;
    }

    public void setAmount_per_point(String amount_per_point) {
        this.amount_per_point = amount_per_point;
    }

    public String getRed_amount_per_point() {
        return red_amount_per_point;
    }

    public void setRed_amount_per_point(String red_amount_per_point) {
        this.red_amount_per_point = red_amount_per_point;
    }

    public String getExpire_time_span() {
        return expire_time_span;
    }

    public void setExpire_time_span(String expire_time_span) {
        this.expire_time_span = expire_time_span;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMinimum_points_required() {
        return minimum_points_required;
    }

    public void setMinimum_points_required(String minimum_points_required) {
        this.minimum_points_required = minimum_points_required;
    }

    public String getMaximum_points_used() {
        return maximum_points_used;
    }

    public void setMaximum_points_used(String maximum_points_used) {
        this.maximum_points_used = maximum_points_used;
    }

    public String getRedemption_time_period() {
        return redemption_time_period;
    }

    public void setRedemption_time_period(String redemption_time_period) {
        this.redemption_time_period = redemption_time_period;
    }

    public String getRedemption_time_period_point() {
        return redemption_time_period_point;
    }

    public void setRedemption_time_period_point(String redemption_time_period_point) {
        this.redemption_time_period_point = redemption_time_period_point;
    }

    public String getPoints_generate_after() {
        return points_generate_after;
    }

    public void setPoints_generate_after(String points_generate_after) {
        this.points_generate_after = points_generate_after;
    }

    public String getRedemption_type() {
        return redemption_type;
    }

    public void setRedemption_type(String redemption_type) {
        this.redemption_type = redemption_type;
    }

    public String getTotal_points_available() {
        return total_points_available;
    }

    public void setTotal_points_available(String total_points_available) {
        this.total_points_available = total_points_available;
    }

    public String getRem_points_used_time_period() {
        return rem_points_used_time_period;
    }

    public void setRem_points_used_time_period(String rem_points_used_time_period) {
        this.rem_points_used_time_period = rem_points_used_time_period;
    }
}
