/*
 * Neither request shows or hides a loading indicator, and each request reports to its own pair of
 * callback methods. A success response counts only when both its data and the needed field inside
 * it are non-null; any other success response shows a no-data toast and reports the fixed code 11.
 * Request errors pass the service's code and message straight through.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.TalentScouter;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterOfSongResponse;
import com.elveza.tuya2.data.entity.response.song.GetDetailSongPageResponse;
import com.elveza.tuya2.modules.api.HomepageApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.callback.SongDetailCallback;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.List;

/**
 * Loads a song's detail page and its talent scouters into a SongDetailCallback. Song failures go
 * to onSongDetailError and scouter failures to onScoutersError, so the view can tell the two
 * requests apart.
 */
public class SongDetailPresenter extends BasePresenter {
    private static final String TAG = SongDetailPresenter.class.getSimpleName();
    private SongService songApi;
    private HomepageApi interactionApi;
    private SongDetailCallback songDetailView;

    public SongDetailPresenter(SongDetailCallback songDetailPageView) {
        this.songDetailView = songDetailPageView;
        // The song service serves the detail request and the homepage API serves the scouter list.
        songApi = KtvManager.getInstance().getServiceManager().getSongService();
        interactionApi = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }

    public void loadSongDetail(long songId, String attach) {
        // songId and attach are forwarded as given.
        songApi.getSongDetail(songId, attach, new ResponseCallback<GetDetailSongPageResponse>() {
            @Override
            public void onSuccess(GetDetailSongPageResponse result) {
                // Folds a null data block and a null opus into one null check, so both take the
                // no-data branch.
                Song song = result.data != null ? result.data.opus : null;
                if (song != null) {
                    songDetailView.onSongDetailLoaded(song);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    songDetailView.onSongDetailError(11, "无数据");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "songData onFailure");
                songDetailView.onSongDetailError(errorCode, errorMsg);
            }
        });
    }

    public void loadTalentScouters(long songId, long page) {
        // The page number is sent but not echoed back; the view receives only the list.
        interactionApi.getTalentScoutersOfSong(songId, page, new ResponseCallback<GetTalentScouterOfSongResponse>() {
            @Override
            public void onSuccess(GetTalentScouterOfSongResponse resultEntity) {
                // A missing data block and a null user list both count as no data, while an empty
                // list still goes to onScoutersLoaded.
                List<TalentScouter> scouters = resultEntity.data != null ? resultEntity.data.user : null;
                if (scouters != null) {
                    songDetailView.onScoutersLoaded(scouters);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    songDetailView.onScoutersError(11, "无数据");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "songData onFailure");
                // The scouter error callback is kept apart from the song one, so a failed scouter
                // page never reports as a song failure.
                songDetailView.onScoutersError(errorCode, errorMsg);
            }
        });
    }
}
