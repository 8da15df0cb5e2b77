/*
 * Shows the signed-in user's collected songs in a pull-to-refresh list and fetches them page by
 * page from the collection endpoint. loadData, the header pull and the footer pull all call
 * getMyCollectionData with an operation type and a page number. The HTTP callback passes the
 * response to parseRapJson, which replaces or extends songList, switches between the list and the
 * no-data layout, and turns load-more on or off. mPageIndex is the page the next footer pull asks
 * for, so it must stay in step with what parseRapJson has accepted. Tapping a row opens a player
 * screen chosen by the song's category.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya.adapter.MyCollectionAdapter;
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
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeCollectionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private ListView mListView;
	private MyCollectionAdapter madapter;
	/**
	 * Backing list for the adapter. parseRapJson replaces it on initial load and refresh, appends
	 * to it on load-more, then hands it to the adapter.
	 */
	private List<Song> songList = new ArrayList<>();
	private GifView noCollectGIf;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Next page for a footer pull. It starts at 2 because the first load fetches page 1, and it is
	 * reset to 2 after each initial load or refresh.
	 */
	private int mPageIndex = 2;
	/**
	 * Page size sent as size=. A response holding at least this many songs keeps load-more
	 * enabled, since another page may follow.
	 */
	private int mCount = 10;  
	private RelativeLayout mNoDataLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		ComponentsManager.getComponentManager().pushComponent(this);
		// Views must exist before loadData, because the response handler uses the pull view, the
		// no-data layout and the adapter.
		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {
		mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我的收藏");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		mPullToRefreshView.setPullLoadEnable(true);
		
		madapter = new MyCollectionAdapter(this,songList);
		mListView = (ListView) findViewById(R.id.me_collc_listview);
		mListView.setAdapter(madapter);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The size check guards get(position) against an empty list. Categories other than
				// "1", "2" and "4" match no case, so nothing opens.
				if(songList.size()>0){
					Song msong = songList.get(position);
					switch(msong.category){
					case "1":
						ChangeActivityUtil.changeComplaintActivity(
								MeCollectionActivity.this, msong);
						break;
					case "2":
						ChangeActivityUtil.changeRapActivity(
								MeCollectionActivity.this, msong);
						break;
					case "4":
						ChangeActivityUtil.changeMedleyActivity(
								MeCollectionActivity.this, msong);
						break;
					
					}
				}
			}
		});
		
		// Clears any header or footer refresh indicator so the view starts idle.
		onLoad();
	}
	
	@Override
	protected void loadData() {
		 getMyCollectionData(OperateTypeEntity.INIT,
		 1);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		default:
			break;
		}

	}
	
	private void getMyCollectionData(final OperateTypeEntity oType, int index) {
		Map<String, Object> param = new HashMap<>();// http请求参数
		param.put("method", "GET");
		String url = Constants.mecollection;
		param.put("url", url +"?page="+index+"&size="+mCount);
		// The token is attached only when one is stored; otherwise the user gets a toast, the
		// login screen opens and this activity finishes.
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		} else {
			CommonUtil.showToast(this, "请先登录!");
			ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
			this.finish();
		}
		Map<String, Object> param1 = new HashMap<>();

		// With no network nothing is requested, and onLoad stops any indicator started by the pull
		// that led here.
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
			onLoad();
		} else {
			// Only the first load shows a blocking dialog; pulls rely on the view's own indicator.
			if (oType.equals(OperateTypeEntity.INIT)) {
				CommonUtil.showProgressDialog(this);
			}
			new HttpClient(this, new JSONObjectCallback() {

				@Override
				public void setServerResult(String data) {
					// oType is captured so the response is handled as the same kind of load that
					// requested it.
					parseRapJson(data, oType);
				}
			}).execute(param, param1);

		}
	}
	
	private void parseRapJson(String mdata, OperateTypeEntity oType) {
		// The indicators and the dialog are cleared first, so they stop whatever the response
		// contains.
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity entity = SongEntity
				.constructFromJson(mdata);
		// A null status counts as success, as does "0". Any other status, or a body that does not
		// parse, gives the generic network error toast.
		if (entity != null
				&& (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.songs != null) {
				// An empty song list with nothing already loaded swaps the list for the no-data layout.
				if (entity.data.songs.size() == 0
						&& (!oType.equals(OperateTypeEntity.PULL_UP) || songList.isEmpty())) {
					mPullToRefreshView.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
				}else {
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mNoDataLayout.setVisibility(View.GONE);
				}
				// With mCount 10: the first load gets page 1 and sets mPageIndex to 2. A footer
				// pull then fetches page 2, appends it and moves mPageIndex to 3. If that page
				// held only 7 songs, load-more is turned off.
				if (oType.equals(OperateTypeEntity.PULL_UP)) {
					mPageIndex += 1;
					songList.addAll(entity.data.songs);//往集合添加
					if (entity.data.songs.size() >= mCount) {
						mPullToRefreshView.setPullLoadEnable(true);
					} else {
						mPullToRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.INIT)) {
					mPageIndex = 2;
					// The field gets the fetched list itself rather than being cleared and
					// refilled, so the adapter is given the new reference below.
					songList = entity.data.songs;
					if (songList.size() >= mCount) {
						mPullToRefreshView.setPullLoadEnable(true);
					} else {
						mPullToRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
					mPageIndex = 2;
					songList = entity.data.songs;
					if (songList.size() >= mCount) {
						mPullToRefreshView.setPullLoadEnable(true);
					} else {
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}
				madapter.changeData(songList);
			}else {
				// The body parsed but carried no song list, so the server's message is shown and
				// the list stays as it was.
				CommonUtil.showNetIconToast(this, entity.mes);
			}
		} else {
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getMyCollectionData(OperateTypeEntity.PULL_UP,
				mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getMyCollectionData(OperateTypeEntity.PULL_DOWN, 1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after finish leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			finish();
		}

		return false;
	}
	
	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

}
