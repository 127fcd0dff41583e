package com.ixlero.mealminion.Dashboard;

import java.io.Serializable;

/**
 * One size: a menu-level size (sync_id, size_name) or a product's priced reference to one (size, sale_price).
 */
public class Sizes implements Serializable {

    /**
     * Public. A menu-level size fills sync_id and size_name; a product's reference fills size and
     * sale_price.
     */
    public String sync_id = "", size = "";
    /**
     * Both start as "". Check sale_price for "" before parsing it.
     */
    private String size_name = "", sale_price = "";

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    /**
     * size has no getter, so readers use the public field.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }
}
