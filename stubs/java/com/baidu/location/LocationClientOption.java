package com.baidu.location;

/**
 * Stand-in for the location SDK's options (the location device). Only the coordinate type is
 * kept; the stand-in reports the device's own coordinates whatever type is asked for.
 */
public class LocationClientOption {
	private String coorType;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
