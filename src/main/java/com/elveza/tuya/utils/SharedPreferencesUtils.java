package com.elveza.tuya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences帮助类
 * 
 */
public class SharedPreferencesUtils {
    /**
     * The context is kept so resource ids can be turned into key strings on each call.
     */
    private Context mContext = null;
    private SharedPreferences mPreferences = null;

    /**
     * 构造SharedPreferences帮助类
     * 
     * @param context 上下文对象
     * @param name 数据存储的配置文件名
     */
    public SharedPreferencesUtils(Context context, String name) {
        mContext = context;
        // Instances built with the same name share one private file, so values written by one are
        // seen by the others.
        mPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 构造SharedPreferences帮助类
     * 
     * @param context 上下文对象
     * @param prefResid 数据存储的配置文件资源id
     */
    public SharedPreferencesUtils(Context context, int prefResid) {
        // Reads and writes the same file as the String constructor given that resource's text.
        this(context, context.getString(prefResid));
    }

    public SharedPreferences getmPreferences() {
        return mPreferences;
    }

    // ---------------------------保存数据-------------------------------------------

    /**
     * 存储字字符串类型数据
     * 
     * @param key 关键字
     * @param value 数据
     */
    public void saveData(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread. Its success flag is ignored.
        editor.commit();
    }

    /**
     * 存储字字符串类型数据
     * 
     * @param keyResid 关键字资源id
     * @param value 数据
     */
    public void saveData(int keyResid, String value) {
        saveData(mContext.getString(keyResid), value);
    }

    /**
     * 存储布尔类型数据
     * 
     * @param key 关键字
     * @param value 数据
     */
    public void saveData(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 存储布尔类型数据
     * 
     * @param keyResid 关键字资源id
     * @param value 数据
     */
    public void saveData(int keyResid, boolean value) {
        saveData(mContext.getString(keyResid), value);
    }

    // --------------------------读取数据--------------------------------------------

    /**
     * 读取字符串类型数据
     * 
     * @param key 关键字
     * @param defValue 关键字不存在时的默认值
     * @throws ClassCastException
     * @return 返回参数对应的数据或默认值
     */
    public String getData(String key, String defValue) throws ClassCastException {
        // Throws ClassCastException if the key holds a value that is not a String.
        return mPreferences.getString(key, defValue);
    }

    /**
     * 读取字符串类型数据
     * 
     * @param keyResid 关键字字符串资源id
     * @param defValue 关键字不存在时的默认值
     * @throws ClassCastException
     * @return 返回参数对应的数据或默认值
     */
    public String getData(int keyResid, String defValue) throws ClassCastException {
        return getData(mContext.getString(keyResid), defValue);
    }

    /**
     * 读取布尔类型数据
     * 
     * @param key 关键字
     * @param defValue 关键字不存在时的默认值
     * @throws ClassCastException
     * @return 返回参数对应的数据或默认值
     */
    public boolean getData(String key, boolean defValue) throws ClassCastException {
        // Throws ClassCastException if the key holds a value that is not a boolean.
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * 读取布尔类型数据
     * 
     * @param keyResid 关键字字符串资源id
     * @param defValue 关键字不存在时的默认值
     * @throws ClassCastException
     * @return 返回参数对应的数据或默认值
     */
    public boolean getData(int keyResid, boolean defValue) throws ClassCastException {
        return getData(mContext.getString(keyResid), defValue);
    }

    /**
     * 移除关键字
     * 
     * @param key
     */
    public void remove(String key) {
        // Skips opening an editor and committing when the key is absent.
        if (mPreferences.contains(key)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public void remove(int keyResid) {
        remove(mContext.getString(keyResid));
    }
}
