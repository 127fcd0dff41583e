/*
 * Holds a list of BranchTimings together with a minimum-order value and a restrict-time value for
 * each of four order types: dine-in, take-away, delivery and reservation. All eight values are
 * strings that default to empty, so callers that need numbers or times must parse them and handle
 * the empty default themselves.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class TimingChildData {

    /**
     * Starts as an empty list rather than null, so callers can iterate it before any setter runs;
     * the setter stores the caller's list itself, not a copy, and later changes to that list show
     * up here.
     */
    public ArrayList<BranchTimings> branchTimingsArrayList = new ArrayList<>();

    /**
     * The four minimum-order and restrict-time pairs are independent. Nothing here checks that
     * both values of a pair are set together, or that they follow any format.
     */
    public String dineInMinimumOrder = "";
    public String dineInRestrictTime = "";

    public String takeAwayMinimumOrder = "";
    public String takeAwayRestrictTime = "";

    public String deliveryMinimumOrder = "";
    public String deliveryRestrictTime = "";

    public String reservationMinimumOrder = "";
    public String reservationRestrictTime = "";


    public ArrayList<BranchTimings> getBranchTimingsArrayList() {
        return branchTimingsArrayList;
    }

    public void setBranchTimingsArrayList(ArrayList<BranchTimings> branchTimingsArrayList) {
        this.branchTimingsArrayList = branchTimingsArrayList;
    }

    public String getDineInMinimumOrder() {
        return dineInMinimumOrder;
    }

    public void setDineInMinimumOrder(String dineInMinimumOrder) {
        this.dineInMinimumOrder = dineInMinimumOrder;
    }

    public String getDineInRestrictTime() {
        return dineInRestrictTime;
    }

    public void setDineInRestrictTime(String dineInRestrictTime) {
        this.dineInRestrictTime = dineInRestrictTime;
    }

    public String getTakeAwayMinimumOrder() {
        return takeAwayMinimumOrder;
    }

    public void setTakeAwayMinimumOrder(String takeAwayMinimumOrder) {
        this.takeAwayMinimumOrder = takeAwayMinimumOrder;
    }

    public String getTakeAwayRestrictTime() {
        return takeAwayRestrictTime;
    }

    public void setTakeAwayRestrictTime(String takeAwayRestrictTime) {
        this.takeAwayRestrictTime = takeAwayRestrictTime;
    }

    public String getDeliveryMinimumOrder() {
        return deliveryMinimumOrder;
    }

    public void setDeliveryMinimumOrder(String deliveryMinimumOrder) {
        this.deliveryMinimumOrder = deliveryMinimumOrder;
    }

    public String getDeliveryRestrictTime() {
        return deliveryRestrictTime;
    }

    public void setDeliveryRestrictTime(String deliveryRestrictTime) {
        this.deliveryRestrictTime = deliveryRestrictTime;
    }

    public String getReservationMinimumOrder() {
        return reservationMinimumOrder;
    }

    public void setReservationMinimumOrder(String reservationMinimumOrder) {
        this.reservationMinimumOrder = reservationMinimumOrder;
    }

    public String getReservationRestrictTime() {
        return reservationRestrictTime;
    }

    public void setReservationRestrictTime(String reservationRestrictTime) {
        this.reservationRestrictTime = reservationRestrictTime;
    }
}
