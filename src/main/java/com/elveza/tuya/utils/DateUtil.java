/*
 * Formats times as text in the device's time zone and locale. A new SimpleDateFormat is made on
 * each call because that class is not thread-safe, so any thread may use these methods.
 */
package com.elveza.tuya.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Formats a millisecond time as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
	 */
	public static String getyMdHmsDateTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
	}

	/** Today as "yyyy-MM-dd". */
	public static String getDateTimeOfNow() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
	}

	/** Tomorrow as "yyyy-MM-dd". */
	public static String getDateTimeOfTomorrow() {
		Calendar calendar = Calendar.getInstance();
		// Adding to DATE rolls over month and year ends, so the last day of a month gives the
		// first of the next.
		calendar.add(Calendar.DATE, 1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
	}
}
