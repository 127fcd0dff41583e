/*
 * Holds one parsed menu response: a status string and a text string, plus lists of sizes,
 * flavours, timings, product choices, categories, products and billing entries. Each is exposed
 * through a public field and a matching getter and setter. Strings start empty and lists start as
 * empty ArrayLists, so a fresh instance returns no nulls until a setter is given one.
 */
package com.ixlero.mealminion.Dashboard;

import com.ixlero.mealminion.Cart.BillingData;
import com.ixlero.mealminion.CartItemDetails.ProductChoices;

import java.util.ArrayList;

public class Menus {

    /**
     * Getters return the stored list itself, so a caller that adds to or clears it changes this
     * object's contents.
     */
    public ArrayList<BillingData> getBillingDataArrayList() {
        return billingDataArrayList;
    }

    /**
     * Setters keep the caller's list reference rather than copying it; passing null replaces the
     * empty default with null.
     */
    public void setBillingDataArrayList(ArrayList<BillingData> billingDataArrayList) {
        this.billingDataArrayList = billingDataArrayList;
    }

    public ArrayList<ProductData> getProductDataArrayList() {
        return productDataArrayList;
    }

    public void setProductDataArrayList(ArrayList<ProductData> productDataArrayList) {
        this.productDataArrayList = productDataArrayList;
    }

    public ArrayList<CategoryData> getCategoryDataArrayList() {
        return categoryDataArrayList;
    }

    public void setCategoryDataArrayList(ArrayList<CategoryData> categoryDataArrayList) {
        this.categoryDataArrayList = categoryDataArrayList;
    }

    public ArrayList<ProductChoices> getProductChoicesArrayList() {
        return productChoicesArrayList;
    }

    public void setProductChoicesArrayList(ArrayList<ProductChoices> productChoicesArrayList) {
        this.productChoicesArrayList = productChoicesArrayList;
    }

    public ArrayList<Timings> getTimingsArrayList() {
        return timingsArrayList;
    }

    public void setTimingsArrayList(ArrayList<Timings> timingsArrayList) {
        this.timingsArrayList = timingsArrayList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    /**
     * The fields are public, so code can bypass the accessors; both routes read and write the same
     * storage.
     */
    public String status = "";
    public String text = "";

    public ArrayList<Sizes> sizesArrayList = new ArrayList<Sizes>();
    public ArrayList<Flavours> flavoursArrayList = new ArrayList<Flavours>();
    public ArrayList<Timings> timingsArrayList = new ArrayList<Timings>();
    public ArrayList<ProductChoices> productChoicesArrayList = new ArrayList<ProductChoices>();
    public ArrayList<CategoryData> categoryDataArrayList = new ArrayList<CategoryData>();
    public ArrayList<ProductData> productDataArrayList = new ArrayList<ProductData>();
    public ArrayList<BillingData> billingDataArrayList = new ArrayList<BillingData>();
}
