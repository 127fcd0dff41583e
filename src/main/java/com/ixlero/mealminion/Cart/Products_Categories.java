package com.ixlero.mealminion.Cart;

/**
 * One entry of a coupon's products_categories (Gson): product id, restriction type and the size/flavour sync_ids.
 */
public class Products_Categories {

    /**
     * Getters only. Gson fills the fields, and keys absent from the JSON keep "".
     */
    private String id = "", type = "", size = "", flavour = "";

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public String getFlavour() {
        return flavour;
    }
}
