/*
 * Fetches a user's songs through the HomepageApi in three variants and deletes songs through the
 * SongApi, both services taken from KtvManager when the presenter is built. The three loaders
 * treat a reply the same way: a non-null opus list goes to the DataRefreshView's showData with the
 * caller's refresh type. A null list shows an icon toast on the given Activity and then calls
 * showError. A server error only calls showError. Deletion bypasses the view and reports success
 * through the CompletionCallback passed with each call, and no loading indicator is managed
 * anywhere here.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.song.DeleteSongResponse;
import com.elveza.tuya2.data.entity.response.song.GetSongListResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongApi;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.DataRefreshView;
import com.elveza.tuya2.ui.callback.CompletionCallback;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.List;

public class SongPresenter {
    private HomepageApi opusApi;
    private SongApi songApi;
    private DataRefreshView view;

    public SongPresenter(DataRefreshView view) {
        this.view = view;
        opusApi = KtvManager.getInstance().getServiceManager().getHomepageApi();
        songApi = KtvManager.getInstance().getServiceManager().getSongApi();
    }

    public void loadSongs(final Activity activity, final RefreshType refreshType, long userId) {
        // No page argument is sent, unlike loadSongsInRange, so a single reply holds whatever
        // getUserSongs returns for userId.
        opusApi.getUserSongs(userId, new ResponseCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                // The debug log runs before the opus check, so it fires for replies with no data
                // too.
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "onSuccess" + response.message);

                // Only the opus list is tested; an empty but non-null list still goes to showData,
                // and the view must handle zero songs.
                if (response.data.opus != null) {
                    List<Song> songs = response.data.opus;
                    view.showData(songs, refreshType);
                } else {
                    // The Activity argument is used only for this toast; the view itself hears
                    // about the empty result only through showError.
                    AppUtils.showIconToast(activity, "暂无数据");
                    view.showError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "onFailure" + message);
                // The server code and message are logged in debug builds only; the view learns
                // only that loading failed.
                view.showError();
            }
        });
    }

    /**
     * Same handling as loadSongs, but fetches a single page through getPublishedSongs.
     */
    public void loadSongsInRange(final Activity activity, final RefreshType refreshType, long userId, long page) {
        // userId and page are forwarded together; refreshType travels only to showData, so the
        // view decides whether the page replaces or extends its list.
        opusApi.getPublishedSongs(userId, page, new ResponseCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "onSuccess" + response.message);

                // Same rule as loadSongs: a null opus list takes the toast and showError path, and
                // an empty list still counts as data.
                if (response.data.opus != null) {
                    List<Song> songs = response.data.opus;
                    view.showData(songs, refreshType);
                } else {
                    AppUtils.showIconToast(activity, "暂无数据");
                    view.showError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "onFailure" + message);
                view.showError();
            }
        });
    }

    /**
     * On success a fixed toast is shown and then callback.onComplete runs; callback is used
     * without a null check, so it must not be null.
     */
    public void deleteSong(long songId, final CompletionCallback callback) {
        songApi.deleteSong(songId, new ResponseCallback<DeleteSongResponse>() {
            @Override
            public void onSuccess(DeleteSongResponse response) {
                ToastUtils.show("歌曲删除成功");
                callback.onComplete();
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Fetches through getUnpublishedSongs for id; result handling matches loadSongs.
     */
    public void loadUserSongs(final Activity activity, final RefreshType refreshType, long id) {
        // Fetches through getUnpublishedSongs with no page; id is the only request argument.
        opusApi.getUnpublishedSongs(id, new ResponseCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "onSuccess" + response.message);

                if (response.data.opus != null) {
                    List<Song> songs = response.data.opus;
                    view.showData(songs, refreshType);
                } else {
                    AppUtils.showIconToast(activity, "暂无数据");
                    view.showError();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.DEBUG)
                    Log.d("Retrofit", "onFailure" + message);
                // As in the other loaders, the code and message go only to the debug log.
                view.showError();
            }
        });
    }


}
