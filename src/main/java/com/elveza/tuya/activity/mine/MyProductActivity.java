/*
 * Lists the users a person follows, fetched by page number with a page size of mCount. initViews
 * picks whose follows to show: the "id" intent extra when present, with the title changed,
 * otherwise the user id stored in preferences. loadData then requests page 1. The response either
 * shows a no-data panel or the list; for a pull-up load its followeds are appended, for the
 * initial load or a pull-down they replace the list. A row click opens the profile of the followed
 * user at that position.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import com.elveza.tuya.adapter.SortAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Followeds;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.view.PullToRefreshView;
import com.elveza.tuya.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProductActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView listView;
	private SideBar sideBar;
	private SortAdapter adapter;
	private TextView title_num;
	private RelativeLayout noData;
	/**
	 * Replaced by the server's list on the initial load and on pull-down, and the click listener
	 * reads this field at click time, so it indexes the list last passed to the adapter.
	 */
	private List<Followeds> followedsList;
	private int mPageIndex = 2;
	private int mCount = 10;

	TextView title;
	private Button back;

	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_product);

		initViews();
		loadData();
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.title);
		// The id extra decides the mode: absent means the stored user's own follows, present means
		// another user's follows, with the title changed to match.
		if (getIntent().getStringExtra("id") == null) {
			userId = mPrefUtils.getData(R.string.pref_userId, "");
		} else {
			userId = getIntent().getStringExtra("id");
			title.setText("ta的关注");
		}
		noData = (RelativeLayout) findViewById(R.id.no_data);
		back = (Button) findViewById(R.id.btn_title_left);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.product_persons);
		followedsList = new ArrayList<>();
		// The adapter also receives userId, the owner of the follow list being shown.
		adapter = new SortAdapter(this, followedsList, userId);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the followed user's id, made into text by concatenation.
				ChangeActivityUtil.changeActivity(MyProductActivity.this, OtherInfoActivity.class,followedsList.get(position).id+"");
			}
		});

	}

	@Override
	protected void loadData() {
		getData(OperateTypeEntity.INIT, 1);
	}

	/**
	 * 获取后台数据
	 */
	private void getData(final OperateTypeEntity oType, int index) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// Example: index 1 with mCount 10 asks for page=1&size=10&id= followed by userId.
		String url = Constants.followed + "?page=" + index
				+ "&size=" + mCount + "&id=" + userId;
		param.put("url", url);
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
		}
		Map<String, Object> body_param = new HashMap<String, Object>();
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this,
					getString(R.string.network_unavaiable));
			return;
		} else {
			// Only the initial load shows a blocking progress dialog; the parse step dismisses it
			// on every response.
			if (oType.equals(OperateTypeEntity.INIT)) {
				CommonUtil.showProgressDialog(this);
			}
			new HttpClient(this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseRapJson(data, oType);
				}
			}).execute(param, body_param);
		}
	}

	/**
	 * 解析json数据
	 *
	 * @param mdata
	 */
	private void parseRapJson(String mdata, OperateTypeEntity oType) {
		onLoad();
		CommonUtil.dismissProgressDialog();

		Log.d("TAG", mdata);
		SongEntity songEntity = SongEntity.constructFromJson(mdata);
		// Any parsed entity is accepted here whatever its status; only a null parse result leads
		// to the network-exception toast.
		if (songEntity != null) {
			if (songEntity.data != null && songEntity.data.followeds != null) {
				// An empty page hides the list and shows the no-data panel; a non-empty page does
				// the reverse.
				if (songEntity.data.followeds.size() ==0) {
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					noData.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				if (oType.equals(OperateTypeEntity.PULL_UP)) {

					mPageIndex++;
					// Pull-up appends the new page to the rows already held.
					followedsList.addAll(songEntity.data.followeds);
					if (songEntity.data.followeds.size() >= mCount) {

					} else {

					}
				} else if (oType.equals(OperateTypeEntity.INIT)) {
					mPageIndex = 2;
					// The initial load takes the server's list object itself as the backing list.
					followedsList = songEntity.data.followeds;
					if (followedsList.size() >= mCount) {

					} else {

					}
				} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
					mPageIndex = 1;
					followedsList = songEntity.data.followeds;
					if (followedsList.size() >= mCount) {

					} else {

					}
				}
				// Hands the current backing list to the adapter after whichever branch ran.
				adapter.changeData(followedsList);

			} else {
				// A parsed response without data or followeds shows the server's own message text.
				CommonUtil.showNetIconToast(this, songEntity.mes);
			}
		} else {
			CommonUtil.showNetIconToast(this,
					getString(R.string.network_exception));
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_title_left:
			finish();
			break;

		default:
			break;
		}

	}

	private void onLoad() {

	}

	/**
	 * 键盘监听事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果返回键按下
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity itself; the false return reports the key as not consumed.
			finish();
		}
		return false;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}
}
