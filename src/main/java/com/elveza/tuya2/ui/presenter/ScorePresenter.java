/*
 * Sends a user's score for an opus to SongService. The only visible effects are the activity's
 * loading indicator and a no-data toast. There is no view to notify and nothing is returned to the
 * caller, so the outcome of a score is not passed on beyond the toast. The indicator is shown on
 * every call made with a BaseActivity and is hidden in both callbacks.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.song.ScoreSongResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

/**
 * 评分 presenter
 */

public class ScorePresenter {

    private static final String tag = ScorePresenter.class.getSimpleName();

    /**
     * Song API, fetched once from KtvManager's service manager at construction.
     */
    private SongService repository;

    public ScorePresenter() {
        // KtvManager's service manager must already be available when this presenter is built.
        this.repository = KtvManager.getInstance().getServiceManager().getSongService();
    }

    /**
     * 音乐评分
     *
     * @param activity
     * @param session
     * @param opusId
     * @param userId
     * @param comment
     * @param rating
     */
    public void scoreSong(final Activity activity, final UserSession session, long userId, long opusId, String attach, long score) {
        // No refresh type here: each call with a BaseActivity shows the indicator.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // User, opus, attach and score are passed to the service unchanged. No range is checked
        // here.
        repository.scoreSong(userId, opusId, attach, score, new ResponseCallback<ScoreSongResponse>() {
            @Override
            public void onSuccess(ScoreSongResponse response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                //返回数据为空判断
                if (response.data == null) {
                    // A null body produces only a toast. A non-null body has no further effect, so
                    // success is silent.
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "ratting onFailure");
                }
                // On a failed request the indicator is hidden with no toast or other message, so
                // the user sees nothing beyond the indicator going away.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
            }
        });
    }
}
