/*
 * Wraps the application's shared location service. Construction registers a listener and applies
 * the default client options; startLocation and stoptLocation then begin and end updates. Each fix
 * that is not a server error overwrites the static techMapX (longitude) and techMapY (latitude),
 * which stay at -1 until the first such fix.
 */
package com.lanrevo.assistant.location.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanrevo.assistant.App;
import com.lanrevo.assistant.tool.LogUtils;

public class StartLocationUtils {
	
	private Context mContext;

	private LocationService locationService;
	
	public static double techMapX = -1;	// 技师设备坐标   -1表示无效
	
	public static double techMapY = -1;	// 技师设备坐标  -1表示无效
	
	public StartLocationUtils(Context context){
		this.mContext = context;
		// The Context must be the App instance itself, because it is cast to App to reach
		// locationService.
		locationService = ((App) mContext).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
	}
	
	/**
	 * 定位用的函数
	 */
	public  void startLocation(){
		locationService.start();
	}
	
	/**
	 * 停止定位
	 */
	public  void stoptLocation(){
		locationService.stop();
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				if (location.getLocType() != BDLocation.TypeServerError) {
					techMapX = location.getLongitude();
					techMapY = location.getLatitude();
					LogUtils.e("定位","经度"+techMapX+"纬度"+techMapY);
				}
			}
		}

	};

	public void logMsg(String str) {
	}
}
