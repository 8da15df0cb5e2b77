/*
 * Gson target for a JSON response made of code, message and data.songs, where songs holds three
 * Position lists named medleys, raps and complaints. constructFromJson turns a JSON string into
 * this object.
 */
package com.elveza.tuya.amap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;

public class PositionEntity implements Serializable
{

	/** 时光地图
	 */
	private static final long serialVersionUID = 1L;
	
	public String code;
	public String message;
	public Data data;


	/**
	 * 由 json 字符串构造 PositionEntity.
	 * 
	 * @param json_string
	 *            Json 格式的字符串.
	 * @return PositionEntity, 解析失败时为 null
	 */
	public static PositionEntity constructFromJson(String json_string)
	{
		Gson gson = new Gson();
		PositionEntity songEntity = null;
		try
		{
			// Gson maps by field name because no annotations are present, so the field names here
			// must match the JSON keys exactly.
			songEntity = gson.fromJson(json_string, PositionEntity.class);
		}
		catch (JsonParseException e)
		{
			e.printStackTrace();
		}
		return songEntity;
	}
	
	public class Data implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public Songs songs;
	}
	
	public class Songs implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public ArrayList<Position> medleys;
		public ArrayList<Position> raps;
		public ArrayList<Position>complaints;
		
	
	}
	
	

}
