/*
 * Plain holder for one cart line. It keeps product identity and text, price and quantity strings,
 * availability flags, weight details, instructions and add time. It also keeps float prices, the
 * source ProductInfo and the chosen size, flavour and choice lists. No method computes or checks
 * anything; each accessor reads or writes one field as is.
 */
package com.ixlero.mealminion.Cart;

import com.ixlero.mealminion.CartItemDetails.FlavorData;
import com.ixlero.mealminion.CartItemDetails.ProductChoices;
import com.ixlero.mealminion.CartItemDetails.SizeData;
import com.ixlero.mealminion.Dashboard.ProductInfo;

import java.util.ArrayList;

/**
 * One cart line: a product (product_id is its sync_id) with the chosen quantity and options. Strings default to "" and lists to empty.
 */
public class CartData {

    /**
     * Prices, quantities and availability flags are kept as text, so any number must be parsed by
     * the caller; an unset field reads as "" rather than null.
     */
    private String product_id = "", menu_id = "", product_name = "", product_description = "", product_image = "",
            product_price = "", product_price_unit = "", product_quantity = "", categoryID = "",
            size_available = "", flavor_available = "", addOns_available = "", weight_available = "",
            weight_property = "", weight_price = "", weight_quantity = "", special_instructions = "", add_time = "";
    /**
     * Public as well as behind getType and setType, so it can be written without the setter; it
     * defaults to 0.
     */
    public int type;
    private int product_index;
    /**
     * All three default to 0 until set; no rounding or currency handling happens here.
     */
    private float unit_price, product_initial_prize, productTaxPrice;
    /**
     * Defaults to null, unlike the string and list fields, so it must be set before anything is
     * read through it.
     */
    private ProductInfo productInfo;
    /**
     * The three option lists start empty, so a fresh line returns an empty list rather than null
     * from each getter.
     */
    private ArrayList<SizeData> sizeDataArrayList = new ArrayList<>();
    private ArrayList<FlavorData> flavorDataArrayList = new ArrayList<>();
    private ArrayList<ProductChoices> productChoicesArrayList = new ArrayList<>();

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_price_unit() {
        return product_price_unit;
    }

    public void setProduct_price_unit(String product_price_unit) {
        this.product_price_unit = product_price_unit;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    /**
     * Any text is accepted; an empty quantity stays "" here.
     */
    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSize_available() {
        return size_available;
    }

    public void setSize_available(String size_available) {
        this.size_available = size_available;
    }

    public String getFlavor_available() {
        return flavor_available;
    }

    public void setFlavor_available(String flavor_available) {
        this.flavor_available = flavor_available;
    }

    public String getAddOns_available() {
        return addOns_available;
    }

    public void setAddOns_available(String addOns_available) {
        this.addOns_available = addOns_available;
    }

    public String getWeight_available() {
        return weight_available;
    }

    public void setWeight_available(String weight_available) {
        this.weight_available = weight_available;
    }

    public String getWeight_property() {
        return weight_property;
    }

    public void setWeight_property(String weight_property) {
        this.weight_property = weight_property;
    }

    public String getWeight_price() {
        return weight_price;
    }

    public void setWeight_price(String weight_price) {
        this.weight_price = weight_price;
    }

    public String getWeight_quantity() {
        return weight_quantity;
    }

    public void setWeight_quantity(String weight_quantity) {
        this.weight_quantity = weight_quantity;
    }

    public String getSpecial_instructions() {
        return special_instructions;
    }

    public void setSpecial_instructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }

    public String getAdd_time() {
        return add_time;
    }

    /**
     * Stored as text as given; no time format is applied here.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setProduct_index(int product_index) {
        this.product_index = product_index;
    }

    public float getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public void setProduct_initial_prize(float product_initial_prize) {
        this.product_initial_prize = product_initial_prize;
    }

    public float getProductTaxPrice() {
        return productTaxPrice;
    }

    public void setProductTaxPrice(float productTaxPrice) {
        this.productTaxPrice = productTaxPrice;
    }

    /**
     * Returns the stored ProductInfo itself, not a copy.
     */
    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * Returns the live list, so adding to it changes this line's sizes.
     */
    public ArrayList<SizeData> getSizeDataArrayList() {
        return sizeDataArrayList;
    }

    /**
     * Stores the given list by reference, and a null argument replaces the empty default.
     */
    public void setSizeDataArrayList(ArrayList<SizeData> sizeDataArrayList) {
        this.sizeDataArrayList = sizeDataArrayList;
    }

    public ArrayList<FlavorData> getFlavorDataArrayList() {
        return flavorDataArrayList;
    }

    /**
     * Same by-reference rule as the size list.
     */
    public void setFlavorDataArrayList(ArrayList<FlavorData> flavorDataArrayList) {
        this.flavorDataArrayList = flavorDataArrayList;
    }

    public ArrayList<ProductChoices> getProductChoicesArrayList() {
        return productChoicesArrayList;
    }

    /**
     * Same by-reference rule as the size list.
     */
    public void setProductChoicesArrayList(ArrayList<ProductChoices> productChoicesArrayList) {
        this.productChoicesArrayList = productChoicesArrayList;
    }
}
