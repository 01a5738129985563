package com.lanrevo.assistant.tool;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 设备标识: the phone's IMEI, or an id made once for this installation and kept in a file.
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";

	/**
	 * The installation id, a random UUID written to the file "INSTALLATION" on first use and read
	 * back afterwards, so it stays the same until the app is removed.
	 */
	public synchronized String id(Context context) {
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists()) {
				FileOutputStream out = new FileOutputStream(installation);
				out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
				out.close();
			}
			RandomAccessFile in = new RandomAccessFile(installation, "r");
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			in.close();
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The IMEI, or null when the system does not hand it to this app.
	 */
	public static String getimeicode(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return manager.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
