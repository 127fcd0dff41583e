package com.ixlero.mealminion.AccountInformation;

/**
 * One row of the contact list: what it is and its value.
 */
public class ContactInfo {

    /**
     * Both fields stay null until their setters are called, since no defaults are given.
     */
    private String contact_type;
    private String contact_info;

    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public String getContact_info() {
        return contact_info;
    }

    public void setContact_info(String contact_info) {
        this.contact_info = contact_info;
    }
}
