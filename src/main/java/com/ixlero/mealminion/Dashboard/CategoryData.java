/*
 * Plain model for one menu category: its id and name, display info, and lists of add-ons, timings
 * and product choices. It also carries a selection flag that CategoryAdapter reads to highlight a
 * row and that getSelected scans for. Strings default to empty and lists to empty ArrayLists, so
 * readers need no null checks unless a setter is handed null.
 */
package com.ixlero.mealminion.Dashboard;

import com.ixlero.mealminion.CartItemDetails.ProductChoices;

import java.util.ArrayList;

public class CategoryData {

    public String category_id = "", category_name = "";
    public CategoryInfo categoryInfo;
    public ArrayList<ChoicesAddons> choicesAddonsArrayList = new ArrayList<>();
    public ArrayList<TimingData> timingDataArrayList = new ArrayList<>();
    public ArrayList<ProductChoices> productChoicesArrayList = new ArrayList<>();
    /**
     * Changes only through setSelected and is false until then.
     */
    private boolean isSelected = false;
    public String sync_id = "";
    /**
     * Held as text, so comparing two values as strings puts "10" before "9".
     */
    public String sort_order = "";

    public ArrayList<ProductChoices> getProductChoicesArrayList() {
        return productChoicesArrayList;
    }

    /**
     * List setters store the given reference, so the caller and this object share the same list
     * afterwards.
     */
    public void setProductChoicesArrayList(ArrayList<ProductChoices> productChoicesArrayList) {
        this.productChoicesArrayList = productChoicesArrayList;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public ArrayList<ChoicesAddons> getChoicesAddonsArrayList() {
        return choicesAddonsArrayList;
    }

    public void setChoicesAddonsArrayList(ArrayList<ChoicesAddons> choicesAddonsArrayList) {
        this.choicesAddonsArrayList = choicesAddonsArrayList;
    }

    public ArrayList<TimingData> getTimingDataArrayList() {
        return timingDataArrayList;
    }

    public void setTimingDataArrayList(ArrayList<TimingData> timingDataArrayList) {
        this.timingDataArrayList = timingDataArrayList;
    }

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
