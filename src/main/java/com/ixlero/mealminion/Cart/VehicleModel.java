/*
 * Holds a car's make, model, colour and registration number as strings that start empty, so every
 * getter returns "" rather than null until set. Values are stored as given, with no format checks.
 */
package com.ixlero.mealminion.Cart;

/**
 * Car details entered for a take-away order.
 */
public class VehicleModel {

    private String vehicle_make = "", vehicle_model = "", vehicle_color = "", vehicle_reg_number = "";

    public String getVehicle_make() {
        return vehicle_make;
    }

    public void setVehicle_make(String vehicle_make) {
        this.vehicle_make = vehicle_make;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public String getVehicle_color() {
        return vehicle_color;
    }

    public void setVehicle_color(String vehicle_color) {
        this.vehicle_color = vehicle_color;
    }

    public String getVehicle_reg_number() {
        return vehicle_reg_number;
    }

    /**
     * The registration number is kept exactly as passed, spaces and case included.
     */
    public void setVehicle_reg_number(String vehicle_reg_number) {
        this.vehicle_reg_number = vehicle_reg_number;
    }
}
