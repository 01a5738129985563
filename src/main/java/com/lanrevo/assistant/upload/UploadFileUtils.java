package com.lanrevo.assistant.upload;

import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.callback.UploadFileInterface;
import com.lanrevo.assistant.login.model.ImagePush;
import com.lanrevo.assistant.net.httputils.HttpUtil;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.view.LoadCustomImage;

import cz.msebera.android.httpclient.Header;

/**
 * Uploads a picture to HttpURL.GET_PUSH_IMG as soon as it is made (pic_file, pic_type, and the
 * token when logged in, through HttpUtil.uploadFile). The picture shows on the LoadCustomImage
 * with the upload's progress over it. On code 0 the callback gets the image's id and path; any
 * other answer gives onFailureCallback with the code, a failed request with the HTTP status
 * (0 when no answer came).
 */
public class UploadFileUtils {
	private static final String TAG = "UploadFileUtils";

	public UploadFileUtils(String path, final LoadCustomImage image, int picType, final UploadFileInterface callback) {
		image.setImageBitmap(BitmapFactory.decodeFile(path));
		image.setProgress(0);
		String token = AppConfig.getUser() == null ? null : AppConfig.getUser().getToken();
		try {
			HttpUtil.uploadFile(path, token, picType, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					image.setProgress(100);
					try {
						String response = new String(responseBody, "UTF-8");
						LogUtils.i(TAG, "response=" + response);
						ImagePush imagePush = new Gson().fromJson(response, ImagePush.class);
						if (imagePush.getCode() == 0) {
							callback.onSuccessCallback(imagePush.getImage().getId(), imagePush.getImage().getPath());
						} else {
							callback.onFailureCallback(imagePush.getCode());
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailureCallback(statusCode);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					image.setProgress(100);
					LogUtils.e(TAG, "upload failed, status " + statusCode);
					callback.onFailureCallback(statusCode);
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					int progress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
					image.setProgress(progress);
					callback.onProgressCallback(progress);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailureCallback(0);
		}
	}
}
