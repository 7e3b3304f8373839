/*
 * Carries the CalendarDay whose check-in was made up, so subscribers can refresh that day.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.CalendarDay;

/**
 * <p>补卡成功的事件</p>
 */
public class EventRepairSalonSuccess {

    private CalendarDay day;

    public EventRepairSalonSuccess(CalendarDay day) {
        this.day = day;
    }

    public CalendarDay getDay() {
        return day;
    }

    public void setDay(CalendarDay day) {
        this.day = day;
    }
}
