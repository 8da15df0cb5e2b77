/*
 * Pairs a Track with its Album for the player. Identity rests on the track's id and stream only,
 * so two entries for the same track with different albums compare equal and hash alike.
 */
package com.cynetec.jamendo.api;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A track of a playlist together with its album. Two entries are equal when their tracks have the
 * same id and the same stream.
 */
public class PlaylistEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private Album album;
	private Track track;

	public Album getAlbum() {
		return album;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	public Track getTrack() {
		return track;
	}

	public void setTrack(Track track) {
		this.track = track;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PlaylistEntry)) {
			return false;
		}
		Track other = ((PlaylistEntry) o).track;
		// TextUtils.equals treats two null streams as equal; both entries must hold a non-null
		// track when this runs.
		return track.getId() == other.getId() && TextUtils.equals(track.getStream(), other.getStream());
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the way Long.hashCode does, so id 5 gives 5. Equal
		// entries share an id and therefore share a hash.
		return (int) (track.getId() ^ (track.getId() >>> 32));
	}

	@Override
	public String toString() {
		return "PlaylistEntry{id=" + track.getId() + ", stream=" + track.getStream() + "}";
	}
}
