/*
 * Sends HTTP requests through one shared asynchronous client and turns each response into an
 * HttpServiceInterface call. get and post log the URL, start the request and return at once; when
 * the client reports back, a status of 200 decodes the body as UTF-8 and calls onSuccess, while a
 * failure calls onFaile with a fixed network message for status 0 or a missing body, or with the
 * decoded body otherwise. The two static upload helpers work apart from the singleton: each builds
 * its own client with default settings and hands the caller's raw response handler straight to it.
 */
package com.lanrevo.assistant.net.httputils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanrevo.assistant.net.callback.HttpServiceInterface;
import com.lanrevo.assistant.tool.LogUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class HttpUtil {
    /**
     * One client shared by every get and post on the singleton, so its timeout and any settings
     * changed through getClient apply to all of them.
     */
    private AsyncHttpClient client;
    private static HttpUtil httpUtil;
    private static String TAG = HttpUtil.class.getSimpleName();
    public static int STATUSCODE = 500;

    public HttpUtil() {
        client = new AsyncHttpClient();
        // 30000 ms, that is 30 seconds, for requests made through this client; the upload helpers'
        // own clients do not get it.
        client.setTimeout(30000);
    }

    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    /**
     * Exposes the shared client; changes made to it affect all later get and post calls.
     */
    public AsyncHttpClient getClient() {
        return client;
    }

    /**
     * 封装的get请求
     *
     * @param url              请求地址
     * @param serviceInterface 结果回调
     */
    public void get(String url, final HttpServiceInterface serviceInterface) {
        LogUtils.e(TAG, "request[" + url + "]");
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.d(TAG, "statusCode=" + statusCode);
                // Only 200 is forwarded; any other status the client counts as success, such as
                // 201, calls neither callback, so the caller never hears back.
                if (statusCode == 200) {
                    try {
                        // A null body with status 200 makes this throw; the catch prints it and no
                        // callback is made.
                        String json = new String(responseBody, "UTF-8");
                        serviceInterface.onSuccess(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                LogUtils.d(TAG, "statusCode=" + statusCode);
                try {
                    // Status 0 means no HTTP response was received, so a fixed network message is
                    // sent instead of a body.
                    // A status with no body (e.g. 304) gets the same message.
                    if (statusCode == 0 || responseBody == null) {
                        serviceInterface.onFaile("网络异常,请检查网络状况");
                    } else {
                        // An error status with a body passes that body on verbatim; for example a
                        // 500 response's JSON text becomes the failure message.
                        String json = new String(responseBody, "UTF-8");
                        serviceInterface.onFaile(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same mapping as get, with the decoded success body also logged; the context argument is not
     * passed to the client.
     */
    public void post(Context context, String url, RequestParams params, final HttpServiceInterface serviceInterface) {
        LogUtils.e(TAG, "request[" + url + "]");
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.d(TAG, "statusCode=" + statusCode);
                if (statusCode == 200) {
                    try {
                        String json = new String(responseBody, "UTF-8");
                        LogUtils.e(TAG, "response=" + json);
                        serviceInterface.onSuccess(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                LogUtils.d(TAG, "statusCode=" + statusCode);
                try {
                    if (statusCode == 0 || responseBody == null) {
                        serviceInterface.onFaile("网络异常,请检查网络状况");
                    } else {
                        String json = new String(responseBody, "UTF-8");
                        serviceInterface.onFaile(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
    }

    /**
     * Multipart upload to GET_PUSH_IMG on a new client with default timeout: the file goes under
     * pic_file, token only when non-empty, pic_type always. A missing file is only logged and
     * handle is never called, so the caller gets no response.
     */
    public static void uploadFile(String path, String token, int pic_type, AsyncHttpResponseHandler handle) throws Exception {
        File file = new File(path);
        String actionUrl = HttpURL.GET_PUSH_IMG;
        // A file of 0 bytes counts as absent: length() > 0 fails and nothing is sent.
        if (file.exists() && file.length() > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("pic_file", file);
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            params.put("pic_type", pic_type);
            client.post(actionUrl, params, handle);
        } else {
            LogUtils.e("", "文件不存在");
        }
    }

    /**
     * Checks that the file at path exists and is non-empty but does not add it; the caller's
     * params are posted unchanged to GET_UPDATECARINFO on a new client, and a failed check only
     * logs.
     */
    public static void uploadImgFile(String path, RequestParams params, AsyncHttpResponseHandler handle) throws Exception {
        File file = new File(path);
        String actionUrl = HttpURL.GET_UPDATECARINFO;
        if (file.exists() && file.length() > 0) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(actionUrl, params, handle);
        } else {
            LogUtils.e(TAG, "文件不存在");
        }
    }
}
