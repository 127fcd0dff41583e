package com.ixlero.mealminion.MoreFragment;

/**
 * Tap on an FAQ entry, which MoreFragment implements.
 */
public interface FAQClick {
    /**
     * position is the adapter position when the row was bound.
     */
    void onFAQClick(FAQArray faqArray, int position);
}
