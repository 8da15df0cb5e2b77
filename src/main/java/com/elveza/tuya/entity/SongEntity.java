/*
 * Shared response shape for many lists: Gson fills whichever Data lists the JSON carries and
 * leaves the rest null.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class SongEntity implements Serializable {
	
	public static final long serialVersionUID = 240024038459276255L;
	public String status;
	/**
	 * msg is private with no accessor, so only mes is readable from outside.
	 */
	private String msg;
	public String mes;
	public Data data;
	
	/**
	 * Parse errors print a stack trace and return null.
	 */
	public static SongEntity constructFromJson(String json){
		
		Gson gson = new Gson();
		SongEntity songEntity = null;
		try {
			songEntity = gson.fromJson(json, SongEntity.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return songEntity;
	}
	
	public class Data{
		public ArrayList<Activities> activitys;
		public ArrayList<Song> songs;
		/**
		 * users holds Song items, not user records.
		 */
		public ArrayList<Song> users;
		public ArrayList<Comments> comments;
		public ArrayList<Followeds> followeds;
		public ArrayList<Homepage> homepage;
		public ArrayList<Discover> discover;
		public ArrayList<Keywords> keywords;
		
		/**
		 * Each Discover entry mirrors Homepage: a type string with its Song list.
		 */
		public class Discover{
			public String type;
			public ArrayList<Song> data;
		}
	}
}
