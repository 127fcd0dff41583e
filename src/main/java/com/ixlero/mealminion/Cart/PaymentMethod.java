/*
 * Holds one payment method's id, name and type as plain strings, each written through its own
 * setter with no checks.
 */
package com.ixlero.mealminion.Cart;

/**
 * A payment method of the dummy list.
 */
public class PaymentMethod {

    private String payment_id;
    private String payment_name;
    private String payment_type;

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }
}
