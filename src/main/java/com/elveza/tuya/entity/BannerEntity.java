/*
 * Parses a banner response with a default Gson into code, message and a Data wrapper whose
 * advertisement list holds Banner items.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerEntity implements Serializable{
	
	private static final long serialVersionUID = 240024038459276255L;
	public String code;
	public String message;
	public Data data;
	
	/**
	 * Malformed JSON throws a JsonParseException subtype, which is printed and becomes a null
	 * return, so callers must check the result before reading data.
	 */
	public static BannerEntity constructFromJson(String json){
		
		Gson gson = new Gson();
		BannerEntity bannerEntity = null;
		try {
			bannerEntity = gson.fromJson(json, BannerEntity.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return bannerEntity;
	}
	
	public class Data{
		public ArrayList<Banner> advertisement;
	}
}
