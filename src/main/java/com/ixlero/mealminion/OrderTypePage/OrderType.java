/*
 * Bean for one order-type choice: two text fields, an int image field, a type string and a
 * selected flag that is false until setSelected changes it. Nothing here keeps only one card
 * selected at a time; whoever holds the list of cards must do that.
 */
package com.ixlero.mealminion.OrderTypePage;

/**
 * One order-type card: label, detail line, drawable id and type key.
 */
public class OrderType {

    private String ordertype;
    private String ordertypedetail;
    private int ordertypeimage;
    private boolean selected;
    private String type;

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getOrdertypedetail() {
        return ordertypedetail;
    }

    public void setOrdertypedetail(String ordertypedetail) {
        this.ordertypedetail = ordertypedetail;
    }

    public int getOrdertypeimage() {
        return ordertypeimage;
    }

    public void setOrdertypeimage(int ordertypeimage) {
        this.ordertypeimage = ordertypeimage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
