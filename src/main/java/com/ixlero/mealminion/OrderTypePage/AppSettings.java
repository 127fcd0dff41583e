/*
 * Holds one settings record as public mutable fields with getters and setters. It covers order
 * type switches, general and menu settings, per order type branch lists, FAQ entries, delivery
 * zones and a settings page. Every field except settingsPage starts as an empty string, an empty
 * list or a new object, so reading an unset field gives an empty value rather than null.
 * settingsPage stays null until setSettingsPage runs. Getters return the stored list or object
 * itself, so changes made through a getter are seen by every holder of this AppSettings.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class AppSettings {
    public String id = "";
    /**
     * OrderingSettings has no members here, so this list only records how many entries were
     * stored.
     */
    public ArrayList<OrderingSettings> orderingSettingsArrayList = new ArrayList<>();
    public GeneralSettings generalSettings = new GeneralSettings();
    public OrderTypeSettings orderTypeSettings = new OrderTypeSettings();
    /**
     * Four separate string lists, one per order type: delivery, take away, dine in and
     * reservation. Each starts empty, and each setter replaces the whole list reference.
     */
    public ArrayList<String> DeliveryBranches = new ArrayList<>();
    public ArrayList<String> TakeAwayBranches = new ArrayList<>();
    public ArrayList<String> DineInBranches = new ArrayList<>();
    public ArrayList<String> ReservationBranches = new ArrayList<>();
    public MenuSettings menuSettings = new MenuSettings();
    /**
     * These four values are plain strings, not booleans or numbers, so any caller that needs a
     * flag or a number must compare or parse the text itself.
     */
    public String simple_product_open = "";
    public String product_image_alignment = "";
    public String tax_id = "";
    public String reverse_tax = "";
    public ArrayList<FAQJSONArray> faqJsonArrayArrayList = new ArrayList<>();
    /**
     * Starts empty, so a search for a zone finds nothing until setDeliveryZoneArrayList runs or
     * entries are added to the returned list.
     */
    public ArrayList<DeliveryZone> deliveryZoneArrayList = new ArrayList<>();
    /**
     * The only field here without a default, so getSettingsPage returns null until it is set.
     */
    public SettingsPage settingsPage;

    public ArrayList<DeliveryZone> getDeliveryZoneArrayList() {
        return deliveryZoneArrayList;
    }

    /**
     * Setters store the given reference as is; passing null replaces the empty default, and later
     * getters return null.
     */
    public void setDeliveryZoneArrayList(ArrayList<DeliveryZone> deliveryZoneArrayList) {
        this.deliveryZoneArrayList = deliveryZoneArrayList;
    }

    public ArrayList<FAQJSONArray> getFaqJsonArrayArrayList() {
        return faqJsonArrayArrayList;
    }

    public void setFaqJsonArrayArrayList(ArrayList<FAQJSONArray> faqJsonArrayArrayList) {
        this.faqJsonArrayArrayList = faqJsonArrayArrayList;
    }

    public SettingsPage getSettingsPage() {
        return settingsPage;
    }

    public void setSettingsPage(SettingsPage settingsPage) {
        this.settingsPage = settingsPage;
    }

    public String getTax_id() {
        return tax_id;
    }

    public void setTax_id(String tax_id) {
        this.tax_id = tax_id;
    }

    public String getReverse_tax() {
        return reverse_tax;
    }

    public void setReverse_tax(String reverse_tax) {
        this.reverse_tax = reverse_tax;
    }

    public String getSimple_product_open() {
        return simple_product_open;
    }

    public void setSimple_product_open(String simple_product_open) {
        this.simple_product_open = simple_product_open;
    }

    public String getProduct_image_alignment() {
        return product_image_alignment;
    }

    public void setProduct_image_alignment(String product_image_alignment) {
        this.product_image_alignment = product_image_alignment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<OrderingSettings> getOrderingSettingsArrayList() {
        return orderingSettingsArrayList;
    }

    public void setOrderingSettingsArrayList(ArrayList<OrderingSettings> orderingSettingsArrayList) {
        this.orderingSettingsArrayList = orderingSettingsArrayList;
    }

    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    public void setGeneralSettings(GeneralSettings generalSettings) {
        this.generalSettings = generalSettings;
    }

    public OrderTypeSettings getOrderTypeSettings() {
        return orderTypeSettings;
    }

    public void setOrderTypeSettings(OrderTypeSettings orderTypeSettings) {
        this.orderTypeSettings = orderTypeSettings;
    }

    public ArrayList<String> getDeliveryBranches() {
        return DeliveryBranches;
    }

    public void setDeliveryBranches(ArrayList<String> deliveryBranches) {
        // Assigns the capitalised field without "this", which works because the parameter name
        // differs in case.
        DeliveryBranches = deliveryBranches;
    }

    public ArrayList<String> getTakeAwayBranches() {
        return TakeAwayBranches;
    }

    public void setTakeAwayBranches(ArrayList<String> takeAwayBranches) {
        TakeAwayBranches = takeAwayBranches;
    }

    public ArrayList<String> getDineInBranches() {
        return DineInBranches;
    }

    public void setDineInBranches(ArrayList<String> dineInBranches) {
        DineInBranches = dineInBranches;
    }

    public ArrayList<String> getReservationBranches() {
        return ReservationBranches;
    }

    public void setReservationBranches(ArrayList<String> reservationBranches) {
        ReservationBranches = reservationBranches;
    }

    public MenuSettings getMenuSettings() {
        return menuSettings;
    }

    public void setMenuSettings(MenuSettings menuSettings) {
        this.menuSettings = menuSettings;
    }
}
