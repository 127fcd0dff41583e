/*
 * Holds one addon choice group as read by Gson: the group name and the list of chosen addon names
 * as plain strings. The list starts empty, so a missing addon-array key gives an empty list.
 */
package com.ixlero.mealminion.Order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductChoicesAddonData implements Serializable {

    @SerializedName("addon-name")
    private String choices_Name;

    @SerializedName("addon-array")
    public ArrayList<String> addonModelArrayList = new ArrayList<>();

    public String getChoices_Name() {
        return choices_Name;
    }

    public void setChoices_Name(String choices_Name) {
        this.choices_Name = choices_Name;
    }

    public ArrayList<String> getAddonModelArrayList() {
        return addonModelArrayList;
    }

    public void setAddonModelArrayList(ArrayList<String> addonModelArrayList) {
        this.addonModelArrayList = addonModelArrayList;
    }
}
