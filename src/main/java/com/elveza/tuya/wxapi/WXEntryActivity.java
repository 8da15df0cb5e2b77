/*
 * Gives WeChat a target activity at the expected package path; it sets no layout and finishes in
 * onCreate. isWechatInstalled lets callers check for the app before starting a WeChat request.
 */
package com.elveza.tuya.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The screen WeChat returns to after a login or share started from this app (WeChat opens
 * <package>.wxapi.WXEntryActivity). The result travels in the intent to the sign-in SDK that
 * started the request, so this screen closes at once.
 */
public class WXEntryActivity extends Activity {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	/**
	 * True when the WeChat app is installed on this device.
	 */
	public static boolean isWechatInstalled(Context context) {
		try {
			// Flags 0 asks for no extra data; only whether the lookup throws NameNotFoundException
			// matters.
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
