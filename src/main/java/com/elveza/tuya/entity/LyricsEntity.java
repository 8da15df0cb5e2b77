/*
 * Parses a lyrics response with a default Gson into status, mes and Data holding a Lyrics list.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class LyricsEntity implements Serializable {
	private static final long serialVersionUID = 240024038459276255L;

	public String status;
	public String mes;
	public Data data;

	/**
	 * Malformed input prints its stack trace and returns null, as does a null string, so check
	 * before reading data.
	 */
	public static LyricsEntity constructFromJson(String json){

		Gson gson = new Gson();
		LyricsEntity lyricsEntity = null;
		try {
			lyricsEntity = gson.fromJson(json, LyricsEntity.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return lyricsEntity;
	}

	public class Data{
		public ArrayList<Lyrics> lyrics;
	}
}
