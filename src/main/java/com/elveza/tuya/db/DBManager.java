/*
 * Keeps a context, then the method named DBManager opens the region database through
 * RegionDatabase with that context and records a path string.
 */
package com.elveza.tuya.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elveza.tuya2.modules.region.RegionDatabase;

/**
 * Opens the region database, copied from the assets on first use.
 */
public class DBManager {

	/** Where the opened database file lives; set by DBManager(String). */
	public String path;

	private Context mContext;

	public DBManager(Context context) {
		mContext = context;
	}

	/**
	 * Opens the region database of the given package and sets path to its file.
	 */
	public SQLiteDatabase DBManager(String packageName) {
		// Built from the package name alone and stored in path; the open below receives only the
		// context.
		path = "data/data/" + packageName + "/region.db";
		return new RegionDatabase().openRegionDatabase(mContext);
	}
}
