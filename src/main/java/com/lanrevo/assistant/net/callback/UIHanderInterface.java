/*
 * UI-facing callback: both success and failure deliver a plain Object result.
 */
package com.lanrevo.assistant.net.callback;

public interface UIHanderInterface {

    void onSuccess(Object object);//服务器返回成功的结果

    void onFaile(Object object);//服务器返回失败的结果
}
