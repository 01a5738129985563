package com.lanrevo.assistant.member.callback;

public interface ListItencallback {
	/**
	 * Reports an action on a list item by its plan id and row position; ishandle carries the
	 * outcome flag.
	 */
	void plancallback(String planId,int position,boolean ishandle);
}
