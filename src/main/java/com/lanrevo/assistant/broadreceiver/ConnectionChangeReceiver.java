/*
 * Reacts to connectivity broadcasts by checking mobile and Wi‑Fi state and posting an
 * InformationEvent to the default EventBus: code 400 with a toast when neither is connected, code
 * 200 otherwise.
 */
package com.lanrevo.assistant.broadreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.lanrevo.assistant.event.InformationEvent;
import com.ypy.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private final String TAG = "ConnectionChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取网络连接的信息
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// 获取WIFI网络连接的信息
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// 设备不支持某种网络时对应信息为null
		if ((mobNetInfo == null || !mobNetInfo.isConnected())
				&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
			// Reached only when both networks are absent or disconnected, with a null NetworkInfo
			// counted as disconnected.
			Toast.makeText(context, "网络不可以用", Toast.LENGTH_SHORT).show();
			Log.i(TAG, "网络不可用");
			EventBus.getDefault().post(new InformationEvent("brokennetwork",400,true));
		} else {
			// Either network being connected is enough for the 200 event.
			EventBus.getDefault().post(new InformationEvent("brokennetwork",200,true));
			Log.i(TAG, "网络可用");

		}

	}

}
