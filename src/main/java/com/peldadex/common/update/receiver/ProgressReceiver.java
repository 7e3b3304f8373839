/*
 * Receives progress broadcasts sent under ACTION, logs the string percent extra and hands both
 * extras to onReceivePercent, an empty hook for subclasses to override. The static intentFilter is
 * the filter to register it with.
 */
package com.peldadex.common.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.peldadex.framework.utils.DebugLog;

public class ProgressReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.peldadex.mealorder.ProgressReceiver.Progress";
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_DOWNLOAD_STATUS = "status";
    public static final IntentFilter intentFilter = new IntentFilter(ACTION);

    @Override
    public void onReceive(Context context, Intent intent) {
        String progress = intent.getStringExtra(KEY_PERCENT);
        // The int comes from the status key and defaults to -1 when absent. It is passed as the
        // first argument of onReceivePercent.
        int percent = intent.getIntExtra(KEY_DOWNLOAD_STATUS, -1);
        DebugLog.d("onReceive",progress);
         onReceivePercent(percent,progress);
    }

    public void onReceivePercent(int percent,String progress){

    }
}
