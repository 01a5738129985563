package com.baidu.location;

/**
 * Stand-in for the location SDK's listener (the location device): receives each position that
 * LocationClient reports.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
