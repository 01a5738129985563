package com.lanrevo.assistant;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanrevo.assistant.location.service.LocationService;
import com.lanrevo.assistant.net.httputils.FunCarApiService;

/**
 * The application: keeps itself for getInstance(), makes the one LocationService, and starts the
 * image loader, the network service and push.
 */
public class App extends Application {
	private static App instance;

	public LocationService locationService;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		locationService = new LocationService(getApplicationContext());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		FunCarApiService.init(this);
		JPushInterface.init(this);
	}
}
