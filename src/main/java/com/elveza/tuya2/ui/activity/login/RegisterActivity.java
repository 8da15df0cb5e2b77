/*
 * Runs phone-number registration: the user enters a number, requests an SMS code, types the code
 * and a password, then submits. Text watchers decide when the clear icon, the get-code link and
 * the show-password icon are usable, and onClick dispatches every bound tap. RegisterPresenter
 * sends the code and registers, and reports back through the RegisterView callbacks with countdown
 * ticks and login results. A layout listener watches the visible window frame to detect the soft
 * keyboard. It then calls moveUp or moveDown, which slide the input block and share the running
 * flags and the remembered origin Y.
 */
package com.elveza.tuya2.ui.activity.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.activity.user.EditUserInfoActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.presenter.RegisterPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.ClickThrottle;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.PasswordEncryptor;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.ToastUtils;

public class RegisterActivity extends BaseActivity implements RegisterPresenter.RegisterView {

    @Bind(R.id.back)
    Button mIvBack;
    @Bind(R.id.title)
    View mTitle;
    @Bind(R.id.intput_view)
    View mInputView;
    @Bind(R.id.phone_num)
    EditText mEtPhoneNum;
    @Bind(R.id.clear_phone_num)
    ImageView mIvClearPhoneNum;
    @Bind(R.id.get_sms_code)
    TextView mTvGetSmsCode;
    @Bind(R.id.et_sms_code)
    EditText mEtSmsCode;
    @Bind(R.id.count_down_text)
    TextView mTvCountDown;
    @Bind(R.id.tv_reget_sms_code)
    TextView mTvRegetSmsCode;
    @Bind(R.id.password)
    EditText mEtPassword;
    @Bind(R.id.show_password)
    ImageView mIvShowPassword;
    @Bind(R.id.register)
    Button mIvRegister;


    /**
     * Starts false to match a masked password field; the show_password branch of onClick flips it
     * together with the transformation method.
     */
    private boolean passwordVisible = false;
    /**
     * Sentinel meaning inputViewOriginY has not been captured yet; -10000 is far outside any real
     * on-screen Y.
     */
    private final float invalidOffset = -10000;
    /**
     * Captured by the first moveUp or moveDown call, before any slide has moved the view, then
     * used as the rest position for every later animation.
     */
    private float inputViewOriginY = invalidOffset;
    private float offsetBase = 0f;
    /**
     * Screen Y of the register button's bottom edge; 0 means it has not been measured yet.
     */
    private float registerButtonBottom = 0;

    private RegisterPresenter presenter;

