/*
 * Serializable keyword record from SongEntity's keywords; the field Id keeps its capital I.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;

public class Keywords implements Serializable{
	private static final long serialVersionUID = 240024038459276255L;
	public int Id;
	public String keyword;
}
