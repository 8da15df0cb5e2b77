/*
 * Reads and saves the user's server-side settings through UserService and reports the outcome to a
 * ServerSettingsView. Both operations show the activity's loading indicator on every call, not
 * only on INIT, and hide it in both callbacks. A successful response with null data is handled
 * like a failure, with the matching view error plus a no-data toast. Network errors only log in
 * debug builds and notify the view.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.UserServerSettings;
import com.elveza.tuya2.data.entity.response.user.GetUserSettingsResponse;
import com.elveza.tuya2.data.entity.response.user.ModifyUserSettingsResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.UserService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.ServerSettingsView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

/**
 * 设置页 presenter
 */

public class PushSettingPresenter {


    /**
     * User API from KtvManager's service manager, fetched once at construction.
     */
    private UserService repository;

    /**
     * Gets the loaded settings, or one of the load or save error signals.
     */
    private ServerSettingsView view;

    public PushSettingPresenter(ServerSettingsView view) {
        this.view = view;
        // KtvManager's service manager must already be available when this presenter is built.
        this.repository = KtvManager.getInstance().getServiceManager().getUserService();
    }

    /**
     * 加载服务端设置
     *
     * @param activity
     */
    public void loadPushSetting(final Activity activity, final UserSession session) {
        // No refresh-type check here: a BaseActivity always gets the indicator.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        repository.getUserSettings(new ResponseCallback<GetUserSettingsResponse>() {
            @Override
            public void onSuccess(GetUserSettingsResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }

                // Only the response body is null-checked; data.settings is passed to the view as
                // it comes.
                if (response.data != null) {
                    view.showServerSettings(response.data.settings);
                } else {
                    // In this branch the view is told first and the toast follows, which is the
                    // reverse of the home and rank presenters.
                    view.showError();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "getPushSetting onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // Network errors show no toast; only the view's error state is set.
                view.showError();
            }
        });
    }


    /**
     * 修改服务端设置
     *
     * @param activity
     * @param session
     * @param serverSettings
     */
    public void modifyPushSetting(final Activity activity, final UserSession session, final UserServerSettings serverSettings) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // The settings object goes to the service unchanged, with no validation here.
        repository.modifyUserSettings(serverSettings, new ResponseCallback<ModifyUserSettingsResponse>() {
            @Override
            public void onSuccess(ModifyUserSettingsResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }

                // Any non-null body counts as a successful save; its contents are not inspected.
                if (response.data != null) {
                    view.onSettingsSaved();
                } else {
                    view.onSettingsSaveFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "modifyPushSetting onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // A failed request and an empty body both end in onSettingsSaveFailed, but only
                // the empty body also shows a toast.
                view.onSettingsSaveFailed();
            }
        });
    }
}
