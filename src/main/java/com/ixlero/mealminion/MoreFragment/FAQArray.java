/*
 * Plain holder for one FAQ entry as FAQAdapter reads it.
 */
package com.ixlero.mealminion.MoreFragment;

import java.util.ArrayList;

/**
 * One FAQ entry: the question, its answers and whether it is open.
 */
public class FAQArray {

    private String description;
    private String type;
    private String id;
    /**
     * Starts false, so every entry shows closed until a caller sets it.
     */
    private boolean selected;
    /**
     * No initializer, so it stays null until assigned; FAQAdapter joins it on every bind, so it
     * must be set before the entry is shown.
     */
    public ArrayList<String> stringArrayList;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
