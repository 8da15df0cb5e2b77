/*
 * Screen for recording a hip-hop take over an accompaniment, playing it back, then passing it on
 * to the title editor. Tapping record starts a CountDownHelper countdown. When it ends,
 * RecordManager records into the hiphop/ cache folder while the ring view counts down, and its
 * done callback reveals the play, seek and finish controls. Playback goes through the playback
 * manager from KtvManager's shared instance, whose events reach playerListener and drive the seek
 * bar and play button. The stopped flag, set in onStop and cleared in onStart, stops a countdown
 * that ends in the background from starting a recording; cancel and back delete the cached folder.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.util.TimeFormatter;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.enumdata.RecordStutus;
import com.elveza.tuya2.modules.audio.OtherAudioListener;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.PlaybackEventListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.callback.ActionCallback;
import com.elveza.tuya2.ui.helper.DialogHelper;
import com.elveza.tuya2.ui.view.CountDownProgress;
import com.elveza.tuya2.ui.view.StarView;
import com.elveza.tuya2.utils.CountDownHelper;
import com.elveza.tuya2.utils.FileCacheUtil;

@Route(path = "/sing/HipHopRecordActivity")
public class HipHopRecordActivity extends BaseActivity {

    //伴奏
    @Autowired
    Accompaniment accompaniment;
    /**
     * Filled from the lyric string extra; initListeners shows it only when it is non-null and
     * non-empty, otherwise the lyric view keeps its layout text.
     */
    @Autowired
    String lyric;


    /**
     * 返回按钮
     */
    private RelativeLayout titleLeftLayout;
    /**
     * 展示歌词内容的TextView
     */
    private TextView lyricText;

    /**
     * 显示伴奏名字的TextView
     */
    private TextView nameText;

    /**
     * 显示伴奏icon的ImageView
     */
    private ImageView iconView;

    private Button recordCancelButton;
    //播放试听按钮
    private Button playerButton;
    /**
     * finishButton is shown only by the recording done callback, so it can't be tapped before a
     * take exists.
     */
    private Button recordButton, finishButton;
    /**
     * 进度条组件
     */
    private SeekBar seekBar;
    private RelativeLayout progressLayout;
    /**
     * 显示当前录音时间的TextView
     */
    private TextView currentTimeText, totalTimeText, seekBarCurrentTime;
    /**
     * 倒计时
     */
    private RelativeLayout countDownLayout;
    private TextView countDownText;
    /**
     * 环形进度条
     */
    private CountDownProgress countDownProgress;
    /**
     * 录音
     */
    private RecordManager recordPresenter;
    /**
     * Built in initListeners with 3000 and the main looper; its callbacks change views directly.
     */
    private CountDownHelper timer;
    private PlaybackManager player;
    /**
     * True between onStop and the next onStart; timerCallback.onFinish reads it so a countdown
     * ending while the screen is hidden restores the record button instead of recording.
     */
    private boolean stopped;
    /**
     * 倒计时回调
     */
    private CountDownHelper.CountDownListener timerCallback = new CountDownHelper.CountDownListener() {
        @Override
        public void onStop() {
        }

        @Override
        public void onTick(int second) {
            countDownLayout.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            // Each tick hides the record button, shows the remaining second and fades it from
            // opaque to transparent over 1000 ms; the AnimationSet wraps that single alpha
            // animation.
            int duration = 1000;
            Animation animation = null;
            AnimationSet animationSet = new AnimationSet(true);
            animation = new AlphaAnimation(1, 0);
            animation.setDuration(duration);
            animationSet.addAnimation(animation);
            countDownText.setText(second + "");
            countDownText.startAnimation(animationSet);
        }

        @Override
        public void onFinish() {
            // The activity was stopped during the countdown: undo the countdown UI and skip
            // recording.
            if (stopped) {
                countDownLayout.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                return;
            }

            // Switch to the recording layout, with cancel and elapsed time shown and the ring
            // acting as the stop control.
            recordCancelButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            countDownProgress.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.GONE);

            //倒数环形进度条
            recordPresenter.startCountDown(accompaniment, countDownProgress);
            // Recording goes into the hiphop/ folder, the same folder deleted on cancel and back;
            // onDone swaps the ring for the play, seek and finish controls and makes the ring
            // non-clickable.
            recordPresenter.startRecordWithCountDown("hiphop/", currentTimeText, countDownProgress, null, new ActionCallback() {
                @Override
                public void onDone() {
                    playerButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    countDownProgress.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);
                    countDownProgress.setClickable(false);
                }
            });
        }
    };


    /**
     * Receives playback events for the recorded take and keeps the seek bar, time labels and play
     * button in step.
     */
    private OtherAudioListener playerListener = new OtherAudioListener() {
        @Override
        public void onPlayModeChanged(int state) {
            //SeekBar副进度加载
            int secondProgress = (int) (((float) state) / 100f * seekBar.getMax());
            seekBar.setSecondaryProgress(secondProgress);
        }

        @Override
        public void onTrackChanged(PlaylistEntry track) {
            //播放按钮状态
            if (player.getPlayState() == 4) {
                Drawable drawableBottom = getResources().getDrawable(R.drawable.anaphase_button_stop);
                drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
                playerButton.setCompoundDrawables(null, drawableBottom, null, null);
                playerButton.setText("暂停");
            } else if (player.getPlayState() == 5) {
                Drawable drawableBottom = getResources().getDrawable(R.drawable.anaphase_button_play);
                drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
                playerButton.setCompoundDrawables(null, drawableBottom, null, null);
                playerButton.setText("播放");
            }
        }

        @Override
        public void onPlaySongPause(PlaylistEntry track) {
            //重置进度并显示总时长
            seekBarCurrentTime.setText(TimeFormatter.formatTime(0));
            // The track duration becomes the bar's max, so bar progress and the time labels share
            // the same units.
            totalTimeText.setText(TimeFormatter.formatTime(track.getTrack().getDuration()));
            seekBar.setMax(track.getTrack().getDuration());
            seekBar.setProgress(0);
        }

        @Override
        public void onPlaySongProgress(PlaylistEntry track, long trackDuration) {
            //播放进度状态
            seekBarCurrentTime.setText(TimeFormatter.formatTime(trackDuration + 1));
            seekBar.setProgress((int) (trackDuration + 1));
        }

        @Override
        public void onPlaySongStart(PlaylistEntry track) {
            //播放开始状态
            Drawable drawableBottom = getResources().getDrawable(R.drawable.anaphase_button_play);
            drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
            playerButton.setCompoundDrawables(null, drawableBottom, null, null);
            playerButton.setText("播放");
        }

        @Override
        public void onStopPlaySong(PlaylistEntry track) {
            //播放停止状态
            Drawable drawableBottom = getResources().getDrawable(R.drawable.anaphase_button_play);
            drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
            playerButton.setCompoundDrawables(null, drawableBottom, null, null);
            playerButton.setText("播放");
        }

        @Override
        public void onPlaySongError(PlaylistEntry track) {
            Toast.makeText(HipHopRecordActivity.this, R.string.stream_error, Toast.LENGTH_LONG).show();
        }
    };
    /**
     * 更新录音总时长
     */
    private PlaybackEventListener progressListener = new PlaybackEventListener() {

        @Override
        public void onTrackError() {
            // View.post queues the update on the main thread, so the total time label, filled from
            // recordPresenter.getSongDuration(), is set there whichever thread calls this.
            totalTimeText.post(new Runnable() {
                @Override
                public void run() {
                    totalTimeText.setText(TimeFormatter.formatTime(recordPresenter.getSongDuration()));
                }
            });
        }

        @Override
        public void onTrackEnd() {
        }
    };
    private StarView starView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initListeners writes to lyricText, countDownProgress,
        // iconView and nameText found there.
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hiphop);

        titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
        titleLeftLayout.setOnClickListener(this);

        countDownLayout = (RelativeLayout) findViewById(R.id.btn_count_down);
        progressLayout = (RelativeLayout) findViewById(R.id.progress);

        recordButton = (Button) findViewById(R.id.btn_record);
        recordButton.setOnClickListener(this);
        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

        recordCancelButton = (Button) findViewById(R.id.btn_record_cancel);
        recordCancelButton.setOnClickListener(this);

        lyricText = (TextView) findViewById(R.id.lyric);
        nameText = (TextView) findViewById(R.id.accompanimentName);
        iconView = (ImageView) findViewById(R.id.accompanimentIcon);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        currentTimeText = (TextView) findViewById(R.id.currentTimeTextView);
        seekBarCurrentTime = (TextView) findViewById(R.id.seekBarCurrentTime);
        totalTimeText = (TextView) findViewById(R.id.seekBarTotalTime);
        countDownText = (TextView) findViewById(R.id.count_down_text);
        // The bar reacts only to user drags; see SeekBarListener.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());

        playerButton = (Button) findViewById(R.id.btn_player);
        playerButton.setOnClickListener(this);
        countDownProgress = (CountDownProgress) findViewById(R.id.countDownProgress);
        countDownProgress.setOnClickListener(this);


        starView = (StarView) findViewById(R.id.star_view);

        seekBarCurrentTime.setText(TimeFormatter.formatTime(0));
        seekBar.setProgress(0);
    }

    @Override
    protected void initListeners() {

        timer = new CountDownHelper(3000, Looper.getMainLooper(), timerCallback);

        recordPresenter = new RecordManager(1, 300000, 15 * 1000);
        // Both listeners added here are removed again in onDestroy.
        recordPresenter.addRecordProgressListener(progressListener);

        player = KtvManager.getInstance().getPlaybackManager();
        // The playback manager is taken from KtvManager's shared instance, so this listener stays
        // registered until onDestroy removes it.
        player.addOtherListener(playerListener);

        if (lyric != null && lyric.length() > 0) {
            lyricText.setText(lyric);
        }

        countDownProgress.setTextSize(12.0f);
        countDownProgress.setText("结束");

        // Fills icon, name and time views from the accompaniment and prepares the ring; the cancel
        // path calls it again to restore this starting state.
        recordPresenter.setupAccompaniment(iconView, nameText,
                currentTimeText, accompaniment, countDownProgress);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared here so a countdown started after returning to the screen records normally.
        stopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The star animation starts 1000 ms after each resume.
        starView.postDelayed(new Runnable() {
            @Override
            public void run() {
                starView.start();
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (TuYaApp.isDebug) Log.d("OnStop", "OnStop");
        // Set before recording is stopped, so a countdown still pending finishes without
        // recording.
        stopped = true;
        player.stopOther();
        recordPresenter.stopRecord();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A count-down still running would start recording after the screen is gone.
        timer.stop();
        // Listener removal mirrors initListeners, so the shared playback manager and the recorder
        // no longer call back into this destroyed screen.
        player.removeOtherListener(playerListener);
        recordPresenter.removeRecordProgressListener(progressListener);
        player.stopOther();
        super.onDestroy();
        if (TuYaApp.isDebug) Log.d("OnStop", "onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left://点击返回
                onBackPressed();
                break;
            case R.id.btn_player:
                // Play state decides the action: 4 pauses, 5 resumes, 0 plays the recorded file
                // from getRecordPath(); any other state ignores the tap.
                if (player.getPlayState() == 4) {
                    player.pauseOther();
                }
                else if (player.getPlayState() == 5) {
                    player.resumeOther();
                }
                else if (player.getPlayState() == 0) {
                    player.playUrl(recordPresenter.getRecordPath());
                }
                break;
            case R.id.btn_record://开始录音
                if (TuYaApp.isDebug)
                    Log.d("RecordStutus", "RecordStutus" + RecordStutus.START.ordinal() + RecordStutus.OVER.ordinal());
                // Only starts the countdown; recording itself begins in timerCallback.onFinish.
                timer.start();
                break;
            case R.id.countDownProgress://结束录音
                if (TuYaApp.isDebug)
                    Log.d("recordSettingPresenter", "recordSettingPresenter" + recordPresenter.getCurrentSecond());
                // Stopping is refused until the elapsed seconds reach waitMs / 1000 with integer
                // division; with waitMs of 15000, a tap at second 14 does nothing and one at 15
                // stops the take.
                if (recordPresenter.getCurrentSecond() >= recordPresenter.waitMs / 1000) {
                    countDownProgress.setClickable(true);
                    recordPresenter.stopRecord();
                    countDownProgress.pause();
                }
                break;
            case R.id.btn_finish://完成录音
                // Passes the take on with songType 1 plus duration and file path from
                // recordPresenter, along with the accompaniment and lyric this screen received.
                ARouter.getInstance().build("/sing/EditTitleActivity")
                        .withObject("accompaniment", accompaniment).withString("lyric", lyric)
                        .withInt("songType", 1).withInt("songDuration", recordPresenter.getSongDuration())
                        .withString("songUrl", recordPresenter.getRecordPath())
                        .navigation(this);
                break;
            case R.id.btn_record_cancel:
                DialogHelper.showCloseRecordDialog(this, false, new ActionCallback() {
                    @Override
                    public void onDone() {
                        // On confirm the take is discarded: recording stops, the ring resets,
                        // every control returns to its pre-record visibility, setupAccompaniment
                        // runs again, the hiphop/ folder is deleted and playback stops.
                        recordPresenter.stopRecord();
                        countDownProgress.reset();
                        playerButton.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        countDownProgress.setVisibility(View.GONE);
                        recordButton.setVisibility(View.VISIBLE);
                        finishButton.setVisibility(View.GONE);
                        currentTimeText.setVisibility(View.GONE);
                        recordCancelButton.setVisibility(View.GONE);
                        recordPresenter.setupAccompaniment(iconView, nameText,
                                currentTimeText, accompaniment, countDownProgress);
                        FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("hiphop/", ""));
                        player.stopOther();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A non-null record path means a take exists, so back asks for confirmation and on confirm
        // stops recording and deletes the hiphop/ folder; without one the screen finishes at once.
        if (recordPresenter.getRecordPath() != null) {
            DialogHelper.showCloseRecordDialog(this, true, new ActionCallback() {
                @Override
                public void onDone() {
                    recordPresenter.stopRecord();
                    FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("hiphop/", ""));
                }
            });
        }
        else {
            finish();
        }
    }

    /**
     * Lets the user drag the bar to seek within the recorded take.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // playerListener's setProgress calls also fire this, and skipping them keeps progress
            // updates from seeking the player. The progress is multiplied by 1000 for seekOther,
            // so 12 seeks to 12000.
            if (fromUser) {
                player.seekOther(progress * 1000);
                seekBarCurrentTime.setText(TimeFormatter.formatTime(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
