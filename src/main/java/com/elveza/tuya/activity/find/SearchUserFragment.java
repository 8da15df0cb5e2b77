/*
 * Shows paged user search results for one keyword and opens a user's profile on tap. onCreateView
 * takes the keyword from the constructor or, after recreation, from the saved state, then builds
 * the list and loads page 1; pulling the footer loads the next page. getData sends a GET request
 * with the page, size and URL-encoded keyword, and its callback hands the reply to parseJson.
 * parseJson replaces the list on the first load or appends to it on later loads, then advances
 * mPageIndex. mCount, 10, is both the page size and the threshold that keeps load-more enabled.
 */
package com.elveza.tuya.activity.find;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.OtherInfoActivity;
import com.elveza.tuya.adapter.SearchUserResultAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.UserEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.view.PullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserFragment extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener {

	private String mProductCategory;
	private int mType;
	private PullToRefreshView mPullToRefreshView;
	private ListView mLvProduct = null;
	private List<UserEntity.User> mData = null;
	private SearchUserResultAdapter mAdapter = null;
	/**
	 * Next page to request; INIT resets it to 1 and then increments it, so after the first load it
	 * is 2 again.
	 */
	private int mPageIndex = 2;
	private int mCount = 10;
	protected SharedPreferencesUtils mPrefUtils = null;
	private String mKeyword;

	/**
	 * This constructor leaves mKeyword null; a saved keyword is restored in onCreateView.
	 */
	public SearchUserFragment() {
	}

	@SuppressLint({ "NewApi", "ValidFragment" })
	public SearchUserFragment(String keyword) {
		this.mKeyword = keyword;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mPrefUtils = new SharedPreferencesUtils(getActivity(), R.string.pref_name);
		// The constructor's keyword wins; the saved one is read only when none was given.
		if (mKeyword == null && savedInstanceState != null) {
			mKeyword = savedInstanceState.getString("keyword");
		}
		View root = inflater.inflate(R.layout.fragment_search_result,
				container, false);
		initView(root);
		reload();
		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the keyword so a fragment recreated through the empty constructor can reload the
		// same search.
		outState.putString("keyword", mKeyword);
	}

	/**
	 * Encodes as form data in UTF-8, so "a b" becomes "a+b"; if UTF-8 were unsupported, the raw
	 * text would be used.
	 */
	static String encodeKeyword(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private void reload() {
		// With no keyword, nothing is requested and the list stays empty.
		if (mKeyword != null) {
			getData(OperateTypeEntity.INIT, 1, mProductCategory, mKeyword);
		}
	}

	private void initView(View view) {
		mLvProduct = (ListView) view.findViewById(R.id.list_view);
		mData = new ArrayList<UserEntity.User>();
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Header pull is off, so only the footer loads more.
		mPullToRefreshView.setPullRefreshEnable(false);
		mPullToRefreshView.setPullLoadEnable(true);
		// Also dismisses any progress dialog still open.
		onLoad();
		mLvProduct.setSelector(new ColorDrawable(0));
		mLvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mData, so mData must stay the same list the adapter shows.
				ChangeActivityUtil.changeActivity(getActivity(),
						OtherInfoActivity.class, mData.get(position).id);
			}
		});
	}

	private void getData(final OperateTypeEntity oType, int index,
			String categary, String keyword) {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// The URL is built from the mKeyword field, the index argument and mCount.
		String url = Constants.searchUser + "?page=" + index + "&size="
				+ mCount + "&keyword=" + encodeKeyword(mKeyword);
		param.put("url", url);

		// Without a network connection, the request is dropped before any progress dialog opens.
		if (!CommonUtil.networkIsAvaiable(getActivity())) {
			CommonUtil.showNetIconToast(getActivity(),
					getString(R.string.network_unavaiable));
			return;
		}
		// The token is sent only when one is stored.
		if (mPrefUtils.getData(getActivity().getString(R.string.pref_token), "")
				.length() > 0) {
			param.put("token",
					mPrefUtils
							.getData(getActivity().getString(R.string.pref_token),
									""));
		}
		Map<String, Object> param1 = new HashMap<String, Object>();

		// Only the first load shows a progress dialog; footer loads use the footer indicator.
		if (oType.equals(OperateTypeEntity.INIT)) {
			CommonUtil.showProgressDialog(getActivity());
		}
		new HttpClient(getActivity(), new JSONObjectCallback() {

			@Override
			public void setServerResult(String data) {
				try {
					// Indicators and the dialog close before parsing, so they close even if
					// parsing throws.
					onLoad();
					Map<String, Object> map = API.ShowToast(getActivity(), data);
					// parseJson runs only when API.ShowToast returns a map.
					if (map != null) {
						parseJson(data, oType);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute(param, param1);
	}

	// 解析数据
	private void parseJson(String mdata, final OperateTypeEntity oType) {
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		UserEntity entity = UserEntity.constructFromJson(mdata);
		// A null status counts as success, like "0"; any other status shows the network-exception
		// toast.
		if (entity == null
				|| !(entity.status == null || entity.status.equals("0"))) {
			CommonUtil.showNetIconToast(getActivity(),
					getString(R.string.network_exception));
			return;
		}
		if (entity.data == null || entity.data.users == null) {
			CommonUtil.showNetIconToast(getActivity(), entity.errorCode);
			return;
		} else {
			// An empty page returns before paging changes, so mPageIndex stays put and load-more
			// keeps its last state.
			if (entity.data.users.size() == 0) {
				CommonUtil.showToast(getActivity(), "没有匹配到的结果哟，换个关键字或者标签页试试？");
				return;
			}
		}
		if (oType.equals(OperateTypeEntity.PULL_UP)) {
			mData.addAll(entity.data.users);
			// A full page of 10 or more keeps load-more on; 7 results, for example, turn it off.
			if (entity.data.users.size() >= mCount)
				mPullToRefreshView.setPullLoadEnable(true);
			else
				mPullToRefreshView.setPullLoadEnable(false);
		} else if (oType.equals(OperateTypeEntity.INIT)) {
			mPageIndex = 1;
			// INIT replaces the list with the reply's list and builds a new adapter, dropping
			// earlier results.
			mData = entity.data.users;
			if (mData.size() >= mCount)
				mPullToRefreshView.setPullLoadEnable(true);
			else
				mPullToRefreshView.setPullLoadEnable(false);
			mAdapter = new SearchUserResultAdapter(getActivity(), mData);
			mLvProduct.setAdapter(mAdapter);
		}
		// Example: INIT sets 1, then 2 here; a footer load then requests page 2 and leaves 3.
		mPageIndex++;
		mAdapter.changeData(mData);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads only while the host activity has an intent.
		if (getActivity().getIntent() != null) {
			getData(OperateTypeEntity.PULL_UP, mPageIndex, mProductCategory,
					mKeyword);
			Log.d("bundle", mType + "");
		}
	}

	private void onLoad() {
		// The indicator calls are skipped when the fragment is not attached; the dialog is
		// dismissed either way.
		if (isAdded()) {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
		}
		CommonUtil.dismissProgressDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
