/*
 * Parses a user response into status, errorCode and Data, which can carry one User, a User list
 * and a Followers list.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class UserEntity implements Serializable{
	
	private static final long serialVersionUID = 240024038459276255L;
	public String status;
	public String errorCode;
	public Data data;
	
	/**
	 * Errors print and return null; keys absent from the JSON leave their fields null.
	 */
	public static UserEntity constructFromJson(String json){
		
		Gson gson = new Gson();
		UserEntity userEntity = null;
		try {
			userEntity = gson.fromJson(json, UserEntity.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return userEntity;
	}
	
	public class Data{
		public User user;
		public ArrayList<User> users;
		public ArrayList<Followers> followers;
	}
	
	/**
	 * Every User field is text except hasFocus, an int, so followerCount and birthday must be
	 * parsed before numeric or date use.
	 */
	public class User{
		public String id;
		public String portrait;
		public String userName;
		public String userId;
		public String area;
		public String sex;
		public String birthday;
		public String phoneNumber;
		public String personalProfile;
		public String followerCount;
		public int hasFocus;
		public String emotionStatus;
	}
}
