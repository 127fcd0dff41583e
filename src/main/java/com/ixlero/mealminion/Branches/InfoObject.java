/*
 * Carries a group of display and printing options as plain String fields, with a getter and setter
 * for each. Every field starts as an empty string rather than null, so a freshly built object can
 * be read straight away without null checks. The fields are public, so callers can go through the
 * accessors or touch the fields directly, and both routes see the same value.
 */
package com.ixlero.mealminion.Branches;

/**
 * Has no constructor of its own; the default constructor leaves every field at its empty-string
 * default.
 */
public class InfoObject {

    public String getShow_branch() {
        return show_branch;
    }

    public void setShow_branch(String show_branch) {
        this.show_branch = show_branch;
    }

    public String getShow_address() {
        return show_address;
    }

    public void setShow_address(String show_address) {
        this.show_address = show_address;
    }

    public String getShow_telephone() {
        return show_telephone;
    }

    public void setShow_telephone(String show_telephone) {
        this.show_telephone = show_telephone;
    }

    public String getView_logo() {
        return view_logo;
    }

    public void setView_logo(String view_logo) {
        this.view_logo = view_logo;
    }

    public String getKitchen_receipt_pay_now() {
        return kitchen_receipt_pay_now;
    }

    public void setKitchen_receipt_pay_now(String kitchen_receipt_pay_now) {
        this.kitchen_receipt_pay_now = kitchen_receipt_pay_now;
    }

    public String getChoices_addons_kitchen_heading() {
        return choices_addons_kitchen_heading;
    }

    public void setChoices_addons_kitchen_heading(String choices_addons_kitchen_heading) {
        this.choices_addons_kitchen_heading = choices_addons_kitchen_heading;
    }

    public String getDefault_kitchen_receipt() {
        return default_kitchen_receipt;
    }

    public void setDefault_kitchen_receipt(String default_kitchen_receipt) {
        this.default_kitchen_receipt = default_kitchen_receipt;
    }

    public String getCollate_kitchen_items() {
        return collate_kitchen_items;
    }

    public void setCollate_kitchen_items(String collate_kitchen_items) {
        this.collate_kitchen_items = collate_kitchen_items;
    }

    public String getChoices_addons() {
        return choices_addons;
    }

    public void setChoices_addons(String choices_addons) {
        this.choices_addons = choices_addons;
    }

    public String getTax_multi_print() {
        return tax_multi_print;
    }

    public void setTax_multi_print(String tax_multi_print) {
        this.tax_multi_print = tax_multi_print;
    }

    public String getTax_charged() {
        return tax_charged;
    }

    public void setTax_charged(String tax_charged) {
        this.tax_charged = tax_charged;
    }

    public String getShow_deleted_item() {
        return show_deleted_item;
    }

    public void setShow_deleted_item(String show_deleted_item) {
        this.show_deleted_item = show_deleted_item;
    }

    public String getOnline_orders() {
        return online_orders;
    }

    public void setOnline_orders(String online_orders) {
        this.online_orders = online_orders;
    }

    public String getAuto_print() {
        return auto_print;
    }

    public void setAuto_print(String auto_print) {
        this.auto_print = auto_print;
    }

    public String getMulti_printer() {
        return multi_printer;
    }

    public void setMulti_printer(String multi_printer) {
        this.multi_printer = multi_printer;
    }

    /**
     * Starts as an empty string, so getShow_branch returns "" until a setter runs, and only
     * returns null if null is passed to the setter.
     */
    public String show_branch="";

    /**
     * The logo and view_logo fields are separate values, each with its own getter and setter, so
     * setting one never changes the other.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Initialised like every other field here, so a display path that reads it before any data
     * arrives gets "" and not null.
     */
    public String logo="";
    public String show_address="";
    public String show_telephone="";

    /**
     * The remaining options are kept as text rather than booleans, so any code that tests them
     * must compare strings; this class sets no allowed values and does no checks.
     */
    public String view_logo="";
    public String kitchen_receipt_pay_now="";
    public String choices_addons_kitchen_heading="";
    public String default_kitchen_receipt="";
    public String collate_kitchen_items="";
    public String choices_addons="";
    public String tax_multi_print="";
    public String tax_charged="";
    public String show_deleted_item="";
    public String online_orders="";
    public String auto_print="";
    public String multi_printer="";

}
