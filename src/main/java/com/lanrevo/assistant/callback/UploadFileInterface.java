/*
 * Upload callbacks: success with two file names, progress updates, or an integer failure number.
 */
package com.lanrevo.assistant.callback;

public interface UploadFileInterface {

	/**
	 * 上传成功
	 */
	void onSuccessCallback(String fileName,String newFileName);
	
	void onProgressCallback(int progress);
	
	/**
	 * 上传失败
	 */
	void onFailureCallback(int errorNO);
}
