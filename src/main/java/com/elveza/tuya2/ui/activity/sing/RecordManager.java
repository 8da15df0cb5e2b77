/*
 * Drives one singing take on top of the shared KtvApi and PlaybackManager from KtvManager. It
 * starts and stops a native WAV recording and keeps a once-per-second elapsed counter. It also
 * arms a delayed unlock of the CountDownProgress ring and starts, seeks and stops mix previews and
 * mixes. Callers go setupAccompaniment, then startCountDown and a startRecord method, then
 * stopRecord, whose recordPath feeds the mix calls. recordPath, mixPath and currentSecond carry
 * state between these steps, and the three Handlers bind to the constructing thread's Looper, so
 * construction belongs on the main thread.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynetec.jamendo.util.Helper;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.modules.audio.KtvApi;
import com.elveza.tuya2.modules.audio.PlayerCallback;
import com.elveza.tuya2.modules.audio.PlaybackEventListener;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.callback.ActionCallback;
import com.elveza.tuya2.ui.view.CountDownProgress;
import com.elveza.tuya2.utils.FileCacheUtil;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.TimeUtil;

import jaygoo.widget.wlv.WaveLineView;

public class RecordManager{
    private static final String TAG = RecordManager.class.getSimpleName();

    private KtvApi ktvApi;
    private PlaybackManager player;
    /**
     * Only ever holds finishRunnable; each startCountDown removes the previous one first, so at
     * most one unlock is pending.
     */
    private Handler handler = new Handler();
    private Runnable finishRunnable = null;
    private String recordPath;
    private String mixPath;
    /**
     * Whole seconds since the last startRecord call, advanced by updateTimer; callers compare it
     * against waitMs / 1000.
     */
    private int currentSecond;
    private Handler timerHandler = new Handler();
    private Runnable volumeRunnable;
    private Handler volumeHandler = new Handler();
    private int mode;
    private final int frameSize = 441;
    private int sampleRate = 44100;
    private int channelCount = 2;

    /**
     * Default is replaced by the constructor; used as the ring length in mode 3 and whenever there
     * is no accompaniment.
     */
    public int recordLimitMs = 60*1000;
    /**
     * Upper bound on the delay before the ring is unlocked by startCountDown.
     */
    public int waitMs = 15*1000;
    public RecordManager(int mode,int recordLimitMs, int waitMs){
        this.mode = mode;
        this.recordLimitMs = recordLimitMs;
        this.waitMs = waitMs;
        ktvApi = KtvManager.getInstance().getKtvApi();
        player = KtvManager.getInstance().getPlaybackManager();
    }

    public Runnable updateTimer;
    //计时器
    public void startTimer(final TextView timeView){
        // Reposts itself 1000 ms after each run, so the label shows 1 second after the first tick;
        // only stopRecord removes it.
        updateTimer = new Runnable() {
            public void run() {
                if(TuYaApp.isDebug){Log.d(TAG,"runnable, currentSecond="+currentSecond);}
                currentSecond++;
                timeView.setText(Helper.secondsToString(currentSecond));
                timerHandler.postDelayed(this, 1000);
            }
        };
        timerHandler.postDelayed(updateTimer,1000);
    }
    public int getCurrentSecond(){
        return currentSecond;
    }

    /**
     * 设置ui
     * @param iconImage
     * @param nameText
     * @param currentTimeText
     * @param accompaniment
     */
    public void setupAccompaniment(ImageView iconImage,TextView nameText,TextView currentTimeText,Accompaniment accompaniment,CountDownProgress progress){
        currentTimeText.setText(Helper.secondsToString(0));
        progress.setClickable(true);
        progress.setProgressColor(0x66FFFFFF);
        if (accompaniment != null && accompaniment.name != null && accompaniment.name.length() > 0) {
            //修改标题
            nameText.setText(accompaniment.name);
            //设置图标
            iconImage.setVisibility(View.VISIBLE);
            //设置时长
            if(TuYaApp.isDebug){Log.d("duration",""+accompaniment.duration);}
            // Mode 3 caps the ring at recordLimitMs whatever the track length; other modes follow
            // the track, e.g. duration 200 gives 200000 ms.
            if(mode == 3){
                progress.setDuration(recordLimitMs);
            }else{
                progress.setDuration(accompaniment.duration*1000);
            }
        } else {
            iconImage.setVisibility(View.GONE);
            progress.setDuration(recordLimitMs);
        }
    }

    /**
     * Unlocks the ring (colour -1, clickable) after the shorter of the track length and waitMs:
     * with waitMs 15000, a 10 s track waits 10000 ms and a 240 s track waits 15000 ms; with no
     * accompaniment the ring is also sized to recordLimitMs and waits waitMs.
     */
    public void startCountDown(final Accompaniment accompaniment, final CountDownProgress progress){
        progress.setProgressColor(0x66FFFFFF);
        if (accompaniment!= null) {
            if(accompaniment.duration*1000>waitMs){
                // Dropping the old runnable keeps a restarted count-down from being unlocked early
                // by a stale post.
                if(finishRunnable!=null){
                    handler.removeCallbacks(finishRunnable);
                }
                finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.setProgressColor(-1);
                        progress.setClickable(true);
                    }
                };
                handler.postDelayed(finishRunnable, waitMs);
            }else{
                if(finishRunnable!=null){
                    handler.removeCallbacks(finishRunnable);
                }
                finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progress.setProgressColor(-1);
                        progress.setClickable(true);
                    }
                };
                handler.postDelayed(finishRunnable, accompaniment.duration*1000);
            }

        } else {
            progress.setDuration(recordLimitMs);
            if(finishRunnable!=null){
                handler.removeCallbacks(finishRunnable);
            }
            finishRunnable = new Runnable() {
                @Override
                public void run() {
                    progress.setProgressColor(-1);
                    progress.setClickable(true);
                }
            };
            handler.postDelayed(finishRunnable, waitMs);
        }
    }


    public void addMixProgressListener(PlayerCallback callback){
        ktvApi.addMixPreviewProgressListener(callback);
    }
    public void removeMixProgressListener(PlayerCallback callback){
        ktvApi.removeMixPreviewProgressListener(callback);
    }

    //延迟（录制）
    public void setRecordDelay(int delayMS){
        ktvApi.setFixRecordDelay(delayMS);
    }

    //时长（混音）
    public int getMediaDuration(String filePath){
        return ktvApi.getMediaDuration(filePath);
    }
    //混音预览的seek
    public int seekMixPreview(int seekTimeMs){
        return ktvApi.seekMixPreview(seekTimeMs);
    }
    public void resetMixMode(){
        ktvApi.resetMixMode();
    }
    public void setMixModeClassRoom(){
        ktvApi.setMixMode2ClassRoom();
    }
    public void setMixModeGarage(){
        ktvApi.setMixMode2Garage();
    }
    public void setMixModeKtvRoom(){
        ktvApi.setMixMode2KtvRoom();
    }

    public void startRecordWithCountDown(String path, final TextView timeView, final CountDownProgress progress, String tone, final ActionCallback callback){
        currentSecond = 0;
        // Each take gets a new timestamp-named .wav under the given folder, so earlier takes are
        // not overwritten; the path is kept for getRecordPath and getSongDuration.
        recordPath = FileCacheUtil.getFilePath(path,TimeUtil.getTimeStamp()+".wav");
        ktvApi.startRecord(recordPath,tone);
        startTimer(timeView);
        progress.start();
        // When the ring runs out, recording and the tick are stopped before the caller's onDone
        // runs, so the callback sees a finished file.
        progress.setCountDownFinishListener(new CountDownProgress.CountDownFinishListener(){
            @Override
            public void onFinish() {
                if(TuYaApp.isDebug){Log.d("recordSettingPresenter", "recordSettingPresenteronFinish2");}
                stopRecord();
                callback.onDone();
            }
        });
    }

    /**
     * Same start as startRecordWithCountDown but with no tone and no ring, so nothing stops it
     * except an explicit stopRecord.
     */
    public void startRecordNoCountDown(String path,final TextView timeView){
        currentSecond = 0;
        recordPath = FileCacheUtil.getFilePath(path,TimeUtil.getTimeStamp()+".wav");
        ktvApi.startRecord(recordPath,null);
        startTimer(timeView);
    }


    public String getRecordPath(){
        return recordPath;
    }

    public int getSongDuration() {
        // A null path yields 0 without calling KtvApi; the division truncates, e.g. 45500 becomes
        // 45.
        int duration = (recordPath == null) ? 0 : getMediaDuration(recordPath);
        return duration/1000;
    }

    public void stopRecord(){
        // currentSecond is left at its final value, so callers can still read the take length
        // after stopping.
        ktvApi.stopRecord();
        if(timerHandler!=null){
            timerHandler.removeCallbacks(updateTimer);
        }

    }
    public void addRecordProgressListener(PlaybackEventListener listener){
        ktvApi.addRecordProgressListener(listener);
    }
    public void removeRecordProgressListener(PlaybackEventListener listener){
        ktvApi.removeRecordProgressListener(listener);
    }
    public void resetMixConfig(){
        ktvApi.resetMixConfig();
    }
    public void startMixPreview(Accompaniment accompaniment,String filePath,String mixPath){
        // The output is always a new timestamped file under "mix/"; the mixPath argument is passed
        // as a second input only when an accompaniment exists, otherwise only filePath is used.
        this.mixPath = FileCacheUtil.getFilePath("mix/",TimeUtil.getTimeStamp()+".wav");
        if (accompaniment!= null) {
            ktvApi.startMixPreview(filePath,mixPath, this.mixPath);
        }else{
            ktvApi.startMixPreview(filePath, this.mixPath);
        }
    }
    public String getMixPath(){
        return mixPath;
    }

    public void startMix(Accompaniment accompaniment,String filePath,String mixPath){
        // Same path rules as startMixPreview, but for the full mix.
        this.mixPath = FileCacheUtil.getFilePath("mix/",TimeUtil.getTimeStamp()+".wav");
        if (accompaniment!= null) {
            ktvApi.startMix(filePath,mixPath, this.mixPath);
        }else{
            ktvApi.startMix(filePath, this.mixPath);
        }
    }
    //暂停混音
    public void pauseMixPreview(){
        ktvApi.pauseMixPreview();
    }
    public void resumeMixPreview(){
        ktvApi.resumeMixPreview();
    }
    public void stopMixPreview(){
        // Guarantees getMixPath is non-empty after a stop even if no preview was ever started.
        if(StringUtils.isEmpty(mixPath)){
            mixPath = FileCacheUtil.getFilePath("mix/",TimeUtil.getTimeStamp()+".wav");
        }
        ktvApi.stopMixPreview();
    }
    public void setRecordVolume(float volume){
        ktvApi.nativeSetRecordMixVolume(volume);
    }
    public void setAccompanimentVolume(float volume){
        ktvApi.nativeSetAccompanimentMixVolume(volume);
    }

    public void startVolumeWave(final WaveLineView waveLineView){
        //加Handler音量轮询
        volumeRunnable = new Runnable() {
            @Override
            public void run() {
                // Raw level is remapped before display: 2 or less unchanged, 3 to 20 becomes 40,
                // 21 to 50 is doubled (30 gives 60), above 50 becomes 99.
                int value = ktvApi.getCurrentRecordVolume();
                if(value>2&&value<=20){
                    value = 40;
                }else if(value>20&&value<=50){
                    value = 2*(value);//20~50
                }else if(value>50){
                    value = 99;
                }
                waveLineView.setVolume(value);
                if(TuYaApp.isDebug){Log.d("Volume","Volume"+value);}
                if(volumeHandler!=null){
                    // Polls again every 200 ms until stopVolumeWave removes the runnable.
                    volumeHandler.postDelayed(volumeRunnable,200);
                }
            }
        };
        volumeHandler.post(volumeRunnable);
        waveLineView.startAnim();
        waveLineView.onResume();
    }
    public void stopVolumeWave(WaveLineView waveLineView){
        // Any exception during teardown is printed rather than thrown to the caller.
        try{
            volumeHandler.removeCallbacks(volumeRunnable);
            if(waveLineView!=null){
                waveLineView.onPause();
                waveLineView.stopAnim();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }




}
