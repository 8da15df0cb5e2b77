/*
 * Song-table operations built on DBUtils, where each method passes TableName and a fixed set of
 * columns to one DBUtils call and returns its boolean, count or Song list. Reads map rows back
 * into Song objects through selectSongByType: getSong takes the first row matching an id, and
 * getSongsById returns every row sharing a parentId. The two update methods first look the row up
 * through getSong. They then either change only their own columns or fall back to a delete by that
 * id.
 */
package com.elveza.tuya.db;

import android.content.ContentValues;
import android.content.Context;

import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class DBAdapter {

    /**
     * Public and mutable, and every method here reads it, so reassigning it redirects all
     * operations to another table.
     */
    public static String TableName = "Song";
    /**
     * A null id makes DBUtils.delete remove every row, which is the same effect as
     * delect(Context).
     */
    public static boolean delectAll(Context context) {
        Boolean result=DBUtils.delete(context, TableName,null);
        return result;
    }
    /**
     * A null parentId deletes nothing and still returns true.
     */
    public static boolean delectByParentId(Context context,String parentId) {
        Boolean result=DBUtils.deleteByParentId(context, TableName,parentId);
        return result;
    }
    /**
     * When getSong returns a row, only againUpload and audioKey change. When it returns null, a
     * delete by the same id runs and its result is returned instead.
     */
    public static boolean updateAgainUploadAndAudioKey(Context context,String id,String againUpload,String audioKey) {
        Song entity =getSong(context, id);
        Boolean result = false;
        if (entity != null) {
            ContentValues cv = new ContentValues();
            cv.put(Column.againUpload, againUpload);
            cv.put(Column.audioKey, audioKey);

            result = DBUtils.update(context, TableName, cv, "id=?", new String[] { id });

        } else {
            result=DBUtils.delete(context, TableName, id);

        }
        return result;
    }

    /**
     * Same lookup-then-update pattern as updateAgainUploadAndAudioKey, but only songLyric is
     * written.
     */
    public static boolean updateLyric(Context context,String id,String lyric) {
        Song entity =getSong(context, id);
        Boolean result = false;
        if (entity != null) {
            ContentValues cv = new ContentValues();
            cv.put(Column.songLyric, lyric);

            result = DBUtils.update(context, TableName, cv, "id=?", new String[] { id });

        } else {
            result=DBUtils.delete(context, TableName, id);

        }
        return result;
    }

    /**
     * Passing a null id deletes every row in the table.
     */
    public static boolean delect(Context context,String id) {
        return DBUtils.delete(context, TableName, id);
    }
    public static boolean delect(Context context) {
        Boolean result=DBUtils.delete(context, TableName,null);
        return result;
    }

    /**
     * DBUtils.getCount closes the shared handle afterwards, so the next call reopens the database
     * file.
     */
    public static int getCount(Context context){
        int result=0;
        result=DBUtils.getCount(context, TableName);
        return result;
    }
    /**
     * Copies eleven Song fields into columns: songFilePath is stored as filePath, songDuration as
     * songLenth, and description as title.
     */
    public static boolean addSong(Context context,Song entity,SharedPreferencesUtils mPrefUtils) {
        ContentValues cv = new ContentValues();
        cv.put(Column.parentId, entity.parentId);
        cv.put(Column.filePath, entity.songFilePath);
        cv.put(Column.songLenth,entity.songDuration);
        cv.put(Column.id,entity.id);
        cv.put(Column.songLyric,entity.lyric);
        cv.put(Column.createTime,entity.createTime);
        cv.put(Column.songName,entity.songName);
        cv.put(Column.description,entity.description);
        cv.put(Column.againUpload,entity.againUpload);
        cv.put(Column.audioKey,entity.audioKey);
        cv.put(Column.dialet,entity.dialet);

        // True means the row was inserted; a rejected row gives false.
        Boolean result=DBUtils.insert(context, TableName, cv);

        return result;
    }

    public static ArrayList<Song> getAllSongs(Context context) {
        ArrayList<Song> song = null;
        // The list must include every name that selectSongByType reads back. If one is missing,
        // the read throws and the method returns null.
        String[] columns = {Column.id,Column.songName,Column.parentId, Column.createTime, Column.songLenth,Column.songLyric,Column.description,Column.filePath,Column.againUpload,Column.audioKey,Column.dialet};
        // When both filters are null, DBUtils ignores this column list and returns one row per
        // parentId.
        song = DBUtils.selectSongByType(context,TableName, columns,null, null);

        return song;
    }

    /**
     * Returns null both when no row matches and when the query fails, because selectSongByType
     * returns null on error.
     */
    public static Song getSong(Context context,String id) {
        ArrayList<Song> song = null;
        Song entity=null;
        String[] columns = {Column.id,Column.songName,Column.parentId, Column.createTime, Column.songLenth,Column.songLyric, Column.description,Column.filePath,Column.againUpload,Column.audioKey,Column.dialet};
        song = DBUtils.selectSongByType(context,TableName, columns,null, id);
        if(song!=null&&song.size()>0){
            entity=song.get(0);
        }
        return entity;
    }
    /**
     * Filters on parentId, not id, and returns every matching row, or an empty list when none
     * match. A null parentId falls through to the one-row-per-parentId query.
     */
    public static ArrayList<Song> getSongsById(Context context,String parentId) {

        ArrayList<Song> song = null;
        String[] columns = {Column.id,Column.songName,Column.parentId, Column.createTime, Column.songLenth, Column.songLyric,Column.description,Column.filePath,Column.againUpload,Column.audioKey,Column.dialet};
        song = DBUtils.selectSongByType(context,TableName, columns,parentId, null);

        return song;
    }
}
