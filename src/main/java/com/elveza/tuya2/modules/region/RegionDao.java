/*
 * Reads region lists from a SQLite database that the caller has already opened. Each result row's
 * ID and NAME columns become one RegionModel. getProvinces returns every province, and getCities
 * returns only the cities whose PID equals the given province id.
 */
package com.elveza.tuya2.modules.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elveza.tuya2.data.entity.RegionModel;

import java.util.ArrayList;
import java.util.List;

public class RegionDao {
	private SQLiteDatabase database;

	public RegionDao(Context context, SQLiteDatabase sqLiteDatabase) {
		this.database = sqLiteDatabase;
	}


	/**
	 * 获取所有的省
	 */
	public List<RegionModel> getProvinces() {
		List<RegionModel> tmpData = new ArrayList<RegionModel>();
		//搜索所有的省
		Cursor cursor = database.rawQuery("SELECT ID,NAME FROM PROVINCE", null);
		// The loop runs once per row; an empty table gives an empty list, never null.
		while (cursor.moveToNext() == true) {
			//获取省id及名字
			Long proId = cursor.getLong(0);
			String proName = cursor.getString(1);
			//保存到对象
			RegionModel province = new RegionModel();
			province.setId(proId);
			province.setName(proName);
			tmpData.add(province);
		}
		return tmpData;
	}


	/**
	 * 获取某一省的所有城市
	 */
	public List<RegionModel> getCities(Long prid) {
		List<RegionModel> cities = new ArrayList<RegionModel>();
		//获取对应省的所有城市
		String strSql = "SELECT ID,NAME FROM CITY WHERE PID = ?";
		// The province id is bound as a selection argument, converted with String.valueOf, not
		// spliced into the SQL text.
		Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(prid)});
		while (cursor.moveToNext() == true) {
			//获取城市id及名字
			Long cityId = cursor.getLong(0);
			String cityName = cursor.getString(1);
			//保存到对象
			RegionModel city = new RegionModel();
			city.setId(cityId);
			city.setName(cityName);
			cities.add(city);
		}
		return cities;
	}

}
