/*
 * Fragment form of the newest-complaint list: it fetches 15 entries per page from the
 * complaint/newest endpoint into a pull-to-refresh ListView that has a header row above the
 * entries. onCreateView builds the views and immediately calls reload for page 1. A header pull
 * reloads page 1, and a footer pull requests page mPageIndex. parsejson handles every response: it
 * replaces mData on INIT or PULL_DOWN, appends on PULL_UP, and enables load-more only when a full
 * page came back. Unlike the activity, this fragment runs no network-availability check before
 * sending a request.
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

@SuppressLint("ValidFragment")
public class NewestComplaintFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private TextView mTvTip = null;
	private ListView mLvProduct = null;
	private NewestRapAdapter complaintAdapter;
	private List<Song> mData = null;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Next page for a footer pull. It starts at 2 because the initial load already fetched page 1;
	 * only a successful PULL_UP advances it, and INIT and PULL_DOWN set it back to 2.
	 */
	private int mPageIndex = 2;
	/**
	 * Page size sent as size=, and also the load-more threshold.
	 */
	private int mCount = 15;
	private String mDynamicsId;

	protected SharedPreferencesUtils mPrefUtils = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The preferences must be ready before reload(), which reads the saved token.
		mPrefUtils = new SharedPreferencesUtils(getActivity(),R.string.pref_name);
		View thisFragmentView = inflater.inflate(
				R.layout.activity_near_view, container, false);
		initView(thisFragmentView);
		reload();
		return thisFragmentView;
	}

	private void initView(View view) {
		mLvProduct = (ListView) view.findViewById(R.id.lv_product);
		mData = new ArrayList<Song>();
		mTvTip = (TextView) view.findViewById(R.id.tv_tip);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Load-more starts enabled; the first response then sets it again from the number of rows
		// returned.
		mPullToRefreshView.setPullLoadEnable(true);
		onLoad();

		View mHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_add_line_header, null);
		// The header takes list position 0, so the click handler below has to subtract one from
		// each position.
		mLvProduct.addHeaderView(mHeaderView, null, true);
		

		complaintAdapter = new NewestRapAdapter(getActivity(), mData);

		mLvProduct.setAdapter(complaintAdapter);
		mLvProduct.setSelector(new ColorDrawable(0));
		mLvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header view
				if (position < 1) {
					return;
				}
				// Example: tapping position 3 opens mData.get(2).
				ChangeActivityUtil.changeComplaintActivity(getActivity(), mData.get(position - 1));
			}
		});
	}

	@Override
	public void onResume() {
		// When no token is saved, the tip is hidden and any toast is dismissed each time the
		// fragment resumes.
		if (getActivity().getIntent() != null) {
			if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
				mTvTip.setVisibility(View.GONE);
				CommonUtil.dismissToast(getActivity());
			}
		}
		super.onResume();
	}

	public void reload() {
		getData(OperateTypeEntity.INIT, 1, mDynamicsId);
	}

	/**
	 * Builds a GET request for the given page. Only INIT shows the progress dialog; pull refreshes
	 * rely on the pull indicator alone. Exceptions thrown while preparing or starting the request
	 * are only printed.
	 */
	private void getData(final OperateTypeEntity oType, int index,String type) {

		final Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");

		// 请求地址
		String url = Constants.newest  + "complaint/newest?page="+ index+"&size="+mCount;
		Log.d("url",url);
		param.put("url", url);

		try {

			// The token is attached only when a non-empty one is stored.
			if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
				param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
			}

			final Map<String, Object> extraParam = new HashMap<String, Object>();

			try {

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
	 * Called from the HTTP callback. It dismisses the dialog and stops both indicators before
	 * reading the result, so every path clears them.
	 */
	private void parsejson(OperateTypeEntity oType, String sdata) {
		CommonUtil.dismissProgressDialog();
		onLoad();

		SongEntity entity = SongEntity.constructFromJson(sdata);
		// The error toast appears only while the fragment is attached, because getResources needs
		// a host activity.
		if (entity == null
				|| !(entity.status == null || entity.status.equals("0"))) {

			if (isAdded())
				CommonUtil.showNetIconToast(getActivity(),getResources()
					.getString(R.string.network_exception));

		} else {

			// A success that has no songs shows the server's mes text.
			if (entity.data == null || entity.data.songs == null){
				CommonUtil.showNetIconToast(getActivity(),entity.mes);
				return;
			}

			// Example: page 1 returned 15 rows, leaving mPageIndex at 2. A footer pull fetches
			// page 2; on success mPageIndex becomes 3 and the rows are appended. If fewer than 15
			// rows arrive, load-more turns off.
			if (oType.equals(OperateTypeEntity.PULL_UP)) {
				mPageIndex++;
				mData.addAll(entity.data.songs);
				if (entity.data.songs.size() >= mCount)
					mPullToRefreshView.setPullLoadEnable(true);
				else
					mPullToRefreshView.setPullLoadEnable(false);

			} else if (oType.equals(OperateTypeEntity.INIT)) {
				mPageIndex = 2;

				// Replaces mData with the response list. The click handler reads the field, so it
				// sees the new list.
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

			// Needed after INIT or PULL_DOWN, because they swap out the list object the adapter
			// was built with.
			complaintAdapter.changeData(mData);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A page is requested only while the host activity has an intent.
		if (getActivity().getIntent() != null) {
			getData(OperateTypeEntity.PULL_UP, mPageIndex, mDynamicsId);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (getActivity().getIntent() != null) {
			getData(OperateTypeEntity.PULL_DOWN, 1, mDynamicsId);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// This guard stops late callbacks from touching the views once the fragment is detached.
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
