package com.lanrevo.assistant.member.model;

import com.lanrevo.assistant.model.Model;

import java.util.List;

/**
 * A member's plans (getCrmUserPlanList); Gson fills it, field names match the JSON keys.
 */
public class CrmUserPlanListModel extends Model {

	private List<CrmUserPlanList> crmUserPlanList;

	public List<CrmUserPlanList> getCrmUserPlanList() {
		return crmUserPlanList;
	}

	/**
	 * One plan of the member; balance is a number in a String, counted in planUnit.
	 */
	public static class CrmUserPlanList {
		private String crmUserPlanId;
		private String planName;
		private String planUnit;
		private String balance;

		public String getCrmUserPlanId() {
			return crmUserPlanId;
		}

		public String getPlanName() {
			return planName;
		}

		public String getPlanUnit() {
			return planUnit;
		}

		public String getBalance() {
			return balance;
		}
	}
}
