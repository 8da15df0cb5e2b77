/*
 * Opens a database through DBManager when the screen is created and keeps a File for the path
 * DBManager reports. The two string lists and pro_id are declared but start empty, and loadData
 * does nothing.
 */
package com.elveza.tuya.activity.mine;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.db.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectProvinceActivity extends BaseActivity{
    SQLiteDatabase sqLiteDatabase;
    private int pro_id;
    DBManager dbManager;
    private List<String> proset = new ArrayList<String>();
    private List<String> citset = new ArrayList<String>();
    private File databaseFile;
    String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initViews();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        dbManager = new DBManager(this);
        // The database is opened using this app's package name, and the handle is kept for the
        // life of the activity.
        sqLiteDatabase = dbManager.DBManager(getPackageName());
        // path is read only after the call above, so it holds whatever that call left in
        // DBManager.
        path  = dbManager.path;
        databaseFile=new File(path);
    }

    @Override
    protected void loadData() {

    }
}
