/*
 * read turns lyric lines into entries with start times in milliseconds, in time order, and stores
 * them statically for selectIndex; each read replaces what selectIndex searches.
 */
package com.elveza.tuya.utils;

import com.elveza.tuya.entity.LyricObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads timed lyric lines ("[mm:ss.xx]text", one or more tags per line) and finds the line for a
 * playing second. The lines read last are kept for selectIndex.
 */
public class LyricUtils {

	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	private static List<LyricObject> lyricList = new ArrayList<LyricObject>();

	/**
	 * Returns the timed lines sorted by start time; lines without a time tag are left out.
	 */
	public static List<LyricObject> read(String[] lines) {
		List<LyricObject> list = new ArrayList<LyricObject>();
		for (String line : lines) {
			Matcher matcher = TIME_TAG.matcher(line);
			List<Integer> times = new ArrayList<Integer>();
			int textStart = 0;
			while (matcher.find()) {
				// Example: [01:02.50] gives (1 * 60 + 2) * 1000 = 62000, and the two-digit
				// fraction 50 counts as hundredths, adding 500.
				int millis = (Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2))) * 1000;
				if (matcher.group(3) != null) {
					String fraction = matcher.group(3);
					millis += Integer.parseInt(fraction) * (fraction.length() == 2 ? 10 : fraction.length() == 1 ? 100 : 1);
				}
				times.add(millis);
				// The text starts after the last tag, so a line with two tags yields two entries
				// sharing the same text.
				textStart = matcher.end();
			}
			String text = line.substring(textStart).trim();
			for (int time : times) {
				LyricObject lyric = new LyricObject();
				lyric.begintime = time;
				lyric.lrc = text;
				int i = list.size();
				// Walks back only past later entries, so equal times keep reading order and sorted
				// input costs one comparison per entry.
				while (i > 0 && list.get(i - 1).begintime > time) {
					i--;
				}
				list.add(i, lyric);
			}
		}
		lyricList = list;
		return list;
	}

	/**
	 * Index of the last line read that starts at or before the given second; 0 before the first.
	 */
	public static int selectIndex(int seconds) {
		int index = 0;
		for (int i = 0; i < lyricList.size(); i++) {
			// Stops at the first later line because the list is sorted: lines at 0, 5000 and 12000
			// ms with second 7 give index 1; an empty list gives 0.
			if (lyricList.get(i).begintime <= seconds * 1000) {
				index = i;
			} else {
				break;
			}
		}
		return index;
	}
}
