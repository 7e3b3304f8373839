/*
 * Carries one int to subscribers; the constructor accepts any value, including zero or a negative
 * one.
 */
package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>问答未读数量的事件</p>
 */
public class EventLearningTitleQaCountConfig {

    private int count;

    public EventLearningTitleQaCountConfig(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
