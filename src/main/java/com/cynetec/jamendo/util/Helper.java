/*
 * Delegates to TimeFormatter, so both produce the same text.
 */
package com.cynetec.jamendo.util;

/**
 * Formatting helpers of the player.
 */
public class Helper {

	/**
	 * @return seconds as minutes and seconds, e.g. 75 gives "01:15"
	 */
	public static String secondsToString(long seconds) {
		return TimeFormatter.format(seconds);
	}
}
