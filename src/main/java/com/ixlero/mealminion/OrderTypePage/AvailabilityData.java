/*
 * Groups four lists of strings, one per order type: delivery, take away, dine in and reservation.
 * None of the fields has an initial value, so each getter returns null until its setter has run.
 * The matching lists in AppSettings, by contrast, start empty.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class AvailabilityData {

    public ArrayList<String> delivery_branches;

    public ArrayList<String> take_away_branches;

    public ArrayList<String> dine_in_branches;

    public ArrayList<String> reservation_branches;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getDelivery_branches() {
        return delivery_branches;
    }

    public void setDelivery_branches(ArrayList<String> delivery_branches) {
        this.delivery_branches = delivery_branches;
    }

    public ArrayList<String> getTake_away_branches() {
        return take_away_branches;
    }

    public void setTake_away_branches(ArrayList<String> take_away_branches) {
        this.take_away_branches = take_away_branches;
    }

    public ArrayList<String> getDine_in_branches() {
        return dine_in_branches;
    }

    public void setDine_in_branches(ArrayList<String> dine_in_branches) {
        this.dine_in_branches = dine_in_branches;
    }

    public ArrayList<String> getReservation_branches() {
        return reservation_branches;
    }

    public void setReservation_branches(ArrayList<String> reservation_branches) {
        this.reservation_branches = reservation_branches;
    }
}
