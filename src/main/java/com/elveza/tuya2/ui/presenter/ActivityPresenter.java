/*
 * Loads one page of homepage activities and hands the result to an ActivityView. Unlike the
 * presenters built on BasePresenter, it drives the loading indicator through the Activity passed
 * to each call, and only when that Activity is a BaseActivity. An INIT refresh shows loading, and
 * both callbacks hide it. Data with a non-null activity field goes to showActivity. Null data or a
 * null activity field shows a no-data toast and then calls showActivityError. A server error calls
 * showActivityError with no toast.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetActivityResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.ActivityView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class ActivityPresenter {
    private final static String TAG = ActivityPresenter.class.getSimpleName();
    private HomepageApi opusApi;

    private ActivityView view;


    public ActivityPresenter(ActivityView view) {
        this.view = view;
        // The HomepageApi is looked up once from KtvManager's service manager and reused by every
        // load.
        opusApi = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }


    public void loadActivity(final Activity activity, UserSession session, final long page, final RefreshType refreshType) {
        if (refreshType.equals(RefreshType.INIT)) {
            // A caller that is not a BaseActivity gets no indicator, but the request still runs
            // and the view is still told.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoading();
            }
        }
        // Only page goes to the server; refreshType is captured so showActivity can tell the view
        // how to merge the result.
        opusApi.getActivities(page,
                new ResponseCallback<GetActivityResponse>() {
                    @Override
                    public void onSuccess(GetActivityResponse response) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideLoading();
                        }
                        GetActivityResponse.Data data = response.data;
                        // Both the envelope and its activity field must be present; if either is
                        // null the reply counts as no data.
                        if (data != null && data.activity != null) {
                            view.showActivity(data, refreshType);
                        } else {
                            ToastUtils.show(R.string.network_nodata);
                            view.showActivityError();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Loading is hidden here as well, so an INIT load never leaves the
                        // indicator showing after a failure.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideLoading();
                        }
                        if (TuYaApp.DEBUG)
                            Log.d("Retrofit", "talent onFailure");
                        view.showActivityError();
                    }
                });
    }

}
