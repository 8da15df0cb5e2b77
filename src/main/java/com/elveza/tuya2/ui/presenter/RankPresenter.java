/*
 * Fetches the day and week ranking song lists from the home page API and passes each list of songs
 * to a SongListView. Both loads follow the same path. The loading indicator appears only for an
 * INIT refresh with a BaseActivity and is hidden in both callbacks. A non-null body forwards
 * data.opus with the caller's refresh type. A null body gives a no-data toast and showError.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.song.GetSongListResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.SongListView;
import com.elveza.tuya2.utils.ToastUtils;

/**
 * 排行榜 presenter
 */

public class RankPresenter {

    private static final String tag = RankPresenter.class.getSimpleName();

    /**
     * Home page API, fetched once from KtvManager's service manager.
     */
    private HomepageApi repository;

    /**
     * Receives showSongs or showError for every completed request.
     */
    private SongListView view;

    public RankPresenter(SongListView view) {
        this.view = view;
        this.repository = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }

    /**
     * 加载排行榜歌曲
     *
     * @param activity
     * @param refreshType
     */
    public void loadRankSongs(final Activity activity, long page, final RefreshType refreshType) {

        // The indicator appears only for an INIT refresh, so paging requests run without it.
        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // The day ranking is requested by page number only.
        repository.getRankingDaySongs(page, new ResponseCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // Only response.data is checked; its opus list is forwarded as is, including when
                // it is null or empty.
                if (response.data != null) {
                    view.showSongs(response.data.opus, refreshType);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.showError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    // Both ranking loads log the same message, so the log alone does not show
                    // which ranking failed.
                    Log.d("Retrofit", "rank onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                view.showError();
            }
        });
    }

    /**
     * 加载排行榜歌曲
     * @param activity
     * @param pageRows
     * @param refreshType
     */
    public void loadRankSongsAll(final Activity activity, long page, final RefreshType refreshType) {

        // Same INIT-only indicator rule as loadRankSongs.
        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // Identical to loadRankSongs except that it calls the week ranking endpoint.
        repository.getRankingWeekSongs(page, new ResponseCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (response.data != null) {
                    view.showSongs(response.data.opus, refreshType);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    view.showError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "rank onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // A transport error gives no toast; the view only gets showError.
                view.showError();
            }
        });
    }
}
