/*
 * Wraps android.util.Log with the fixed tag "cpx", except d(tag, msg). String.valueOf turns a null
 * message into "null".
 */
package com.peldadex.framework.utils;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "cpx";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
