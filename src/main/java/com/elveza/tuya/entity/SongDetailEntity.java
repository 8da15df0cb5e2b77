/*
 * Parses a single-song response with a default Gson into status, mes and Data, whose field Song
 * holds one Song.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

public class SongDetailEntity implements Serializable {
	
	public static final long serialVersionUID = 240024038459276255L;
	public String status;
	public String mes;
	public Data data;
	
	/**
	 * Bad JSON is printed and null is returned, so check the result before reading data.Song.
	 */
	public static SongDetailEntity constructFromJson(String json){
		
		Gson gson = new Gson();
		SongDetailEntity songEntity = null;
		try {
			songEntity = gson.fromJson(json, SongDetailEntity.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return songEntity;
	}
	
	public class Data{
		public Song Song;
	}
}
