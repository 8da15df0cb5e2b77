/*
 * Lets a listener rate another user's opus on five steps worth 2, 4, 6, 8 or 10 points, and shows
 * any score already stored. The host calls setOpus, and optionally setSongId, before the view is
 * created. onCreateView then binds the five icons and, for a nonzero song id, fetches the song
 * detail so that updateScoreView can highlight the matching icon and set scored. A click goes
 * through onViewClicked, which refuses the author's own opus and any second rating. Otherwise it
 * sends the score through ScorePresenter and marks the chosen icon.
 */
package com.elveza.tuya2.ui.fragment.play;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.song.GetDetailSongPageResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongService;
import com.elveza.tuya2.ui.presenter.ScorePresenter;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ToastUtils;

public class RatingFragment extends Fragment {


    private static final String TAG = RatingFragment.class.getSimpleName();

    @Bind(R.id.bad)
    ImageView bad;
    @Bind(R.id.flaw)
    ImageView flaw;
    @Bind(R.id.normal)
    ImageView normal;
    @Bind(R.id.good)
    ImageView good;
    @Bind(R.id.great)
    ImageView great;
    /**
     * opusId, authorId and opusName are passed unchanged to scoreSong when a rating is sent.
     */
    public long opusId;
    public long authorId;
    /**
     * Set to true by a local click or by a loaded score of 1 or more. Once it is true, every icon
     * click shows the duplicate-rating toast instead of sending a request.
     */
    public boolean scored = false;
    protected UserSession session = null;
    public String opusName;
    private int score = 0;
    /**
     * Zero means no song is known, and loadScore then makes no request.
     */
    private long songId = 0;
    /**
     * Computed once in setOpus from the login info at that moment; a later login change does not
     * update it.
     */
    private boolean isOwnOpus = false;
    private ScorePresenter scoreSubmitter = new ScorePresenter();
    private SongService songDetailApi = KtvManager.getInstance().getServiceManager().getSongService();

    /**
     * True only when a logged-in user exists and their userId equals authorId. With nobody logged
     * in, the opus is never treated as the user's own.
     */
    private boolean isOwnOpus(long authorId) {
        UserInfo userInfo = LoginPref.getUserInfo();
        return userInfo!=null && userInfo.userId == authorId;
    }

    /**
     * Call this before the view is created or clicked, since isOwnOpus is fixed here and the click
     * handler reads all three values.
     */
    public void setOpus(long opusId, long authorId, String opusName) {
        this.opusId = opusId;
        this.authorId = authorId;
        this.opusName = opusName;
        this.isOwnOpus = isOwnOpus(authorId);
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ( TuYaApp.isDebug ) {
            Log.d(TAG, "onCreateView");
        }
        View view = inflater.inflate(R.layout.fragment_rating, container, false);
        session = UserSession.getInstance();

        ButterKnife.bind(this, view);

        // Runs after binding because the response callback writes to the bound icons.
        loadScore();

        if ( TuYaApp.isDebug ) {
            Log.d(TAG, "after initView");
        }
        return view;
    }


    /**
     * Picks one icon by lower bound: 10 and up selects great, 8 to 9 good, 6 to 7 normal, 4 to 5
     * flaw, and 1 to 3 bad. For example, 7 fails the 10 and 8 tests and selects normal. Zero or a
     * negative score changes no icon and clears scored. Only the chosen icon gets a new image; the
     * others keep the one they have.
     */
    private void updateScoreView(int score) {
        if ( TuYaApp.isDebug ) {
            Log.d(TAG, "updateScore, score=" + score);
        }
        if (score >= 1) {
            if (score >= 10) {
                great.setImageResource(R.drawable.play_btn_best_sel);
            } else if (score >= 8) {
                good.setImageResource(R.drawable.play_btn_good_sel);
            } else if (score >= 6) {
                normal.setImageResource(R.drawable.play_btn_general_sel);
            } else if (score >= 4) {
                flaw.setImageResource(R.drawable.play_btn_bad_sel);
            } else {
                bad.setImageResource(R.drawable.play_btn_worst_sel);
            }
            scored = true;
        } else {
            scored = false;
        }
    }

