/*
 * Receives a success flag and server message once a settlement commit returns.
 */
package com.lanrevo.assistant.management.callback;

/**
 * 结算回调
 */
public interface CommitClearCallback {

    void commitSuccessCallback(boolean success, String msg);
}
