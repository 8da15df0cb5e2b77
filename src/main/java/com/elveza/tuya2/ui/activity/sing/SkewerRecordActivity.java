/*
 * Records one take over an accompaniment. Tapping record runs a 3-second CountDownHelper whose
 * ticks flash the remaining number; when it finishes, recording starts through a RecordManager
 * built with mode 3, a 30000 ms limit and a 15000 ms wait. The CountDownProgress ring ends the
 * take by running out, or by a tap that is accepted only after 15 s. Once the ring runs out, the
 * take can be replayed through the shared PlaybackManager's "other" player and handed to
 * MakeSkewerActivity with its path and duration. Player callbacks keep the play button, seek bar
 * and time labels in step, and cancel or back discards the take after a confirmation dialog.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import com.cynetec.jamendo.util.Helper;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.enumdata.RecordStutus;
import com.elveza.tuya2.modules.audio.OtherAudioListener;
import com.elveza.tuya2.modules.audio.PlaybackEventListener;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.callback.ActionCallback;
import com.elveza.tuya2.ui.helper.DialogHelper;
import com.elveza.tuya2.ui.view.CountDownProgress;
import com.elveza.tuya2.ui.view.StarView;
import com.elveza.tuya2.utils.CountDownHelper;
import com.elveza.tuya2.utils.FileCacheUtil;

@Route(path = "/sing/SkewerRecordActivity")
public class SkewerRecordActivity extends BaseActivity{
    /**
     * Shown in lyricText only when non-empty.
     */
    @Autowired
    String lyric;
    /**
     * May be null; RecordManager then sizes the ring to recordLimitMs and hides the icon.
     */
    @Autowired
    Accompaniment accompaniment;
    private Button playerButton;
    private TextView lyricText, nameText, currentTimeLabel, totalTimeText, countDownText, currentTimeText;
    private ImageView iconImage;
    private RelativeLayout progressLayout, countDownLayout, titleLeftLayout;
    private SeekBar seekBar;

    private Button cancelButton, recordButton, finishButton;
    private CountDownHelper timer;

    private CountDownProgress countDownProgress;
    private PlaybackManager audioPlayer;

    RecordManager recordManager;
    private StarView starView;
    /**
     * Each tick shows the overlay, hides the record button and fades the digit from opaque to
     * transparent over 1000 ms, so each number has faded before the next one.
     */
    private CountDownHelper.CountDownListener timerListener = new CountDownHelper.CountDownListener() {
        @Override
        public void onTick(int remainSecond) {
            countDownLayout.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            AnimationSet scaleAnimation = new AnimationSet(true);
            AlphaAnimation alphaAnimation1= new AlphaAnimation(1, 0);
            alphaAnimation1.setDuration(1000);  //执行速度
            scaleAnimation.addAnimation(alphaAnimation1);
            countDownText.setText(""+remainSecond);
            countDownText.startAnimation(scaleAnimation);
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFinish() {
            cancelButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
            countDownProgress.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.GONE);
            recordManager.startCountDown(accompaniment,countDownProgress);
            recordManager.startRecordWithCountDown("hiphop/",currentTimeText,countDownProgress,null,new ActionCallback() {
                @Override
                public void onDone() {
                    playerButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    countDownProgress.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);
                    // The ring is locked once the take is over, so further taps cannot reach the
                    // stop branch in onClick.
                    countDownProgress.setClickable(false);
                }
            });
        }

    };
    private OtherAudioListener playerListener = new OtherAudioListener() {

        @Override
        public void onTrackChanged(PlaylistEntry currentSong) {
            // State 4 is the state onClick answers with pauseOther, so the button offers pause;
            // state 5 is answered with resumeOther, so it offers play; any other state leaves the
            // button as it is.
            if (audioPlayer.getPlayState() == 4) {
                //修改播放按钮状态
                Drawable drawable =getResources().getDrawable(R.drawable.anaphase_button_stop);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                playerButton.setCompoundDrawables(null,drawable,null,null);
                playerButton.setText("暂停");
            } else if (audioPlayer.getPlayState() == 5) {
                //修改播放按钮状态
                Drawable drawable =getResources().getDrawable(R.drawable.anaphase_button_play);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                playerButton.setCompoundDrawables(null,drawable,null,null);
                playerButton.setText("播放");
            }
        }

        @Override
        public void onPlaySongProgress(PlaylistEntry currentSong, final long position) {
            //更新UI 进度条
            currentTimeLabel.setText(Helper.secondsToString(position + 1));
            // Shifted by one so the first callback already shows 1 rather than 0; the bar uses the
            // unit of the track duration set in onPlaySongPause.
            seekBar.setProgress((int) (position + 1));
        }

        @Override
        public void onPlaySongPause(PlaylistEntry currentSong) {
            //设置UI
            currentTimeLabel.setText(Helper.secondsToString(0));
            totalTimeText.setText(Helper.secondsToString(currentSong.getTrack().getDuration()));
            // On pause the bar is rewound to 0 and its max is reset to the track duration.
            seekBar.setMax(currentSong.getTrack().getDuration());
            seekBar.setProgress(0);
        }

        @Override
        public void onPlaySongStart(PlaylistEntry currentSong) {
            //更改播放按钮状态
            Drawable drawable =getResources().getDrawable(R.drawable.anaphase_button_play);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            playerButton.setCompoundDrawables(null,drawable,null,null);
            playerButton.setText("播放");
        }

        @Override
        public void onStopPlaySong(PlaylistEntry currentSong) {
            // 播放按钮状态

            Drawable drawable =getResources().getDrawable(R.drawable.anaphase_button_play);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            playerButton.setCompoundDrawables(null,drawable,null,null);
            playerButton.setText("播放");

        }

        @Override
        public void onPlaySongError(PlaylistEntry currentSong) {
            //提示流错误
            Toast.makeText(SkewerRecordActivity.this,R.string.stream_error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPlayModeChanged(int percent) {
            // The percentage scales the bar's max, e.g. max 120 and percent 50 give 60.
            final int secondaryProgress = (int) ((percent / 100f) * seekBar.getMax());
            seekBar.setSecondaryProgress(secondaryProgress);
        }




    };
    private PlaybackEventListener progressListener = new PlaybackEventListener() {

        @Override
        public void onTrackError() {
            // post queues the label update on the view's UI thread; the value comes from the
            // recorded file, so it shows the take's length in whole seconds.
            totalTimeText.post(new Runnable() {
                public void run() {
                    totalTimeText.setText(Helper.secondsToString(recordManager.getSongDuration()));
                }
            });
        }

        @Override
        public void onTrackEnd() {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initListeners, which writes into them through
        // setupAccompaniment.
        initViews();
        initListeners();
    }

    @Override
    protected void initViews() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hiphop);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("串烧");
        titleLeftLayout = (RelativeLayout)findViewById(R.id.rl_title_left);
        titleLeftLayout.setOnClickListener(this);
        countDownLayout = (RelativeLayout)findViewById(R.id.btn_count_down);
        progressLayout = (RelativeLayout)findViewById(R.id.progress);
        playerButton = (Button)findViewById(R.id.btn_player);
        recordButton = (Button)findViewById(R.id.btn_record);
        recordButton.setOnClickListener(this);
        finishButton = (Button)findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
        cancelButton = (Button)findViewById(R.id.btn_record_cancel);
        cancelButton.setOnClickListener(this);
        lyricText = (TextView)findViewById(R.id.lyric);
        nameText = (TextView)findViewById(R.id.accompanimentName);
        iconImage = (ImageView)findViewById(R.id.accompanimentIcon);
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        currentTimeText = (TextView)findViewById(R.id.currentTimeTextView);
        currentTimeLabel = (TextView)findViewById(R.id.seekBarCurrentTime);
        totalTimeText = (TextView)findViewById(R.id.seekBarTotalTime);
        countDownText = (TextView)findViewById(R.id.count_down_text);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        playerButton.setOnClickListener(this);
        countDownProgress = (CountDownProgress)findViewById(R.id.countDownProgress);
        countDownProgress.setOnClickListener(this);
        starView= (StarView) findViewById(R.id.star_view);
    }

    @Override
    protected void initListeners() {
        // Runs on the main Looper, so its callbacks may touch views directly.
        timer = new CountDownHelper(3000, Looper.getMainLooper(),timerListener);
        // Mode 3 fixes the ring at 30000 ms whatever the accompaniment length, and the 15000 ms
        // wait means the ring unlocks after 15 s at most.
        recordManager = new RecordManager(3,30000,15000);
        // Both listeners registered here are removed in onDestroy.
        recordManager.addRecordProgressListener(progressListener);
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        audioPlayer.addOtherListener(playerListener);
        if (lyric != null && lyric.length() > 0) {
            lyricText.setText(lyric);
        }
        countDownProgress.setTextSize(12.0F);
        countDownProgress.setText("结束");
        // Resets the time label, the ring length and the name and icon from the accompaniment.
        recordManager.setupAccompaniment(iconImage,nameText, currentTimeText,accompaniment,countDownProgress);
        currentTimeLabel.setText(Helper.secondsToString(0));
        seekBar.setProgress(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The star animation starts 1 s after every resume.
        starView.postDelayed(new Runnable() {
            @Override
            public void run() {
                starView.start();
            }
        },1000);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        if(TuYaApp.isDebug){Log.d("OnStop","OnStop");}
        // Leaving the screen stops playback and recording; the count-down timer itself is stopped
        // only in onDestroy.
        audioPlayer.stopOther();
        recordManager.stopRecord();
        super.onStop();
    }




    @Override
    protected void onDestroy() {
        // A count-down still running would start recording after the screen is gone.
        timer.stop();
        audioPlayer.removeOtherListener(playerListener);
        recordManager.removeRecordProgressListener(progressListener);
        audioPlayer.stopOther();
        super.onDestroy();
        if(TuYaApp.isDebug){Log.d("OnStop","onDestroy");}
    }
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_title_left:
                onBackPressed();
                break;
            case R.id.btn_player:
                // The state codes mirror playerListener: 4 pauses, 5 resumes, and 0 starts playing
                // the take from its file.
                if(audioPlayer.getPlayState()== 4){
                    audioPlayer.pauseOther();
                }else if(audioPlayer.getPlayState()==5){
                    audioPlayer.resumeOther();
                }else if(audioPlayer.getPlayState()==0){
                    // getRecordPath is null until a take has started.
                    audioPlayer.playUrl(recordManager.getRecordPath());
                }
                break;
            case R.id.btn_record:
                if(TuYaApp.isDebug){Log.d("RecordStutus","RecordStutus"+ RecordStutus.START.ordinal()+RecordStutus.OVER.ordinal());}
                // Recording begins only when this 3-second count-down finishes.
                timer.start();
                break;
            case R.id.countDownProgress:
                // Only honoured once the take has lasted waitMs / 1000 seconds (15 with 15000);
                // earlier taps do nothing.
                if(recordManager.getCurrentSecond() >=(recordManager.waitMs/1000)){
                    countDownProgress.setClickable(true);
                    recordManager.stopRecord();
                    countDownProgress.pause();
                }
                break;
            case R.id.btn_finish:
                // Sends the accompaniment, the take's length in whole seconds and its file path to
                // the next screen.
                ARouter.getInstance().
                        build("/sing/MakeSkewerActivity").
                        withObject("accompaniment", accompaniment).
                        withInt("songDuration", recordManager.getSongDuration()).
                        withString("songUrl", recordManager.getRecordPath()).
                        navigation(this);
                break;
            case R.id.btn_record_cancel:
                DialogHelper.showCloseRecordDialog(this,false,new ActionCallback() {
                    @Override
                    public void onDone() {
                        // Restores the pre-record layout, reapplies the accompaniment setup,
                        // deletes the file at the "medley/" path and stops any playback.
                        countDownProgress.reset();
                        playerButton.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        countDownProgress.setVisibility(View.GONE);
                        recordButton.setVisibility(View.VISIBLE);
                        finishButton.setVisibility(View.GONE);
                        currentTimeText.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                        recordManager.setupAccompaniment(iconImage,nameText, currentTimeText,accompaniment,countDownProgress);
                        FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("medley/", ""));
                        audioPlayer.stopOther();
                    }
                });
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // A non-null record path means a take has started, so leaving needs confirmation;
        // otherwise the screen closes at once.
        if(recordManager.getRecordPath()!=null){
            DialogHelper.showCloseRecordDialog(SkewerRecordActivity.this,true,new ActionCallback() {
                @Override
                public void onDone() {
                    recordManager.stopRecord();
                    FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("medley/", ""));
                }
            });
        }else{
            finish();
        }
    }
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //更改位置
            if (fromUser) {
                // The bar counts seconds and the player takes milliseconds: progress 42 seeks to
                // 42000.
                audioPlayer.seekOther(progress * 1000);
                currentTimeLabel.setText(Helper.secondsToString(progress));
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
