/*
 * The public fields are named after the reply's JSON keys, so Gson fills them by reflection, and
 * renaming a field drops its value. Keys absent from the reply leave nulls, zeros and false.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A work (rap, medley or complaint) as the server sends it in SongEntity and SongDetailEntity, and
 * as DBAdapter reads a local take from the Song table. Gson binds the fields by name.
 */
public class Song implements Serializable {
	/**
	 * Fixed, so a Song written into an extra reads back only into a class declaring the same
	 * value.
	 */
	private static final long serialVersionUID = 240024038459276255L;

	public String id;
	public String userId;
	public String userName;
	public String portrait;
	public String songName;
	public String songUrl;
	public String image;
	public List<String> images;
	public String category;
	/**
	 * Counts and times are kept as the server's text, not as numbers.
	 */
	public String maxCount;
	public String currCount;
	public String commentCount;
	public String praiseCount;
	public String createTime;
	public String time;
	public String description;
	public String lyric;
	public String shareHtmlUrl;
	public String participantIds;
	public String participantPortrait;
	public String shareReason;
	public String loginUserName;
	public String parentId;
	public String songFilePath;
	public String againUpload;
	public String audioKey;
	public String dialet;
	public int status;
	public int hasPraise;
	public int hasCollect;
	public int hasFocus;
	public int songDuration;
	public boolean isPlay;
	/**
	 * Boxed, so a missing distance stays null rather than becoming 0.
	 */
	public Double distance;
	public String listenCount;
	public String fanCount;
	public String collectCount;
	public String curParticipants;
}
