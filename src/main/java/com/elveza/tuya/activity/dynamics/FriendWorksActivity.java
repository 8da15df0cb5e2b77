/*
 * Shows a pull-to-refresh list of songs from followed users, fetched in pages of 5. The initial
 * load, pull-down and pull-up all go through getFriendWorksData. That method sends a GET with the
 * saved token and passes a successful reply to parseJson, tagged with the operation type.
 * parseJson either replaces the list (initial load, pull-down) or appends to it (pull-up), then
 * advances the page counter. It turns load-more on only when a full page came back, and shows the
 * empty-state view when the list ends up empty.
 */
package com.elveza.tuya.activity.dynamics;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.FriendWorksAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 好友作品
 */

public class FriendWorksActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	@ViewInject(R.id.list_view)
	private ListView listView;
	@ViewInject(R.id.no_friend_works)
	private RelativeLayout noFriendWorks; // 没有好友作品
	@ViewInject(R.id.friend_gif)
	private GifView friendGif;

	/**
	 * Current list content; replaced by the parsed list on initial load and pull-down, appended to
	 * on pull-up.
	 */
	private ArrayList<Song> datalist = null;
	private FriendWorksAdapter adapter = null; // 好友作品适配器

	@ViewInject(R.id.pull_refresh_view)
	private PullToRefreshView pullToRefreshView;

	/**
	 * Next page to request on pull-up; parseJson resets it to 1 and then increments it, so after
	 * the first page it is 2.
	 */
	private int mPageIndex = 1;
	/**
	 * Full-page size; it matches the size=5 sent in the request URL, and a page of at least this
	 * many songs is what turns load-more on.
	 */
	private int mCount = 5; // 列表条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_works);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Fills the @ViewInject fields; initViews uses them, so injection has to come first.
		ViewUtils.inject(this);
		ComponentsManager.getComponentManager().pushComponent(this);
		initViews();
		initVariables();

		loadData();
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {

		friendGif.setMovieResource(R.raw.no_friend_works_gif);

		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "好友作品");

		datalist = new ArrayList<Song>();
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setPullRefreshEnable(true); // 此用于设置下拉刷新是否可用
		// Load-more starts off and is turned on only by parseJson once a full page arrives.
		pullToRefreshView.setPullLoadEnable(false); // 此用于设置上拉加载更多是否可用
		onLoad();

		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void loadData() {
		getFriendWorksData(OperateTypeEntity.INIT, 1); // 获取好友作品数据
	}

	/** 好友作品请求 */
	private void getFriendWorksData(final OperateTypeEntity oType, int pageIndex) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// Example: page 2 requests "?page=2&size=5".
		String url = Constants.followedSong + "?page=" + pageIndex + "&" + "size" + "=" + "5";
		param.put("url", url);
		try {
			// The token is added only when one is saved; otherwise the request goes out without
			// it.
			if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
				param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
			}
			Map<String, Object> param1 = new HashMap<String, Object>();
			try {
				// Only the initial load shows the blocking dialog; pull gestures use the refresh
				// header or footer instead.
				if (oType.equals(OperateTypeEntity.INIT)) {
					CommonUtil.showProgressDialog(this);
				}
				new HttpClient(FriendWorksActivity.this, new JSONObjectCallback() {
					@Override
					public void setServerResult(String mdata) {
						// Ends the header or footer animation for whichever gesture triggered the
						// request, on failure as well.
						onLoad();
						Map<String, Object> map = API.ShowToast(FriendWorksActivity.this, mdata);
						if (map != null) {
							parseJson(mdata, oType);
						} else {
							// On failure the dialog is closed here, because parseJson, which
							// normally closes it, is not reached.
							CommonUtil.dismissProgressDialog();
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

	/** 解析数据 */
	private void parseJson(String mdata, OperateTypeEntity oType) {
		onLoad();
		CommonUtil.dismissProgressDialog();
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// 解析好友数据
		if (entity != null && (entity.status == null || entity.status.equals("0"))) {

			if (entity.data != null && entity.data.songs != null) {
				if (oType.equals(OperateTypeEntity.PULL_UP)) {
					datalist.addAll(entity.data.songs);
					// Example: a pull-up returning 5 songs keeps load-more on, while 3 songs turns
					// it off because no further page is expected.
					if (entity.data.songs.size() >= mCount) {
						pullToRefreshView.setPullLoadEnable(true); // 此用于设置上拉加载更多是否可用
					} else {
						pullToRefreshView.setPullLoadEnable(false); // 此用于设置上拉加载更多是否可用
					}
				} else if (oType.equals(OperateTypeEntity.INIT)) { // 初始化
					// Reset here and incremented below, so the next pull-up asks for page 2.
					mPageIndex = 1;
					datalist = entity.data.songs;
					if (datalist.size() >= mCount) {
						pullToRefreshView.setPullLoadEnable(true); // 此用于设置上拉加载更多是否可用
					} else {
						pullToRefreshView.setPullLoadEnable(false); // 此用于设置上拉加载更多是否可用
					}
				} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) { // 下拉刷新
					mPageIndex = 1;
					datalist = entity.data.songs;
					if (datalist.size() >= mCount) {
						pullToRefreshView.setPullLoadEnable(true); // 此用于设置上拉加载更多是否可用
					} else {
						pullToRefreshView.setPullLoadEnable(false); // 此用于设置上拉加载更多是否可用
					}
				}
				// 用于显示有无动态
				if (datalist.size() <= 0) {
					noFriendWorks.setVisibility(View.VISIBLE);
				} else {
					noFriendWorks.setVisibility(View.GONE);
				}
				// Runs for every operation type: after a pull-up that loaded page 2, the next
				// request is for page 3.
				mPageIndex++;
				adapter.changeData(datalist);
			} else {
				// A success status without song data shows the server message and leaves the list
				// as it was.
				CommonUtil.showNetIconToast(FriendWorksActivity.this, entity.mes);
			}
		} else {
			noFriendWorks.setVisibility(View.VISIBLE);
			CommonUtil.showNetIconToast(FriendWorksActivity.this, getString(R.string.network_exception));
		}
	}

	/** 上拉下拉加载数据的回调方法 */
	private void onLoad() {
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onBackPressed() {
		CommonUtil.disMissDisconnectPop(); // 窗体消失
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getFriendWorksData(OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always restarts from page 1; parseJson resets the counter when the reply
		// arrives.
		getFriendWorksData(OperateTypeEntity.PULL_DOWN, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen; false is returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
