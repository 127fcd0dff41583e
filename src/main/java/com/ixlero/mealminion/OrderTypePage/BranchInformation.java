/*
 * Holds a branch's location, regional, currency and print-server settings as strings. The class
 * has only setters, so values can be stored here but nothing in it reads them back.
 */
package com.ixlero.mealminion.OrderTypePage;

/**
 * The branch_information block of a branch's settings.
 */
public class BranchInformation {

    /**
     * No field has a default, so each stays null until its setter is called.
     */
    private String location_type;
    private String location_number;
    private String country;
    private String state;
    private String city;
    private String zip_code;
    /**
     * time_zone and currency are kept as raw strings; nothing here checks or parses them.
     */
    private String time_zone;
    private String currency;
    private String location_code;
    private String address;
    /**
     * The label fields are set separately from country, state and city, and nothing links a value
     * to its label.
     */
    private String country_label;
    private String state_label;
    private String city_label;
    /**
     * print_server and print_server_ip have independent setters, and nothing ties one to the
     * other.
     */
    private String print_server;
    private String print_server_ip;

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public void setLocation_number(String location_number) {
        this.location_number = location_number;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLocation_code(String location_code) {
        this.location_code = location_code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry_label(String country_label) {
        this.country_label = country_label;
    }

    public void setState_label(String state_label) {
        this.state_label = state_label;
    }

    public void setCity_label(String city_label) {
        this.city_label = city_label;
    }

    public void setPrint_server(String print_server) {
        this.print_server = print_server;
    }

    public void setPrint_server_ip(String print_server_ip) {
        this.print_server_ip = print_server_ip;
    }
}
