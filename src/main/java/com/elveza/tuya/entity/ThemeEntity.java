/*
 * Parses a theme response into status, mes and Data, which offers two Theme lists, theme and
 * themes, plus a background list of Battle items.
 */
package com.elveza.tuya.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeEntity implements Serializable{
	
	private static final long serialVersionUID = 240024038459276255L;
	public String status;
	public String mes;
	public Data data;
	
	/**
	 * Gson fills only the lists whose keys appear; a parse error prints and returns null.
	 */
	public static ThemeEntity constructFromJson(String json){
		
		Gson gson = new Gson();
		ThemeEntity themeEntity = null;
		try {
			themeEntity = gson.fromJson(json, ThemeEntity.class);
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		return themeEntity;
	}
	
	public class Data{
		public ArrayList<Theme> theme;
		public ArrayList<Theme> themes;
		public ArrayList<Battle> background ;
	}
}
