package com.ixlero.mealminion.OrderTypePage;

/**
 * One corner of a delivery-zone polygon.
 */
public class LatLongData {

    private double lat;
    private double log;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLog() {
        return log;
    }

    public void setLog(double log) {
        this.log = log;
    }
}
