/*
 * Holds one item built by either of two constructors, each filling its own fields while the others
 * keep null or zero.
 */
package com.elveza.tuya.entity;

import java.io.File;

/** Children.**/
public class PocketChildren {

	public String recordTime;
	public File recordFile;
	public String id;
	public int duration;
	
	public String etag;
	public String filename;
	
	/**
	 * Sets recordTime, duration, id and recordFile; etag and filename stay null.
	 */
	public PocketChildren(String recordTime, int duration, String id, File recordFile){
		this.recordTime=recordTime;
		this.recordFile=recordFile;
		this.id=id;
		this.duration=duration;
	}
	
	/**
	 * Sets only etag and filename; recordFile, recordTime and id stay null and duration 0.
	 */
	public PocketChildren(String etag, String filename) {
		this.etag = etag;
		this.filename = filename;
	}
}
