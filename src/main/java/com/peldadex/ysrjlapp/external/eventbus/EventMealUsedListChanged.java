/*
 * Carries a mode value and the list of MealInfo currently in use from whoever posts it to its
 * subscribers. Both fields can be replaced through the setters, and the list is stored as the same
 * object the caller passed.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.chains.MealInfo;

import java.util.List;

/**
 * <p>使用中的餐次和记录模式修改的事件</p>
 */
public class EventMealUsedListChanged {

    /**
     * The record mode. Nothing in this class limits its values or gives them a meaning.
     */
    private int mode;
    private List<MealInfo> list;

    public EventMealUsedListChanged(int mode, List<MealInfo> list) {
        this.mode = mode;
        this.list = list;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<MealInfo> getList() {
        return list;
    }

    public void setList(List<MealInfo> list) {
        this.list = list;
    }
}
