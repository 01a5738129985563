package com.lanrevo.assistant.net.resquest;

/**
 * Base of the request objects: the address the request goes to, and its serialized form.
 */
public abstract class FunCarHttpRequest {

	protected String url;

	public String getUrl() {
		return url;
	}

	public abstract String toJson();
}
