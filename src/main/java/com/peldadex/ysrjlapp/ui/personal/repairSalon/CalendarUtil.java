/*
 * Builds the data for a calendar grid through java.util.Calendar, so results follow the device's
 * default time zone and locale. getMonthInfo first pads the day list with empty cells so that day
 * 1 falls in a Monday-first week. It then adds one dated cell per day, with the padding count and
 * month length coming from the two private helpers. getOffsetMonthInfo only shifts a year and
 * month by a number of months and leaves the day list unset.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.bean.CalendarMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarUtil {

    /**
     * 根据年月获取日历中的全部日期
     *
     * @param year
     * @param month
     * @return
     */
    public static CalendarMonth getMonthInfo(int year, int month) {
        CalendarMonth monthInfo = new CalendarMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // Reading the fields back after set normalizes out-of-range input, because the default
        // Calendar is lenient: month 13 of a year is stored as January of the next year.
        monthInfo.setYear(calendar.get(Calendar.YEAR));
        monthInfo.setMonth(calendar.get(Calendar.MONTH) + 1);

        List<CalendarDay> dayList = new ArrayList<>();
        /** 计算开始时的空日期 */
        int emptyStartCount = getMonthEmptyCount(year, month);
        if (emptyStartCount != 0) {
            // The loop starts at 1, so it adds one fewer cell than the helper returns. A Monday
            // start (helper returns 1) adds no cells, a Tuesday start adds one, and a Sunday start
            // (7) adds six.
            for (int i = 1; i < emptyStartCount; i++) {
                dayList.add(new CalendarDay(CalendarDay.TYPE_EMPTY));
            }
        }
        int dayCount = getMonthDayCount(year, month);
        for (int i = 0; i < dayCount; i++) {
            int day = i + 1;
            // set does not touch the millisecond field left over from getInstance. The integer
            // division by 1000 drops those milliseconds, so at is local midnight of that day in
            // whole seconds.
            calendar.set(year, month - 1, day, 0, 0, 0);
            long at = calendar.getTimeInMillis() / 1000;
            dayList.add(new CalendarDay(year, month, day, at));
        }
        monthInfo.setDayList(dayList);
        return monthInfo;
    }

    public static CalendarMonth getOffsetMonthInfo(int year, int month, int offset) {
        CalendarMonth monthInfo = new CalendarMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // add carries into the year: month 12 with offset 1 gives January of the next year, and
        // month 1 with offset -1 gives December of the previous year.
        calendar.add(Calendar.MONTH, offset);
        monthInfo.setYear(calendar.get(Calendar.YEAR));
        monthInfo.setMonth(calendar.get(Calendar.MONTH) + 1);
        return monthInfo;
    }


    /**
     * 获取当月开始的空日期
     *
     * @param year
     * @param month
     * @return
     */
    private static int getMonthEmptyCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Mapping Sunday to 7 and every
        // other day to dayOfWeek - 1 makes Monday 1, so the result is always between 1 and 7.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 1) {
            return 7;
        }
        return dayOfWeek - 1;
    }

    /**
     * 根据年月获取月份天数
     *
     * @param year
     * @param month
     * @return
     */
    private static int getMonthDayCount(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            // Century years count as leap years only when divisible by 400, so a year divisible by
            // 100 but not by 400 gets 28.
            case 2:
                // February has 29 days in Gregorian leap years.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    return 29;
                } else {
                    return 28;
                }
        }
        // Months 4, 6, 9 and 11 reach this return, and so does any value outside 1 to 12.
        return 30;
    }

}
