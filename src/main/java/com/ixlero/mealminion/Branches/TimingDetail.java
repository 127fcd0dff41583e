/*
 * Plain holder for one branch timing row: the branch id, the days it covers, and its opening and
 * closing times. All are kept as strings exactly as set, with no parsing or checks.
 */
package com.ixlero.mealminion.Branches;

/**
 * A branch's opening and closing time for some days.
 */
public class TimingDetail {

    private String branch_id;
    /**
     * Stored as given; no day format is parsed here.
     */
    private String branch_timing_days;
    private String opening_time;
    private String closing_time;

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_timing_days() {
        return branch_timing_days;
    }

    public void setBranch_timing_days(String branch_timing_days) {
        this.branch_timing_days = branch_timing_days;
    }

    public String getOpening_time() {
        return opening_time;
    }

    public void setOpening_time(String opening_time) {
        this.opening_time = opening_time;
    }

    public String getClosing_time() {
        return closing_time;
    }

    public void setClosing_time(String closing_time) {
        this.closing_time = closing_time;
    }
}
