/*
 * Carries a list of provinces, each item pairing a provId with a provName, on top of the code and
 * message inherited from Model.
 */
package com.lanrevo.assistant.person.model;

import com.lanrevo.assistant.model.Model;

import java.util.List;

/**
 * 省列表
 * 
 */
public class ProvsListModel extends Model {

	/**
	 * No initializer, so this stays null until setProvList is called.
	 */
	private List<ProvsItem> provList;

	public List<ProvsItem> getProvList() {
		return provList;
	}

	public void setProvList(List<ProvsItem> provList) {
		this.provList = provList;
	}

	public static class ProvsItem {
		private String provId; // 省id
		private String provName; // 省名称

		public String getProvId() {
			return provId;
		}

		public String getProvName() {
			return provName;
		}

		public void setProvId(String provId) {
			this.provId = provId;
		}

		public void setProvName(String provName) {
			this.provName = provName;
		}

	}
}
