/*
 * Turns Retrofit results whose body is a BaseResponse into ResponseCallback success or error
 * calls. onResponse sorts each result into success, a server error code, or the local codes 1 and
 * 2. Server errors first pass through handleErrorCode, which may stop recording or playback, log
 * the user out or show a toast. Both dispatch methods deliver to whichever callback reference the
 * constructor stored, held strongly or weakly.
 */
package com.elveza.tuya2.modules.api;

import android.util.Log;

import com.google.gson.Gson;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.BaseResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.ToastUtils;

import java.lang.ref.WeakReference;

class BaseResponseCallback<T extends BaseResponse> implements retrofit2.Callback<T> {

    private static final String TAG = BaseResponseCallback.class.getSimpleName();

    /**
     * Set only when the constructor's strong flag is false; if the listener is collected before
     * the reply arrives, the result is dropped without notice.
     */
    private WeakReference<ResponseCallback<T>> weakCallback;
    /**
     * Set only when strong is true, so at most one of the two fields is non-null, and neither is
     * when the callback is null.
     */
    private ResponseCallback<T> callback;

    public BaseResponseCallback(ResponseCallback<T> callback) {
        this(callback, true);
    }

    /**
     * A null callback leaves both fields null, so every later dispatch does nothing.
     */
    public BaseResponseCallback(ResponseCallback<T> callback, boolean strong) {

        if (callback != null) {
            if (strong) {
                this.callback = callback;
            } else {
                weakCallback = new WeakReference<>(callback);
            }
        }
    }

    @Override
    public void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
        if (TuYaApp.isDebug) Log.d(TAG, "onResponse" + response.raw().request().url().toString());

        if (TuYaApp.isDebug) Log.d(TAG, "response.code()" + response.code() + "--" + response.message());

        if (response.isSuccessful()) {
            if (response.body() != null) {
                T baseResponse = response.body();
                // A 2xx reply with a parsed body can still be a failed transaction;
                // isTransactionSuccess decides which path it takes.
                if (baseResponse.isTransactionSuccess()) {
                    Gson gson = new Gson();
                    if (TuYaApp.isDebug) Log.d(TAG, "onSuccess, body=" + gson.toJson(response.body()));
                    dispatchSuccess(baseResponse);
                } else {
                    if (TuYaApp.isDebug) Log.d(TAG, "onFailure, message=" + baseResponse.message + ", errorcode=" + baseResponse.errorCode);
                    // Runs before dispatchError, so any toast, stop or login redirect has already
                    // been issued when the caller's onError runs.
                    handleErrorCode(response);
                    dispatchError((int) baseResponse.errorCode, baseResponse.message);
                }
            } else {
                if (TuYaApp.isDebug) Log.d(TAG, "onFailure, message=" + "Json解析失败");
                // Code 1: the HTTP status was a success but no body was parsed.
                dispatchError(1, "Json解析失败");
            }
        } else {
            if (TuYaApp.isDebug) Log.d(TAG, "onFailure, message=" + "服务器返回数据为空");
            // Code 2: any non-2xx HTTP status, with the same message that onFailure uses.
            dispatchError(2, "服务器返回数据为空");
        }
    }

    private void dispatchSuccess(T baseResponse) {
        if (weakCallback != null) {
            ResponseCallback<T> callback = weakCallback.get();
            if (null != callback) {
                callback.onSuccess(baseResponse);
            }
        }
        if (callback != null) {
            callback.onSuccess(baseResponse);
        }
    }

    private void dispatchError(int errorCode,String errorMessage)
    {
        if (weakCallback != null) {
            ResponseCallback<T> callback = weakCallback.get();
            if (null != callback) {
                callback.onError(errorCode,errorMessage);
            }
        }
        if (callback != null) {
            callback.onError(errorCode,errorMessage);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<T> call, Throwable t) {
        if (TuYaApp.isDebug) Log.d(TAG, "onFailure, message=" + t.getStackTrace().toString());
        // Transport or conversion failures never reach handleErrorCode, so no toast or logout
        // happens on this path.
        dispatchError(2, "服务器返回数据为空");
    }

    /**
     * Only called for a non-null body whose transaction failed. Codes are tested in order and the
     * first match wins; for example 100404 shows a fixed toast text, while an unlisted code shows
     * the server's own message.
     */
    private void handleErrorCode(retrofit2.Response<T> response) {
        if (response.body().errorCode == 100201) {
            KtvManager.getInstance().getKtvApi().stopRecord();
            ToastUtils.show("网络异常，请重试");
        } else if (response.body().errorCode == 100106) {
            KtvManager.getInstance().getPlaybackManager().stopSong();
            ToastUtils.show("网络异常，请重试");
        } else if (response.body().errorCode == 100202) {
            // Stopping the take is what sets the record progress back to 0.
            KtvManager.getInstance().getKtvApi().stopRecord();
        } else if (response.body().errorCode == 100208) {
            //登录过期，清除登录状态并跳转登录页
            LoginPref.setUserLoginStatus(false);
            // Both login flags are cleared before the jump to LoginActivity.
            LoginPref.setDeviceLoginStatus(false);
            ActivityJumper.startActivityClearTask(TuYaApp.getInstance(), LoginActivity.class);
            ToastUtils.show("登录过期，请重新登录");
        } else if (isAuthError(response.body().errorCode)) {
            //鉴权错误不弹出提示
        } else if (response.body().errorCode == 100404) {
            ToastUtils.show("密码错误");
        } else {
            // Fallback for every code not matched above.
            ToastUtils.show(response.body().message);
        }
    }

    /**
     * Codes that match here fall into the branch that shows nothing.
     */
    private boolean isAuthError(long errorCode) {
        return errorCode == 100402 || errorCode == 100208;
    }
}
