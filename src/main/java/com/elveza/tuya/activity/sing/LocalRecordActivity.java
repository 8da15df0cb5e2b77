/*
 * Lists the songs stored in the local database, in the reverse of the order DBAdapter returns
 * them, and shows a no-data layout instead of the list when there are none. onCreate injects the
 * list view, finds the empty layout, loads and binds the data, then registers the activity through
 * ComponentsManager's pushComponent and pushSongComponent.
 */
package com.elveza.tuya.activity.sing;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.LocalRecordBaseAdapter;
import com.elveza.tuya.db.DBAdapter;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.WidgetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalRecordActivity extends BaseActivity {

	@ViewInject(R.id.local_record_listview)
	ListView localRecordListview;
	File myRecAudioDir;
	List<Song> dataList=new ArrayList<Song>();
	LocalRecordBaseAdapter adapter;
	RelativeLayout noData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_record);
		
		ViewUtils.inject(this);
		 // initViews must run before loadData, which toggles the noData layout that initViews
		 // finds.
		 initViews();
		 initVariables();
		 loadData();
		 ComponentsManager.getComponentManager().pushComponent(this);
		 ComponentsManager.getComponentManager().pushSongComponent(this);
	}
	
	@Override
	protected void initVariables(){
		
		
	}
	
	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "独白录音");
		noData =(RelativeLayout)findViewById(R.id.no_data);
	}

	@Override
	protected void loadData() {
		// The adapter is created after getSongFiles because that call replaces dataList with the
		// list read from the database.
		getSongFiles();
		adapter = new LocalRecordBaseAdapter(this,dataList);
		localRecordListview.setAdapter(adapter);
		if(dataList.size() == 0){
			localRecordListview.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else{
			localRecordListview.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}
	
	private void getSongFiles(){
		dataList = DBAdapter.getAllSongs(this);
		// Reversal is skipped for a null or empty result.
		if(dataList!=null&&dataList.size()>0){
			Collections.reverse(dataList);
		}
		System.out.println(DBAdapter.getCount(this));
	}

	@Override
	public void onClick(View arg0)
	{
		super.onClick(arg0);
		switch (arg0.getId())
		{
			case R.id.rl_title_left:
				this.finish();
				
				break;

			default:
				break;
		}
	}
}
