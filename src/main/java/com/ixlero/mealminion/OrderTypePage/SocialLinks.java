/*
 * Bean holding three strings with getters and setters only: the link address, the text shown for
 * it and its platform. Each is null until set.
 */
package com.ixlero.mealminion.OrderTypePage;

/**
 * One social-media link from the settings page.
 */
public class SocialLinks {

    private String url;
    private String display;
    private String platform;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
