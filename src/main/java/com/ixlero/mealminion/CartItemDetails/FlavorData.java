/*
 * Holds one flavour option of a product: its id, name, price and price unit as strings, plus a
 * selection flag the screens can set and read. Being Serializable, an instance can be written out
 * whole with its four strings and the flag.
 */
package com.ixlero.mealminion.CartItemDetails;

import java.io.Serializable;

/**
 * A flavour choice of one product; the price is a numeric string.
 */
public class FlavorData implements Serializable {

    /**
     * All four strings start as "", so getters return "" rather than null until a setter stores
     * something else.
     */
    private String flavor_id = "", flavor_name = "", flavor_price = "", flavor_price_unit = "";
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getFlavor_id() {
        return flavor_id;
    }

    public void setFlavor_id(String flavor_id) {
        this.flavor_id = flavor_id;
    }

    public String getFlavor_name() {
        return flavor_name;
    }

    public void setFlavor_name(String flavor_name) {
        this.flavor_name = flavor_name;
    }

    public String getFlavor_price() {
        return flavor_price;
    }

    public void setFlavor_price(String flavor_price) {
        this.flavor_price = flavor_price;
    }

    public String getFlavor_price_unit() {
        return flavor_price_unit;
    }

    public void setFlavor_price_unit(String flavor_price_unit) {
        this.flavor_price_unit = flavor_price_unit;
    }
}
