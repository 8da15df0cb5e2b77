/*
 * The contract between the screens and a player: set a listener, call openPlaylist(), then play().
 * pause, stop, seekTo and getCurrentPosition act on the loaded track, while getPlaylist() returns
 * the last playlist opened, which need not be the one loaded.
 */
package com.cynetec.jamendo.media;

import com.cynetec.jamendo.api.Playlist;

/**
 * Plays the selected entry of a playlist.
 */
public interface PlayerEngine {

	void setListener(PlayerEngineListener listener);

	/**
	 * Sets the playlist that the next play() loads.
	 */
	void openPlaylist(Playlist playlist);

	Playlist getPlaylist();

	/**
	 * Loads the opened playlist's selected entry, or resumes it when it is already loaded.
	 */
	void play();

	void pause();

	void stop();

	boolean isPlaying();

	void seekTo(int milliseconds);

	/**
	 * @return the playback position in milliseconds
	 */
	int getCurrentPosition();
}
