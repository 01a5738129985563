package com.lanrevo.assistant.support;

import android.provider.MediaStore;

import com.lanrevo.assistant.App;

import org.robolectric.Robolectric;

/** The app as on the phone (robolectric.properties names it for every run): with the system's media store. */
public class PhoneApp extends App {
	@Override
	public void onCreate() {
		super.onCreate();
		Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
	}
}
