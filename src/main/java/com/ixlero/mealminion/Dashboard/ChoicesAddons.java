package com.ixlero.mealminion.Dashboard;

import java.io.Serializable;

/**
 * Link from a category or product to an add-on group: key is the group's sync_id.
 */
public class ChoicesAddons implements Serializable {

    /**
     * Public, so callers can read it directly as well as through getKey. It starts as "" until
     * set.
     */
    public String key = "";
    private String value = "", choices_location_set = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setChoices_location_set(String choices_location_set) {
        this.choices_location_set = choices_location_set;
    }
}
