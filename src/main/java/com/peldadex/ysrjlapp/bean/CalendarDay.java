package com.peldadex.ysrjlapp.bean;

import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One cell of the repair-salon calendar: a day (type 0) or an empty leading cell (type 1).
 * Months run 1-12; dayAt is the local midnight of the day in unix seconds.
 */
public class CalendarDay implements Serializable {
    public static final int TYPE_DAY = 0;
    public static final int TYPE_EMPTY = 1;

    private int type;
    private int year;
    private int month;
    private int day;
    private long dayAt;
    /**
     * The records of the day, when it has any.
     */
    private List<ChainsInfo> salonList;

    public CalendarDay(int type) {
        this.type = type;
    }

    public CalendarDay(int year, int month, int day, long dayAt) {
        this.type = TYPE_DAY;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayAt = dayAt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getDayAt() {
        return dayAt;
    }

    public void setDayAt(long dayAt) {
        this.dayAt = dayAt;
    }

    public List<ChainsInfo> getSalonList() {
        return salonList;
    }

    public void setSalonList(List<ChainsInfo> salonList) {
        this.salonList = salonList;
    }

    /**
     * The month as two digits, e.g. "03".
     */
    public String getFormatedMonth() {
        return twoDigits(month);
    }

    /**
     * The day as two digits, e.g. "05".
     */
    public String getFormatedDay() {
        return twoDigits(day);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }
}
