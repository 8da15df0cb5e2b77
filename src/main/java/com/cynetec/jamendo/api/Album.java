/*
 * Serializable, so an album can travel inside a PlaylistEntry and through Intent extras. The cover
 * is not stored on its own field but is taken from the image list.
 */
package com.cynetec.jamendo.api;

import java.io.Serializable;
import java.util.List;

/**
 * The album a track belongs to: its name, its artist and its images, the first of which is its cover.
 */
public class Album implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private List<String> images;
	private String artistName;

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/**
	 * A null list and an empty list both give null, so callers need no check of their own; for the
	 * list [a, b] the cover is a.
	 */
	public String getCoverUrl() {
		return images == null || images.isEmpty() ? null : images.get(0);
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
}
