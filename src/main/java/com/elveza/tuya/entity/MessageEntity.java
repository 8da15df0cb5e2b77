/*
 * Gson maps a message response into data, status and msg; here the text field is msg, not mes as
 * in most sibling entities.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageEntity implements Serializable{
	
	private static final long serialVersionUID = 240024038459616255L;
	public Data data;
	public String status;
	public String msg;
	
	/**
	 * On a parse error the stack trace is printed and null comes back, so read data only after a
	 * null check.
	 */
	public static MessageEntity constructFromJson(String json){
		
		Gson gson = new Gson();
		MessageEntity messageEntity = null;
		try {
			messageEntity = gson.fromJson(json, MessageEntity.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return messageEntity;
	}
	
	public class Data{
		public ArrayList<Message> msgs;
	}
	
}
