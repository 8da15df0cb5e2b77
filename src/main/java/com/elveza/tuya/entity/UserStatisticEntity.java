/*
 * Parses one user's statistics response into status, msg and a flat Data of counters.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

public class UserStatisticEntity implements Serializable{
	
	private static final long serialVersionUID = 240024038459276255L;
	public String status;
	public String msg;
	public Data data;
	
	/**
	 * Malformed JSON is printed and gives null.
	 */
	public static UserStatisticEntity constructFromJson(String json){
		
		Gson gson = new Gson();
		UserStatisticEntity userStatisticEntity = null;
		try {
			userStatisticEntity = gson.fromJson(json, UserStatisticEntity.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return userStatisticEntity;
	}
	
	public class Data{
		public String id;
		/**
		 * All counters are Strings, so a value such as "12" must be parsed before arithmetic, and
		 * a missing key leaves null rather than zero.
		 */
		public String basicPoints;
		public String followerCount;
		public String repostCount;
		public String collectCount;
		public String followedCount;
	}
}
