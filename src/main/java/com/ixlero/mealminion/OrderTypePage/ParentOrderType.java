/*
 * Bundles one AppSettings, one AvailabilityData, one CitiesData, a list of TimingParentData and a
 * list of PaymentOptions in a single object. The two lists start empty, but the three single
 * objects start null. Code reading getAppSettings, getAvailabilityData or getCitiesData must
 * therefore expect null until the setters run. Getters return the held objects themselves, so
 * changes made through them are seen by every holder of this instance.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class ParentOrderType {

    public AppSettings appSettings;
    public AvailabilityData availabilityData;
    public CitiesData citiesData;
    /**
     * Both lists start empty, and each setter replaces the whole list reference; passing null
     * makes the getter return null.
     */
    public ArrayList<TimingParentData> timingParentDataArrayList = new ArrayList<>();
    public ArrayList<PaymentOptions> paymentOptionsArrayList = new ArrayList<>();

    public ArrayList<PaymentOptions> getPaymentOptionsArrayList() {
        return paymentOptionsArrayList;
    }

    public void setPaymentOptionsArrayList(ArrayList<PaymentOptions> paymentOptionsArrayList) {
        this.paymentOptionsArrayList = paymentOptionsArrayList;
    }

    public ArrayList<TimingParentData> getTimingParentDataArrayList() {
        return timingParentDataArrayList;
    }

    public void setTimingParentDataArrayList(ArrayList<TimingParentData> timingParentDataArrayList) {
        this.timingParentDataArrayList = timingParentDataArrayList;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    public AvailabilityData getAvailabilityData() {
        return availabilityData;
    }

    public void setAvailabilityData(AvailabilityData availabilityData) {
        this.availabilityData = availabilityData;
    }

    public CitiesData getCitiesData() {
        return citiesData;
    }

    public void setCitiesData(CitiesData citiesData) {
        this.citiesData = citiesData;
    }
}
