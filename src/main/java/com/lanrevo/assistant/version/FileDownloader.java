/*
 * Downloads one URL into a file using several threads. The constructor asks the server once for
 * the size and fails unless it answers 200 with a positive length. download() then sizes the file
 * and splits it into equal byte ranges, one thread per range. It polls every 100 ms to report the
 * shared byte count until every thread has ended. The threads share the byte counter, the exit
 * flag and the last IOException. After exit() the threads stop reading, and download returns the
 * partial count without the completeness check.
 */
package com.lanrevo.assistant.version;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程下载器：文件大小取自服务器的 Content-Length，各线程按 HTTP Range 下载一段，
 * 写入 saveDir/url 的最后一段
 */
public class FileDownloader {
	private Context context;
	private String downloadUrl;
	private File saveFile;
	private int threadNum;
	private int fileSize;
	private AtomicInteger downloadSize = new AtomicInteger();
	private volatile boolean exit;
	private volatile IOException error;

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) throws IOException {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		this.saveFile = new File(fileSaveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		try {
			conn.setConnectTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server no response");
			}
			this.fileSize = conn.getContentLength();
			// getContentLength gives -1 when the server sends no length, and also for lengths
			// beyond int range, so such downloads are refused here.
			if (this.fileSize <= 0) {
				throw new IOException("unknown file size");
			}
		} finally {
			conn.disconnect();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 退出下载
	 */
	public void exit() {
		this.exit = true;
	}

	/**
	 * 开始下载，下载过程中报告已下载的字节数，直到文件下载完成；返回已下载的字节数
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
		// Giving the file its full length first lets each thread seek to its own offset and write
		// independently of the others.
		randOut.setLength(fileSize);
		randOut.close();
		// Ceiling division: 10 bytes over 3 threads gives a block of 4 and the ranges 0-3, 4-7 and
		// 8-9. With 2 bytes over 3 threads the third range is 2-1, and downloadPart skips it.
		int block = (fileSize + threadNum - 1) / threadNum;
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					downloadPart(start, end);
				}
			});
			threads[i].start();
		}
		// Starting at -1 makes the first pass report even a count of 0.
		int reported = -1;
		while (true) {
			boolean running = false;
			for (Thread thread : threads) {
				running |= thread.isAlive();
			}
			int size = downloadSize.get();
			if (size != reported) {
				reported = size;
				if (listener != null) {
					listener.onDownloadSize(size);
				}
			}
			// The threads are checked before the count is read, so once all have ended the final
			// total is still reported before leaving.
			if (!running) {
				break;
			}
			Thread.sleep(100);
		}
		// Only the last error written by any thread is kept and rethrown.
		if (error != null) {
			throw error;
		}
		// After exit() a short count is returned without an error.
		if (!exit && downloadSize.get() != fileSize) {
			throw new IOException("download incomplete");
		}
		return downloadSize.get();
	}

	private void downloadPart(int start, int end) {
		// An empty range happens when there are more threads than bytes.
		if (start > end) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			// A server that ignores Range answers 200 with the whole file; that counts as a
			// failure rather than being written at this offset.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("range not served: " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
			try {
				out.seek(start);
				byte[] buffer = new byte[8192];
				int len;
				// exit is tested before each read, so a stop takes effect before the next buffer
				// is read.
				while (!exit && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					downloadSize.addAndGet(len);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			error = e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
