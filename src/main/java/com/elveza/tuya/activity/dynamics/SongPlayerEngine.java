/*
 * Toggles playback of one Song through the app-wide PlayerEngine and keeps an ImageView's icon in
 * step with it. handleIntent wraps the song in a one-entry Playlist and compares it with the
 * engine's current playlist through equals. It then either starts the song fresh or toggles
 * between pause and play. The static listener swaps the stored view between the pause and play
 * drawables on each progress tick. All state is static, so the view and icon pair from the most
 * recent call drive every later update.
 */
package com.elveza.tuya.activity.dynamics;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.Track;
import com.cynetec.jamendo.media.PlayerEngine;
import com.cynetec.jamendo.media.PlayerEngineListener;
import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.entity.Song;

public class SongPlayerEngine {
	private static ImageView mPlayImageView;
	public static final String SONG_IS_PLAYING = "isPlaying";
	public static final String SONG_IS_NOT_PLAYING = "isNotPlaying";

	private static int mPlayImageResource, mPauseImageResource;
	private static PlayerEngine getPlayerEngine() {
		return TuYaApp.getInstance().getPlayerEngineInterface();
	}

	/**
	 * A null song returns before touching the view or the engine. type 1 and type 2 pick different
	 * icon pairs, and any other value keeps whatever pair an earlier call set.
	 */
	public static void handleIntent(Activity activity, ImageView iv, Song song, String playFlag,int type) {
		if (song == null) {
			return;
		} else {
			mPlayImageView = iv;
			if (type == 1){
				mPauseImageResource = R.drawable.icon_pause;
				mPlayImageResource = R.drawable.icon_player;
			} else if (type == 2) {
				mPauseImageResource = R.drawable.dynamics_pause;
				mPlayImageResource = R.drawable.dynamics_play;
			}
		}

		Playlist playlist = getSongPlaylist(song,playFlag);

		// A different song stops whatever is loaded, detaches the listener, then opens and plays
		// the new playlist. The same song only flips between pause and play.
		if (!equals(playlist, getPlayerEngine().getPlaylist())) {

			Log.d("PlayerEngine", "getPlayerEngine" + playlist+"getPlaylist"+getPlayerEngine().isPlaying());
			if (getPlayerEngine().getPlaylist() != null) {
				getPlayerEngine().stop();
			}
			TuYaApp.getInstance().setPlayerEngineListener(null);
			getPlayerEngine().openPlaylist(playlist);
			getPlayerEngine().play();
		} else {
			Log.d("PlayerEngine", "getPlayerEngine--"+getPlayerEngine().isPlaying());
			if (getPlayerEngine().isPlaying()) {
				getPlayerEngine().pause();
			} else {
				getPlayerEngine().play();
			}
		}


		// The listener is attached again after either branch, so icon updates resume for the view
		// passed in this call.
		if (mPlayerEngineListener != null)
			TuYaApp.getInstance().setPlayerEngineListener(mPlayerEngineListener);


		if (getPlayerEngine()!= null&&getPlayerEngine().getPlaylist() == null) {
			Toast.makeText(activity, R.string.no_tracks, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The album carries the song's name, images and uploader, and category receives the play flag
	 * given to handleIntent.
	 */
	private static Playlist getSongPlaylist(Song song,String category) {

		Playlist playlist = new Playlist();
		PlaylistEntry playlistEntry = new PlaylistEntry();

		Album album = new Album();
		album.setName(song.songName);
		album.setImages(song.images);
		album.setArtistName(song.userName);

		Track track = new Track();
		track.setStream(song.songUrl);
		// song.id must be a decimal number, since Long.parseLong throws NumberFormatException
		// otherwise; this id is one of the two values equals compares.
		track.setId(Long.parseLong(song.id));
		track.setCategory(category);
		track.setName(song.songName);
		track.setUrl("");
		track.setDuration(song.songDuration);

		track.setShareurl(song.shareHtmlUrl);


		playlistEntry.setAlbum(album);
		playlistEntry.setTrack(track);
		playlist.addPlaylistEntry(playlistEntry);

		return playlist;
	}

	// Two playlists match when their first tracks share id and stream
	private static boolean equals(Playlist first, Playlist second) {
		// Any null playlist or missing first entry counts as a mismatch, so when nothing is loaded
		// handleIntent always opens the new playlist.
		if (first == null || second == null) {
			return false;
		}
		if (first.getTrack(0) == null || second.getTrack(0) == null) {
			return false;
		}
		if (first.getTrack(0).getTrack().getId() != second.getTrack(0).getTrack().getId()) {
			return false;
		}
		if (!first.getTrack(0).getTrack().getStream().equals(second.getTrack(0).getTrack().getStream())) {
			return false;
		}

		return true;
	}


	private static PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {

		@Override
		public boolean onTrackStart() {
			Log.d("PlayerEngine", "getPlayer"+getPlayerEngine().isPlaying());
			return true;
		}

		@Override
		public void onTrackStop() {
			Log.d("PlayerEngine", "getPlayer"+getPlayerEngine().isPlaying());
		}

		@Override
		public void onTrackPause() {
			Log.d("PlayerEngine", "onTrackPause"+getPlayerEngine().isPlaying());
		}

		@Override
		public void onTrackChanged(PlaylistEntry playlistEntry) {
		}

		@Override
		public void onTrackStreamError() {

		}

		@Override
		public void onTrackProgress(int seconds) {
			Log.d("PlayerEngine", "getPlayerseconds"+seconds);
			// Only this callback changes the UI. It shows the pause drawable while the engine
			// plays and the play drawable otherwise, on the view stored by the last handleIntent
			// call.
			if (getPlayerEngine() != null) {
				if (getPlayerEngine().isPlaying()) {
					mPlayImageView.setImageResource(mPauseImageResource);
					Log.d("PlayerEngine", "getPlayer"+getPlayerEngine().isPlaying());
				} else {
					mPlayImageView.setImageResource(mPlayImageResource);
				}
			}
		}

		@Override
		public void onTrackBuffering(int percents) {
			Log.d("PlayerEngine", "getPlayerpercent"+percents);
		}
	};
}
