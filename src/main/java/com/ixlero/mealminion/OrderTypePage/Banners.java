/*
 * Describes one banner as public fields with plain getters and setters: an image string, a
 * product_id, an open_product value and a list of location strings. No field is initialised, so
 * each one reads as null until set.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class Banners {

    public String image;
    public String product_id;
    public String open_product;
    /**
     * Capitalised field name; getLocations and setLocations wrap it like the others.
     */
    public ArrayList<String> Locations;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getLocations() {
        return Locations;
    }

    public void setLocations(ArrayList<String> locations) {
        Locations = locations;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getOpen_product() {
        return open_product;
    }

    public void setOpen_product(String open_product) {
        this.open_product = open_product;
    }
}
