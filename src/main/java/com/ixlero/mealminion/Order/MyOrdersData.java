/*
 * Holds one order as text fields plus two lists; MyOrderViewHolder reads it when a card is bound.
 * It implements Serializable, so it can be written through Java serialization, for example into an
 * Intent extra. Most string fields start empty, so the holder's isEmpty and equals calls on them
 * need no null checks. The exceptions are order_id and grand_order_price, which start null, and
 * order_time, which starts as "0".
 */
package com.ixlero.mealminion.Order;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrdersData implements Serializable {
    private String order_id;
    /**
     * Compared by MyOrderViewHolder against "Awaiting Confirmation" and "Pick Up"; the default "0"
     * matches neither, so the card computes a remaining time.
     */
    private String order_time = "0";
    private String grand_order_price;
    private boolean isSelected;
    private String branch = "";
    /**
     * Shown as the card total; a value without "Rs" gets an Rs. prefix.
     */
    private String total_sale = "";
    private String order_detail_id = "";
    private String order_start_time = "";
    private String order_complete_time = "";
    /**
     * Expected as yyyy-MM-dd HH:mm:ss in UTC; when empty, the card shows less than a minute left.
     */
    private String online_order_ready_time = "";
    /**
     * Public as well as behind accessors, so code may replace or change it either way; the order
     * card does not read it.
     */
    public ArrayList<String> productsList = new ArrayList<>();
    /**
     * Parsed as UTC yyyy-MM-dd HH:mm:ss and shown in the device time zone; an empty value leaves
     * the card date blank.
     */
    private String online_order_acceptance_time = "";
    private String online_order_rejected_time = "";
    private String online_order_rejection_reason = "";
    /**
     * An empty value hides the status label, and "Pending" or "Ready For Pickup" hides the
     * remaining time.
     */
    private String online_order_status = "";
    /**
     * The value "Past Orders" hides the remaining-time row on the card.
     */
    private String order_status = "";
    /**
     * Feeds the nested product list on the card; it is public, so code can also reach it without
     * the accessors.
     */
    public ArrayList<OrderProducts> orderProductsArrayList = new ArrayList<>();

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getGrand_order_price() {
        return grand_order_price;
    }

    public void setGrand_order_price(String grand_order_price) {
        this.grand_order_price = grand_order_price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getTotal_sale() {
        return total_sale;
    }

    public void setTotal_sale(String total_sale) {
        this.total_sale = total_sale;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public String getOrder_start_time() {
        return order_start_time;
    }

    public void setOrder_start_time(String order_start_time) {
        this.order_start_time = order_start_time;
    }

    public String getOrder_complete_time() {
        return order_complete_time;
    }

    public void setOrder_complete_time(String order_complete_time) {
        this.order_complete_time = order_complete_time;
    }

    public String getOnline_order_ready_time() {
        return online_order_ready_time;
    }

    public void setOnline_order_ready_time(String online_order_ready_time) {
        this.online_order_ready_time = online_order_ready_time;
    }

    public ArrayList<String> getProductsList() {
        return productsList;
    }

    public void setProductsList(ArrayList<String> productsList) {
        this.productsList = productsList;
    }

    public String getOnline_order_acceptance_time() {
        return online_order_acceptance_time;
    }

    public void setOnline_order_acceptance_time(String online_order_acceptance_time) {
        this.online_order_acceptance_time = online_order_acceptance_time;
    }

    public String getOnline_order_rejected_time() {
        return online_order_rejected_time;
    }

    public void setOnline_order_rejected_time(String online_order_rejected_time) {
        this.online_order_rejected_time = online_order_rejected_time;
    }

    public String getOnline_order_rejection_reason() {
        return online_order_rejection_reason;
    }

    public void setOnline_order_rejection_reason(String online_order_rejection_reason) {
        this.online_order_rejection_reason = online_order_rejection_reason;
    }

    public String getOnline_order_status() {
        return online_order_status;
    }

    public void setOnline_order_status(String online_order_status) {
        this.online_order_status = online_order_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public ArrayList<OrderProducts> getOrderProductsArrayList() {
        return orderProductsArrayList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through.
     */
    public void setOrderProductsArrayList(ArrayList<OrderProducts> orderProductsArrayList) {
        this.orderProductsArrayList = orderProductsArrayList;
    }
}
