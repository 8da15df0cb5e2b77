/*
 * Drives two PlayerEngineImpl instances, one for songs and one for other audio such as
 * accompaniments, medley parts, URLs or a song played as a second track, and tracks both with a
 * single playState value. The public play, pause, resume and stop methods switch on playState.
 * Starting other audio pauses a playing song, while starting or resuming a song stops the other
 * audio. Engine callbacks reach playerListener and otherPlayerListener, which update playState
 * through guarded setters and forward each event to the registered SongPlaybackListener or
 * OtherAudioListener lists. currentSong and previousSong are shifted together by pushCurrentSong.
 */
package com.elveza.tuya2.modules.audio;

import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.MedleyParticipant;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.TrackUtils;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manager song and accompaniment.
 */
public class PlaybackManager {
    private static final String TAG = PlaybackManager.class.getSimpleName();

    // 空闲
    private static final int STATUS_NONE = 0;

    //暂停 from playing status
    private static final int PLAY_STATUS_PAUSE = 3;

    /**
     * Has the same value 0 as STATUS_NONE, so setting PLAY_STATUS_STOP is the same as setting
     * STATUS_NONE.
     */
    private static final int PLAY_STATUS_STOP = 0;
    private static final int PLAY_STATUS_PLAYING = 1;
    // song loaded without playing (no network)
    private static final int PLAY_STATUS_LOADED = 2;
    // other audio playing / paused
    private static final int OTHER_STATUS_PLAYING = 4;
    private static final int OTHER_STATUS_PAUSE = 5;
    /**
     * One field for both engines, so it holds either a song state or an other-audio state; the
     * guarded setters keep engine callbacks from crossing between the two groups.
     */
    private int playState = STATUS_NONE;

    //播歌
    private com.cynetec.jamendo.media.PlayerEngine songPlayer;
    private boolean enabled = false;
    /**
     * Last seconds value from the song engine; it is reset to 0 on track change and stop, and set
     * even when no song is held.
     */
    private int progressSeconds;

    private com.cynetec.jamendo.api.PlaylistEntry currentSong;
    /**
     * Set only by pushCurrentSong; playEntryAt's STATUS_NONE and PLAY_STATUS_LOADED branch assigns
     * currentSong directly and leaves this unchanged.
     */
    private com.cynetec.jamendo.api.PlaylistEntry previousSong;


    /**
     * Iteration over a CopyOnWriteArrayList walks a snapshot, so a listener may add or remove
     * listeners during dispatch without a ConcurrentModificationException.
     */
    private List<SongPlaybackListener> listeners = new CopyOnWriteArrayList<>();
    //声伴奏
    private com.cynetec.jamendo.media.PlayerEngine otherPlayer;
    /**
     * Entry of the second engine; cleared after its stop is dispatched, and stopOther checks it
     * before calling otherPlayer.stop.
     */
    private com.cynetec.jamendo.api.PlaylistEntry currentOtherAudio;


