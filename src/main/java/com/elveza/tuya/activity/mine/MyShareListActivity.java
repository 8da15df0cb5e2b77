/*
 * Shows a paged, pull-to-refresh list of one user's shared songs: the stored user's own when the
 * intent has no "id" extra, otherwise the user whose id is passed. getMyShareListData builds a GET
 * request to Constants.myShareList with page, size and userId, and the HttpClient callback passes
 * the text to parseRapJson. parseRapJson swaps in an empty-state layout when a first page is
 * empty, then replaces or appends to songList and hands it to madapter. Tapping a row opens a
 * screen chosen by the item's category.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.activity.LoginActivity;
import com.elveza.tuya.adapter.MyShareListAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.GifView;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的分享页面
 */
public class MyShareListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
																				PullToRefreshView.OnFooterRefreshListener{

    /**
     * Whose shares are requested; set in initViews from the intent's "id" extra or, if that is
     * absent, the stored user id.
     */
    String userId;
	private PullToRefreshView mPullToRefreshView;
	 private ListView mListView;
	 private List<Song> songList = new ArrayList<Song>();
	 private MyShareListAdapter madapter;
	 private RelativeLayout mNoDataLayout;
	 /**
	  * Next page for pull-up; reset to 2 whenever page 1 is reloaded.
	  */
	 private int mPageIndex = 2;
	    private int mCount = 10;
	    private GifView noCollectGIf;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_my_share_list);
	        ComponentsManager.getComponentManager().pushComponent(this);
	       
	        initViews();
	        loadData();
	    }
	 private void onLoad() {
		  mPullToRefreshView.onHeaderRefreshComplete();
		  mPullToRefreshView.onFooterRefreshComplete();
	}
	 
	@Override
	 protected void initVariables() {    	
	 	
	 }

	 @Override
	 protected void initViews() {
		 // No "id" extra means the viewer's own shares; otherwise the list belongs to the user
		 // whose id was passed, and the title changes to match.
		 if(getIntent().getStringExtra("id") == null){
			 userId = mPrefUtils.getData(R.string.pref_userId,"");
			 WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我的分享");
		 }else{
			 userId = getIntent().getStringExtra("id");
			 WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "ta的分享");
		 }
	     mNoDataLayout = (RelativeLayout)findViewById(R.id.no_data);
		 mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		 mPullToRefreshView.setOnHeaderRefreshListener(this);
		 mPullToRefreshView.setOnFooterRefreshListener(this);
		 mPullToRefreshView.setPullRefreshEnable(true);
		 // Pull-up starts enabled here, and the first response turns it off if page 1 is short.
		 mPullToRefreshView.setPullLoadEnable(true);
	     madapter = new MyShareListAdapter(this,songList);
	     mListView = (ListView)findViewById(R.id.me_share_listview);
	     mListView.setSelector(new ColorDrawable(0));
	     mListView.setAdapter(madapter);
	     mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against a click arriving while the list is empty.
				if(songList.size()>0){
				Song msong =  songList.get(position);
				// Categories other than "1", "2" and "4" open nothing.
				switch(msong.category){
				case "1":ChangeActivityUtil.changeComplaintActivity(MyShareListActivity.this, msong);break;//埋怨
				case "2":ChangeActivityUtil.changeRapActivity(MyShareListActivity.this, msong);break;//独白
				case "4":ChangeActivityUtil.changeMedleyActivity(MyShareListActivity.this, msong);break;//串烧
				}
				}
			}
		});
		onLoad();
	 }
	

	@Override
	    protected void loadData() {
		getMyShareListData(OperateTypeEntity.INIT,1);
	    }
	 
	//获取分享列表数据
		private void getMyShareListData(final OperateTypeEntity oType,int index) {
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("method", "GET");
			final String url = Constants.myShareList;
			// With page 2, size 10 and userId 42 this appends "?page=2&size=10&userId=42" to
			// Constants.myShareList.
			param.put("url",  url + "?page=" +index + "&size=" + mCount + "&userId="+userId);
			
			if (mPrefUtils.getData(R.string.pref_token,"").length() > 0) {
				param.put("token", mPrefUtils.getData(R.string.pref_token,""));
			}else{
				CommonUtil.showToast(this,"请先登录!");
				ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
				finish();
			}
			Map<String,Object> param1 = new HashMap<String,Object>();
			if(!CommonUtil.networkIsAvaiable(this)){
				CommonUtil.showNetIconToast(this,getString(R.string.network_unavaiable));
				onLoad();
			}else{		
				// Only the first load shows the progress dialog.
				if(oType.equals(OperateTypeEntity.INIT)){
					CommonUtil.showProgressDialog(this);
				}
				HttpClient mHttpClient = new HttpClient(this,new JSONObjectCallback() {
		        	@Override
	    			public void setServerResult(String data) {
						parseRapJson(data,oType);
	    			} 
		        });	
				mHttpClient.execute(param,param1);
			}
		}
		
		private void parseRapJson(String mdata, OperateTypeEntity oType) {
			onLoad();
			CommonUtil.dismissProgressDialog();
			Log.d("TAG", mdata);
			SongEntity entity = SongEntity.constructFromJson(mdata);
			// A missing status and "0" both count as success; anything else, or unparseable text,
			// shows the generic network error.
			if(entity != null && (entity.status == null || entity.status.equals("0"))){
				if (entity.data != null && entity.data.songs != null) {
					// This check runs for the initial load and pull-down. An empty pull-up page
					// keeps the already loaded list visible.
					if(entity.data.songs.size() ==0 && !oType.equals(OperateTypeEntity.PULL_UP)){
						mPullToRefreshView.setVisibility(View.GONE);
						mNoDataLayout.setVisibility(View.VISIBLE);
						
					}else{
						// A non-empty page, or any pull-up response, brings the list back in case
						// an earlier empty page hid it.
						mPullToRefreshView.setVisibility(View.VISIBLE);
						mNoDataLayout.setVisibility(View.GONE);
					}
					if (oType.equals(OperateTypeEntity.PULL_UP)) {
						// The counter moves only after a pull-up page arrives: INIT leaves it at
						// 2, and a pull-up fetches page 2 and sets it to 3.
						++mPageIndex;
						songList.addAll(entity.data.songs);
						// Fewer than mCount items, such as 4 of 10, marks the last page and turns
						// pull-up off.
						if (entity.data.songs.size() >= mCount) {
							mPullToRefreshView.setPullLoadEnable(true);
						} else {
							mPullToRefreshView.setPullLoadEnable(false);

						}
					} else if (oType.equals(OperateTypeEntity.INIT)) {
						mPageIndex = 2;
						// songList now points at the parsed list instead of being refilled.
						songList = entity.data.songs;
						if(songList.size() >= mCount){
							mPullToRefreshView.setPullLoadEnable(true);		
						}else{
							mPullToRefreshView.setPullLoadEnable(false);
						}
					} else if(oType.equals(OperateTypeEntity.PULL_DOWN)){
						mPageIndex = 2;
						songList = entity.data.songs;
						if(songList.size() >= mCount){
							mPullToRefreshView.setPullLoadEnable(true);
						}else{
							mPullToRefreshView.setPullLoadEnable(false);
						}
					}
					// The adapter receives the current list, since songList may be a new object
					// after INIT or PULL_DOWN.
					madapter.changeData(songList);
				}else{
					// A success status with no song data shows the server's message.
					CommonUtil.showNetIconToast(this, entity.mes);				
				}
			} else {
				CommonUtil.showNetIconToast(this, this.getString(R.string.network_exception));
			}
		}
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
		   // Requests the page held in mPageIndex, which parseRapJson advances on success.
		   getMyShareListData(OperateTypeEntity.PULL_UP,mPageIndex);
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
	       // A header pull always reloads page 1.
	       getMyShareListData(OperateTypeEntity.PULL_DOWN,1);
		}
	@Override
	public void onClick(View arg0) {
		 // Only the title bar's left button is handled, acting as back.
		 switch (arg0.getId()) {
	        case R.id.rl_title_left:
	            onBackPressed();
	            break;
	     }
	}

}
