/*
 * Plain holder for one point's latitude and longitude as doubles; both read zero until set, and
 * ZoneCoordinates gathers these into a polygon's point list.
 */
package com.ixlero.mealminion.OrderTypePage;

/**
 * One corner of a delivery-zone polygon.
 */
public class LatLongData {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
