/*
 * Shows short or long toasts from a string or a resource id. The overloads taking a Context use it
 * when it is not null and otherwise fall back to the context-free overloads. Those use the cached
 * sContext, which is filled lazily from the application context.
 */
package com.peldadex.framework.utils;

import android.content.Context;
import android.widget.Toast;

import com.peldadex.framework.BaseCpxApplication;

public class Toasts {

	/**
	 * Public and static, so any caller may assign it; once it is set, check() leaves it alone and
	 * every context-free toast uses it.
	 */
	public static Context sContext;

	private static void check() {
		if (sContext == null) {
			sContext = BaseCpxApplication.getAppContext();
		}
	}

	public static void showShort(Context context, int resId) {
		if (context == null) {
			showShort(resId);
			return;
		}
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, String msg) {
		if (context == null) {
			showShort(msg);
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, int resId) {
		if (context == null) {
			showLong(resId);
			return;
		}
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context context, String msg) {
		if (context == null) {
			showLong(msg);
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShort(int resId) {
		check();
		Toast.makeText(sContext, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(String msg) {
		check();
		Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(int resId) {
		check();
		Toast.makeText(sContext, resId, Toast.LENGTH_LONG).show();
	}

	public static void showLong(String msg) {
		check();
		Toast.makeText(sContext, msg, Toast.LENGTH_LONG).show();
	}

}
