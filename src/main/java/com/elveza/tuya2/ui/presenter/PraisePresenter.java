/*
 * Collect and uncollect requests go through the SongService, and the collected-song list comes
 * from the HomepageApi. Both services are fetched from KtvManager's service manager when the
 * presenter is built. Every result is routed to one SongListCallback, and the LoadingView is
 * handed to BasePresenter through setView so that showLoading and hideLoading work. No method
 * keeps state between calls; the refresh type of a load travels only inside its callback.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.song.CollectSongResponse;
import com.elveza.tuya2.data.entity.response.song.GetCollectSongListResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.LoadingView;
import com.elveza.tuya2.ui.callback.SongListCallback;
import com.elveza.tuya2.utils.ToastUtils;

/**
 * Collects and uncollects songs and lists collected ones. Each call shows loading first and hides
 * it in both callbacks. collectView may be null, so every call to it is guarded.
 */
public class PraisePresenter extends BasePresenter {
    private final static String TAG = PraisePresenter.class.getSimpleName();
    private SongService praiseApi;
    private HomepageApi opusApi;

    private SongListCallback collectView;

    public PraisePresenter(SongListCallback collectView, LoadingView loadingView) {
        praiseApi = KtvManager.getInstance().getServiceManager().getSongService();
        opusApi = KtvManager.getInstance().getServiceManager().getHomepageApi();
        this.collectView = collectView;
        setView(loadingView);
    }


    /**
     * On success the returned collectCount goes to collectView.onCollected; a failure passes code
     * and message to onCollectError.
     */
    public void praise(long userId, long songId, String attach) {
        showLoading();
        // userId, songId and attach are forwarded unchanged; this presenter never reads attach
        // itself.
        praiseApi.collectSong(userId, songId, attach,
                new ResponseCallback<CollectSongResponse>() {
                    @Override
                    public void onSuccess(CollectSongResponse response) {
                        hideLoading();
                        // Null data only shows a toast; collectView is not told.
                        if (response.data != null) {
                            if (collectView != null)
                                collectView.onCollected(response.data.collectCount);
                        } else {
                            ToastUtils.show(R.string.network_nodata);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TuYaApp.DEBUG)
                            Log.d("Retrofit", "praise onFailure");
                        // Loading is hidden before collectView is told, in the same order as the
                        // success path.
                        hideLoading();
                        if (collectView != null)
                            collectView.onCollectError(code, message);
                    }
                });
    }

    /**
     * Mirror of praise: the success count goes to onUncollected and a failure to onUncollectError.
     */
    public void unPraise(long userId, long songId, String attach) {
        showLoading();
        praiseApi.removeCollectSong(userId, songId, attach,
                new ResponseCallback<CollectSongResponse>() {
                    @Override
                    public void onSuccess(CollectSongResponse response) {
                        hideLoading();
                        // As in praise, null data here reports nothing to collectView, so a view
                        // waiting for onUncollected or an error gets neither, only the toast.
                        if (response.data != null) {
                            if (collectView != null)
                                collectView.onUncollected(response.data.collectCount);
                        } else {
                            ToastUtils.show(R.string.network_nodata);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TuYaApp.DEBUG)
                            Log.d("Retrofit", "unPraise onFailure");
                        hideLoading();
                        if (collectView != null)
                            collectView.onUncollectError(code, message);
                    }
                });
    }

    /**
     * Null data reports warning code 11 and also shows a toast. Errors pass the server code and
     * message through onCollectedSongsError.
     */
    public void loadPraisedSongs(long page, final RefreshType refreshType) {
        showLoading();
        // Only page is sent to getCollectedSongs; refreshType is captured so onSongsLoaded
        // receives the caller's value unchanged.
        opusApi.getCollectedSongs(page, new ResponseCallback<GetCollectSongListResponse>() {
            @Override
            public void onSuccess(GetCollectSongListResponse response) {
                hideLoading();
                if (response.data != null) {
                    // A non-null data with a null opus list still counts as success, and that null
                    // list is passed to onSongsLoaded.
                    if (collectView != null)
                        collectView.onSongsLoaded(response.data.opus,refreshType);
                } else {
                    // collectView is told before the toast, and the toast is shown even when
                    // collectView is null.
                    if (collectView != null)
                        collectView.onCollectedSongsError(11,"无数据");
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "unPraise onFailure");
                hideLoading();
                // Unlike the null-data branch, an error shows no toast; only collectView hears
                // about it.
                if (collectView != null)
                    collectView.onCollectedSongsError(code,message);
            }
        });
    }
}
