/*
 * Serializable lyric record from LyricsEntity's lyrics list: id, name, full content, author name
 * and image.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;

public class Lyrics implements Serializable {
	private static final long serialVersionUID = 240024038459276255L;

	public String id;
	public String lyricsName;
	public String lyricsContent;//歌词内容
	public String userName;
	public String image;
}
