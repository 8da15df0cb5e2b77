/*
 * Keeps the app's login state: device login, user login by SMS code or by account and credential,
 * third-party login through QQ, WeChat or Weibo, logout, and periodic access-token refresh. Every
 * successful login stamps the token's timestamps and schedules the next refresh from its expiry.
 * It then writes the state into LoginPref and hands the new access token to
 * ServiceManager.updateHeipaToken, and finally calls the caller's callback and then each
 * LoginStateListener. Refresh runs as a delayed message on a RefreshHandler bound to the Looper
 * given to the constructor, and at most one such message is pending at a time. When the device is
 * not yet registered, registration runs first and login follows once it succeeds.
 */
package com.elveza.tuya2.modules.login;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.QQUnionId;
import com.elveza.tuya2.data.entity.ServerToken;
import com.elveza.tuya2.data.entity.response.login.DeviceLoginResponse;
import com.elveza.tuya2.data.entity.response.login.LoginResponse;
import com.elveza.tuya2.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.login.LogoutResponse;
import com.elveza.tuya2.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.tuya2.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.tuya2.data.entity.response.register.DeviceRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.ThirdPartyRegisterResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.data.preference.RegisterPref;
import com.elveza.tuya2.modules.api.LoginApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.ServiceManager;
import com.elveza.tuya2.modules.api.UserService;
import com.elveza.tuya2.modules.register.RegisterManager;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.LooperHandler;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a RegisterManager.RegisterCallback so that a finished device registration leads straight
 * into device login.
 */
public class LoginManager implements RegisterManager.RegisterCallback {

    private static final String TAG = LoginManager.class.getSimpleName();

    private ServiceManager serviceManager;
    private LoginApi api;
    private UserService registerApi;
    private Gson gson;
    /**
     * Last device token received through saveDeviceLogin; the same token is also written to
     * LoginPref.
     */
    ServerToken deviceToken;
    /**
     * Profile parsed from the latest QQ user info request, read later when the union id arrives to
     * supply the nickname and avatar.
     */
    QQUserInfo qqUserInfo;
    /**
     * Copy-on-write, so the notification loops iterate over a snapshot and a listener may add or
     * remove listeners from inside onLoggedIn or onLoggedOut.
     */
    private List<LoginStateListener> listeners;
    int loginMode = 1;// 0 设备登录 1 用户登录 
    //上次刷新时间戳，用于判断token是否需要刷新
    private long lastTokenRefreshTime = 0;
    /**
     * Formats the login and logout times stored in LoginPref, using the default time zone.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Volatile so that the double-checked lazy creation in getTencentAuth publishes a fully built
     * instance to other threads.
     */
    private volatile com.tencent.tauth.Tencent tencentAuth;
    private RefreshHandler handler;
    RegisterManager registerManager;
    /**
     * Starts at one hour and is replaced by scheduleRefreshFromExpiry whenever a token with an
     * expiry above 1800 seconds arrives; refreshAccessToken reuses the latest value for its
     * follow-up schedule.
     */
    private long refreshIntervalMs = 1000 * 60 * 60 * 1;//1小时刷新token

    public LoginManager(ServiceManager serviceManager, RegisterManager registerManager, Looper looper) {
        this.serviceManager = serviceManager;
        api = serviceManager.getLoginApi();
        registerApi = serviceManager.getUserService();
        this.registerManager = registerManager;
        listeners = new CopyOnWriteArrayList<LoginStateListener>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setVersion(2.0)
                .create();
        // The handler must exist before scheduleRefresh posts to it; the zero delay queues a
        // refresh attempt as soon as the looper runs, and that attempt only calls the server if a
        // valid user login is already stored.
        handler = new RefreshHandler(looper);
        scheduleRefresh(0);
    }

