/*
 * Lets a user sign in with a phone number and a one-time SMS code, or hand off to QQ, WeChat or
 * Weibo login, password login or registration. onCreate binds the views, creates a LoginPresenter
 * with this activity as its view, and installs text watchers and a layout listener. Taps reach
 * onViewClicked, which checks the input and calls the presenter. The presenter answers through the
 * LoginView callbacks, such as onSmsCodeSent, the countdown ticks and onLoginSuccess. The smsId
 * stored when a code is sent is passed back along with the number and code at login. While the
 * soft keyboard is open, the input block slides up so the login button stays visible, and it
 * slides back when the keyboard closes.
 */
package com.elveza.tuya2.ui.activity.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elveza.tuya.R;
import com.elveza.tuya.wxapi.WXEntryActivity;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.login.LoginManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.activity.user.EditUserInfoActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.presenter.LoginPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 验证码登录的activity
 */
public class SmsCodeLoginActivity extends BaseActivity implements LoginPresenter.LoginView{
    private final static String TAG3 = SmsCodeLoginActivity.class.getSimpleName();
    @Bind(R.id.title) View mTitle;

    /**
     * This is the block that moveUp and moveDown animate by setting its Y property.
     */
    @Bind(R.id.intput_view) View mInputView;
    @Bind(R.id.phone_num) EditText mEtPhoneNum;
    @Bind(R.id.clear_phone_num) ImageView mIvClearPhoneNum;
    @Bind(R.id.get_sms_code) TextView mTvGetSmsCode;
    @Bind(R.id.et_sms_code) EditText mEtSmsCode;
    @Bind(R.id.count_down_text) TextView mTvCountDown;
    @Bind(R.id.tv_login_sms_code) TextView mTvLoginSmsCode;

    @Bind(R.id.register) Button mBnRegister;
    @Bind(R.id.login) Button mIvLogin;
    @Bind(R.id.qq_login) ImageView mIvQQLogin;
    @Bind(R.id.wechat_login) ImageView mIvWechatLogin;
    @Bind(R.id.weibo_login) ImageView mIvWeiboLogin;
    @Bind(R.id.password_login) Button mBnPasswordLogin;


    /**
     * Sentinel value: originalInputY holds it until the first layout callback records the input
     * block's real resting Y. moveUp and moveDown compare against it so the resting position is
     * captured only once.
     */
    private final float defaultInputY = -10000;
    private float originalInputY = -10000;
    private float unusedOffset = 0;

