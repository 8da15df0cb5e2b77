/*
 * Sends recordings and pictures to the server, one request per file, through HttpClient. The
 * upload address sits in a static field: config may replace it from the server's reply, and
 * uploads started before that reply use Constants.uploadFile. head builds the shared request head
 * with the saved login token, which upload turns into a POST to the upload address.
 */
package com.elveza.tuya.utils;

import android.app.Activity;

import com.elveza.tuya.R;
import com.elveza.tuya.callback.FileCallback;
import com.elveza.tuya.callback.JSONObjectCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads of recordings and pictures. config asks the server where uploads go; until it answers
 * they go to Constants.uploadFile.
 */
public class OssAPI {

	private static String mUploadUrl = Constants.uploadFile;

	public static void config(final Activity activity) {
		new HttpClient(activity, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				Map<String, Object> map = API.ShowToast(activity, json);
				// The address changes only when the reply parses to a map whose data is a map
				// holding uploadUrl; otherwise the current one stays.
				if (map != null && map.get("data") instanceof Map) {
					Object url = ((Map) map.get("data")).get("uploadUrl");
					if (url != null) {
						mUploadUrl = url.toString();
					}
				}
			}
		}).execute(head(activity), new HashMap<String, Object>());
	}

	/**
	 * Sends each audio file, then each picture, in a request of its own, with the work's fields:
	 * category, songId (of the medley joined when join is true), songName, description, dialect and,
	 * when given, lyric. callback, when given, gets every reply.
	 */
	public static void uploadFile(Activity activity, List<File> audioFiles, String lyric, List<File> imageFiles,
			String songName, String description, boolean join, int category, int dialect, int songId,
			final FileCallback callback) {
		// All audio requests are started before any picture request; empty lists send nothing.
		for (File file : audioFiles) {
			upload(activity, file, "audio", lyric, songName, description, join, category, dialect, songId, callback);
		}
		for (File file : imageFiles) {
			upload(activity, file, "image", lyric, songName, description, join, category, dialect, songId, callback);
		}
	}

	private static void upload(Activity activity, File file, String type, String lyric, String songName,
			String description, boolean join, int category, int dialect, int songId, final FileCallback callback) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("file", file);
		body.put("type", type);
		body.put("category", category);
		body.put("songId", songId);
		body.put("songName", songName);
		body.put("description", description);
		body.put("join", join);
		body.put("dialect", dialect);
		// lyric is left out of the body when null rather than sent empty.
		if (lyric != null) {
			body.put("lyric", lyric);
		}
		Map<String, Object> head = head(activity);
		head.put("method", "POST");
		// The address is read as each request is built, so a config reply changes only later
		// uploads.
		head.put("url", mUploadUrl);
		new HttpClient(activity, new JSONObjectCallback() {
			@Override
			public void setServerResult(String json) {
				if (callback != null) {
					callback.setServerResult(json);
				}
			}
		}).execute(head, body);
	}

	private static Map<String, Object> head(Activity activity) {
		Map<String, Object> head = new HashMap<String, Object>();
		// GET and ossConfig are the defaults config uses; upload overwrites both.
		head.put("method", "GET");
		head.put("url", Constants.ossConfig);
		String token = new SharedPreferencesUtils(activity, R.string.pref_name).getData(R.string.pref_token, "");
		// The token key is sent only when a non-empty token is saved.
		if (token.length() > 0) {
			head.put("token", token);
		}
		return head;
	}
}
