/*
 * Runs the bind-phone screen. onCreate binds views, shows step one and installs text watchers that
 * reveal the clear and eye icons and dim the bind button for short passwords. Clicks go through
 * onViewClicked, which starts presenter requests with the shared UserSession, and results come
 * back through the TextInputView callbacks. Three fields carry state between those calls: phone is
 * fixed when next is pressed, token comes from the latest code sent, and passwordVisible drives
 * the mask toggle.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.TextInputView;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.utils.PasswordEncryptor;
import com.elveza.tuya2.utils.SmsCountDownTimer;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

/**
 * This is a two-step flow. The first container takes a phone number and requests an SMS code. The
 * second takes the code and a password and binds the number. The presenter reports back through
 * TextInputView: onSmsCodeSent moves to step two, onPhoneBound stores the number and closes, and
 * onSmsCodeFailed returns to step one.
 */
@Route(path = "/mine/BindPhoneActivity")
public class BindPhoneActivity extends BaseActivity implements TextInputView {


    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.edit_text_phone)
    EditText editTextPhone;
    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.first)
    LinearLayout first;
    @Bind(R.id.edit_text_code)
    EditText editTextCode;
    @Bind(R.id.get_code)
    TextView getCode;
    @Bind(R.id.edit_text_password)
    EditText editTextPassword;
    @Bind(R.id.visible)
    ImageView visible;
    @Bind(R.id.bind)
    TextView bind;
    @Bind(R.id.second)
    LinearLayout second;
    /**
     * Set from UserSession.getInstance in onCreate and passed to every presenter call; it is null
     * before onCreate.
     */
    protected UserSession session = null;
    /**
     * Holds the value passed to onSmsCodeSent once a code has been sent. The bind request sends it,
     * and it stays empty until then.
     */
    private String token = "";
    /**
     * Captured from the phone field only when next passes its check, and the bind request uses
     * this value. Later edits to the phone field therefore do not change the number that is bound.
     */
    private String phone = "";
    /**
     * Starts false to match the masked state that initViews sets.
     */
    private boolean passwordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        session = UserSession.getInstance();
        // Views must be bound before initViews and addTextWatchers, since both use the bound
        // fields.
        ButterKnife.bind(this);
        initViews();
        addTextWatchers();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.GONE);
        visible.setImageResource(R.drawable.setting_icon_display_nor);
        // The eye icon stays hidden until the password watcher sees at least one character.
        visible.setVisibility(View.INVISIBLE);
        editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
        CharSequence text = editTextPassword.getText();
        // The cast relies on an EditText's text being Spannable. Moving the cursor to the end
        // keeps it after the typed text once the transformation is set.
        Spannable spanText = (Spannable) text;
        Selection.setSelection(spanText, text.length());// 设置光标的位置
    }

    private void addTextWatchers() {

        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears for any non-empty text, even text made only of spaces.
                if (editTextPhone.getText().toString().length() > 0) {

                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // More than 5 characters means 6 or more gives full opacity, and shorter input
                // dims the button to 0.3. Only the look changes: a dimmed bind button still takes
                // clicks, and the click check only needs a non-blank password.
                if (editTextPassword.getText().toString().length() > 5) {

                    bind.setAlpha(1);
                } else {
                    bind.setAlpha(0.3f);
                }

                if (editTextPassword.getText().toString().length() > 0) {

                    visible.setVisibility(View.VISIBLE);
                } else {
                    visible.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.delete, R.id.next, R.id.get_code, R.id.visible, R.id.bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.delete:
                editTextPhone.setText("");
                break;
            case R.id.next:

                // Whitespace-only input counts as empty, yet phone keeps the untrimmed text. For
                // example, " 123" is sent with its leading space.
                if (editTextPhone.getText().toString().trim().length() > 0) {
                    phone = editTextPhone.getText().toString();
                    // A new presenter is made per request with this activity as its callback view,
                    // so success lands in onSmsCodeSent.
                    new AccountPresenter(this).sendSmsCode(BindPhoneActivity.this, session, phone);
                } else {
                    ToastUtils.show("请输入手机号码");
                }

                break;
            case R.id.get_code:
                // Resend uses the field's current text instead of phone and skips the empty check.
                // Its result also goes to onSmsCodeSent, which replaces token and starts another
                // countdown.
                new AccountPresenter(this).sendSmsCode(BindPhoneActivity.this, session, editTextPhone.getText().toString());
                break;

            case R.id.visible:
                // Each branch flips the flag, swaps the icon and switches between masked and plain
                // text. It then puts the cursor back at the end.
                if (passwordVisible) {
                    passwordVisible = false;
                    visible.setImageResource(R.drawable.setting_icon_display_nor);
                    editTextPassword.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());// 隐藏密码
                    CharSequence text = editTextPassword.getText();
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());// 设置光标的位置
                } else {
                    passwordVisible = true;
                    visible.setImageResource(R.drawable.setting_icon_display);
                    editTextPassword.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());// 显示密码
                    CharSequence text = editTextPassword.getText();
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());// 设置光标的位置
                }
                break;
            case R.id.bind:

                if (editTextPassword.getText().toString().trim().length() > 0 &&
                        editTextCode.getText().toString().trim().length() > 0) {
                    // The password is encrypted before sending. The code is sent as typed, and
                    // token comes from the last onSmsCodeSent.
                    new AccountPresenter(this).bindPhoneNum(BindPhoneActivity.this, session,
                            phone, PasswordEncryptor.encrypt(editTextPassword.getText().toString()), editTextCode.getText().toString(),token);

                } else {
                    // The two checks are independent, so when both fields are blank both toasts
                    // are requested one after the other.
                    if (editTextPassword.getText().toString().trim().length() == 0) {

                        ToastUtils.show("请输入密码");
                    }
                    if (editTextCode.getText().toString().trim().length() == 0) {

                        ToastUtils.show("请输入验证码");
                    }
                }
                break;
        }
    }


    @Override
    public void onSmsCodeSent(String token) {
        first.setVisibility(View.GONE);
        second.setVisibility(View.VISIBLE);
        // Starts a 60000 ms countdown on getCode that ticks every 1000 ms, about 60 ticks. Each
        // successful send starts a new timer.
        new SmsCountDownTimer(getCode, 60000, 1000).start();
        this.token = token;
    }

    @Override
    public void onPhoneBound(String phoneNumber) {
        ToastUtils.show("手机绑定成功");
        // Saving the number in LoginPref is what makes the account-security screen show its
        // change-password entry on return.
        UserInfo info = LoginPref.getUserInfo();
        info.phoneNumber = phoneNumber;
        LoginPref.setUserInfo(info);
        finish();
    }

    @Override
    public void onSmsCodeFailed() {
        // Returns to step one; token and phone keep whatever values they already held.
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.GONE);
    }
}
