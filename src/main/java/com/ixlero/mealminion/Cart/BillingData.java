/*
 * Holds one billing line's data, such as its name, tax details, value, type, priority and sync
 * state, all as Strings with a getter and setter for each. Most fields start as an empty string,
 * so reads return "" until something sets them. The public fields and accessors reach the same
 * storage, so either route sees the other's changes. Values that look numeric are still stored as
 * text, so any code that does arithmetic must parse them and handle empty input.
 */
package com.ixlero.mealminion.Cart;

public class BillingData {
    public String getBilling_id() {
        return billing_id;
    }

    public void setBilling_id(String billing_id) {
        this.billing_id = billing_id;
    }

    public String getBilling_name() {
        return billing_name;
    }

    public void setBilling_name(String billing_name) {
        this.billing_name = billing_name;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(String tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public String getBill_value() {
        return bill_value;
    }

    public void setBill_value(String bill_value) {
        this.bill_value = bill_value;
    }

    public String getLabel_value() {
        return label_value;
    }

    public void setLabel_value(String label_value) {
        this.label_value = label_value;
    }

    public String getPriority_id() {
        return priority_id;
    }

    public void setPriority_id(String priority_id) {
        this.priority_id = priority_id;
    }

    /**
     * The only field with no initialiser, so getBilling_id returns null, not "", until
     * setBilling_id runs.
     */
    public String billing_id;
    public String billing_name = "";
    public String tax_percentage = "";
    /**
     * Stored as text; an unset value is "", which a numeric parse would reject, so callers must
     * check for empty first.
     */
    public String  bill_value ="";
    public String label_value ="";
    public String getBilling_type() {
        return billing_type;
    }

    public void setBilling_type(String billing_type) {
        this.billing_type = billing_type;
    }

    public String billing_type = "";


    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String price_unit = "";

    /**
     * Also a String, so sorting by priority compares text unless the caller parses it; for
     * example, "10" sorts before "9" as text.
     */
    public String priority_id = "";
    public String getTax_name() {
        return tax_name;
    }

    public void setTax_name(String tax_name) {
        this.tax_name = tax_name;
    }

    public String tax_name = "";
    /**
     * sync_id and status default to "" like the other fields, so a new object has no sync state
     * until one is set.
     */
    public String sync_id = "";
    public String status = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuto_add() {
        return auto_add;
    }

    public void setAuto_add(String auto_add) {
        this.auto_add = auto_add;
    }

    public String getTax_rate_both() {
        return tax_rate_both;
    }

    public void setTax_rate_both(String tax_rate_both) {
        this.tax_rate_both = tax_rate_both;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getTax_rate_credit() {
        return tax_rate_credit;
    }

    public void setTax_rate_credit(String tax_rate_credit) {
        this.tax_rate_credit = tax_rate_credit;
    }

    /**
     * The three tax rate fields are independent strings, and this class keeps no link between them
     * or with tax_percentage.
     */
    public String auto_add = "";
    public String tax_rate_both = "";
    public String tax_rate = "";
    public String tax_rate_credit = "";

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    /**
     * Adds no logic; every field keeps its declared default.
     */
    public BillingData() {
    }

    public String getBill_value_limitizer() {
        return bill_value_limitizer;
    }

    public void setBill_value_limitizer(String bill_value_limitizer) {
        this.bill_value_limitizer = bill_value_limitizer;
    }

    /**
     * Defaults to "" like the others, so a missing value reads as empty, not null.
     */
    public String bill_value_limitizer="";

}
