/*
 * Fragment form of the newest-rap list: a pull-to-refresh ListView with a header row, filled page
 * by page from the rap/newest endpoint with 15 songs per page. getData builds the GET request and
 * hands it to HttpClient. parsejson receives the body, replaces or appends to mData, and pushes it
 * to the adapter. Most UI calls are guarded by isAdded, so responses that arrive after the
 * fragment is detached do not touch its views. mPageIndex holds the next page to request and
 * starts at 2 because the initial load always asks for page 1.
 */
package com.elveza.tuya.activity.find;

import android.annotation.SuppressLint;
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
import com.elveza.tuya.adapter.NewestRapAdapter;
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
 * 最新说唱列表
 */
@SuppressLint("ValidFragment")
public class NewestRapFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private TextView mTvTip = null;
	private ListView mLvProduct = null;
	private List<Song> mData = null;
	/**
	 * Next page for a footer load; it starts at 2, each first-page load resets it to 2, and each
	 * appended page increments it.
	 */
	private int mPageIndex = 2;
	/**
	 * Page size sent to the server, and the threshold for keeping footer loading on.
	 */
	private int mCount = 15;
	protected SharedPreferencesUtils mPrefUtils = null;
	private NewestRapAdapter rapAdapter;
	private PullToRefreshView mPullToRefreshView;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Preferences must be ready before reload, since getData reads the token from them.
		mPrefUtils=new SharedPreferencesUtils(getActivity(), R.string.pref_name);
		View root = inflater.inflate(R.layout.activity_near_view, container, false);	
		initView(root);
		// Called on every view creation, so recreating the view fetches page 1 again.
		reload();
		return root;
	}
	
	private void initView(View view) {
		mLvProduct = (ListView) view.findViewById(R.id.lv_product);
		mData = new ArrayList<Song>();
		mTvTip = (TextView) view.findViewById(R.id.tv_tip);
		mPullToRefreshView=(PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(NewestRapFragment.this);
		mPullToRefreshView.setOnFooterRefreshListener(NewestRapFragment.this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Unlike the activity list, footer loading starts enabled; the first response then sets it
		// by page size.
		mPullToRefreshView.setPullLoadEnable(true);
		onLoad();
		View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_line_header, null);
		// The header shifts adapter positions by one, which the click handler below compensates
		// for.
		mLvProduct.addHeaderView(mHeaderView, null, true);
		rapAdapter=new NewestRapAdapter(getActivity(), mData);
		mLvProduct.setAdapter(rapAdapter);
		mLvProduct.setSelector(new ColorDrawable(0));
		mLvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header line
				if (position < 1)
					return;
				// mData is read at click time, so it reflects the list that parsejson last
				// installed.
				ChangeActivityUtil.changeRapActivity(getActivity(), mData.get(position-1));
			}
		});
	}
	
	@Override
	public void onResume() {
		// Without a stored token the tip text is hidden and any toast is dismissed; with a token
		// nothing changes.
		if (getActivity().getIntent() != null) {
			if (mPrefUtils.getData(R.string.pref_token, "").length()>0){
			} else {
				mTvTip.setVisibility(View.GONE);
				CommonUtil.dismissToast(getActivity());
			}
		}
		super.onResume();
	}

	public void reload() {
		getData(OperateTypeEntity.INIT, 1);
	}

	private void getData(final OperateTypeEntity oType, int index) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		String url;
			url = Constants.newest+"rap/newest?page="+index+"&size="+mCount;
		Log.d("url", url);
		// The offline check runs only while attached, since getString and the toast need the
		// activity.
		if (isAdded() && !CommonUtil.networkIsAvaiable(getActivity())) {
			CommonUtil.showNetIconToast(getActivity(), getString(R.string.network_unavaiable));
			onLoad();
			return;
		}
		param.put("url", url);
		try {
			if (mPrefUtils.getData(R.string.pref_token, "").length()>0)
				param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
			Map<String, Object> extraParam = new HashMap<String, Object>();
			try {
				// Only the initial load shows a progress dialog.
				if (oType.equals(OperateTypeEntity.INIT))
					CommonUtil.showProgressDialog(getActivity());
				new HttpClient(getActivity(), new JSONObjectCallback() {
					@Override
					public void setServerResult(String data) {
						parsejson(oType, data);
					}
				}).execute(param, extraParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析返回的数据
	 * @param sdata
	 */
	private void parsejson(OperateTypeEntity oType, String sdata) {
		// The dialog and indicators are closed first, so they close on every outcome.
		CommonUtil.dismissProgressDialog();
		onLoad();
		SongEntity entity = SongEntity.constructFromJson(sdata);
		if (entity == null || (entity.status!=null && !entity.status.equals("0"))) {
			// The toast is skipped when detached, since getResources needs an attached fragment.
			if (isAdded())
				CommonUtil.showNetIconToast(getActivity(), getResources().getString(R.string.network_exception));
			return;
		}
		if (entity.data != null && entity.data.songs != null) {
			if (oType.equals(OperateTypeEntity.PULL_UP)) {
				// Incremented before appending: after page 2 arrives, the next footer load asks
				// for page 3.
				mPageIndex++;
				mData.addAll(entity.data.songs);
				// Example: 15 songs keep footer loading on, while 9 mark the last page.
				if (entity.data.songs.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			} else if (oType.equals(OperateTypeEntity.INIT)) {
				mPageIndex = 2;
				// The list reference is replaced, so the adapter is pointed at the new one below.
				mData = entity.data.songs;
				if (mData.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			} else if (oType.equals(OperateTypeEntity.PULL_DOWN)) {
				mPageIndex = 2;
				mData = entity.data.songs;
				if (mData.size()>=mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);
			}
			rapAdapter.changeData(mData);
		} else {
			CommonUtil.showNetIconToast(getActivity(), entity.mes);
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads only when the host activity has an intent.
		if (getActivity().getIntent()!=null)
			getData(OperateTypeEntity.PULL_UP, mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (getActivity().getIntent()!=null)
			getData(OperateTypeEntity.PULL_DOWN, 1);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Guarded so that callbacks after detach do not touch the refresh view.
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
