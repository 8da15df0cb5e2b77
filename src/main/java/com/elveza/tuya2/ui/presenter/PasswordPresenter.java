/*
 * Handles password recovery by SMS: it requests a code for a mobile number, runs a countdown while
 * the user waits, and then submits the new password with that code. A successful code request
 * starts the CountDownHelper and saves the retrieval SMS id from the reply. modifyPassword later
 * sends that id along with the mobile, password and code, so it depends on sendSmsCode having
 * succeeded first. Timer events and request outcomes reach the PasswordView, and each view call is
 * guarded against a null view.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.register.PasswordModifyResponse;
import com.elveza.tuya2.data.entity.response.register.PasswordRetrievalSmsCodeResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.UserService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.CountDownHelper;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class PasswordPresenter {
    private static final String tag = PasswordPresenter.class.getSimpleName();

    private PasswordView view;
    private CountDownHelper countDownTimer;
    private UserService api;
    private UserSession settings;
    /**
     * Overwritten by each successful sendSmsCode, so a second request replaces the id from the
     * first. Only modifyPassword reads it.
     */
    private String retrievalSmsId = "";

    /**
     * onFinish and onStop both call onCountdownFinished, so the view gets the same callback
     * whether the countdown runs out or is stopped.
     */
    private CountDownHelper.CountDownListener timerListener = new CountDownHelper.CountDownListener() {
        @Override
        public void onTick(int secondsRemaining) {
            if (view != null) {
                view.onCountdownTick(secondsRemaining);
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

    public PasswordPresenter(PasswordView view) {
        this.view = view;
        settings = UserSession.getInstance();
        api = KtvManager.getInstance().getServiceManager().getUserService();
        // The listener is handed to the helper here, so every countdown event reaches the view
        // through timerListener.
        countDownTimer = new CountDownHelper(60000, Looper.getMainLooper(), timerListener);
    }

    public void stopCountdown() {
        countDownTimer.stop();
    }

    public void sendSmsCode(String mobile) {
        // The re-request link is hidden before the request is sent, not when it answers.
        // The countdown starts only on success.
        if (view != null) {
            view.showLoading3();
        }

        //获取验证码
        api.requestPasswordRetrievalSmsCode(mobile, new ResponseCallback<PasswordRetrievalSmsCodeResponse>() {
            @Override
            public void onSuccess(PasswordRetrievalSmsCodeResponse passwordSmsResponse) {
                countDownTimer.start();
                retrievalSmsId = passwordSmsResponse.data.retrievalPasswordSmsId;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On error the timer never starts, yet the view still gets onCountdownFinished,
                // the same signal as a countdown that ran out.
                ToastUtils.show(errorMessage);
                if (view != null) {
                    view.onCountdownFinished();
                }
            }
        });
    }

    public void modifyPassword(final Activity activity, String mobile, String password, String verifyCode) {
        if (view != null) {
            view.showLoading3();
        }

        api.modifyPassword(mobile, password, verifyCode, retrievalSmsId, new ResponseCallback<PasswordModifyResponse>() {
            @Override
            public void onSuccess(PasswordModifyResponse pswModifyResponse) {
                if (view != null) {
                    view.onPasswordChanged();
                }
                ToastUtils.show("密码修改成功");
                if (TuYaApp.isDebug) {
                    Log.d(tag,"密码修改成功");
                }
                // The activity is finished only on success and only after the view and toast are
                // done. On failure the screen stays open, and the view is given the error code and
                // message.
                activity.finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null) {
                    view.onPasswordFailed(errorCode, errorMessage);
                }
                ToastUtils.show("密码修改失败");

                if (TuYaApp.isDebug) {
                    Log.d(tag, "密码修改失败");
                }
            }
        });

    }

    /**
     * Implemented by the screen. onCountdownTick receives the seconds remaining from the helper,
     * and onCountdownFinished serves the finish, stop and request-error cases.
     */
    public interface PasswordView {
        public void showLoading3();

        public void onCountdownTick(int secondsRemaining);

        public void onCountdownStopped();

        public void onCountdownFinished();

        public void onPasswordFailed(int errorCode, String message);

        public void onPasswordChanged();
    }
}
