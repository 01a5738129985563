/*
 * Password login request. Its serialized form is a path suffix of two segments, phone then
 * password. It takes its url from FunCarHttpRequest.
 */
package com.lanrevo.assistant.net.resquest;

import android.net.Uri;

/**
 * 密码登录请求: phone and password, sent by FunCarApiService.getLoginByPsd.
 */
public class LoginTokenRequest extends FunCarHttpRequest {

	private String userPhone;

	private String password;

	@Override
	public String toJson() {
		// Uri.encode escapes reserved characters such as '/', so a password containing one stays a
		// single path segment.
		return "/" + Uri.encode(this.userPhone) + "/" + Uri.encode(this.password);
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getPassword() {
		return password;
	}
}
