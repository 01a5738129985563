/*
 * Callback that delivers one time value as an untyped `Object`.
 */
package com.lanrevo.assistant.member.callback;

public interface CallBackTime {

	void time(Object time);
}
