/*
 * Shows the account-security menu, which has a back button, an entry to account binding and an
 * entry to changing the password. Both entries are opened through router paths. Views are bound in
 * onCreate before initViews sets the label text. onResume re-reads the stored user info each time,
 * so a phone number bound on another screen shows or hides the password entry as soon as the user
 * returns.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.utils.StringUtils;

/**
 * Registered under this router path so other screens can open it by string rather than by class.
 */
@Route(path = "/mine/AccountSafeActivity")
public class AccountSafeActivity extends BaseActivity {


    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.account_bind)
    RelativeLayout accountBind;
    @Bind(R.id.modify_password)
    RelativeLayout modifyPassword;
    @Bind(R.id.set_password_type)
    TextView setPasswordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        // Binding must come before initViews, which writes to setPasswordType.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onResume() {
        // Running this in onResume rather than onCreate repeats the check after every return from
        // a child screen.
        super.onResume();
        // Changing the password is only offered once a phone number is bound
        if (StringUtils.isEmpty(LoginPref.getUserInfo().phoneNumber)) {
            modifyPassword.setVisibility(View.GONE);
        } else {
            modifyPassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        setPasswordType.setText("设置登录密码");
    }

    /**
     * One handler serves three ids. The id decides whether to close or navigate, and any other id
     * falls to default and does nothing.
     */
    @OnClick({R.id.btn_title_left, R.id.account_bind, R.id.modify_password})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;

            case R.id.account_bind:
                // This screen is not finished here, so it stays underneath the opened screen and
                // its onResume runs again on the way back.
                ARouter.getInstance().build("/mine/AccountBindActivity").navigation(this);
                break;

            case R.id.modify_password:
                ARouter.getInstance().build("/mine/SetPasswordActivity").navigation(this);
                break;

            default:
                break;
        }
    }
}
