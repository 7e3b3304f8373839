package com.peldadex.ysrjlapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A month of the repair-salon calendar (month 1-12), with its day cells and the count of days that have records.
 */
public class CalendarMonth implements Serializable {

    private int year;
    private int month;
    private int checkInCount;
    private List<CalendarDay> dayList;

    public CalendarMonth() {
    }

    public CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getCheckInCount() {
        return checkInCount;
    }

    public void setCheckInCount(int checkInCount) {
        this.checkInCount = checkInCount;
    }

    public List<CalendarDay> getDayList() {
        return dayList;
    }

    public void setDayList(List<CalendarDay> dayList) {
        this.dayList = dayList;
    }

    /**
     * The month as two digits, e.g. "03".
     */
    public String getFormatedMonth() {
        return twoDigits(month);
    }

    /**
     * The month as the server names it, "year-MM", e.g. "2024-03".
     */
    public String getRequestString() {
        return year + "-" + getFormatedMonth();
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }
}
