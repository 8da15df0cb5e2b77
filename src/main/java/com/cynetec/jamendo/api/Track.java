/*
 * Serializable track data filled in through setters. PlaylistEntry compares tracks by id and
 * stream, and PlayerEngineImpl plays the stream and can fill in the duration.
 */
package com.cynetec.jamendo.api;

import java.io.Serializable;

/**
 * One playable track: its stream (a URL or a file path) and what the screens show of it.
 */
public class Track implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Together with stream, this is the identity PlaylistEntry.equals and hashCode use; it is 0
	 * until set.
	 */
	private long id;
	private String stream;
	private String name;
	private String url;
	private String category;
	/** In seconds. */
	private int duration;
	private String shareurl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * PlayerEngineImpl calls this when the value is 0 or less, with the media's milliseconds
	 * divided by 1000; for example, 215400 ms gives 215.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
}
