/*
 * Plain holder for profile values: user id, name, ID card and bank details, image ids, a url and a
 * token, each a nullable string with a getter and setter. Unlike the response classes beside it,
 * it does not extend Model, and it performs no validation.
 */
package com.lanrevo.assistant.person.request;

public class SettingRequest {
	

	private String userId;

	private String userName;

	private String idCard; // 身份证
	/**
	 * The image fields here are ids, whereas MyInfoModel.User holds URLs for its images.
	 */
	private String cardImgId; // 卡正面

	private String accountBank; // 开户银行
	private String bankCard; // 银行卡号

	private String bankUserName; // 银行卡用户名
	private String bankCardImgId; // 银行卡正面
	
	private String headImgId; // 头像

	private String url;

	private String token;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getCardImgId() {
		return cardImgId;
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

	public String getBankCardImgId() {
		return bankCardImgId;
	}

	public String getHeadImgId() {
		return headImgId;
	}

	public String getToken() {
		return token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setCardImgId(String cardImgId) {
		this.cardImgId = cardImgId;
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

	public void setBankCardImgId(String bankCardImgId) {
		this.bankCardImgId = bankCardImgId;
	}

	public void setHeadImgId(String headImgId) {
		this.headImgId = headImgId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Builds one line from all eleven fields in declaration order, url and token included; a null
	 * field prints as the word null.
	 */
	@Override
	public String toString() {
		return "SettingRequest [userId=" + userId + ", userName=" + userName
				+ ", idCard=" + idCard + ", cardImgId=" + cardImgId
				+ ", accountBank=" + accountBank + ", bankCard=" + bankCard
				+ ", bankUserName=" + bankUserName + ", bankCardImgId="
				+ bankCardImgId + ", headImgId=" + headImgId + ", url=" + url
				+ ", token=" + token + "]";
	}

	/**
	 * The url accessors sit after toString but work like the others.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
