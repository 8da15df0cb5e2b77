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

/**
 * Success requires a non-null body whose isTransactionSuccess() is true. Otherwise handleErrorCode
 * runs first, then the server's errorCode and message are reported.
 */
class BaseResponseCallback<T extends BaseResponse> implements b.d<T> {

    private static final String TAG = BaseResponseCallback.class.getSimpleName();

    private WeakReference<ResponseCallback<T>> weakCallback;
    private ResponseCallback<T> callback;

    public BaseResponseCallback(ResponseCallback<T> callback) {
        this(callback, true);
    }

    /**
     * With strong false only a WeakReference is kept, so results are silently dropped once the
     * callback is collected. A null callback leaves both fields null, and every result is
     * discarded.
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
    public void a(b.b<T> call, b.l<T> response) {
        if (TuYaApp.isDebug) Log.d(TAG, "onResponse" + response.a().a().a().toString());

        if (TuYaApp.isDebug) Log.d(TAG, "response.code()" + response.b() + "--" + response.c());

        if (response.d()) {
            if (response.e() != null) {
                T baseResponse = (T) response.e();
                if (baseResponse.isTransactionSuccess()) {
                    Gson gson = new Gson();
                    if (TuYaApp.isDebug) Log.d(TAG, "onSuccess, body=" + gson.toJson(response.e()));
                    dispatchSuccess(baseResponse);
                } else {
                    if (TuYaApp.isDebug) Log.d(TAG, "onFailure, message=" + baseResponse.message + ", errorcode=" + baseResponse.errorCode);
                    // Toasts, stopping KTV audio or forcing re-login happen before the caller's
                    // onError sees the code.
                    handleErrorCode(response);
                    // The long errorCode is narrowed to int, so values outside int range wrap.
                    dispatchError((int) baseResponse.errorCode, baseResponse.message);
                }
            } else {
                if (TuYaApp.isDebug) Log.d(TAG, "onFailure, message=" + "Json解析失败");
                dispatchError(1, "Json解析失败");
            }
        } else {
            if (TuYaApp.isDebug) Log.d(TAG, "onFailure, message=" + "服务器返回数据为空");
            dispatchError(2, "服务器返回数据为空");
        }
    }

    /**
     * The constructor sets at most one holder, so the callback fires once.
     */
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
    public void a(b.b<T> call, Throwable t) {
        if (TuYaApp.isDebug) Log.d(TAG, "onFailure, message=" + t.getStackTrace().toString());
        dispatchError(2, "服务器返回数据为空");
    }

    private void handleErrorCode(b.l<T> response) {
        // Only one branch runs. 100208 is matched before isAuthError, so that helper only silences
        // 100402 here.
        if (response.e().errorCode == 100201) {
            KtvManager.getInstance().getAudioRecorder().stop();
            ToastUtils.show("网络异常，请重试");
        } else if (response.e().errorCode == 100106) {
            KtvManager.getInstance().getPlayerController().stop();
            ToastUtils.show("网络异常，请重试");
        } else if (response.e().errorCode == 100202) {
            KtvManager.getInstance().getAudioRecorder().setProgress(0L);
        } else if (response.e().errorCode == 100208) {
            //登录过期，清除登录状态并跳转登录页
            LoginPref.setUserLoginStatus(false);
            LoginPref.setDeviceLoginStatus(false);
            ActivityJumper.startActivityClearTask(TuYaApp.getInstance(), LoginActivity.class);
            ToastUtils.show("登录过期，请重新登录");
        } else if (isAuthError(response.e().errorCode)) {
            //鉴权错误不弹出提示
        } else if (response.e().errorCode == 100404) {
            ToastUtils.show("密码错误");
        } else {
            // Any other code shows the server's message unchanged.
            ToastUtils.show(response.e().message);
        }
    }

    private boolean isAuthError(long errorCode) {
        return errorCode == 100402 || errorCode == 100208;
    }
}
