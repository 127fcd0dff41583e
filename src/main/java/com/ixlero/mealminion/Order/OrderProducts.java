/*
 * Carries one ordered product as Gson reads it from JSON, with the hyphenated keys mapped by
 * @SerializedName onto the fields. Every scalar, including price, quantity and the addon flag, is
 * kept as a String, and readers such as OrderProductAdapterViewHolder parse or compare them. Addon
 * selections sit in a list of ProductChoicesAddonData, one entry per choice group. Being
 * Serializable, with a Serializable nested type inside an ArrayList, the whole object graph can be
 * written through Java serialization.
 */
package com.ixlero.mealminion.Order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderProducts implements Serializable {

    @SerializedName("product-id")
    private String product_ID = "";

    @SerializedName("product-name")
    private String product_Name = "";

    /**
     * Kept as text; the view holder parses it with Float.parseFloat, so it must hold a plain
     * number.
     */
    @SerializedName("product-price")
    private String product_Price = "";

    @SerializedName("product-quantity")
    private String product_Quantity = "";

    /**
     * Compared against the exact string YES to decide whether addons are shown.
     */
    @SerializedName("product-addons-available")
    private String product_hasAddon = "";

    @SerializedName("price-unit")
    private String price_unit = "";

    /**
     * The setter accepts null, so the view holder checks for null before reading the note.
     */
    @SerializedName("product-note")
    private String product_note = "";

    @SerializedName("kitchen")
    private String kitchen = "";

    @SerializedName("isDeal")
    private String isDeal = "";

    @SerializedName("deal-name")
    private String deal_name = "";

    @SerializedName("deal-quantity")
    private String deal_quantity = "";

    @SerializedName("deal-price")
    private String deal_price = "";

    @SerializedName("deal_sync_id")
    private String deal_sync_id = "";

    public String getDeal_sync_id() {
        return deal_sync_id;
    }

    public void setDeal_sync_id(String deal_sync_id) {
        this.deal_sync_id = deal_sync_id;
    }

    public String getProduct_ID() {
        return product_ID;
    }

    public void setProduct_ID(String product_ID) {
        this.product_ID = product_ID;
    }

    public String getProduct_Name() {
        return product_Name;
    }

    public void setProduct_Name(String product_Name) {
        this.product_Name = product_Name;
    }

    public String getProduct_Price() {
        return product_Price;
    }

    public void setProduct_Price(String product_Price) {
        this.product_Price = product_Price;
    }

    public String getProduct_Quantity() {
        return product_Quantity;
    }

    public void setProduct_Quantity(String product_Quantity) {
        this.product_Quantity = product_Quantity;
    }

    public String getProduct_hasAddon() {
        return product_hasAddon;
    }

    public void setProduct_hasAddon(String product_hasAddon) {
        this.product_hasAddon = product_hasAddon;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getProduct_note() {
        return product_note;
    }

    public void setProduct_note(String product_note) {
        this.product_note = product_note;
    }

    public String getKitchen() {
        return kitchen;
    }

    public void setKitchen(String kitchen) {
        this.kitchen = kitchen;
    }

    /**
     * The list field is public and declared after the accessors, but Gson maps it by its
     * annotation like the private fields; it starts empty, so a product without the key yields an
     * empty list rather than null.
     */
    @SerializedName("product-addons")
    public ArrayList<ProductChoicesAddonData> productChoicesAddonDataArrayList = new ArrayList<>();

    public ArrayList<ProductChoicesAddonData> getProductChoicesAddonDataArrayList() {
        return productChoicesAddonDataArrayList;
    }

    public void setProductChoicesAddonDataArrayList(ArrayList<ProductChoicesAddonData> productChoicesAddonDataArrayList) {
        this.productChoicesAddonDataArrayList = productChoicesAddonDataArrayList;
    }

    public String getIsDeal() {
        return isDeal;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }

    public String getDeal_name() {
        return deal_name;
    }

    public void setDeal_name(String deal_name) {
        this.deal_name = deal_name;
    }

    public String getDeal_quantity() {
        return deal_quantity;
    }

    public void setDeal_quantity(String deal_quantity) {
        this.deal_quantity = deal_quantity;
    }

    public String getDeal_price() {
        return deal_price;
    }

    public void setDeal_price(String deal_price) {
        this.deal_price = deal_price;
    }
}
