/*
 * Lets a user choose a new password for the phone number passed in the starting intent, send it to
 * the server and return to login on success. initViews wires the two password fields so that every
 * text change re-checks both lengths: the confirm button becomes clickable, and the logo switches
 * to its enabled background, only while both fields hold at least six characters. onClick then
 * checks the text for spaces, minimum length and equality, hashes the first password with MD5 and
 * passes it to resetpassword, which posts it with the phone number. A logo rotation starts in
 * initViews and is cancelled in onDestroy.
 */
package com.elveza.tuya.activity.mine;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity{
    EditText newpwd, confirmpwd;
    ImageView newpwd_icon, confirmpwd_icon, checkpwd1, checkpwd2;
    Button confirm, mBtnLeft;
    TextView mTvTitle;
    ImageView deletepwd1, deletepwd2, appLgo;
    /**
     * Track whether each field currently shows its characters; each is flipped by its eye icon and
     * set back to false when its field is cleared.
     */
    boolean isChecked1 = false;
    boolean isChecked2 = false;
    /**
     * Kept as a field so onDestroy can cancel the endless rotation started in initViews.
     */
    private ValueAnimator animator;
    /**
     * phonenum is read from the intent in initViews and later put into the reset request.
     */
    String phonenum, newpassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // initViews is called only after setContentView, because it looks up every view in that
        // layout.
        initViews();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void initViews() {
        // If the starting intent has no "phonenum" extra, this is null, and that null is what
        // resetpassword puts into the request map.
        phonenum = getIntent().getStringExtra("phonenum");
        findViewById(R.id.rl_title_left).setVisibility(View.VISIBLE);
        mBtnLeft = (Button) findViewById(R.id.btn_title_left);
        mBtnLeft.setOnClickListener(this);
        mBtnLeft.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("重置密码");
        newpwd = (EditText) findViewById(R.id.newpwd);
        confirmpwd = (EditText) findViewById(R.id.confirmpwd);
        newpwd_icon = (ImageView) findViewById(R.id.newpwd_icon);
        confirmpwd_icon = (ImageView) findViewById(R.id.confirmpwd_icon);
        confirm = (Button) findViewById(R.id.btn_login);
        confirm.setOnClickListener(this);
        // The button starts disabled, and only the text watchers below enable it, once both fields
        // reach six characters.
        confirm.setClickable(false);
        appLgo = (ImageView) findViewById(R.id.app_logo);
        deletepwd1 = (ImageView) findViewById(R.id.delete_pwd1);
        deletepwd1.setOnClickListener(this);
        deletepwd2 = (ImageView) findViewById(R.id.delete_pwd2);
        deletepwd2.setOnClickListener(this);
        checkpwd1 = (ImageView) findViewById(R.id.checkpwd1);
        checkpwd1.setOnClickListener(this);
        checkpwd2 = (ImageView) findViewById(R.id.checkpwd2);
        checkpwd2.setOnClickListener(this);
        // Makes one full turn every 25 seconds with a linear interpolator and infinite restart, so
        // the logo spins at constant speed until onDestroy cancels it.
        animator = ObjectAnimator.ofFloat(appLgo, "rotation", 0, 360);
        animator.setDuration(25000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
        // Both focus listeners only force the cursor to be visible, whether focus is gained or
        // lost.
        newpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newpwd.setCursorVisible(true);
            }
        });
        confirmpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                confirmpwd.setCursorVisible(true);
            }
        });
        newpwd.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the show-password icon appear only while the field is not
                // empty.
                if(s.length()!=0){
                    deletepwd1.setVisibility(View.VISIBLE);
                    checkpwd1.setVisibility(View.VISIBLE);
                }else{
                    deletepwd1.setVisibility(View.INVISIBLE);
                    checkpwd1.setVisibility(View.INVISIBLE);
                }
                // The test is length >= 6, and the other field's text is re-read so the result
                // does not depend on which field was typed in last. For example, 6 characters here
                // with 5 in the confirmation field keeps the button disabled.
                if(s.length()==6 || s.length()>6){
                    newpwd_icon.setImageResource(R.drawable.resetpassword_click3);
                    if(confirmpwd.getText()!=null &&(confirmpwd.getText().length()==6|| confirmpwd.getText().length()>6)){
                        confirm.setBackground(getResources().getDrawable(R.drawable.login_click3));
                        appLgo.setBackground(getResources().getDrawable(R.drawable.logo_able));
                        confirm.setClickable(true);
                    }else{
                        confirm.setClickable(false);
                        confirm.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                        appLgo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                    }
                }else{
                    // Below six characters the button is disabled no matter what the other field
                    // holds.
                    confirm.setClickable(false);
                    confirm.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                    appLgo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                    newpwd_icon.setImageResource(R.drawable.resetpassword_notclick3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirrors the new-password watcher with the two fields swapped; both watchers must apply
        // the same rule, or the button state would depend on which field was edited last.
        confirmpwd.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()!=0){
                    deletepwd2.setVisibility(View.VISIBLE);
                    checkpwd2.setVisibility(View.VISIBLE);
                }else{
                    deletepwd2.setVisibility(View.INVISIBLE);
                    checkpwd2.setVisibility(View.INVISIBLE);
                }
                if(s.length()==6 || s.length()>6){
                    confirmpwd_icon.setImageResource(R.drawable.pwd_click3);
                    if(newpwd.getText()!=null &&(newpwd.getText().length()==6||newpwd.getText().length()>6)){
                        confirm.setBackground(getResources().getDrawable(R.drawable.login_click3));
                        appLgo.setBackground(getResources().getDrawable(R.drawable.logo_able));
                        confirm.setClickable(true);
                    }else{
                        confirm.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                        appLgo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                        confirm.setClickable(false);
                    }
                }else{
                    confirmpwd_icon.setImageResource(R.drawable.pwd_notclick3);
                    confirm.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
                    appLgo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
                    confirm.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_left:
                this.finish();
                break;
            // The button fires only after both fields reach six characters, but the checks below
            // still run on the actual text.
            case R.id.btn_login:
                String password1 = newpwd.getText().toString();
                String password2 = confirmpwd.getText().toString();
                // A space in either field is rejected first, before length or equality is checked.
                if(password1.contains(" ") || password2.contains(" ")){
                    Toast.makeText(this, "密码中不能包含空格", Toast.LENGTH_SHORT).show();
                }else {
                    // Only the first password's length is tested here; a different second password
                    // is then caught by the equality check.
                    if(password1.length()<6){
                        CommonUtil.showToast(this, "密码长度为6-16位,字母区分大小写");
                    }else{
                        if(password1.equals(password2)) {
                            // Only the MD5 hash is passed on to resetpassword; the plain text does
                            // not leave this method.
                            String MD5Password =StringUtils.getMD5Code(password1);
                            resetpassword(phonenum, MD5Password);
                        }else{
                            CommonUtil.showToast(this, "两次输入密码不一致");
                        }
                    }
                }
                break;
            // Setting empty text also triggers the watcher, which hides the icons and disables the
            // button.
            case R.id.delete_pwd1:
                newpwd.setText("");
                deletepwd1.setVisibility(View.INVISIBLE);
                checkpwd1.setVisibility(View.INVISIBLE);
                isChecked1 = false;
                break;
            case R.id.checkpwd1:
                // isChecked1 true means the characters are shown. A click switches between the
                // password mask and HideReturnsTransformationMethod and swaps the eye icon to
                // match.
                if(isChecked1){
                    isChecked1 = false;
                    newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    checkpwd1.setImageResource(R.drawable.passwordunable1);
                }else {
                    isChecked1 = true;
                    newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    checkpwd1.setImageResource(R.drawable.passwordable1);
                }
                break;
            // Same handling as delete_pwd1, for the confirmation field.
            case R.id.delete_pwd2:
                confirmpwd.setText("");
                deletepwd2.setVisibility(View.INVISIBLE);
                checkpwd2.setVisibility(View.INVISIBLE);
                isChecked2 = false;
                break;
            case R.id.checkpwd2:
                if(isChecked2){
                    isChecked2 = false;
                    confirmpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    checkpwd2.setImageResource(R.drawable.passwordunable1);
                }else {
                    isChecked2 = true;
                    confirmpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    checkpwd2.setImageResource(R.drawable.passwordable1);
                }
                break;
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // The animator repeats without end, so it is cancelled here before the activity is
        // destroyed.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    /**
     * When the device is offline, shows only a network toast. Otherwise builds two maps for
     * HttpClient.execute: the first holds the HTTP method and the target URL, the second the body
     * with the phone number and the hashed password. A progress dialog is shown before the request
     * and dismissed in the callback. A non-null map from API.ShowToast counts as success:
     * LoginActivity opens and this screen finishes.
     */
    private void resetpassword(String phonenum, String password) {
        if (!CommonUtil.networkIsAvaiable(this)) {
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
        } else {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("method", "POST");
            String url = Constants.resetPassword;
            param.put("url", url);

            Map<String, Object> param1 = new HashMap<String, Object>();
            param1.put("phoneNumber", phonenum);
            param1.put("passwd", password);//MD5加密

            CommonUtil.showProgressDialog(ResetPasswordActivity.this);
            new HttpClient(ResetPasswordActivity.this, new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    CommonUtil.dismissProgressDialog();
                    Map<String, Object> map = API.ShowToast(ResetPasswordActivity.this, data);
                    // On a null result nothing else happens, so the screen stays open with the
                    // user's input.
                    if (map != null) {
                        ChangeActivityUtil.changeActivity(ResetPasswordActivity.this, LoginActivity.class);
                        ResetPasswordActivity.this.finish();
                    }
                }
            }).execute(param, param1);
        }
    }
}
