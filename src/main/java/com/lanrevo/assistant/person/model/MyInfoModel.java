/*
 * Holds one user's profile under a single user field, beside the code and message that Model
 * provides. The nested User is a plain set of strings with getters and setters and no checks,
 * covering identity, contact, ID card, bank account, image and connetWhich data.
 */
package com.lanrevo.assistant.person.model;

import com.lanrevo.assistant.model.Model;

/**
 * 我的详情
 */
public class MyInfoModel extends Model {

	/**
	 * Null until setUser is called; no default user is created.
	 */
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * userName, idCard, accountBank, bankCard and bankUserName match the field names
	 * UpdateUserInfoActivity accepts, so a value edited there corresponds to one of these.
	 */
	public static class User {
		private String userId;
		private String userType;
		private String userPhone; // 用户电话

		private String userName; // 用户名
		private String idCard; // 身份证

		/**
		 * Images are held as URLs here, while SettingRequest carries its image fields as ids
		 * (cardImgId, bankCardImgId, headImgId).
		 */
		private String cardUrl; // 身份证照片
		private String accountBank;// 开户银行
		private String bankCard; // 银行卡

		private String bankUserName; // 银行卡用户名
		private String bankCardUrl; // 银行卡正卡

		private String headImg; // 头像

		/**
		 * Same pair of names as ConnetWhichModel.ConnetWhichItem, held here as single strings
		 * rather than a list.
		 */
		private String connetWhich;
		private String connetWhichName;
		private String washTechnician;// 洗车技师

		public String getUserId() {
			return userId;
		}

		public String getUserType() {
			return userType;
		}

		public String getUserPhone() {
			return userPhone;
		}

		public String getUserName() {
			return userName;
		}

		public String getIdCard() {
			return idCard;
		}

		public String getCardUrl() {
			return cardUrl;
		}

		public String getAccountBank() {
			return accountBank;
		}

		public String getBankCard() {
			return bankCard;
		}

		public String getBankUserName() {
			return bankUserName;
		}

		public String getBankCardUrl() {
			return bankCardUrl;
		}

		public String getHeadImg() {
			return headImg;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

		public void setUserPhone(String userPhone) {
			this.userPhone = userPhone;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}

		public void setCardUrl(String cardUrl) {
			this.cardUrl = cardUrl;
		}

		public void setAccountBank(String accountBank) {
			this.accountBank = accountBank;
		}

		public void setBankCard(String bankCard) {
			this.bankCard = bankCard;
		}

		public void setBankUserName(String bankUserName) {
			this.bankUserName = bankUserName;
		}

		public void setBankCardUrl(String bankCardUrl) {
			this.bankCardUrl = bankCardUrl;
		}

		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}

		public String getConnetWhich() {
			return connetWhich;
		}

		public String getConnetWhichName() {
			return connetWhichName;
		}

		public String getWashTechnician() {
			return washTechnician;
		}

		public void setConnetWhich(String connetWhich) {
			this.connetWhich = connetWhich;
		}

		public void setConnetWhichName(String connetWhichName) {
			this.connetWhichName = connetWhichName;
		}

		public void setWashTechnician(String washTechnician) {
			this.washTechnician = washTechnician;
		}

	}

}
