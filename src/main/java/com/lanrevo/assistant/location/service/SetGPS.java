package com.lanrevo.assistant.location.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开GPS
 */
public class SetGPS {

	/**
	 * Asks the system settings' power widget to switch GPS on (its toggle number 3). Systems that
	 * no longer accept this leave GPS as it is.
	 */
	public static void openGPS(Context context) {
		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));
		context.sendBroadcast(gpsIntent);
	}
}
