/*
 * Holds one tab as three strings (type, title and content), each starting empty, so a getter
 * returns null only after a setter was given null.
 */
package com.ixlero.mealminion.OrderTypePage;

public class CustomTabs {

    public String tab_type = "";
    public String tab_title = "";
    public String tab_content = "";

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    public String getTab_title() {
        return tab_title;
    }

    public void setTab_title(String tab_title) {
        this.tab_title = tab_title;
    }

    public String getTab_content() {
        return tab_content;
    }

    public void setTab_content(String tab_content) {
        this.tab_content = tab_content;
    }
}
