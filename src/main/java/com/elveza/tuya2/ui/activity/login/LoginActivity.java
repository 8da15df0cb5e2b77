/*
 * Runs the password login screen and its links to third-party login, registration, password
 * recovery and SMS-code login. onCreate sets the layout, binds the views, creates a LoginPresenter
 * with this activity as its view, and sets up the text watchers and the keyboard-tracking layout
 * listener in initViews. Every bound click goes through onClick, which checks input or starts
 * another screen. Password login and the third-party login calls show a loading indicator, and the
 * presenter callbacks or the inline callbacks hide it again. A global layout listener and the
 * moveUp/moveDown pair slide the input block above the soft keyboard and back, sharing the
 * position and flag fields declared below.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.activity.user.EditUserInfoActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.presenter.LoginPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.PasswordEncryptor;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 登陆
 */

@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity implements LoginPresenter.LoginView {
    private static final String TAG2 = LoginActivity.class.getSimpleName();
    @Bind(R.id.login)
    Button mIvLogin;
    @Bind(R.id.qq_login)
    ImageView mIvQQLogin;
    @Bind(R.id.wechat_login)
    ImageView mIvWechatLogin;
    @Bind(R.id.weibo_login)
    ImageView mIvWeiboLogin;
    @Bind(R.id.title)
    View mTitle;
    @Bind(R.id.intput_view)
    View mInputView;
    @Bind(R.id.phone_num)
    EditText mEtPhoneNum;
    @Bind(R.id.clear_phone_num)
    ImageView mIvClearPhoneNum;
    @Bind(R.id.password)
    EditText mEtPassword;
    @Bind(R.id.show_password)
    ImageView mIvShowPassword;
    @Bind(R.id.register)
    Button mBnRegister;
    @Bind(R.id.sms_code_login)
    Button smsCodeLogin;
    @Bind(R.id.use_des)
    TextView mUseDes;
    /**
     * Toggled by the show_password button; false means the password field masks its text.
     */
    private boolean passwordVisible = false;

    /**
     * Sentinel meaning the resting Y of the input block has not been captured yet; both moveUp and
     * moveDown compare inputViewY with it before their first use.
     */
    private  final float unsetPosition = -10000;
    /**
     * Resting Y of mInputView, captured on the first moveUp or moveDown call. It is the target of
     * moveDown and the base from which moveUp subtracts its offset.
     */
    private float inputViewY = unsetPosition;
    /**
     * Recorded together with inputViewY on the first moveUp call.
     */
    private  float titleY = 0;
    private  float offsetY = 0;
    /**
     * Screen Y of the login button's bottom edge; 0 means not measured yet, so the layout listener
     * measures it once and reuses that value on later passes.
     */
    private  float loginButtonBottom = 0;

    private LoginPresenter presenter;

    /**
     * setContentView has to come before ButterKnife.bind, and bind before initViews, because
     * initViews attaches listeners to the bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);

        setContentView(R.layout.activity_login_new);
        ButterKnife.bind(this);

        // The presenter reports password-login results back through the LoginView methods at the
        // end of this class, such as onLoginSuccess and onLoginFailed.
        this.presenter = new LoginPresenter(this);

        initViews();

        // Both players are stopped: the song and the other audio.
        KtvManager.getInstance().getPlaybackManager().stopSong();
        KtvManager.getInstance().getPlaybackManager().stopOther();
    }

    /**
     * Left empty: the click listeners come from the view binder and the text watchers are added in
     * initViews.
     */
    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // Shows the clear button only while the phone field holds text; it is hidden again when
        // the text becomes empty, including after the clear button sets it to "".
        mEtPhoneNum.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    mIvClearPhoneNum.setVisibility(View.VISIBLE);
                } else {
                    mIvClearPhoneNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same rule for the show-password button, which is visible only while the password field
        // is not empty.
        mEtPassword.addTextChangedListener(new TextWatcherAdapter() {
            int length = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                length = s.length();
                if (length != 0) {
                    mIvShowPassword.setVisibility(View.VISIBLE);
                } else {
                    mIvShowPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*
        当软键盘弹起时,处于底部的登陆按钮被遮住,这时需要把布局向上挪动.
         */
        mInputView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on every layout pass, including the one after the keyboard opens or closes. The
            // keyboard height is the root view height minus the bottom of the visible frame. For
            // example, with a root of 1920 px and a visible bottom of 1100 px the height is 820,
            // which is over 100, so moveUp is called.
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;

                // Measured only on the first pass and cached, so the offset on later passes is
                // always computed from the same button position even after the input block has
                // been moved.
                if (loginButtonBottom == 0) {
                    int[] location = new int[2];
                    mIvLogin.getLocationOnScreen(location);
                    loginButtonBottom = location[1] + mIvLogin.getHeight();
                }

                int padding = 14;
                // Distance by which the button bottom lies below the visible area, minus a margin
                // of 14 dp. For example, a bottom of 1700 px and a visible bottom of 1100 px, with
                // dp2px returning 42, give 1700 - 1100 - 42 = 558. moveUp ignores offsets of zero
                // or less.
                float offset = loginButtonBottom - r.bottom - DensityUtils.dp2px(LoginActivity.this, padding);
                // A difference of 100 px or less is treated as the keyboard being hidden, and the
                // block is moved back to its resting position.
                if (keyboardHeight > 100) {
                    moveUp(offset);
                } else {
                    moveDown();
                }
            }
        });
    }


    /**
     * Set while the matching animation runs. They are cleared on both end and cancel, so a new
     * move in the same direction is ignored only while one is still playing.
     */
    private boolean moveUpRunning = false;
    private boolean moveDownRunning = false;

    /**
     * Both start as empty sets, so the first moveUp or moveDown has an object to cancel; each move
     * then replaces its own set with a new one.
     */
    AnimatorSet moveUpAnim = new AnimatorSet();
    AnimatorSet moveDownAnim = new AnimatorSet();
    /**上移输入框*/
    private void moveUp(float offset) {
        // The first call captures the resting positions before any animation moves the view, so
        // later offsets are measured from where the block originally sat.
        if(inputViewY == unsetPosition){
            inputViewY = mInputView.getY();
            titleY = mTitle.getY();
        }
        if (offset <= 0 || moveUpRunning) {
            return;
        }

        if (TuYaApp.isDebug) Log.d("anim", "start mMoveUpAnim, delta=" + offset);
        moveUpRunning = true;
        // Cancelling the downward animation fires its onAnimationCancel, which clears
        // moveDownRunning, so a later moveDown is not blocked.
        if (moveDownAnim != null) {
            moveDownAnim.cancel();
        }

        moveUpAnim = new AnimatorSet();
        // Animating from the current Y rather than the resting Y lets a reversal partway through
        // continue smoothly. The end point is the resting Y minus the offset, for example
        // inputViewY - 558.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mInputView, "Y", mInputView.getY(), inputViewY - offset);
        moveUpAnim.playTogether(animator);
        moveUpAnim.setInterpolator(new DecelerateInterpolator());
        moveUpAnim.setDuration(500);
        moveUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (TuYaApp.isDebug) Log.d("anim", "mMoveUpAnim onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                moveUpRunning = false;
                if (TuYaApp.isDebug) Log.d("anim", "mMoveUpAnim onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                moveUpRunning = false;
                if (TuYaApp.isDebug) Log.d("anim", "mMoveUpAnim onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (TuYaApp.isDebug) Log.d("anim", "mMoveUpAnim onAnimationRepeat");
            }
        });
        moveUpAnim.start();
    }

    /**下移输入框*/
    private void moveDown() {

        // moveDown may run before any moveUp, for example on the first layout pass with no
        // keyboard, so it also captures the resting Y.
        if(inputViewY == unsetPosition){
            inputViewY = mInputView.getY();
        }

        if (moveDownRunning) {
            return;
        }

        if (TuYaApp.isDebug) Log.d("anim", "start mMoveDownAnim");
        moveDownRunning = true;

        // Cancelling moveUpAnim clears moveUpRunning through its cancel callback, so the block can
        // be pushed up again the next time the keyboard opens.
        if (moveUpAnim != null) {
            moveUpAnim.cancel();
        }

        moveDownAnim = new AnimatorSet();
        // Animates from wherever the block is now back to its captured resting Y.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mInputView, "Y", mInputView.getY(),inputViewY);
        moveDownAnim.play(animator);
        moveDownAnim.setInterpolator(new DecelerateInterpolator());
        moveDownAnim.setDuration(500);
        moveDownAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (TuYaApp.isDebug) Log.d("anim", "mMoveDownAnim onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                moveDownRunning = false;
                if (TuYaApp.isDebug) Log.d("anim", "mMoveDownAnim onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                moveDownRunning = false;
                if (TuYaApp.isDebug) Log.d("anim", "mMoveDownAnim onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (TuYaApp.isDebug) Log.d("anim", "mMoveDownAnim onAnimationRepeat");
            }
        });
        moveDownAnim.start();
    }


    @Override
    @OnClick({R.id.login, R.id.clear_phone_num, R.id.show_password
            , R.id.wechat_login, R.id.weibo_login, R.id.qq_login
            , R.id.sms_code_login, R.id.use_des
            , R.id.forget_password, R.id.register})
    public void onClick(View v) {
        // Every bound view routes here through the view binder's debounced listeners, and the case
        // is chosen by view id.
        switch (v.getId()) {
            case R.id.clear_phone_num:
                // Setting the text to "" also fires the watcher, which hides the button; the
                // explicit GONE hides it directly as well.
                mEtPhoneNum.setText("");
                mIvClearPhoneNum.setVisibility(View.GONE);
                break;
            case R.id.show_password:
                // Swaps between the masking and plain transformation methods. Changing the
                // transformation moves the cursor, so setSelection puts it back at the end of the
                // text. The icon is updated to match the new state.
                if (passwordVisible) {
                    passwordVisible = false;
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvShowPassword.setImageResource(R.drawable.login_icon_display_password);
                } else {
                    passwordVisible = true;
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvShowPassword.setImageResource(R.drawable.login_icon_hide_password);
                }
                break;
            // Starts third-party login with platform code 0. Each of the three callbacks hides the
            // loading shown just before the call. On success,
            // ActivityJumper.startActivityClearTask opens HomeActivity and this screen finishes.
            case R.id.qq_login: {
                showLoading();
                presenter.getLoginModel().loginWithPlatform(0, this, new LoginManager.ThirdPartyCallback() {
                    @Override
                    public void onSuccess(ThirdPartyLoginResponse response) {
                        if (TuYaApp.isDebug) Log.d(TAG2, "thirdPartyLogin success");
                        hideLoading();
                        ToastUtils.show("用户: " + response.data.user.userName + "登录成功");
                        ActivityJumper.startActivityClearTask(TuYaApp.getInstance(), HomeActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String failedMsg) {
                        if (TuYaApp.isDebug) Log.d(TAG2, "thirdPartyLogin failed");
                        hideLoading();
                        ToastUtils.show("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        hideLoading();
                        ToastUtils.show("登录取消");
                    }
                });
                break;
            }
            case R.id.wechat_login: {
                // If WXEntryActivity.isWechatInstalled reports false, only a toast is shown, and
                // no loading is started, so there is nothing to hide.
                if (WXEntryActivity.isWechatInstalled(this)) {
                    showLoading();
                    // Same flow as the qq_login case, but with platform code 1.
                    presenter.getLoginModel().loginWithPlatform(1, this, new LoginManager.ThirdPartyCallback() {
                        @Override
                        public void onSuccess(ThirdPartyLoginResponse response) {
                            if (TuYaApp.isDebug) Log.d(TAG2, "thirdPartyLogin success");
                            hideLoading();
                            ToastUtils.show("用户: " + response.data.user.userName + "登录成功");
                            ActivityJumper.startActivityClearTask(TuYaApp.getInstance(), HomeActivity.class);
                            finish();
                        }

                        @Override
                        public void onError(int errCode, String failedMsg) {
                            hideLoading();
                            if (TuYaApp.isDebug) Log.d(TAG2, "thirdPartyLogin failed");
                            ToastUtils.show("登录失败");
                        }

                        @Override
                        public void onCancel() {
                            hideLoading();
                            ToastUtils.show("登录取消");
                        }
                    });
                } else {
                    AppUtils.showToast(this, "你未安装微信，请安装后重试或用其他方式登陆");
                }
                break;
            }
            case R.id.weibo_login: {
                showLoading();
                // Same flow again, with platform code 2.
                presenter.getLoginModel().loginWithPlatform(2, this, new LoginManager.ThirdPartyCallback() {
                    @Override
                    public void onSuccess(ThirdPartyLoginResponse response) {
                        if (TuYaApp.isDebug) Log.d(TAG2, "thirdPartyLogin success");
                        hideLoading();
                        ToastUtils.show("用户: " + response.data.user.userName + "登录成功");
                        ActivityJumper.startActivityClearTask(TuYaApp.getInstance(), HomeActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String failedMsg) {
                        if (TuYaApp.isDebug) Log.d(TAG2, "thirdPartyLogin failed");
                        hideLoading();
                        ToastUtils.show("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        hideLoading();
                        ToastUtils.show("登录取消");
                    }
                });
                break;
            }
            // Opens the route "/dynamics/WebViewActivity" through ARouter, passing the page
            // address in the "url" string extra.
            case R.id.use_des: {
                ARouter.getInstance()
                        .build("/dynamics/WebViewActivity")
                        .withString("url", "https://app.example/useragreement.html")
                        .navigation(this);
                break;
            }

            // Forget-password and register open their screens on top of this one, so a user coming
            // back returns to this login screen.
            case R.id.forget_password:
                ActivityJumper.startActivity(this, LookforPasswordActivity.class);
                break;
            case R.id.register:
                ActivityJumper.startActivity(this, RegisterActivity.class);
                break;
            // Unlike register and forget-password, this case finishes the login screen after
            // starting the SMS-code login screen.
            case R.id.sms_code_login:
                ActivityJumper.startActivity(this, SmsCodeLoginActivity.class);
                finish();
                break;
            case R.id.login:
                try {
                    // Both inputs are trimmed, so a field that holds only spaces counts as empty.
                    String userName = mEtPhoneNum.getText().toString().trim();
                    String password = mEtPassword.getText().toString().trim();
                    // 确保用户名和密码不能为空
                    if (TextUtils.isEmpty(userName)) {
                        AppUtils.showToast(this, getString(R.string.login_username_hint));
                        return;
                    }
                    // The checks run in a fixed order, and each one shows a toast and returns
                    // before any loading starts: empty phone, invalid phone format from
                    // AppUtils.isValidPhone, empty password, then Han characters.
                    if (!AppUtils.isValidPhone(userName)) {
                        AppUtils.showToast(this, getString(R.string.login_username_format_error));
                        return;
                    }
                    Pattern.compile("[\u4E00-\u9FA5]");
                    if (password.length() == 0) {
                        AppUtils.showToast(this, "密码格式不正确");
                        return;
                    }
                    // 任一字符为汉字即不合法
                    boolean isMatch = false;
                    // Tests each one-character substring against the range U+4E00 to U+9FA5. For
                    // "ab中", the check at i = 2 matches, so the password is rejected.
                    for (int i = 0; i < password.length(); i++) {
                        String isPassword = password.substring(i, 1 + i);
                        if (Pattern.matches("[\u4E00-\u9FA5]", isPassword)) {
                            isMatch = true;
                        }
                    }
                    if (isMatch) {
                        AppUtils.showToast(this, "密码不能是汉字");
                        return;
                    } else {
                        showLoading();
                        // Only the encrypted password leaves this screen. The loading shown here
                        // is cleared in onLoginSuccess or onLoginFailed.
                        presenter.loginWithPassword(this, userName, PasswordEncryptor.encrypt(password));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (TuYaApp.isDebug) Log.d(TAG2, "onDestroy");
        super.onDestroy();
    }

    /**
     * Each time the screen comes back to the front, it closes itself if
     * LoginPref.hasUserPermission returns true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getIntent();
        if (LoginPref.hasUserPermission()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (TuYaApp.isDebug) Log.d(TAG2, "onPause");
        super.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are passed to Tencent.onActivityResultData. A completed
        // result is cast to JSONObject and handed to loginWithOAuthResult, and super is called for
        // every request code.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject data = (JSONObject) response;
                    loginWithOAuthResult(data);
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the OAuth JSON to presenter.loginWithThirdParty; none of the callback bodies here
     * takes any action.
     */
    private void loginWithOAuthResult(JSONObject data) {
        presenter.loginWithThirdParty(this, data, new LoginManager.ThirdPartyCallback() {
            @Override
            public void onSuccess(ThirdPartyLoginResponse response) {
            }

            @Override
            public void onError(int errCode, String failedMsg) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * These LoginView callbacks for countdowns and SMS codes have no work to do on this screen.
     */
    @Override
    public void onCountDownTick(int remainingSeconds) {
    }

    @Override
    public void onCountDownFinish() {
    }

    @Override
    public void onSmsCodeRequesting() {

    }

    /**
     * If stored user info exists but its userName is empty, EditUserInfoActivity opens; otherwise,
     * including when the info is null, HomeActivity opens. Either way the task is cleared and this
     * screen finishes.
     */
    @Override
    public void onLoginSuccess() {//登录成功转跳到主页
        hideLoading();
        if(LoginPref.getUserInfo() != null && TextUtils.isEmpty(LoginPref.getUserInfo().userName))
            ActivityJumper.startActivityClearTask(this, EditUserInfoActivity.class);
        else
            ActivityJumper.startActivityClearTask(this, HomeActivity.class);
        this.finish();
    }

    @Override
    public void onSmsCodeSent(LoginSmsCodeResponse response) {
    }

    /**
     * Hides the loading shown by the login case in onClick; the inputs are left unchanged so the
     * user can try again.
     */
    @Override
    public void onLoginFailed() {
        hideLoading();
    }
}
