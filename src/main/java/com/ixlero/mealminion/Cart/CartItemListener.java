/*
 * Callbacks from cart rows: a tap on the row, and a quantity step up or down.
 */
package com.ixlero.mealminion.Cart;

public interface CartItemListener {
    void onCartProductClick(CartData object, int position);
    void onCartPlus(CartData object, int position);
    void onCartMinus(CartData object, int position);
}
