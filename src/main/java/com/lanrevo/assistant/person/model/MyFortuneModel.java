/*
 * Holds three amounts (total rebate, balance and the day's rebate) as plain strings with no
 * conversion, so callers must parse them before doing any arithmetic.
 */
package com.lanrevo.assistant.person.model;

import com.lanrevo.assistant.model.Model;

public class MyFortuneModel extends Model{
	private String allRebate; // 总返利
	private String banlMoney; // 余额
	private String dayRebate;// 当日返利
	public String getAllRebate() {
		return allRebate;
	}
	public String getBanlMoney() {
		return banlMoney;
	}
	public String getDayRebate() {
		return dayRebate;
	}
	public void setAllRebate(String allRebate) {
		this.allRebate = allRebate;
	}
	public void setBanlMoney(String banlMoney) {
		this.banlMoney = banlMoney;
	}
	public void setDayRebate(String dayRebate) {
		this.dayRebate = dayRebate;
	}

	
}
