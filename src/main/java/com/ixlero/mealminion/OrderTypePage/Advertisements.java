/*
 * Plain holder of the name, description and image of one slide.
 */
package com.ixlero.mealminion.OrderTypePage;

/**
 * One slide of the order-type screen's advertisement slider.
 */
public class Advertisements {

    /**
     * No defaults, so every getter returns null until its setter runs.
     */
    private String name;
    private String description;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
