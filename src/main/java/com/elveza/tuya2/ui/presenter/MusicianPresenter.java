/*
 * Fetches one page of musicians from the homepage API for a MusicianView. The presenter keeps the
 * API taken from KtvManager at construction. loadMusician shows the activity's loading indicator
 * only when the refresh type is INIT and the activity is a BaseActivity. The async callback hides
 * the indicator, then passes the user list and the same refresh type to showMusician, or reports
 * showLoadError.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetMusicianResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.MusicianView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class MusicianPresenter {

    private static final String tag = MusicianPresenter.class.getSimpleName();

    private HomepageApi api;
    private MusicianView view;

    public MusicianPresenter(MusicianView view) {
        this.view = view;
        api = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }

    public void loadMusician(final Activity activity, UserSession settings, long pageNo, final RefreshType refreshType) {
        // Later pages and refreshes skip the indicator, but the callbacks below still call
        // hideLoading for them.
        if (refreshType.equals(RefreshType.INIT)&&(activity instanceof BaseActivity)) {
            ((BaseActivity) activity).showLoading();
        }
        api.getMusicians(pageNo, new ResponseCallback<GetMusicianResponse>() {
            @Override
            public void onSuccess(GetMusicianResponse musicianInfoResponse) {
                // The indicator is hidden first, so it is cleared whether the list or the error
                // state is shown.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }

                GetMusicianResponse.Data data = musicianInfoResponse.data;
                // A null user list and a failed call both end in view.showLoadError. Only the
                // null-list case also shows a toast.
                if (data.user != null){
                    view.showMusician(data, refreshType);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.showLoadError();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The failure is logged only in debug builds. Unlike the null-list case, no toast
                // is shown, and errorCode and errorMessage are not used.
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "rapper onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                view.showLoadError();
            }
        });
    }
}
