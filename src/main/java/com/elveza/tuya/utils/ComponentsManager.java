/*
 * Keeps the app's open screens in two lists, general and song screens, behind one lazily made
 * shared instance, so all can be finished together on exit. Each push first drops screens already
 * finishing, so closed screens do not pile up.
 */
package com.elveza.tuya.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录app中已启动的界面，退出时统一关闭。Song screens are also kept in a list of their own.
 */
public class ComponentsManager {

	private static ComponentsManager mComponentsManager;

	private List<Activity> mComponents = new ArrayList<Activity>();
	private List<Activity> mSongComponents = new ArrayList<Activity>();

	/**
	 * Synchronized so two threads asking at once still share one instance.
	 */
	public static synchronized ComponentsManager getComponentManager() {
		if (mComponentsManager == null) {
			mComponentsManager = new ComponentsManager();
		}
		return mComponentsManager;
	}

	public void pushComponent(Activity activity) {
		removeFinished(mComponents);
		mComponents.add(activity);
	}

	public void pushSongComponent(Activity activity) {
		removeFinished(mSongComponents);
		mSongComponents.add(activity);
	}

	private static void removeFinished(List<Activity> list) {
		for (Iterator<Activity> it = list.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
	}

	/**
	 * Finishes every recorded screen, song screens included, and forgets them.
	 */
	public void finishAllComponents() {
		// Song screens are finished before the rest; the lists are cleared only after both loops,
		// since clearing inside them would break the iteration.
		for (Activity activity : mSongComponents) {
			activity.finish();
		}
		for (Activity activity : mComponents) {
			activity.finish();
		}
		mSongComponents.clear();
		mComponents.clear();
	}
}
