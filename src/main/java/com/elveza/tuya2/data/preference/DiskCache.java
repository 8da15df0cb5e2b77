/*
 * Lazily created app-wide singleton over one ACache store, opened with the TuYaApp application
 * context and named after this class. Each value type has a put, a put with saveTime and a
 * matching typed getter. These calls, remove and clear all forward unchanged, so expiry,
 * missing-key results and file handling follow ACache.
 */
package com.elveza.tuya2.data.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.elveza.tuya2.app.TuYaApp;

import java.io.Serializable;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiskCache {

    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DiskCache sDiskCache;
    protected ACache mCache;

    public static DiskCache getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check, under the
        // class lock, stops two threads that both saw null from each building a store.
        if (sDiskCache == null) {
            synchronized (DiskCache.class) {
                if (sDiskCache == null) {
                    sDiskCache = new DiskCache(TuYaApp.getInstance());
                }
            }
        }
        return sDiskCache;
    }

    /**
     * Supplies the store name passed to ACache.get. Using the simple class name keeps this store
     * apart from DiskPref's, which is named DiskPref.
     */
    protected String getCacheName() {
        return DiskCache.class.getSimpleName();
    }

    private DiskCache(Context context) {
        // No size argument is given here, so ACache's own default limits apply, unlike DiskPref,
        // which passes a cap.
        mCache = ACache.get(context, getCacheName());

    }


    public void put(String key, String value) {
        mCache.put(key, value);
    }


    /**
     * saveTime is the entry's lifetime in seconds as ACache reads it. The overloads without
     * saveTime add no lifetime.
     */
    public void put(String key, String value, int saveTime) {
        mCache.put(key, value, saveTime);
    }


    /**
     * Returns whatever ACache gives for a missing or expired key, with no default substituted,
     * unlike DiskPref.getAsString.
     */
    public String getAsString(String key) {
        return mCache.getAsString(key);
    }


    public void put(String key, JSONObject value) {
        mCache.put(key, value);
    }


    public void put(String key, JSONObject value, int saveTime) {
        mCache.put(key, value, saveTime);
    }


    public JSONObject getAsJSONObject(String key) {
        return mCache.getAsJSONObject(key);
    }


    public void put(String key, JSONArray value) {
        mCache.put(key, value);
    }


    public void put(String key, JSONArray value, int saveTime) {
        mCache.put(key, value, saveTime);
    }


    public JSONArray getAsJSONArray(String key) {
        return mCache.getAsJSONArray(key);
    }


    public void put(String key, byte[] value) {
        mCache.put(key, value);
    }


    public void put(String key, byte[] value, int saveTime) {
        mCache.put(key, value, saveTime);
    }


    public byte[] getAsBinary(String key) {
        return mCache.getAsBinary(key);
    }


    public void put(String key, Serializable value) {
        mCache.put(key, value);
    }


    public void put(String key, Serializable value, int saveTime) {
        mCache.put(key, value, saveTime);
    }


    /**
     * The caller must cast the result to the type that was stored under this key.
     */
    public Object getAsObject(String key) {
        return mCache.getAsObject(key);
    }


    public void put(String key, Bitmap value) {
        mCache.put(key, value);
    }


    public void put(String key, Bitmap value, int saveTime) {
        mCache.put(key, value, saveTime);
    }


    public Bitmap getAsBitmap(String key) {
        return mCache.getAsBitmap(key);
    }


    public void put(String key, Drawable value) {
        mCache.put(key, value);
    }


    public void put(String key, Drawable value, int saveTime) {
        mCache.put(key, value, saveTime);
    }


    public Drawable getAsDrawable(String key) {
        return mCache.getAsDrawable(key);
    }


    /**
     * Returns ACache's result for deleting the entry under this one key.
     */
    public boolean remove(String key) {
        return mCache.remove(key);
    }


    /**
     * Empties the whole DiskCache store, not just one key.
     */
    public void clear() {
        mCache.clear();
    }

}
