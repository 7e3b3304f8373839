/*
 * Gives static access to the application and its context, a shared click debounce and a dialer
 * launcher; the class cannot be instantiated.
 */
package com.peldadex.ysrjlapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peldadex.ysrjlapp.YsrjlApplication;

public final class Utils {

    private final static long FAST_CLICK_TIME = 500L;

    /**
     * Shared by every caller, so a tap on one view can block a tap on another.
     */
    private static long lastClickTime;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Context getAppContext() {
        return YsrjlApplication.getAppContext();
    }

    public static YsrjlApplication getApp() {
        return YsrjlApplication.getApp();
    }

    /**
     * 是否快速点击
     *
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime: taps at 0, 300 and 600 ms give false, true,
        // false.
        if (time - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void callTel(String tel){

        Uri phoneUri = Uri.parse("tel:" + tel);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, phoneUri);
        YsrjlApplication.getApp().getCurrentActivity().startActivity(callIntent);
    }
}
