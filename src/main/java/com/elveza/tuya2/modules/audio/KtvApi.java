/*
 * Wraps a native karaoke audio engine: it records the voice with or without an accompaniment
 * track, previews and writes mixes of a recording with music, and configures effect units and
 * volumes. Calls from the caller's thread change mRecordState or mPlayState, call the native start
 * or pause function and start a ProgressTask on the supplied looper. Native reads and stops are
 * posted to a private HandlerThread, which polls voice buffers every 10 ms while recording and mix
 * progress every second. ProgressTask callbacks fan out to listener lists that callers register,
 * and recording levels are turned into a 0–100 volume against a peak kept in UserSession.
 */
package com.elveza.tuya2.modules.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.audio.MixAudioPathInfo;
import com.elveza.tuya2.modules.permission.FilePermissions;
import com.elveza.tuya2.utils.ProgressTask;
import com.elveza.tuya2.utils.ProgressTask.ProgressCallback;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.UserSession;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KtvApi {
    public static final String TAG = KtvApi.class.getSimpleName();

    static {
        // Runs once when the class is first initialized, so the library is present before any
        // native method below, including createApi in the constructor, can be called.
        System.loadLibrary("ktv-lib");
    }

    /**
     * Values of mPlayState; any value other than PLAY_STATE_END makes isPlaying return true.
     */
    public static final int PLAY_STATE_END = 0;
    public static final int PLAY_STATE_PALYING = 1;
    public static final int PLAY_STATE_PAUSED = 2;

    /**
     * Effect type numbers that the preset methods pass as the first argument of setFxValue,
     * enableFXUnit and disableFXUnit.
     */
    public final static int FX_TYPE_FILTER = 0;
    public final static int FX_TYPE_REVERB = 1;
    public final static int FX_TYPE_FLANGER = 2;
    public final static int FX_TYPE_3_BAND_EQ = 3;
    public final static int FX_TYPE_GATE = 4;
    public final static int FX_TYPE_ROLL = 5;
    public final static int FX_TYPE_ECHO = 6;
    public final static int FX_TYPE_WOOSH = 7;
    public final static int FX_TYPE_LIMITER = 8;

    public static final int FX_POSITION_BEFORE_MIXER = 0;
    public static final int FX_POSITION_AFTER_MIXER = 1;

    public static final int FX_POSITION_ON_ACCOMPANIMENT = 2;
    public static final int FX_VALUE_ID_WET = 0;
    public static final int FX_VALUE_ID_DRY = 1;
    public static final int FX_VALUE_ID_MIX = 2;
    public static final int FX_VALUE_ID_WIDTH = 3;
    public static final int FX_VALUE_ID_DAMP = 4;
    public static final int FX_VALUE_ID_ROOMSIZE = 5;
    public static final int FX_VALUE_ID_CEILING_DB = 6;
    public static final int FX_VALUE_ID_THRESHOLD_DB = 7;
    public static final int FX_VALUE_ID_RELEASE_SEC = 8;
    public static final int FX_VALUE_ID_BEATS = 9;
    public static final int FX_VALUE_ID_LOW_FREQ = 10;
    public static final int FX_VALUE_ID_MID_FREQ = 11;
    public static final int FX_VALUE_ID_HIGH_FREQ = 12;
    public static final int FX_VALUE_ID_BPM = 13;
    public static final int FX_VALUE_ID_DECAY = 14;

    /**
     * Message codes for MessageHandler; each posted code runs on mThread, not on the caller's
     * thread.
     */
    public static final int EVENT_GET_ORI_VOICE_DATA = 0;
    public static final int EVENT_GET_PROCESSED_VOICE_DATA = 1;
    public static final int EVENT_STOP_RECORD = 2;
    public static final int EVENT_STOP_MIX_PREVIEW = 3;
    public static final int EVENT_GET_RECORD_PROGRESS = 4;
    public static final int EVENT_START_MIX = 5;

    public static final int RECORD_PROGRESS_WRITTING = 0;
    public static final int RECORD_PROGRESS_FINISH = 1;


    private static final int DEFAULT_CHANNEL_NUM = 2;
    private static final int DEFAULT_READ_INTERVAL = 10;

    /**
     * Recording and mix-preview states share one field, mRecordState, so isRecording is true for
     * every value except RECORD_STATE_END, including all three mix-preview values.
     */
    public static final int RECORD_STATE_END = 0;
    public static final int RECORD_STATE_RECORDING = 1;
    public static final int RECORD_STATE_PUASED = 2;
    public static final int MIX_PREVIEW_STATE_END = 3;
    public static final int MIX_PREVIEW_STATE_RECORDING = 4;
    public static final int MIX_PREVIEW_STATE_PUASED = 5;
    /**
     * Peak from earlier sessions, read from UserSession in the constructor; it is the divisor in
     * updateCurrentRecordVolume, and 0.001 is the fallback when nothing is stored yet.
     */
    private float mPreviousMachineMaxRecordVol = 0.001f;
    /**
     * Running maximum of the average amplitudes seen in this object; it only ever grows, and
     * stopRecord decides whether to persist it.
     */
    private float mCurrentMachineMaxRecordVol = 0.001f;


    private String mCurrentMediaPath = "";
    private int mPlayState = PLAY_STATE_END;
    private int mRecordState = RECORD_STATE_END;
    private int mCurrentRecordVolume = 0;
    HandlerThread mThread;
    Handler mHandler;
    /**
     * Reused buffers of bufferSize * DEFAULT_CHANNEL_NUM floats that the handler thread fills on
     * each poll, so no array is allocated per read.
     */
    float[] mOriVoiceData;
    float[] mProcessedVoiceData;
    int mBuffersize;
    private MediaPlayer mMediaPlayer;

    private ProgressTask mRecordProgressTask;
    private ProgressTask mMixPreviewProgressTask;
    /**
     * Both lists are copy-on-write, so the callbacks can loop over them while another thread adds
     * or removes a listener without a ConcurrentModificationException.
     */
    private List<PlaybackEventListener> mRecordProgressListeners;

    private List<PlayerCallback> mMixPreviewProgressListeners;

    private KtvApiHolder mMixAudioApi;
    private UserSession mPref;

    /**
     * Only onFinish acts: when the accompaniment-length task ends, it stops the recording and then
     * tells each record listener the track ended.
     */
    private ProgressCallback mRecordProgressCallback = new ProgressCallback() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void onFinish() {
            stopRecord();

            for (PlaybackEventListener listener : mRecordProgressListeners) {
                listener.onTrackEnd();
            }
        }

        @Override
        public void onPause() {
        }
    };
    /**
     * Maps the preview task's events onto PlayerCallback: progress 0 also counts as a start,
     * onRecordStop and onFinish become onPause, and onPause becomes onStop.
     */
    private ProgressCallback mMixPreviewProgressCallback = new ProgressCallback() {
        @Override
        public void onProgress(int progress) {
            // A tick at position 0 sends onStart before onProgress, so listeners that missed
            // onStart still see one when playback begins from the top.
            if (progress == 0) {
                for (PlayerCallback listener : mMixPreviewProgressListeners) {
                    listener.onStart();
                }
            }

            for (PlayerCallback listener : mMixPreviewProgressListeners) {
                listener.onProgress(progress);
            }
        }

        @Override
        public void onStart() {
            for (PlayerCallback listener : mMixPreviewProgressListeners) {
                listener.onStart();
            }
        }

        @Override
        public void onRecordStop() {
            for (PlayerCallback listener : mMixPreviewProgressListeners) {
                listener.onPause();
            }
        }

        @Override
        public void onFinish() {
            for (PlayerCallback listener : mMixPreviewProgressListeners) {
                listener.onPause();
            }
            // Listeners are told first, then the preview state goes to MIX_PREVIEW_STATE_END and
            // the native stop is queued on the handler thread.
            stopMixPreview();
        }

        @Override
        public void onPause() {
            for (PlayerCallback listener : mMixPreviewProgressListeners) {
                listener.onStop();
            }
        }
    };

    /**
     * Creates the native engine first, then the handler thread that all polling and native stops
     * run on; the two ProgressTasks use the caller's looper, so their callbacks run there and not
     * on mThread.
     */
    public KtvApi(int channelNum, int bufferSize, int sampleRate, Looper looper) {
        createApi(channelNum, sampleRate, bufferSize, TuYaApp.isDebug);
        mThread = new HandlerThread(KtvApi.class.getSimpleName());
        mThread.start();
        mHandler = new MessageHandler(mThread.getLooper());
        // Both buffers are sized for DEFAULT_CHANNEL_NUM, not for channelNum; the handler passes
        // this same length to the native reads.
        mOriVoiceData = new float[bufferSize * DEFAULT_CHANNEL_NUM];
        mProcessedVoiceData = new float[bufferSize * DEFAULT_CHANNEL_NUM];
        mBuffersize = bufferSize;
        mRecordProgressListeners = new CopyOnWriteArrayList<>();
        mMixPreviewProgressListeners = new CopyOnWriteArrayList<>();
        mMixAudioApi = new KtvApiHolder(this);
        mMixPreviewProgressTask = new ProgressTask(0, looper, mMixPreviewProgressCallback);
        mRecordProgressTask = new ProgressTask(0, looper, mRecordProgressCallback);
        mPref = UserSession.getInstance();
        // Needs mPref set on the line above; the current field value 0.001 is passed as the
        // default when nothing is stored.
        mPreviousMachineMaxRecordVol = getPreviousMachineMaxRecordVol();
    }

    public boolean isPlaying() {
        return mPlayState != PLAY_STATE_END;
    }

    public boolean isRecording() {
        return mRecordState != RECORD_STATE_END;
    }

    private float getPreviousMachineMaxRecordVol() {
        // Stored under a fixed key, so all KtvApi instances on the device share one peak value.
        return mPref.get("current_mechine_max_record_volume", mPreviousMachineMaxRecordVol);
    }

    private void saveCurrentMachineMaxRecordVol(float currentMaxVol) {
        // Skips the write when the value equals the one loaded at construction.
        if (currentMaxVol != mPreviousMachineMaxRecordVol) {
            mPref.put("current_mechine_max_record_volume", currentMaxVol);
        }
    }

    public int getCurrentRecordVolume() {
        return mCurrentRecordVolume;
    }

    /**
     * Called on the handler thread for each raw voice buffer; getCurrentRecordVolume reads the
     * result from whatever thread asks.
     */
    private void updateCurrentRecordVolume(float[] voiceData) {
        if (voiceData == null || voiceData.length == 0) {
            mCurrentRecordVolume = 0;
            return;
        }

        float sum = 0f;

        // average amplitude over every fifth sample
        int n = 0;
        // Samples every fifth value, starting at index 0: a 10-float buffer reads indices 0 and 5,
        // so n is 2; any non-empty array gives n of at least 1, so the division below is never by
        // zero.
        for (int i = 0, size = voiceData.length; i < size; i += 5) {
            sum += Math.abs(voiceData[i]);
            n++;
        }

        sum = sum / n;

        // The peak is updated before scaling, so the stored maximum tracks raw averages, not the
        // 0–100 result.
        mCurrentMachineMaxRecordVol = Math.max(sum, mCurrentMachineMaxRecordVol);

        // Scales by the saved peak: with a peak of 0.001 and an average of 0.05 this gives 50;
        // with a peak of 0.2 and an average of 0.1 it gives 0.5, which the int cast turns into 0.
        float sum1 = sum / mPreviousMachineMaxRecordVol;

        if (TuYaApp.isDebug) Log.d(TAG, "sum=" + sum1);
        int i = 0;
        // Clamps to 0..100 after truncating, so an average of 0.3 over a peak of 0.001 (300) is
        // reported as 100.
        mCurrentRecordVolume = Math.max(i, Math.min(100, (int) sum1));
    }

    /**
     * Returns the length in milliseconds as MediaPlayer reports it, or 0 for an empty path or when
     * any exception is thrown; the player is released in finally whatever the outcome.
     */
    public int getMediaDuration(String path) {
        int duration = 0;
        if (!StringUtils.isEmpty(path)) {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepare();
                duration = mMediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
        }
        return duration;
    }

    public KtvApiHolder getMixAudioApi() {
        return mMixAudioApi;
    }

    public void addRecordProgressListener(PlaybackEventListener listener) {
        // Ignores a listener that is already present, so adding it twice still gives one callback
        // per event.
        if (!mRecordProgressListeners.contains(listener)) {
            mRecordProgressListeners.add(listener);
        }
    }

    public void removeRecordProgressListener(PlaybackEventListener listener) {
        mRecordProgressListeners.remove(listener);
    }

    public void addMixPreviewProgressListener(PlayerCallback listener) {
        if (!mMixPreviewProgressListeners.contains(listener)) {
            mMixPreviewProgressListeners.add(listener);
        }
    }

    public void removeMixPreviewProgressListener(PlayerCallback listener) {
        mMixPreviewProgressListeners.remove(listener);
    }

    public void setFixRecordDelay(int delay) {
        nativeSetFixRecordDelay(delay);
    }

    /**
     * Called from the handler thread after each raw read; a zero count returns early, so the
     * volume keeps its last value when no data arrived.
     */
    public void onPreProcessedVoiceData(float[] voiceData, int numberOfSamples) {
        if (numberOfSamples == 0) {
            if (TuYaApp.isDebug) Log.d(TAG, "onPreProcessedVoiceData, no buffer data");
            return;
        } else {
            if (TuYaApp.isDebug)
                Log.d(TAG, "onPreProcessedVoiceData, voiceData=" + voiceData + ", length=" + (voiceData.length) + ", numberOfSamples=" + numberOfSamples);
        }
        printVoice(voiceData, "onPreProcessedVoiceData");
        // The whole array is measured, not just the first numberOfSamples values, so floats left
        // over from an earlier read also count.
        updateCurrentRecordVolume(voiceData);

    }

    public void onPostProcessedVoiceData(float[] voiceData, int numberOfSamples) {
        if (numberOfSamples == 0) {
            if (TuYaApp.isDebug) Log.d(TAG, "onPostProcessedVoiceData, no buffer data");
            return;
        } else {
            if (TuYaApp.isDebug)
                Log.d(TAG, "onPostProcessedVoiceData, voiceData=" + voiceData + ", numberOfSamples=" + numberOfSamples);
        }
        printVoice(voiceData, "onPostProcessedVoiceData");
    }

    /**
     * Called from the EVENT_GET_RECORD_PROGRESS poll, about once a second while a mix is being
     * written.
     */
    public void onRecordProgress(int result, float progress) {
        if (TuYaApp.isDebug) Log.d(TAG, "onRecordProgress, result=" + result + ", progress=" + progress);
        if (result == RECORD_PROGRESS_FINISH) {
            for (PlaybackEventListener listener : mRecordProgressListeners) {
                listener.onTrackError();
            }
        }
    }

    private void printVoice(float[] voice, String msg) {
        // Logs only the first 30 values; shorter or null arrays are skipped so the loop below
        // never reads past the end.
        if (voice == null || voice.length < 30) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(msg).append("---");
        sb.append("printVoice, voiceData=");
        for (int i = 0; i < 30; i++) {
            sb.append(voice[i]).append(" ");
        }
        if (TuYaApp.isDebug) Log.d(TAG, sb.toString());
    }

    /**
     * Frees the native engine and then stops the handler thread; messages still queued are not
     * handled after quit.
     */
    public void release() {
        releaseApi();
        mThread.quit();
    }

    private native int readOriRecordData(float voiceData[], int voiceDataLen);

    private native int readProcessedRecordData(float voiceData[], int voiceDataLen);

    private native float readRecordProgress();

    private native int createApi(int channelNum, int sampleRate, int sampleFormat, boolean debugMode);

    private native void nativeSetFixRecordDelay(int delayMills);

    public native int releaseApi();

    public native int setAgcStatus(boolean status);

    public native int setECStatus(boolean status);

    public native int setNSStatus(boolean status);

    public native int nativeSetAccompanimentMixVolume(float volume);

    public native int nativeSetRecordMixVolume(float volume);

    public native int nativeSetMixerStatus(boolean status);

    public native int nativeSetRealtimePlay(boolean realtimePlay);

    public native int nativeSetAccompanimentStatus(boolean status);

    public native int setFxValue(int fxType, int paramType, int valueId, int fxPosition);

    private native int nativeStartRecord(String recordSavePath, String accompanimentPath);

    private native int nativeStartRecordWithoutMusic(String recordSavePath);

    private native int nativePauseRecord();

    private native int nativeStopRecord();

    private native int nativeResumeRecord();

    public native int addFilterFXUnit(int playerIndex, int fxPosition, int valueId);

    public native int addReverbFXUnit(int playerIndex, int fxPosition);

    public native int addFlangerFXUnit(int playerIndex, int fxPosition);

    public native int add3BandEQFXUnit(int playerIndex, int fxPosition);

    public native int addGateFXUnit(int playerIndex, int fxPosition);

    public native int addRollFXUnit(int playerIndex, int fxPosition);

    public native int addEchoFXUnit(int playerIndex, int fxPosition);

    public native int addWooshFXUnit(int playerIndex, int fxPosition);

    public native int removeFXUnit(int playerIndex, int fxPosition);

    public native int enableFXUnit(int playerIndex, int fxPosition);

    public native int disableFXUnit(int playerIndex, int fxPosition);

    /**
     * Takes the effect slot and a gains array; what b means is decided by the native side.
     */
    public native int update3BandEQFXUnit(int playerIndex, float[] gains, int b);

    // returns the directory part of a file path
    private String getPath(String filePath) {
        // Splits on whichever of '\\' or '/' comes last: "rec/a/take.wav" gives "rec/a", a path
        // with no separator comes back unchanged, and "/take.wav" gives an empty string.
        String path = filePath;
        int lastIndexOfviceSaveFilePath = path.lastIndexOf('\\');
        int lastIndexOfviceSaveFilePath2 = path.lastIndexOf('/');
        if (lastIndexOfviceSaveFilePath != -1 || lastIndexOfviceSaveFilePath2 != -1) {
            path = path.substring(0, Math.max(lastIndexOfviceSaveFilePath, lastIndexOfviceSaveFilePath2));
        }
        return path;
    }

    /**
     * With an accompaniment path, records against that track and bounds the record progress task
     * by its length; an empty path goes to the voice-only overload.
     */
    public int startRecord(String recordSavePath, String accompanimentPath) {
        if (StringUtils.isEmpty(accompanimentPath)) {
            return startRecord(recordSavePath);
        }
        // Drops any queued mix-progress poll so a chain from an earlier mix does not keep running
        // beside the recording.
        mHandler.removeMessages(EVENT_GET_RECORD_PROGRESS);
        FilePermissions instance = FilePermissions.getInstance();
        // A nonzero value means startPlay marked this path (it sets 2; stopPlay resets it to 0),
        // so playback is stopped before the same file is written.
        if (instance.getPermission(recordSavePath) != 0) {
            stopPlay();
        }

        if (StringUtils.isEmpty(accompanimentPath)) {
            accompanimentPath = "null";
        }
        String path = getPath(recordSavePath);
        if (TuYaApp.isDebug)
            Log.d(TAG, "record path=" + path + ", accompanimentPath=" + accompanimentPath);
        // Creates the parent directory so the native recorder can open the output file; the result
        // of mkdirs is not checked.
        File imgFileDir = new File(path);
        if (!imgFileDir.exists()) {
            imgFileDir.mkdirs();
        }
        // The accompaniment length becomes the task duration; when it ends,
        // mRecordProgressCallback.onFinish stops the recording. A failed duration read gives 0.
        int duration = getMediaDuration(accompanimentPath);
        mRecordProgressTask.setDuration(duration);
        int ret = nativeStartRecord(recordSavePath, accompanimentPath);
        // State changes and polling start only when the native call returns 0; a failure leaves
        // mRecordState as it was.
        if (ret == 0) {
            mRecordState = RECORD_STATE_RECORDING;
            mRecordProgressTask.start();
            // Starts the two self-repeating voice polls; each one re-posts itself every 10 ms
            // while isRecording is true.
            mHandler.sendEmptyMessage(EVENT_GET_ORI_VOICE_DATA);
            mHandler.sendEmptyMessage(EVENT_GET_PROCESSED_VOICE_DATA);
        }
        return ret;
    }

    /**
     * Voice-only variant: it sets no task duration and does not start mRecordProgressTask, so
     * nothing here ends the recording except stopRecord.
     */
    public int startRecord(String recordSavePath) {
        mHandler.removeMessages(EVENT_GET_RECORD_PROGRESS);
        FilePermissions instance = FilePermissions.getInstance();
        if (instance.getPermission(recordSavePath) != 0) {
            stopPlay();
        }
        String path = getPath(recordSavePath);
        if (TuYaApp.isDebug) Log.d(TAG, "record path=" + path);
        File imgFileDir = new File(path);
        if (!imgFileDir.exists()) {
            imgFileDir.mkdirs();
        }
        int ret = nativeStartRecordWithoutMusic(recordSavePath);
        if (ret == 0) {
            mRecordState = RECORD_STATE_RECORDING;
            mHandler.sendEmptyMessage(EVENT_GET_ORI_VOICE_DATA);
            mHandler.sendEmptyMessage(EVENT_GET_PROCESSED_VOICE_DATA);
        }
        return ret;
    }

    public int pauseRecord() {
        // Only a running recording can be paused; any other state returns -1 without calling
        // native code.
        if (mRecordState == RECORD_STATE_RECORDING) {
            mRecordState = RECORD_STATE_PUASED;
            mRecordProgressTask.pause();
            // Removing the queued polls stops the 10 ms loops; they are only posted again on
            // resume.
            mHandler.removeMessages(EVENT_GET_ORI_VOICE_DATA);
            mHandler.removeMessages(EVENT_GET_PROCESSED_VOICE_DATA);
            return nativePauseRecord();
        }
        return -1;
    }

    public int resumeRecord() {
        if (mRecordState == RECORD_STATE_PUASED) {
            // The state and polls are restored only when the native resume returns 0, so a failed
            // resume stays paused.
            int ret = nativeResumeRecord();
            if (ret == 0) {
                mRecordState = RECORD_STATE_RECORDING;
                mRecordProgressTask.start();
                mHandler.sendEmptyMessage(EVENT_GET_ORI_VOICE_DATA);
                mHandler.sendEmptyMessage(EVENT_GET_PROCESSED_VOICE_DATA);
            }
            return ret;
        }
        return -1;
    }

    public int stopRecord() {
        // Always returns 0, even when no recording was active and nothing was done.
        if (mRecordState == RECORD_STATE_RECORDING || mRecordState == RECORD_STATE_PUASED) {
            // The state is set to END first, so a poll already dequeued sees isRecording false and
            // does not re-post itself.
            mRecordState = RECORD_STATE_END;
            mRecordProgressTask.stop();
            // The native stop runs on the handler thread in queue order; the progress message
            // queued right after it starts the one-second progress poll.
            mHandler.sendEmptyMessage(EVENT_STOP_RECORD);
            mHandler.sendEmptyMessage(EVENT_GET_RECORD_PROGRESS);
            mHandler.removeMessages(EVENT_GET_ORI_VOICE_DATA);
            mHandler.removeMessages(EVENT_GET_PROCESSED_VOICE_DATA);

            // Persists the peak when it grew or fell below half the saved value: with a saved 0.2,
            // a new 0.08 is saved (0.16 < 0.2), while 0.15 is not (0.3 is not below 0.2 and 0.15
            // is not above it).
            if (mCurrentMachineMaxRecordVol > mPreviousMachineMaxRecordVol || 2 * mCurrentMachineMaxRecordVol < mPreviousMachineMaxRecordVol) {
                saveCurrentMachineMaxRecordVol(mCurrentMachineMaxRecordVol);
            }
        }
        return 0;
    }

    /**
     * Turns off the echo, reverb and 3-band EQ units used by the preset methods below, leaving the
     * voice without those effects.
     */
    public void resetMixMode() {
        disableFXUnit(FX_TYPE_ECHO, 0);
        disableFXUnit(FX_TYPE_REVERB, 0);
        disableFXUnit(FX_TYPE_3_BAND_EQ, 0);
    }

    /**
     * Preset: sets six reverb parameters and enables reverb, sets four echo parameters and enables
     * echo, and turns the EQ off; the numbers go to native code unchanged.
     */
    public void setMixMode2Garage() {
        setFxValue(FX_TYPE_REVERB, 0, 13, 0);
        setFxValue(FX_TYPE_REVERB, 1, 9, 0);
        setFxValue(FX_TYPE_REVERB, 2, 11, 0);
        setFxValue(FX_TYPE_REVERB, 3, 31, 0);
        setFxValue(FX_TYPE_REVERB, 4, 16, 0);
        setFxValue(FX_TYPE_REVERB, 5, 70, 0);
        enableFXUnit(FX_TYPE_REVERB, 0);

        setFxValue(FX_TYPE_ECHO, 13, 6, 0);
        setFxValue(FX_TYPE_ECHO, 9, 24, 0);
        setFxValue(FX_TYPE_ECHO, 14, 9, 0);
        setFxValue(FX_TYPE_ECHO, 2, 2, 0);
        enableFXUnit(FX_TYPE_ECHO, 0);

        disableFXUnit(FX_TYPE_3_BAND_EQ, 0);
    }

    /**
     * Preset: reverb only, with echo and EQ turned off.
     */
    public void setMixMode2ClassRoom() {
        setFxValue(FX_TYPE_REVERB, 0, 17, 0);
        setFxValue(FX_TYPE_REVERB, 1, 9, 0);
        setFxValue(FX_TYPE_REVERB, 2, 12, 0);
        setFxValue(FX_TYPE_REVERB, 3, 0, 0);
        setFxValue(FX_TYPE_REVERB, 4, 0, 0);
        setFxValue(FX_TYPE_REVERB, 5, 64, 0);
        enableFXUnit(FX_TYPE_REVERB, 0);

        disableFXUnit(FX_TYPE_ECHO, 0);
        disableFXUnit(FX_TYPE_3_BAND_EQ, 0);
    }

    /**
     * Preset: reverb plus one EQ value set through FX_VALUE_ID_HIGH_FREQ, with echo turned off.
     */
    public void setMixMode2KtvRoom() {
        setFxValue(FX_TYPE_REVERB, 0, 9, 0);
        setFxValue(FX_TYPE_REVERB, 1, 91, 0);
        setFxValue(FX_TYPE_REVERB, 2, 14, 0);
        setFxValue(FX_TYPE_REVERB, 3, 94, 0);
        setFxValue(FX_TYPE_REVERB, 4, 0, 0);
        setFxValue(FX_TYPE_REVERB, 5, 67, 0);
        enableFXUnit(FX_TYPE_REVERB, 0);

        disableFXUnit(FX_TYPE_ECHO, 0);

        setFxValue(FX_TYPE_3_BAND_EQ, FX_VALUE_ID_HIGH_FREQ, 55, 0);
        enableFXUnit(FX_TYPE_3_BAND_EQ, 0);
    }

    @Deprecated
    public int startPlay(String track, int isLocal) {
        // A running recording is stopped first, so playback and recording do not run together
        // through this path.
        if (isRecording()) stopRecord();
        int ret = nativeStartPlay(track, isLocal);

        if (ret == 0) {
            mPlayState = PLAY_STATE_PALYING;
            mCurrentMediaPath = track;
            // Marks the track as in use; the record and mix start methods check this mark and stop
            // playback when it is set on their output path.
            FilePermissions.getInstance().setPermission(track, 2);
        }

        return ret;
    }

    public int pausePlay() {
        // The state changes before the native call and whatever it returns.
        mPlayState = PLAY_STATE_PAUSED;
        return nativePausePlay();
    }

    public int stopPlay() {
        // The state is set to END even when the native stop fails; the path mark and
        // mCurrentMediaPath are cleared only on success.
        mPlayState = PLAY_STATE_END;
        int ret = nativeStopPlay();

        if (ret == 0) {
            FilePermissions.getInstance().setPermission(mCurrentMediaPath, 0);
            mCurrentMediaPath = "";
        }
        return ret;
    }

    @Deprecated
    public int seek(double pos) {
        return nativeSeek(pos);
    }

    public int seekMixPreview(int pos) {
        // Moves the progress task first so listeners follow the new position; the int position is
        // widened to double for the native seek.
        mMixPreviewProgressTask.seekTo(pos);
        return nativeSeekMixPreview(pos);
    }

    /**
     * Previews the recording mixed with the accompaniment; the preview task runs for the shorter
     * of the two files.
     */
    public int startMixPreview(String recordPath, String accompanimentPath, String mixSavePath) {

        if (StringUtils.isEmpty(accompanimentPath)) {
            return startMixPreview(recordPath, mixSavePath);
        }
        mHandler.removeMessages(EVENT_GET_RECORD_PROGRESS);
        FilePermissions instance = FilePermissions.getInstance();
        if (instance.getPermission(mixSavePath) != 0) {
            stopPlay();
        }

        if (StringUtils.isEmpty(accompanimentPath)) {
            accompanimentPath = "null";
        }

        // An empty output path returns -1 after playback may already have been stopped above.
        if (StringUtils.isEmpty(mixSavePath)) {
            return -1;
        }
        String path = getPath(mixSavePath);
        if (TuYaApp.isDebug) {
            Log.d(TAG, "mixPath=" + mixSavePath);
        }
        File imgFileDir = new File(path);
        if (!imgFileDir.exists()) {
            imgFileDir.mkdirs();
        }
        // If either duration read fails it returns 0, so the minimum is 0, for example min(0,
        // 180000) is 0.
        int duration = Math.min(getMediaDuration(recordPath), getMediaDuration(accompanimentPath));
        mMixPreviewProgressTask.setDuration(duration);
        int ret = nativeStartMixPreview(recordPath, accompanimentPath, mixSavePath);
        if (ret == 0) {
            // Sets the shared mRecordState, so isRecording also turns true for the length of the
            // preview.
            mRecordState = MIX_PREVIEW_STATE_RECORDING;
            mMixPreviewProgressTask.start();
        }
        return ret;
    }

    /**
     * Voice-only preview; the task duration is the recording's own length.
     */
    public int startMixPreview(String recordPath, String mixSavePath) {
        mHandler.removeMessages(EVENT_GET_RECORD_PROGRESS);
        FilePermissions instance = FilePermissions.getInstance();
        if (instance.getPermission(mixSavePath) != 0) {
            stopPlay();
        }

        if (StringUtils.isEmpty(mixSavePath)) {
            return -1;
        }
        String path = getPath(mixSavePath);
        if (TuYaApp.isDebug) {
            Log.d(TAG, "mixPath=" + mixSavePath);
        }
        File imgFileDir = new File(path);
        if (!imgFileDir.exists()) {
            imgFileDir.mkdirs();
        }

        int duration = getMediaDuration(recordPath);
        mMixPreviewProgressTask.setDuration(duration);
        int ret = nativeStartMixPreviewWithoutMusic(recordPath, mixSavePath);
        if (ret == 0) {
            mRecordState = MIX_PREVIEW_STATE_RECORDING;
            mMixPreviewProgressTask.start();
        }
        return ret;
    }

    public int pauseMixPreview() {
        // Pausing is allowed only from the running preview state; anything else returns -1.
        if (mRecordState == MIX_PREVIEW_STATE_RECORDING) {
            mRecordState = MIX_PREVIEW_STATE_PUASED;
            mMixPreviewProgressTask.pause();
            return nativePauseMixPreview();
        }
        return -1;
    }

    public int resumeMixPreview() {
        if (mRecordState == MIX_PREVIEW_STATE_PUASED) {
            // Unlike resumeRecord, the state and task resume before the native call and whatever
            // it returns.
            mRecordState = MIX_PREVIEW_STATE_RECORDING;
            mMixPreviewProgressTask.start();
            return nativeResumeMixPreview();
        }
        return -1;
    }

    public int stopMixPreview() {
        // The task is stopped and the state set right away; the native stop is queued on the
        // handler thread.
        if (mRecordState == MIX_PREVIEW_STATE_PUASED || mRecordState == MIX_PREVIEW_STATE_RECORDING) {
            mRecordState = MIX_PREVIEW_STATE_END;
            mMixPreviewProgressTask.stop();
            mHandler.sendEmptyMessage(EVENT_STOP_MIX_PREVIEW);
            return 0;
        }
        return -1;
    }

    @Deprecated
    public int cancelMixPreview() {
        // Acts on any state except MIX_PREVIEW_STATE_END, including the recording states, and does
        // not stop mMixPreviewProgressTask.
        if (mRecordState != MIX_PREVIEW_STATE_END) {
            mRecordState = MIX_PREVIEW_STATE_END;
            nativeCancelMixPreview();
            return 0;
        }
        return -1;
    }

    /**
     * Queues the mix on the handler thread and returns 0 at once; the native result from
     * startMixInner is not reported to the caller.
     */
    public int startMix(String recordPath, String accompanimentPath, String mixPath) {
        Message message = Message.obtain(mHandler, EVENT_START_MIX, new MixAudioPathInfo(recordPath, accompanimentPath, mixPath));
        mHandler.sendMessage(message);
        return 0;
    }

    public int startMix(String recordPath, String mixPath) {
        // A null accompaniment makes startMixInner pick the voice-only native mix.
        Message message = Message.obtain(mHandler, EVENT_START_MIX, new MixAudioPathInfo(recordPath, null, mixPath));
        mHandler.sendMessage(message);
        return 0;
    }

    /**
     * Runs on the handler thread through EVENT_START_MIX; on success it starts the one-second
     * progress poll that reports through onRecordProgress.
     */
    public int startMixInner(String recordPath, String accompanimentPath, String mixPath) {
        mHandler.removeMessages(EVENT_GET_RECORD_PROGRESS);
        FilePermissions instance = FilePermissions.getInstance();
        if (instance.getPermission(mixPath) != 0) {
            stopPlay();
        }

        if (StringUtils.isEmpty(mixPath)) {
            return -1;
        }
        String path = getPath(mixPath);
        if (TuYaApp.isDebug) {
            Log.d(TAG, "mixPath=" + mixPath);
        }
        File imgFileDir = new File(path);
        if (!imgFileDir.exists()) {
            imgFileDir.mkdirs();
        }

        int ret;
        // An empty or null accompaniment selects the voice-only native mix.
        if (StringUtils.isEmpty(accompanimentPath)) {
            ret = nativeStartMixWithoutMusic(recordPath, mixPath);
        } else {
            ret = nativeStartMix(recordPath, accompanimentPath, mixPath);
        }
        if (ret == 0) {
            mRecordState = MIX_PREVIEW_STATE_RECORDING;
            mHandler.sendEmptyMessage(EVENT_GET_RECORD_PROGRESS);
        }
        return ret;
    }

    public int cancelMix() {
        // The state is reset without checking the current one, and the native cancel result is
        // ignored.
        mRecordState = MIX_PREVIEW_STATE_END;
        nativeCancelMix();
        return 0;
    }

    /**
     * Puts both mix volumes back to 1 and disables the three preset effect units, undoing any
     * preset method.
     */
    public void resetMixConfig() {
        nativeSetRecordMixVolume(1f);
        nativeSetAccompanimentMixVolume(1f);
        resetMixMode();
    }

    private native int nativeStartMix(String recordPath, String accompanimentPath, String mixPath);

    private native int nativeStartMixWithoutMusic(String recordPath, String mixPath);

    private native int nativeCancelMix();

    private native int nativeStartMixPreview(String recordPath, String accompanimentPath, String mixPath);

    private native int nativeStartMixPreviewWithoutMusic(String recordPath, String mixPath);

    private native int nativePauseMixPreview();

    private native int nativeStopMixPreview();

    private native int nativeResumeMixPreview();

    private native int nativeCancelMixPreview();

    private native int nativeStartPlay(String track, int isLocal);

    private native int nativePausePlay();

    private native int nativeStopPlay();

    private native int nativeSeek(double pos);

    private native int nativeSeekMixPreview(double pos);

    /**
     * All cases run on mThread, so native reads, stops and mix starts are serialised in the order
     * they were posted.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_GET_ORI_VOICE_DATA:
                    if (!isRecording()) {
                        break;
                    }
                    // The native call returns how many values it wrote; that count reaches
                    // onPreProcessedVoiceData, which returns early on 0.
                    int len = readOriRecordData(mOriVoiceData, mBuffersize * DEFAULT_CHANNEL_NUM);
                    onPreProcessedVoiceData(mOriVoiceData, len);
                    // Re-posts itself only after a read, so the loop stops as soon as a check
                    // finds isRecording false.
                    sendEmptyMessageDelayed(EVENT_GET_ORI_VOICE_DATA, DEFAULT_READ_INTERVAL);
                    break;
                case EVENT_GET_PROCESSED_VOICE_DATA:
                    if (!isRecording()) {
                        break;
                    }
                    int len2 = readProcessedRecordData(mProcessedVoiceData, mBuffersize * DEFAULT_CHANNEL_NUM);
                    onPostProcessedVoiceData(mProcessedVoiceData, len2);
                    sendEmptyMessageDelayed(EVENT_GET_PROCESSED_VOICE_DATA, DEFAULT_READ_INTERVAL);
                    break;
                case EVENT_STOP_RECORD:
                    nativeStopRecord();
                    break;
                case EVENT_STOP_MIX_PREVIEW:
                    nativeStopMixPreview();
                    break;
                case EVENT_GET_RECORD_PROGRESS:
                    float progress = readRecordProgress();
                    if (TuYaApp.isDebug) Log.d(TAG, "EVENT_GET_RECORD_PROGRESS, progress=" + progress);
                    // Any value other than exactly 1.0 keeps polling: 0.4 posts another poll in
                    // 1000 ms, and only 1.0 ends the chain with a FINISH report.
                    if (Math.abs(progress - 1f) > 0f) {
                        sendEmptyMessageDelayed(EVENT_GET_RECORD_PROGRESS, 1000);
                        onRecordProgress(RECORD_PROGRESS_WRITTING, progress);
                    } else {
                        onRecordProgress(RECORD_PROGRESS_FINISH, 1f);
                    }
                    break;
                case EVENT_START_MIX:
                    // Data comes from startMix as a MixAudioPathInfo; a message without one is
                    // ignored.
                    MixAudioPathInfo mixPathInfo = (MixAudioPathInfo) msg.obj;
                    if (mixPathInfo != null)
                        startMixInner(mixPathInfo.recordPath, mixPathInfo.accompanimentPath, mixPathInfo.mixPath);
                    break;
            }
        }
    }
}
