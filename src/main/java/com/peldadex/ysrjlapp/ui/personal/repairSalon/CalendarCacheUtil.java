/*
 * Process-wide singleton that holds month and day records keyed by date, plus the currently
 * selected day. CalendarLayout reads month entries for the count label, CalendarMonthDayAdapter
 * reads day entries to decide how to draw each day, and both adapters and the layout read and
 * write the selected day. clear() resets all three together.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.bean.CalendarMonth;

import java.util.HashMap;
import java.util.Map;

public class CalendarCacheUtil {

    /**
     * Created eagerly when the class loads; getInstance returns this same object every time.
     */
    private static CalendarCacheUtil instance = new CalendarCacheUtil();

    private Map<String, CalendarMonth> monthCache = new HashMap<>();
    private Map<String, CalendarDay> dayCache = new HashMap<>();
    private CalendarDay selectedDay;

    public static CalendarCacheUtil getInstance() {
        return instance;
    }

    private String getMonthKey(CalendarMonth calendarMonth) {
        // For example, year 2024 and month 3 give "2024#3", so any object with the same year and
        // month finds the same entry.
        return calendarMonth.getYear() + "#" + calendarMonth.getMonth();
    }

    private String getDayKey(CalendarDay calendarDay) {
        // For example, 2024, 3, 5 gives "2024#3#5".
        return calendarDay.getYear() + "#" + calendarDay.getMonth() + "#" + calendarDay.getDay();
    }

    public boolean hasMonth(CalendarMonth calendarMonth) {
        return monthCache.containsKey(getMonthKey(calendarMonth));
    }

    public void setMonthCache(CalendarMonth cm) {
        if (cm == null) {
            return;
        }
        // A second month with the same year and month replaces the first.
        monthCache.put(getMonthKey(cm), cm);
    }

    public CalendarMonth getCacheMonth(CalendarMonth calendarMonth) {
        return monthCache.get(getMonthKey(calendarMonth));
    }

    public CalendarDay getCacheDay(CalendarDay day) {
        return dayCache.get(getDayKey(day));
    }

    public void setDayCache(CalendarDay day) {
        if (day == null) {
            return;
        }
        dayCache.put(getDayKey(day), day);
    }

    public CalendarDay getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(CalendarDay day) {
        // Null is accepted and clears the selection.
        selectedDay = day;
    }

    public void clear() {
        monthCache.clear();
        dayCache.clear();
        selectedDay = null;
    }
}
