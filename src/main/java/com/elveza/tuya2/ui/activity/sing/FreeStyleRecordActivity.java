/*
 * Runs the free-style singing screen: a countdown, then recording over the chosen accompaniment,
 * then a hand-off to MixRecordActivity. onCreate builds the views first and then the listeners,
 * which create the CountDownHelper and the RecordManager and, when audio permission is granted,
 * set up the KTV API and the accompaniment. Tapping record starts the countdown, and its onFinish
 * starts recording and the volume wave. The countdown ring, the cancel button, the back key and an
 * answered phone call can each stop the take. recordInterrupted is shared by those stop paths and
 * audioRecordListener, so only an uninterrupted take moves on to the mix screen automatically.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.enumdata.RecordStutus;
import com.elveza.tuya2.modules.audio.PlaybackEventListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.receiver.CallStateListener;
import com.elveza.tuya2.receiver.PhoneReceiver;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.callback.ActionCallback;
import com.elveza.tuya2.ui.helper.DialogHelper;
import com.elveza.tuya2.ui.view.CountDownProgress;
import com.elveza.tuya2.ui.view.StarView;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.CountDownHelper;
import com.elveza.tuya2.utils.FileCacheUtil;
import com.elveza.tuya2.utils.PermissionUtils;
import com.elveza.tuya2.utils.ToastUtils;

import jaygoo.widget.wlv.WaveLineView;

@Route(path = "/sing/FreeStyleRecordActivity")
public class FreeStyleRecordActivity extends BaseActivity {
    /**
     * Log tag used only by onRestart.
     */
    private static final String TAG4 = FreeStyleRecordActivity.class.getSimpleName();
    private RelativeLayout backLayout;
    private TextView lyricView;
    private Button recordCancelButton;
    private Button recordButton;
    private Button finishButton;
    private TextView currentTimeView;
    private RelativeLayout tipsLayout;
    /**
     * Shown on every countdown tick and hidden in onFinish; showProgress and
     * playCountDownShrinkAnimation scale it.
     */
    private RelativeLayout countDownLayout;
    /**
     * Shown during the countdown and after a discarded take, and hidden once recording starts.
     */
    private RelativeLayout recordCountdownArea;

    /**
     * Package-private rather than private because the generated
     * FreeStyleRecordActivity$$ARouter$$Autowired class in this package writes these fields
     * directly.
     */
    @Autowired
    Accompaniment accompaniment;
    @Autowired
    String lyric;
    /**
     * May be replaced when the KTV API is first created; every handler reads the field at call
     * time, so each one sees the replacement.
     */
    RecordManager recordManager;

    private TextView countDownText;
    private CountDownProgress countDownProgress;
    private StarView starView;

    private CountDownHelper countDownTimer;
    private WaveLineView waveLineView;

    private PhoneReceiver phoneReceiver;
    /**
     * Set true by every stop path (phone call, cancel, back) and after the automatic navigation;
     * reset to false only when a new take starts in onFinish.
     */
    private boolean recordInterrupted = false;
    private TextView accompanimentNameView;
    private ImageView accompanimentIconView;
    /**
     * Passed to startRecordWithCountDown and forwarded unchanged to MixRecordActivity.
     */
    @Autowired
    String accompanimentLocalUrl;

    /**
     * initViews must run before initListeners, because initListeners uses lyricView,
     * countDownProgress and the accompaniment views that initViews finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    protected void initListeners() {
        // Callbacks arrive on the main looper, so tickListener can change views directly.
        countDownTimer = new CountDownHelper(3000, Looper.getMainLooper(), tickListener);
        // Built even when permission is denied, so that onBackPressed and the countdown ring,
        // which call recordManager unconditionally, always have an object.
        recordManager = new RecordManager(2, 300000, 15000);
        // A null or empty lyric keeps whatever text the layout gives lyricView.
        if (lyric != null && lyric.length() > 0) {
            lyricView.setText(lyric);
        }

        countDownProgress.setTextSize(12.0F);
        countDownProgress.setText("结束");

        // -2: record permission denied
        if(PermissionUtils.getRecordPermission() != PermissionUtils.STATE_NO_PERMISSION) {
            // Creates the KTV API only once, with a recorder on it (RecordManager keeps the API it
            // was made with). Its presence is what later tells the record button and cancel dialog
            // that setup has already run.
            if (KtvManager.getInstance().getKtvApi() == null) {
                KtvManager.getInstance().initKtvApi();
                recordManager = new RecordManager(2, 300000, 15000);
            }

            // Binds the accompaniment to the icon, name and time views and to the ring; this runs
            // whether the API was created just now or already existed.
            recordManager.setupAccompaniment(accompanimentIconView, accompanimentNameView, currentTimeView, accompaniment, countDownProgress);
            // Registers audioRecordListener; onDestroy removes it only when the KTV API exists.
            recordManager.addRecordProgressListener(audioRecordListener);
        }else {
            // Requests permission with request code 1; setup is retried later by the btn_record
            // case, which re-checks permission whenever no KTV API exists.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            ToastUtils.show("你关闭了录音权限，请设置中打开");
        }

        // Receives PHONE_STATE broadcasts and reports them through CallStateListener; only the
        // off-hook state acts.
        phoneReceiver = new PhoneReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        phoneReceiver.setCallStateListener(new CallStateListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onRinging() {

            }

            @Override
            public void onOffhook() {
                //当前大于15s  自动录音结束
                if (recordManager.getCurrentSecond()>= (recordManager.waitMs/1000)) {
                    // Marks the take interrupted so the stop does not trigger the automatic
                    // navigation in onTrackError; the user chooses Finish or Cancel instead.
                    recordInterrupted = true;
                    countDownProgress.setClickable(true);
                    countDownProgress.pause();
                    recordManager.stopRecord();
                    recordCancelButton.setVisibility(View.VISIBLE);
                    countDownProgress.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);
                    // The loading indicator is hidden again in audioRecordListener.onTrackError.
                    showLoading();
                } else if(recordManager.getCurrentSecond() > 0) {
                    //不到15s 取消文件
                    recordInterrupted = true;
                    // Discards the short take and puts the screen back into its pre-recording
                    // layout.
                    recordManager.stopRecord();
                    countDownProgress.reset();
                    countDownProgress.setVisibility(View.GONE);
                    recordButton.setVisibility(View.VISIBLE);
                    finishButton.setVisibility(View.GONE);
                    currentTimeView.setVisibility(View.INVISIBLE);
                    tipsLayout.setVisibility(View.VISIBLE);
                    recordCancelButton.setVisibility(View.GONE);
                    recordCountdownArea.setVisibility(View.VISIBLE);
                    // Rebinds the accompaniment views so the next take starts from a fresh
                    // display.
                    recordManager.setupAccompaniment(accompanimentIconView, accompanimentNameView, currentTimeView, accompaniment, countDownProgress);
                    // Deletes the cache path under the same freestyle/ prefix that
                    // startRecordWithCountDown is given.
                    FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("freestyle/",""));
                    recordManager.stopVolumeWave(waveLineView);
                }
            }
        });

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(phoneReceiver, filter);
    }

    @Override
    protected void initViews() {
        //FullScreen area set
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_hiphop);

        backLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
        // The title back area goes through onClick to onBackPressed, so it gets the same
        // confirmation as the hardware back key.
        backLayout.setOnClickListener(this);

        TextView titleTextView = (TextView)findViewById(R.id.tv_title);
        titleTextView.setText("FreeStyle");

        countDownLayout = (RelativeLayout) findViewById(R.id.btn_count_down);
        recordButton = (Button) findViewById(R.id.btn_record);
        recordButton.setText("轻触演唱");
        recordButton.setOnClickListener(this);

        finishButton =(Button)findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

        recordCancelButton = (Button) findViewById(R.id.btn_record_cancel);
        recordCancelButton.setOnClickListener(this);

        lyricView = (TextView) findViewById(R.id.lyric);
        accompanimentNameView = (TextView) findViewById(R.id.accompanimentName);
        accompanimentIconView = (ImageView) findViewById(R.id.accompanimentIcon);
        currentTimeView= (TextView) findViewById(R.id.currentTimeTextView);
        tipsLayout = (RelativeLayout) findViewById(R.id.tips);

        countDownText = (TextView) findViewById(R.id.count_down_text);
        countDownProgress = (CountDownProgress) findViewById(R.id.countDownProgress);
        // Tapping the ring ends the take, as long as it has reached the minimum length.
        countDownProgress.setOnClickListener(this);

        starView = (StarView) findViewById(R.id.star_view);
        recordCountdownArea = (RelativeLayout) findViewById(R.id.record_countdown_area);
        waveLineView = (WaveLineView) findViewById(R.id.waveLineView);
        waveLineView.setBackGroundColor(this.getResources().getColor(R.color.black100a));
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(TAG4, "onRestart");
    }

    @Override
    public void onResume(){
        super.onResume();
        // The wave view's onResume and onPause follow the activity lifecycle, and it is released
        // in onDestroy.
        waveLineView.onResume();
        // Posted on starView, so start runs on the UI thread 1000 ms after each resume.
        starView.postDelayed(new Runnable() {
            @Override
            public void run() {
                starView.start();
            }
        },1000);
    }

    @Override
    public void onPause(){
        super.onPause();
        waveLineView.onPause();
    }

    @Override
    protected void onStop(){
        if (TuYaApp.isDebug) {
            Log.d("OnStop", "OnStop");
        }
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // A countdown still running would start recording after the screen is gone.
        countDownTimer.stop();
        // The listener was only registered on the paths that create or find the KTV API, so
        // stopping and removing it is guarded the same way.
        if(KtvManager.getInstance().getKtvApi() != null) {
            recordManager.stopRecord();
            recordManager.removeRecordProgressListener(audioRecordListener);
        }
        super.onDestroy();
        // Released after super.onDestroy, just before the phone receiver is unregistered.
        waveLineView.release();
        unregisterReceiver(phoneReceiver);
        if (TuYaApp.isDebug) {
            Log.d("OnStop", "onDestroy");
        }
    }

    @Override
    public void onBackPressed() {
        // A non-null record path is taken to mean that a take exists, so leaving asks for
        // confirmation; otherwise the screen simply finishes.
        if(recordManager.getRecordPath()!=null) {
            DialogHelper.showCancelDialog("关闭本次录音无效,确定关闭", this, new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Set before stopRecord so the resulting track callback does not navigate to
                    // the mix screen.
                    recordInterrupted = true;
                    recordManager.stopRecord();
                    FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("freestyle/", ""));
                    recordManager.stopVolumeWave(waveLineView);
                    // Leaves by clearing the task and opening HomeActivity rather than calling
                    // finish.
                    ActivityJumper.startActivityClearTask((Context) FreeStyleRecordActivity.this, HomeActivity.class);
                }
            });
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                onBackPressed();
                break;

            case R.id.btn_record :
                if (TuYaApp.isDebug) {
                    Log.d("RecordStutus", "RecordStutus" + RecordStutus.START.ordinal() + RecordStutus.OVER.ordinal());
                }
                // If the API is ready, the countdown starts at once. Otherwise this tap only
                // performs setup, so the first tap after permission is granted prepares recording
                // and a second tap starts it.
                if(KtvManager.getInstance().getKtvApi() != null) {
                    countDownTimer.start();
                }else {
                    if (PermissionUtils.getRecordPermission() != PermissionUtils.STATE_NO_PERMISSION) {
                        if (KtvManager.getInstance().getKtvApi() == null) {
                            KtvManager.getInstance().initKtvApi();
                            recordManager = new RecordManager(2, 300000, 15000);
                        }
                        recordManager.setupAccompaniment(accompanimentIconView, accompanimentNameView, currentTimeView, accompaniment, countDownProgress);
                        recordManager.addRecordProgressListener(audioRecordListener);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        ToastUtils.show("你关闭了录音权限，请设置中打开");
                    }
                }

                break;
            case R.id.countDownProgress:

                // Same threshold as the phone handler. For example, at 10 s with a 15000 ms wait,
                // 10 >= 15 fails and only the toast is shown.
                if(recordManager.getCurrentSecond()>=(recordManager.waitMs/1000)) {
                    countDownProgress.setClickable(true);
                    countDownProgress.pause();
                    recordManager.stopRecord();
                    recordCancelButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.GONE);
                    // Finish stays hidden here; after stopRecord, audioRecordListener hides the
                    // loading indicator and moves on to the mix screen unless the take was
                    // interrupted.
                    showLoading();
                }else {

                    ToastUtils.show("录音不能小于15秒");
                }

                break;
            case R.id.btn_finish:

                // Manual hand-off with the same extras as the automatic one in
                // audioRecordListener, including the recorded file path.
                ARouter.getInstance().build("/sing/MixRecordActivity")
                        .withObject("accompaniment",accompaniment)
                        .withString("lyric",lyric)
                        .withString("accompanimenLocalUrl",accompanimentLocalUrl)
                        .withString("audioLocalUrl",recordManager.getRecordPath())
                        .navigation(this);
                break;
            case R.id.btn_record_cancel:

                // Cancel does nothing until the KTV API exists.
                if(KtvManager.getInstance().getKtvApi()!=null) {
                DialogHelper.showCancelDialog("撤销本次录音无效,确定撤销", this, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        recordInterrupted = true;

                        // stopRecord runs only if recording has begun, meaning at least one second
                        // has been counted.
                        if(recordManager.getCurrentSecond() > 0) {
                            recordManager.stopRecord();
                        }

                        countDownProgress.reset();
                        countDownProgress.setVisibility(View.GONE);
                        recordButton.setVisibility(View.VISIBLE);
                        finishButton.setVisibility(View.GONE);
                        currentTimeView.setVisibility(View.INVISIBLE);
                        tipsLayout.setVisibility(View.VISIBLE);
                        recordCancelButton.setVisibility(View.GONE);
                        recordCountdownArea.setVisibility(View.VISIBLE);

                        recordManager.setupAccompaniment(accompanimentIconView, accompanimentNameView, currentTimeView, accompaniment, countDownProgress);
                        // Removes the discarded take's file under the freestyle/ prefix.
                        FileCacheUtil.deleteFile(FileCacheUtil.getFilePath("freestyle/", ""));

                        // Stops the wave that onFinish started with startVolumeWave.
                        recordManager.stopVolumeWave(waveLineView);
                    }
                });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Drives the pre-recording countdown. Each tick shows the remaining seconds with a one-second
     * fade, and onFinish switches the screen into recording mode.
     */
    private CountDownHelper.CountDownListener tickListener = new CountDownHelper.CountDownListener() {
        @Override
        public void onTick(int secondsUntilFinished) {
            countDownLayout.setVisibility(View.VISIBLE);
            recordCountdownArea.setVisibility(View.VISIBLE);
            // The record button stays hidden from the first tick until a take is discarded.
            recordButton.setVisibility(View.GONE);

            AnimationSet set = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000);
            set.addAnimation(alphaAnimation);

            countDownText.setText(secondsUntilFinished + "");
            countDownText.startAnimation(set);

            if (TuYaApp.isDebug) {
                Log.d("second", secondsUntilFinished + "second");
            }
            // Keeps the countdown area drawn above its sibling views while it animates.
            recordCountdownArea.bringToFront();
            // The tick with one second left plays the shrink animation instead of the pulse, so
            // the digits vanish just as recording starts.
            if (secondsUntilFinished == 1) {
                playCountDownShrinkAnimation();
            } else {
                showProgress();
            }
        }

        @Override
        public void onFinish() {
            recordCountdownArea.setVisibility(View.GONE);
            recordCancelButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            countDownProgress.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.GONE);
            // Starts the ring's countdown before recording begins.
            recordManager.startCountDown(accompaniment, countDownProgress);
            // Cleared before recording starts, so this take can still navigate automatically when
            // its track callback arrives.
            recordInterrupted = false;
            recordManager.startRecordWithCountDown("freestyle/", currentTimeView, countDownProgress, accompanimentLocalUrl, new ActionCallback() {

                @Override
                public void onDone() {
                    recordButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);
                    // When recording reports done, Finish appears and the ring becomes clickable.
                    countDownProgress.setClickable(true);
                }
            });
            // Stopped again by stopVolumeWave in the back, cancel and short-call paths.
            recordManager.startVolumeWave(waveLineView);
        }

        @Override
        public void onStop() {

        }
    };


    /**
     * onTrackError is the automatic hand-off to the mix screen. It only navigates when the take
     * was not interrupted by a call, cancel or back, and once per take: the mix's own end is
     * reported here too.
     */
    private PlaybackEventListener audioRecordListener = new PlaybackEventListener () {

        @Override
        public void onTrackEnd() {

        }

        @Override
        public void onTrackError() {
            // Balances showLoading from the ring tap and phone-call paths; it is harmless when
            // nothing is showing.
            hideLoading();
            if (!recordInterrupted) {

                ARouter.getInstance().build("/sing/MixRecordActivity")
                        .withObject("accompaniment",accompaniment)
                        .withString("lyric",lyric)
                        .withString("accompanimenLocalUrl",accompanimentLocalUrl)
                        .withString("audioLocalUrl",recordManager.getRecordPath())
                .navigation(FreeStyleRecordActivity.this);
                recordInterrupted = true;

            }
        }
    };

    /**
     * Pulses both countdown views from 1.0 to 1.1 and back to 1.0 over 1000 ms, matching one tick.
     */
    private void showProgress() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(recordCountdownArea, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(recordCountdownArea, "scaleY", 1.0f, 1.1f, 1.0f);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animX).with(animY);
        animatorSet.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator animX2 = ObjectAnimator.ofFloat(countDownLayout, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator animY2 = ObjectAnimator.ofFloat(countDownLayout, "scaleY", 1.0f, 1.1f, 1.0f);
        animatorSet2.setDuration(1000);
        animatorSet2.setInterpolator(new DecelerateInterpolator());
        animatorSet2.play(animX2).with(animY2);
        animatorSet2.start();
    }

    /**
     * countDownLayout ends at scale 0 and recordCountdownArea at 0.8. Animators leave views at
     * their final values, so the next take's showProgress resets them by animating from 1.0.
     */
    private void playCountDownShrinkAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(countDownLayout, "scaleX", 1.0f, 1.1f, 0.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(countDownLayout, "scaleY", 1.0f, 1.1f, 0.0f);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animX).with(animY);
        animatorSet.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator animX2 = ObjectAnimator.ofFloat(recordCountdownArea, "scaleX", 1.0f, 1.1f, 0.8f);
        ObjectAnimator animY2 = ObjectAnimator.ofFloat(recordCountdownArea, "scaleY", 1.0f, 1.1f, 0.8f);
        animatorSet2.setDuration(1000);
        animatorSet2.setInterpolator(new DecelerateInterpolator());
        animatorSet2.play(animX2).with(animY2);
        animatorSet2.start();

    }

}
