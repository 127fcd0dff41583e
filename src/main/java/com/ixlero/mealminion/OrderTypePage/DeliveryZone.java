/*
 * Describes delivery terms for one branch_id: delivery type, fees, distance, radius and unit, all
 * as strings, plus a list of ZoneData entries. Every string and the list start empty, so a newly
 * built zone reads as blank rather than null. No value is parsed here. A caller that needs numbers
 * from fees, distance or radius must convert the text, and an empty string makes
 * Double.parseDouble throw NumberFormatException.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class DeliveryZone {

    public String branch_id = "";
    public String delivery_type = "";
    public String delivery_fees = "";
    public String delivery_distance = "";
    public String radius = "";
    public String unit = "";


    /**
     * Starts empty; the getter returns this same list, so adding to its result changes the zone.
     */
    public ArrayList<ZoneData> zoneDataArrayList = new ArrayList<>();

    public ArrayList<ZoneData> getZoneDataArrayList() {
        return zoneDataArrayList;
    }

    public void setZoneDataArrayList(ArrayList<ZoneData> zoneDataArrayList) {
        this.zoneDataArrayList = zoneDataArrayList;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getDelivery_distance() {
        return delivery_distance;
    }

    public void setDelivery_distance(String delivery_distance) {
        this.delivery_distance = delivery_distance;
    }

    public String getDelivery_fees() {
        return delivery_fees;
    }

    public void setDelivery_fees(String delivery_fees) {
        this.delivery_fees = delivery_fees;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }
}
