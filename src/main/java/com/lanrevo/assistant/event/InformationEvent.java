/*
 * Mutable event holding a message, an integer code and a boolean flag, all passed to the
 * constructor and exposed through matching getters and setters.
 */
package com.lanrevo.assistant.event;

public class InformationEvent {

	private String message;

	private int code;
	
	private boolean b;

	public InformationEvent(String message,int code,boolean b) {
		this.message = message;
		this.code = code;
		this.b = b;
	}

	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	public boolean isB() {
		return b;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setB(boolean b) {
		this.b = b;
	}
}
