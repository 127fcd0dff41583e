package com.ixlero.mealminion.Dashboard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A size reference of a product together with the flavours offered for that size.
 */
public class SizesAndFlavor implements Serializable {

    /**
     * size_name can be set but not read here. Both start as "".
     */
    private String size = "", size_name = "";
    /**
     * Public, no setter, and the getter returns this same list. Flavours are added in place.
     */
    public ArrayList<Flavours> flavoursArrayList = new ArrayList<>();

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public ArrayList<Flavours> getFlavoursArrayList() {
        return flavoursArrayList;
    }
}
