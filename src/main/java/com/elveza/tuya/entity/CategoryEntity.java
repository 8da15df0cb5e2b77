/*
 * Gson turns a category response into status, mes and Data, whose categories list carries Category
 * items with their songs.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryEntity implements Serializable {
	
	public static final long serialVersionUID = 240024038459276255L;
	public String status;
	public String mes;
	public Data data;
	
	/**
	 * A parse error is printed and yields null, and JSON keys must match these field names exactly
	 * because a default Gson is used.
	 */
	public static CategoryEntity constructFromJson(String json){
		
		Gson gson = new Gson();
		CategoryEntity categoryEntity = null;
		try {
			categoryEntity = gson.fromJson(json, CategoryEntity.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return categoryEntity;
	}
	
	public class Data{
		public ArrayList<Category> categories;
	}
}