    /**
     * These flags stop repeated layout callbacks from restarting a slide that is still playing.
     * Each listener clears its own flag on end or cancel.
     */
    private boolean moveUpRunning = false;
    private boolean moveDownRunning = false;
    /**
     * Both sets exist from the start so each move can cancel the other before the other has ever
     * run. Each move then replaces its own set with a fresh one.
     */
    AnimatorSet moveUpAnim = new AnimatorSet();
    AnimatorSet moveDownAnim = new AnimatorSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(RegisterActivity.this);
        setContentView(R.layout.activity_register_new);
        // Must follow setContentView so the IDs resolve, and must precede initViews, which reads
        // the bound fields.
        ButterKnife.bind(this);
        initViews();
        presenter = new RegisterPresenter(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // The get-code link stays unclickable until the phone watcher sees more than ten
        // characters.
        mTvGetSmsCode.setClickable(false);

        mEtPhoneNum.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // An 11-character entry enables the link, turns it light blue and shows the clear
                // icon. Deleting back to 10 characters greys the link and hides the icon again.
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
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcherAdapter() {
            int textLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty password shows the visibility toggle, and an empty field hides it.
                // textLength keeps the length seen by the last change.
                textLength = s.length();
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

        mInputView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    // r will be populated with the coordinates of your view that area
                    // still visible.
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    // 获取屏幕的高度
                    int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                    // 由此得到键盘的高度
                    int keyboardHeight = screenHeight - r.bottom;

                    // Measured only on the first layout pass, which comes before any slide, so
                    // later passes compare against the button's unshifted position.
                    if (registerButtonBottom == 0) {
                        int[] location = new int[2];
                        mIvRegister.getLocationOnScreen(location);
                        registerButtonBottom = location[1] + mIvRegister.getHeight();
                    }
                    // This is how far the button's bottom sits below the visible frame, plus a
                    // 14dp margin. For example, a bottom of 1800, a frame bottom of 1200 and 14dp
                    // = 42px give 558, so the block slides 558px above its origin. If the button
                    // is already clear of the keyboard, the offset is 0 or less and moveUp does
                    // not animate.
                    float offset = registerButtonBottom - r.bottom - DensityUtils.dp2px(RegisterActivity.this, 14);
                    // 键盘弹起时高度会高于100
                    if (keyboardHeight > 100) {
                        moveUp(offset);
                    } else {
                        moveDown();
                    }
                }
            });
    }

    /**
     * Slides mInputView to inputViewOriginY minus offset over 500 ms with a decelerating curve.
     */
    private void moveUp(float offset) {
        if (inputViewOriginY == invalidOffset) {
            inputViewOriginY = mInputView.getY();
        }

        // While moveUpRunning is set, a new offset from a later layout pass is ignored until the
        // current slide ends. Cancelling the move-down fires its cancel callback, which clears
        // moveDownRunning so a later moveDown can start again.
        if (offset > 0 && !moveUpRunning) {
            moveUpRunning = true;
            if (moveDownAnim != null) {
                moveDownAnim.cancel();
            }
            moveUpAnim = new AnimatorSet();
            ObjectAnimator mInputViewAnimY = ObjectAnimator
                    .ofFloat(mInputView, "Y", mInputView.getY(), inputViewOriginY - offset);
            moveUpAnim.play(mInputViewAnimY);
            moveUpAnim.setInterpolator(new DecelerateInterpolator());
            moveUpAnim.setDuration(500);
            moveUpAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if(TuYaApp.isDebug){
                        Log.d("anim", "mMoveUpAnim onAnimationStart");
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    moveUpRunning = false;
                    if(TuYaApp.isDebug){
                        Log.d("anim", "mMoveUpAnim onAnimationEnd");
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    moveUpRunning = false;
                    if(TuYaApp.isDebug){
                        Log.d("anim", "mMoveUpAnim onAnimationCancel");
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if(TuYaApp.isDebug){
                        Log.d("anim", "mMoveUpAnim onAnimationRepeat");
                    }
                }
            });
            moveUpAnim.start();
        }
    }

    /**
     * Returns mInputView to the captured origin over 500 ms.
     */
    private void moveDown() {
        if (inputViewOriginY == invalidOffset) {
            inputViewOriginY = mInputView.getY();
        }

        // There is no distance check here, so any keyboard-hidden layout pass while no move-down
        // is running starts a new animation toward the origin.
        if (!moveDownRunning) {
            if(TuYaApp.isDebug){
                Log.d("anim", "start mMoveDownAnim");
            }
            moveDownRunning = true;
            if (moveUpAnim != null) {
                moveUpAnim.cancel();
            }
            moveDownAnim = new AnimatorSet();
            ObjectAnimator mInputViewAnimY = ObjectAnimator
                    .ofFloat(mInputView, "Y", mInputView.getY(), inputViewOriginY);
            moveDownAnim.play(mInputViewAnimY);
            moveDownAnim.setInterpolator(new DecelerateInterpolator());
            moveDownAnim.setDuration(500);
            moveDownAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if(TuYaApp.isDebug){
                        Log.d("anim", "mMoveDownAnim onAnimationStart");
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    moveDownRunning = false;
                    if(TuYaApp.isDebug){
                        Log.d("anim", "mMoveDownAnim onAnimationEnd");
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    moveDownRunning = false;
                    if(TuYaApp.isDebug){
                        Log.d("anim", "mMoveDownAnim onAnimationCancel");
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if(TuYaApp.isDebug){
                        Log.d("anim", "mMoveDownAnim onAnimationRepeat");
                    }
                }
            });
            moveDownAnim.start();
        }
    }

    @Override
    @OnClick({R.id.back, R.id.clear_phone_num, R.id.get_sms_code, R.id.tv_reget_sms_code,
                 R.id.show_password, R.id.register})
    public void onClick(View v) {
        // Branches on the view ID; all six bound views share this handler.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.clear_phone_num:
                // Setting empty text also fires the phone watcher, which greys and disables the
                // get-code link.
                mEtPhoneNum.setText("");
                mIvClearPhoneNum.setVisibility(View.GONE);
                break;
            case R.id.get_sms_code:
                requestSmsCode();
                // The SMS field is shown and focused even when requestSmsCode rejected an empty
                // number.
                mEtSmsCode.setVisibility(View.VISIBLE);
                mEtSmsCode.requestFocus();
                break;
            case R.id.tv_reget_sms_code:
                // Clears the previously entered code before asking for a new one.
                mEtSmsCode.setText("");
                requestSmsCode();
                mEtSmsCode.setVisibility(View.VISIBLE);
                break;
            case R.id.show_password:
                if (passwordVisible) {
                    passwordVisible = false;
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the caret back at the end of the text after the transformation switch.
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvShowPassword.setImageResource(R.drawable.login_icon_display_password);

                } else {
                    passwordVisible = true;
                    mEtPassword
                        .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvShowPassword.setImageResource(R.drawable.login_icon_hide_password);
                }
                break;
            case R.id.register:
                // Submits only when ClickThrottle.isRapidClick(1000) returns false, which adds to
                // the debouncing done by the bound listener.
                if (!ClickThrottle.isRapidClick(1000)) {
                    submitRegister();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's countdown when the activity is destroyed.
        presenter.cancelCountdown();
    }

    private void requestSmsCode() {
        // Only an empty field is rejected here. The number is trimmed but is not checked as a
        // phone number until submitRegister.
        if (mEtPhoneNum.getText().length() == 0) {
            ToastUtils.show("请输入手机号");
        } else {
            String phoneNum = mEtPhoneNum.getText().toString().trim();
            // Once a code is requested, this button stays hidden. Later requests go through the
            // re-get link that onCountdownFinished reveals.
            mTvGetSmsCode.setVisibility(View.GONE);
            presenter.sendSmsCode(phoneNum);
        }
    }

    /**
     * Checks the phone number, then the code, then the password, and stops at the first failure
     * with a toast. Because the fields are trimmed, a password made only of spaces counts as
     * empty.
     */
    private void submitRegister() {
        String phone = mEtPhoneNum.getText().toString().trim();
        String smsCode = mEtSmsCode.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();

        if (!AppUtils.isValidPhone(phone)) {
            ToastUtils.show("请输入正确的手机号码");
        } else if (smsCode.equals("")) {
            ToastUtils.show("请输入验证码");
        } else if (password.equals("")) {
            ToastUtils.show("请输入密码");
        } else {
            // The loading indicator shown here is hidden by onRegisterFailed, onLoginFailed or
            // onLoginSuccess.
            showLoading();
            // The password is passed through PasswordEncryptor before it reaches the presenter.
            password = PasswordEncryptor.encrypt(password);
            presenter.registerByPhone(phone, password, smsCode);
        }
    }

    @Override
    public void onCountdownTick(int second) {
        mTvCountDown.setVisibility(View.VISIBLE);
        // For example, a tick of 42 shows "42s".
        mTvCountDown.setText(String.valueOf(second).concat("s"));
    }

    @Override
    public void onCountdownFinished() {
        mTvCountDown.setVisibility(View.GONE);
        // The re-get link is the only way to request another code, because requestSmsCode hid the
        // first button.
        mTvRegetSmsCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendingSmsCode() {
        // Hides the re-get link when a send starts; onCountdownFinished shows it again.
        mTvRegetSmsCode.setVisibility(View.GONE);
    }

    /**
     * Does nothing, so the loading indicator from submitRegister stays up.
     */
    @Override
    public void onRegisterStart() {

    }

    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void onRegisterFailed(int code, String msg) {
        // Hides the loading indicator; code and msg are not shown to the user.
        hideLoading();
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        // An account with an empty user name goes to profile editing, otherwise to home. Both are
        // started with the task cleared, and finish removes this screen.
        if (TextUtils.isEmpty(LoginPref.getUserInfo().userName)) {
            ActivityJumper.startActivityClearTask((Context) this, EditUserInfoActivity.class);
        } else {
            ActivityJumper.startActivityClearTask((Context) this, HomeActivity.class);
        }
        finish();
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        hideLoading();
    }
}
