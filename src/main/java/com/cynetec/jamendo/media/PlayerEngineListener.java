/*
 * For one track, PlayerEngineImpl calls onTrackChanged, then onTrackStart (which can veto), then
 * onTrackProgress each second alongside onTrackBuffering. The track ends with onTrackPause,
 * onTrackStop or onTrackStreamError.
 */
package com.cynetec.jamendo.media;

import com.cynetec.jamendo.api.PlaylistEntry;

/**
 * Receives what a PlayerEngine does. Times are in seconds.
 */
public interface PlayerEngineListener {

	/**
	 * A track was loaded and is about to start.
	 */
	void onTrackChanged(PlaylistEntry playlistEntry);

	/**
	 * Called before playback starts or resumes.
	 *
	 * @return false to keep the track from starting
	 */
	boolean onTrackStart();

	/**
	 * Called about once a second while playing.
	 */
	void onTrackProgress(int seconds);

	/**
	 * How much of the stream is buffered, 0 to 100.
	 */
	void onTrackBuffering(int percent);

	/**
	 * Also sent when a pause cancels a start that was pending during preparation.
	 */
	void onTrackPause();

	/**
	 * Called on stop() and when the track has played to its end.
	 */
	void onTrackStop();

	/**
	 * The stream could not be opened or played.
	 */
	void onTrackStreamError();
}
