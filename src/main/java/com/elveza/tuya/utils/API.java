/*
 * Every call builds a head map (method, url, and the stored token when there is one) and hands it
 * with a body map to a new HttpClient; the reply string comes back to a JSONObjectCallback.
 * Replies are checked either through ShowToast or through an entity's constructFromJson with its
 * status compared to Constants.OK, and most callbacks act only on success. IM setup takes two
 * steps: fetching a token from the server and then connecting, after which setHead gives the IM
 * the profile that getUserInfoData stored. The two static fields are state that screens share.
 */
package com.elveza.tuya.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.callback.MapDetailCallback;
import com.elveza.tuya.callback.RequestCallback;
import com.elveza.tuya.entity.LyricsEntity;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.entity.Upgrade;
import com.elveza.tuya.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Server calls shared by several screens, and the check of a reply's status.
 */
public class API {

	/** True once the IM connection is made. */
	public static boolean mRongYunTokenConnect = false;
	/** The last unread count shown on a badge (WidgetUtil.setNumPoint). */
	public static int mIMPnum = 0;

	/**
	 * Parses a reply. Returns its map when status is "0"; otherwise shows the server's message
	 * and returns null, as it does for an empty or unreadable reply.
	 */
	public static Map<String, Object> ShowToast(Activity activity, String json) {
		Map<String, Object> map = null;
		try {
			// Gson reads the reply into a Map<String, Object> with every JSON number as a Double,
			// which is why the status test below checks for Number.
			map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (JsonParseException e) {
			// A syntax error is logged and then treated like an empty reply, giving null.
			e.printStackTrace();
		}
		if (map == null) {
			return null;
		}
		Object status = map.get("status");
		// {"status":0} arrives as 0.0, whose intValue is 0, so it succeeds. {"status":"0"} is
		// compared as text with Constants.OK. Any other value falls through to the message.
		if (status instanceof Number ? ((Number) status).intValue() == 0 : Constants.OK.equals(status)) {
			return map;
		}
		// Prefers "msg" and falls back to "mes"; a reply with neither fails without a toast.
		Object message = map.get("msg") != null ? map.get("msg") : map.get("mes");
		if (message != null) {
			CommonUtil.showToast(activity, message.toString());
		}
		return null;
	}

	private static Map<String, Object> head(Activity activity, String method, String url) {
		Map<String, Object> head = new HashMap<String, Object>();
		head.put("method", method);
		head.put("url", url);
		String token = new SharedPreferencesUtils(activity, R.string.pref_name).getData(R.string.pref_token, "");
		// The token is left out when empty, so requests made before login carry no token key.
		if (token.length() > 0) {
			head.put("token", token);
		}
		return head;
	}

	private static void post(Activity activity, String url, Map<String, Object> body, JSONObjectCallback callback) {
		// A fresh HttpClient serves each request; get() sends an empty body map.
		new HttpClient(activity, callback).execute(head(activity, "POST", url), body);
	}

	private static void get(Activity activity, String url, JSONObjectCallback callback) {
		new HttpClient(activity, callback).execute(head(activity, "GET", url), new HashMap<String, Object>());
	}

	/**
	 * Asks the server for the newest version and offers it when it is newer than this one. type 1
	 * also says so when there is none.
	 */
	public static void update(final Activity activity, final int type) {
		get(activity, Constants.update, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				Upgrade upgrade = Upgrade.constructFromJson(json);
				// When the reply lacks a version, nothing is shown, even for type 1.
				if (upgrade == null || upgrade.data == null || upgrade.data.version == null
						|| upgrade.data.version.version == null) {
					return;
				}
				final Upgrade.Version version = upgrade.data.version;
				// A null version name compares as having no parts, so any server version with a
				// non-zero part counts as newer.
				if (compareVersion(version.version, CommonUtil.getVersionName(activity)) <= 0) {
					if (type == 1) {
						CommonUtil.showToast(activity, "已是最新版本");
					}
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle("版本更新")
						.setMessage(version.upgradeContent)
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Hands the download url to whatever app handles ACTION_VIEW for
								// it.
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
							}
						});
				// A forced update ("1") offers no way to go on without it.
				if ("1".equals(version.force)) {
					// Back and outside touches do nothing here, and the only button is the update
					// one.
					builder.setCancelable(false);
				} else {
					builder.setNegativeButton("取消", null);
				}
				builder.show();
			}
		});
	}

	private static int compareVersion(String a, String b) {
		// split takes a regex, so the dot has to be escaped.
		String[] pa = a.split("\\.");
		String[] pb = b == null ? new String[0] : b.split("\\.");
		// Compares part by part as numbers and pads the shorter version with zeros: "1.10" against
		// "1.9" gives 1, and "1.2" against "1.2.0" gives 0.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? parseInt(pa[i]) : 0;
			int y = i < pb.length ? parseInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// A non-numeric part counts as 0, so "1.2-beta" against "1.0" compares 1.0 with 1.0
			// and gives 0.
			return 0;
		}
	}

	/**
	 * Loads the recommended lyrics into ConstantCenter.recommendLyrics.
	 */
	public static void getRecommendLyrics(Activity activity, SharedPreferencesUtils prefUtils) {
		get(activity, Constants.recommendLyrics, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				LyricsEntity entity = LyricsEntity.constructFromJson(json);
				// A failed or partial reply leaves the previous ConstantCenter.recommendLyrics in
				// place.
				if (entity != null && Constants.OK.equals(entity.status) && entity.data != null
						&& entity.data.lyrics != null) {
					ConstantCenter.recommendLyrics = entity.data.lyrics;
				}
			}
		});
	}

	/**
	 * Connects to the IM service with a token from the server; the stored user becomes the IM's
	 * current user. type 1 opens the conversation list once connected; userJson is the user reply
	 * the caller has stored.
	 */
	public static void getImData(final Activity activity, SharedPreferencesUtils prefUtils, final int type,
			String userJson) {
		get(activity, Constants.imToken, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				Map<String, Object> map = ShowToast(activity, json);
				// Gson returns a nested JSON object as a Map, so anything else under data means
				// there is no token.
				if (map == null || !(map.get("data") instanceof Map)) {
					return;
				}
				Object token = ((Map) map.get("data")).get("token");
				if (token == null) {
					return;
				}
				// The connect callbacks set mRongYunTokenConnect, which stays false on a bad token
				// or an error. The conversation list opens only after a successful connect.
				RongIM.connect(token.toString(), new RongIMClient.ConnectCallback() {
					@Override
					public void onTokenIncorrect() {
						mRongYunTokenConnect = false;
					}

					@Override
					public void onSuccess(String userId) {
						mRongYunTokenConnect = true;
						// The profile is handed to the IM only once the connection exists.
						setHead(activity);
						if (type == 1) {
							RongIM.getInstance().startConversationList(activity);
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						mRongYunTokenConnect = false;
					}
				});
			}
		});
	}

	/**
	 * Connects to the IM service like getImData and then opens the conversation list (type 1).
	 */
	public static void getImListData(Activity activity, SharedPreferencesUtils prefUtils, int type, String userJson) {
		// As in getImData, the list opens only when the caller passes 1.
		getImData(activity, prefUtils, type, userJson);
	}

	/**
	 * Gives the IM the stored user's id, nickname and avatar.
	 */
	public static void setHead(Activity activity) {
		SharedPreferencesUtils prefUtils = new SharedPreferencesUtils(activity, R.string.pref_name);
		// Reads the values getUserInfoData saved, so the IM shows the last profile loaded.
		UserInfo userInfo = new UserInfo(prefUtils.getData(R.string.pref_userId, ""),
				prefUtils.getData(R.string.pref_nick_name, ""),
				Uri.parse(prefUtils.getData(R.string.pref_user_icon, "")));
		RongIM.getInstance().setCurrentUserInfo(userInfo);
	}

	/**
	 * Shows the unread notice count on the given badge.
	 */
	public static void getNoticeUnreadCount(final Activity activity, SharedPreferencesUtils prefUtils,
			final TextView badge) {
		get(activity, Constants.noticeUnreadCount, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				Map<String, Object> map = ShowToast(activity, json);
				if (map != null && map.get("data") instanceof Map) {
					Object count = ((Map) map.get("data")).get("count");
					if (count != null) {
						// count is either a Double from Gson or text, which setParseInteger
						// converts.
						WidgetUtil.setNumPoint(activity, badge, count instanceof Number ? ((Number) count).intValue()
								: WidgetUtil.setParseInteger(count));
					}
				}
			}
		});
	}

	/**
	 * Loads a user's profile, stores it in the preferences when it is read, and hands the reply
	 * on.
	 */
	public static void getUserInfoData(Activity activity, final SharedPreferencesUtils prefUtils, String userId,
			final JSONObjectCallback callback) {
		get(activity, Constants.getUserInfo + "?id=" + userId, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				UserEntity entity = UserEntity.constructFromJson(json);
				// Saves the profile only on a full success. The raw reply goes to callback either
				// way, so callers must check the status themselves.
				if (entity != null && Constants.OK.equals(entity.status) && entity.data != null
						&& entity.data.user != null) {
					UserEntity.User user = entity.data.user;
					// nonNull stores a missing profile field as "" instead of null.
					prefUtils.saveData(R.string.pref_nick_name, nonNull(user.userName));
					prefUtils.saveData(R.string.pref_user_icon, nonNull(user.portrait));
					prefUtils.saveData(R.string.pref_personalized_signature, nonNull(user.personalProfile));
					prefUtils.saveData(R.string.pref_user_sex, nonNull(user.sex));
					prefUtils.saveData(R.string.pref_user_age, nonNull(user.birthday));
					prefUtils.saveData(R.string.pref_emotion_status, nonNull(user.emotionStatus));
					prefUtils.saveData(R.string.pref_user_area, nonNull(user.area));
				}
				// Runs after the preferences are written, so the callback can read the new values.
				callback.setServerResult(json);
			}
		});
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * A user's counts (followers, following, reposts, collects), as a UserStatisticEntity reply.
	 */
	public static void getuserinfoextend(Activity activity, String userId, JSONObjectCallback callback) {
		get(activity, Constants.getUserInfoExtend + "?id=" + userId, callback);
	}

	/**
	 * Changes one field of my profile. code is the ConstantCenter.user10x of the field; once the
	 * server accepts it, the new value is stored under that field's preference and callback runs.
	 */
	public static void modifyUserInfo(final Activity activity, final int code, String key, final String value,
			final RequestCallback callback) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put(key, value);
		post(activity, Constants.modifyUserInfo, body, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				if (ShowToast(activity, json) == null) {
					return;
				}
				// Maps the change code to its preference key. Any other code gives 0, so the value
				// is sent to the server but not stored locally.
				int pref = code == ConstantCenter.user101 ? R.string.pref_nick_name
						: code == ConstantCenter.user102 ? R.string.pref_emotion_status
						: code == ConstantCenter.user103 ? R.string.pref_personalized_signature
						: code == ConstantCenter.user104 ? R.string.pref_user_sex
						: code == ConstantCenter.user106 ? R.string.pref_user_age : 0;
				if (pref != 0) {
					new SharedPreferencesUtils(activity, R.string.pref_name).saveData(pref, value);
				}
				// Runs only after the server accepts the change; on failure ShowToast shows the
				// message and callback never runs.
				callback.callback();
			}
		});
	}

	public static void modifyUserInfo(Activity activity, int code, String key, int value, RequestCallback callback) {
		// The int is sent as its decimal text; 2 becomes "2".
		modifyUserInfo(activity, code, key, String.valueOf(value), callback);
	}

	public static void deleteRap(Activity activity, int songId) {
		delete(activity, Constants.deleteRap, songId);
	}

	public static void deleteTuCao(Activity activity, int songId) {
		delete(activity, Constants.deleteTuCao, songId);
	}

	public static void deleteMedley(Activity activity, int songId) {
		delete(activity, Constants.deleteMedley, songId);
	}

	private static void delete(final Activity activity, String url, int songId) {
		Map<String, Object> body = new HashMap<String, Object>();
		// The id goes as a number, and the reply matters only for ShowToast's failure message.
		body.put("id", songId);
		post(activity, url, body, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				ShowToast(activity, json);
			}
		});
	}

	/**
	 * Counts one listen of the work.
	 */
	public static void playerListen(Activity activity, String songId) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("id", songId);
		// The reply is ignored, so a failed count shows nothing.
		post(activity, Constants.playerListen, body, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
			}
		});
	}

	/**
	 * Reports a share of the work to an outside platform, with the user's id there.
	 */
	public static void outshare(String songId, final Activity activity, int platformUserId) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("id", songId);
		body.put("userId", platformUserId);
		post(activity, Constants.outshare, body, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				ShowToast(activity, json);
			}
		});
	}

	/**
	 * Loads the works with the given ids for the map; callback gets the reply when it is read.
	 */
	public static void getMapDetailData(Activity activity, JSONArray sids, final MapDetailCallback callback) {
		Map<String, Object> body = new HashMap<String, Object>();
		// The array is sent as its JSON text; [1,2] becomes "[1,2]".
		body.put("sids", sids.toString());
		post(activity, Constants.nearSongsDetail, body, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				SongEntity entity = SongEntity.constructFromJson(json);
				// On failure callback is not called, so the caller receives nothing.
				if (entity != null && Constants.OK.equals(entity.status) && entity.data != null) {
					callback.execCallback(entity);
				}
			}
		});
	}
}
