/*
 * Holds the server status meaning success and every request address, each built as one base
 * address plus a path name. All are compile-time constants, so callers carry copies of the values;
 * a change here only reaches classes recompiled with it.
 */
package com.elveza.tuya.utils;

/**
 * Server addresses and the success status of this version of the app.
 */
public class Constants {

	/** The status value the server sends on success. */
	public static final String OK = "0";

	/**
	 * Every address below begins with this base, which must end in a slash because the paths are
	 * appended without one.
	 */
	public static final String HOST = "https://api.example/";

	// 首页、发现
	public static final String homepage = HOST + "homepage";
	public static final String discover = HOST + "discover";
	/**
	 * The spelling is part of the path sent to the server, so it stays exactly as written; the
	 * same holds for otherMedly.
	 */
	public static final String officalrecommendation = HOST + "officalrecommendation";
	public static final String rankInfo = HOST + "rankInfo";
	public static final String hotRaps = HOST + "hotRaps";
	public static final String hotMedleys = HOST + "hotMedleys";
	public static final String hotComplaints = HOST + "hotComplaints";
	/** Base path: callers append "rap/newest", "complaint/newest" or "medley/newest". */
	public static final String newest = HOST;
	public static final String getMedleys = HOST + "getMedleys";
	public static final String followedSong = HOST + "followedSong";
	public static final String activities = HOST + "activities";

	// 作品
	public static final String songDetail = HOST + "songDetail";
	public static final String getComment = HOST + "getComment";
	public static final String comment = HOST + "comment";
	public static final String deleteComment = HOST + "deleteComment";
	public static final String playerPraise = HOST + "playerPraise";
	/**
	 * Paths keep the case written here: playercancelPraise has a lower-case c while playerPraise
	 * has none to match.
	 */
	public static final String playercancelPraise = HOST + "playercancelPraise";
	public static final String playerCollect = HOST + "playerCollect";
	public static final String playercancelCollect = HOST + "playercancelCollect";
	public static final String playerListen = HOST + "playerListen";
	public static final String postReport = HOST + "postReport";
	public static final String getMedleyJoinList = HOST + "getMedleyJoinList";
	public static final String outshare = HOST + "outshare";
	public static final String deleteRap = HOST + "deleteRap";
	public static final String deleteTuCao = HOST + "deleteTuCao";
	public static final String deleteMedley = HOST + "deleteMedley";
	public static final String recommendLyrics = HOST + "recommendLyrics";
	/**
	 * OssAPI sends uploads here until the server's ossConfig reply names another address.
	 */
	public static final String uploadFile = HOST + "uploadFile";
	/**
	 * OssAPI.config requests this address, and OssAPI puts it as the default url in every request
	 * head it builds.
	 */
	public static final String ossConfig = HOST + "ossConfig";

	// 附近
	public static final String near = HOST + "near";
	public static final String nearSongsDetail = HOST + "nearSongsDetail";

	// 我的
	public static final String myRaps = HOST + "myRaps";
	public static final String myComplaints = HOST + "myComplaints";
	public static final String myMedleys = HOST + "myMedleys";
	public static final String myMedleysJoin = HOST + "myMedleysJoin";
	public static final String myStartMedley = HOST + "myStartMedley";
	public static final String myJoinMedley = HOST + "myJoinMedley";
	public static final String mecollection = HOST + "mecollection";
	public static final String composeState = HOST + "composeState";
	public static final String focus = HOST + "focus";
	public static final String cancelFocus = HOST + "cancelFocus";
	public static final String followed = HOST + "followed";
	public static final String noticeMsg = HOST + "noticeMsg";
	public static final String systemMsg = HOST + "systemMsg";
	public static final String noticeUnreadCount = HOST + "noticeUnreadCount";
	public static final String getUserInfo = HOST + "getUserInfo";
	public static final String getUserInfoExtend = HOST + "getUserInfoExtend";
	public static final String modifyUserInfo = HOST + "modifyUserInfo";
	public static final String otherRap = HOST + "otherRap";
	public static final String otherMedly = HOST + "otherMedly";
	public static final String otherComplaints = HOST + "otherComplaints";
	public static final String resetPassword = HOST + "resetPassword";
	public static final String update = HOST + "update";
	public static final String imToken = HOST + "imToken";
}
