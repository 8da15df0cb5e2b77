/*
 * Static SQLite helper that opens the database at path/dbname on demand through
 * openOrCreateDatabase and shares a single static handle, db. Every method is synchronized on the
 * class, so calls never interleave on that handle. initConfig must run first so that path and
 * dbname are set. getCount and selectSongByType close the handle and clear it in finally, while
 * insert, update and the deletes leave it open for the next call. Exceptions are caught and
 * reported as false, 0 or null rather than thrown.
 */
package com.elveza.tuya.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elveza.tuya.entity.Song;

import java.io.File;
import java.util.ArrayList;

public class DBUtils {

	/**
	 * Shared by all methods and reopened whenever it is null or closed.
	 */
	public static SQLiteDatabase db = null;
	public static boolean isConfig = false;
	public static String dbname;
	public static String path;

	/**
	 * Call this before any database method. While path is null, new File(path) throws inside
	 * openOrCreateDatabase, the exception is printed, and db stays as it was, so callers get their
	 * failure value.
	 */
	public static void initConfig(String p, String name) {
		path = p;
		dbname = name;
		isConfig = true;
	}

	/**
	 * Creates missing directories with mkdirs. If path exists but is a file, no database is opened
	 * and the previous value of db is returned.
	 */
	public static synchronized SQLiteDatabase openOrCreateDatabase(
			Context context) {

		try {
			Log.d("TableName", "path:" + path + dbname);
			File file = new File(path);
			if (null != file) {
				if (!file.exists()) {
					file.mkdirs();
				}
				if (file.isDirectory()) {
					File dbfile = new File(file, dbname);
					if (null != dbfile) {
						db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return db;
	}

	/**
	 * 统计count(*)数量
	 */
	public static synchronized int getCount(Context context, String TableName, String Selection) {
		int count = 0;
		Cursor cursor = null;
		try {
			if (null == db || (null != db && !db.isOpen())) {
				db = openOrCreateDatabase(context);
			}
			if (null != db)
			{
				String sql ;
				// Selection is placed after WHERE exactly as given, and a null or empty Selection
				// counts every row. For example, parentId='5' produces "SELECT count(*) count FROM
				// Song where  parentId='5'".
				if(Selection != null && Selection.length() > 0)
					sql = "SELECT count(*) count FROM " + TableName
							+" where  "+Selection;
				else
					sql = "SELECT count(*) count FROM " + TableName;

				cursor = db.rawQuery(sql, null);
				// count(*) always yields exactly one row, so a single moveToNext positions the
				// cursor on it, and the value is read as text and parsed.
				cursor.moveToNext();
				count = Integer.parseInt(cursor.getString(0));
				return count;
			}
			else{
				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed())
			{
				cursor.close();
			}
			// This runs even after the return inside try, so the handle is always closed and
			// cleared and the next call reopens the file.
			if(null != db && db.isOpen())
			{
				db.close();
			}
			db = null;
		}
		return count;
	}

	/**
	 * 统计count(*)数量
	 */
	public static synchronized int getCount(Context context, String TableName) {
		int count = 0;
		Cursor cursor = null;
		try {
			if (null == db || (null != db && !db.isOpen())) {
				db = openOrCreateDatabase(context);
			}
			if (null != db)
			{
				String sql = "SELECT count(*) count FROM " + TableName;
				cursor = db.rawQuery(sql, null);
				cursor.moveToNext();
				// A table with no rows gives 0 from count(*), and a missing table throws, which is
				// caught so the method returns 0.
				count = Integer.parseInt(cursor.getString(0));
				return count;
			}
			else{
				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed())
			{
				cursor.close();
			}
			if(null != db && db.isOpen())
			{
				db.close();
			}
			db = null;
		}
		return count;
	}

	/**
	 * 插入记录
	 *
	 */

	public static  synchronized boolean insert(Context context,String TableName, ContentValues cv) {
		boolean result=false;
		try {
			if (null == db || (null != db && !db.isOpen())) {
				db = openOrCreateDatabase(context);
			}
			if (null != db)
			{
				// This leaves the handle open for the next call, unlike getCount and
				// selectSongByType.
				result = db.insert(TableName, null, cv) != -1;
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return result;
	}
	/**
	 * 按parentId删除记录
	 *
	 */
	public static synchronized boolean deleteByParentId(Context context,String tableName,String parentId) {
		// Starts as true, so the method returns true even when no row matched. It returns false
		// only when no handle can be opened or the delete throws.
		boolean result = true;
		try {
			Log.d(context.getClass().getName(), "table before2:");
			if (null == db || (null != db && !db.isOpen())) {
				db = DBUtils.openOrCreateDatabase(context);
			}
			if (null != db) {
				Log.d(context.getClass().getName(), "table doing2:");
				if (parentId != null) {
					db.delete(tableName, "parentId=?",
							new String[] { parentId });
				}

			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 删除记录
	 *
	 * @param context
	 * @param tableName
	 *            要删除的表名
	 * @param id
	 *            要删除那条记录的id值 当id为null的时候 就删除该表所有记录
	 */
	public static synchronized boolean delete(Context context, String tableName,
			String id) {
		// Returns true no matter how many rows were removed. It returns false only when the
		// database cannot be opened or the delete throws.
		boolean result = true;
		try {
			Log.d(context.getClass().getName(), "table before2:");
			if (null == db || (null != db && !db.isOpen())) {
				db = DBUtils.openOrCreateDatabase(context);
			}
			if (null != db) {
				Log.d(context.getClass().getName(), "table doing2:");
				if (id != null) {
					db.delete(tableName, "id=?", new String[] { id });
				} else {
					db.delete(tableName, null, null);
				}

			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 更新表数据
	 *
	 */
	public static synchronized  boolean update(Context context, String TableName,
			ContentValues values, String whereClause, String[] whereArgs) {
		boolean result=false;
		try {
			if (null == db || (null != db && !db.isOpen())) {
				db = openOrCreateDatabase(context);
			}
			if (null != db) {
				// The count of changed rows is discarded, so true means the update ran, even if it
				// matched no row.
				db.update(TableName, values, whereClause, whereArgs);
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * 查询表数据
	 *
	 */

	public static synchronized ArrayList<Song> selectSongByType(
			Context context,String TableName, String[] columns,String parentId,String id) {

		Cursor cursor = null;
		boolean isCanRead = false;
		ArrayList<Song> arr = null;
		try {
			if (null == db || (null != db && !db.isOpen())) {
				db = openOrCreateDatabase(context);
			}
			if (null != db) {
				isCanRead = true;
				// This raw query hard-codes the table Song, selects every column and returns one
				// row per parentId, ignoring both TableName and columns.
				String sql="select distinct * from Song group by parentId";
				// When both filters are given, parentId takes precedence and id is ignored.
				if (parentId != null) {
					cursor = db.query(TableName, columns, "parentId=?",
							new String[] { parentId }, null, null, null);
				} else if(id != null) {
					cursor = db.query(TableName, columns, "id=?",
							new String[] { id }, null, null, null);
				}
				else{
					cursor = db.rawQuery(sql, null);
				}

				arr =  new ArrayList<Song>();
				// Every Column name read below must be in the result set. If one is absent,
				// getColumnIndex gives -1, the read throws, and the method returns null.
				while (cursor.moveToNext()) {

					Song item = new Song();
					item.id = cursor.getString(cursor.getColumnIndex(Column.id));
					item.songFilePath = cursor.getString(cursor.getColumnIndex(Column.filePath));
					item.createTime = cursor.getString(cursor.getColumnIndex(Column.createTime));
					item.parentId = cursor.getString(cursor.getColumnIndex(Column.parentId));
					item.lyric = cursor.getString(cursor.getColumnIndex(Column.songLyric));
					item.songDuration = cursor.getInt(cursor.getColumnIndex(Column.songLenth));
					item.songName = cursor.getString(cursor.getColumnIndex(Column.songName));
					item.description = cursor.getString(cursor.getColumnIndex(Column.description));
					item.againUpload = cursor.getString(cursor.getColumnIndex(Column.againUpload));
					item.audioKey = cursor.getString(cursor.getColumnIndex(Column.audioKey));
					item.dialet = cursor.getString(cursor.getColumnIndex(Column.dialet));
					arr.add(item);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception discards rows already collected, so callers see null on failure and an
			// empty list when nothing matched.
			arr = null;
		} finally {
			// The cursor is closed only if a handle was opened, and the handle is then closed and
			// cleared just as in getCount.
			if (isCanRead && null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			if (null != db && db.isOpen()) {
				db.close();
			}
			db = null;
		}
		return arr;
	}


}
