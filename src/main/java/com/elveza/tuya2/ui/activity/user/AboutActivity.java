/*
 * Shows the about screen with the installed version, and lets the user go back, check for an
 * update or open the user agreement in the routed web view. A tap on the update row asks the
 * presenter for the latest Android version. The presenter is built with this activity as its
 * VersionView. showVersion then decides from the returned Version whether to toast that nothing is
 * newer or to show a cancellable or non-cancellable update dialog.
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
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Version;
import com.elveza.tuya2.modules.update.UpdateCancelListener;
import com.elveza.tuya2.modules.update.UpdateDownloader;
import com.elveza.tuya2.modules.update.VersionChecker;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.VersionView;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.utils.ToastUtils;

/**
 * 关于页面
 */
@Route(path = "/mine/AboutActivity")
public class AboutActivity extends BaseActivity implements View.OnClickListener, VersionView {
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.update)
    RelativeLayout update;
    @Bind(R.id.agreement)
    RelativeLayout agreement;

    private AccountPresenter updateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // Created after ButterKnife.bind and before any click can arrive, since onViewClicked uses
        // it for the update check.
        updateHelper = new AccountPresenter(this);
        initViews();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // Prefixes the version name from the application instance with the fixed label text and a
        // V, so version name 2.3.1 makes the label end in V2.3.1.
        tvVersion.setText("嘿啪 V" + TuYaApp.getInstance().getVersionName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onVersionCheckFailed() {
    }

    @Override
    public void showVersion(Version version) {
        int force = version.force;
        if (VersionChecker.isNewerThanInstalled(version.versionCode, AboutActivity.this)) {
            UpdateDownloader updateDownloader = new UpdateDownloader(AboutActivity.this);
            // Inside the newer-version branch, force 1 always gets a dialog without cancel,
            // regardless of the minimum supported version.
            if (force == 1) {
                updateDownloader.showUpdateDialogNoCancel(version.url, version.upgradeContent, version.version);
            } else {
                // When force is not 1, the dialog is cancellable only when the minimum supported
                // version is not reported newer than the install. For example, force 0 with a
                // newer versionCode and an older minimum reaches the cancellable dialog, whose
                // cancel callback does nothing.
                if (!VersionChecker.isNewerThanInstalled(version.minimumSupportVersion, AboutActivity.this)) {
                    updateDownloader.showUpdateDialog(version.url, version.upgradeContent, version.version, new UpdateCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    updateDownloader.showUpdateDialogNoCancel(version.url, version.upgradeContent, version.version);
                }
            }
        } else {
            // Reached whenever versionCode is not reported newer, whatever force says.
            ToastUtils.show("您已经是最新版本了！");
        }
    }

    @OnClick({R.id.btn_title_left, R.id.update, R.id.agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                this.finish();
                break;
            case R.id.update:
                updateHelper.checkUpdateVersion(AboutActivity.this, "Android");
                break;
            case R.id.agreement:
                ARouter.getInstance()
                        .build("/dynamics/WebViewActivity")
                        .withString("url", "https://v2.app.example/useragreement.html")
                        .navigation(this);
                break;
        }
    }
}
