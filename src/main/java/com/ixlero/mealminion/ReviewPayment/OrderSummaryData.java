package com.ixlero.mealminion.ReviewPayment;

import java.util.ArrayList;

/**
 * One row of the order summary: name line, price text and the selected add-on lines.
 */
public class OrderSummaryData {

    /**
     * Name and price start as empty strings, not null, and the add-on list starts empty, so an
     * unfilled row can still be shown.
     */
    private String product_name = "", product_price = "";
    public ArrayList<String> addonArrayList = new ArrayList<>();

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public ArrayList<String> getAddonArrayList() {
        return addonArrayList;
    }
}
