/*
 * Holds everything the app keeps about one restaurant branch: display name, address and phone,
 * per-order-type minimum order and restriction values, several lists of opening times, holidays,
 * payment options, map coordinates and location details. Every field is public and also has a
 * plain getter and setter. Each setter stores the passed reference without copying, so a list
 * handed in stays shared with the caller. Most string fields and every list start empty, while
 * branch_name, branch_address, branch_phone, branchInformation and recieptSettings start as null.
 * The isSelected flag is screen state that BranchAdapter reads to highlight the chosen card.
 */
package com.ixlero.mealminion.Branches;

import com.ixlero.mealminion.OrderTypePage.BranchInformation;
import com.ixlero.mealminion.OrderTypePage.BranchTimings;
import com.ixlero.mealminion.OrderTypePage.PaymentOptions;

import java.util.ArrayList;

public class BranchData {
    /**
     * The screens in this package show location_name as text but use branch_name for the map
     * marker title, so both must be filled for a branch to carry the same name everywhere.
     */
    public String branch_name;
    public BranchInformation branchInformation;
    /**
     * branchInformation and recieptSettings have no default value, so their getters return null
     * until a setter runs.
     */
    public RecieptSettings recieptSettings;

    /**
     * These two start as null and are not what BranchAdapter or BranchInfoFragment display; those
     * screens read address and location_number instead.
     */
    public String branch_address;
    public String branch_phone;

    //branch_extra_detail
    public String dineInMinimumOrder = "";
    /**
     * The minimum-order and restrict-time values for each order type are kept as strings, so any
     * comparison with a cart total needs parsing first. An unset value stays an empty string.
     */
    public String dineInRestrictTime = "";
    public String takeAwayMinimumOrder = "";
    public String takeAwayRestrictTime = "";
    public String deliveryMinimumOrder = "";
    public String deliveryRestrictTime = "";
    public String reservationMinimumOrder = "";
    public String reservationRestrictTime = "";


    // branch_timing_details
    ArrayList<BranchTimings> branchTimingsArrayList = new ArrayList<>();
    /**
     * This class never builds closeArray, singleArray or groupedArray from the other timing lists;
     * they hold only what callers set.
     */
    ArrayList<BranchTimings> closeArray = new ArrayList<>();
    ArrayList<BranchTimings> singleArray = new ArrayList<>();
    ArrayList<BranchTimings> groupedArray = new ArrayList<>();


    /**
     * BranchAdapter passes this list to TimingAdapter for each card's horizontal timing strip. It
     * is separate from branchTimingsArrayList, which BranchInfoFragment scans for today's hours.
     */
    public ArrayList<BranchTimings> branch_timingArray = new ArrayList<>();


    //branch details_holiday
    public ArrayList<String> holiday = new ArrayList<>();


    // branch details_payCash
    public ArrayList<PaymentOptions> paymentOptionsArrayList = new ArrayList<>();

    /**
     * Holds TimingDetail rows with day, opening and closing strings, the shape BranchTimingAdapter
     * displays.
     */
    public ArrayList<TimingDetail> timingDetailArrayList = new ArrayList<>();

    //    branch_information
    public String branch_id = "";
    /**
     * Coordinates are strings. BranchInfoFragment parses both with Double.parseDouble, so they
     * must hold numbers such as 31.52 before that screen opens; the empty default throws
     * NumberFormatException.
     */
    public String latitude = "";
    public String longitude = "";
    /**
     * Used as the branch title on the card and on the info screen.
     */
    public String location_name = "";
    public String location_type = "";
    /**
     * Shown as the branch phone number on both screens.
     */
    public String location_number = "";
    public String country = "";
    public String state = "";
    public String city = "";
    public String zip_code = "";
    public String time_zone = "";
    public String currency = "";
    public String location_code = "";
    /**
     * The address line shown on both screens.
     */
    public String address = "";
    public String country_label = "";
    public String state_label = "";
    public String city_label = "";
    public String print_server = "";
    public String print_server_ip = "";
    public String sync_id = "";


    public void setData(BranchData branchData) {
    }

    public BranchInformation getBranchInformation() {
        return branchInformation;
    }

    public void setBranchInformation(BranchInformation branchInformation) {
        this.branchInformation = branchInformation;
    }

    public RecieptSettings getRecieptSettings() {
        return recieptSettings;
    }

    public void setRecieptSettings(RecieptSettings recieptSettings) {
        this.recieptSettings = recieptSettings;
    }

    public String getDineInMinimumOrder() {
        return dineInMinimumOrder;
    }

    public void setDineInMinimumOrder(String dineInMinimumOrder) {
        this.dineInMinimumOrder = dineInMinimumOrder;
    }

    public String getDineInRestrictTime() {
        return dineInRestrictTime;
    }

    public void setDineInRestrictTime(String dineInRestrictTime) {
        this.dineInRestrictTime = dineInRestrictTime;
    }

