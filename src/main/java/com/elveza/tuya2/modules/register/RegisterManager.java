/*
 * Runs account and device registration through the user service and records device registration
 * locally. registerDevice stores the returned device id through saveDeviceInfo and then notifies
 * the RegisterCallback set by setCallback. requestSmsCode keeps the server's SMS id in
 * registerSmsId, and registerByPhone sends that id along, so a successful code request should come
 * before phone registration. The phone and third-party methods hand their results straight to the
 * caller's listener.
 */
package com.elveza.tuya2.modules.register;

import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.register.DeviceRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.register.ThirdPartyRegisterResponse;
import com.elveza.tuya2.data.preference.RegisterPref;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.ServiceManager;
import com.elveza.tuya2.modules.api.UserService;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterManager {
    private static final String TAG = RegisterManager.class.getSimpleName();
    private ServiceManager apiProvider;
    private UserService registerApi;
    private UserSession prefs = null;
    private SimpleDateFormat dateFormat;
    /**
     * Starts empty and is overwritten by each successful SMS code request, so registerByPhone
     * sends the id from the most recently completed request.
     */
    private String registerSmsId = "";

    public interface RegisterCallback {
        void onRegisterSuccess();

        void onRegisterFailed();
    }

    /**
     * Read only when a device registration reply arrives, so it can be set after registerDevice is
     * called; when it is null, the result is dropped after the device info has been saved.
     */
    private RegisterCallback callback;

    public RegisterManager(ServiceManager apiProvider) {
        this.apiProvider = apiProvider;
        registerApi = apiProvider.getUserService();
        prefs = UserSession.getInstance();
        // Uses a 24-hour pattern in the default locale; it formats device_registered_time.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public void setCallback(RegisterCallback callback) {
        this.callback = callback;
    }

    /*
    设备是否已经被注册
     */
    public boolean isRegistered() {
        return RegisterPref.hasDeviceRegistered();
    }

    /*
    设备注册
     */
    public void registerDevice() {
        registerApi.registerDevice(new ResponseCallback<DeviceRegisterResponse>() {
            @Override
            public void onSuccess(DeviceRegisterResponse response) {
                // The device info is saved before the callback runs, so onRegisterSuccess can
                // already read the stored id.
                saveDeviceInfo(true, response.data.deviceId);
                if (null != callback) {
                    callback.onRegisterSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (null != callback) {
                    callback.onRegisterFailed();
                }
            }
        });
    }

    public void requestSmsCode(String phoneNum, final ResponseCallback<RegisterSmsCodeResponse> listener) {
        registerApi.requestRegisterSmsCode(phoneNum, new ResponseCallback<RegisterSmsCodeResponse>() {
            @Override
            public void onSuccess(RegisterSmsCodeResponse response) {
                // Stored before the listener runs, so a registerByPhone issued from inside
                // onSuccess already uses this id.
                registerSmsId = response.data.registerSmsId;
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /*
    通过手机号注册
     */
    public void registerByPhone(String phoneNum, String password, String smsCode,
                                final ResponseCallback<PhoneNumRegisterResponse> listener) {
        // registerSmsId is read when this call is made, not when the reply arrives.
        registerApi.registerByPhoneNum(phoneNum, password, smsCode, registerSmsId, new ResponseCallback<PhoneNumRegisterResponse>() {
            @Override
            public void onSuccess(PhoneNumRegisterResponse response) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "注册成功，开始登陆");
                }
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "注册失败");
                }
                listener.onError(code, message);
            }
        });
    }

    /*
    第三方注册
     */
    public void registerThirdParty(String thirdAuthToken, String platform, String nickname, String avatarUrl,
                                   ResponseCallback<ThirdPartyRegisterResponse> listener) {
        // An empty nickname is replaced by a fixed default name. avatarUrl is passed as given.
        if (!StringUtils.isEmpty(nickname)) {
            registerApi.registerByThirdParty(thirdAuthToken, platform, nickname, avatarUrl, listener);
        } else {
            registerApi.registerByThirdParty(thirdAuthToken, platform, "嘿啪用户", avatarUrl, listener);
        }

    }

    public void saveDeviceInfo(boolean registered, String deviceId) {
        prefs.put("device_registered", registered);
        prefs.put("device_id", deviceId);
        // Besides the stored preferences, the API layer is also given the new device id.
        apiProvider.updateHeipaAppMessage(deviceId);
        Date date = new Date();
        // Timestamps are written only when registered is true, both as a formatted local time and
        // as epoch milliseconds; with false, the stored timestamps are left unchanged here.
        if (registered) {
            prefs.put("device_registered_time", dateFormat.format(date));
            prefs.put("device_registered_time_ms", date.getTime());
        }
    }
}
