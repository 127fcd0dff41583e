/*
 * Holds one row for OtherDetailsAdapter: a type string that selects how the row is shown, an
 * allowed value, a display name, and two int values, Image and backgroundColor.
 */
package com.ixlero.mealminion.Cart;

public class OtherDetailsData {
    /**
     * The strings start empty, so the adapter's equals and isEmpty calls work before any setter
     * runs; the ints start at zero.
     */
    public String type = "";
    public String allowed_value = "";
    public String name = "";
    public int Image;
    public int backgroundColor;

    public String getAllowed_value() {
        return allowed_value;
    }

    public void setAllowed_value(String allowed_value) {
        this.allowed_value = allowed_value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

}
