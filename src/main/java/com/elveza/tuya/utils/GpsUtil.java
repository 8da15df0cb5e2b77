/*
 * Checks whether location is on and, if not, sends the user to the system location settings.
 */
package com.elveza.tuya.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * GPS 开关
 */
public class GpsUtil {

	public static boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Either the GPS or the network provider counts as on, so a device locating by network
		// alone reports true.
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * Apps cannot switch GPS on themselves, so this opens the location settings.
	 */
	public static void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Needed when the context is not an activity, since starting an activity from another
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
