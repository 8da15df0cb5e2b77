/*
 * Drives phone registration in three stages: requesting an SMS code, registering, and optionally
 * logging in right away. sendSmsCode tells the view it is sending and, once the server accepts the
 * request, starts a CountDownHelper. The helper's tick, finish and stop events reach the view
 * through countdownListener. registerByPhone reports success to the view, then reads the
 * "auto_login_after_register" flag from UserSession; when it is set, or missing, it logs in
 * through LoginManager with the same phone and password. Every view call is guarded by a null
 * check.
 */
package com.elveza.tuya2.ui.presenter;

import android.os.Looper;
import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.login.LoginResponse;
import com.elveza.tuya2.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.UserService;
import com.elveza.tuya2.modules.login.LoginManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.modules.register.RegisterManager;
import com.elveza.tuya2.utils.CountDownHelper;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

/**
 * 注册 presenter
 */

public class RegisterPresenter {

    private static final String tag = RegisterPresenter.class.getSimpleName();
    private UserService userRepository;
    /**
     * Used only by loginAfterRegister for the post-registration login.
     */
    private LoginManager loginRepository;
    /**
     * Sends the SMS code request and the phone registration request.
     */
    private RegisterManager registerRepository;

    private RegisterView view;
    /**
     * Created once in the constructor and reused by every sendSmsCode call.
     */
    private CountDownHelper countdownTimer;

    /**
     * UserSession singleton, read only for the auto-login flag.
     */
    private UserSession preferences = UserSession.getInstance();

    /**
     * Every callback checks view for null first. Finish and stop both restore the view through
     * onCountdownFinished.
     */
    private CountDownHelper.CountDownListener countdownListener = new CountDownHelper.CountDownListener() {
        @Override
        public void onTick(int remainTime) {
            if (view != null) {
                view.onCountdownTick(remainTime);
            }
        }

        @Override
        public void onFinish() {
            if (view != null) {
                view.onCountdownFinished();
            }
        }

        @Override
        public void onStop() {
            if (view != null) {
                view.onCountdownFinished();
            }
        }
    };

    public RegisterPresenter(RegisterView view) {
        this.view = view;
        this.userRepository = KtvManager.getInstance().getServiceManager().getUserService();
        this.loginRepository = KtvManager.getInstance().getLoginManager();
        this.registerRepository = KtvManager.getInstance().getRegisterManager();
        // The helper gets a length of 60 * 1000, which is 60000, along with the main looper and
        // the listener above.
        this.countdownTimer = new CountDownHelper(60 * 1000, Looper.getMainLooper(), countdownListener);
    }

    /**
     * 发送验证码
     */
    public void sendSmsCode(String phoneNum) {
        // The view is told before the request goes out, so it can react while the code is being
        // sent.
        if (view != null) {
            view.onSendingSmsCode();
        }
        // The countdown starts only after the server accepts the SMS request. On error, the
        // server's message is toasted and onCountdownFinished restores the view, so no countdown
        // runs.
        registerRepository.requestSmsCode(phoneNum, new ResponseCallback<RegisterSmsCodeResponse>() {
            @Override
            public void onSuccess(RegisterSmsCodeResponse response) {
                // The countdown starts only here, on success. Each successful request calls start
                // again on the same helper.
                countdownTimer.start();
            }

            @Override
            public void onError(int code, String message) {
                // The server's message is toasted as is, in every build, not just debug builds.
                ToastUtils.show(message);
                if (view != null) {
                    view.onCountdownFinished();
                }
            }
        });
    }

    /**
     * 注册
     */
    public void registerByPhone(String phoneNum, String password, String smsCode) {
        // The view is told before the request is sent.
        if (view != null) {
            view.onRegisterStart();
        }

        registerRepository.registerByPhone(phoneNum, password, smsCode, new ResponseCallback<PhoneNumRegisterResponse>() {
            @Override
            public void onSuccess(PhoneNumRegisterResponse response) {
                if (TuYaApp.isDebug) {
                    Log.d(tag, "注册成功，开始登陆");
                }

                if (view != null) {
                    // The view hears about registration success before any login starts, so
                    // onRegisterSuccess always comes before onLoginStart.
                    view.onRegisterSuccess();
                }
                // The flag defaults to true, so a session that never stored it still logs in
                // automatically.
                if (preferences.get("auto_login_after_register", true)) { // 注册成功自动登陆
                    loginAfterRegister(phoneNum, password);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d(tag, "注册失败");
                }
                if (view != null) {
                    // The server's code and message are passed through unchanged; no automatic
                    // login is attempted.
                    view.onRegisterFailed(code, message);
                }
            }
        });
    }

    /**
     * 注册成功自动登录
     *
     * @param phoneNum
     * @param password
     */
    private void loginAfterRegister(String phoneNum, String password) {
        // Reached only after a successful registration. It reuses the phone number and password
        // just registered.
        if (view != null) {
            view.onLoginStart();
        }
        // The "0" and "password" arguments are fixed values handed to LoginManager as is.
        loginRepository.loginOrRegister(phoneNum, password, "0", "password", new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                if (TuYaApp.isDebug) {
                    Log.d(tag, "登陆成功");
                }
                if (view != null) {
                    view.onLoginSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (TuYaApp.isDebug) {
                    Log.d(tag, "登陆失败");
                }
                if (view != null) {
                    // A failed login is reported separately; the registration itself has already
                    // been reported as successful.
                    view.onLoginFailed(code, error);
                }
            }
        });
    }

    /**
     * Stops the shared helper. Whatever it then reports to the listener's onStop reaches the view
     * as onCountdownFinished.
     */
    public void cancelCountdown() {
        countdownTimer.stop();
    }

    /**
     * View contract for the three stages. onCountdownFinished also serves as the reset signal
     * after a failed SMS request.
     */
    public interface RegisterView {

        void onCountdownFinished();

        void onSendingSmsCode();

        void onCountdownTick(int remainTime);

        void onLoginFailed(int resultCode, String resultMessage);

        void onLoginSuccess();

        void onLoginStart();

        void onRegisterSuccess();

        void onRegisterStart();

        void onRegisterFailed(int resultCode, String resultMessage);
    }
}
