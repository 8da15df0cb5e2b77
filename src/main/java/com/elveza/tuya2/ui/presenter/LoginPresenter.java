/*
 * Drives phone login for a LoginView: password login, SMS-code login, requesting an SMS code with
 * a countdown, and handing third-party authorization data to the login manager. Both login methods
 * call the same loginOrRegister entry with a different credential-type string and report back
 * through onLoginSuccess or onLoginFailed. requestSmsCode notifies the view first, starts the
 * shared CountDownHelper only after the server confirms, and sends its ticks and end to the view
 * through one listener; cancelCountDown stops that timer. Unlike the comment and follow
 * presenters, it has no BasePresenter loading indicator.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.login.LoginResponse;
import com.elveza.tuya2.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.login.LoginManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.CountDownHelper;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

import org.json.JSONObject;

public class LoginPresenter {
    private static final String TAG = LoginPresenter.class.getSimpleName();
    private LoginView view;
    private CountDownHelper countDownTimer;
    private UserSession helper = UserSession.getInstance();
    private LoginManager loginModel;
    /**
     * One listener serves the timer for the presenter's whole lifetime; onFinish and onStop both
     * map to view.onCountDownFinish, so the view cannot tell a natural end from cancelCountDown.
     */
    private CountDownHelper.CountDownListener countDownListener = new CountDownHelper.CountDownListener() {
        @Override
        public void onTick(int millisUntilFinished) {
            if (view != null) {
                view.onCountDownTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (view != null) {
                view.onCountDownFinish();
            }
        }

        @Override
        public void onStop() {
            if (view != null) {
                view.onCountDownFinish();
            }
        }
    };

    public LoginPresenter(LoginView view) {
        this.view = view;
        loginModel = KtvManager.getInstance().getLoginManager();
        // The timer is created once here with the main Looper and is reused by every
        // requestSmsCode and cancelCountDown call.
        countDownTimer = new CountDownHelper(60000, Looper.getMainLooper(), countDownListener);
    }

    /**
     * 根据用户名、密码登录
     *
     * @param activity 当前页面
     * @param username 用户名
     * @param password 密码
     */
    public void loginWithPassword(final Activity activity, String username, String password) {
        // Password login passes the password where the SMS flow passes the code, a fixed "0" in
        // the smsId slot, and the type "password".
        loginModel.loginOrRegister(username, password, "0", "password", new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "onSuccess, userName=" + response.data.user.userName);
                }
                // The alias is set only when a view is attached, and its user ID is read from
                // LoginPref rather than from the response.
                if (view != null) {
                    view.onLoginSuccess();
                    AppUtils.setJPushAlias(activity, String.valueOf(LoginPref.getUserInfo().userId));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "onFailure, reason=" + code);
                }
                // Code 100402 adds a fixed toast before the usual onLoginFailed; every other code
                // reaches the view only as onLoginFailed, with no code or message.
                if (code == 100402) {
                    ToastUtils.show("手机号码未注册");
                }
                if (view != null) {
                    view.onLoginFailed();
                }
            }
        });
    }

    /**
     * 根据用户名、密码、验证码登录
     *
     * @param username      用户名
     * @param password      密码
     * @param smsCode       验证码
     */
    public void loginWithSmsCode(final Activity activity, String phoneNumber, String smsCode, String smsId) {
        // SMS login reuses loginOrRegister with the phone number, the code, the caller's smsId and
        // the type "sms".
        loginModel.loginOrRegister(phoneNumber, smsCode, smsId, "sms", new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "onSuccess, userName=" + response.data.user.userName);
                }
                if (view != null) {
                    view.onLoginSuccess();
                    AppUtils.setJPushAlias(activity, String.valueOf(LoginPref.getUserInfo().userId));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "onFailure, reason=" + code);
                }
                if (code == 100402) {
                    ToastUtils.show("手机号码未注册");
                }
                if (view != null) {
                    view.onLoginFailed();
                }
            }
        });
    }

    /**
     * 根据手机号请求短信验证码，成功后开始倒计时
     *
     * @param phone    手机号
     */
    public void requestSmsCode(String phone) {
        // The view is told a request has started before the network call, so it can show the
        // pending state.
        if (view != null) {
            view.onSmsCodeRequesting();
        }
        loginModel.sendSmsCode(phone, new LoginManager.SmsCodeCallback() {
            @Override
            public void onSuccess(LoginSmsCodeResponse response) {
                // The countdown starts only after the server accepts the request, so a failure
                // never starts it.
                countDownTimer.start();
                if (view != null) {
                    view.onSmsCodeSent(response);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "onFailure, reason=" + code);
                }
                // On failure the server message is shown as a toast, and onCountDownFinish is sent
                // so the view returns to the same state as after a finished countdown.
                ToastUtils.show(message);
                if (view != null) {
                    view.onCountDownFinish();
                }
            }
        });
    }

    /**
     * 停止验证码倒计时
     */
    public void cancelCountDown() {
        countDownTimer.stop();
    }

    public LoginManager getLoginModel() {
        return loginModel;
    }

    /**
     * 第三方授权登录，callback回调结果
     *
     * @param jsonObject 授权信息
     * @param callback   结果回调
     */
    public void loginWithThirdParty(final Activity activity, JSONObject jsonObject, LoginManager.ThirdPartyCallback callback) {
        // The JSON and callback are passed through unchanged, and the result goes to the given
        // callback, not to the LoginView.
        loginModel.handleQQLoginInfo(activity, jsonObject, callback);
    }

    public interface LoginView {
        void onLoginSuccess();

        void onSmsCodeSent(LoginSmsCodeResponse smsCode);

        void onCountDownTick(int millisUntilFinished);

        void onLoginFailed();

        void onCountDownFinish();

        void onSmsCodeRequesting();
    }
}
