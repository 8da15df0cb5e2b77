package com.elveza.tuya2.modules.api;

import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;

/**
 * Delivers the raw body with no transaction check. Error 1 means a null body. Error 2 is used both
 * when response.isSuccessful() is false and when the throwable overload runs.
 */
class SimpleResponseCallback<T> implements retrofit2.Callback<T> {

    private ResponseCallback<T> callback;

    public SimpleResponseCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {

        // With no callback, nothing is logged or delivered.
        if (callback == null) return;
        if (TuYaApp.isDebug) Log.d("GifHeaderParser", "onResponse" + response.raw().request().url().toString());

        if (TuYaApp.isDebug) Log.d("GifHeaderParser", "response.code()" + response.code() + "--" + response.message());
        if (response.isSuccessful()) {
            T value = response.body();
            if (null != value) {
                callback.onSuccess(value);
            } else {
                callback.onError(1, "Json解析失败");
            }
        } else {
            callback.onError(2, "服务器返回数据为空");
        }
    }

    @Override
    public void onFailure(retrofit2.Call<T> call, Throwable t) {
        if (callback == null) return;
        if (TuYaApp.isDebug) Log.d("GifHeaderParser", "onFailure, message=" + t.getStackTrace().toString());
        callback.onError(2, "服务器返回数据为空");
    }
}
