/*
 * Plain holder for one order-status chip with its status text and whether it is selected.
 */
package com.ixlero.mealminion.Order;

/**
 * One order-status chip, e.g. "Current Orders".
 */
public class OrderStatusArray {

    private String order_id;
    private String status;
    /**
     * Starts false; order_id has only a setter here.
     */
    private boolean selected;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
