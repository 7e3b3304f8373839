/*
 * Wraps CountDownTimer so that a listener gets a tick every second and a final callback.
 */
package com.peldadex.ysrjlapp.ui.mall.confirmOrder;

import android.os.CountDownTimer;

public class PayTimeCount extends CountDownTimer {

    public static final long COUNTDOWN_INTERVAL = 1000;

    private TimeListener listener;

    /**
     * millsInFuture is the total duration. A null listener is accepted, and both callbacks then do
     * nothing.
     */
    public PayTimeCount(long millsInFuture, TimeListener listener) {
        super(millsInFuture, COUNTDOWN_INTERVAL);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface TimeListener {

        void onTick(long restMills);

        void onFinish();
    }
}
