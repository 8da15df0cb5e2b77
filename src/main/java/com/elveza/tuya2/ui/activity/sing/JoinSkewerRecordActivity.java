/*
 * Screen that lists the participants of the song given by songId, plays a participant's audio on
 * tap, and records a take while the user holds a button. onCreate binds the views, and initViews
 * builds the list, adapter and toolbar. initListeners then asks MedleyPresenter to load
 * participants and registers a playback listener. That listener and showSuccess both read the list
 * and adapter created in initViews, so the call order in onCreate must be kept. onTouch runs the
 * recording: press starts it unless the song is full, sliding up marks it cancelled, and release
 * stops it and uploads it or drops it. The uploaded url arrives in onAudioUploaded and is
 * submitted with the take's duration.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.MedleyParticipant;
import com.elveza.tuya2.data.entity.response.song.GetParticipantOfMedleyResponse;
import com.elveza.tuya2.modules.audio.OtherAudioListener;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.MedleyAdapter;
import com.elveza.tuya2.ui.adapter.listener.OnItemClickListener;
import com.elveza.tuya2.ui.bind.ObjectView;
import com.elveza.tuya2.ui.presenter.MedleyPresenter;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/sing/joinSkewerRecordActivity")
public class JoinSkewerRecordActivity extends BaseActivity implements View.OnTouchListener, ObjectView {

    /**
     * These fields are filled by JoinSkewerRecordActivity$$ViewBinder during ButterKnife.bind in
     * onCreate, and they are null before that.
     */
    @Bind(R.id.skewer_join_number)
    TextView skewerJoinNumber;
    @Bind(R.id.skewer_total_number)
    TextView skewerTotalNumber;
    @Bind(R.id.skewer_starter_head)
    CircleImageView skewerStarterHead;
    @Bind(R.id.starter)
    TextView skewerStarterUsername;
    @Bind(R.id.skewer_record)
    RelativeLayout skewerRecord;
    @Bind(R.id.skewer_record_bg)
    RelativeLayout skewerRecordBg;
    @Bind(R.id.skewer_record_notice)
    TextView skewerRecordNotice;
    @Bind(R.id.tv_record)
    TextView tvRecord;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.skewer_record_time)
    TextView skewerRecordTime;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Null until initViews creates an empty list. showSuccess later replaces it with the
     * response's list, and that same reference is passed to the adapter through setData.
     */
    private List<MedleyParticipant> participants = null;
    private MedleyAdapter participantAdapter;
    private MedleyPresenter skewerPresenter;
    /**
     * Y of the ACTION_DOWN in view coordinates. ACTION_MOVE measures the upward slide against it.
     */
    private float touchStartY;
    /**
     * Both counts are set only in showSuccess and stay 0 until then. The full check in onTouch
     * needs a maximum above 0, so recording is allowed before data arrives.
     */
    private long maxParticipantCount;
    private long currParticipantCount;
    private RecordManager recorder;
    /**
     * Reset on every ACTION_DOWN and set by an upward slide. ACTION_UP reads it to drop the take
     * instead of uploading it.
     */
    private boolean recordCancelled = false;
    /**
     * Assigned from the Intent extras by JoinSkewerRecordActivity$$ARouter$$Autowired.inject.
     * songId is 0 when its extra is absent.
     */
    @Autowired
    long songId;
    @Autowired
    String songName;
    /**
     * Keeps each participant's isReady flag in line with playback, matching the participant id
     * against the track id. Start and track change set the match and clear every other entry,
     * while pause, stop and error clear only the match. Each handler then pushes the list back to
     * the adapter.
     */
    private OtherAudioListener audioListener = new OtherAudioListener() {
        @Override public void onPlayModeChanged(int mode) {
        }

        @Override public void onTrackChanged(PlaylistEntry track) {
            if (TuYaApp.isDebug) Log.d("mList", "mListChanged" + "audio" + track
                .getTrack()
                .getId());
            // Example: with participant ids 5, 7 and 9 and track 7, the flags become false, true,
            // false.
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).id == track.getTrack().getId()) {
                    participants.get(i).isReady = true;
                    if (TuYaApp.isDebug) Log.d("mList", "mListChanged" + track
                        .getTrack()
                        .getId());
                } else {
                    participants.get(i).isReady = false;
                }
            }
            participantAdapter.setData(participants);
        }

        @Override public void onPlaySongStart(PlaylistEntry track) {
            if (TuYaApp.isDebug) Log.d("mList", "mListChanged" + "audio" + track
                .getTrack()
                .getId());
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).id == track.getTrack().getId()) {
                    participants.get(i).isReady = true;
                    if (TuYaApp.isDebug) Log.d("mList", "mListChanged" + track
                        .getTrack()
                        .getId());
                } else {
                    participants.get(i).isReady = false;
                }
            }
            participantAdapter.setData(participants);
        }

        @Override public void onPlaySongProgress(PlaylistEntry track, long percent) {

            if (TuYaApp.isDebug) Log.d("mList", "mListChanged" + "audio");
        }

        // Only the matching entry is cleared, and the other entries keep their flags.
        @Override public void onPlaySongPause(PlaylistEntry track) {
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).id == track.getTrack().getId()) {
                    participants.get(i).isReady = false;
                }
            }
            participantAdapter.setData(participants);
            if (TuYaApp.isDebug) Log.d("mList", "mListPause" + track.getTrack().getId());
        }

        @Override public void onStopPlaySong(PlaylistEntry track) {
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).id == track.getTrack().getId()) {
                    participants.get(i).isReady = false;
                }
            }
            participantAdapter.setData(participants);
            if (TuYaApp.isDebug) Log.d("mList", "mListStop" + track.getTrack().getId());
        }

        @Override public void onPlaySongError(PlaylistEntry track) {
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).id == track.getTrack().getId()) {
                    participants.get(i).isReady = false;
                }
            }
            participantAdapter.setData(participants);
            if (TuYaApp.isDebug) Log.d("mList", "mListError" + track.getTrack().getId());
        }
    };
    /**
     * The playback manager obtained from KtvManager in initListeners. The item click handler uses
     * it to play participants, and showProgress uses it when the activity is destroyed.
     */
    private PlaybackManager audioPlayer;

    /**
     * setContentView has to come before ButterKnife.bind so the ids exist. initViews has to come
     * before initListeners so the list and adapter exist when loading or playback callbacks
     * arrive.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_skewer_record);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this);
        initViews();
        initListeners();
    }

    @Override protected void initListeners() {
        // The presenter is given this activity as its ObjectView.
        skewerPresenter = new MedleyPresenter(this);
        skewerPresenter.loadParticipants(songId);
        // onTouch reads waitMs and recordLimitMs from this recorder as the minimum and maximum
        // take length, in milliseconds.
        recorder = new RecordManager(3, 30000, 15000);
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        // Registered here and removed in showProgress during onDestroy, so the listener stops
        // receiving callbacks once the activity is destroyed.
        audioPlayer.addOtherListener(audioListener);
    }

    @Override protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Touches on the record button are handled by onTouch in this activity.
        skewerRecord.setOnTouchListener(this);
        participants = new ArrayList<>();
        // The adapter starts with the empty list, and later content reaches it only through
        // setData.
        participantAdapter = new MedleyAdapter(this, participants);
        mRecyclerView.setAdapter(participantAdapter);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(songName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                JoinSkewerRecordActivity.this.finish();
            }
        });
        // Only clicks on the play control act. If anything is playing, it is stopped, whichever
        // row was tapped. Otherwise the tapped participant is played and marked ready at once,
        // before any playback callback arrives.
        participantAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                if (view.getId() == R.id.skewer_other_play) {
                    MedleyParticipant medleyParticipant = participants.get(position);
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stopOther();
                    } else {
                        audioPlayer.playMedleyParticipant(medleyParticipant);
                        participants.get(position).isReady = true;
                        participantAdapter.setData(participants);
                    }
                }
            }
        });
    }

    @Override public void onClick(View v) {
        super.onClick(v);
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // The button takes its pressed look and the start Y is saved before the full check, so a
        // refused press still records touchStartY.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recordCancelled = false;
            skewerRecord.setBackgroundColor(Color.parseColor("#a1000000"));
            tvRecord.setText("松开结束");
            tvRecord.setTextColor(Color.parseColor("#999999"));
            touchStartY = event.getY();
            skewerRecordBg.setVisibility(View.VISIBLE);
            try {
                // Full means a known maximum equal to the current count, for example 5 of 5. The
                // idle look is then restored and no recording starts.
                if (maxParticipantCount > 0 && maxParticipantCount == currParticipantCount) {
                    skewerRecordBg.setVisibility(View.GONE);
                    skewerRecord.setBackgroundResource(R.drawable.img_join_skewer_record_normal);
                    skewerRecord.setBackgroundColor(Color.parseColor("#e6000000"));
                    tvRecord.setText("按住说话");
                    tvRecord.setTextColor(Color.parseColor("#0fffff"));
                    skewerRecordBg.setVisibility(View.GONE);
                    AppUtils.showToast(this, "串烧人数已经加入满了！");
                } else {
                    // Recording starts with no countdown, and elapsed seconds are shown in
                    // skewerRecordTime. Returning true claims the gesture so MOVE and UP reach
                    // this listener. A refused press or an exception falls through to return
                    // false.
                    recorder.startRecordNoCountDown("medley/", skewerRecordTime);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The idle look is restored and the recorder is stopped on every release, cancelled or
            // not, before deciding what to do with the take.
            skewerRecord.setBackgroundColor(Color.parseColor("#e6000000"));
            tvRecord.setText("按住说话");
            tvRecord.setTextColor(Color.parseColor("#0fffff"));
            skewerRecordBg.setVisibility(View.GONE);
            skewerRecordNotice.setText("手指上滑，取消上传");
            recorder.stopRecord();
            if (recordCancelled) {
                ToastUtils.show("录音已取消");
                return true;
            } else if (recorder.getRecordPath() != null) {
                // A too-short recording is not uploaded. A too-long one is still uploaded, with a
                // toast. The take is timed by the seconds shown: the engine finishes the file on
                // its own thread after stopRecord.
                if (recorder.getCurrentSecond() < recorder.waitMs / 1000) {
                    // The comparison uses whole seconds from integer division, so against a 15000
                    // ms minimum a reading of 14 is too short and 15 passes.
                    AppUtils.showToast(this, "录音太短小于15秒");
                    return true;
                } else if (recorder.getCurrentSecond() > recorder.recordLimitMs / 1000) {
                    // A reading exactly at the limit, such as 30 against 30000 ms, is not greater
                    // and takes the normal upload below.
                    skewerPresenter.uploadAudio(recorder.getRecordPath(), true);
                    AppUtils.showToast(this, "录音太长大于30秒");
                    return true;
                } else {
                    skewerPresenter.uploadAudio(recorder.getRecordPath(), true);
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float touchEndY = event.getY();
            // View Y grows downward, so an upward slide gives a positive difference. For example,
            // 400 − 280 = 120 > 100 cancels. Below 20, including any downward move, restores the
            // recording state. Between 20 and 100 nothing changes, and recordCancelled keeps
            // its last value.
            if (touchStartY - touchEndY > 100) {
                // The cancel flag holds until a move back below 20 or the next press. The recorder
                // keeps running and is stopped only on ACTION_UP.
                recordCancelled = true;
                tvRecord.setText("按住说话");
                skewerRecordNotice.setText("松开手指，取消录音");
                skewerRecord.setBackgroundColor(Color.parseColor("#e6000000"));
                return true;
            } else if (touchStartY - touchEndY < 20) {
                recordCancelled = false;
                tvRecord.setText("按住说话");
                skewerRecord.setBackgroundColor(Color.parseColor("#a1000000"));
                skewerRecordNotice.setText("手指上滑，取消上传");
                return true;
            } else {
                return true;
            }
        }
        // Reached for any other action, for a refused or failed press, and for a release that is
        // not cancelled but has no record path.
        return false;
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Done before super.onDestroy so that playback callbacks and participant audio stop along with
     * the activity.
     */
    @Override protected void onDestroy() {
        showProgress();
        super.onDestroy();
    }

    /**
     * Removes audioListener from the shared playback manager and stops the participant audio it
     * plays.
     */
    public void showProgress() {

        audioPlayer.removeOtherListener(audioListener);
        audioPlayer.stopOther();
    }

    /**
     * The result is cast to GetParticipantOfMedleyResponse.Data, so any other object type throws
     * ClassCastException. Counts are stored and shown first, for example a maximum of 8 gives the
     * text "/8人加入". The starter, avatar and list change only when the participant list is
     * non-null.
     */
    @Override public void showSuccess(Object object) {
        GetParticipantOfMedleyResponse.Data data = (GetParticipantOfMedleyResponse.Data) object;
        List<MedleyParticipant> medleyParticipants = data.participant;
        maxParticipantCount = data.maxParticipantCount;
        currParticipantCount = data.currParticipantCount;
        ViewUtils.setText(skewerTotalNumber, "/" + ("" + data.maxParticipantCount + "") + "人加入");
        ViewUtils.setText(skewerJoinNumber, data.currParticipantCount);
        if (medleyParticipants != null) {
            // Equal counts show the full toast even when both are 0. onTouch still allows
            // recording in that case because it also needs a maximum above 0.
            if (data.maxParticipantCount == data.currParticipantCount) {
                AppUtils.showToast(this, "串烧人数已经加入满了！");
            }
            // The first entry supplies the starter's name. Its avatar is loaded only when that
            // entry's isOwnner is 1, and otherwise the head view keeps its current image.
            if (!medleyParticipants.isEmpty() && medleyParticipants.get(0) != null) ViewUtils.setText(skewerStarterUsername, medleyParticipants.get(0).author.userName);
            if (!medleyParticipants.isEmpty() && medleyParticipants.get(0) != null && medleyParticipants.get(0).isOwnner == 1l) {
                AppUtils.loadImageFade(this, medleyParticipants.get(0).author.avatar,
                    R.drawable.user_default_img, skewerStarterHead);
            }
            skewerStarterHead.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });

            // Replaces the list reference, so playback callbacks and item clicks now index into
            // the response's list instead of the one created in initViews.
            participants = data.participant;
            participantAdapter.setData(participants);
        }
    }

    /**
     * A non-null url is passed as text to participateMedley, together with the last
     * recording's duration. A null value does nothing.
     */
    @Override public void onAudioUploaded(Object url) {
        if (url != null) {
            skewerPresenter.participateMedley(songId, url.toString(), recorder.getSongDuration());
        }
    }

    /**
     * A failure changes nothing, and the counts, list and views keep their previous state.
     */
    @Override public void showFailure() {

    }
}
