/*
 * Runs the screen for resetting a password: the user enters a phone number, requests an SMS code,
 * then enters the code and a new password. Input is checked locally, and the new password is
 * encrypted before everything is handed to PasswordPresenter. The presenter reports back through
 * the PasswordView callbacks at the bottom of the file, which show the seconds left and then
 * reveal the resend link. A global-layout listener detects the soft keyboard by comparing the root
 * view height with the visible frame, then animates the input block up or back to its original Y.
 * The two moving flags stop either animation from restarting while it is still running.
 */
package com.elveza.tuya2.ui.activity.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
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

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.presenter.PasswordPresenter;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.PasswordEncryptor;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;

/**
 * 找回密码界面（重新设置密码）
 */
public class LookforPasswordActivity extends BaseActivity implements PasswordPresenter.PasswordView {

    @Bind(R.id.back) Button mIvBack;
    @Bind(R.id.title) View mTitle;
    @Bind(R.id.intput_view) View mInputView;
    @Bind(R.id.phone_num) EditText mEtPhoneNum;
    @Bind(R.id.clear_phone_num) ImageView mIvClearPhoneNum;
    @Bind(R.id.get_sms_code) TextView mTvGetSmsCode;

    @Bind(R.id.et_sms_code) EditText mEtSmsCode;
    @Bind(R.id.count_down_text) TextView mTvCountDown;
    @Bind(R.id.tv_reget_sms_code) TextView mTvRegetSmsCode;

    @Bind(R.id.password) EditText mEtPassword;

    @Bind(R.id.show_password) ImageView mIvShowPassword;
    @Bind(R.id.reset_password) Button mIvResetPassword;

    /**
     * Created at the end of onCreate and told to stop its countdown in onDestroy. It is also the
     * target of every send and reset request.
     */
    private PasswordPresenter mPresenter;
    /**
     * Flipped by the show_password click. True means the password is shown as plain text.
     */
    private boolean mPasswordVisible = false;

    /**
     * Sentinel meaning the input block's original Y has not been captured yet. It is compared by
     * value in moveUp and moveDown.
     */
    private final float mDefaultY = -10000;
    /**
     * Captured once, on the first moveUp or moveDown. Because of this, every later animation
     * measures from the layout position and not from a position reached partway through an
     * animation.
     */
    private float mInputViewOriginY  = mDefaultY;
    private float mScrollOffset = 0;
    private float mLastScrollOffset = 0;
    /**
     * Screen Y of the reset button's bottom edge. It is measured on the first layout pass while
     * the value is still 0 and is then reused.
     */
    private float mKeyboardTopY = 0;
    /**
     * Each flag is set when its animation starts and cleared on end or cancel. A set flag makes
     * further calls in the same direction do nothing.
     */
    private boolean mMovingUp = false;
    private boolean mMovingDown = false;
    /**
     * Starts as an empty set so cancel() can be called before any animation has run. moveUp and
     * moveDown replace the sets on each run.
     */
    AnimatorSet mMoveUpAnim = new AnimatorSet();
    AnimatorSet mMoveDownAnim = new AnimatorSet();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBar(this);
        // The layout must be set before ButterKnife.bind, and binding must finish before
        // initTextWatchers, which dereferences the bound fields.
        setContentView(R.layout.activity_forget_password_new);
        ButterKnife.bind(this);

        initTextWatchers();

