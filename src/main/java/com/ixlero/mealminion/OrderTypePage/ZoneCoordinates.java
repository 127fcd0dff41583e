/*
 * Two public lists, neither created here. Only the LatLongData list has a getter, and it returns
 * the live list.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

/**
 * The points of one delivery-zone polygon.
 */
public class ZoneCoordinates {

    public ArrayList<Double> doubleArrayList;
    public ArrayList<LatLongData> latLongDataArrayList;

    public ArrayList<LatLongData> getLatLongDataArrayList() {
        return latLongDataArrayList;
    }
}
