package com.elveza.tuya2.data.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.elveza.tuya2.app.TuYaApp;

import java.io.Serializable;

import org.a.a.a_2;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton built on the application context; every call forwards to mCache.
 */
public class DiskCache {

    private static volatile DiskCache sDiskCache;
    protected a_2 mCache;

    /**
     * Double-checked locking; the volatile field stops a half-built instance from being seen by
     * other threads.
     */
    public static DiskCache getInstance() {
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
     * The simple name "DiskCache" keeps this store apart from DiskPref's, which uses "DiskPref".
     */
    protected String getCacheName() {
        return DiskCache.class.getSimpleName();
    }

    private DiskCache(Context context) {
        mCache = a_2.a(context, getCacheName());

    }


    public void put(String key, String value) {
        mCache.a(key, value);
    }


    public void put(String key, String value, int saveTime) {
        mCache.a(key, value, saveTime);
    }


    public String getAsString(String key) {
        return mCache.a(key);
    }


    public void put(String key, JSONObject value) {
        mCache.a(key, value);
    }


    public void put(String key, JSONObject value, int saveTime) {
        mCache.a(key, value, saveTime);
    }


    public JSONObject getAsJSONObject(String key) {
        return mCache.b(key);
    }


    public void put(String key, JSONArray value) {
        mCache.a(key, value);
    }


    public void put(String key, JSONArray value, int saveTime) {
        mCache.a(key, value, saveTime);
    }


    public JSONArray getAsJSONArray(String key) {
        return mCache.c(key);
    }


    public void put(String key, byte[] value) {
        mCache.a(key, value);
    }


    public void put(String key, byte[] value, int saveTime) {
        mCache.a(key, value, saveTime);
    }


    public byte[] getAsBinary(String key) {
        return mCache.d(key);
    }


    /**
     * The overload is chosen by the argument's static type, so read back with the matching getter.
     */
    public void put(String key, Serializable value) {
        mCache.a(key, value);
    }


    public void put(String key, Serializable value, int saveTime) {
        mCache.a(key, value, saveTime);
    }


    /**
     * The caller casts the result and must know what type was stored under the key.
     */
    public Object getAsObject(String key) {
        return mCache.e(key);
    }


    public void put(String key, Bitmap value) {
        mCache.a(key, value);
    }


    public void put(String key, Bitmap value, int saveTime) {
        mCache.a(key, value, saveTime);
    }


    public Bitmap getAsBitmap(String key) {
        return mCache.f(key);
    }


    public void put(String key, Drawable value) {
        mCache.a(key, value);
    }


    public void put(String key, Drawable value, int saveTime) {
        mCache.a(key, value, saveTime);
    }


    public Drawable getAsDrawable(String key) {
        return mCache.g(key);
    }


    public boolean remove(String key) {
        return mCache.h(key);
    }


    public void clear() {
        mCache.a();
    }

}
