/*
 * Fetches one page of pending medleys from the homepage API and hands the result to a MedleyView.
 * The constructor takes the API from the KtvManager service manager once, and loadMedley is the
 * only entry point. It shows the activity's loading indicator only for an initial load. The async
 * callback then hides the indicator and routes the reply either to showPendingMedleys or to
 * showLoadError.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetPendingMedleyResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.MedleyView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class MedleyPresenter2 {

    private static final String tag = MedleyPresenter2.class.getSimpleName();
    private HomepageApi api;
    private MedleyView view;

    public MedleyPresenter2(MedleyView view) {
        this.view = view;
        api = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }

    public void loadMedley(final Activity activity, UserSession session, long pageNo,
                           final RefreshType refreshType) {
        // The BaseActivity check guards the cast, so other Activity types get no indicator.
        // Refresh and later-page loads run without it.
        if (refreshType.equals(RefreshType.INIT)&&(activity instanceof BaseActivity)) {
            ((BaseActivity) activity).showLoading();
        }
        api.getPendingMedleys(pageNo,  new ResponseCallback<GetPendingMedleyResponse> () {
            @Override
            public void onSuccess(GetPendingMedleyResponse inteTrackInfoResponse) {
                // Hiding runs for every reply, including non-initial loads that never showed the
                // indicator, so an initial load's indicator is cleared whichever way the call
                // ends.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                GetPendingMedleyResponse.Data data = inteTrackInfoResponse.data;
                // The refresh type given to loadMedley is passed on unchanged with the data. A
                // null medley list counts as no data, so it gets a toast before the error state.
                if (data.medley != null){
                    view.showPendingMedleys(data, refreshType);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.showLoadError();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "medley onFailure");
                }
                view.showLoadError();
            }
        });
    }
}
