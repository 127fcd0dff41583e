/*
 * Describes one weight option with its own type, name and sale_price, all strings defaulting to
 * "". ProductInfo keeps a list of these next to its own sale_price, and nothing here relates the
 * two prices.
 */
package com.ixlero.mealminion.Dashboard;

public class Weight
{
    public  String weight_type = "";
    public  String weight_name = "";
    public  String sale_price = "";

    public Weight() {
    }

    public String getWeight_type() {
        return weight_type;
    }

    public void setWeight_type(String weight_type) {
        this.weight_type = weight_type;
    }

    public String getWeight_name() {
        return weight_name;
    }

    public void setWeight_name(String weight_name) {
        this.weight_name = weight_name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }
}
