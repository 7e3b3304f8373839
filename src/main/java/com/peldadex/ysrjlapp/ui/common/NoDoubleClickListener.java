/*
 * Passes a click on to onNoDoubleClick only when more than 500 ms have passed since the last click
 * it passed on.
 */
package com.peldadex.ysrjlapp.ui.common;

import android.view.View;

import java.util.Calendar;

/**
 * 为了避免快速双击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime changes only on accepted clicks, so rejected taps do not extend the
        // window. After a click accepted at t, one at t+300 or exactly t+500 is dropped and one at
        // t+501 goes through. The state belongs to the listener instance, so views that share one
        // instance share the window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
