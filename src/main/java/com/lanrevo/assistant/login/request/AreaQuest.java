package com.lanrevo.assistant.login.request;

/**
 * The province, city and area chosen while looking for a store; each id is the one the server
 * gave in its region lists, and null or empty until that level is chosen.
 */
public class AreaQuest {

	private String provId;
	private String cityId;
	private String areaId;

	public String getProvId() {
		return provId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setProvId(String provId) {
		this.provId = provId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
