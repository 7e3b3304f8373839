/*
 * Holds a date as three separate strings, so leading zeros such as "01" are kept. No part is
 * checked or combined into a date here.
 */
package com.peldadex.ysrjlapp.bean.personal;

import java.io.Serializable;

/**
 * A birth date as the date picker gives it, e.g. "2000", "01", "01".
 */
public class Birthday implements Serializable {

    private String year;
    private String month;
    private String day;

    public Birthday() {
    }

    /**
     * The arguments are taken in the order year, month, day and stored unchanged.
     */
    public Birthday(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
