/*
 * Shows the newest medley list below a header row in a pull-to-refresh list, fetching 15 songs per
 * page. onCreateView builds the views and requests page 1 through getData, whose HttpClient
 * callback hands the response to parsejson. A first load or pull-down points mData at the parsed
 * list, a pull-up appends to it, and the result is pushed to the adapter. Every returned song is
 * listed, with none filtered by status.
 */
package com.elveza.tuya.activity.find;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.adapter.NewestMedleyAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新串烧fragment
 */
@SuppressLint("ValidFragment")
public class NewestMedleyFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private String mDynamicsId; 
	private PullToRefreshView mPullToRefreshView;
	private TextView mTvTip = null;
	private ListView mLvProduct = null;
	private NewestMedleyAdapter medleyAdapter;
	/**
	 * INIT and PULL_DOWN assign the parsed list to this field, so later pull-ups append to the
	 * list the parser returned; the click handler reads the field at click time.
	 */
	private List<Song> mData = null;
	/**
	 * Starts at 2 because the first load always requests page 1 directly; after a pull-up that
	 * fetched page 2 it becomes 3.
	 */
	private int mPageIndex = 2;
	private int mCount = 15;
	protected SharedPreferencesUtils mPrefUtils = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Preferences must exist before reload, because getData reads the stored token from them.
		mPrefUtils = new SharedPreferencesUtils(getActivity(),
				R.string.pref_name);
		View root = inflater.inflate(
				R.layout.activity_near_view, container, false);
		initView(root);
		reload();
		return root;
	}

	private void initView(View view) {
		mLvProduct = (ListView) view.findViewById(R.id.lv_product);
		mData = new ArrayList<Song>();
		mTvTip = (TextView) view.findViewById(R.id.tv_tip);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		mPullToRefreshView.setPullLoadEnable(true);
		onLoad();
		// The header row takes list position 0, shifting every song down by one position.
		View mHeaderView=LayoutInflater.from(getActivity()).inflate(R.layout.item_add_line_header, null);
		mLvProduct.addHeaderView(mHeaderView, null, true);
		medleyAdapter = new NewestMedleyAdapter(getActivity(), mData);
		mLvProduct.setAdapter(medleyAdapter);
		mLvProduct.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mLvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第 0 项是头部视图
				if (position < 1)
					return;
				// Position 1 maps to mData.get(0) and position 5 to mData.get(4).
				ChangeActivityUtil.changeMedleyActivity(getActivity(), mData.get(position-1));
			}
		});
		
	}


	@Override
	public void onResume() {
		if (getActivity().getIntent() != null) {
			// With no token stored, the tip text is hidden and any showing toast is dismissed as
			// the fragment resumes.
			if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
				mTvTip.setVisibility(View.GONE);
				CommonUtil.dismissToast(getActivity());
			}
		}

		super.onResume();
	}
	
	public void reload() {
		// First load of page 1, shown with a progress dialog.
		getData(OperateTypeEntity.INIT, 1, mDynamicsId);
	}

	// 获取最新串烧列表
	private void getData(final OperateTypeEntity oType, int index, String type) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// For index 2 the url ends in medley/newest?page=2&size=15.
		String url = Constants.newest + "medley/newest?page=" + index + "&size=" + mCount;
		Log.d("url", url);
		param.put("url", url);
		try {
			// The token entry is sent only when a non-empty token is stored.
			if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
				param.put("token",
						mPrefUtils.getData(R.string.pref_token, ""));
			}
			Map<String, Object> param1 = new HashMap<String, Object>();
			try {
				// Only the first load shows a progress dialog; parsejson dismisses it whatever the
				// outcome.
				if (oType.equals(OperateTypeEntity.INIT))
					CommonUtil.showProgressDialog(getActivity());
				HttpClient c = new HttpClient(getActivity(), new JSONObjectCallback() {
					@Override
					public void setServerResult(String data) {
						parsejson(oType, data);
					}
				});
				c.execute(param, param1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 解析串烧列表
	private void parsejson(OperateTypeEntity oType, String sdata) {
		// The dialog and refresh indicators are ended before parsing, so they also close on an
		// error response.
		CommonUtil.dismissProgressDialog();
		onLoad();
		 SongEntity entity = SongEntity.constructFromJson(sdata);
		// Success means the response parsed and its status is absent or "0"; otherwise the
		// network-error toast is shown if attached.
		if (entity != null
				&& (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.songs != null) {
				if (oType.equals(OperateTypeEntity.PULL_UP)) {
					// The counter moves on before appending; the page just fetched was the old
					// value.
					mPageIndex++;
					mData.addAll(entity.data.songs);
					// A page with fewer than 15 songs disables further pull-ups.
					if (entity.data.songs.size() >= mCount)
						mPullToRefreshView.setPullLoadEnable(true);
					else
						mPullToRefreshView.setPullLoadEnable(false);

				} else if (oType.equals(OperateTypeEntity.INIT)) {
					mPageIndex = 2;
					// The field now refers to the parsed list itself rather than a copy, replacing
					// the previous list.
					mData = entity.data.songs;
					if (mData.size() >= mCount)
						mPullToRefreshView.setPullLoadEnable(true);
					else
						mPullToRefreshView.setPullLoadEnable(false);

				} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
					mPageIndex = 2;
					mData = entity.data.songs;
					if (mData.size() >= mCount)
						mPullToRefreshView.setPullLoadEnable(true);
					else
						mPullToRefreshView.setPullLoadEnable(false);
				}
				// Passes the current mData to the adapter, which is needed because INIT and
				// PULL_DOWN point mData at a new list.
				medleyAdapter.changeData(mData);
			} else {
				// Success status but no song list: shows the server message from entity.mes.
				CommonUtil.showNetIconToast(getActivity(), entity.mes);
			}
		} else if (isAdded()) {
			CommonUtil.showNetIconToast(getActivity(), getResources()
					.getString(R.string.network_exception));
		}
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up requests mPageIndex, the page after the last one loaded.
		if (getActivity().getIntent() != null)
			getData(OperateTypeEntity.PULL_UP, mPageIndex, mDynamicsId);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always asks for page 1, and parsejson then replaces the whole list.
		if (getActivity().getIntent() != null)
			getData(OperateTypeEntity.PULL_DOWN, 1, mDynamicsId);
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// 仅在 Fragment 已附加到 Activity 时结束刷新状态
		if (isAdded()) {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
