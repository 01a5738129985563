package com.lanrevo.assistant.model;

/**
 * Common part of every server answer: code 0 is success, 300 an expired login, and msg the
 * server's message. Gson builds it directly for answers with nothing else in them.
 */
public class Model {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