    /**
     * 注册登录监听
     */
    public void addListener(LoginStateListener listener) {
        // Duplicates are ignored, so a listener added twice is still notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除登录监听
     */
    public void removeListener(LoginStateListener l) {
        listeners.remove(l);
    }

    /**
     * 用户是否处于登录状态。
     */
    public boolean isUserLoggedIn() {
        // Reads the persisted status, so the answer survives process restarts and does not depend
        // on any call made on this instance.
        return LoginPref.hasUserLogin();
    }

    /**
     * 是否拥有用户权限
     */
    public boolean hasUserPermission() {
        // logout checks this separately from isUserLoggedIn to decide whether the server logout
        // request is sent.
        return LoginPref.hasUserPermission();
    }

    /**
     * Triggers an early refresh without waiting for the timer; scheduleRefresh(0) also drops the
     * pending timed message.
     */
    public void refreshTokenIfDue() {
        if (isRefreshDue()) {
            scheduleRefresh(0);
        }
    }

    /**
     * lastTokenRefreshTime starts at 0 and is set only by a successful refresh, so the first check
     * is always due; after a refresh at time T with the one-hour interval, a check at T plus 59
     * minutes returns false and one at T plus 61 minutes returns true.
     */
    private boolean isRefreshDue() {
        long now = System.currentTimeMillis();
        //如果距离上次刷新超过刷新间隔，进行刷新
        if (now - lastTokenRefreshTime > refreshIntervalMs) {
            return true;
        }
        return false;
    }

    /**
     * 刷新用户access token，并重新安排下次刷新
     */
    private void refreshAccessToken() {

        // 用户处于登录状态，且user RefreshToken有效
        if (LoginPref.hasUserLogin() && !LoginPref.hasUserRefreshTokenExpire()) {
            // Both the refresh token and the current access token from the stored user token are
            // sent; the device token is never refreshed here.
            ServerToken token = LoginPref.getUserToken();
            if (token != null) {
                if (TuYaApp.isDebug) {
                    Log.d("retro", "refreshToken");
                }
                // On success updateAccessToken stores the new token in mode 1 and reschedules from
                // the new expiry. The scheduleRefresh at the end of this method runs whether or
                // not this branch is taken. Because scheduleRefresh replaces any pending message,
                // whichever of the two runs last sets the next refresh.
                serviceManager.getLoginApi().refreshAccessToken(token.refreshToken, token.accessToken, new ResponseCallback<RefreshAccessTokenResponse>() {
                    @Override
                    public void onSuccess(RefreshAccessTokenResponse response) {
                        //记录刷新时间
                        lastTokenRefreshTime = System.currentTimeMillis();
                        // update accessToken && start new refresh timer.
                        updateAccessToken(response, 1);
                        //更新
                        serviceManager.updateHeipaToken(response.data.token.accessToken);
                        if (TuYaApp.isDebug) {
                            Log.d("retro", "after updateHeipaToken");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                });
            }
        }

        //重新安排下次刷新
        scheduleRefresh(refreshIntervalMs);
    }

    /**
     * 重新执行refresh access
     */
    public void scheduleRefresh(long delayMs) {
        // Removing first keeps a single pending refresh, so repeated calls move the deadline
        // instead of stacking refreshes.
        handler.removeMessages(EVENT_HANDLE_REFRESH_TOKEN);
        // Even a delay of 0 goes through the message queue, so refreshAccessToken always runs on
        // the handler's looper rather than on the caller's thread.
        handler.sendEmptyMessageDelayed(EVENT_HANDLE_REFRESH_TOKEN, delayMs);
    }

    /**
     * Runs when device registration reports success; loginWithDevice now finds the device
     * registered and logs in instead of registering again.
     */
    @Override
    public void onRegisterSuccess() {
        // 设备注册成功后进行设备登录
        loginWithDevice();
    }

    /**
     * A failed registration is not passed on, so no device login is attempted.
     */
    @Override
    public void onRegisterFailed() {

    }

    /**
     * 设备登录
     */
    public void loginWithDevice() {
        // Without registration there is no device id to log in with; the else branch starts
        // registration and relies on onRegisterSuccess to call back into this method.
        if (registerManager.isRegistered()) {
            api.loginDevice(RegisterPref.getDeviceId(), new ResponseCallback<DeviceLoginResponse>() {
                @Override
                public void onSuccess(DeviceLoginResponse response) {
                    // Stamps the timestamps onto the response token before saveDeviceLogin
                    // persists that same object, and reschedules refresh from the token's expiry.
                    applyDeviceToken(response);
                    saveDeviceLogin(response.data.token);
                    //更新
                    serviceManager.updateHeipaToken(response.data.token.accessToken);
                }

                @Override
                public void onError(int errorCode, String msg) {
                }
            });
        } else {
            // 设备未注册，先注册设备
            registerManager.registerDevice();
        }
    }


    /**
     * 登录或者注册
     */
    public void loginOrRegister(final String account, final String credential, final String smsId, final String loginType, final LoginCallback callback) {
        // An existing user permission ends the call without invoking callback, so the caller gets
        // neither onSuccess nor onError.
        if (hasUserPermission()) {
            if (TuYaApp.isDebug) {
                Log.d(TAG, "Already logged in");
            }
            return;
        }

        // 用户未注册
        if (!registerManager.isRegistered()) {
            // register first
            registerApi.registerDevice(new ResponseCallback<DeviceRegisterResponse>() {
                @Override
                public void onSuccess(DeviceRegisterResponse response) {
                    // Registration here goes straight through UserService rather than
                    // RegisterManager.registerDevice, so the device id is saved here before login
                    // continues.
                    registerManager.saveDeviceInfo(true, response.data.deviceId);
                    // Only the exact string "sms" selects SMS login; any other loginType,
                    // including "SMS", falls through to account and credential login, and a null
                    // loginType throws here.
                    if (loginType.equals("sms")) {
                        loginWithSmsCode(account, credential, smsId, callback);
                    } else {
                        loginWithCredentials(account, credential, callback);
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // A registration error is forwarded unchanged and no login is tried.
                    callback.onError(errorCode, msg);
                }
            });
        } else {
            // 用户已注册
            if (loginType.equals("sms")) {
                loginWithSmsCode(account, credential, smsId, callback);
            } else {
                loginWithCredentials(account, credential, callback);
            }
        }
    }

    public void sendSmsCode(String phoneNumber, final SmsCodeCallback callback) {
        // A pass-through: the server response or error reaches callback with no local state
        // change.
        api.requestSmsCode(phoneNumber, new ResponseCallback<LoginSmsCodeResponse>() {
            @Override
            public void onSuccess(LoginSmsCodeResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }
        });
    }


    /**
     * 短信验证码登录，成功后保存登录状态并通知监听者。
     */
    public void loginWithSmsCode(final String phoneNumber, String smsCode, final String smsId, final LoginCallback callback) {
        api.loginWithSmsCode(phoneNumber, smsCode, smsId, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // Must come before saveLoginState, because it writes the timestamps into the same
                // token object that is then persisted.
                applyLoginToken(response);

                saveLoginState(true, response);
                //更新
                serviceManager.updateHeipaToken(response.data.token.accessToken);
                // The caller hears of success before the listeners, and both run after the new
                // token is stored and handed to ServiceManager.
                callback.onSuccess(response);

                for (LoginStateListener l : listeners) {
                    l.onLoggedIn();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }
        });
    }

    /**
     * Same sequence as loginWithSmsCode, with the account and credential sent to LoginApi.login.
     */
    private void loginWithCredentials(String account, String credential, final LoginCallback callback) {
        api.login(account, credential, new ResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                applyLoginToken(response);

                saveLoginState(true, response);
                //更新
                serviceManager.updateHeipaToken(response.data.token.accessToken);

                callback.onSuccess(response);

                for (LoginStateListener l : listeners) {
                    l.onLoggedIn();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }
        });
    }


    /**
     * @param response 创建token时间戳
     */
    private void applyLoginToken(LoginResponse response) {
        // Returning early leaves the token untouched and the refresh schedule as it was.
        if (response == null || response.data == null || response.data.token == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Access token age is counted from local receipt time, overwriting whatever value the
        // server sent.
        response.data.token.accessTokenTimeStamp = now;
        // A server-supplied refresh timestamp is kept; only a zero value is replaced by the local
        // time.
        if (response.data.token.refreshTokenTimeStamp == 0) {
            response.data.token.refreshTokenTimeStamp = now;
        }
        scheduleRefreshFromExpiry(response.data.token.accessExpiresIn);
    }

    /**
     * accessExpiresIn is in seconds; with 7200 the interval becomes 7,200,000 minus 1,800,000,
     * that is 5,400,000 ms or 90 minutes, while 1800 or less reschedules nothing and keeps the
     * previous refreshIntervalMs.
     */
    private void scheduleRefreshFromExpiry(long accessExpiresIn) {
        if (accessExpiresIn > 1800) {
            //小于半个小时，不进行刷新
            //在过期前半小时刷新token
            refreshIntervalMs = accessExpiresIn * 1000 - 1800000;
            scheduleRefresh(refreshIntervalMs);
        }
    }

    private void updateAccessToken(RefreshAccessTokenResponse response, int loginMode) {
        long now = System.currentTimeMillis();
        // Mode 0 rewrites the stored device token and mode 1 the stored user token; any other mode
        // writes nothing but still reschedules below.
        if (loginMode == 0) {
            ServerToken token = LoginPref.getDeviceToken();
            // Only the access token and its timestamp change; the stored refresh token and its
            // timestamp are carried over.
            token.accessToken = response.data.token.accessToken;
            token.accessTokenTimeStamp = now;
            LoginPref.setDeviceToken(token);

        } else if (loginMode == 1) {
            ServerToken token = LoginPref.getUserToken();
            token.accessToken = response.data.token.accessToken;
            token.accessTokenTimeStamp = now;
            LoginPref.setUserLoginToken(token);
        }
        scheduleRefreshFromExpiry(response.data.token.accessExpiresIn);
    }

    /**
     * Same stamping and rescheduling as applyLoginToken, applied to a device login response.
     */
    private void applyDeviceToken(DeviceLoginResponse response) {
        if (response == null || response.data == null || response.data.token == null) {
            return;
        }
        long now = System.currentTimeMillis();
        response.data.token.accessTokenTimeStamp = now;
        if (response.data.token.refreshTokenTimeStamp == 0) {
            response.data.token.refreshTokenTimeStamp = now;
        }
        scheduleRefreshFromExpiry(response.data.token.accessExpiresIn);
    }

    /**
     * 用户注销（登出）
     */
    public void logout() {
        // When no user is logged in nothing happens, not even a listener call.
        if (isUserLoggedIn()) {
            if (hasUserPermission()) {
                // The server logout result is ignored, and local state is cleared at once without
                // waiting for it.
                api.logout(new ResponseCallback<LogoutResponse>() {
                    @Override
                    public void onSuccess(LogoutResponse response) {
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                });
            }

            // Only the login flag and logout time are written; the stored user token and user info
            // stay in LoginPref.
            saveLoginState(false, null);
            ServerToken token = LoginPref.getDeviceToken();
            // Requests fall back to the device token while device permission remains; otherwise
            // ServiceManager gets an empty token.
            if (LoginPref.hasDevicePermission() && token != null) {
                serviceManager.updateHeipaToken(token.accessToken);
            } else {
                serviceManager.updateHeipaToken("");
            }
            for (LoginStateListener l : listeners) {
                l.onLoggedOut();
            }
        }
    }

    /**
     * 第三方用户登录（微信，微博，QQ）
     */
    public void loginWithPlatform(final int platformType, Activity activity, ThirdPartyCallback callback) {
        // 0 goes through the Tencent SDK, 1 and 2 through ShareSDK; any other value returns
        // without calling callback.
        switch (platformType) {
            case 0: // QQ
                loginWithQQ(activity, callback);
                break;
            case 1: // 微信
            case 2: // 微博
                loginViaSocialPlatform(platformType, callback);
                break;
            default:
                break;
        }
    }

    private void loginViaSocialPlatform(final int platformType, final ThirdPartyCallback callback) {
        Platform platform = null;

        if (platformType == 2) {
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        } else if (platformType == 1) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }
        if (platform != null) {
            // An existing valid authorization is removed, so the user authorizes again and the
            // profile returned belongs to the account chosen now.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            if (TuYaApp.isDebug) {
                Log.d(TAG, "platform.setPlatformActionListener");
            }
            platform.setPlatformActionListener(new PlatformActionListener() {
                public void onError(Platform platform, int action, Throwable t) {
                    // The code 6 and the fixed message replace the platform's Throwable.
                    callback.onError(6, "第三方认证失败");
                }

                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    // Only the user info action continues the login; completions for other actions
                    // are ignored.
                    if (action == Platform.ACTION_USER_INFOR) {// 8
                        if (TuYaApp.isDebug) {
                            Log.d(TAG, "--" + action + "ACTION_USER_INFOR" + Platform.ACTION_USER_INFOR);
                        }
                        PlatformDb platDB = platform.getDb();
                        if (platDB.getUserGender() != null) {
                            if (!platDB.getUserGender().equals("m")) {
                                if (platDB.getUserGender().equals("mem")) {
                                }
                            }
                        }
                        // The platform user id and the name from platformName identify the account
                        // to the server; the nickname and icon are kept in case registration is
                        // needed.
                        loginThirdParty(platDB.getUserId(), platformName(platformType),
                                platDB.getUserName(), platDB.getUserIcon(), callback);
                    }
                }

                public void onCancel(Platform platform, int action) {
                    callback.onCancel();
                }
            });
            platform.SSOSetting(false);
            // showUser(null) asks for the authorizing user's own profile, whose completion arrives
            // in the listener above.
            platform.showUser(null);
        }
    }

    /**
     * These strings are sent to the server as the platform name; an unknown type gives an empty
     * string.
     */
    private String platformName(int platformType) {
        switch (platformType) {
            case 0:
                return "qq";
            case 1:
                return "weixin";
            case 2:
                return "weibo";
            default:
                return "";
        }
    }

    /**
     * "all" requests every QQ permission scope; failure and cancel show a toast and also reach the
     * callback when it is not null.
     */
    private void loginWithQQ(final Activity activity, final ThirdPartyCallback callback) {
        getTencentAuth().login(activity, "all", new com.tencent.tauth.IUiListener() {
            @Override
            public void onComplete(Object response) {
                handleQQLoginInfo(activity, (JSONObject) response, callback);
            }

            @Override
            public void onError(com.tencent.tauth.UiError error) {
                if (callback != null) {
                    // Error code 2 is passed on with the SDK's message.
                    callback.onError(2, error.errorMessage);
                }
                ToastUtils.show("登录失败");
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                ToastUtils.show("登录取消");
            }
        });
    }

    public void handleQQLoginInfo(Activity activity, JSONObject jsonObject, final ThirdPartyCallback callback) {
        // This call must come first, because getTencentAuth creates tencentAuth, which the next
        // line reads directly. extractAccessToken also loads the token and open id that getQQToken
        // then carries.
        final String accessToken = extractAccessToken(jsonObject, getTencentAuth());
        final com.tencent.connect.auth.QQToken info = tencentAuth.getQQToken();
        com.tencent.connect.UserInfo tencentUserInfo = new com.tencent.connect.UserInfo(activity, info);
        tencentUserInfo.getUserInfo(new com.tencent.tauth.IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject response = (JSONObject) o;
                // Stored in the field because the union id callback below needs the nickname and
                // avatar after this listener returns.
                qqUserInfo = parseQQUserInfo(response);
                // The union id fetched with the QQ access token, rather than the open id, is sent
                // as the account id to loginThirdParty.
                api.getQqUnionId(accessToken, new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        QQUnionId unionId = parseUnionId(body);
                        // 使用UnionID、昵称、头像进行第三方登录
                        if (unionId != null) {
                            loginThirdParty(unionId.unionId, "qq", qqUserInfo.nickname, qqUserInfo.figureUrl, callback);
                        } else {
                            // Error 4 is reported when the body holds no parsable object.
                            callback.onError(4, "没有UnionID");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (TuYaApp.isDebug) {
                            Log.d(TAG, "getQQUnionid onFailure, reason=" + errorCode);
                        }
                        callback.onError(errorCode, msg);
                    }

                });

            }

            @Override
            public void onError(com.tencent.tauth.UiError error) {

            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A missing key throws at that field, and later fields keep their empty defaults. For example,
     * without "gender" the nickname is set but gender and figureUrl stay empty, and the partly
     * filled object is still returned.
     */
    public QQUserInfo parseQQUserInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        QQUserInfo info = new QQUserInfo();
        try {
            info.nickname = jsonObject.getString("nickname");
            info.gender = jsonObject.getString("gender");
            info.figureUrl = jsonObject.getString("figureurl_qq_1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reading the body consumes it; a read failure leaves the text empty and yields null.
     */
    private QQUnionId parseUnionId(ResponseBody response) {
        String unionID = "";
        try {
            unionID = response.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(unionID)) {
            return null;
        }
        // Text around the object is cut off: for x({"k":1}); the first brace is at 2 and the last
        // at 8, so substring(2, 9) gives {"k":1}.
        int beginIndex = unionID.indexOf("{");
        int endIndex = unionID.lastIndexOf("}") + 1;
        // 响应中没有完整的JSON对象
        if (beginIndex < 0 || beginIndex > endIndex) {
            // No opening brace, or no closing brace after the first opening one, ends parsing with
            // null.
            return null;
        }
        unionID = unionID.substring(beginIndex, endIndex);
        return gson.fromJson(unionID, QQUnionId.class);
    }

    /**
     * @return the tencentAuth
     */
    private com.tencent.tauth.Tencent getTencentAuth() {
        // Double-checked locking: the check outside the lock skips locking once the instance
        // exists, and the check inside stops two threads from each creating one.
        if (tencentAuth == null) {
            synchronized (this) {
                if (tencentAuth == null) {
                    // Created with the application instance as context rather than with an
                    // Activity.
                    tencentAuth = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", TuYaApp.getInstance());
                }
            }
        }
        return tencentAuth;
    }

    /**
     * Any missing key, or a null object, throws and is caught, returning null with tencentAuth
     * unchanged. If all three keys exist but one is empty, the token is returned but tencentAuth
     * is not updated.
     */
    public String extractAccessToken(JSONObject jsonObject, com.tencent.tauth.Tencent tencentAuth) {
        String access_Token = null;
        try {
            if (TuYaApp.isDebug) {
                // In debug builds the full response is logged, access token included.
                Log.d(TAG, jsonObject.toString());
            }
            access_Token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openid = jsonObject.getString("openid");
            if (!StringUtils.isEmpty(access_Token) && !StringUtils.isEmpty(expires_in)
                    && !StringUtils.isEmpty(openid)) {
                tencentAuth.setAccessToken(access_Token, expires_in);
                tencentAuth.setOpenId(openid);
            }
        } catch (Exception e) {
            access_Token = null;
        }
        return access_Token;
    }

    /**
     * Runs the same post-login sequence as the SMS path; ThirdPartyLoginResponse is passed where a
     * LoginResponse is expected, so it must extend it.
     */
    private void loginThirdParty(final String id, final String name, final String nickname, final String avatar, final ThirdPartyCallback callback) {
        api.loginThirdParty(id, name, new ResponseCallback<ThirdPartyLoginResponse>() {
            @Override
            public void onSuccess(ThirdPartyLoginResponse response) {
                applyLoginToken(response);

                saveLoginState(true, response);
                //更新
                serviceManager.updateHeipaToken(response.data.token.accessToken);

                // Reads the user id back from LoginPref, so it depends on saveLoginState having
                // stored response.data.user just before.
                AppUtils.setJPushAlias(TuYaApp.getInstance(), String.valueOf(LoginPref.getUserInfo().userId));
                callback.onSuccess(response);

                for (LoginStateListener l : listeners) {
                    l.onLoggedIn();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // 第三方账号尚未注册，先注册再登录
                if (errorCode == 100402) {
                    // Error 100402 starts registration with the same id, name, nickname and
                    // avatar, and registerThirdParty then calls this method again; other errors go
                    // to callback.
                    registerThirdParty(id, name, nickname, avatar, callback);
                } else {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * On success the login is retried with identical arguments; a registration error ends the flow
     * at callback.
     */
    private void registerThirdParty(final String id, final String name, final String nickname, final String avatar, final ThirdPartyCallback callback) {
        registerManager.registerThirdParty(id, name, nickname, avatar, new ResponseCallback<ThirdPartyRegisterResponse>() {
            @Override
            public void onSuccess(ThirdPartyRegisterResponse response) {
                loginThirdParty(id, name, nickname, avatar, callback);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }
        });
    }

    private void saveLoginState(boolean login, LoginResponse response) {
        // The flag is written for both login and logout.
        LoginPref.setUserLoginStatus(login);
        Date now = new Date();
        if (login) {
            LoginPref.setUserLoginTime(dateFormat.format(now));
            LoginPref.setUserLoginTimeMs(now.getTime());
            // response must be non-null when login is true, since the token and user are taken
            // from it.
            LoginPref.setUserLoginToken(response.data.token);
            LoginPref.setUserInfo(response.data.user);

            // A user login clears the device login flag, so the two states are not both marked
            // active.
            LoginPref.setDeviceLoginStatus(false);
        } else {
            LoginPref.setUserLogoutTime(dateFormat.format(now));
        }
    }

    private void saveDeviceLogin(ServerToken token) {
        // The token is kept both in memory and in LoginPref, along with the login time as text and
        // in milliseconds.
        deviceToken = token;
        LoginPref.setDeviceLoginStatus(true);
        LoginPref.setDeviceToken(token);
        Date now = new Date();
        LoginPref.setDeviceLoginTime(dateFormat.format(now));
        LoginPref.setDeviceLoginTimeMs(now.getTime());
    }

    /**
     * Notified after every user login path, following the caller's own callback, and after logout.
     */
    public interface LoginStateListener {
        void onLoggedIn();

        void onLoggedOut();
    }

    public interface LoginCallback {
        void onSuccess(LoginResponse response);

        void onError(int errorCode, String msg);
    }

    /**
     * onCancel is used when the user backs out of QQ or ShareSDK authorization.
     */
    public interface ThirdPartyCallback {
        void onSuccess(ThirdPartyLoginResponse response);

        void onError(int errorCode, String msg);

        void onCancel();
    }

    public interface SmsCodeCallback {
        void onSuccess(LoginSmsCodeResponse response);

        void onError(int errorCode, String msg);
    }

    /**
     * The only message type posted to RefreshHandler.
     */
    private static final int EVENT_HANDLE_REFRESH_TOKEN = 1;

    /**
     * Bound to the Looper passed to the constructor, so each token refresh runs on that thread.
     */
    class RefreshHandler extends LooperHandler {

        public RefreshHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any other message type is ignored.
                case EVENT_HANDLE_REFRESH_TOKEN: {
                    refreshAccessToken();
                    break;
                }
            }
        }
    }
}