        mPresenter = new PasswordPresenter(this);
    }

    private void initTextWatchers() {
        // The get-code control stays disabled until the phone watcher below sees enough digits.
        mTvGetSmsCode.setClickable(false);
        mEtPhoneNum.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than 10 characters enables it. Typing an 11th digit turns get-code blue and
                // clickable and shows the clear icon, and deleting back to 10 greys it out again
                // and hides the icon.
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
        mEtPassword.addTextChangedListener(new TextWatcherAdapter() {
            // Refreshed on every change, so it always holds the current length of the field.
            private int textLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textLength = s.length();
                // The show/hide icon is visible only while the password field is non-empty.
                if (textLength != 0) {
                    mIvShowPassword.setVisibility(View.VISIBLE);
                } else {
                    mIvShowPassword.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // 软键盘弹出时上移输入区域，收起时移回原位
        mInputView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // r.bottom is the bottom of the part of the window not covered by the keyboard.
                // With a 1920 px root and an 800 px keyboard, r.bottom is about 1120, heightDiff
                // is 800 and the block moves up. Without a keyboard heightDiff stays small, below
                // 100 px, and the block moves down.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if (mKeyboardTopY == 0) {
                    int[] loc = new int[2];
                    mIvResetPassword.getLocationOnScreen(loc);
                    mKeyboardTopY = loc[1] + mIvResetPassword.getHeight();
                }
                // How far the block must rise so the reset button clears the keyboard with a 14 dp
                // gap. For example, a button bottom at 1500, r.bottom at 1120 and 14 dp = 42 px
                // give 1500 - 1120 - 42 = 338. If the keyboard does not reach the button, the
                // value is zero or less and moveUp only captures the origin.
                float lastScrollOffset = mKeyboardTopY - r.bottom - DensityUtils.dp2px(LookforPasswordActivity.this, 14);

                if (heightDiff > 100) {
                    moveUp(lastScrollOffset);
                } else {
                    moveDown();
                }
            }
        });

    }

    /**
     * Animates the input block to originY minus the offset over 500 ms with deceleration. The
     * target is relative to the original position, so repeated calls never push the block further
     * up. Cancelling the down animation first fires its cancel callback, which clears mMovingDown
     * so a later moveDown can start again.
     */
    private void moveUp(float lastScrollOffset) {
        if (mInputViewOriginY == mDefaultY) {
            mInputViewOriginY = mInputView.getY();
        }
        if (lastScrollOffset > 0 && !mMovingUp) {
            if (TuYaApp.isDebug) {Log.d("anim", "start mMoveUpAnim, delta=" + lastScrollOffset);}
            mMovingUp = true;
            if (mMoveDownAnim != null)
                mMoveDownAnim.cancel();

            mMoveUpAnim = new AnimatorSet();
            // The "Y" property drives View.setY. The animation starts from the current Y, so an
            // interrupted down move continues smoothly from where it stopped.
            ObjectAnimator inputViewOA = ObjectAnimator.ofFloat(mInputView, "Y", mInputView.getY(), mInputViewOriginY - lastScrollOffset);
            mMoveUpAnim.playTogether(inputViewOA);
            mMoveUpAnim.setInterpolator(new DecelerateInterpolator());
            mMoveUpAnim.setDuration(500);
            mMoveUpAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {if (TuYaApp.isDebug) {Log.d("anim","mMoveUpAnim onAnimationStart");}}
                @Override public void onAnimationEnd(Animator animation) {
                    mMovingUp = false;
                    if (TuYaApp.isDebug) {Log.d("anim","mMoveUpAnim onAnimationEnd");}}
                @Override public void onAnimationCancel(Animator animation) {
                    mMovingUp = false;
                    if (TuYaApp.isDebug) {Log.d("anim","mMoveUpAnim onAnimationCancel");}
                }
                @Override public void onAnimationRepeat(Animator animation) {if (TuYaApp.isDebug) {Log.d("anim","mMoveUpAnim onAnimationRepeat");}}
            });
            mMoveUpAnim.start();
        }
    }

    /**
     * Returns the input block to the Y captured in mInputViewOriginY. It starts whenever no down
     * animation is running, even if the block is already at the origin, in which case the
     * animation covers no distance.
     */
    private void moveDown() {
        if (mInputViewOriginY == mDefaultY) {
            mInputViewOriginY = mInputView.getY();
        }
        if (!mMovingDown) {
            if (TuYaApp.isDebug) {Log.d("anim","start mMoveDownAnim");}
            mMovingDown = true;
            if (mMoveUpAnim != null)
                mMoveUpAnim.cancel();

            mMoveDownAnim = new AnimatorSet();
            ObjectAnimator inputViewOA = ObjectAnimator.ofFloat(mInputView, "Y", mInputView.getY(), mInputViewOriginY);
            mMoveDownAnim.play(inputViewOA);
            mMoveDownAnim.setInterpolator(new DecelerateInterpolator());
            mMoveDownAnim.setDuration(500);
            mMoveDownAnim.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {if (TuYaApp.isDebug) {Log.d("anim","mMoveDownAnim onAnimationStart");}}
                @Override public void onAnimationEnd(Animator animation) {
                    mMovingDown = false;
                    if (TuYaApp.isDebug) {Log.d("anim","mMoveDownAnim onAnimationEnd");}
                }
                @Override public void onAnimationCancel(Animator animation) {
                    mMovingDown = false;
                    if (TuYaApp.isDebug) {Log.d("anim","mMoveDownAnim onAnimationCancel");}
                }
                @Override public void onAnimationRepeat(Animator animation) {if (TuYaApp.isDebug) {Log.d("anim","mMoveDownAnim onAnimationRepeat");}}
            });
            mMoveDownAnim.start();
        }
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * A single handler for all six clickable views wired by the binder, dispatched on the view id.
     */
    @Override
    @OnClick({R.id.back, R.id.clear_phone_num, R.id.get_sms_code,
            R.id.tv_reget_sms_code, R.id.show_password, R.id.reset_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
            case R.id.clear_phone_num:
                // Clearing the text also runs the phone watcher with length 0, which disables and
                // greys out get-code.
                mEtPhoneNum.setText("");
                mIvClearPhoneNum.setVisibility(View.GONE);
                break;
            case R.id.get_sms_code:
                sendSmsCode();
                break;
            case R.id.tv_reget_sms_code:
                // Resending clears the old code, requests a new one, and puts the focus back in
                // the code field.
                mEtSmsCode.setText("");
                sendSmsCode();
                mEtSmsCode.setVisibility(View.VISIBLE);
                mEtSmsCode.requestFocus();
                break;
            case R.id.show_password:
                if (mPasswordVisible) {
                    mPasswordVisible = false;
                    // 切换显示方式后把光标移到末尾
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvShowPassword.setImageResource(R.drawable.login_icon_display_password);
                } else {
                    mPasswordVisible = true;
                    // HideReturnsTransformationMethod shows the text unmasked, and
                    // PasswordTransformationMethod masks it again.
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvShowPassword.setImageResource(R.drawable.login_icon_hide_password);
                }
                break;
            case R.id.reset_password:
                resetPassword();
                break;
        }
    }

    /** 发送验证码 */
    private void sendSmsCode() {
        // Runs only for a valid number. It then swaps the get-code control for the code input, and
        // the countdown display is driven by the presenter's callbacks.
        if (checkPhoneNumber()) {
            String phoneNum = mEtPhoneNum.getText().toString();
            mPresenter.sendSmsCode(phoneNum);
            mTvGetSmsCode.setVisibility(View.GONE);
            mEtSmsCode.setVisibility(View.VISIBLE);
        }
    }

    /** 检查手机号码是否合法 */
    private boolean checkPhoneNumber() {
        boolean flag = false;
        // A missing field or text shows the enter-number prompt. Otherwise, a number that
        // AppUtils.isValidPhone rejects, or any number containing a space, shows the
        // invalid-number toast and returns false.
        if (mEtPhoneNum == null || mEtPhoneNum.getText() == null) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
        } else {
            String phoneNum = mEtPhoneNum.getText().toString();
            if (!AppUtils.isValidPhone(phoneNum)
                    || phoneNum.contains(" ")) {
                ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /** 检查验证码是否合法 */
    private boolean checkSmsCode() {
        boolean flag = false;
        // The check uses the trimmed text, so a code of only spaces is rejected, but the untrimmed
        // text is what resetPassword sends.
        if (mEtSmsCode == null || mEtSmsCode.getText() == null || StringUtils.isEmpty(mEtSmsCode.getText().toString().trim())) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
        } else {
            flag = true;
        }
        return flag;
    }

    /** 检查密码是否合法 */
    private boolean checkPassword() {
        boolean flag = false;
        // As with the code, whitespace-only input is rejected, while a password with spaces around
        // it is encrypted as typed.
        if (mEtPassword == null || mEtPassword.getText() == null || StringUtils.isEmpty(mEtPassword.getText().toString().trim())) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u5bc6\u7801");
        } else {
            flag = true;
        }
        return flag;
    }

    private void resetPassword() {
        // The && short-circuits, so only the first failing check runs and shows its toast, and the
        // user sees one message at a time.
        if (checkPhoneNumber() && checkSmsCode() && checkPassword()) {
            String phoneNum = mEtPhoneNum.getText().toString();
            String smsCode = mEtSmsCode.getText().toString();
            String newPassword = mEtPassword.getText().toString();
            // Only the password is encrypted. The phone number and SMS code go to the presenter as
            // typed, in the order context, phone, encrypted password, code.
            mPresenter.modifyPassword(this, phoneNum, PasswordEncryptor.encrypt(newPassword), smsCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to stop the SMS countdown when the screen is destroyed.
        mPresenter.stopCountdown();
    }


    /* PasswordPresenter.PasswordView implements */

    @Override
    public void onCountdownTick(int secondLeft) {
        mTvCountDown.setVisibility(View.VISIBLE);
        // Shows the remaining seconds with an "s" suffix; for example, 42 becomes "42s".
        mTvCountDown.setText(String.valueOf(secondLeft).concat("s"));
    }

    @Override
    public void onCountdownStopped() {
        // Hides the countdown and shows the resend link in its place.
        mTvCountDown.setVisibility(View.GONE);
        mTvRegetSmsCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading3() {
        // Hides the resend link.
        mTvRegetSmsCode.setVisibility(View.GONE);
    }

    @Override
    public void onCountdownFinished() {
        // A finished countdown is handled the same way as a stopped one, so the resend link
        // appears in both cases.
        onCountdownStopped();
    }

    /**
     * Success and failure of the reset request both leave the screen unchanged here.
     */
    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onPasswordFailed(int code, String msg) {

    }
}
