/*
 * Date helper. getTodayDate formats the device's current date in the default time zone.
 */
package com.lanrevo.assistant.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateTools {

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getTodayDate() {
		// A new SimpleDateFormat is made on each call because the class is not thread-safe to
		// share.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
