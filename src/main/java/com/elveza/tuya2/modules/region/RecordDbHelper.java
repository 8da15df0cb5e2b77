/*
 * Creates the search history database on first open, with one table of names in which each row
 * gets an automatic _id; SQLiteOpenHelper calls onCreate only when the database does not exist
 * yet.
 */
package com.elveza.tuya2.modules.region;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local search-history database: one table "records" with a "name" column.
 */
public class RecordDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;

    public RecordDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run without failing when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS records (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(200))");
    }

    /**
     * With DB_VERSION at 1, no upgrade step is ever reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
