/*
 * Holds four lists of CityModel, one per order type: delivery, take away, dine in and reservation.
 * It has the same layout as AvailabilityData but uses CityModel entries instead of strings. None
 * of the lists is created here, so each getter returns null until the matching setter is called.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class CitiesData {

    public ArrayList<CityModel> delivery_cities;

    public ArrayList<CityModel> take_away_cities;

    public ArrayList<CityModel> dine_in_cities;
    public ArrayList<CityModel> reservation_cities;


    public ArrayList<CityModel> getDelivery_cities() {
        return delivery_cities;
    }

    public void setDelivery_cities(ArrayList<CityModel> delivery_cities) {
        this.delivery_cities = delivery_cities;
    }

    public ArrayList<CityModel> getTake_away_cities() {
        return take_away_cities;
    }

    public void setTake_away_cities(ArrayList<CityModel> take_away_cities) {
        this.take_away_cities = take_away_cities;
    }

    public ArrayList<CityModel> getDine_in_cities() {
        return dine_in_cities;
    }

    public void setDine_in_cities(ArrayList<CityModel> dine_in_cities) {
        this.dine_in_cities = dine_in_cities;
    }

    public ArrayList<CityModel> getReservation_cities() {
        return reservation_cities;
    }

    public void setReservation_cities(ArrayList<CityModel> reservation_cities) {
        this.reservation_cities = reservation_cities;
    }
}
