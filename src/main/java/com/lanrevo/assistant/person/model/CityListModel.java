package com.lanrevo.assistant.person.model;

import com.lanrevo.assistant.model.Model;

import java.util.List;

/**
 * 市列表
 * 
 */
public class CityListModel extends Model {

	/**
	 * Filled by Gson from the "cityList" key; null when the response lacks it.
	 */
	private List<CityItem> cityList;

	public List<CityItem> getCityList() {
		return cityList;
	}

	/**
	 * One city entry; cityId is used in the area query and cityName is shown.
	 */
	public static class CityItem {
		private String cityId;
		private String cityName;

		public String getCityId() {
			return cityId;
		}

		public String getCityName() {
			return cityName;
		}
	}
}
