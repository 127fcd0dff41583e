/*
 * Holds a timing's id and status as strings; both start as "", so the getters return "" rather
 * than null until set.
 */
package com.ixlero.mealminion.Dashboard;

public class TimingData {
    public TimingData()
    {
    }
    public String timing_id = "";
    public String timing_status = "";

    public String getTiming_id() {
        return timing_id;
    }

    public void setTiming_id(String timing_id) {
        this.timing_id = timing_id;
    }

    public String getTiming_status() {
        return timing_status;
    }

    public void setTiming_status(String timing_status) {
        this.timing_status = timing_status;
    }
}
