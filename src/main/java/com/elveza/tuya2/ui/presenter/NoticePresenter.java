/*
 * Loads pages of the dynamic feed from the homepage API and passes them to a DynamicView. The
 * loading indicator lives on the calling Activity: it is shown only for RefreshType.INIT and only
 * when the Activity is a BaseActivity, and both callbacks hide it under the same instanceof check.
 * A response whose feed is present goes to showDynamic with the caller's RefreshType, while a
 * missing feed and a network error both end in showDynamicError.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetDynamicInfoResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.DynamicView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class NoticePresenter {
    private static final String TAG = NoticePresenter.class.getSimpleName();
    private DynamicView view;
    private HomepageApi model;

    public NoticePresenter(DynamicView view) {
        this.view = view;
        model = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }

    /**
     * 根据用户 ID、分页类型加载动态信息
     *
     * @param userId   用户 ID
     * @param status   分页类型
     */
    public void loadDynamicInfo(Activity activity, UserSession helper, long page, RefreshType status) {
        if (status.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // The presenter keeps no page counter; the caller supplies page for each request.
        model.getDynamicInfo(page, new ResponseCallback<GetDynamicInfoResponse>() {
            @Override
            public void onSuccess(GetDynamicInfoResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                GetDynamicInfoResponse.Data data = response.data;
                // A null feed is handled like a failure, with a toast added, so the view clears
                // its loading state through showDynamicError either way.
                if (data.feed != null) {
                    view.showDynamic(data, status);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.showDynamicError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "notice onFailure");
                }

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                view.showDynamicError();
            }
        });
    }

}
