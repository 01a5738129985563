/*
 * Carries a login outcome over EventBus: loginBack posts it, and SettlementManagActivity redraws
 * its badges on success.
 */
package com.lanrevo.assistant.event;

/**
 * 登录事件
 *
 */
public class LoginEvent {

	private boolean loginSuccess;

	private String msg;

	public LoginEvent(boolean loginSuccess, String msg) {
		this.loginSuccess = loginSuccess;
		this.msg = msg;
	}

	public boolean isLoginSuccess() {
		return loginSuccess;
	}

	public String getMsg() {
		return msg;
	}
}
