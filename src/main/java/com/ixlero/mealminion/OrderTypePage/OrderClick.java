/*
 * Callback that OrderTypeAdapter calls with the tapped OrderType and the position that row was
 * bound at.
 */
package com.ixlero.mealminion.OrderTypePage;

public interface OrderClick {

    void onOrderClick(OrderType orderType, int position);


}
