/*
 * Holds the fields for adding a car: brand and series ids, plate province and number, plus the
 * user id and token, each set and read through plain accessors. Its toJson override returns only
 * "/", so none of these fields appear in its serialized form.
 */
package com.lanrevo.assistant.net.request;

import android.content.Context;

import com.lanrevo.assistant.net.resquest.FunCarHttpRequest;

public class AddCarsRequest extends FunCarHttpRequest{
	private int bandId;//品牌id

	private int serieId;//车系id

	private String carPro; //车的省份id


	private String carNo;  //车牌号

	private String userId;

	private String token;

	public AddCarsRequest(Context context) {
		super();
	}

	@Override
	public String toJson() {
		String json = "/";

		return json;
	}

	public int getBandId() {
		return bandId;
	}

	public void setBandId(int bandId) {
		this.bandId = bandId;
	}

	public int getSerieId() {
		return serieId;
	}

	public void setSerieId(int serieId) {
		this.serieId = serieId;
	}

	public String getCarPro() {
		return carPro;
	}

	public void setCarPro(String carPro) {
		this.carPro = carPro;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Every field is listed, token included, in the order userId, token, bandId, serieId,
		// carPro, carNo; unset ints print as 0 and unset strings as null.
		return "AddCarsRequest [userId=" + userId + ", token=" + token
				+ ", bandId=" + bandId + ", serieId=" + serieId + ", carPro="
				+ carPro + ", carNo=" + carNo + "]";
	}



}
