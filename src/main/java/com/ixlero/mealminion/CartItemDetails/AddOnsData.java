/*
 * Plain data holder for one add-on item within a choice group, read and written through getters
 * and setters or directly through its public fields. It holds no logic; ProductChoices keeps a
 * list of these for each group, and that list is handed to the nested add-on list.
 */
package com.ixlero.mealminion.CartItemDetails;

import java.util.ArrayList;

public class AddOnsData {
    /**
     * These three fields and add_on_item_price_unit have no initializer, so they stay null until
     * set, unlike the other string fields, which start as "".
     */
    public  String add_on_item_id,add_on_item_name,add_on_item_price;
    public  String pre_select="";
    /**
     * Starts at "1", so a new item counts as one unit before any quantity is set.
     */
    public String quantity="1";
    public String add_on_item_price_unit,key="";
    public String value="",choices_location_set="",sync_id="";
    /**
     * Null until setChainsStringArray is called; there is no empty default.
     */
    public ArrayList<String> chainsStringArray;
    public String name="",price="",image="",chains="";
    /**
     * Package-private with no initializer, so it is false until setSelected(true); the other
     * fields are public.
     */
    boolean isSelected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getChoices_location_set() {
        return choices_location_set;
    }

    public void setChoices_location_set(String choices_location_set) {
        this.choices_location_set = choices_location_set;
    }

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChains() {
        return chains;
    }

    public void setChains(String chains) {
        this.chains = chains;
    }

    public ArrayList<String> getChainsStringArray() {
        return chainsStringArray;
    }

    public void setChainsStringArray(ArrayList<String> chainsStringArray) {
        this.chainsStringArray = chainsStringArray;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Quantity is stored as text, so any code that counts with it has to parse it.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPre_select() {
        return pre_select;
    }

    public void setPre_select(String pre_select) {
        this.pre_select = pre_select;
    }

    public String getAdd_on_item_id() {
        return add_on_item_id;
    }

    public void setAdd_on_item_id(String add_on_item_id) {
        this.add_on_item_id = add_on_item_id;
    }

    public String getAdd_on_item_name() {
        return add_on_item_name;
    }

    public void setAdd_on_item_name(String add_on_item_name) {
        this.add_on_item_name = add_on_item_name;
    }

    public String getAdd_on_item_price() {
        return add_on_item_price;
    }

    public void setAdd_on_item_price(String add_on_item_price) {
        this.add_on_item_price = add_on_item_price;
    }

    public String getAdd_on_item_price_unit() {
        return add_on_item_price_unit;
    }

    public void setAdd_on_item_price_unit(String add_on_item_price_unit) {
        this.add_on_item_price_unit = add_on_item_price_unit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
