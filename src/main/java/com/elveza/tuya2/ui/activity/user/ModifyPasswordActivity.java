/*
 * Runs a two-step password-change screen. The first panel takes a phone number, and Next stores it
 * and swaps to a second panel with code, old password and new password fields. Text watchers keep
 * the clear icon and the two eye icons visible only while their field has text, and they enable
 * confirm only when both passwords are longer than five characters. onViewClicked handles every
 * click by view id: going back, clearing the phone, advancing, checking the inputs on confirm, and
 * masking or unmasking each password.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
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
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.utils.ToastUtils;

@Route(path = "/mine/ModifyPasswordActivity")
public class ModifyPasswordActivity extends BaseActivity {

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
    private String pendingText = "";
    /**
     * Set when Next succeeds; it keeps the untrimmed text of the phone field.
     */
    private String phoneNumber= "";
    /**
     * These flags track whether each password is shown in plain text. They start false, so the
     * first tap on an eye icon unmasks that field.
     */
    private boolean oldPasswordVisible = false;
    private boolean newPasswordVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Binding has to happen before initViews and the watcher setup, because both use the bound
        // fields.
        ButterKnife.bind(this);
        initListeners();
        initViews();
        // Confirm's alpha and clickability are set only by the watchers installed here, so until a
        // password field changes, confirm keeps the state the layout gives it.
        showProgress();

    }

    private void showProgress() {
        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows as soon as the phone field has one character and is removed
                // from layout when it is empty again.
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

        editTextOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are checked on every change, so typing in either one re-evaluates
                // confirm. For example, old "abcdef" (6) and new "12345" (5) fails 5 > 5 and
                // confirm stays at 0.3 alpha; one more character enables it.
                if (editTextNewPassword.getText().toString().length() > 5&&editTextOldPassword.getText().toString().length()>5) {
                    confirm.setAlpha(1.0f);
                    confirm.setClickable(true);
                } else {
                    confirm.setAlpha(0.3f);
                    confirm.setClickable(false);
                }
                // The eye icon for the old password appears only while that field has text.
                if (editTextOldPassword.getText().toString().length() > 0) {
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
                // Same rule as the old-password watcher, so the final state does not depend on
                // which field was edited last.
                if ((editTextNewPassword.getText().toString().length() > 5)&& (editTextOldPassword.getText().toString().length() > 5)) {
                    confirm.setAlpha(1.0f);
                    confirm.setClickable(true);
                } else {
                    confirm.setClickable(false);
                    confirm.setAlpha(0.3f);
                }
                // The eye icon for the new password appears only while that field has text.
                if (editTextNewPassword.getText().toString().length() > 0) {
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
        // The screen always opens on the phone-number step.
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.GONE);
    }


    @OnClick({R.id.btn_title_left, R.id.delete, R.id.next, R.id.confirm, R.id.old_visible, R.id.new_visible,R.id.get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.delete:
                editTextPhone.setText("");
                break;
            case R.id.next:
                // The check is on the trimmed text, so a phone entry of only spaces shows the
                // toast and stays on step one.
                if (editTextPhone.getText().toString().trim().length() > 0) {
                    // The stored number is the raw text, without trimming.
                    phoneNumber = editTextPhone.getText().toString();
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show("请输入手机号码");
                }
                break;
            case R.id.confirm:
                // The trimmed inputs are checked: old password over 5 characters, code non-empty,
                // new password over 5 characters.
                if (editTextOldPassword.getText().toString().trim().length() > 5&& editTextCode.getText().toString().trim().length() >0&&editTextNewPassword.getText().toString().trim().length() >5){
                }else {
                    // When any check fails, both messages can be requested. For example, old
                    // "abc", new "abc" and an empty code trigger the same-password toast and then
                    // the code toast.
                    if (editTextOldPassword.getText().toString().trim().equals(editTextNewPassword.getText().toString().trim())){
                        ToastUtils.show("新旧密码不能相同");
                    }
                    // The code message uses a length under 4, which is stricter than the length >
                    // 0 check above.
                    if ( editTextCode.getText().toString().trim().length() <4){
                        ToastUtils.show("请输入验证码");
                    }
                }

                break;
            case R.id.old_visible:
                if (oldPasswordVisible) {
                    oldPasswordVisible = false;
                    // After the transformation method is swapped, the cursor is put back at the
                    // end so typing continues after the last character.
                    editTextOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editTextOldPassword.setSelection(editTextOldPassword.getText().length());
                } else {
                    oldPasswordVisible = true;
                    editTextOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextOldPassword.setSelection(editTextOldPassword.getText().length());
                }
                break;
            case R.id.new_visible:
                if (newPasswordVisible) {
                    newPasswordVisible = false;
                    // Same toggle for the new-password field, kept in step with
                    // newPasswordVisible.
                    editTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                } else {
                    newPasswordVisible = true;
                    editTextNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextNewPassword.setSelection(editTextNewPassword.getText().length());
                }
                break;
        }
    }
}
