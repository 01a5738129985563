package com.lanrevo.assistant.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期推算
 */
public class NewToolDate {

	/**
	 * The day that lies the given number of days from a "yyyy-MM-dd" date, in the same form:
	 * getNextDay("2016-03-07", "-6") is "2016-03-01". A date that does not parse is returned as
	 * it is.
	 */
	public static String getNextDay(String date, String days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(date));
			calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days));
			return format.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
	}
}
