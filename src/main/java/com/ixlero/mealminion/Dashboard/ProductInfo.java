/*
 * Holds one product's details as text fields plus four lists of purchase options: flavours, sizes,
 * weights and size-and-flavour combinations. Every string starts as "" and every list starts
 * empty, so a new instance gives no nulls from its getters until a setter is handed null. Fields
 * are public and also have getter/setter pairs, so callers may use either, and both reach the same
 * storage.
 */
package com.ixlero.mealminion.Dashboard;

import java.util.ArrayList;

public class ProductInfo
{
    /**
     * Does nothing beyond the field initializers, so each value starts as "" or an empty list.
     */
    public ProductInfo()
    {

    }
    /**
     * Prices and flag-like values such as sale_price, discountable and taxable are kept as String,
     * so any arithmetic or comparison must parse them where they are used; nothing here checks
     * their format.
     */
    public  String size_flavour_type = "";
    public  String sale_price = "";
    public  String pos_status = "";
    public  String file_name = "";
    public  String pos_color = "";
    public  String status = "";
    public  String description = "";
    public  String discountable = "";
    public  String taxable = "";
    public  String locations_addons = "";
    public  String reward_points = "";

    /**
     * The four lists are independent: nothing here links them to each other or to
     * size_flavour_type, so code that fills one kind of option must keep any related list in step
     * itself.
     */
    public ArrayList <Flavours> flavoursArrayList = new ArrayList<>();
    public ArrayList <Sizes> sizesArrayList = new ArrayList<>();
    public ArrayList <Weight> weightArrayList = new ArrayList<>();
    public ArrayList <SizesAndFlavor> sizesAndFlavorArrayList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this product
     * directly.
     */
    public ArrayList<SizesAndFlavor> getSizesAndFlavorArrayList() {
        return sizesAndFlavorArrayList;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here; passing
     * null makes the matching getter return null. The other list setters behave the same way.
     */
    public void setSizesAndFlavorArrayList(ArrayList<SizesAndFlavor> sizesAndFlavorArrayList) {
        this.sizesAndFlavorArrayList = sizesAndFlavorArrayList;
    }

    public ArrayList<Weight> getWeightArrayList() {
        return weightArrayList;
    }

    public void setWeightArrayList(ArrayList<Weight> weightArrayList) {
        this.weightArrayList = weightArrayList;
    }

    public ArrayList<Sizes> getSizesArrayList() {
        return sizesArrayList;
    }

    public void setSizesArrayList(ArrayList<Sizes> sizesArrayList) {
        this.sizesArrayList = sizesArrayList;
    }

    public ArrayList<Flavours> getFlavoursArrayList() {
        return flavoursArrayList;
    }

    public void setFlavoursArrayList(ArrayList<Flavours> flavoursArrayList) {
        this.flavoursArrayList = flavoursArrayList;
    }

    public String getSize_flavour_type() {
        return size_flavour_type;
    }

    public void setSize_flavour_type(String size_flavour_type) {
        this.size_flavour_type = size_flavour_type;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getPos_status() {
        return pos_status;
    }

    public void setPos_status(String pos_status) {
        this.pos_status = pos_status;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getPos_color() {
        return pos_color;
    }

    public void setPos_color(String pos_color) {
        this.pos_color = pos_color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiscountable() {
        return discountable;
    }

    public void setDiscountable(String discountable) {
        this.discountable = discountable;
    }

    public String getTaxable() {
        return taxable;
    }

    public void setTaxable(String taxable) {
        this.taxable = taxable;
    }

    public String getLocations_addons() {
        return locations_addons;
    }

    public void setLocations_addons(String locations_addons) {
        this.locations_addons = locations_addons;
    }

    public String getReward_points() {
        return reward_points;
    }

    public void setReward_points(String reward_points) {
        this.reward_points = reward_points;
    }
}
