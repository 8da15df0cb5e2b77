/*
 * Shows the newest rap songs in a pull-to-refresh list, fetched page by page from the server's
 * rap/newest endpoint. A load starts in getRapData, which sends an HTTP GET through HttpClient.
 * The response comes back in parseRapJson, which replaces or extends rapList and pushes it to the
 * adapter. The operate type carried along the whole path decides whether a progress dialog is
 * shown and whether the page replaces the list or is appended to it. mPageIndex holds the next
 * page to request and advances only after a page parses successfully.
 */
package com.elveza.tuya.activity.find;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.MoreHotRapAdapter;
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
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新说唱列表
 */
public class NewestRapActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, 
	PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private MoreHotRapAdapter rapAdapter;
	/**
	 * Backing list shared with the adapter and the click listener; initial and pull-down loads
	 * replace it with the server's list instead of filling it.
	 */
	private List<Song> rapList = new ArrayList<Song>();
	/**
	 * Next page for a footer load; after any successful parse it is one past the page just shown,
	 * for example 2 after the first page.
	 */
	private int mPageIndex = 1;
	/**
	 * Page size sent to the server, and also the threshold for enabling footer loading: a full
	 * page of 10 suggests that more may follow.
	 */
	private int mCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_hot_rap);
		ComponentsManager.getComponentManager().pushComponent(this);
		initViews();
		// initViews runs before loadData so the refresh view and adapter exist when the response
		// arrives.
		loadData();
	}

	@Override
	protected void initVariables() {}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "最新说唱");
		mPullToRefreshView=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(NewestRapActivity.this);
		mPullToRefreshView.setOnFooterRefreshListener(NewestRapActivity.this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Footer loading stays off until the first page shows whether a full page came back.
		mPullToRefreshView.setPullLoadEnable(false);
		listView = (ListView) findViewById(R.id.hot_list);
		rapAdapter = new MoreHotRapAdapter(this, rapList);
		listView.setAdapter(rapAdapter);
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads rapList at click time, so it sees the list most recently swapped in by
				// parseRapJson.
				ChangeActivityUtil.changeRapActivity(NewestRapActivity.this, rapList.get(position));
			}
			
		});
		// Puts both refresh indicators into their idle state.
		onLoad();		
	}

	/**
	 * 加载第一页数据
	 */
	@Override
	protected void loadData() {
		getRapData(OperateTypeEntity.INIT, 1);
	}

	/**
	 * 获取最新说唱曲目
	 */
	private void getRapData(final OperateTypeEntity oType, final int index) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url = Constants.newest + "rap/newest?page="+index+"&size="+mCount;
		param.put("url", url);
		// The token is attached only when a non-empty one is stored.
		if (mPrefUtils.getData(R.string.pref_token, "").length()>0)
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		Map<String, Object> extraParam = new HashMap<String, Object>();
		// When offline no request is sent, and the indicators are closed so a pull gesture does
		// not keep spinning.
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
			onLoad();
		} else {
			// Only the first load blocks with a dialog; pulls rely on the refresh view's own
			// indicator.
			if (oType.equals(OperateTypeEntity.INIT))
				CommonUtil.showProgressDialog(this);
			new HttpClient(this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseRapJson(data, oType);
				}
			}).execute(param, extraParam);
		}
	} 
	
	/**
	 * 解析返回的数据
	 * @param mdata
	 */
	private void parseRapJson(String mdata, OperateTypeEntity oType) {
		// The indicators and the dialog are closed before any check, so they also close on parse
		// or status errors.
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A null status passes; only an unparseable body or a status other than "0" counts as
		// failure.
		if (entity == null || (entity.status!=null && !entity.status.equals("0"))) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
			return;
		}
		if (entity.data != null && entity.data.songs != null) {
			if (oType.equals(OperateTypeEntity.PULL_UP)) {				
				rapList.addAll(entity.data.songs);
				// Example: a 10-item page enables footer loading, while a 7-item page turns it off
				// as the last page.
				if (entity.data.songs.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			} else if (oType.equals(OperateTypeEntity.INIT)) {		
				// Reset to 1 here and advanced to 2 below, so the next footer load asks for page
				// 2.
				mPageIndex = 1;
				rapList = entity.data.songs;	
				if (rapList.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
				mPageIndex = 1;
				rapList = entity.data.songs;	
				if (rapList.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			}
			// Runs for every operate type: after a footer load of page 2 it becomes 3.
			mPageIndex++;
			// The adapter is given the current list because INIT and PULL_DOWN replaced the
			// reference it held.
			rapAdapter.changeData(rapList);
		} else {
			CommonUtil.showNetIconToast(this, entity.mes);
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page stored by the last successful parse; a failed request leaves
		// mPageIndex unchanged, so the same page is asked for again.
		getRapData(OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down reloads page 1 without a progress dialog.
		getRapData(OperateTypeEntity.PULL_DOWN, 1);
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// The back key finishes the activity; false is returned for every key.
		return false;
	}
}
