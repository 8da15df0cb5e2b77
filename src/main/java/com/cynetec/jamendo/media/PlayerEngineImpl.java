/*
 * Holds one MediaPlayer at a time, playing entry 0 of the opened playlist. play() either resumes
 * that player or releases it and builds a new one, whose prepared, buffering, completion and error
 * callbacks report to the listener. The prepared and playWhenPrepared flags let play() and pause()
 * act while preparation is still running, and release() resets player, flags and the progress task
 * together.
 */
package com.cynetec.jamendo.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.service.PlayerService;

import java.io.IOException;

/**
 * PlayerEngine on android.media.MediaPlayer. play() prepares the selected entry's stream (a URL or
 * a file path) asynchronously and starts it at the playlist's start position once it is prepared;
 * a later play() on the same playlist resumes it. Callbacks run on the main looper.
 */
public class PlayerEngineImpl implements PlayerEngine {
	private static final int PROGRESS_INTERVAL_MS = 1000;

	/**
	 * Bound to the main looper, so progress ticks reach the listener on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlayerEngineListener listener;
	private Playlist playlist;

	private MediaPlayer player;
	/** The playlist and entry that player was loaded from. */
	private Playlist loadedPlaylist;
	private PlaylistEntry loadedEntry;
	private boolean prepared;
	/** Cleared by pause() while the player is still preparing. */
	private boolean playWhenPrepared;

	/**
	 * Reposts itself only while playing, so a pause, stop or error ends the loop. It reports whole
	 * seconds, so 61500 ms becomes 61.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (isPlaying()) {
				if (listener != null) {
					listener.onTrackProgress(player.getCurrentPosition() / 1000);
				}
				handler.postDelayed(this, PROGRESS_INTERVAL_MS);
			}
		}
	};

	public PlayerEngineImpl() {
		// Registers so that PlayerService.stopPlayerEngine() can stop this engine too.
		PlayerService.register(this);
	}

	@Override
	public void setListener(PlayerEngineListener listener) {
		this.listener = listener;
	}

	@Override
	public void openPlaylist(Playlist playlist) {
		this.playlist = playlist;
	}

	@Override
	public Playlist getPlaylist() {
		return playlist;
	}

	@Override
	public void play() {
		// This is a check for the same Playlist object, not for equal contents, so opening a new
		// Playlist always reloads. While the player is still preparing, setting the flag is
		// enough, because onPrepared will start playback.
		if (player != null && loadedPlaylist == playlist) {
			playWhenPrepared = true;
			if (prepared && !player.isPlaying()) {
				start();
			}
			return;
		}
		PlaylistEntry entry = playlist == null ? null : playlist.getSelectedTrack();
		if (entry == null) {
			return;
		}
		// release() clears loadedPlaylist and loadedEntry, so both must be assigned after it.
		release();
		loadedPlaylist = playlist;
		loadedEntry = entry;
		playWhenPrepared = true;
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				// Entries made from a bare URL or file carry no duration; the media knows it.
				if (loadedEntry.getTrack().getDuration() <= 0) {
					loadedEntry.getTrack().setDuration(mp.getDuration() / 1000);
				}
				// Seeks before start() so playback begins at the offset, for example 30000 ms; an
				// offset of 0 skips the seek.
				if (loadedPlaylist.getStartPosition() > 0) {
					mp.seekTo(loadedPlaylist.getStartPosition());
				}
				if (listener != null) {
					listener.onTrackChanged(loadedEntry);
				}
				// pause() clears this flag during preparation, so a pause made before the stream
				// is ready keeps it from starting.
				if (playWhenPrepared) {
					start();
				}
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (listener != null) {
					listener.onTrackBuffering(percent);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.w(JamendoApplication.TAG, "MediaPlayer error " + what + "/" + extra + " on " + loadedEntry);
				streamError();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		try {
			player.setDataSource(entry.getTrack().getStream());
			player.prepareAsync();
		} catch (IOException | RuntimeException e) {
			Log.w(JamendoApplication.TAG, "cannot open " + entry, e);
			streamError();
		}
	}

	private void start() {
		// The listener can veto the start by returning false. Calling removeCallbacks first keeps
		// only one progress loop queued.
		if (listener == null || listener.onTrackStart()) {
			player.start();
			handler.removeCallbacks(progressTask);
			handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
		}
	}

	@Override
	public void pause() {
		// Acts when the player is playing, or when it is still preparing with a start pending.
		// MediaPlayer.pause() is called only once the player is prepared, because a preparing
		// player cannot be paused.
		if (player != null && (isPlaying() || (!prepared && playWhenPrepared))) {
			playWhenPrepared = false;
			if (prepared) {
				player.pause();
			}
			handler.removeCallbacks(progressTask);
			if (listener != null) {
				listener.onTrackPause();
			}
		}
	}

	@Override
	public void stop() {
		if (player != null) {
			// Only a loaded player leads to onTrackStop; calling stop() with nothing loaded does
			// nothing.
			release();
			if (listener != null) {
				listener.onTrackStop();
			}
		}
	}

	private void streamError() {
		release();
		if (listener != null) {
			listener.onTrackStreamError();
		}
	}

	private void release() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
		loadedPlaylist = null;
		loadedEntry = null;
		prepared = false;
		playWhenPrepared = false;
	}

	@Override
	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	@Override
	public void seekTo(int milliseconds) {
		if (player != null && prepared) {
			// Before preparation a seek is ignored, and getCurrentPosition reads 0.
			player.seekTo(milliseconds);
		}
	}

	@Override
	public int getCurrentPosition() {
		return player != null && prepared ? player.getCurrentPosition() : 0;
	}
}
