/*
 * Holds a list of CustomTabs, which starts empty, and a SocialMedia object, which stays null until
 * setSocialMedia is called. The getter returns the stored list itself, so tabs added through it
 * land in this page.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class SettingsPage {

    public ArrayList<CustomTabs> customTabsArrayList = new ArrayList<>();
    public SocialMedia socialMedia;

    public ArrayList<CustomTabs> getCustomTabsArrayList() {
        return customTabsArrayList;
    }

    public void setCustomTabsArrayList(ArrayList<CustomTabs> customTabsArrayList) {
        this.customTabsArrayList = customTabsArrayList;
    }

    public SocialMedia getSocialMedia() {
        return socialMedia;
    }

    public void setSocialMedia(SocialMedia socialMedia) {
        this.socialMedia = socialMedia;
    }
}
