/*
 * Server answer that carries the plan list on top of Model's code and msg. Each entry holds an id,
 * a name and an amount, all as strings.
 */
package com.lanrevo.assistant.member.model;

import com.lanrevo.assistant.model.Model;

import java.util.List;

/**
 * The store's plans (getCrmPlanList) that can be added to a member.
 */
public class CrmPlanListModel extends Model {

	/**
	 * Stays null when the answer has no plan list, so check it before use.
	 */
	private List<CrmPlanList> crmPlanList;

	public List<CrmPlanList> getCrmPlanList() {
		return crmPlanList;
	}

	public static class CrmPlanList {
		private String crmPlanId;
		private String planName;
		/**
		 * A string that ProjectListviewAdatter shows with 元 appended.
		 */
		private String planMoney;

		public String getCrmPlanId() {
			return crmPlanId;
		}

		public String getPlanName() {
			return planName;
		}

		public String getPlanMoney() {
			return planMoney;
		}
	}
}
