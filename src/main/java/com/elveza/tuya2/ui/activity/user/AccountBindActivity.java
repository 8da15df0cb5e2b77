/*
 * Lists the user's bound login accounts (phone, WeChat, QQ, Weibo) and binds or unbinds each one.
 * Every resume reloads bindings through the presenter, which reports back through showAccounts.
 * Each row's click compares its label with the placeholder 未绑定 that showAccounts writes: the
 * placeholder starts a bind, and any other text asks to confirm an unbind. WeChat and Weibo
 * authorize through ShareSDK. QQ runs a Tencent SDK login, a profile request and a union id
 * request before binding.
 */
package com.elveza.tuya2.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Account;
import com.elveza.tuya2.data.entity.QQUnionId;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.api.LoginApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.modules.login.QQUserInfo;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.AccountListView;
import com.elveza.tuya2.ui.helper.DialogHelper;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定页面
 */
@Route(path = "/mine/AccountBindActivity")
public class AccountBindActivity extends BaseActivity implements AccountListView {
    private static final String TAG = AccountBindActivity.class.getSimpleName();

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.mobile_phoneNum)
    TextView mobilePhoneNum;
    @Bind(R.id.weixin_id)
    TextView weixinId;
    @Bind(R.id.qq_number)
    TextView qqNumber;
    @Bind(R.id.weibo_id)
    TextView weiboId;
    /**
     * Set in the QQ profile callback and read by the union id callback nested inside it, so its
     * nickname and avatar come from the same authorization.
     */
    private QQUserInfo qqUserInfo;

    protected UserSession accountManager = null;
    /**
     * Shared presenter for loading, binding and unbinding; it receives this activity as its
     * AccountListView.
     */
    private AccountPresenter bindHelper;
    private LoginApi userApi;
    /**
     * Created in initViews. The QQ click and onActivityResult both use it, so both rely on
     * initViews having run in onCreate.
     */
    private Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        ButterKnife.bind(this);
        accountManager = UserSession.getInstance();
        bindHelper = new AccountPresenter(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreate, makes the list pick up a phone bound on the
        // routed BindPhoneActivity once the user returns.
        refreshBindings();
    }

    private void refreshBindings() {
        bindHelper.loadBindInfo(this, accountManager);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        userApi = KtvManager.getInstance().getServiceManager().getLoginApi();
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", TuYaApp.getInstance());
    }

    @OnClick({R.id.btn_title_left, R.id.bind_mobile_phone, R.id.bind_wechat, R.id.bind_qq, R.id.bind_sina_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.bind_mobile_phone:
                // Bound state is read from the label, so this test reflects the server only after
                // showAccounts has run, and only when the label holds exactly the placeholder
                // text.
                if (mobilePhoneNum.getText().toString().equals("未绑定")) {
                    ARouter.getInstance().build("/mine/BindPhoneActivity").navigation(this);
                } else {
                    DialogHelper.showCancelDialog("是否解除绑定", this, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The type strings passed here are the same accountType values that
                            // showAccounts compares against.
                            bindHelper.removeBindInfo(AccountBindActivity.this, "phoneNumber");
                        }
                    });
                }
                break;
            case R.id.bind_wechat:
                if (weixinId.getText().toString().equals("未绑定")) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // The listener is set before showUser because the authorization outcome is
                    // delivered only to it.
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // The WeChat user id from the platform's local store is sent as the
                            // bound id, together with its name, its icon and the app channel.
                            String uid = platform.getDb().getUserId();
                            String img = platform.getDb().getUserIcon();
                            String userName = platform.getDb().getUserName();
                            if (TuYaApp.isDebug) {
                                Log.d(TAG, "userName:" + userName);
                            }
                            bindHelper.bindThirdParty(AccountBindActivity.this, accountManager, "weixin", uid, "weixin", userName, img, TuYaApp.getInstance().getChannel());
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // Exception class names are matched as strings, so only these three
                            // types show the install prompt. Any other error is dropped without
                            // feedback.
                            String name = throwable.getClass().getSimpleName();
                            if ("WechatClientNotExistException".equals(name)
                                    || "WechatTimelineNotSupportedException".equals(name)
                                    || "WechatFavoriteNotSupportedException".equals(name)) {
                                ToastUtils.show("请安装微信客户端");
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.show("取消绑定微信");
                        }
                    });
                    // Clearing a still-valid cached authorization makes showUser run a fresh
                    // authorization instead of reusing the previous account.
                    if (wechat.isAuthValid()) {
                        wechat.removeAccount(true);
                    }
                    wechat.SSOSetting(false);
                    // Passing null requests the authorized user's own profile. The outcome arrives
                    // in onComplete, onError or onCancel above.
                    wechat.showUser(null);

                } else {
                    DialogHelper.showCancelDialog("是否解除绑定", this, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            bindHelper.removeBindInfo(AccountBindActivity.this, "weixin");
                        }
                    });
                }

                break;
            case R.id.bind_qq:
                if (qqNumber.getText().toString().equals("未绑定")) {
                    // Authorization results reach qqAuthListener directly, or through
                    // onActivityResult when they come back as an activity result.
                    tencent.login(this, "all", qqAuthListener);
                } else {
                    DialogHelper.showCancelDialog("是否解除绑定", this, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            bindHelper.removeBindInfo(AccountBindActivity.this, "qq");
                        }
                    });
                }

                break;
            case R.id.bind_sina_weibo:
                if (weiboId.getText().toString().equals("未绑定")) {
                    Platform weiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    weiBo.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            String nickName = platform.getDb().getUserName();
                            String unionId = platform.getDb().getUserId();
                            String avatar = platform.getDb().getUserIcon();
                            if (TuYaApp.isDebug) {
                                Log.d(TAG, "userName:" + nickName);
                            }
                            bindHelper.bindThirdParty(AccountBindActivity.this, accountManager, "weibo", unionId, "weibo", nickName, avatar, TuYaApp.getInstance().getChannel());
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtils.show("绑定新浪微博失败");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.show("取消绑定新浪微博");
                        }
                    });
                    if (weiBo.isAuthValid()) {
                        weiBo.removeAccount(true);
                    }
                    weiBo.SSOSetting(false);
                    weiBo.showUser(null);

                } else {
                    DialogHelper.showCancelDialog("是否解除绑定", this, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            bindHelper.removeBindInfo(AccountBindActivity.this, "weibo");
                        }
                    });
                }

                break;
        }
    }

    @Override
    public void onThirdPartyBound(String message) {
        // message is compared with the account type strings. An unmatched value shows no toast but
        // still reloads the list.
        if (message.equals("weixin")) {
            ToastUtils.show("微信绑定成功");
        }
        if (message.equals("qq")) {
            ToastUtils.show("QQ绑定成功");
        }
        if (message.equals("weibo")) {
            ToastUtils.show("新浪微博绑定成功");
        }
        bindHelper.loadBindInfo(this, accountManager);
    }

    @Override
    public void showAccounts(List<Account> accounts) {
        // Every label is reset first, so a type missing from the response reads as unbound and its
        // click offers to bind it. An empty list leaves all four placeholders. If two accounts
        // share a type, the later one in the list wins.
        mobilePhoneNum.setText("未绑定");
        weixinId.setText("未绑定");
        qqNumber.setText("未绑定");
        weiboId.setText("未绑定");
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).accountType.equals("phoneNumber")) {
                mobilePhoneNum.setText(accounts.get(i).accountName);
            }
            if (accounts.get(i).accountType.equals("weixin")) {
                weixinId.setText(accounts.get(i).accountName);
            }
            if (accounts.get(i).accountType.equals("qq")) {
                qqNumber.setText(accounts.get(i).accountName);
            }
            if (accounts.get(i).accountType.equals("weibo")) {
                weiboId.setText(accounts.get(i).accountName);
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onUnbound(String tag) {
        // Only the phone unbind changes the cached user info, by clearing phoneNumber. Other tags
        // write the stored user back unchanged before the list reloads.
        UserInfo user = LoginPref.getUserInfo();
        if (tag.equals("phoneNumber")) {
            user.phoneNumber = null;
        }
        LoginPref.setUserInfo(user);
        bindHelper.loadBindInfo(this, accountManager);
    }

    /**
     * Shared by tencent.login and handleLoginData so that both paths reach onQqAuthComplete.
     * Errors and cancellation are dropped.
     */
    IUiListener qqAuthListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            onQqAuthComplete((JSONObject) o);

        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {

        }
    };


    /**
     * Runs the QQ binding chain: store the token, fetch the profile, fetch the union id, then
     * bind. The steps nest in callbacks, so each starts only after the previous one has completed.
     */
    private void onQqAuthComplete(JSONObject o) {
        final String accessToken;
        // Must run before getQQToken, so the token object built from the client carries the access
        // token and open id just set.
        accessToken = saveQqToken(o);
        QQToken mQQToken = tencent.getQQToken();
        com.tencent.connect.UserInfo qqInfo = new com.tencent.connect.UserInfo(AccountBindActivity.this, mQQToken);
        qqInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject object = (JSONObject) o;
                qqUserInfo = parseQqUserInfo(object);
                userApi.getQqUnionId(accessToken, new ResponseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        QQUnionId unionId = parseQqUnionId(response);
                        // A null result means an empty or unparsable body, and the binding is then
                        // skipped silently.
                        if (unionId != null) {
                            // QQ binds with the union id rather than the open id, and takes its
                            // nickname and avatar from the profile parsed above.
                            bindHelper.bindThirdParty(AccountBindActivity.this, accountManager, "qq", unionId.unionId, "qq", qqUserInfo.nickname, qqUserInfo.figureUrl, TuYaApp.getInstance().getChannel());
                        }
                    }

                    @Override
                    public void onError(int code, String reason) {
                        if (TuYaApp.isDebug) Log.d(TAG, "getQQUnionid onFailure, reason=" + code);
                    }
                });
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns null only for a null result. With a missing key, parsing stops at that key; the
     * earlier fields are kept and the rest stay unset. For example, a result without gender keeps
     * the nickname but gets no figure url.
     */
    public QQUserInfo parseQqUserInfo(JSONObject result) {
        if (result == null) return null;

        QQUserInfo qqUser = new QQUserInfo();
        try {
            qqUser.nickname = result.getString("nickname");
            qqUser.gender = result.getString("gender");
            qqUser.figureUrl = result.getString("figureurl_qq_1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qqUser;
    }

    /**
     * Reads the whole body once and extracts the outermost brace pair for Gson. For the text cb(
     * {"k":"v"} ); start is the index of the first { and end is one past the last }, so the
     * substring is the object alone.
     */
    private QQUnionId parseQqUnionId(ResponseBody body) {
        String unionid = "";
        try {
            unionid = body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(unionid)) return null;

        // the JSON object is wrapped in other text, cut it out
        int start = unionid.indexOf("{");
        int end = unionid.lastIndexOf("}") + 1;
        // Text with no { gives start -1, and text with no } gives end 0, so any start above zero
        // fails. A } that only comes before the { also leaves start past end.
        if (start < 0 || start > end) return null;

        String json = unionid.substring(start, end);
        return new Gson().fromJson(json, QQUnionId.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login and app bar request codes
        if (requestCode == 11101 || requestCode == 10102) {
            // Passes the QQ result to qqAuthListener. The superclass call still follows for every
            // request code.
            tencent.handleLoginData(data, qqAuthListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the access token read from the auth JSON, or null if any of the three keys is
     * missing, because getString then throws. The client is updated only when all three values are
     * non-empty, so a token can be returned while the client is left without it.
     */
    public String saveQqToken(JSONObject jsonObject) {
        String accessToken = null;
        try {
            if (TuYaApp.isDebug) {
                Log.d(TAG, "qq auth result received");
            }
            accessToken = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!StringUtils.isEmpty(accessToken)
                    && !StringUtils.isEmpty(expires)
                    && !StringUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            accessToken = null;
        }
        return accessToken;
    }

}
