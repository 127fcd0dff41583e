package com.ixlero.mealminion.Dashboard;

import java.io.Serializable;

/**
 * Start and end of a menu timing, as "hh:mm aa" strings.
 */
public class TimingInfo implements Serializable {

    /**
     * Both start as "". Parsing "" with an "hh:mm aa" pattern throws, so check unset timings
     * first.
     */
    private String time_from = "", time_to = "";

    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getTime_to() {
        return time_to;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }
}
