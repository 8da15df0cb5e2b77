/*
 * Fragment version of the joined-medley list: it fetches pages from myJoinMedley, fills a
 * pull-to-refresh list and shows a placeholder when the first page is empty. Every onResume and
 * every header pull reload page 1, and footer pulls request mPageIndex. Each request goes through
 * getData to an HttpClient whose callback runs parseRapJson. The parser resets the indicators,
 * toggles the placeholder, replaces or appends songs, updates the adapter and decides whether
 * load-more stays enabled. onCreateView must create mPrefUtils and the views before onResume
 * triggers the first request.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.tuya.R;
import com.elveza.tuya.adapter.MyJoinMedleyFragmentAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyJoinMedleyFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	/**
	 * Created in onCreateView, before any request reads the token from it.
	 */
	protected SharedPreferencesUtils mPrefUtils = null;
	RelativeLayout noData ;
	MyJoinMedleyFragmentAdapter adapter;

	/**
	 * Next page for footer loads: reset to 2 by any page-1 result, then incremented per footer
	 * page received.
	 */
	private int mPageIndex = 2;
	private int mCount = 10;
	private List<Song> songs;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mPrefUtils = new SharedPreferencesUtils(getActivity(), R.string.pref_name);
		View root = inflater.inflate(R.layout.fragment_my_join_medley,container, false);
		initViews(root);
		return root;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here means each return to the fragment refetches page 1 and drops any appended
		// pages.
		loadData();
	}

	private void initViews(View root) {
		mPullToRefreshView = (PullToRefreshView) root.findViewById(R.id.pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPullRefreshEnable(true);
		// Load-more starts enabled here; the first response then sets it from the page size.
		mPullToRefreshView.setPullLoadEnable(true);
		listView = (ListView) root.findViewById(R.id.list_view);
		noData = (RelativeLayout)root.findViewById(R.id.no_data);
		// Resets the indicators so the view starts idle; mPullToRefreshView must already be
		// assigned.
		onLoad();
		songs = new ArrayList<Song>();
		adapter = new MyJoinMedleyFragmentAdapter(getActivity(),songs);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(0));
		
	}

	
	private void loadData() {
		getData(OperateTypeEntity.INIT,1);
	}
	private void getData(final OperateTypeEntity oType,int index) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// Page size comes from mCount, so the requested size and the load-more threshold stay
		// equal.
		String url = Constants.myJoinMedley + "?page=" +index +"&size=" +mCount ; 
		param.put("url", url);
		
		if(mPrefUtils.getData(R.string.pref_token, "").length() > 0)
			param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
			
		Map<String, Object> extraParam = new HashMap<String, Object>();
		
		// Offline, no request is sent and the indicators are reset.
		if(!CommonUtil.networkIsAvaiable(getActivity())) {//网络不可用
			CommonUtil.showNetIconToast(getActivity(),getString(R.string.network_unavaiable));
			onLoad();
		} else {
			// Only INIT shows the progress dialog, and onResume always uses INIT, so each resume
			// while online shows it.
			if(oType.equals(OperateTypeEntity.INIT)){
				CommonUtil.showProgressDialog(getActivity());
			}
			new HttpClient(getActivity(), new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					parseRapJson(data,oType);
				}
			}).execute(param,extraParam);
		}
	}
	
	private void parseRapJson(String mdata,OperateTypeEntity oType) {
		onLoad();
		CommonUtil.dismissProgressDialog();
		Log.d("TAG", mdata);
		SongEntity entity = SongEntity.constructFromJson(mdata);
		// A null status counts as success as well as "0".
		if (entity != null && (entity.status == null || entity.status.equals("0"))) {
			if (entity.data != null && entity.data.songs != null) {
				// an empty further page keeps the already loaded list visible
				if(entity.data.songs.size() == 0 && !oType.equals(OperateTypeEntity.PULL_UP)){
					// An empty page-1 result from INIT or PULL_DOWN swaps the list for the noData
					// placeholder.
					noData.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
				}else{
					noData.setVisibility(View.GONE);	
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}
				if(oType.equals(OperateTypeEntity.PULL_UP)){
					mPageIndex ++;
					songs.addAll(entity.data.songs);
					// A full page (10 songs with mCount 10) leaves load-more on; a shorter page
					// turns it off.
					if(entity.data.songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}else if(oType.equals(OperateTypeEntity.INIT)){
					mPageIndex = 2;
					// Page 1 replaces the list reference; changeData below passes the new list to
					// the adapter.
					songs = entity.data.songs;
					if(songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}else if(oType.equals(OperateTypeEntity.PULL_DOWN)){
					mPageIndex = 2;
					songs = entity.data.songs;
					if(songs.size() >= mCount){
						mPullToRefreshView.setPullLoadEnable(true);
					}else{
						mPullToRefreshView.setPullLoadEnable(false);
					}
				}
				adapter.changeData(songs);
				
			}else{
				CommonUtil.showNetIconToast(getActivity(),entity.mes);
			}
		}else{
			// getString needs the fragment attached, so this toast is skipped once the fragment
			// has been removed.
			if (isAdded())
				CommonUtil.showNetIconToast(getActivity(),getString(R.string.network_exception));
		}

	}	
	
	private void onLoad() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData(OperateTypeEntity.PULL_UP,mPageIndex);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getData(OperateTypeEntity.PULL_DOWN,1);
	}
}
