/*
 * Shows a paged ranking list of songs with pull-down refresh and pull-up paging, and opens a
 * song's screen when a row is tapped. loadData asks for page 1 as INIT, the header asks for page 1
 * as PULL_DOWN, and the footer asks for mPageIndex as PULL_UP. Every request goes through
 * getRankData, whose callback hands the reply to parseJson. parseJson replaces or extends mData,
 * advances mPageIndex, and turns pull-up on only when a full page came back.
 */
package com.elveza.tuya.activity.find;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.RankAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mPullRefreshView;
	private ListView mListView;
	private RankAdapter mAdapter = null;
	/**
	 * This is the list the click handler reads. parseJson swaps it for the server's list object on
	 * INIT and PULL_DOWN, then hands it to the adapter through changeData.
	 */
	private ArrayList<Song> mData = null;
	/**
	 * Next page to ask for on pull-up. After any first page is parsed it is reset to 1 and then
	 * incremented, so it becomes 2.
	 */
	private int mPageIndex = 1;
	/**
	 * Sent as the size parameter and used as the full-page threshold: 10 songs back enables
	 * pull-up, 7 disables it.
	 */
	private int mCount = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		// initViews must run before loadData, because the reply handling uses mPullRefreshView and
		// mAdapter.
		initViews();
		loadData();
	}
	@Override
	protected void initVariables() {
	}
	@Override
	public void initViews() {
		WidgetUtil.setTitle(this,R.drawable.btn_back,0,"排行榜");
		mData = new ArrayList<Song>();
		mListView = (ListView) this.findViewById(R.id.list_view);
		mPullRefreshView = (PullToRefreshView) this.findViewById(R.id.pull_refresh_view);
		mPullRefreshView.setOnHeaderRefreshListener(this);
		mPullRefreshView.setOnFooterRefreshListener(this);
		mPullRefreshView.setPullRefreshEnable(true);
		// Pull-up stays off until parseJson sees a full page.
		mPullRefreshView.setPullLoadEnable(false);
		// Resets both refresh indicators before any request is made.
		onLoad();
		mAdapter = new RankAdapter(RankActivity.this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The category string picks the screen: 1, 2 and 4 each open their own activity,
				// and any other number does nothing.
				switch (Integer.parseInt(mData.get(position).category)) {
					case 1:
						ChangeActivityUtil.changeComplaintActivity(RankActivity.this, mData.get(position));
						break;
					case 2:
						ChangeActivityUtil.changeRapActivity(RankActivity.this, mData.get(position));
						break;
					case 4:
						ChangeActivityUtil.changeMedleyActivity(RankActivity.this, mData.get(position));
						break;
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void loadData() {
		// First load asks for page 1 with the progress dialog shown.
		getRankData(OperateTypeEntity.INIT,1);
	}

	private void onLoad() {
		mPullRefreshView.onHeaderRefreshComplete();
		mPullRefreshView.onFooterRefreshComplete();
	}

	/**
	 * Builds a GET request for one page, with the page number from the caller and the size from
	 * mCount. The stored token is added only when it is non-empty, and the progress dialog is
	 * shown only for INIT.
	 */
	private void getRankData(final OperateTypeEntity oType, int page){
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("method","GET");
		String url = Constants.rankInfo + "?page=" +page + "&size=" +mCount;
		param.put("url",url);
		try {
			if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
				param.put("token", mPrefUtils.getData(R.string.pref_token,""));
			}
			Map<String,Object> param1 = new HashMap<String,Object>();
			try {
				if(oType.equals(OperateTypeEntity.INIT)) {
					CommonUtil.showProgressDialog(this);
				}
				new HttpClient(this, new JSONObjectCallback() {
					@Override
					public void setServerResult(String mdata) {
						// Indicators are stopped as soon as any reply arrives, before parsing.
						// parseJson runs only when API.ShowToast returns a non-null map.
						onLoad();
						Map<String, Object> map = API.ShowToast(RankActivity.this, mdata);
						if (map != null) {
							RankActivity.this.parseJson(mdata,oType);
						}
					}
				}).execute(param, param1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops indicators and the dialog, then applies one reply according to how the request was
	 * started.
	 */
	private void parseJson(String mdata,OperateTypeEntity oType) {
		onLoad();
		CommonUtil.dismissProgressDialog();
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A missing status counts as success, the same as "0". Anything else, or an unparsable
		// reply, shows the network-exception toast.
		if (entity != null && (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.songs != null) {
				if (oType.equals(OperateTypeEntity.PULL_UP)) {
					//上拉加载更多默认处理
					if (mData.size() > 99){
						// Once more than 99 songs are held, further pages are dropped, leaving the
						// list, the pull-up state and mPageIndex as they were.
						return;
					}
					mData.addAll(entity.data.songs);
					if (entity.data.songs.size() >= mCount) {
						mPullRefreshView.setPullLoadEnable(true);
					}else{
						mPullRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.INIT)) {
					// Starting over at 1 and incrementing below leaves mPageIndex at 2, the next
					// page for pull-up.
					mPageIndex = 1;
					mData= entity.data.songs;
					if(mData.size() >= mCount){
						mPullRefreshView.setPullLoadEnable(true);
					}else{
						mPullRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
					//下拉刷新时更新数据
					mPageIndex = 1;
					mData = entity.data.songs;
					if (mData.size() >= mCount) {
						mPullRefreshView.setPullLoadEnable(true);
					}else{
						mPullRefreshView.setPullLoadEnable(false);
					}
				}
				// Runs for every accepted reply, so each successful pull-up moves to the page
				// after the one just added.
				mPageIndex ++;
				mAdapter.changeData(mData);
			} else {
				// A success status with no song list shows the server's mes text instead.
				CommonUtil.showNetIconToast(this, entity.mes);
			}
		} else {
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_title_left:
				finish();
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// Dismisses the disconnect popup before leaving the screen.
		CommonUtil.disMissDisconnectPop();
		finish();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getRankData(OperateTypeEntity.PULL_UP,mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getRankData(OperateTypeEntity.PULL_DOWN,1);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns false for every key, so no key is marked as handled here, even back after
		// finish().
		return false;
	}
}
