/*
 * Holds one billing entry of an order as strings: a name, a tax percentage, a bill value, a label
 * value, a billing type and a price unit. The fields are public and also have getters and setters,
 * so both routes read and write the same values.
 */
package com.ixlero.mealminion.Order;

public class OrderBillData {

    /**
     * The only field without an empty default, so it reads null until set.
     */
    public String order_billing_id;
    public String order_billing_name = "";
    /**
     * Kept as text; nothing here parses it or checks that it is a number.
     */
    public String order_tax_percentage = "";
    public String order_bill_value = "";
    public String order_label_value = "";
    public String order_billing_type = "";
    public String order_price_unit = "";

    public String getOrder_billing_id() {
        return order_billing_id;
    }

    public void setOrder_billing_id(String order_billing_id) {
        this.order_billing_id = order_billing_id;
    }

    public String getOrder_billing_name() {
        return order_billing_name;
    }

    public void setOrder_billing_name(String order_billing_name) {
        this.order_billing_name = order_billing_name;
    }

    public String getOrder_tax_percentage() {
        return order_tax_percentage;
    }

    public void setOrder_tax_percentage(String order_tax_percentage) {
        this.order_tax_percentage = order_tax_percentage;
    }

    public String getOrder_bill_value() {
        return order_bill_value;
    }

    public void setOrder_bill_value(String order_bill_value) {
        this.order_bill_value = order_bill_value;
    }

    public String getOrder_label_value() {
        return order_label_value;
    }

    public void setOrder_label_value(String order_label_value) {
        this.order_label_value = order_label_value;
    }

    public String getOrder_billing_type() {
        return order_billing_type;
    }

    public void setOrder_billing_type(String order_billing_type) {
        this.order_billing_type = order_billing_type;
    }

    public String getOrder_price_unit() {
        return order_price_unit;
    }

    public void setOrder_price_unit(String order_price_unit) {
        this.order_price_unit = order_price_unit;
    }
}
