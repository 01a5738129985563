package com.lanrevo.assistant.net.resquest;

/**
 * 密码登录请求: phone and password, sent by FunCarApiService.getLoginByPsd.
 */
public class LoginTokenRequest extends FunCarHttpRequest {

	private String userPhone;

	private String password;

	@Override
	public String toJson() {
		return "/" + this.userPhone + "/" + this.password;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getPassword() {
		return password;
	}
}