    /**
     * Receives song-engine callbacks; state changes go through setPlayState, so they take effect
     * only while playState is a song state or STATUS_NONE.
     */
    private com.cynetec.jamendo.media.PlayerEngineListener playerListener = new com.cynetec.jamendo.media.PlayerEngineListener() {

        @Override
        public void onTrackBuffering(int modeId) {
            // The buffering mode id is forwarded as onPlayModeChanged to every song listener.
            for (SongPlaybackListener listener: listeners) {
                listener.onPlayModeChanged(modeId);
            }
        }

        @Override
        public void onTrackChanged(com.cynetec.jamendo.api.PlaylistEntry playlistEntry) {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackChanged， playlistEntry=" + playlistEntry);
            progressSeconds = 0;
            // Only a null entry sets STATUS_NONE here; a new entry leaves the state to
            // onTrackStart.
            if (playlistEntry == null) {
                setPlayState(STATUS_NONE);
            }

            // Pushed even when null, so previousSong keeps the song that was just replaced.
            pushCurrentSong(playlistEntry);

            for (SongPlaybackListener listener: listeners) {
                listener.onTrackChanged(playlistEntry);
            }
        }

        @Override
        public void onTrackProgress(int seconds) {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackProgress， seconds=" + seconds);
            progressSeconds = seconds;
            if (currentSong != null) {
                for (SongPlaybackListener listener: listeners) {
                    listener.onSongProgress(currentSong, seconds);
                }
            }
        }

        @Override
        public void onTrackStop() {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackStop");
            // Because PLAY_STATUS_STOP equals STATUS_NONE, this sets STATUS_NONE, and only from a
            // song state.
            setPlayState(PLAY_STATUS_STOP);
            progressSeconds = 0;

            // Listeners hear onSongStop only when currentSong and previousSong are the same entry
            // per TrackUtils, which holds after the same entry was pushed twice in a row.
            if (TrackUtils.isSameEntry(currentSong, previousSong)) {
                for (SongPlaybackListener listener: listeners) {
                    listener.onSongStop(previousSong);
                }
            }
        }

        @Override
        public boolean onTrackStart() {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackStart, mCurrentSong=" + String.valueOf(currentSong));
            // Ignored while other audio owns playState, so a song start cannot overwrite
            // OTHER_STATUS_PLAYING.
            setPlayState(PLAY_STATUS_PLAYING);
            if (currentSong != null) {
                for (SongPlaybackListener listener: listeners) {
                    listener.onSongStart(currentSong);
                }
            }

            return true;
        }

        @Override
        public void onTrackPause() {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackPause");
            setPlayState(PLAY_STATUS_PAUSE);
            if (currentSong != null) {
                for (SongPlaybackListener listener: listeners) {
                    listener.onSongPause(currentSong);
                }
            }
        }

        @Override
        public void onTrackStreamError() {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackStreamError");
            setPlayState(STATUS_NONE);
            if (currentSong != null) {
                for (SongPlaybackListener listener: listeners) {
                    listener.onSongError(currentSong);
                }
            }

            // Also shows a toast telling the user the song address is no longer valid and to pick
            // the next song.
            ToastUtils.show("歌曲地址失效,请换下一曲");
        }
    };
    private List<OtherAudioListener> otherListeners = new CopyOnWriteArrayList<>();

    /**
     * Dispatch names differ from engine events: a change to a non-null entry calls
     * onPlaySongPause, a start calls onTrackChanged, and a pause calls onPlaySongStart; listeners
     * receive events under these names.
     */
    private com.cynetec.jamendo.media.PlayerEngineListener otherPlayerListener = new com.cynetec.jamendo.media.PlayerEngineListener() {

        @Override
        public void onTrackBuffering(int modeId) {
            for (OtherAudioListener listener: otherListeners) {
                listener.onPlayModeChanged(modeId);
            }
        }

        @Override
        public void onTrackChanged(com.cynetec.jamendo.api.PlaylistEntry playlistEntry) {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackChanged， playlistEntry=" + playlistEntry);
            // Stored before the null check, so a null entry also clears the other audio.
            currentOtherAudio = playlistEntry;

            if (playlistEntry == null) {
                setOtherPlayState(STATUS_NONE);
            } else {
                for (OtherAudioListener listener: otherListeners) {
                    listener.onPlaySongPause(playlistEntry);
                }
            }
        }

        @Override
        public void onTrackProgress(int seconds) {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackProgress， seconds=" + seconds);
            if (currentOtherAudio != null) {
                for (OtherAudioListener listener: otherListeners) {
                    listener.onPlaySongProgress(currentOtherAudio, seconds);
                }
            }
        }

        @Override
        public void onTrackStop() {
            // Resets to STATUS_NONE only from an other-audio state, then clears currentOtherAudio
            // after notifying listeners.
            setOtherPlayState(STATUS_NONE);
            if (currentOtherAudio != null) {
                for (OtherAudioListener listener: otherListeners) {
                    listener.onStopPlaySong(currentOtherAudio);
                }
                currentOtherAudio = null;
            }
        }

        @Override
        public boolean onTrackStart() {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackStart, mCurrentOtherAudio=" + String.valueOf(currentOtherAudio));
            setOtherPlayState(OTHER_STATUS_PLAYING);
            if (currentOtherAudio != null) {
                for (OtherAudioListener listener: otherListeners) {
                    listener.onTrackChanged(currentOtherAudio);
                }
            }

            return true;
        }

        @Override
        public void onTrackPause() {
            if (TuYaApp.isDebug) Log.d(TAG, "onTrackPause");
            setOtherPlayState(OTHER_STATUS_PAUSE);
            if (currentOtherAudio != null) {
                for (OtherAudioListener listener: otherListeners) {
                    listener.onPlaySongStart(currentOtherAudio);
                }
            }
        }

        @Override
        public void onTrackStreamError() {
            setOtherPlayState(STATUS_NONE);
            if (currentOtherAudio != null) {
                for (OtherAudioListener listener: otherListeners) {
                    listener.onPlaySongError(currentOtherAudio);
                }
            }
        }
    };