    /**
     * Screen Y of the login button's bottom edge. It is measured on the first layout callback and
     * then cached; zero means not measured yet.
     */
    private float loginButtonBottom = 0;

    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        // setContentView must come before ButterKnife.bind, because bind looks the views up in the
        // inflated layout. initViews comes last because its listeners use the bound fields.
        setContentView(R.layout.activity_sms_code_login);
        ButterKnife.bind(this);
        loginPresenter = new LoginPresenter(this);
        initViews();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        mEtPhoneNum.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only at 11 or more characters. For example, 10 typed
                // digits keep the get-code link gray and unclickable, and the 11th digit turns it
                // blue, clickable and shows the clear icon.
                if (s.length() > 10) {
                    mIvClearPhoneNum.setVisibility(View.VISIBLE);
                    mTvGetSmsCode.setTextColor(getResources().getColor(R.color.lightblue));
                    mTvGetSmsCode.setClickable(true);
                } else {
                    mIvClearPhoneNum.setVisibility(View.GONE);
                    mTvGetSmsCode.setClickable(false);
                    mTvGetSmsCode.setTextColor(getResources().getColor(R.color.lightgray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtSmsCode.addTextChangedListener(new TextWatcherAdapter() {
            int counter = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Fires on every layout pass of the view tree, including when the keyboard opens or
        // closes. It therefore re-decides the direction on each pass rather than tracking keyboard
        // events.
        mInputView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();

                //获取当前界面可视部分
                SmsCodeLoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = SmsCodeLoginActivity.this.getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                // Measured only once, on the first pass, while the button is still at its resting
                // place. A later reading would include the upward offset already applied, which
                // would make delta too small.
                if (loginButtonBottom == 0) {
                    int[] location = new int[2];
                    mIvLogin.getLocationOnScreen(location);
                    int height = mIvLogin.getHeight();
                    loginButtonBottom = location[1] + height;
                }

                //登陆按钮的底部离屏幕将给底部的距离
                float distFromLoginButtonToScreenBottom = DensityUtils.dp2px(SmsCodeLoginActivity.this, 14);
                //记录登录按钮的底部位置到底部距离上升的距离
                float delta = loginButtonBottom - r.bottom - distFromLoginButtonToScreenBottom;

                float keyboardHeight = heightDifference;
                // Height differences of 100 px or less are treated as keyboard closed, so small
                // gaps between the visible frame and the root height do not trigger the lift.
                if (keyboardHeight > 100) {
                    moveUp(delta);
                } else {
                    moveDown();
                }

            }
        });
    }

    AnimatorSet moveUpAnimator = new AnimatorSet();
    /**
     * These flags stop the same direction from restarting on repeated layout callbacks. The
     * listeners clear them on end or cancel.
     */
    private boolean  isMovingUp = false;
    private boolean isMovingDown = false;


    private void moveUp(float delta) {
        // Captures the resting Y on the very first call, before any animation has moved the block.
        if (originalInputY == defaultInputY) originalInputY = mInputView.getY();

        // A delta of zero or less means the button already clears the keyboard, so no lift is
        // needed.
        if (delta <= 0 || isMovingUp) {
            return;
        }

        if (TuYaApp.isDebug) Log.d("anim", "start mMoveUpAnim, delta=" + delta);

        isMovingUp = true;
        // Cancelling the opposite animator fires its onAnimationCancel, which clears isMovingDown.
        // That lets the next keyboard close animate back.
        if (moveDownAnimator != null)
            moveDownAnimator.cancel();
        moveUpAnimator = new AnimatorSet();
        // The animation starts from the current Y, so a half-finished downward slide reverses
        // smoothly. The target is the resting Y minus delta rather than the current Y minus delta,
        // so repeated calls never add up.
        ObjectAnimator moveUpAnim = ObjectAnimator.ofFloat(mInputView, "Y", mInputView.getY(), originalInputY - delta);
        moveUpAnimator.play(moveUpAnim);
        moveUpAnimator.setInterpolator(new DecelerateInterpolator());
        moveUpAnimator.setDuration(500);
        moveUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (TuYaApp.isDebug) Log.d("anim", "mMoveUpAnim onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isMovingUp = false;
                if (TuYaApp.isDebug) Log.d("anim", "mMoveUpAnim onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isMovingUp = false;
                if (TuYaApp.isDebug) Log.d("anim", "mMoveUpAnim onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (TuYaApp.isDebug) Log.d("anim", "mMoveUpAnim onAnimationRepeat");
            }
        });

        moveUpAnimator.start();
    }

    AnimatorSet moveDownAnimator = new AnimatorSet();

    private void moveDown() {
        // The same one-time capture as in moveUp, because whichever method runs first must record
        // the resting Y.
        if (originalInputY == defaultInputY) originalInputY = mInputView.getY();

        if (isMovingDown) {
            return;
        }
        if (TuYaApp.isDebug) Log.d("anim", "start mMoveDownAnim");
        isMovingDown = true;
        if (moveUpAnimator != null)
            moveUpAnimator.cancel();
        moveDownAnimator = new AnimatorSet();
        // Returns to the recorded resting Y from wherever the block currently is. If it is already
        // there, the animation simply runs in place.
        ObjectAnimator moveDownAnim = ObjectAnimator.ofFloat(mInputView, "Y", mInputView.getY(), originalInputY);
        moveDownAnimator.play(moveDownAnim);
        moveDownAnimator.setInterpolator(new DecelerateInterpolator());
        moveDownAnimator.setDuration(500);
        moveDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (TuYaApp.isDebug) Log.d("anim", "mMoveDownAnim onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isMovingDown = false;
                if (TuYaApp.isDebug) Log.d("anim", "mMoveDownAnim onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isMovingDown = false;
                if (TuYaApp.isDebug) Log.d("anim", "mMoveDownAnim onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (TuYaApp.isDebug) Log.d("anim", "mMoveDownAnim onAnimationRepeat");
            }
        });
        moveDownAnimator.start();
    }


    private void requestSmsCode() {
        // Only an empty field is rejected here. The number is trimmed and sent as is; the
        // isValidPhone check happens only at login.
        if (mEtPhoneNum.getText().length() == 0) {
            ToastUtils.show("请输入手机号");
        } else {
            String mobileNum = mEtPhoneNum.getText().toString().trim();
            // The link is swapped for the code field and focus moves to it before the request
            // completes. Later resends go through tv_login_sms_code instead.
            mTvGetSmsCode.setVisibility(View.GONE);
            mEtSmsCode.setVisibility(View.VISIBLE);
            mEtSmsCode.requestFocus();
            loginPresenter.requestSmsCode(mobileNum);
        }
    }

    private void login() {
        String mobileNumStr = mEtPhoneNum.getText().toString().trim();
        String smsCode = mEtSmsCode.getText().toString().trim();
        // Checks run in order: phone format first, then a non-empty code. The loading indicator is
        // shown only when both pass, and onLoginSuccess or onLoginFailed hides it.
        if (!AppUtils.isValidPhone(mobileNumStr)) {
            ToastUtils.show("请输入正确的手机号码");
        } else if (smsCode.equals("")) {
            ToastUtils.show("请输入验证码");
        } else {
            showLoading();
            // smsId is whatever the most recent onSmsCodeSent stored, so it pairs the code with
            // the send that produced it.
            loginPresenter.loginWithSmsCode(this, mobileNumStr, smsCode, smsId);
        }
    }


    @OnClick({R.id.clear_phone_num, R.id.register, R.id.login, R.id.get_sms_code, R.id.qq_login,
            R.id.wechat_login, R.id.weibo_login, R.id.password_login, R.id.tv_login_sms_code}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_phone_num:
                mEtPhoneNum.setText("");
                mIvClearPhoneNum.setVisibility(View.GONE);
                break;
            case R.id.get_sms_code:
                requestSmsCode();
                break;

            case R.id.qq_login:
                showLoading();
                // platform 0: QQ
                loginPresenter.getLoginModel().loginWithPlatform(0, this, new LoginManager.ThirdPartyCallback() {
                    @Override public void onSuccess(ThirdPartyLoginResponse response) {
                        if (TuYaApp.isDebug) Log.d(TAG3, "thirdPartyLogin success");
                        hideLoading();
                        ToastUtils.show("用户: " + response.data.user.userName + "登录成功");
                        // Clearing the task means Back from the home screen does not return here.
                        // The application context is used because the callback may outlive this
                        // activity.
                        ActivityJumper.startActivityClearTask(TuYaApp.getInstance(), HomeActivity.class);
                        SmsCodeLoginActivity.this.finish();
                    }

                    @Override public void onError(int code, String message) {
                        if (TuYaApp.isDebug) Log.d(TAG3, "thirdPartyLogin failed");
                        hideLoading();
                        ToastUtils.show("登录失败");
                    }

                    @Override public void onCancel() {
                        hideLoading();
                        ToastUtils.show("登录取消");
                    }
                });

                break;
            case R.id.wechat_login:
                // Loading is shown only once WeChat is known to be installed. Otherwise the user
                // just gets a toast, and there is no indicator to hide.
                if (WXEntryActivity.isWechatInstalled(this)) {
                    showLoading();
                    // platform 1: WeChat
                    loginPresenter.getLoginModel().loginWithPlatform(1, this, new LoginManager.ThirdPartyCallback() {
                        @Override public void onSuccess(ThirdPartyLoginResponse response) {
                            if (TuYaApp.isDebug) Log.d(TAG3, "thirdPartyLogin success");
                            hideLoading();
                            ToastUtils.show("用户: " + response.data.user.userName + "登录成功");
                            ActivityJumper.startActivityClearTask(TuYaApp.getInstance(), HomeActivity.class);
                            SmsCodeLoginActivity.this.finish();
                        }

                        @Override public void onError(int code, String message) {
                            if (TuYaApp.isDebug) Log.d(TAG3, "thirdPartyLogin failed");
                            hideLoading();
                            ToastUtils.show("登录失败");
                        }

                        @Override public void onCancel() {
                            hideLoading();
                            ToastUtils.show("登录取消");
                        }
                    });
                }
                else {
                    AppUtils.showToast (this,"你未安装微信，请安装后重试或用其他方式登陆");
                }
                break;
            case R.id.weibo_login:
                showLoading();
                // platform 2: Weibo
                loginPresenter.getLoginModel().loginWithPlatform(2, this, new LoginManager.ThirdPartyCallback() {
                    @Override public void onSuccess(ThirdPartyLoginResponse response) {
                        if (TuYaApp.isDebug) Log.d(TAG3, "thirdPartyLogin success");
                        hideLoading();
                        ToastUtils.show("用户: " + response.data.user.userName + "登录成功");
                        ActivityJumper.startActivityClearTask(TuYaApp.getInstance(), HomeActivity.class);
                        SmsCodeLoginActivity.this.finish();
                    }

                    @Override public void onError(int code, String message) {
                        if (TuYaApp.isDebug) Log.d(TAG3, "thirdPartyLogin failed");
                        hideLoading();
                        ToastUtils.show("登录失败");
                    }

                    @Override public void onCancel() {
                        hideLoading();
                        ToastUtils.show("登录取消");
                    }
                });

                break;
            case R.id.register:
                ActivityJumper.startActivity(this, RegisterActivity.class);

                break;
            case R.id.login:
                login();
                break;

            case R.id.tv_login_sms_code:
                // Resending clears the old code first, so a stale code cannot be submitted with
                // the new smsId.
                mEtSmsCode.setText("");
                requestSmsCode();
                mEtSmsCode.setVisibility(View.VISIBLE);
                break;

            case R.id.password_login:
                //nav to pwd login
                ActivityJumper.startActivity(this, LoginActivity.class);
                // Finishing here replaces this screen with password login instead of stacking the
                // two.
                finish();

                break;
        }
    }
    /**
     * Starts empty and is overwritten on each successful code send.
     */
    private String smsId = "";
    @Override public void onSmsCodeSent(LoginSmsCodeResponse response) {
        smsId = response.data.vcodeLoginSmsId;
    }

