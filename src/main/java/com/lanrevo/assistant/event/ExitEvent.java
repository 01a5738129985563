/*
 * Mutable event pairing a logout success flag with a message, both set by the constructor and
 * changeable through setters.
 */
package com.lanrevo.assistant.event;

/**
 * 推出登录事件
 * 
 */
public class ExitEvent {
	private boolean exitSuccess;
	
	private String msg;
	
	public ExitEvent(boolean exitSuccess,String msg){
		this.exitSuccess = exitSuccess;
		this.msg = msg;
	}
	
	public boolean isExitSuccess() {
		return exitSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public void setExitSuccess(boolean exitSuccess) {
		this.exitSuccess = exitSuccess;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}	
}
