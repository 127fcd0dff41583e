/*
 * Holds one row of the optional details list: a label, a note the user can type, a type string,
 * and an expand flag read by OptionalDetailsViewHolder.
 */
package com.ixlero.mealminion.Cart;

public class OptionalDetailData {
    /**
     * The fields start as empty strings, so the holder's equals checks and setText calls get
     * non-null values unless a setter passes null.
     */
    public String key_name = "";
    public String order_note = "";
    public String type = "";
    public String expand = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }
}
