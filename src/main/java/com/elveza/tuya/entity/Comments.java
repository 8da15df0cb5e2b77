/*
 * Serializable comment record: id, text, time string, author id and name, int status and portrait,
 * as listed in SongEntity's comments.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;

public class Comments implements Serializable {
	private static final long serialVersionUID = 240024038459276255L;

	public String id;
	public String commentContent;
	public String commentTime;
	public int userId;
	public String userName;
	public int commentStatus;
	public String portrait;

}
