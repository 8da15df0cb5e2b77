/*
 * Shows the logged-in user's songs as a paged list, with pull-down to reload page 1 and pull-up to
 * add the next page. loadData, onHeaderRefresh and onFooterRefresh all call getComposeStateData.
 * That method builds a GET request carrying the stored token and hands the response to
 * parseRapJson. parseRapJson replaces or extends songList, resets or advances mPageIndex, and
 * leaves pull-up on only when a page came back holding at least mCount items. With no stored token
 * the user is sent to LoginActivity and this screen finishes.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya.adapter.ComposeStateAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComposeStateActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Shared with madapter; reloads replace this reference, so madapter.changeData must be called
	 * afterwards to pass the new list on.
	 */
	private List<Song> songList = new ArrayList<Song>();
	/**
	 * The next page for pull-up; starts at 2 because INIT and PULL_DOWN always fetch page 1, and
	 * it is advanced only after a pull-up page has been appended.
	 */
	private int mPageIndex = 2;
	/**
	 * Sent as the page size, and also the threshold: a page with fewer than 10 songs is taken as
	 * the last one and turns pull-up off.
	 */
	private int mCount = 10;
	private PullToRefreshView mPullToRefreshView;
	ListView mListView;
	private ComposeStateAdapter madapter;
	Button back, play;
	private RelativeLayout mNoDataLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compose_state);
		ComponentsManager.getComponentManager().pushComponent(this);
		initViews();
		// initViews must run first, because parseRapJson writes into the views it looks up.
		loadData();
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Pull-up starts enabled; the first response decides whether it stays on.
		mPullToRefreshView.setPullLoadEnable(true);
		mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		mListView = (ListView) findViewById(R.id.list_view);
		madapter = new ComposeStateAdapter(ComposeStateActivity.this, songList);
		mListView.setAdapter(madapter);
		// A transparent selector, so tapped rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		back = (Button) findViewById(R.id.btn_title_left);
		back.setOnClickListener(this);
		play = (Button) findViewById(R.id.btn_title_right);
		play.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		getComposeStateData(OperateTypeEntity.INIT, 1);
	}

	private void getComposeStateData(final OperateTypeEntity oType, int index) {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.composeState;
		// For example, a pull-up with mPageIndex 3 requests "?page=3&size=10".
		param.put("url", url + "?page=" + index + "&size=" + mCount);

		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		} else {
			CommonUtil.showToast(ComposeStateActivity.this, "请先登录!");
			ChangeActivityUtil.changeActivity(ComposeStateActivity.this,
					LoginActivity.class, "0");
			finish();
		}
		// An empty second map, handed to execute together with the request parameters.
		Map<String, Object> param1 = new HashMap<String, Object>();
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(
					ComposeStateActivity.this,
					getString(R.string.network_unavaiable));
			// Ends any running header or footer animation, so a pull gesture does not stay stuck
			// while offline.
			onLoad();
		} else {
			// Only the first load shows a blocking dialog; pull gestures already show their own
			// indicator.
			if (oType.equals(OperateTypeEntity.INIT)) {
				CommonUtil.showProgressDialog(ComposeStateActivity.this);
			}
			new HttpClient(this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseRapJson(data, oType);
				}
			}).execute(param, param1);
		}
	}

	private void parseRapJson(String mdata, OperateTypeEntity oType) {

		// Runs first for every response, error or not, so the indicators and the dialog always
		// close.
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity entity = SongEntity.constructFromJson(mdata);

		// A null entity or a status other than "0" counts as failure; a null status counts as
		// success.
		if (entity == null
				|| (entity.status != null && !entity.status.equals("0"))) {
			CommonUtil.showNetIconToast(
					ComposeStateActivity.this,
					getString(R.string.network_exception));
		} else if (entity.data != null && entity.data.songs != null) {
			// An empty songs list on a full reload shows the no-data layout in place of the list.
			if (entity.data.songs.size() == 0 && !oType.equals(OperateTypeEntity.PULL_UP)) {
				mNoDataLayout.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
			} else {
				mNoDataLayout.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}
			// Example: mPageIndex 2 and 10 songs returned gives mPageIndex 3, the list grows by
			// 10, and pull-up stays on; 4 songs returned turns pull-up off.
			if (oType.equals(OperateTypeEntity.PULL_UP)) {
				mPageIndex++;
				songList.addAll(entity.data.songs);
				if (entity.data.songs.size() >= mCount) {
					mPullToRefreshView.setPullLoadEnable(true);
				} else {
					mPullToRefreshView.setPullLoadEnable(false);
				}
			} else if (oType.equals(OperateTypeEntity.INIT)) {
				// INIT and PULL_DOWN are handled the same way: the list is replaced and the page
				// counter is reset to 2.
				mPageIndex = 2;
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
		} else {
			// Reached only when the entity is non-null and successful but has no data or songs;
			// shows the server's mes text.
			CommonUtil.showNetIconToast(ComposeStateActivity.this,
					entity.mes);
		}
	}

	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getComposeStateData(OperateTypeEntity.PULL_UP, mPageIndex);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		getComposeStateData(OperateTypeEntity.PULL_DOWN, 1);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// The back key finishes the screen; every key returns false.
			return false;
		}
		return false;
	}

}
