/*
 * Bean filled through setters. id, timings and sync_id have setters but no getters, so only
 * branch_id, the holiday list and the parsed TimingChildData can be read back through methods. The
 * holiday list is a public field that is not created here.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

/**
 * One branch's timings entry: the raw timings text, its parsed days and its holidays.
 */
public class TimingParentData {

    private String id;
    private String branch_id;
    private String timings;
    private String sync_id;
    public ArrayList<String> holiday;
    private TimingChildData timingChildData;

    public void setId(String id) {
        this.id = id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    public ArrayList<String> getHoliday() {
        return holiday;
    }

    public TimingChildData getTimingChildData() {
        return timingChildData;
    }

    public void setTimingChildData(TimingChildData timingChildData) {
        this.timingChildData = timingChildData;
    }
}