    /**
     * Fetches the song detail with an empty second argument. Only a success with an opus and a
     * nonzero score updates the view; a missing opus, a zero score or an error leaves the icons
     * and scored as they are.
     */
    private void loadScore() {
        if (songId != 0) {
            songDetailApi.getSongDetail( songId, "", new ResponseCallback<GetDetailSongPageResponse>() {
                @Override
                public void onSuccess(GetDetailSongPageResponse response) {
                    if (response.data.opus != null && response.data.opus.score != 0) {
                        int score = response.data.opus.score;
                        updateScoreView(score);
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            } );
        }
    }

    @Override
    public void onDestroyView() {
        if ( TuYaApp.isDebug ) {
            Log.d(TAG, "onDestroyView");
        }
        super.onDestroyView();
        if ( TuYaApp.isDebug ) {
            Log.d(TAG, "onDestroyView end");
        }
    }

    /**
     * Every branch follows the same order. It rejects the author's own opus with a toast, then
     * rejects a second rating. Otherwise it shows the points, sends them through scoreSong, sets
     * scored and the local score, and switches that icon to its selected image. The own-opus check
     * comes first, so the author never reaches the duplicate check. bad sends 2, flaw 4, normal 6,
     * good 8 and great 10.
     */
    @OnClick({R.id.bad, R.id.flaw, R.id.normal, R.id.good, R.id.great})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.bad:
                if (isOwnOpus) {
                    ToastUtils.show("不能评分自己的作品");
                    break;
                }
                if (!scored) {
                    ToastUtils.show("2分");
                    scoreSubmitter.scoreSong(getActivity(), session, authorId, opusId, opusName, 2L);
                    // scored is set as soon as the request is issued, without waiting for its
                    // result, so a second tap is refused while the first request is still pending.
                    scored = true;
                    this.score = 2;
                    bad.setImageResource(R.drawable.play_btn_worst_sel);
                } else {
                    ToastUtils.show("不能重复评分");
                }
                break;
            case R.id.flaw:
                if (isOwnOpus) {
                    ToastUtils.show("不能评分自己的作品");
                    break;
                }
                if (!scored) {
                    ToastUtils.show("4分");
                    scoreSubmitter.scoreSong(getActivity(), session, authorId, opusId, opusName, 4L);
                    scored = true;
                    this.score = 4;
                    flaw.setImageResource(R.drawable.play_btn_bad_sel);
                } else {
                    ToastUtils.show("不能重复评分");
                }
                break;
            case R.id.normal:
                if (isOwnOpus) {
                    ToastUtils.show("不能评分自己的作品");
                    break;
                }
                if (!scored) {
                    ToastUtils.show("6分");
                    scoreSubmitter.scoreSong(getActivity(), session, authorId, opusId, opusName, 6L);
                    scored = true;
                    this.score = 6;
                    normal.setImageResource(R.drawable.play_btn_general_sel);
                } else {
                    ToastUtils.show("不能重复评分");
                }
                break;
            case R.id.good:
                if (isOwnOpus) {
                    ToastUtils.show("不能评分自己的作品");
                    break;
                }
                if (!scored) {
                    ToastUtils.show("8分");
                    scoreSubmitter.scoreSong(getActivity(), session, authorId, opusId, opusName, 8L);
                    scored = true;
                    this.score = 8;
                    good.setImageResource(R.drawable.play_btn_good_sel);
                } else {
                    ToastUtils.show("不能重复评分");
                }
                break;
            case R.id.great:
                if (isOwnOpus) {
                    ToastUtils.show("不能评分自己的作品");
                    break;
                }
                if (!scored) {
                    ToastUtils.show("10分");
                    scoreSubmitter.scoreSong(getActivity(), session, authorId, opusId, opusName, 10L);
                    scored = true;
                    this.score = 10;
                    great.setImageResource(R.drawable.play_btn_best_sel);
                } else {
                    ToastUtils.show("不能重复评分");
                }
                break;
        }
    }
}
