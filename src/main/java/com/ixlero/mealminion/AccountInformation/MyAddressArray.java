/*
 * Holds one address label and its description, each stored exactly as given by its own setter with
 * no checks.
 */
package com.ixlero.mealminion.AccountInformation;

/**
 * An address label and its description.
 */
public class MyAddressArray {

    private String address_label;
    private String address_description;

    public void setAddress_label(String address_label) {
        this.address_label = address_label;
    }

    public void setAddress_description(String address_description) {
        this.address_description = address_description;
    }
}
