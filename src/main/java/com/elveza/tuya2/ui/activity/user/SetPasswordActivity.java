/*
 * Lets a signed-in user change the account password with an SMS code. onCreate binds the views,
 * creates an AccountPresenter with this activity as its MessageView, and asks at once for a code
 * to the stored phone number. The presenter reports back through onSmsCodeSent, onSmsCodeFailed,
 * onPasswordSet and onPasswordSetFailed. The token from onSmsCodeSent is sent along with the
 * encrypted new password and the typed code once confirm passes its checks. Text watchers dim or
 * enable confirm and show the eye toggles, whose state lives in two flags.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.MessageView;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.utils.PasswordEncryptor;
import com.elveza.tuya2.utils.SmsCountDownTimer;
import com.elveza.tuya2.utils.ToastUtils;

@Route(path = "/mine/SetPasswordActivity")
public class SetPasswordActivity extends BaseActivity implements MessageView {

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.edit_text_code)
    EditText editTextCode;
    @Bind(R.id.get_code)
    TextView getCode;
    @Bind(R.id.edit_text_old_password)
    EditText editTextOldPassword;
    @Bind(R.id.old_visible)
    ImageView oldVisible;
    @Bind(R.id.edit_text_new_password)
    EditText editTextNewPassword;
    @Bind(R.id.new_visible)
    ImageView newVisible;
    @Bind(R.id.confirm)
    TextView confirm;
    @Bind(R.id.second)
    LinearLayout second;
    @Bind(R.id.tip)
    TextView tip;
    /**
     * verifyToken starts empty and is replaced each time onSmsCodeSent delivers a token after a
     * code is sent. modifyPassword sends whatever value it holds when confirm is clicked.
     */
    private AccountPresenter presenter;
    private String verifyToken = "";
    /**
     * Tracks whether each field currently shows plain text; both start false to match initViews,
     * which applies the masking transformation.
     */
    private boolean oldPasswordVisible = false;
    private boolean newPasswordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Binding has to come before the presenter and init calls, because they all touch the
        // bound view fields.
        ButterKnife.bind(this);
        presenter = new AccountPresenter(this);
        initListeners();
        initViews();
        initPasswordWatchers();
    }

    private void initPasswordWatchers() {
        // A code is requested as soon as the screen opens, before any tap on getCode, so
        // LoginPref.getUserInfo() must already hold a user with a phone number.
        presenter.requestPasswordSmsCode(this, LoginPref.getUserInfo().phoneNumber);
        editTextOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only when both fields hold at least 6 characters, counted
                // without trimming: with 6 and 5 characters it stays at alpha 0.3 and unclickable.
                // Both watchers run this check, so editing either field re-evaluates it. Until the
                // first edit, confirm keeps the clickable state that setting its click listener
                // gave it.
                if (editTextNewPassword.getText().toString().length() > 5 && editTextOldPassword.getText().toString().length() > 5) {
                    confirm.setAlpha((float) 1);
                    confirm.setClickable(true);
                } else {
                    confirm.setAlpha((float) 0.3);
                    confirm.setClickable(false);
                }
                // The eye icon shows only while the field has text and is hidden again once the
                // field is cleared.
                if (editTextOldPassword.getText()
                        .toString()
                        .length() > 0) {
                    oldVisible.setVisibility(View.VISIBLE);
                } else {
                    oldVisible.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextNewPassword.getText().toString().length() > 5 && editTextOldPassword.getText().toString().length() > 5) {
                    confirm.setAlpha((float) 1);
                    confirm.setClickable(true);
                } else {
                    confirm.setClickable(false);
                    confirm.setAlpha((float) 0.3);
                }
                if (editTextNewPassword.getText()
                        .toString()
                        .length() > 0) {
                    newVisible.setVisibility(View.VISIBLE);
                } else {
                    newVisible.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        oldVisible.setImageResource(R.drawable.setting_icon_display_nor);
        // Both fields start masked, matching the false flags, and the selection call puts the
        // cursor after any existing text.
        editTextOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editTextOldPassword.setSelection(editTextOldPassword.getText().length());
        newVisible.setImageResource(R.drawable.setting_icon_display_nor);
        editTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editTextNewPassword.setSelection(editTextNewPassword.getText().length());
    }

    @OnClick({R.id.btn_title_left, R.id.get_code, R.id.confirm, R.id.old_visible, R.id.new_visible})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.get_code:
                presenter.requestPasswordSmsCode(this, LoginPref.getUserInfo().phoneNumber);
                break;
            case R.id.confirm:
                // Submitting needs trimmed old and new text of at least 6 characters each, a
                // non-empty code, and both trimmed fields equal, so the two password fields act as
                // entry and confirmation.
                if(editTextOldPassword.getText().toString().trim().length() > 5
                        && editTextCode.getText().toString().trim().length() > 0
                        && editTextNewPassword.getText().toString().trim().length() > 5
                        && editTextOldPassword.getText().toString().trim().equals(editTextNewPassword.getText().toString().trim())){
                    if (TuYaApp.isDebug) {
                        Log.d("SetPasswordActivity--->", "password submitted");
                    }
                    // The new password is encrypted as typed, without trimming. The phone and code
                    // go as plain strings, together with whatever token the last onSmsCodeSent
                    // stored.
                    presenter.modifyPassword(this, LoginPref.getUserInfo().phoneNumber, PasswordEncryptor.encrypt(editTextNewPassword.getText().toString()), editTextCode.getText().toString(), verifyToken);
                } else {
                    // The two toasts are checked independently, so the "passwords differ" and
                    // "enter the code" messages can both appear. Matching 3-character passwords
                    // with a 6-digit code fail the submit test yet trigger neither toast.
                    if (!editTextOldPassword.getText()
                            .toString()
                            .trim()
                            .equals(editTextNewPassword.getText().toString().trim())) {
                        ToastUtils.show("两次输入的密码不相同");
                    }
                    // This toast uses a 4-character limit while submitting needs only 1, so a
                    // 2-digit code with valid matching passwords is submitted without any toast.
                    if (editTextCode.getText().toString().trim().length() < 4) {
                        ToastUtils.show("请输入验证码");
                    }
                }
                break;
            case R.id.old_visible:
                // Each tap flips the flag and swaps the icon and the transformation together.
                // HideReturnsTransformationMethod shows the text plainly, and setSelection moves
                // the cursor back to the end after the swap.
                if (oldPasswordVisible) {
                    oldPasswordVisible = false;
                    oldVisible.setImageResource(R.drawable.setting_icon_display_nor);
                    editTextOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editTextOldPassword.setSelection(editTextOldPassword.getText().length());
                } else {
                    oldPasswordVisible = true;
                    oldVisible.setImageResource(R.drawable.setting_icon_display);
                    editTextOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextOldPassword.setSelection(editTextOldPassword.getText().length());
                }
                break;
            case R.id.new_visible:
                // Works like the old-password toggle but on its own flag, so each field's
                // visibility is independent of the other.
                if (newPasswordVisible) {
                    newPasswordVisible = false;
                    newVisible.setImageResource(R.drawable.setting_icon_display_nor);
                    editTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                } else {
                    newPasswordVisible = true;
                    newVisible.setImageResource(R.drawable.setting_icon_display);
                    editTextNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                }
                break;
        }
    }

    @Override
    public void onSmsCodeSent(String verifyToken) {
        // Shows the masked number in the tip and starts a 60000 ms countdown on getCode that ticks
        // every 1000 ms.
        tip.setVisibility(View.VISIBLE);
        tip.setText("已经向您的手机" + maskPhone(LoginPref.getUserInfo().phoneNumber) + "发送了验证码");
        new SmsCountDownTimer(getCode, 60000L, 1000L).start();
        this.verifyToken = verifyToken;
    }

    @Override
    public void onPasswordSet() {
        ToastUtils.show("设置密码成功");
        finish();
    }

    @Override
    public void onSmsCodeFailed() {
        // Only the tip is hidden; any previously stored verifyToken stays in place.
        tip.setVisibility(View.GONE);
    }

    @Override
    public void onPasswordSetFailed() {
        // The screen stays open so the user can retry, whereas onPasswordSet closes it.
        ToastUtils.show("设置密码失败");
    }
    /**
     * 正则，从第4~7位，替换为****
     */
    public static String maskPhone(String phoneNumber) {
        // Keeps the first three and last four of any run of 11 consecutive digits and stars the
        // middle four, e.g. "12345678901" becomes "123****8901". Strings without 11 consecutive
        // digits come back unchanged, and a null number throws.
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
