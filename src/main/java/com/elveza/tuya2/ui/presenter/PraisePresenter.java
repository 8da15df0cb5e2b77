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
 * it in both callbacks. view2 may be null, so every call to it is guarded.
 */
public class PraisePresenter extends BasePresenter {
    private final static String TAG = PraisePresenter.class.getSimpleName();
    private SongService praiseApi;
    private HomepageApi opusApi;

    private SongListCallback view2;

    public PraisePresenter(SongListCallback view2, LoadingView loadingView) {
        praiseApi = KtvManager.getInstance().getServiceManager().getSongService();
        opusApi = KtvManager.getInstance().getServiceManager().getHomepageApi();
        this.view2 = view2;
        setView(loadingView);
    }


    /**
     * On success the returned collectCount goes to view2.onError; a failure passes code and
     * message to onErrorMessage.
     */
    public void praise(long userId, long songId, String token) {
        showLoading();
        praiseApi.collectSong(userId, songId, token,
                new ResponseCallback<CollectSongResponse>() {
                    @Override
                    public void onSuccess(CollectSongResponse response) {
                        hideLoading();
                        // Null data only shows a toast; view2 is not told.
                        if (response.data != null) {
                            if (view2 != null)
                                view2.onError(response.data.collectCount);
                        } else {
                            ToastUtils.show(R.string.network_nodata);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TuYaApp.DEBUG)
                            Log.d("Retrofit", "praise onFailure");
                        hideLoading();
                        if (view2 != null)
                            view2.onErrorMessage(code, message);
                    }
                });
    }

    /**
     * Mirror of praise: the success count goes to onCancel and a failure to onCancelMessage.
     */
    public void unPraise(long userId, long songId, String token) {
        showLoading();
        praiseApi.removeCollectSong(userId, songId, token,
                new ResponseCallback<CollectSongResponse>() {
                    @Override
                    public void onSuccess(CollectSongResponse response) {
                        hideLoading();
                        if (response.data != null) {
                            if (view2 != null)
                                view2.onCancel(response.data.collectCount);
                        } else {
                            ToastUtils.show(R.string.network_nodata);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (TuYaApp.DEBUG)
                            Log.d("Retrofit", "unPraise onFailure");
                        hideLoading();
                        if (view2 != null)
                            view2.onCancelMessage(code, message);
                    }
                });
    }

    /**
     * Null data reports warning code 11 and also shows a toast. Errors pass the server code and
     * message through onWarning.
     */
    public void loadPraisedSongs(long userId, final RefreshType refreshType) {
        showLoading();
        opusApi.getCollectedSongs(userId, new ResponseCallback<GetCollectSongListResponse>() {
            @Override
            public void onSuccess(GetCollectSongListResponse response) {
                hideLoading();
                if (response.data != null) {
                    // Non-null data with a null opus list still reaches onSongsLoaded.
                    if (view2 != null)
                        view2.onSongsLoaded(response.data.opus,refreshType);
                } else {
                    if (view2 != null)
                        view2.onWarning(11,"无数据");
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "unPraise onFailure");
                hideLoading();
                if (view2 != null)
                    view2.onWarning(code,message);
            }
        });
    }
}
