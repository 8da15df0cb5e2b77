/*
 * Adds nothing of its own: the constructor hands the activity and callback unchanged to
 * XHttpClient, so every behavior comes from that parent.
 */
package com.elveza.tuya.utils;

import android.app.Activity;

import com.elveza.tuya.callback.JSONObjectCallback;

/**
 * The request task the screens use: new HttpClient(activity, callback).execute(head, body). head
 * holds "url", "method" and an optional "token"; body holds the POST fields. XHttpClient does the
 * work.
 */
public class HttpClient extends XHttpClient {

	public HttpClient(Activity context, JSONObjectCallback callback) {
		super(context, callback);
	}
}
