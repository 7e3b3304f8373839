/*
 * Carries one int code to subscribers; its values are defined by senders and receivers and are not
 * checked here.
 */
package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>课程支付成功的事件，from为发起支付的页面</p>
 */
public class EventLessonPaySuccess {

    private int from;

    public EventLessonPaySuccess(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
