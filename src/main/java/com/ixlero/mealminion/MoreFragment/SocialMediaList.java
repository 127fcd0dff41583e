/*
 * Data for one social link: a type string used as the dispatch key ("facebook", "instagram",
 * "youtube" or "twitter" in MoreFragment), the link URL and the drawable resource id of its icon.
 */
package com.ixlero.mealminion.MoreFragment;

public class SocialMediaList {

    public String getSocial_media_url() {
        return social_media_url;
    }

    public void setSocial_media_url(String social_media_url) {
        this.social_media_url = social_media_url;
    }

    public String social_media_type,social_media_url;

    public int getSocial_media_image() {
        return social_media_image;
    }

    public void setSocial_media_image(int social_media_image) {
        this.social_media_image = social_media_image;
    }

    public int social_media_image;


    public String getSocial_media_type() {
        return social_media_type;
    }

    public void setSocial_media_type(String social_media_type) {
        this.social_media_type = social_media_type;
    }
}
