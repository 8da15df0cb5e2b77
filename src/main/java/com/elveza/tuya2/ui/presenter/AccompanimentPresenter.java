/*
 * Loads one page of accompaniments and reports it to a RefreshCallback, while a LoadingView
 * registered with BasePresenter shows progress. Only an INIT refresh shows the loading indicator,
 * but both callbacks call hideLoading whatever the refresh type. A non-null accom list goes to
 * onRefresh with the caller's refresh type. A null list or a server error ends with onFinish, and
 * only the null list also shows a no-data toast.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.song.GetAccompanimentListResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongApi;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.LoadingView;
import com.elveza.tuya2.ui.callback.RefreshCallback;
import com.elveza.tuya2.utils.ToastUtils;

public class AccompanimentPresenter extends BasePresenter {
    private SongApi accompanimentApi;
    private RefreshCallback view;

    /**
     * view gets the results and loadingView goes to setView; the SongApi is fetched once here from
     * KtvManager's service manager.
     */
    public AccompanimentPresenter(RefreshCallback view,LoadingView loadingView) {
        setView(loadingView);
        this.view = view;
        accompanimentApi = KtvManager.getInstance().getServiceManager().getSongApi();
    }

    public void loadAccompaniments(final RefreshType refreshType, long page, long pageSize) {
        // Only INIT shows the indicator, yet hideLoading below runs for every type, so a refresh
        // or load-more calls hide with no matching show.
        if (refreshType.equals(RefreshType.INIT)) {
            showLoading();
        }

        accompanimentApi.getAccompanimentList(page, pageSize, new ResponseCallback<GetAccompanimentListResponse>() {
            @Override
            public void onSuccess(GetAccompanimentListResponse response) {
                hideLoading();
                // Only the accom list is tested for null; a null list gets the no-data toast and
                // then onFinish, with no data passed on.
                if(response.data.accom != null){
                    view.onRefresh(response.data.accom,refreshType);
                }else {
                    ToastUtils.show(R.string.network_nodata);
                    view.onFinish();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "hot onFailure");
                // The server code and message are not passed on; the callback learns only that the
                // load finished.
                hideLoading();
                view.onFinish();
            }
        });
    }
}
