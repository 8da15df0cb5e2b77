/*
 * Holds app-wide static state: a mutable number set to 9 and a shared activity list.
 */
package com.elveza.tuya.pic.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num=9;
	public static List<Activity> activityList = new ArrayList<Activity>();	
}
