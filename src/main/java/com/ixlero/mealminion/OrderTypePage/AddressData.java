/*
 * Holds one address: street lines, ids and names for city, state and country, zip code,
 * coordinates as strings, a selected flag and an index.
 */
package com.ixlero.mealminion.OrderTypePage;

/**
 * One saved address, stored inside the user with Gson. Every text field starts empty.
 */
public class AddressData {

    /**
     * The class has a no-argument constructor, so Gson runs these initializers: a key missing from
     * stored JSON leaves "", while an explicit JSON null stores null.
     */
    private String street_address_1 = "";
    private String street_address_2 = "";
    /**
     * Each place has both an id and a display name, and no setter keeps the pair in step, so
     * callers must set both.
     */
    private String city_id = "";
    private String city = "";
    private String state_id = "";
    private String state = "";
    private String country_id = "";
    private String country = "";
    private String zip_code = "";
    /**
     * Coordinates are strings and must be parsed before use; a value that was never set stays "".
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Starts false when absent from stored JSON.
     */
    private boolean selected;
    /**
     * Defaults to 0, which looks the same as an index that was set to 0.
     */
    private int index;

    public String getStreet_address_1() {
        return street_address_1;
    }

    public void setStreet_address_1(String street_address_1) {
        this.street_address_1 = street_address_1;
    }

    public String getStreet_address_2() {
        return street_address_2;
    }

    public void setStreet_address_2(String street_address_2) {
        this.street_address_2 = street_address_2;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
