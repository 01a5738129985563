/*
 * A mutable bean that carries a new user's phone, technician details, car choice, token, url and
 * map coordinates. It has getters and setters only, with no validation, and toString prints every
 * field.
 */
package com.lanrevo.assistant.registerlogin.request;

public class SaveNewUserRequest {
	private String userPhone;
	private String technicianId;
	private String techPhoneUuid;
	/**
	 * bandId and serieId are Strings here, while CarBrandItem and CarStyleItem hold them as int,
	 * so callers must convert between the two.
	 */
	private String bandId;
	private String serieId;
	private String carPro;
	private String carNo;
	private String carImgId;
	private String token;
	private String url;
	/**
	 * techMapX and techMapY are boxed Doubles, so they stay null until set. Unboxing them while
	 * null throws NullPointerException.
	 */
	private Double techMapX;
	private Double techMapY;
	
	

	public Double getTechMapX() {
		return techMapX;
	}

	public Double getTechMapY() {
		return techMapY;
	}

	public void setTechMapX(Double techMapX) {
		this.techMapX = techMapX;
	}

	public void setTechMapY(Double techMapY) {
		this.techMapY = techMapY;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getTechnicianId() {
		return technicianId;
	}

	public String getTechPhoneUuid() {
		return techPhoneUuid;
	}

	public String getBandId() {
		return bandId;
	}

	public String getSerieId() {
		return serieId;
	}

	public String getCarPro() {
		return carPro;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getCarImgId() {
		return carImgId;
	}


	public String getToken() {
		return token;
	}

	public String getUrl() {
		return url;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setTechnicianId(String technicianId) {
		this.technicianId = technicianId;
	}

	public void setTechPhoneUuid(String techPhoneUuid) {
		this.techPhoneUuid = techPhoneUuid;
	}

	public void setBandId(String bandId) {
		this.bandId = bandId;
	}

	public void setSerieId(String serieId) {
		this.serieId = serieId;
	}

	public void setCarPro(String carPro) {
		this.carPro = carPro;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public void setCarImgId(String carImgId) {
		this.carImgId = carImgId;
	}



	public void setToken(String token) {
		this.token = token;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Lists all twelve fields in declaration order. A null String or Double prints as "null",
		// for example techMapX=null when no coordinate was set.
		return "SaveNewUserRequest [userPhone=" + userPhone + ", technicianId=" + technicianId
				+ ", techPhoneUuid=" + techPhoneUuid + ", bandId=" + bandId + ", serieId=" + serieId
				+ ", carPro=" + carPro + ", carNo=" + carNo + ", carImgId=" + carImgId
				+ ", token=" + token + ", url=" + url + ", techMapX=" + techMapX
				+ ", techMapY=" + techMapY + "]";
	}

}
