/*
 * Reads an upgrade response whose data holds one Version with version strings, a url, a force
 * value and upgrade text.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

public class Upgrade implements Serializable{
	private static final long serialVersionUID = 240024038459276255L;
	public Data data;
	
	/**
	 * Returns null on malformed JSON after printing the error.
	 */
	public static Upgrade constructFromJson(String json){
		
		Gson gson = new Gson();
		Upgrade upgrade = null;
		try {
			upgrade = gson.fromJson(json, Upgrade.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return upgrade;
	}
	
	public class Data{
		public Version version;
	}
	
	public class Version{
		public String version;
		public String minimumSupportVersion;
		public String url;
		/**
		 * force is a String, so its value arrives as text and must be compared as text.
		 */
		public String force;
		public String upgradeContent;
	}
}
