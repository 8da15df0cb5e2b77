/*
 * Lists the user's own complaint works in a pull-to-refresh list and loads them page by page from
 * the complaints endpoint. loadData and the header and footer pulls call getComplaintData with an
 * operation type and a page number. The HTTP callback passes the body to parseComplaintJson, which
 * replaces or extends songs, refreshes the adapter and decides whether load-more stays on.
 * mPageIndex holds the next page a footer pull requests. Only works whose status is 1 can be
 * opened from the list.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.MineMyRapAdapter;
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

public class MyComplaintActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;
	private MineMyRapAdapter adapter;
	/**
	 * Created in initViews. It is replaced by the fetched list on initial load and refresh, and
	 * appended to on load-more.
	 */
	private List<Song> songs;
	private PullToRefreshView mPullToRefreshView;
	private int mPageIndex = 2;
	private int mCount = 10;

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
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "我的吐槽");
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Load-more stays off until a response brings a full page of mCount songs.
		mPullToRefreshView.setPullLoadEnable(false);
		listView = (ListView) findViewById(R.id.list_view);
		songs = new ArrayList<Song>();

		adapter = new MineMyRapAdapter(this, songs);

		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				//这里需要判断作品的状态
				if(songs.get(position).status==1){
					// For a status 1 work, the stored nickname is written into its userName before
					// the complaint player opens. Any other status only shows a toast.
					songs.get(position).userName = mPrefUtils.getData(R.string.pref_nick_name,  "");
					ChangeActivityUtil.changeComplaintActivity(
							MyComplaintActivity.this, songs.get(position));
				}else {
					
					CommonUtil.showToast(MyComplaintActivity.this,"只有完成状态的歌曲才能播放哦亲^_^");
				}
			}
		});
		onLoad();

	}

	@Override
	protected void loadData() {
		getComplaintData(OperateTypeEntity.INIT, 1);
	}

	private void getComplaintData(final OperateTypeEntity oType, int index) {
		Map<String, Object> param = new HashMap<String, Object>();// http请求参数
		param.put("method", "GET");
		String url = Constants.myComplaints;
		// status=100 is sent with every request; page and size follow the same paging as the
		// pulls.
		param.put("url", url + "?page="
				+ index + "&size=" + mCount + "&status=100");
		// The token is added only when one is stored; the request is sent either way.
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		Map<String, Object> param1 = new HashMap<String, Object>();

		// With no network nothing is requested, and onLoad stops any indicator left running by the
		// pull.
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
			onLoad();
		} else {
			if (oType.equals(OperateTypeEntity.INIT)) {
				CommonUtil.showProgressDialog(this);
			}
			// oType is captured so the response is handled as the kind of load that asked for it.
			new HttpClient(this, new JSONObjectCallback() {

				@Override
				public void setServerResult(String data) {
					parseComplaintJson(data, oType);
				}
			}).execute(param, param1);
		}
	}

	private void parseComplaintJson(String mdata, OperateTypeEntity oType) {
		// Indicators and the dialog are cleared first, whatever the outcome of parsing.
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity entity = SongEntity
				.constructFromJson(mdata);
		// A null status counts as success, as does "0". Anything else, or an unparsable body,
		// gives the generic network error toast.
		if (entity != null
				&& (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.songs != null) {
				// With mCount 10, a footer pull after the first load asks for page 2. On success
				// mPageIndex becomes 3; a page of 10 songs keeps load-more on, while 4 songs would
				// turn it off.
				if (oType.equals(OperateTypeEntity.PULL_UP)) {
					mPageIndex += 1;
					songs.addAll(entity.data.songs);
					if (entity.data.songs.size() >= mCount) {
						mPullToRefreshView.setPullLoadEnable(true);
					} else {
						mPullToRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.INIT)) {
					mPageIndex = 2;

					// The field now refers to the fetched list, so later appends and item clicks
					// work on it, and the adapter is given it below.
					songs = entity.data.songs;

					if (songs.size() >= mCount) {
						mPullToRefreshView.setPullLoadEnable(true);
					} else {
						mPullToRefreshView.setPullLoadEnable(false);
					}
				} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
					mPageIndex = 2;
					songs = entity.data.songs;
					if (songs.size() >= mCount) {
						mPullToRefreshView.setPullLoadEnable(true);
					} else {
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}
				// Hands the current list, whether new or extended, to the adapter so the rows
				// redraw.
				adapter.changeData(songs);
			} else {
				// The body parsed but had no song list, so the server message is shown and the
				// current rows are kept.
				CommonUtil.showNetIconToast(this, entity.mes);
			}
		} else {
			CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getComplaintData(OperateTypeEntity.PULL_UP,
				mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A refresh always restarts from page 1; parseComplaintJson then resets mPageIndex to 2.
		getComplaintData(OperateTypeEntity.PULL_DOWN, 1);
	}
	
	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after finish leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			finish();
		}

		return false;
	}
}
