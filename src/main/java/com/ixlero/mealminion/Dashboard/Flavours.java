/*
 * Plain holder for one flavour option: a code, a name, a sale price and a sync id, all stored as
 * text with empty-string defaults.
 */
package com.ixlero.mealminion.Dashboard;

public class Flavours {

    /**
     * sale_price is text, so any arithmetic on it needs parsing, and Float.parseFloat throws on
     * text that is not a number.
     */
    public String flavour = "", flavour_name = "", sale_price = "",sync_id = "";

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    public String getFlavour() {
        return flavour;
    }

    public void setFlavour(String flavour) {
        this.flavour = flavour;
    }

    public String getFlavour_name() {
        return flavour_name;
    }

    public void setFlavour_name(String flavour_name) {
        this.flavour_name = flavour_name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }
}
