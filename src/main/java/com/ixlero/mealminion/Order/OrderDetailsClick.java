/*
 * Callback through which a tapped order and its list position reach the listener.
 */
package com.ixlero.mealminion.Order;

public interface OrderDetailsClick {

    public void onOrderDetailsClick(MyOrdersData myOrdersData, int pos);
}
