/*
 * Callback interface through which a download reports its size as an int.
 */
package com.lanrevo.assistant.version;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
