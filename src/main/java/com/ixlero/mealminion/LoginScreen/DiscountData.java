/*
 * Holds one discount program as strings plus a list of location strings, and every value starts as
 * "" or an empty list. Amounts and limits such as discount_amount and maximum_discount_amount are
 * strings, so callers must parse them before doing any maths, and nothing here validates them.
 * User embeds one instance, so these fields go into the saved-user JSON under their field names.
 */
package com.ixlero.mealminion.LoginScreen;

import java.util.ArrayList;

public class DiscountData {

    public DiscountData()
    {
    }

    public String discount_name = "";
   /**
    * The getter hands out the live list and the setter keeps the caller's list, so both share
    * storage with the caller.
    */
   public ArrayList<String> discount_locations = new ArrayList<>();
    public String discount_id = "";
    public String info = "";
    public String status = "";
    public String maximum_discount_option="";
    public String discount_type = "";

    public String discount_based = "";
    public String sale_based = "";
    /**
     * discount_amount and maximum_discount_amount are independent values; nothing here caps one by
     * the other.
     */
    public String discount_amount = "";
    public String maximum_discount_amount = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMaximum_discount_option() {
        return maximum_discount_option;
    }

    public void setMaximum_discount_option(String maximum_discount_option) {
        this.maximum_discount_option = maximum_discount_option;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getDiscount_based() {
        return discount_based;
    }

    public void setDiscount_based(String discount_based) {
        this.discount_based = discount_based;
    }

    public String getSale_based() {
        return sale_based;
    }

    public void setSale_based(String sale_based) {
        this.sale_based = sale_based;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getMaximum_discount_amount() {
        return maximum_discount_amount;
    }

    public void setMaximum_discount_amount(String maximum_discount_amount) {
        this.maximum_discount_amount = maximum_discount_amount;
    }

    public String getDiscount_name() {
        return discount_name;
    }

    public void setDiscount_name(String discount_name) {
        this.discount_name = discount_name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ArrayList<String> getDiscount_locations() {
        return discount_locations;
    }

    public void setDiscount_locations(ArrayList<String> discount_locations) {
        this.discount_locations = discount_locations;
    }

    /**
     * Calls isEmpty on discount_id, so if it was set to null this throws NullPointerException; for
     * any other value it returns the stored id unchanged.
     */
    public String getDiscount_id() {
        if (discount_id.isEmpty())
        {
            discount_id = "";
        }
        return discount_id;
    }

    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }
}
