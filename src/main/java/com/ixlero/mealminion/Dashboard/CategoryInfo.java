/*
 * Holds extra settings for a category as text fields: POS status and colour, a file name, a
 * status, and discountable and taxable flags. Each field defaults to an empty string and has a
 * plain getter and setter.
 */
package com.ixlero.mealminion.Dashboard;

public class CategoryInfo {

    public String pos_status = "";
    public String file_name = "";
    public String pos_color = "";
    public String status = "";
    /**
     * Yes/no values are stored as text, so any check must compare strings exactly and is
     * case-sensitive, as GridDescriptionViewHolder does when it compares a taxable value with
     * "Yes".
     */
    public String discountable = "";
    public String taxable = "";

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
}
