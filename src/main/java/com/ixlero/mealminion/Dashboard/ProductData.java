/*
 * Holds everything the menu screens know about one product: identifying and display strings,
 * option flags, weight pricing, cart counters, stored prices and nested lists of sizes, flavours,
 * add-on groups, add-on links and timings. The list setters replace the list object itself, while
 * the public fields and getters hand out the live list, so edits through either are seen by every
 * holder of that same reference. Serializing a product also serializes every nested list and
 * productInfo, so each of their element types must be Serializable as well.
 */
package com.ixlero.mealminion.Dashboard;

import com.ixlero.mealminion.CartItemDetails.FlavorData;
import com.ixlero.mealminion.CartItemDetails.ProductChoices;
import com.ixlero.mealminion.CartItemDetails.SizeData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One menu product. Strings default to "" and lists to empty; flags are "YES" when an option is available.
 */
public class ProductData implements Serializable {

    /**
     * Prices, quantities and sort order stay strings and must be parsed before any arithmetic; a
     * flag that was never set keeps "", which is not "YES".
     */
    private String sync_id = "", menu_id = "", product_name = "", product_description = "", product_image = "",
            product_price = "", product_price_unit = "", product_quantity = "", categoryID = "", sort_order = "",
            size_available = "", flavor_available = "", addOns_available = "", weight_available = "",
            weight_property = "", weight_price = "", weight_quantity = "", special_instructions = "";
    /**
     * Public and also reached through getType and setType, so either path changes the same value;
     * it starts at 0.
     */
    public int type;
    private int product_index, cartCounter;
    /**
     * unit_price has only a setter here, and productTaxPrice holds whatever a caller computed and
     * stored; neither is derived inside this class.
     */
    private float unit_price, productTaxPrice;
    private boolean addCartCountAvailable;
    /**
     * The only reference field without a default, so getProductInfo returns null until
     * setProductInfo is called.
     */
    private ProductInfo productInfo;
    /**
     * The list fields are public and start empty, so their getters return null only if a setter
     * was handed null.
     */
    public ArrayList<SizeData> sizeDataArrayList = new ArrayList<>();
    public ArrayList<FlavorData> flavorDataArrayList = new ArrayList<>();
    /**
     * The product's own add-on groups; getAddOnsObjectsArrayList reads the same list.
     */
    public ArrayList<ProductChoices> productChoicesArrayList = new ArrayList<>();
    /**
     * A list kept apart from productChoicesArrayList; it has a getter but no setter, so callers
     * must fill it in place rather than replace it.
     */
    public ArrayList<ProductChoices> category_addons = new ArrayList<>();
    /**
     * Holds only links; this class never turns them into ProductChoices, so whoever needs the
     * groups must look them up by key.
     */
    public ArrayList<ChoicesAddons> choicesAddonsArrayList = new ArrayList<>();
    /**
     * Has no accessor in this class and is reached only through the public field.
     */
    public ArrayList<TimingData> timingDataArrayList = new ArrayList<>();

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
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

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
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

    public int getProduct_index() {
        return product_index;
    }

    public void setProduct_index(int product_index) {
        this.product_index = product_index;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public float getProductTaxPrice() {
        return productTaxPrice;
    }

    public void setProductTaxPrice(float productTaxPrice) {
        this.productTaxPrice = productTaxPrice;
    }

    public int getCartCounter() {
        return cartCounter;
    }

    public void setCartCounter(int cartCounter) {
        this.cartCounter = cartCounter;
    }

    public void setAddCartCountAvailable(boolean addCartCountAvailable) {
        this.addCartCountAvailable = addCartCountAvailable;
    }

    public ArrayList<SizeData> getSizeDataArrayList() {
        return sizeDataArrayList;
    }

    /**
     * Replaces the list reference; anyone still holding the previous list keeps it and no longer
     * sees this product's sizes.
     */
    public void setSizeDataArrayList(ArrayList<SizeData> sizeDataArrayList) {
        this.sizeDataArrayList = sizeDataArrayList;
    }

    public ArrayList<FlavorData> getFlavorDataArrayList() {
        return flavorDataArrayList;
    }

    /**
     * Like the size setter, this swaps the reference rather than copying elements.
     */
    public void setFlavorDataArrayList(ArrayList<FlavorData> flavorDataArrayList) {
        this.flavorDataArrayList = flavorDataArrayList;
    }

    public ArrayList<ProductChoices> getProductChoicesArrayList() {
        return productChoicesArrayList;
    }

    public void setProductChoicesArrayList(ArrayList<ProductChoices> productChoicesArrayList) {
        this.productChoicesArrayList = productChoicesArrayList;
    }

    public ArrayList<ProductChoices> getAddOnsObjectsArrayList() {
        return productChoicesArrayList;
    }

    /**
     * Writes the same field as setProductChoicesArrayList, so whichever of the two is called last
     * wins.
     */
    public void setAddOnsObjectsArrayList(ArrayList<ProductChoices> productChoicesArrayList) {
        this.productChoicesArrayList = productChoicesArrayList;
    }

    /**
     * Returns the live list, so additions through it change this product.
     */
    public ArrayList<ProductChoices> getCategory_addons() {
        return category_addons;
    }

    public ArrayList<ChoicesAddons> getChoicesAddonsArrayList() {
        return choicesAddonsArrayList;
    }
}
