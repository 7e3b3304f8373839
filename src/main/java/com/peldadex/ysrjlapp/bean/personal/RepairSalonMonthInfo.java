/*
 * Binds the days of one month from JSON, with current_month mapped onto currentMonth and one
 * RepairSalonDayInfo per entry of list.
 */
package com.peldadex.ysrjlapp.bean.personal;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * The record days of a month, e.g. current_month "2024-03".
 */
public class RepairSalonMonthInfo extends BaseBean {

    @JSONField(name = "current_month")
    private String currentMonth;
    /**
     * Null when the key is absent, and nothing here sorts the days or fills in missing ones.
     */
    private List<RepairSalonDayInfo> list;

    public String getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }

    public List<RepairSalonDayInfo> getList() {
        return list;
    }

    public void setList(List<RepairSalonDayInfo> list) {
        this.list = list;
    }
}
