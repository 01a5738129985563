/*
 * Callback reporting a dismiss flag together with an information message.
 */
package com.lanrevo.assistant.member.callback;

public interface ItemserPlanCallBack {
	void itemserplancallback(boolean isDismiss, String mInfo);
}
