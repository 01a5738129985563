/*
 * Carries a list of areas, each AareaItem pairing an areaId with an areaName, beside the code and
 * message inherited from Model.
 */
package com.lanrevo.assistant.person.model;

import com.lanrevo.assistant.model.Model;

import java.util.List;

/**
 * 区列表
 * 
 */
public class AreaListModel extends Model {

	/**
	 * Null until setAreaList is called; no empty list is created.
	 */
	private List<AareaItem> areaList;

	public List<AareaItem> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<AareaItem> areaList) {
		this.areaList = areaList;
	}

	public static class AareaItem{
		private String areaId;
		private String areaName;

		public String getAreaName() {
			return areaName;
		}

		public String getAreaId() {
			return areaId;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}
	}
}
