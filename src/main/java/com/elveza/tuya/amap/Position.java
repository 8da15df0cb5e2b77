/*
 * Serializable value holding coordinates and nearby-audio details, of which LocationTask fills
 * only latitude and longitude.
 */
package com.elveza.tuya.amap;

import com.elveza.tuya.entity.Song;

import java.io.Serializable;

public class Position implements Serializable{

	/**
	 * 地理位置
	 */
	private static final long serialVersionUID = 1L;

	public double latitude, longitude;
	
	/**
	 * 搜索附近音频文件音频信息
	 */
	public String category, sid, geohash;
	public int count;
	public Song song;
}
