package com.ixlero.mealminion.OrderTypePage;

/**
 * One opening slot of a day, times as "HH:mm".
 */
public class DayTimingModel {

    /**
     * Both stay null until set. Nothing here checks the "HH:mm" shape or that closing comes after
     * opening.
     */
    private String opening;
    private String closing;

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public String getClosing() {
        return closing;
    }

    public void setClosing(String closing) {
        this.closing = closing;
    }
}
