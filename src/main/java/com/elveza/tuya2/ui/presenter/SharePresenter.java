/*
 * Sends song-sharing requests through the song service and loads pages of shared songs through the
 * homepage API, reporting each result to one ShareCallback. Loading is shown and hidden with the
 * showLoading and hideLoading methods inherited from BasePresenter. The two-argument constructor
 * passes its LoadingView to setView; loadShareLink never calls either loading method. A result
 * counts as success only when its data is non-null; otherwise the matching error method gets the
 * fixed code 11 and a no-data message. In shareSong, revokeShare and loadShareLink, request errors
 * pass on the service's own code and message.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.song.GetShareLinkResponse;
import com.elveza.tuya2.data.entity.response.song.GetShareSongListResponse;
import com.elveza.tuya2.data.entity.response.song.ShareSongResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.LoadingView;
import com.elveza.tuya2.ui.callback.ShareCallback;
import com.elveza.tuya2.utils.ToastUtils;

public class SharePresenter extends BasePresenter {
    private static final String TAG = SharePresenter.class.getSimpleName();
    private SongService songApi;
    private HomepageApi interactionApi;
    private ShareCallback shareView;

    public SharePresenter(ShareCallback view) {
        // Both services come from the same KtvManager service manager; the song service handles
        // sharing and links, and the homepage API lists shared songs.
        songApi = KtvManager.getInstance().getServiceManager().getSongService();
        interactionApi = KtvManager.getInstance().getServiceManager().getHomepageApi();
        shareView = view;
    }

    public SharePresenter(ShareCallback shareCode, LoadingView loadingView) {
        // Runs the one-argument constructor first, so both services and shareView are set before
        // loadingView is handed to setView.
        this(shareCode);
        setView(loadingView);
    }

    public void shareSong(long userId, long songId, long shareId, String attach, final String content, final String targetChannel, String targetUrl) {
        showLoading();
        // The request carries all of its arguments unchanged. Only shareCount from the response is
        // passed to the view on success.
        songApi.shareSong(userId, songId, shareId, attach, content, targetChannel, targetUrl, new ResponseCallback<ShareSongResponse>() {

            @Override
            public void onSuccess(ShareSongResponse resultEntity) {
                // hideLoading runs before any view call, in both callbacks.
                hideLoading();
                if (resultEntity.data != null) {
                    if (shareView != null) {
                        shareView.onSongShared(resultEntity.data.shareCount);
                    }
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    // Code 11 is the fixed value this file uses in every no-data case.
                    shareView.onShareError(11, "无数据");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "share onFailure");
                hideLoading();
                if (shareView != null) {
                    shareView.onShareError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Sends a revokeShareSong request. position is not sent; it only tells the view which row's
     * share count to update. Failures go to onRevokeShareError.
     */
    public void revokeShare(long userId, long songId, String attach, final int position) {
        showLoading();
        // Revoking sends no shareId or target fields, only userId, songId and attach.
        songApi.revokeShareSong(userId, songId, attach, new ResponseCallback<ShareSongResponse>() {


            @Override
            public void onSuccess(ShareSongResponse resultEntity) {
                hideLoading();
                if (resultEntity.data != null) {
                    if (shareView != null) {
                        shareView.onShareRevoked(resultEntity.data.shareCount, position);
                    }
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    shareView.onRevokeShareError(11, "无数据");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "share onFailure");
                hideLoading();
                if (shareView != null) {
                    shareView.onRevokeShareError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * No loading indicator is shown here. Empty and failed results both go to onShareLinkError.
     */
    public void loadShareLink(long songId) {
        // Only the link field of the response data is handed to onLinksLoaded.
        songApi.getShareLink(songId, new ResponseCallback<GetShareLinkResponse>() {
            @Override
            public void onSuccess(GetShareLinkResponse resultEntity) {
                if (resultEntity.data != null) {
                    if (shareView != null) {
                        shareView.onLinksLoaded(resultEntity.data.link);
                    }
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    shareView.onShareLinkError(11, "无数据");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "share onFailure");
                if (shareView != null) {
                    shareView.onShareLinkError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * page is sent to the homepage API. refreshType is returned unchanged with the opus list, so
     * the view knows how this page was requested.
     */
    public void loadShareSongList(long page, final RefreshType refreshType) {
        showLoading();
        interactionApi.getSharedSongs(page, new ResponseCallback<GetShareSongListResponse>() {
            @Override
            public void onSuccess(GetShareSongListResponse resultEntity) {
                hideLoading();
                if (resultEntity.data != null) {
                    if (shareView != null) {
                        // Only the opus field of the data reaches the view.
                        shareView.onSongsRefreshed(resultEntity.data.opus, refreshType);
                    }
                } else {
                    if (shareView != null) {
                        shareView.onSharedSongsError(11, "无数据");
                    }
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "unPraise onFailure");

                hideLoading();
                if (shareView != null) {
                    shareView.onSharedSongsError(11, "无数据");
                }
            }
        });
    }
}
