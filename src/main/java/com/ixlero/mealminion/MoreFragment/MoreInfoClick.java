/*
 * Callbacks a list adapter uses to report taps on More rows and social icons.
 */
package com.ixlero.mealminion.MoreFragment;

public interface MoreInfoClick {
    void onMoreInfoClick(MoreData moreData, int position);
    void onSocialMediaClick(SocialMediaList socialMediaList, int position);
}
