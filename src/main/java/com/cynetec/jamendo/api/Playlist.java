/*
 * An ordered, serializable list of PlaylistEntry plus a start offset in milliseconds.
 * PlayerEngineImpl reads only entry 0 and the offset, and seeks to the offset once the stream is
 * prepared. Index lookups return null when out of range.
 */
package com.cynetec.jamendo.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries a PlayerEngine plays. The first entry is the selected one; playback of it starts at
 * the start position.
 */
public class Playlist implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps insertion order and allows duplicates; the field is final, so only the contents ever
	 * change, never the list object.
	 */
	private final List<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
	/** In milliseconds. */
	private int startPosition;

	public void addPlaylistEntry(PlaylistEntry entry) {
		entries.add(entry);
	}

	/**
	 * @return the entry to play, or null when the playlist is empty
	 */
	public PlaylistEntry getSelectedTrack() {
		return getTrack(0);
	}

	/**
	 * @return the entry at index, or null when there is none
	 */
	public PlaylistEntry getTrack(int index) {
		// With 2 entries, indexes 0 and 1 give entries while -1 and 2 give null, so
		// getSelectedTrack() on an empty list is null.
		return index >= 0 && index < entries.size() ? entries.get(index) : null;
	}

	public int size() {
		return entries.size();
	}

	/**
	 * Unlike getTrack, an index outside 0..size()-1 here makes the list throw
	 * IndexOutOfBoundsException.
	 */
	public void remove(int index) {
		entries.remove(index);
	}

	public int getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}
}
