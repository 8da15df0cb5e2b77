/*
 * Central static values shared across the app. It holds mutable shared data (battle list, lyric,
 * recommended lyrics, foreground flag), string category codes, integer status codes and time and
 * count limits. It also holds Alibaba Cloud OSS image-processing query suffixes, which are
 * appended to an image URL to request a fixed-size resize (m_fixed) at the given height and width.
 * Go by each suffix's string rather than its name: w216h216 requests 240 by 240. getDate builds
 * labelled entries for today and tomorrow.
 */
package com.elveza.tuya.utils;

import com.elveza.tuya.entity.Battle;
import com.elveza.tuya.entity.Lyrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConstantCenter  {
	public static ArrayList<Battle> battle;
	public static String lyric;
	public static ArrayList<Lyrics> recommendLyrics;
	public static boolean isForeground = false;
	public static final String format = ".m4a";

	/**
	 * zero holds "-99", not "0".
	 */
	public static String one = "1";
	public static String two = "2";
	public static String three = "3";
	public static String four = "4";
	public static String five = "5";
	public static String zero = "-99";

	public static int user101 = 101;
	public static int user102 = 102;
	public static int user103 = 103;
	public static int user104 = 104;
	public static int user105 = 105;
	public static int user106 = 106;

	/**
	 * These match the category strings ChangeActivityUtil writes into tracks and routes on: "1"
	 * complaint, "2" rap, "4" medley.
	 */
	public static String complaint = "1";
	public static String rap = "2";
	public static String medley = "4";

	public static int create = 0;
	public static int end = 1;
	public static int cancel = 2;
	public static int composeFail = 4;
	public static int joinable = 5;
	public static int all = 100;

	/**
	 * The rap limits are not final and can be changed at runtime; the medley and complaint limits
	 * are fixed.
	 */
	public static int mRapMaxTime = 180;
	public static int mRapMinTime = 5;
	public static final int mMedleyMaxTime = 30;
	public static final int mMedleyMinTime = 2;
	public static final int mComplaintMaxTime = 30;
	public static final int mComplaintMinTime = 2;
	public static final int mComplaintComposeMaxNum = 15;
	public static final int mComplaintComposeMinNum = 1;

	/** 缩略图 */
	public static final String w164h164 = "?x-oss-process=image/resize,m_fixed,h_164,w_164";
	/** 缩略图 */
	public static final String w216h216 = "?x-oss-process=image/resize,m_fixed,h_240,w_240";
	/** 缩略图 */
	public static final String w320h320 = "?x-oss-process=image/resize,m_fixed,h_320,w_320";
	/** 缩略图 */
	public static final String w640h640 = "?x-oss-process=image/resize,m_fixed,h_640,w_640";
	/** 缩略图 */
	public static final String w640h300 = "?x-oss-process=image/resize,m_fixed,h_300,w_640";
	/** 缩略图 */
	public static final String w640h200 = "?x-oss-process=image/resize,m_fixed,h_200,w_640";
	/** 缩略图 */
	public static final String w640h140 = "?x-oss-process=image/resize,m_fixed,h_140,w_640";
	/** 缩略图 */
	public static final String w400h400 = "?x-oss-process=image/resize,m_fixed,h_400,w_400";
	/** 缩略图 */
	public static final String w380h240 = "?x-oss-process=image/resize,m_fixed,h_240,w_380";

	/** 图片无效的最短长度 */
	public static int picInvalidLength = 10;
	public static int picCutSize = 800;
	
	/**
	 * 获取今天和明天的日期
	 * @return 日期列表
	 */
	public static List<HashMap<String, Object>> getDate() {
		// Each date sits in its own single-entry map, keyed by the date string from DateUtil with
		// its label as the value, giving a two-element list ordered today then tomorrow.
		List<HashMap<String, Object>> dateList = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(DateUtil.getDateTimeOfNow(), "今天");
			dateList.add(map);
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put(DateUtil.getDateTimeOfTomorrow(), "明天");
			dateList.add(map1);
		return dateList;
	}
}
