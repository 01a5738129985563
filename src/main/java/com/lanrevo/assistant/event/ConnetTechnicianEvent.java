/*
 * Mutable event holding whether the technician connection succeeded and a message; the
 * constructor's connectSuccess argument becomes the ConnetTech flag that isConnetTech returns.
 */
package com.lanrevo.assistant.event;

/**
 * 链接服务端信息
 *
 */
public class ConnetTechnicianEvent {

	private boolean ConnetTech;
	
	private String msg;

	public ConnetTechnicianEvent(boolean connectSuccess, String msg) {
		super();
		this.ConnetTech = connectSuccess;
		this.msg = msg;
	}

	public boolean isConnetTech() {
		return ConnetTech;
	}

	public String getMsg() {
		return msg;
	}

	public void setConnetTech(boolean connetTech) {
		ConnetTech = connetTech;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
