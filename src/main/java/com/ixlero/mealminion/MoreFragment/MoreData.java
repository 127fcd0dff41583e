/*
 * Plain holder for one More-tab row: its name, id, type, content or url, arrow image resource and,
 * for the social row, its icon list.
 */
package com.ixlero.mealminion.MoreFragment;

import java.util.ArrayList;

/**
 * One row of the More tab. content_tab starts empty, which marks a url tab.
 */
public class MoreData {

    private String tab_name;
    private String tab_id;
    /**
     * No default; MoreAdapter calls equals on it, so a row whose tab_type is null cannot be bound.
     */
    private String tab_type;
    private String content_tab = "";
    private String url_tab;
    /**
     * A drawable resource id that MoreAdapter passes to setImageResource for non-social rows.
     */
    private int show_more_image;
    /**
     * null until assigned; MoreAdapter hands it to SocialMediaAdapter for rows whose tab_type is
     * "2".
     */
    public ArrayList<SocialMediaList> socialMediaListArrayList;

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    public String getContent_tab() {
        return content_tab;
    }

    public void setContent_tab(String content_tab) {
        this.content_tab = content_tab;
    }

    public String getUrl_tab() {
        return url_tab;
    }

    public void setUrl_tab(String url_tab) {
        this.url_tab = url_tab;
    }

    public int getShow_more_image() {
        return show_more_image;
    }

    public void setShow_more_image(int show_more_image) {
        this.show_more_image = show_more_image;
    }
}
