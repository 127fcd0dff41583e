/*
 * Describes one zone: its name, its delivery fee kept as a string, and the list of ZoneCoordinates
 * belonging to it, each with a getter and setter.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class ZoneData
        {

    public String zone_name="";
    public String delivery_fees ="";
    /**
     * Empty by default rather than null; the setter keeps the passed list by reference, so edits
     * to that list elsewhere change this zone.
     */
    public ArrayList<ZoneCoordinates> zoneCoordinatesArrayList = new ArrayList<>();

    public ArrayList<ZoneCoordinates> getZoneCoordinatesArrayList() {
        return zoneCoordinatesArrayList;
    }

    public void setZoneCoordinatesArrayList(ArrayList<ZoneCoordinates> zoneCoordinatesArrayList) {
        this.zoneCoordinatesArrayList = zoneCoordinatesArrayList;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getDelivery_fees() {
        return delivery_fees;
    }

    public void setDelivery_fees(String delivery_fees) {
        this.delivery_fees = delivery_fees;
    }
}
