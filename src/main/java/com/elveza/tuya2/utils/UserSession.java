/*
 * Wraps one private SharedPreferences file in a lazily created, process-wide singleton, with typed
 * put and get overloads that map straight onto the preferences API. Serializable values go through
 * Java serialization and Base64 so that they fit in a string entry, and get(key) reverses that.
 * Writes use apply, so a value reaches memory at once and disk in the background.
 */
package com.elveza.tuya2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elveza.tuya2.app.TuYaApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's persistent key-value store (login, device and settings state), kept in one
 * SharedPreferences file. Objects are stored serialized, as Base64 text.
 */
public class UserSession {

    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile UserSession instance;

    private final SharedPreferences prefs;

    private UserSession(Context context) {
        prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    // Built on the application context, so the singleton holds no activity.
                    instance = new UserSession(TuYaApp.getInstance());
                }
            }
        }
        return instance;
    }

    public void put(String key, boolean value) {
        // A key must be read with the getter of the type it was stored as; SharedPreferences
        // throws ClassCastException on a mismatch, such as get(key, 0) on a key put as a boolean.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffer into bytes before toByteArray reads them.
            out.close();
            // NO_WRAP keeps the text on one line and must match the flag that get(key) decodes
            // with.
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + key, e);
        }
    }

    public boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public float get(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * The object stored with put(key, Serializable), or null when there is none or it can no
     * longer be read.
     */
    public Object get(String key) {
        // A key stored with put(key, String) also comes back here, and it is decoded as if it had
        // been serialized.
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                // The caller casts the result. A class that changed since the value was stored
                // fails with InvalidClassException, an IOException, so the method returns null.
                return in.readObject();
            } finally {
                // The finally block closes the stream whether readObject returns or throws.
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
