package com.elveza.tuya2.modules.api;

import android.util.Log;

import com.google.gson.Gson;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.request.login.DeviceLoginInfo;
import com.elveza.tuya2.data.entity.request.login.LoginInfo;
import com.elveza.tuya2.data.entity.request.login.LogoutInfo;
import com.elveza.tuya2.data.entity.request.login.RefreshAccessTokenInfo;
import com.elveza.tuya2.data.entity.request.login.ThirdPartyLoginInfo;
import com.elveza.tuya2.data.entity.response.login.DeviceLoginResponse;
import com.elveza.tuya2.data.entity.response.login.LoginResponse;
import com.elveza.tuya2.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.login.LogoutResponse;
import com.elveza.tuya2.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.tuya2.data.entity.response.login.ThirdPartyLoginResponse;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every call is asynchronous, and BaseResponseCallback holds the callback strongly until a result
 * arrives.
 */
public class LoginApi extends BaseApi {

    public LoginApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    /**
     * 用户登录
     */
    public void login(String mobile, String verifyCode, ResponseCallback<LoginResponse> callback) {
        if (TuYaApp.isDebug) Log.d("http", "loginin");

        // Channel and version name are read from the app instance at call time.
        RequestBody requestBody = buildJsonBody(new LoginInfo(mobile, verifyCode, TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));

        service.login(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 用户登录
     */
    public void loginWithExtra(String mobile, String verifyCode, String extra, ResponseCallback<LoginResponse> callback) {
        if (TuYaApp.isDebug) Log.d("http", "loginin");

        // This five-argument LoginInfo constructor takes the version name second and verifyCode
        // fourth, unlike login().
        RequestBody requestBody = buildJsonBody(new LoginInfo(mobile, TuYaApp.getInstance().getVersionName(), TuYaApp.getInstance().getChannel(),verifyCode,extra));

        service.loginVcode(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 请求短信验证码
     */
    public void requestSmsCode(String mobile, ResponseCallback<LoginSmsCodeResponse> callback) {
        service.loginSmsCode(headers,mobile).enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * SimpleResponseCallback delivers the raw body with no transaction check, error toasts or
     * re-login. The second argument is always "1".
     */
    public void getQqUnionId(String phone, ResponseCallback<ResponseBody> callback) {
        service.getQqOauthInfo(phone,"1").enqueue(new SimpleResponseCallback<>(callback));
    }


    /**
     * 第三方登陆
     */
    public void loginThirdParty(String type, String token ,ResponseCallback<ThirdPartyLoginResponse> callback) {
        RequestBody requestBody = buildJsonBody(new ThirdPartyLoginInfo(type, token, TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));

        // The token is sent twice: inside the JSON body and as a separate service argument.
        service.thirdPartyLogin(headers, token, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 设备登陆
     */
    public void loginDevice(String deviceId,ResponseCallback<DeviceLoginResponse> callback) {
        // The second DeviceLoginInfo field is always sent empty.
        RequestBody requestBody = buildJsonBody(new DeviceLoginInfo(deviceId, "", TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));

        service.loginDevice(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 注销登陆
     */
    public void logout(ResponseCallback<LogoutResponse> callback) {
        // Only the channel is sent, with no version name.
        RequestBody requestBody = buildJsonBody(new LogoutInfo(TuYaApp.getInstance().getChannel()));

        service.logout(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 刷新access-token
     */
    public void refreshAccessToken(String phone, String refreshToken,ResponseCallback<RefreshAccessTokenResponse> callback) {
        RequestBody requestBody = buildJsonBody(new RefreshAccessTokenInfo(phone, refreshToken, TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));
        service.refreshAccessToken(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }
}
