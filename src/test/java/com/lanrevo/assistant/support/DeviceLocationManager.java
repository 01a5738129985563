package com.lanrevo.assistant.support;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The phone's location manager (robolectric.properties registers it for every run): the device
 * refuses GpsStatus listeners only to apps that target above R (this one targets 22); Robolectric's
 * shadow refuses them on every API above 30.
 */
@Implements(LocationManager.class)
public class DeviceLocationManager extends ShadowLocationManager {
	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
			throw new UnsupportedOperationException("GpsStatus APIs not supported");
		}
		return true;
	}
}
