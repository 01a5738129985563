package com.lanrevo.assistant.net.request;

import android.content.Context;
import android.net.Uri;

import com.lanrevo.assistant.net.httputils.HttpURL;
import com.lanrevo.assistant.net.resquest.FunCarHttpRequest;

/**
 * Registration request. The constructor fixes the target to the saveRegist endpoint, and the
 * Context argument is not used.
 */
public class RegisterRequest extends FunCarHttpRequest {

	private String userPhone;   //手机号

	private String password;              //密码

	private int bandId;				//品牌id

	private int serieId;			//车系id

	private String carPro;			//车的省份简称

	private String carNo;			//车牌号

	private String user_code;			//师傅推荐码

	private String userDistance;      //服务范围

	private String imgPath; //用户头像path

	private String imgId;  //照片ID

	public String getUserDistance() {
		return userDistance;
	}

	public void setUserDistance(String userDistance) {
		this.userDistance = userDistance;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public RegisterRequest(Context context) {
		super();
		url = HttpURL.REGISTER;
	}

	@Override
	public String toJson() {
		// Only phone and password go into the path form, in that order: phone "138", password "pw"
		// gives "/138/pw". A null field is written as "null" by string concatenation. Car,
		// referral code, distance and image fields are never serialized here.
		// Each value is URL-encoded, so a "/" or "?" in the password stays inside its segment.
		String json = "/" + Uri.encode(this.userPhone) +  "/" + Uri.encode(this.password);

		return json;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

}
