package com.lanrevo.assistant.location.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务: one location client for the whole app (App creates it); StartLocationUtils registers
 * its listener and starts and stops it.
 */
public class LocationService {
	private LocationClient client;

	public LocationService(Context context) {
		client = new LocationClient(context);
		client.setLocOption(getDefaultLocationClientOption());
	}

	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	/**
	 * A new option takes effect at the next start; a running client is stopped first.
	 */
	public void setLocationOption(LocationClientOption option) {
		if (client.isStarted()) {
			client.stop();
		}
		client.setLocOption(option);
	}

	/**
	 * Baidu longitude/latitude coordinates (Utils.CoorType_BD09LL).
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType(Utils.CoorType_BD09LL);
		return option;
	}

	public void start() {
		if (!client.isStarted()) {
			client.start();
		}
	}

	public void stop() {
		if (client.isStarted()) {
			client.stop();
		}
	}
}
