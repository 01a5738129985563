/*
 * Registers a ConnectionChangeReceiver for connectivity-change broadcasts on the given context and
 * unregisters it later.
 */
package com.lanrevo.assistant.broadreceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class RegisterBroadReceiver {

	private ConnectionChangeReceiver myReceiver;
	private Context context;
	


	public RegisterBroadReceiver(Context context) {
		this.context = context;
	}

	public void registerReceiver() {
		IntentFilter mFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new ConnectionChangeReceiver();
		context.registerReceiver(myReceiver, mFilter);
	}

	
	public void unregisterReceiver() {
		// Expects registerReceiver to have run first; it removes the receiver created by the
		// latest register call.
		context.unregisterReceiver(myReceiver);
	}
}
