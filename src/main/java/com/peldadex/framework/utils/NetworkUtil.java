/*
 * Answers two questions about the device's active network through the system ConnectivityManager:
 * whether it is connected, and whether it is Wi-Fi.
 */
package com.peldadex.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络工具
 */
public class NetworkUtil {

	public static boolean isNetworkConnect(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when the manager exists, an active network exists, and that network
		// reports itself connected.
		return (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
	}

	public static boolean isWifi(Context context) {
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( (connectivityManager != null) && ( connectivityManager.getActiveNetworkInfo() != null ) ) {
			// Any non-Wi-Fi network, or no active network at all, leaves result false.
			result = ( connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI );
		}

		return result;
	}

}
