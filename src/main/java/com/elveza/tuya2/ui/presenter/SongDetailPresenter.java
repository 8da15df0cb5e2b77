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
import com.elveza.tuya2.ui.callback.TalentCallback;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.List;

/**
 * Loads a song's detail page and its talent scouters into a TalentCallback. Song failures go to
 * onTalentError and scouter failures to onTalentWarning, so the view can tell the two requests
 * apart.
 */
public class SongDetailPresenter extends BasePresenter {
    private static final String TAG = SongDetailPresenter.class.getSimpleName();
    private SongService songApi;
    private HomepageApi interactionApi;
    private TalentCallback songDetailView;

    public SongDetailPresenter(TalentCallback songDetailPageView) {
        this.songDetailView = songDetailPageView;
        songApi = KtvManager.getInstance().getServiceManager().getSongService();
        interactionApi = KtvManager.getInstance().getServiceManager().getHomepageApi();
    }

    public void loadSongDetail(long songId, String songName) {
        songApi.getSongDetail(songId, songName, new ResponseCallback<GetDetailSongPageResponse>() {
            @Override
            public void onSuccess(GetDetailSongPageResponse result) {
                // Missing data and missing opus are treated alike, as no data.
                Song song = result.data != null ? result.data.opus : null;
                if (song != null) {
                    songDetailView.onSongSelected(song);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    songDetailView.onTalentError(11, "无数据");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "songData onFailure");
                songDetailView.onTalentError(errorCode, errorMsg);
            }
        });
    }

    public void loadTalentScouters(long songId, long page) {
        interactionApi.getTalentScoutersOfSong(songId, page, new ResponseCallback<GetTalentScouterOfSongResponse>() {
            @Override
            public void onSuccess(GetTalentScouterOfSongResponse resultEntity) {
                // Only null counts as no data. An empty list still reaches onScoutersLoaded.
                List<TalentScouter> opus = resultEntity.data != null ? resultEntity.data.user : null;
                if (opus != null) {
                    songDetailView.onScoutersLoaded(opus);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                    // An empty response uses code 11 and a fixed message, after the no-data toast.
                    songDetailView.onTalentWarning(11, "无数据");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "songData onFailure");
                songDetailView.onTalentWarning(errorCode, errorMsg);
            }
        });
    }
}
