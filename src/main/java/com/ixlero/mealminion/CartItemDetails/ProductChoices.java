/*
 * Holds one add-on choice group: its title, option flags and limit strings as received, plus the
 * integer min and max selection counts and exceed-limit fields that AddOnsAdapterViewHolder.bind
 * derives from them, and the group's add-on items. Flag and limit fields are strings compared
 * against values such as "0", "1" and "YES", not booleans or ints.
 */
package com.ixlero.mealminion.CartItemDetails;

import java.util.ArrayList;

public class ProductChoices {
    /**
     * Every string starts as "", so the isEmpty and equals calls in bind do not meet null unless a
     * setter is given null.
     */
    public String choices_title = "",choices_order = "",sync_id = "",choices_option = "";
    public String optional_maximum_limit = "",no_limit_optional = "",allow_multiple_choices = "";
    public String no_limit = "",force_minimum = "",force_maximum = "",add_on_available = "";
    /**
     * Derived values that stay 0 until bind sets them from the force or optional limits.
     */
    public int max_value = 0,min_value = 0;
    /**
     * Private, unlike the other fields; bind sets exceed_limit_value to the force maximum, or to
     * "10" with allowed "YES" when no_limit is "1" and the force maximum is "0".
     */
    private String exceed_limit_allowed="", exceed_limit_value="";

    public String getExceed_limit_allowed() {
        return exceed_limit_allowed;
    }

    public void setExceed_limit_value(String exceed_limit_value) {
        this.exceed_limit_value = exceed_limit_value;
    }

    public String getExceed_limit_value() {
        return exceed_limit_value;
    }

    public void setExceed_limit_allowed(String exceed_limit_allowed) {
        this.exceed_limit_allowed = exceed_limit_allowed;
    }

    public int getMin_value() {
        return min_value;
    }

    public void setMin_value(int min_value) {
        this.min_value = min_value;
    }

    /**
     * Starts as an empty list, so the getter returns an empty list rather than null until the list
     * is replaced.
     */
    public ArrayList<AddOnsData> addOnsListArrayList=new ArrayList<>();

    public ArrayList<AddOnsData> getAddOnsListArrayList() {
        return addOnsListArrayList;
    }

    /**
     * Stores the given list by reference, so later changes to that list show through this group.
     */
    public void setAddOnsListArrayList(ArrayList<AddOnsData> addOnsListArrayList) {
        this.addOnsListArrayList = addOnsListArrayList;
    }

    public String getChoices_title() {
        return choices_title;
    }

    public void setChoices_title(String choices_title) {
        this.choices_title = choices_title;
    }

    public String getChoices_order() {
        return choices_order;
    }

    public void setChoices_order(String choices_order) {
        this.choices_order = choices_order;
    }

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    public String getChoices_option() {
        return choices_option;
    }

    public void setChoices_option(String choices_option) {
        this.choices_option = choices_option;
    }

    public String getOptional_maximum_limit() {
        return optional_maximum_limit;
    }

    public void setOptional_maximum_limit(String optional_maximum_limit) {
        this.optional_maximum_limit = optional_maximum_limit;
    }

    public String getNo_limit_optional() {
        return no_limit_optional;
    }

    public void setNo_limit_optional(String no_limit_optional) {
        this.no_limit_optional = no_limit_optional;
    }

    public String getAllow_multiple_choices() {
        return allow_multiple_choices;
    }

    public void setAllow_multiple_choices(String allow_multiple_choices) {
        this.allow_multiple_choices = allow_multiple_choices;
    }

    public String getNo_limit() {
        return no_limit;
    }

    public void setNo_limit(String no_limit) {
        this.no_limit = no_limit;
    }

    public String getForce_minimum() {
        return force_minimum;
    }

    public void setForce_minimum(String force_minimum) {
        this.force_minimum = force_minimum;
    }

    public String getForce_maximum() {
        return force_maximum;
    }

    public void setForce_maximum(String force_maximum) {
        this.force_maximum = force_maximum;
    }

    public String getAdd_on_available() {
        return add_on_available;
    }

    public void setAdd_on_available(String add_on_available) {
        this.add_on_available = add_on_available;
    }

    public int getMax_value() {
        return max_value;
    }

    public void setMax_value(int max_value) {
        this.max_value = max_value;
    }
}
