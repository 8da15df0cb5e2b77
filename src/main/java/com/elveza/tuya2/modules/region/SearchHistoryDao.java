/*
 * Stores search history strings in the name column of a records table through RecordDbHelper. Each
 * public method opens the database, performs one operation and closes it again. addRecord first
 * asks containsRecord, so an existing string is never inserted twice. getAllRecords and
 * containsRecord read every row, and deleteRecord and clearRecords remove matching or all rows.
 */
package com.elveza.tuya2.modules.region;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库的类
 */
public class SearchHistoryDao {
    /**
     * database is reassigned by every method rather than kept open between calls.
     */
    RecordDbHelper helper;
    SQLiteDatabase database;
    public SearchHistoryDao(Context context) {
        super();
        helper = new RecordDbHelper(context);
    }

    /**
     * 添加记录
     */
    public void addRecord(String record) {
        // containsRecord opens and closes the database itself, so it runs before this method opens
        // it again for the insert.
        if(!containsRecord(record)){
            database = helper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", record);
            database.insert("records", null, values);
            database.close();
        }

    }

    /**
     * 删除记录
     */
    public void deleteRecord(String record) {
        database = helper.getWritableDatabase();

        // Deletes every row whose name equals record; if none match, nothing changes.
        database.delete("records", "name=?", new String[] { record });
        database.close();
    }

    /**
     * 判断记录是否存在
     */
    public boolean containsRecord(String record) {
        database = helper.getReadableDatabase();
        // Reads the whole table and compares in Java; scanning continues after a match, so the
        // cost grows with the history size.
        Cursor cursor = database.query("records", null, null, null, null, null, null);
        boolean flag = false;

        while (cursor.moveToNext()) {
           String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            // record must not be null, because equals is called on it.
            if(record.equals(name)){
                flag = true;
            }
        }
        database.close();
        cursor.close();
        return flag;
    }

    /**
     * 返回所有的记录
     */
    public List<String> getAllRecords() {
        List<String> list = new ArrayList<String>();
        database = helper.getReadableDatabase();
        // There is no ORDER BY, so SQLite does not guarantee the order of the returned list.
        Cursor cursor = database.query("records", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            list.add(name);
        }
        database.close();
        cursor.close();
        return list;
    }

    /**
     * 清空所有的搜索记录
     */
    public void clearRecords(){
        database = helper.getWritableDatabase();
        // Removes all rows but keeps the table, so later addRecord calls still work.
        database.execSQL("delete from records");
        database.close();
    }
}
