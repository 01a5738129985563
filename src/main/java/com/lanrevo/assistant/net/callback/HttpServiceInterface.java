/*
 * Low-level callback: success gets a response object, failure a message string.
 */
package com.lanrevo.assistant.net.callback;

/**
 * 网络连接回调对象
 */
public interface HttpServiceInterface {
    void onSuccess(Object object);// 请求成功

    void onFaile(String msg);// 请求失败
}
