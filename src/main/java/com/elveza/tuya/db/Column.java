/*
 * Column-name constants for the Song table, used by DBAdapter and DBUtils. SDCardRoot, a tuya
 * folder under external storage, is computed once when the class loads.
 */
package com.elveza.tuya.db;

import android.os.Environment;
import android.provider.BaseColumns;

import java.io.File;

/**
 *
 *<dd>Description:列映射实体</dd>
 */

public class Column implements BaseColumns{
    public static final String id="id";
    public static final String dialet="dialet";
    public static final String parentId="parentId";
    public static final String filePath="filePath";
    /**
     * Each value is the literal SQL column name, so changing the spelling would stop it matching
     * tables already on disk.
     */
    public static final String songLenth="songLenth";
    public static final String songLyric="songLyric";
    public static final String createTime="createTime";
    public static final String songName="songName";
    /**
     * Song.description is stored under the column named title.
     */
    public static final String description="title";
    public static final String againUpload="againUpload";
    public static final String audioKey="audioKey";

    public static final String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tuya";
}
