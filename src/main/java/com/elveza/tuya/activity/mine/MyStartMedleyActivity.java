/*
 * Shows the signed-in user's own medleys as a paged list with pull-down reload and pull-up
 * load-more. Every load goes through getMedleyData, which sends a GET for one page. The response
 * comes back through a callback into parseMedleyJson, where the operation type decides whether the
 * page replaces the list or is appended to it. mPageIndex, songs and the refresh view's load-more
 * flag are shared state that each successful response updates. Tapping a row opens one of two
 * screens, chosen by the song's status.
 */
package com.elveza.tuya.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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

public class MyStartMedleyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView listView;
	private MineMyMedleyAdapter adapter;
	private List<Song> songs;
	/**
	 * Next page a load-more will request. Page 1 comes from the initial load, so this starts at 2
	 * and is reset to 2 after every full reload.
	 */
	private int mPageIndex = 2;
	/**
	 * Page size sent to the server. It is also the threshold for load-more: a page with at least
	 * this many items means more may follow.
	 */
	private int mCount = 10;
	private PullToRefreshView mPullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_myworks);
		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我发起的串烧");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Load-more stays off until a response returns a full page.
		mPullToRefreshView.setPullLoadEnable(false);
		listView = (ListView) findViewById(R.id.list_view);
		songs = new ArrayList<Song>();
		adapter = new MineMyMedleyAdapter(this, songs);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Status 1 opens the medley view, with the current user's stored nickname copied
				// onto the song first. Any other status opens the recording screen with the song
				// id, name and maxCount as extras.
				if (songs.get(position).status == 1) {
					songs.get(position).userName = mPrefUtils.getData(R.string.pref_nick_name, "");
					ChangeActivityUtil.changeMedleyActivity(MyStartMedleyActivity.this, songs.get(position));
				} else {
					Intent intent = new Intent(MyStartMedleyActivity.this, JoinMedleyRecordActivity.class);
					intent.putExtra("songId", songs.get(position).id);
					intent.putExtra("name", songs.get(position).songName);
					intent.putExtra("maxCount", songs.get(position).maxCount);
					startActivity(intent);
				}
			}
		});
		// Puts the header and footer into their idle state before any request runs.
		onLoad();
	}

	@Override
	protected void loadData() {
		getMedleyData(OperateTypeEntity.INIT, 1);
	}

	/**
	 * Requests one page of the user's medleys with a fixed status=100 filter and passes the body
	 * to parseMedleyJson. oType decides there whether the page replaces or extends the list.
	 */
	private void getMedleyData(final OperateTypeEntity oType, int index) {
		Map<String, Object> param = new HashMap<>();
		param.put("method", "GET");
		String url = Constants.myMedleys + "?page=" + index + "&size=" + mCount + "&status=100";
		param.put("url", url);
		// The token is attached only when one is stored; otherwise the request goes out without
		// it.
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		// The body map is empty because this GET carries all its parameters in the URL.
		Map<String, Object> param1 = new HashMap<>();
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
			// No request is made without a network, so the pull indicators are stopped here
			// instead.
			onLoad();
		} else {
			if (oType.equals(OperateTypeEntity.INIT)) {
				// Only the first load shows a blocking dialog; pull gestures rely on the refresh
				// view's own indicator.
				CommonUtil.showProgressDialog(this);
			}
			new HttpClient(this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseMedleyJson(data, oType);
				}
			}).execute(param, param1);
		}
	}

	private void parseMedleyJson(String mdata, OperateTypeEntity oType) {
		// The indicators and the dialog are cleared first, so every outcome, including errors,
		// ends the loading state.
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity songEntity = SongEntity.constructFromJson(mdata);
		// A missing status counts as success. Only an unparseable body or a non-null status other
		// than "0" is treated as a failure.
		if (songEntity == null || (songEntity.status != null && !songEntity.status.equals("0"))) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
			return;
		}
		if (songEntity.data != null && songEntity.data.songs != null) {
			if (oType.equals(OperateTypeEntity.PULL_UP)) {
				// The page advances only after a successful append, so a failed load-more returns
				// early and retries the same page.
				mPageIndex++;
				songs.addAll(songEntity.data.songs);
				// With mCount 10, a page of 10 items keeps load-more on and a page of 7 turns it
				// off.
				if (songEntity.data.songs.size() >= mCount) {
					mPullToRefreshView.setPullLoadEnable(true);
				} else {
					mPullToRefreshView.setPullLoadEnable(false);
				}
			} else if (oType.equals(OperateTypeEntity.INIT)) {
				// After a fresh first page, the next load-more must ask for page 2.
				mPageIndex = 2;
				songs = songEntity.data.songs;
				if (songs.size() >= mCount) {
					mPullToRefreshView.setPullLoadEnable(true);
				} else {
					mPullToRefreshView.setPullLoadEnable(false);
				}
			} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
				mPageIndex = 2;
				songs = songEntity.data.songs;
				if (songs.size() >= mCount) {
					mPullToRefreshView.setPullLoadEnable(true);
				} else {
					mPullToRefreshView.setPullLoadEnable(false);
				}
			}
			// Every successful branch hands the current list to the adapter.
			adapter.changeData(songs);
		} else {
			CommonUtil.showNetIconToast(this, songEntity.mes);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page after the last one loaded.
		getMedleyData(OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always reloads from page 1 and replaces the list.
		getMedleyData(OperateTypeEntity.PULL_DOWN, 1);
	}

	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_title_left:
			this.finish();
			break;
		default:
			break;
		}
	}
}
