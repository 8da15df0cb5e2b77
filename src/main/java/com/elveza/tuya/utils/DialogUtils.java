/*
 * Turns two back presses within two seconds into an exit that finishes every screen
 * ComponentsManager recorded; the first press time is kept statically between calls.
 */
package com.elveza.tuya.utils;

import android.content.Context;

/**
 * 退出提示
 */
public class DialogUtils {

	private static final long EXIT_INTERVAL = 2000;
	private static long firstBackTime;

	/**
	 * The first press asks for a second one; a second press within two seconds closes every
	 * recorded screen.
	 */
	public static void ExitByTwoClick(Context context) {
		long now = System.currentTimeMillis();
		// Strictly greater, so a press exactly 2000 ms later still exits; the initial 0 makes the
		// very first press only warn.
		if (now - firstBackTime > EXIT_INTERVAL) {
			firstBackTime = now;
			CommonUtil.showToast(context, "再按一次退出程序");
		} else {
			firstBackTime = 0;
			ComponentsManager.getComponentManager().finishAllComponents();
		}
	}
}