    @Override public void onLoginSuccess() {
        hideLoading();
        // A stored user with an empty userName is sent to EditUserInfoActivity to fill in a name.
        // Any other case, including no stored user info at all, goes to HomeActivity.
        if (LoginPref.getUserInfo() != null && TextUtils.isEmpty(LoginPref.getUserInfo().userName)) {
            ActivityJumper.startActivityClearTask(this, EditUserInfoActivity.class);
        } else {
            ActivityJumper.startActivityClearTask(this, HomeActivity.class);
        }
        finish();
    }

    @Override public void onLoginFailed() {
        hideLoading();
    }

    @Override public void onCountDownTick(int TimeLeftInSec) {
        mTvCountDown.setVisibility(View.VISIBLE);
        // Shows the seconds left with an "s" suffix; for example, 42 is displayed as "42s".
        mTvCountDown.setText(String.valueOf(TimeLeftInSec).concat("s"));
    }

    @Override public void onCountDownFinish() {
        mTvCountDown.setVisibility(View.GONE);
        // When the countdown ends, it is replaced by the resend link. onSmsCodeRequesting hides
        // the link again as soon as a new request begins.
        mTvLoginSmsCode.setVisibility(View.VISIBLE);
    }

    @Override public void onSmsCodeRequesting() {
        mTvLoginSmsCode.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's countdown when the screen is destroyed, so no further countdown
        // work targets its views.
        loginPresenter.cancelCountDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // If login permission already exists when this screen regains focus, for example after
        // another screen finished the login, it closes itself.
        if (LoginPref.hasUserPermission()) finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes used by the QQ SDK
        if (requestCode == 11101 || requestCode == 10102) {
            // The Tencent SDK parses the result and calls back on this listener. Only a completed
            // result is acted on, and its response is cast to JSONObject.
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override public void onComplete(Object response) {
                    handleQqResult((JSONObject) response);
                }

                @Override public void onError(UiError uiError) {
                }

                @Override public void onCancel() {
                }
            });
        }
        // super runs for every request code, not only the QQ ones, so other results still reach
        // the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleQqResult(JSONObject jsonObject) {
        // Passes the raw QQ response to the presenter, which performs the app's own third-party
        // login with it.
        loginPresenter.loginWithThirdParty(this, jsonObject, new LoginManager.ThirdPartyCallback() {
            @Override public void onSuccess(ThirdPartyLoginResponse response) {
            }

            @Override public void onError(int code, String message) {
            }

            @Override public void onCancel() {
            }
        });
    }
}
