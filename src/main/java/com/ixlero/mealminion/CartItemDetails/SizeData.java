/*
 * Holds one size option of a product, with its id, name, price, price unit, a selection flag and
 * the flavours offered at that size. Serializing a SizeData also serializes every FlavorData in
 * its list.
 */
package com.ixlero.mealminion.CartItemDetails;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A size choice of one product; the price is a numeric string. flavorDataArrayList holds the flavours of this size.
 */
public class SizeData implements Serializable {

    /**
     * Each string starts as "", though a setter may still store null.
     */
    private String size_id = "", size_name = "", size_price = "", price_unit = "";
    private boolean isSelected;
    /**
     * Public and never replaced in this class, so callers may add flavours through the field or
     * through the getter; both reach the same list.
     */
    public ArrayList<FlavorData> flavorDataArrayList = new ArrayList<>();

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getSize_id() {
        return size_id;
    }

    public void setSize_id(String size_id) {
        this.size_id = size_id;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getSize_price() {
        return size_price;
    }

    public void setSize_price(String size_price) {
        this.size_price = size_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public ArrayList<FlavorData> getFlavorDataArrayList() {
        return flavorDataArrayList;
    }
}
