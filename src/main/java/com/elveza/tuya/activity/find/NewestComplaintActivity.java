/*
 * Shows a pull-to-refresh list of the newest complaints, fetched ten at a time from the
 * complaint/newest endpoint. onCreate builds the views, then loadData sends the first request. A
 * header pull reloads page 1, and a footer pull requests page mPageIndex. Every response goes
 * through parseComplaintJson, which resets the indicators, replaces or extends complaintList,
 * advances mPageIndex and turns load-more on only when a full page came back. Tapping a row opens
 * that entry through ChangeActivityUtil.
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
import com.elveza.tuya.adapter.MoreComplaintAdapter;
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

public class NewestComplaintActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private MoreComplaintAdapter complaintAdapter;
	private ListView listView;
	/**
	 * Backing list for the adapter and the click listener. INIT and PULL_DOWN swap in the
	 * response's list object, and the listener reads this field at click time, so it always
	 * indexes the current list.
	 */
	private List<Song> complaintList = new ArrayList<Song>();

	/**
	 * Next page to request on a footer pull. Every successful parse ends by incrementing it, so
	 * after the first load (reset to 1, then incremented) it is 2.
	 */
	private int mPageIndex = 1;
	/**
	 * Sent as size= and also used as the load-more threshold: a response with at least this many
	 * rows enables loading the next page.
	 */
	private int mCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_complaint);
		ComponentsManager.getComponentManager().pushComponent(this);
		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(NewestComplaintActivity.this,
				R.drawable.btn_back, 0, "最新吐槽");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Load-more stays off until a response with a full page turns it on in parseComplaintJson.
		mPullToRefreshView.setPullLoadEnable(false);

		listView = (ListView) findViewById(R.id.hot_list);
		
		complaintAdapter = new MoreComplaintAdapter(this, complaintList);
		listView.setAdapter(complaintAdapter);
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes complaintList directly because this list has no header
				// view.
				ChangeActivityUtil.changeComplaintActivity(NewestComplaintActivity.this, complaintList.get(position));
			}
		});


		// Clears any refresh indicator before the first request starts.
		onLoad();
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
		// The initial load always asks for page 1, and INIT is the only operation that shows the
		// progress dialog.
		getComplaintData(OperateTypeEntity.INIT, 1);
	}

	/**
	 * When the network is down a toast shows, the refresh indicators are reset and no request is
	 * sent. The progress dialog
	 * appears only for the first load.
	 */
	private void getComplaintData(final OperateTypeEntity oType, int index) {
		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");

		String url = Constants.newest + "complaint/newest?page=" + index
				+ "&size=" + mCount;
		param.put("url", url);

		// The token is attached only when a non-empty one is stored, so requests made without a
		// saved login carry no token entry.
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0)
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));

		final Map<String, Object> extraParam = new HashMap<String, Object>();

		if (!CommonUtil.networkIsAvaiable(NewestComplaintActivity.this)) {
			onLoad();
			CommonUtil.showNetIconToast(NewestComplaintActivity.this,
					getString(R.string.network_unavaiable));
		} else {
			if (oType.equals(OperateTypeEntity.INIT))
				CommonUtil.showProgressDialog(NewestComplaintActivity.this);
			new HttpClient(NewestComplaintActivity.this,
					new JSONObjectCallback() {
						@Override
						public void setServerResult(String data) {
							parseComplaintJson(data, oType);
						}
					}).execute(param, extraParam);
		}

	}

	/**
	 * Runs as the HTTP callback. The indicators and dialog are cleared first so they also clear on
	 * the error returns below.
	 */
	private void parseComplaintJson(String mdata, OperateTypeEntity oType) {
		onLoad();
		CommonUtil.dismissProgressDialog();

		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A null or "0" status counts as success. Any other status, or a body that does not parse,
		// shows the generic error and leaves the list unchanged.
		if (entity == null
				|| !(entity.status == null || entity.status.equals("0"))) {
			CommonUtil.showNetIconToast(NewestComplaintActivity.this,
					getString(R.string.network_exception));
			return;
		} else {
			// A success that has no song list shows the server's mes text instead.
			if (entity.data == null || entity.data.songs == null) {
				CommonUtil.showNetIconToast(NewestComplaintActivity.this,
						entity.mes);
				return;
			}

			// Example: INIT returns 10 rows, so load-more is enabled and mPageIndex goes from 1 to
			// 2. A footer pull then requests page 2; if 4 rows arrive, the list grows to 14,
			// load-more turns off and mPageIndex becomes 3.
			if (oType.equals(OperateTypeEntity.PULL_UP)) {
				complaintList.addAll(entity.data.songs);
				if (entity.data.songs.size() >= mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			} else if (oType.equals(OperateTypeEntity.INIT)) {
				// Reset to 1 here; the shared increment below makes it 2.
				mPageIndex = 1;
				complaintList = entity.data.songs;
				if (complaintList.size() >= mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
				mPageIndex = 1;
				complaintList = entity.data.songs;
				if (complaintList.size() >= mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			}
			// All three operation types reach this line, so each successful response advances the
			// page by exactly one.
			mPageIndex++;
			// The adapter must be given the current list, because INIT and PULL_DOWN replaced the
			// list object it was built with.
			complaintAdapter.changeData(complaintList);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getComplaintData(OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A refresh always restarts at page 1, and its result replaces the list instead of adding
		// to it.
		getComplaintData(OperateTypeEntity.PULL_DOWN, 1);
	}

	/**
	 * Stops both the header and the footer animation, whichever one started the request.
	 */
	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		}
	}

	/**
	 * The back key closes the activity directly.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
