/*
 * Bean for one payment method with a selected flag that starts false. The branches list is never
 * created here, so it stays null until code assigns the public field; getBranches hands back that
 * same list.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

/**
 * A payment option and the branch sync_ids that offer it.
 */
public class PaymentOptions {

    private String payment_id;
    private String payment_type;
    private boolean selected;
    public ArrayList<String> branches;

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<String> getBranches() {
        return branches;
    }
}
