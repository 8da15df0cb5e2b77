/*
 * Shows the settings screen: it opens sub-screens by route, clears the image cache after
 * confirmation, logs out, and keeps a flow toggle in sync with server-side settings. onCreate
 * binds the views, wires the toggle, asks PushSettingPresenter for the stored settings and
 * registers with the login manager. The presenter answers through showServerSettings, which writes
 * the server values into UserSession. A later toggle reads those values back, so each change sends
 * the full set of six flags. Logout is asynchronous: onLoggedOut, called by the login manager,
 * does the navigation, and onDestroy unregisters.
 */
package com.elveza.tuya2.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.UserServerSettings;
import com.elveza.tuya2.modules.login.LoginManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya2.ui.bind.MarkerView;
import com.elveza.tuya2.ui.bind.ServerSettingsView;
import com.elveza.tuya2.ui.helper.DialogHelper;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.ui.presenter.PushSettingPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.CacheManager;
import com.elveza.tuya2.utils.UserSession;

@Route(path = "/mine/SettingActivity")
public class SettingActivity extends BaseActivity implements LoginManager.LoginStateListener, ServerSettingsView, MarkerView {

    /**
     * Assigned in onCreate before any use. The toggle listener and showServerSettings both read
     * and write the same keys in it.
     */
    protected UserSession prefs = null;
    private AccountPresenter cachePresenter;
    private PushSettingPresenter settingsPresenter;
    private LoginManager accountManager;
    /**
     * True only while showServerSettings sets the toggle, so changes made by the code are not sent
     * back to the server as user edits.
     */
    private boolean applyingServerSettings;
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.account_safe)
    RelativeLayout accountSafe;
    @Bind(R.id.edit_blacklist)
    RelativeLayout editBlacklist;
    @Bind(R.id.push_message)
    RelativeLayout pushMessage;
    @Bind(R.id.flow_tb)
    ToggleButton flowTb;
    @Bind(R.id.cache_size)
    TextView cacheSize;
    @Bind(R.id.clear_cache)
    RelativeLayout clearCache;
    @Bind(R.id.suggestion)
    RelativeLayout suggestion;
    @Bind(R.id.about)
    RelativeLayout about;
    @Bind(R.id.logout)
    RelativeLayout logout;

    @Override
    public void onLoggedOut() {
        // Called by the login manager once logout has happened. It opens LoginActivity and
        // finishes this screen.
        ActivityJumper.startActivityClearTask((Context) SettingActivity.this, LoginActivity.class);
        finish();
    }

    /**
     * Login events need no handling on this screen.
     */
    @Override
    public void onLoggedIn() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // The size label is filled once when the views are set up, and again after a cache clear.
        // onResume does not refresh it.
        String size = CacheManager.getInstance().getCacheSize(this);
        cacheSize.setText(size);
        flowTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (applyingServerSettings) {
                    return;
                }
                // Reads the other five flags as 0 or 1 from the values that showServerSettings
                // stored, so the request keeps them unchanged. A missing key reads as false, which
                // is 0. For example, if only commentBoardPrivacySettings is stored as true,
                // checking the toggle sends UserServerSettings(1, 1, 0, 0, 0, 0).
                long test =prefs.get("commentBoardPrivacySettings", false)?1l:0l;
                long push_system = prefs.get("pushSystemNoticeSettings", false)?1l:0l;
                long push_comment =prefs.get("pushCommentNoticeSettings", false)?1l:0l;
                long push_like =prefs.get("pushLikeNoticeSettings", false)?1l:0l;
                long push_comment_board =prefs.get("pushCommentBoardNoticeSettings", false)?1l:0l;

                // Both branches store saveFlow locally before the request. onSettingsSaved and
                // onSettingsSaveFailed do nothing, so the toggle and saveFlow keep the new value
                // whatever the server answers.
                if (isChecked) {
                    prefs.put("saveFlow", true);
                    UserServerSettings settings = new UserServerSettings(1l, test, push_system, push_comment, push_like, push_comment_board);
                    settingsPresenter.modifyPushSetting(SettingActivity.this, prefs, settings);
                } else {
                    prefs.put("saveFlow", false);
                    UserServerSettings settings = new UserServerSettings(0l, test, push_system, push_comment, push_like, push_comment_board);
                    settingsPresenter.modifyPushSetting(SettingActivity.this, prefs, settings);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        setContentView(R.layout.activity_seting);
        prefs = UserSession.getInstance();
        cachePresenter = new AccountPresenter(this);
        settingsPresenter = new PushSettingPresenter(this);
        // initViews runs after binding because it uses flowTb and cacheSize. It also runs before
        // loadSettings, so the toggle listener and its guard are in place when the server settings
        // arrive.
        ButterKnife.bind(this);
        initViews();
        loadSettings();
        accountManager = KtvManager.getInstance().getLoginManager();
        accountManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener so the manager stops calling onLoggedOut on a finished activity.
        accountManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * Only starts the request. Results come back through showServerSettings or showError.
     */
    private void loadSettings() {
        settingsPresenter.loadPushSetting(SettingActivity.this, prefs);
    }

    @OnClick({R.id.btn_title_left, R.id.account_safe, R.id.edit_blacklist, R.id.push_message, R.id.clear_cache, R.id.suggestion, R.id.about, R.id.logout})
    public void onViewClicked(View view) {
        // Each case id matches one in the @OnClick list. The route strings must match the paths
        // declared on the target activities.
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.account_safe:
                ARouter.getInstance().build("/mine/AccountSafeActivity").navigation(SettingActivity.this);
                break;
            case R.id.edit_blacklist:
                ARouter.getInstance().build("/mine/BlackListActivity").navigation(SettingActivity.this);
                break;
            case R.id.push_message:
                ARouter.getInstance().build("/mine/PushSettingActivity").navigation(SettingActivity.this);
                break;
            case R.id.clear_cache:
                DialogHelper.showCancelDialog("确定清除缓存的图片？", this, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The size is read again after clearing, so the label shows the new value.
                        CacheManager.getInstance().clearCache(SettingActivity.this);
                        String size = CacheManager.getInstance().getCacheSize(SettingActivity.this);
                        cacheSize.setText(size);
                    }
                });
                break;
            case R.id.suggestion:
                ARouter.getInstance().build("/mine/SuggestActivity").navigation(SettingActivity.this);
                break;
            case R.id.about:
                ARouter.getInstance().build("/mine/AboutActivity").navigation(SettingActivity.this);
                break;
            case R.id.logout:
                // Confirming only starts the logout. Navigation happens later in onLoggedOut, through
                // the listener.
                DialogHelper.showCancelDialog("确定要退出当前账号？", this, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        accountManager.logout();
                    }
                });
                break;
        }
    }

    /**
     * A saved or failed settings request needs no action here.
     */
    @Override
    public void onSettingsSaved() {
    }

    @Override
    public void onSettingsSaveFailed() {
    }

    /**
     * Called by the presenter with the stored settings. Each field maps 0 to false and any other
     * value to true. For example, a flowPlaySettings of 2 checks the toggle and stores saveFlow as
     * true.
     */
    @Override
    public void showServerSettings(UserServerSettings settings) {
        hideLoading();
        applyingServerSettings = true;
        if (settings.flowPlaySettings == 0) {
            // setChecked fires the listener from initViews when the state actually changes, and
            // the flag makes that listener return without calling modifyPushSetting.
            flowTb.setChecked(false);
            prefs.put("saveFlow", false);
        } else {
            flowTb.setChecked(true);
            prefs.put("saveFlow", true);
        }
        applyingServerSettings = false;
       // These five keys are the ones the toggle listener reads, so the values stored here decide
       // what a later toggle sends.
       if (settings.commentBoardPrivacySettings == 0) {
           prefs.put("commentBoardPrivacySettings", false);
       }else{
           prefs.put("commentBoardPrivacySettings", true);
       }

        if (settings.pushCommentBoardNoticeSettings == 0) {
            prefs.put("pushCommentBoardNoticeSettings", false);
        }else{
            prefs.put("pushCommentBoardNoticeSettings", true);
        }

        if (settings.pushCommentNoticeSettings == 0) {
            prefs.put("pushCommentNoticeSettings", false);
        }else{
            prefs.put("pushCommentNoticeSettings", true);
        }

        if (settings.pushLikeNoticeSettings == 0) {
            prefs.put("pushLikeNoticeSettings", false);
        }else{
            prefs.put("pushLikeNoticeSettings", true);
        }

        if (settings.pushSystemNoticeSettings == 0) {
            prefs.put("pushSystemNoticeSettings", false);
        }else{
            prefs.put("pushSystemNoticeSettings", true);
        }
    }

    /**
     * On a failed load only the loading indicator is hidden. The toggle and the stored flags keep
     * their previous values.
     */
    @Override
    public void showError() {
        hideLoading();
    }
}
