/*
 * Answers whether the device's active network is Wi-Fi, asking the system connectivity service on
 * every call.
 */
package com.lanrevo.assistant.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkConnectionState {

	/**
	 * True when the active connection is Wi-Fi.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, so the answer is false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
