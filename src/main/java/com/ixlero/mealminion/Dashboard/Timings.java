/*
 * Pairs a heading and a sync_id string with one TimingInfo object. The strings start as "", but
 * timingInfo has no initializer, so getTimingInfo returns null until setTimingInfo is called.
 */
package com.ixlero.mealminion.Dashboard;

public class Timings
{
    public Timings(){}
    public String heading = "";
    public TimingInfo timingInfo;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }


    public TimingInfo getTimingInfo() {
        return timingInfo;
    }

    public void setTimingInfo(TimingInfo timingInfo) {
        this.timingInfo = timingInfo;
    }

    public String sync_id= "";

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }


}
