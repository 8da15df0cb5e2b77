/*
 * Watches connectivity changes and answers questions about the current connection, delegating the
 * connected check to CommonUtil so both agree.
 */
package com.elveza.tuya.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elveza.tuya.R;

/**
 * 网络状态。Constructing one registers a listener that shows the network toast when the
 * connection is lost.
 */
public class NetWorkUtil {

	public NetWorkUtil(Context context) {
		// Registered on the application context so the listener is tied to the app, not the screen
		// that created it; each instance adds another listener.
		final Context appContext = context.getApplicationContext();
		appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// The broadcast comes on any change, connecting included, so the current state is
				// checked and the toast shown only when nothing is connected.
				if (!IsNetWorkEnable(appContext)) {
					CommonUtil.showNetIconToast(appContext, appContext.getString(R.string.network_unavaiable));
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static boolean IsNetWorkEnable(Context context) {
		return CommonUtil.networkIsAvaiable(context);
	}

	/**
	 * "wifi", "mobile", another network's type name, or "none" without a connection.
	 */
	public static String getCurrentNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing service, no active network and a network not yet connected all give none.
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		return info.getTypeName();
	}
}
