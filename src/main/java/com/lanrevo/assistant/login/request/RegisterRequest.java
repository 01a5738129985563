/*
 * Plain data holder for a registration request: five string fields, set together through the full
 * constructor or one at a time through setters after the empty constructor. No value is checked,
 * so any field may stay null.
 */
package com.lanrevo.assistant.login.request;

public class RegisterRequest {

	public String getUserPhone() {
		return userPhone;
	}

	public String getPassword() {
		return password;
	}

	public String getUserType() {
		return userType;
	}

	public String getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public RegisterRequest(String userPhone, String password, String userType,
			String code, String url) {
		super();
		this.userPhone = userPhone;
		this.password = password;
		this.userType = userType;
		this.code = code;
		this.url = url;
	}

	private String userPhone; 
	private String password;
	private String userType;
	private String code;
	private String url;
	
	public RegisterRequest() {
		super();
	}
	
	/**
	 * Builds a bracketed name=value listing of every field in declaration order; a null field
	 * appears as the text null through string concatenation.
	 */
	@Override
	public String toString() {
		return "RegisterRequest [userPhone=" + userPhone + ", password="
				+ password + ", userType=" + userType + ", code=" + code + ", url=" + url
				+ "]";
	}


}
