/*
 * Asks a new user for a user name and sends it to the server through AccountPresenter, with this
 * activity passed in as the presenter's UserProfileView. On Complete with a non-empty name, the
 * stored LoginPref user info is copied into the userInfo field, changed and sent. onUserInfoSaved
 * then stores that same field locally and opens HomeActivity in a cleared task. A back press sends
 * a random default name and goes home at once, without waiting for the result.
 */
package com.elveza.tuya2.ui.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.bind.UserProfileView;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.Random;

public class CompleteUserInfoActivity extends BaseActivity implements UserProfileView {


    UserSession accountHelper;
    UserInfo userInfo;

    @Bind(R.id.complete)
    TextView mTvComplete;
    @Bind(R.id.username)
    EditText mEtUsername;
    private AccountPresenter userInfoPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        ButterKnife.bind(this);
        userInfoPresenter = new AccountPresenter(this);
        initViews();
        initListeners();
    }

    @Override
    protected void initListeners() {
        // Only caches the session singleton; the modify calls below fetch
        // UserSession.getInstance() again rather than using this field.
        accountHelper = UserSession.getInstance();
        if (LoginPref.getUserInfo() == null) {

        }
    }

    @Override
    protected void initViews() {
        mTvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is refused with a toast and nothing is sent; whitespace-only text
                // still counts as a name unless StringUtils.isEmpty treats it as empty.
                if (mEtUsername.getText() == null || StringUtils.isEmpty(mEtUsername.getText().toString())) {
                    ToastUtils.show("请输入用户名");
                } else {
                    userInfo = LoginPref.getUserInfo();
                    // A sex value of 0 is sent as 1; any other value is sent as stored.
                    if (userInfo.sex == 0) {
                        userInfo.sex = 1;
                    }
                    // The edit lives in the userInfo field, so onUserInfoSaved later stores
                    // exactly the object that was sent.
                    userInfo.userName = mEtUsername.getText().toString();
                    ModifyUserInfoRequest modifyUserInfoRequest = new ModifyUserInfoRequest(userInfo);
                    userInfoPresenter.modifyUserInfo(CompleteUserInfoActivity.this, UserSession.getInstance(), modifyUserInfoRequest);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        userInfo = LoginPref.getUserInfo();
        if(userInfo.sex==0){
            userInfo.sex=1;
        }
        Random rand = new Random();
        // nextInt(10000) gives 0 to 9999, so the name is the fixed prefix followed by up to four
        // digits, for example the prefix plus 427.
        userInfo.userName = "嘿啪用户" + rand.nextInt(10000);
        ModifyUserInfoRequest modifyUserInfoRequest = new ModifyUserInfoRequest(userInfo);
        userInfoPresenter.modifyUserInfo(this, UserSession.getInstance(), modifyUserInfoRequest);
        // Opens home in a cleared task right after sending the request, so this screen does not
        // wait for the save callbacks.
        ActivityJumper.startActivityClearTask((Context) this, HomeActivity.class);
        finish();
    }
    @Override
    public void showUserInfo(UserInfo userinfo) {

    }

    @Override
    public void onUserInfoLoadFailed() {

    }

    @Override
    public void onUserInfoSaved() {
        // Saves locally only after the server accepts the change; if the save fails, the stored
        // user info is left as it was.
        LoginPref.setUserInfo(userInfo);
        ActivityJumper.startActivityClearTask((Context) this, HomeActivity.class);
        finish();

    }

    @Override
    public void onUserInfoSaveFailed() {
        ToastUtils.show("设置用户信息失败");
    }
}
