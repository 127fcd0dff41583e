/*
 * Callback interface passing a clicked OtherDetailsData row and its list position.
 */
package com.ixlero.mealminion.Cart;

public interface OthersClick {
    public void onOthersClick(OtherDetailsData otherDetailsData, int position);
}
