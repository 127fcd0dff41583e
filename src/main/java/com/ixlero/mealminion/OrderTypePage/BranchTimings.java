/*
 * Stores the timing for one day: a day name, its abbreviation, open and close time strings, and a
 * list of DayTimingModel entries. The two times and the list start empty, while DayName and
 * dayAbbreviation stay null until set. The list is public as well as reachable through its getter,
 * so it can be changed from outside without setDayTimingModelArrayList.
 */
package com.ixlero.mealminion.OrderTypePage;

import java.util.ArrayList;

public class BranchTimings {
    private String DayName;
    private String dayAbbreviation;
    private String restuarantOpenTime = "";
    private String restuarantCloseTime = "";

    public ArrayList<DayTimingModel> dayTimingModelArrayList = new ArrayList<>();

    public String getDayName() {
        return DayName;
    }

    public void setDayName(String dayName) {
        // Assigns the capitalised field without "this", which works because the parameter name
        // differs in case.
        DayName = dayName;
    }

    public String getDayAbbreviation() {
        return dayAbbreviation;
    }

    public void setDayAbbreviation(String dayAbbreviation) {
        this.dayAbbreviation = dayAbbreviation;
    }

    public String getRestuarantOpenTime() {
        return restuarantOpenTime;
    }

    public void setRestuarantOpenTime(String restuarantOpenTime) {
        this.restuarantOpenTime = restuarantOpenTime;
    }

    public String getRestuarantCloseTime() {
        return restuarantCloseTime;
    }

    public void setRestuarantCloseTime(String restuarantCloseTime) {
        this.restuarantCloseTime = restuarantCloseTime;
    }

    /**
     * Returns the stored list itself, so entries added to the result change this object.
     */
    public ArrayList<DayTimingModel> getDayTimingModelArrayList() {
        return dayTimingModelArrayList;
    }

    public void setDayTimingModelArrayList(ArrayList<DayTimingModel> dayTimingModelArrayList) {
        this.dayTimingModelArrayList = dayTimingModelArrayList;
    }
}