    public String getTakeAwayMinimumOrder() {
        return takeAwayMinimumOrder;
    }

    public void setTakeAwayMinimumOrder(String takeAwayMinimumOrder) {
        this.takeAwayMinimumOrder = takeAwayMinimumOrder;
    }

    public String getTakeAwayRestrictTime() {
        return takeAwayRestrictTime;
    }

    public void setTakeAwayRestrictTime(String takeAwayRestrictTime) {
        this.takeAwayRestrictTime = takeAwayRestrictTime;
    }

    public String getDeliveryMinimumOrder() {
        return deliveryMinimumOrder;
    }

    public void setDeliveryMinimumOrder(String deliveryMinimumOrder) {
        this.deliveryMinimumOrder = deliveryMinimumOrder;
    }

    public String getDeliveryRestrictTime() {
        return deliveryRestrictTime;
    }

    public void setDeliveryRestrictTime(String deliveryRestrictTime) {
        this.deliveryRestrictTime = deliveryRestrictTime;
    }

    public String getReservationMinimumOrder() {
        return reservationMinimumOrder;
    }

    public void setReservationMinimumOrder(String reservationMinimumOrder) {
        this.reservationMinimumOrder = reservationMinimumOrder;
    }

    public String getReservationRestrictTime() {
        return reservationRestrictTime;
    }

    public void setReservationRestrictTime(String reservationRestrictTime) {
        this.reservationRestrictTime = reservationRestrictTime;
    }

    public ArrayList<PaymentOptions> getPaymentOptionsArrayList() {
        return paymentOptionsArrayList;
    }

    public void setPaymentOptionsArrayList(ArrayList<PaymentOptions> paymentOptionsArrayList) {
        this.paymentOptionsArrayList = paymentOptionsArrayList;
    }

    public ArrayList<String> getHoliday() {
        return holiday;
    }

    public void setHoliday(ArrayList<String> holiday) {
        this.holiday = holiday;
    }

    public ArrayList<BranchTimings> getCloseArray() {
        return closeArray;
    }

    public void setCloseArray(ArrayList<BranchTimings> closeArray) {
        this.closeArray = closeArray;
    }

    public ArrayList<BranchTimings> getSingleArray() {
        return singleArray;
    }

    public void setSingleArray(ArrayList<BranchTimings> singleArray) {
        this.singleArray = singleArray;
    }

    public ArrayList<BranchTimings> getGroupedArray() {
        return groupedArray;
    }

    public void setGroupedArray(ArrayList<BranchTimings> groupedArray) {
        this.groupedArray = groupedArray;
    }

    public ArrayList<BranchTimings> getBranch_timingArray() {
        return branch_timingArray;
    }

    public void setBranch_timingArray(ArrayList<BranchTimings> branch_timingArray) {
        this.branch_timingArray = branch_timingArray;
    }

    /**
     * BranchInfoFragment walks this list and stops at the first entry whose day name equals
     * today's English day name.
     */
    public ArrayList<BranchTimings> getBranchTimingsArrayList() {
        return branchTimingsArrayList;
    }

    public void setBranchTimingsArrayList(ArrayList<BranchTimings> branchTimingsArrayList) {
        this.branchTimingsArrayList = branchTimingsArrayList;
    }


    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public String getLocation_number() {
        return location_number;
    }

    public void setLocation_number(String location_number) {
        this.location_number = location_number;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLocation_code() {
        return location_code;
    }

    public void setLocation_code(String location_code) {
        this.location_code = location_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry_label() {
        return country_label;
    }

    public void setCountry_label(String country_label) {
        this.country_label = country_label;
    }

    public String getState_label() {
        return state_label;
    }

    public void setState_label(String state_label) {
        this.state_label = state_label;
    }

    public String getCity_label() {
        return city_label;
    }

    public void setCity_label(String city_label) {
        this.city_label = city_label;
    }

    public String getPrint_server() {
        return print_server;
    }

    public void setPrint_server(String print_server) {
        this.print_server = print_server;
    }

    public String getPrint_server_ip() {
        return print_server_ip;
    }

    public void setPrint_server_ip(String print_server_ip) {
        this.print_server_ip = print_server_ip;
    }

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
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

    public ArrayList<TimingDetail> getTimingDetailArrayList() {
        return timingDetailArrayList;
    }

    public void setTimingDetailArrayList(ArrayList<TimingDetail> timingDetailArrayList) {
        this.timingDetailArrayList = timingDetailArrayList;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    /**
     * Package-private and false by default; each object tracks only its own selection.
     */
    boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this object, so keeping a single highlighted branch means clearing the previous
     * one as well, then refreshing the adapter.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Used as the marker title on the info screen map, not as the text shown on cards.
     */
    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public void setBranch_address(String branch_address) {
        this.branch_address = branch_address;
    }

    public String getBranch_phone() {
        return branch_phone;
    }

    public void setBranch_phone(String branch_phone) {
        this.branch_phone = branch_phone;
    }

}
