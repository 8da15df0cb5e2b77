/*
 * Loads one page of talent scouters through HomepageApi and reports the result to a
 * TalentScouterView. The loading indicator is shown only for RefreshType.INIT, and only when the
 * activity is a BaseActivity; both callbacks hide it for any BaseActivity. The refresh type is
 * passed to the view along with the data, so the view can tell a first load from later ones.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.TalentScouterView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class TalentScouterPresenter {

    private TalentScouterView view;
    private HomepageApi talentRepository;
    private static final String TAG = TalentScouterPresenter.class.getSimpleName();

    public TalentScouterPresenter(TalentScouterView view) {
        this.view = view;
        // The API comes from the KtvManager singleton at construction and stays fixed for the
        // presenter's life.
        talentRepository = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }

    public void loadTalentScouter(final Activity activity, final UserSession userSession, long page,
                                  final RefreshType refreshType) {
        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        talentRepository.getTalentScouters(page, new ResponseCallback<GetTalentScouterResponse>() {
            @Override
            public void onSuccess(GetTalentScouterResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                GetTalentScouterResponse.Data data = response.data;
                // A response without a user counts as empty: the user sees a no-data toast and
                // then the error state.
                if (data.user != null) {
                    view.showTalentScouter(data, refreshType);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.showLoadError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "talent onFailure");
                }
                // code and message are not passed on; every failure leads to the same error state.
                view.showLoadError();
            }
        });
    }
}
