/*
 * Shows a paged, pull-to-refresh list of medleys fetched from the myMedleysJoin endpoint, and
 * routes taps by each song's status. loadData and a header pull request page 1, and a footer pull
 * requests mPageIndex. Every request goes through getMedleyData to an HttpClient whose callback
 * hands the raw response to parseMedleyJson. That parser stops both refresh indicators, replaces
 * or appends to songs, pushes the list into the adapter and decides whether the load-more footer
 * stays enabled. initViews must run before any request, since the no-network path and the parser
 * both touch mPullToRefreshView and the adapter.
 */
package com.elveza.tuya.activity.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.activity.sing.JoinMedleyRecordActivity;
import com.elveza.tuya.adapter.MineMyMedleyAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyJoinMedleyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private MineMyMedleyAdapter adapter;
	/**
	 * Next page for a footer pull. It is reset to 2 after any page-1 load and rises by one per
	 * successful footer load, e.g. 2, then page 2 is requested, then it becomes 3.
	 */
	private int mPageIndex = 2;
	/**
	 * Page-size threshold: a page with at least this many songs keeps load-more enabled.
	 */
	private int mCount = 10;
	/**
	 * Replaced wholesale by page-1 results and appended to by footer loads; the click listener
	 * indexes it by list position, so it has to be the list the adapter shows.
	 */
	private List<Song> songs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_myworks);
		
		// Views and adapter are set up before the first request because the request path calls
		// onLoad and the response path uses the adapter.
		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我加入的串烧");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only once a page comes back full.
		mPullToRefreshView.setPullLoadEnable(false);
		listView = (ListView) findViewById(R.id.list_view);
		songs = new ArrayList<Song>();
		adapter = new MineMyMedleyAdapter(this,songs);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Status 1 opens the medley screen, status 5 opens the join-recording screen with
				// the song's id, name and maxCount, and any other status only shows a toast.
				if (songs.get(position).status == 1) {
					ChangeActivityUtil.changeMedleyActivity(MyJoinMedleyActivity.this, songs.get(position));
				}else if(songs.get(position).status == 5){
					Intent recordActivity = new Intent(MyJoinMedleyActivity.this, JoinMedleyRecordActivity.class);
					recordActivity.putExtra("songId", songs.get(position).id);
					recordActivity.putExtra("name", songs.get(position).songName);
					recordActivity.putExtra("maxCount", songs.get(position).maxCount);
					MyJoinMedleyActivity.this.startActivity(recordActivity);
				}else{
					CommonUtil.showToast(MyJoinMedleyActivity.this, "只有完成状态的歌曲才能播放哦亲^_^");
				}
			}
		});
		// Clears any refresh indicator so the view starts idle.
		onLoad();
	}

	@Override
	protected void loadData() {
		getMedleyData(OperateTypeEntity.INIT,1);
	}
	private void getMedleyData(final OperateTypeEntity oType,int index) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// The page size is fixed at 10 in the query, matching mCount; index 1 is the first page.
		String url = Constants.myMedleysJoin + "?page=" +index +"&size=10"; 
		param.put("url", url);
		
		// The token is added only when a non-empty one is stored in preferences.
		if(mPrefUtils.getData(R.string.pref_token, "").length() > 0)
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
			
		Map<String, Object> extraParam = new HashMap<String, Object>();
		
		// Without a network no request is made, and the indicators are reset so a pull gesture
		// does not stay spinning.
		if(!CommonUtil.networkIsAvaiable(MyJoinMedleyActivity.this)) {//网络不可用
			CommonUtil.showNetIconToast(MyJoinMedleyActivity.this,getString(R.string.network_unavaiable));
			onLoad();
		} else {
			// Only the initial load shows a blocking progress dialog; pulls rely on the refresh
			// header or footer.
			if(oType.equals(OperateTypeEntity.INIT)){
				CommonUtil.showProgressDialog(this);
			}
			new HttpClient(MyJoinMedleyActivity.this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseMedleyJson(data,oType);
				}
			}).execute(param,extraParam);
		}
	}
	
	private void parseMedleyJson(String mdata,OperateTypeEntity oType) {
		// Indicators and dialog are cleared first, whatever the outcome of the parse.
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A null status counts as success as well as "0"; a null entity or any other status shows
		// the network-exception toast.
		if (entity != null && (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.songs != null) {				
				if(oType.equals(OperateTypeEntity.PULL_UP)){
					mPageIndex ++;
					songs.addAll(entity.data.songs);
					// For a footer load only the new page's size decides: 10 songs keep load-more
					// on, 7 turn it off.
					if(entity.data.songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}else if(oType.equals(OperateTypeEntity.INIT)){
					mPageIndex = 2;
					// INIT and PULL_DOWN behave alike: page 1 replaces the list reference and the
					// next footer pull asks for page 2.
					songs = entity.data.songs;
					if(songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}else if(oType.equals(OperateTypeEntity.PULL_DOWN)){
					mPageIndex = 2;
					songs = entity.data.songs;
					if(songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}
				// The adapter is handed the current list on every successful parse, which matters
				// after the reference was replaced.
				adapter.changeData(songs);
			}else{
				// A success status with no song data shows the server's message instead.
				CommonUtil.showNetIconToast(MyJoinMedleyActivity.this,entity.mes);
			}
		}else{
			CommonUtil.showNetIconToast(MyJoinMedleyActivity.this,getString(R.string.network_exception));
		}

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page index only advances once this page's response arrives, so a failed footer load
		// retries the same page.
		getMedleyData(OperateTypeEntity.PULL_UP,mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getMedleyData(OperateTypeEntity.PULL_DOWN,1);
	}
	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; false is returned for every key, so none is reported as
		// consumed here.
		if(keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			finish();
		}
		return false;
	}
}