    /**
     * Each engine gets its own listener, so events from the two never mix.
     */
    public PlaybackManager() {
        //初始化
        songPlayer = new com.cynetec.jamendo.media.PlayerEngineImpl();
        songPlayer.setListener(playerListener);

        otherPlayer = new com.cynetec.jamendo.media.PlayerEngineImpl();
        otherPlayer.setListener(otherPlayerListener);
    }

    public int getProgressSeconds() {
        return progressSeconds;
    }

    /**
     * Null and already registered listeners are ignored; contains compares with equals.
     */
    public void addListener(SongPlaybackListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SongPlaybackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Same rules as addListener, for the second engine's listeners.
     */
    public void addOtherListener(OtherAudioListener listener) {
        if (listener != null && !otherListeners.contains(listener)) {
            otherListeners.add(listener);
        }
    }

    public void removeOtherListener(OtherAudioListener listener) {
        if (listener != null) {
            otherListeners.remove(listener);
        }
    }

    /**
     * Get playback state:
     * STATUS_NONE
     * PLAY_STATUS_PLAYING
     * PLAY_STATUS_LOADED
     * PLAY_STATUS_PAUSE
     * OTHER_STATUS_PLAYING
     * OTHER_STATUS_PAUSE
     *
     * @return
     */
    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == PLAY_STATUS_PLAYING;
    }

    /**
     * False while other audio is paused; only OTHER_STATUS_PLAYING counts.
     */
    public boolean isOtherPlaying() {
        return playState == OTHER_STATUS_PLAYING;
    }

    public com.cynetec.jamendo.api.PlaylistEntry getCurrentSong() {
        return currentSong;
    }

    public com.cynetec.jamendo.api.PlaylistEntry getPreviousSong() {
        return previousSong;
    }

    /**
     * 从指定的时刻播放媒体
     *
     * @param song
     * @param seconds
     */
    private void loadAndPlay(com.cynetec.jamendo.api.PlaylistEntry song, int seconds) {
        // Opens a new playlist built by TrackUtils from the entry and start seconds, replacing
        // what the song engine had loaded, then starts it.
        songPlayer.openPlaylist(TrackUtils.createPlaylist(song, seconds));
        songPlayer.play();
    }

    /**
     * 定位到xxx时刻,时刻在媒体时长范围内
     *
     * @param seconds
     */
    public void seek(int seconds) {
        // Acts on the song engine only; seekOther moves the second engine.
        songPlayer.seekTo(seconds);
    }

    public void seekOther(int seconds) {
        otherPlayer.seekTo(seconds);
    }

    /**
     * 播放歌曲
     */
    public void playSong(Song song) {
        if (song != null) {
            // With Wi-Fi per KtvManager the song starts at 0 through playSongNow; otherwise it is
            // only staged.
            if (KtvManager.getInstance().isWifiConnected()) {
                playSongNow(song);
            } else { //无网络时, 加载歌曲,但不播放
                // Stops the current song first, then marks the new entry as loaded, so a later
                // playEntryAt takes the STATUS_NONE/PLAY_STATUS_LOADED branch and starts it.
                stopSong();

                com.cynetec.jamendo.api.PlaylistEntry track = TrackUtils.toEntry(song);
                //设置已加载状态,加载此歌,以便播放时可以播放
                playState = PLAY_STATUS_LOADED;

                pushCurrentSong(track);
            }
        }
    }

    /**
     * 立即开始播放歌曲
     *
     * @param song
     */
    public void playSongNow(Song song) {
        playSongAt(song, 0);
    }

    /**
     * 从指定的时刻播放歌曲
     *
     * @param song
     * @param position
     */
    public void playSongAt(Song song, int position) {
        playEntryAt(TrackUtils.toEntry(song), position);
    }

    /**
     * 播放歌曲
     *
     * @param track
     */
    public void playEntry(com.cynetec.jamendo.api.PlaylistEntry track) {
        playEntryAt(track, 0);
    }

