package com.ixlero.mealminion.OrderTypePage;

/**
 * A city offered for an order type: id and name.
 */
public class CityModel {

    /**
     * Id and name are both plain strings. Nothing here parses or checks them, and both stay null
     * until set.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
