/*
 * Callback interface passing a tapped PaymentOptions entry and its list position.
 */
package com.ixlero.mealminion.Cart;

import com.ixlero.mealminion.OrderTypePage.PaymentOptions;

public interface PaymentClick {
    public void onPaymentClick(PaymentOptions paymentOptions, int position);
}
