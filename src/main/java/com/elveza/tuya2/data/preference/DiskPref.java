/*
 * Lazily created app-wide singleton over one ACache store named DiskPref, opened with the TuYaApp
 * context and a size cap. It forwards put, timed put and typed get calls the way DiskCache does,
 * and also accepts float, int, long and boolean values. The string, int, boolean, long and float
 * readers take a default and return it when ACache yields null for the key. SongPref keeps Song
 * objects here.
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

public class DiskPref {

    /**
     * Marked volatile for the double-checked locking in getInstance.
     */
    private static volatile DiskPref sDiskPref;
    protected ACache mCache;
    /**
     * The product is 100,000,000, well inside int range, and the constructor widens it to long for
     * ACache.get.
     */
    private static final int MAX_SIZE = 1000 * 100000;

    public static DiskPref getInstance() {
        if (sDiskPref == null) {
            synchronized (DiskPref.class) {
                if (sDiskPref == null) {
                    sDiskPref = new DiskPref(TuYaApp.getInstance());
                }
            }
        }
        return sDiskPref;
    }

    protected String getCacheName() {
        return DiskPref.class.getSimpleName();
    }

    private DiskPref(Context context) {
        mCache = ACache.get(context, getCacheName(), (long) MAX_SIZE);

    }


    public void put(String key, String value) {
        mCache.put(key, value);
    }

    /**
     * Read back through getAsFloat, which casts the result of getAsObject, so the value must come
     * back from ACache as a Float.
     */
    public void put(String key, float value) {
        mCache.put(key, value);
    }

    public void put(String key, int value) {
        mCache.put(key, value);
    }

    public void put(String key, long value) {
        mCache.put(key, value);
    }

    public void put(String key, boolean value) {
        mCache.put(key, value);
    }


    public void put(String key, String value, int saveTime) {
        mCache.put(key, value, saveTime);
    }

    /**
     * A null from ACache, meaning a missing or expired key, becomes defaultValue. For example,
     * getAsString("name", "none") on an unset key returns "none".
     */
    public String getAsString(String key, String defaultValue) {
        String value = mCache.getAsString(key);
        return value != null ? value : defaultValue;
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

    public Object getAsObject(String key) {
        return mCache.getAsObject(key);
    }

    /**
     * The cast unboxes the stored object, so it must have been saved as an Integer. For example,
     * put(k, 5) then getAsInt(k, 0) gives 5, and an unset key gives 0. A Long or String under the
     * key makes the cast throw ClassCastException instead of returning the default.
     */
    public int getAsInt(String key, int defaultValue) {
        Object value = mCache.getAsObject(key);
        return value != null ? (int) value : defaultValue;
    }


    /**
     * The stored object must be a Boolean for the cast; null alone triggers the default.
     */
    public boolean getAsBoolean(String key, boolean defaultValue) {
        Object value = mCache.getAsObject(key);
        return value != null ? (boolean) value : defaultValue;
    }

    /**
     * The stored object must be a Long. A value saved through put(String, int) comes back as an
     * Integer, and the cast would fail.
     */
    public long getAsLong(String key, long defaultValue) {
        Object value = mCache.getAsObject(key);
        return value != null ? (long) value : defaultValue;
    }

    /**
     * The stored object must be a Float, as saved by put(String, float).
     */
    public float getAsFloat(String key, float defaultValue) {
        Object value = mCache.getAsObject(key);
        return value != null ? (float) value : defaultValue;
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
     * Deletes the entry under this key only and returns ACache's result.
     */
    public boolean remove(String key) {
        return mCache.remove(key);
    }


}
