package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (the location device; the SDK is not served by any
 * registry). start() reports, on the main thread, the device's last known position from
 * android.location.LocationManager (GPS first, then network), or a location of type 167 when
 * the device knows none.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (gps != null) {
			return new BDLocation(BDLocation.TypeGpsLocation, gps.getLatitude(), gps.getLongitude());
		}
		Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (network != null) {
			return new BDLocation(BDLocation.TypeNetWorkLocation, network.getLatitude(), network.getLongitude());
		}
		return new BDLocation(BDLocation.TypeServerError, 0, 0);
	}
}