    /**
     * 从指定的位置,播放歌曲
     * 根据不同的状态, 做相应的动作
     * <p>
     * 立即播放
     *
     * @param track
     * @param position
     */
    public void playEntryAt(com.cynetec.jamendo.api.PlaylistEntry track, int position) {
        // Same-track checks use PlaylistEntry.equals; e.g. paused on A, playEntryAt(A, 30) calls
        // play() on the engine without loading and ignores 30, while playEntryAt(B, 30) pushes B
        // with previous A and loads B at 30.
        if (track != null) {
            switch (playState) {
                case STATUS_NONE:
                case PLAY_STATUS_LOADED:
                    playState = PLAY_STATUS_PLAYING;
                    currentSong = track;
                    loadAndPlay(currentSong, position);
                    break;
                case PLAY_STATUS_PLAYING:
                    // A repeat request for the playing track is ignored, position included.
                    if (!track.equals(currentSong)) {
                        pushCurrentSong(track);
                        loadAndPlay(currentSong, position);
                    } //否则就忽略
                    break;
                case PLAY_STATUS_PAUSE:
                    //若歌曲相同,否则为新歌曲
                    if (track.equals(currentSong)) {
                        // playState stays PLAY_STATUS_PAUSE here and becomes PLAY_STATUS_PLAYING
                        // only when the engine reports onTrackStart.
                        songPlayer.play();
                    } else {
                        pushCurrentSong(track);
                        loadAndPlay(currentSong, position);
                    }
                    break;
                case OTHER_STATUS_PLAYING:
                case OTHER_STATUS_PAUSE:
                    //播放歌曲,关闭伴奏
                    stopOther();

                    // stopOther has just set PLAY_STATUS_PAUSE or STATUS_NONE, which is
                    // overwritten here before the song engine is started.
                    playState = PLAY_STATUS_PLAYING;
                    if (track.equals(currentSong)) {
                        songPlayer.play();
                    } else {
                        pushCurrentSong(track);
                        loadAndPlay(currentSong, position);
                    }
                    break;
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pauseSong() {
        //正在播放时, 可以暂停, 否则不能暂停
        if (playState == PLAY_STATUS_PLAYING) {
            // Listeners are notified here directly with currentSong, apart from whatever the
            // engine reports through onTrackPause.
            playState = PLAY_STATUS_PAUSE;

            songPlayer.pause();
            for (SongPlaybackListener listener: listeners) {
                listener.onSongPause(currentSong);
            }
        }
    }

    /**
     * 继续播放
     */
    public void resumeSong() {
        //暂停时,点击播放
        if (playState == PLAY_STATUS_PAUSE) {
            // From STATUS_NONE or PLAY_STATUS_LOADED nothing happens; a loaded song starts only
            // through playEntryAt.
            playState = PLAY_STATUS_PLAYING;
            songPlayer.play();
        } else if (playState == OTHER_STATUS_PLAYING || playState == OTHER_STATUS_PAUSE) {
            //如果可以播放伴奏,暂停伴奏,继续播放歌声
            stopOther();
            //歌曲空时,不允许播放
            if (currentSong != null) {
                // If no song is held, stopOther has already left playState at STATUS_NONE and the
                // song engine stays idle.
                playState = PLAY_STATUS_PLAYING;
                songPlayer.play();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopSong() {
        // PLAY_STATUS_LOADED and other-audio states are kept; only a paused or playing song resets
        // to STATUS_NONE.
        if (playState == PLAY_STATUS_PAUSE || playState == PLAY_STATUS_PLAYING) {
            playState = STATUS_NONE;
        }

        if (currentSong != null) {
            // The engine is stopped whenever a song is held, whatever the state.
            songPlayer.stop();
        }
    }

    private void playOtherEntry(com.cynetec.jamendo.api.PlaylistEntry track, int position) {
        // Setting OTHER_STATUS_PLAYING before starting lets the second engine's callbacks pass
        // setOtherPlayState's guard.
        playState = OTHER_STATUS_PLAYING;
        currentOtherAudio = track;
        otherPlayer.openPlaylist(TrackUtils.createPlaylist(track, position));
        otherPlayer.play();
    }

    public void playAccompaniment(Accompaniment accompaniment) {
        // Other-audio shortcuts start at position 1, while song shortcuts start at 0.
        playAccompanimentAt(accompaniment, 1);
    }

    public void playMedleyParticipant(MedleyParticipant participant) {
        playMedleyParticipantAt(participant, 1);
    }

    public void playUrl(String url) {
        playUrlAt(url, 1);
    }

    /**
     * 播放歌手伴奏/多人歌曲
     *
     * @param accompaniment
     * @param position
     */
    public void playAccompanimentAt(Accompaniment accompaniment, int position) {
        playOther(TrackUtils.toEntry(accompaniment), position);
    }

    /**
     * 播放合唱伴奏
     *
     * @param participant
     * @param position
     */
    public void playMedleyParticipantAt(MedleyParticipant participant, int position) {
        playOther(TrackUtils.toEntry(participant), position);
    }

    /**
     * 播放音频地址
     *
     * @param url
     * @param position
     */
    public void playUrlAt(String url, int position) {
        playOther(TrackUtils.toEntry(url), position);
    }

    /**
     * 歌曲作为第二音轨播放
     *
     * @param song
     */
    public void playSongAsOther(Song song) {
        playOther(TrackUtils.toEntry(song), 1);
    }

    /**
     * 播放伴奏音频
     *
     * @param track
     * @param position
     */
    private void playOther(com.cynetec.jamendo.api.PlaylistEntry track, int position) {
        if (track != null) {
            // PLAY_STATUS_LOADED has no case, so nothing starts while a song is only loaded; a
            // playing song is paused first so resumeSong can continue it after stopOther.
            switch (playState) {
                case STATUS_NONE:
                    playOtherEntry(track, position);
                    break;
                case PLAY_STATUS_PLAYING:
                    pauseSong();
                    playOtherEntry(track, position);
                    break;
                case PLAY_STATUS_PAUSE:
                    playOtherEntry(track, position);
                    break;
                case OTHER_STATUS_PLAYING:
                    // The same other audio already playing is not restarted.
                    if (!track.equals(currentOtherAudio)) {
                        playOtherEntry(track, position);
                    }
                    break;
                case OTHER_STATUS_PAUSE:
                    if (track.equals(currentOtherAudio)) {
                        resumeOther();
                    } else {
                        playOtherEntry(track, position);
                    }
                    break;
            }
        }
    }

    /**
     * Listeners get onPlaySongStart for this pause, matching otherPlayerListener's mapping of the
     * engine pause.
     */
    public void pauseOther() {
        if (playState == OTHER_STATUS_PLAYING) {
            playState = OTHER_STATUS_PAUSE;
            otherPlayer.pause();
            for (OtherAudioListener listener: otherListeners) {
                listener.onPlaySongStart(currentOtherAudio);
            }
        }
    }

    public void resumeOther() {
        if (playState == OTHER_STATUS_PAUSE) {
            playState = OTHER_STATUS_PLAYING;
            otherPlayer.play();
        } else if (playState == PLAY_STATUS_PAUSE || playState == PLAY_STATUS_PLAYING) {
            // From a song state with other audio still held, the song is stopped and the second
            // engine resumes its existing playlist without reopening it.
            if (currentOtherAudio != null) {
                //!!!  恢复伴奏时, 关闭歌曲
                stopSong();
                playState = OTHER_STATUS_PLAYING;
                otherPlayer.play();
            }
        }
    }

    /**
     * Example: other audio playing while song A is held leaves PLAY_STATUS_PAUSE, so resumeSong
     * can continue A; with no song held it leaves STATUS_NONE.
     */
    public void stopOther() {
        if (playState == OTHER_STATUS_PAUSE || playState == OTHER_STATUS_PLAYING) {
            if (currentSong != null) {
                playState = PLAY_STATUS_PAUSE;
            } else {
                playState = STATUS_NONE;
            }
        }

        // The engine is stopped only while currentOtherAudio is set.
        if (currentOtherAudio != null) {
            otherPlayer.stop();
        }
    }

    /**
     * Change the state only between the song player's states.
     *
     * @param state
     */
    private void setPlayState(int state) {
        // Example: while playState is OTHER_STATUS_PLAYING, the song engine's onTrackStop cannot
        // reset it, and from PLAY_STATUS_LOADED no song-engine callback changes it.
        if ((state == STATUS_NONE || state == PLAY_STATUS_PAUSE || state == PLAY_STATUS_PLAYING)
            && (playState == STATUS_NONE || playState == PLAY_STATUS_PAUSE || playState == PLAY_STATUS_PLAYING)) {
            playState = state;
        }
    }

    private void setOtherPlayState(int state) {
        // Mirror of setPlayState for the second engine: only STATUS_NONE and other-audio states
        // may replace each other.
        if ((state == STATUS_NONE || state == OTHER_STATUS_PAUSE || state == OTHER_STATUS_PLAYING)
            && (playState == STATUS_NONE || playState == OTHER_STATUS_PAUSE || playState == OTHER_STATUS_PLAYING)) {
            playState = state;
        }
    }

    private void pushCurrentSong(com.cynetec.jamendo.api.PlaylistEntry track) {
        // Order matters: the old current entry must be saved before it is overwritten.
        previousSong = currentSong;
        currentSong = track;
    }
}
