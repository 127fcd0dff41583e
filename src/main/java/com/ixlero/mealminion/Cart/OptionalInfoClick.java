/*
 * Callback for a tap on an optional-details row, passing its item and position.
 */
package com.ixlero.mealminion.Cart;

public interface OptionalInfoClick {
    void onOptionalInfoClick(OptionalDetailData item, int pos);
}
