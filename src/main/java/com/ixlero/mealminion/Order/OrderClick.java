/*
 * Callback through which a tapped order status and its position reach the listener.
 */
package com.ixlero.mealminion.Order;

public interface OrderClick {

    public void onOrderClick(OrderStatusArray orderStatusArray, int pos);
}
