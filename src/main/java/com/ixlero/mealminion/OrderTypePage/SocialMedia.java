/*
 * Plain data holder for a titled group of SocialLinks entries plus a display_social string; every
 * field is public and is also reachable through a getter and setter pair.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class SocialMedia {

    public String title = "";
    /**
     * Starts as an empty list, so callers can iterate it before any setter runs; the setter stores
     * the caller's list itself, not a copy.
     */
    public ArrayList<SocialLinks> socialLinksArrayList = new ArrayList<>();

    public String display_social="";


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<SocialLinks> getSocialLinksArrayList() {
        return socialLinksArrayList;
    }

    public void setSocialLinksArrayList(ArrayList<SocialLinks> socialLinksArrayList) {
        this.socialLinksArrayList = socialLinksArrayList;
    }

    public String getDisplay_social() {
        return display_social;
    }

    public void setDisplay_social(String display_social) {
        this.display_social = display_social;
    }
}
