/*
 * Sign-in, sign-out and token calls. Most methods pack their arguments together with the app's
 * channel and version name from TuYaApp into a request object, serialise it with buildJsonBody and
 * enqueue it with a BaseResponseCallback, so failed transactions also trigger handleErrorCode's
 * app-wide reactions. The QQ lookup is the exception: it sends no shared headers and reads the raw
 * body through SimpleResponseCallback.
 */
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

public class LoginApi extends BaseApi {

    public LoginApi(TuyaApi service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    /**
     * 用户登录
     */
    public void login(String phoneNumber, String password, ResponseCallback<LoginResponse> callback) {
        // Logs under the tag "http" only when TuYaApp.isDebug is set; loginWithSmsCode logs the
        // same text.
        if (TuYaApp.isDebug) Log.d("http", "loginin");

        // The body is never null here, since buildJsonBody only returns null for a null object.
        RequestBody requestBody = buildJsonBody(new LoginInfo(phoneNumber, password, TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));

        // A 100404 reply shows a fixed toast text before the callback's onError runs.
        service.login(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * 用户登录
     */
    public void loginWithSmsCode(String phoneNumber, String smsCode, String smsId, ResponseCallback<LoginResponse> callback) {
        if (TuYaApp.isDebug) Log.d("http", "loginin");

        // This five-argument LoginInfo constructor takes the version name second and smsCode
        // fourth, unlike login().
        RequestBody requestBody = buildJsonBody(new LoginInfo(phoneNumber, TuYaApp.getInstance().getVersionName(), TuYaApp.getInstance().getChannel(),smsCode,smsId));

        // Sent through loginVcode, not login, with the code and its smsId inside the body.
        service.loginVcode(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 请求短信验证码
     */
    public void requestSmsCode(String mobile, ResponseCallback<LoginSmsCodeResponse> callback) {
        // The mobile number goes as its own service argument; no JSON body is built.
        service.loginSmsCode(headers,mobile).enqueue(new BaseResponseCallback<>(callback));
    }


    /**
     * Sends only the token and a fixed "1", without the shared headers, and skips the transaction
     * check and handleErrorCode; the body reaches the callback unparsed.
     */
    public void getQqUnionId(String accessToken, ResponseCallback<ResponseBody> callback) {
        service.getQqOauthInfo(accessToken,"1").enqueue(new SimpleResponseCallback<>(callback));
    }


    /**
     * 第三方登陆
     */
    public void loginThirdParty(String thirdAuthToken, String thirdPlatformType ,ResponseCallback<ThirdPartyLoginResponse> callback) {
        RequestBody requestBody = buildJsonBody(new ThirdPartyLoginInfo(thirdAuthToken, thirdPlatformType, TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));

        // The platform type is sent twice: inside the JSON body and as a separate service argument.
        service.thirdPartyLogin(headers, thirdPlatformType, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 设备登陆
     */
    public void loginDevice(String deviceId,ResponseCallback<DeviceLoginResponse> callback) {
        // The second DeviceLoginInfo field is always sent as an empty string.
        RequestBody requestBody = buildJsonBody(new DeviceLoginInfo(deviceId, "", TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));

        service.loginDevice(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 注销登陆
     */
    public void logout(ResponseCallback<LogoutResponse> callback) {
        // The body carries only the channel, not the version name.
        RequestBody requestBody = buildJsonBody(new LogoutInfo(TuYaApp.getInstance().getChannel()));

        service.logout(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * 刷新access-token
     */
    public void refreshAccessToken(String refreshToken, String accessToken,ResponseCallback<RefreshAccessTokenResponse> callback) {
        // Both the refresh token and the current access token go in the body. A 100208 reply here
        // also clears the login flags and opens the login screen.
        RequestBody requestBody = buildJsonBody(new RefreshAccessTokenInfo(refreshToken, accessToken, TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));
        service.refreshAccessToken(headers, requestBody).enqueue(new BaseResponseCallback<>(callback));
    }
}
