/*
 * Formats seconds as mm:ss; formatSeconds and formatTime return exactly what format gives.
 */
package com.cynetec.jamendo.util;

import java.util.Locale;

/**
 * Shows a time in seconds as minutes and seconds, e.g. 75 as "01:15".
 */
public class TimeFormatter {

	public static String format(long seconds) {
		// Minutes are not wrapped into hours, so 3725 gives "62:05". Locale.US keeps the digits
		// ASCII on any device.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public static String formatSeconds(long seconds) {
		return format(seconds);
	}

	public static String formatTime(long seconds) {
		return format(seconds);
	}
}
