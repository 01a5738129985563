package com.lanrevo.assistant.event;

/**
 * 重新登录事件: carries the code and message of an answer that asks for a new login (300).
 *
 */
public class RestartLoginEnvent {

	private boolean restartLogin;

	private int code;

	private String msg;

	public RestartLoginEnvent(boolean restartLogin, int code, String msg) {
		this.restartLogin = restartLogin;
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}
}
