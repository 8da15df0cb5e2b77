/*
 * Shows the search page before a query is run: the locally saved search history as a list, and the
 * server's hot keywords as tags. History is stored as one comma-joined string in the
 * search_history preferences file. getSearchHistory parses that string into keyword maps,
 * saveSearchHistory moves or adds a keyword at the front, and clearHistory empties it. Tapping a
 * history row or a hot tag passes its keyword to the host SearchTabActivity through setSearch, and
 * a tag tap also saves that keyword. The adapter, history list and history area are static so that
 * changeData can refresh them without an instance, which works only after initView has run.
 */
package com.elveza.tuya.activity.find;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.adapter.SearchHistoryAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Keywords;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.view.XListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDefultFragment extends Fragment {

	/**
	 * Static so the static changeData can reach it. It is set each time initView runs.
	 */
	private static SearchHistoryAdapter mAdapter;
	private XListView mHistoryListview;
	/**
	 * Each map holds one history entry under the key "keyword". The list is read once from
	 * preferences in initView.
	 */
	private static ArrayList<HashMap<String,Object>> mDataHistory;
	public static final String SEARCH_HISTORY = "search_history";

	private TagFlowLayout tipsGroupView;

	private LinearLayout deleteAllData;
	private TagAdapter tagAdapter;
	public static RelativeLayout searchHistoryArea;
	protected SharedPreferencesUtils mPrefUtils = null;
	/**
	 * Page size sent with the hot-search request.
	 */
	private int mCount = 20;
	/**
	 * Hot keywords in tag order. The tag click handler looks them up by position, so this list
	 * must match the adapter's order.
	 */
	private List<Keywords> keywords = new ArrayList<Keywords>();
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Preferences must be ready before initView, because getData reads the token from them.
		mPrefUtils = new SharedPreferencesUtils(getActivity(),R.string.pref_name);
		View root = inflater.inflate(R.layout.fragment_search_defult, container, false);
		initView(root);
		return root;
	}

	private void initView(View view) {

		searchHistoryArea = (RelativeLayout) view.findViewById(R.id.search_history);
		mHistoryListview = (XListView) view.findViewById(R.id.local_search_history);
		mHistoryListview.setSelector(new ColorDrawable(0));
		mDataHistory = this.getSearchHistory();
		//加载数据
		mAdapter = new SearchHistoryAdapter(getActivity(), mDataHistory);
		mHistoryListview.setAdapter(mAdapter);
		// Hides the whole history block when nothing is saved.
		if(mDataHistory.size()<1){
			searchHistoryArea.setVisibility(View.GONE);
		}else{
			searchHistoryArea.setVisibility(View.VISIBLE);
		}
		deleteAllData= (LinearLayout)view.findViewById(R.id.delete_data);
		setTip();
		deleteAllData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistory();
			}
		});

		mHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Assumes the host activity is a SearchTabActivity. The keyword comes from the
				// same list the adapter shows, at the tapped position.
				SearchTabActivity activity = (SearchTabActivity) getActivity();
				activity.setSearch(mDataHistory.get(position).get("keyword").toString());
			}
		});

		tipsGroupView = (TagFlowLayout) view.findViewById(R.id.tipsGroupView);

		tipsGroupView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				SearchTabActivity activity = (SearchTabActivity) getActivity();
				activity.setSearch(keywords.get(position).keyword.toString());
				// A tag tap also records the keyword in the stored history.
				saveSearchHistory(getActivity(),keywords.get(position).keyword);
				// Returning true marks the tag click as handled.
				return true;
			}
		});
		// Requests page 1 of hot keywords, 20 per page, with the progress dialog shown.
		getData(OperateTypeEntity.INIT,1);

	}
	private void getData(final OperateTypeEntity oType, int index){
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("method","GET");
		String url = Constants.hotSearch + "?page=" +index + "&size=" +mCount;
		param.put("url",url);
		// The token is sent only when one is stored.
		if (mPrefUtils.getData(getActivity().getString(R.string.pref_token),"").length() > 0){
			param.put("token",mPrefUtils.getData(getActivity().getString(R.string.pref_token),""));
		}
		Map<String,Object> param1 = new HashMap<String,Object>();
		if (oType.equals(OperateTypeEntity.INIT))
			CommonUtil.showProgressDialog(getActivity());
		new HttpClient(getActivity(), new JSONObjectCallback() {
			@Override
			public void setServerResult(String data) {
				try {
					CommonUtil.dismissProgressDialog();
					SongEntity entity = SongEntity.constructFromJson(data);
					// Here the status must be present and equal "0". A missing or empty keyword
					// list leaves the current tags unchanged.
					if (entity != null && entity.status != null && entity.status.equals("0")) {
						if (entity.data != null && entity.data.keywords != null && entity.data.keywords.size()>0) {
							// The list is refilled in place, so the click handler finds each new
							// keyword at the same position as its new tag.
							keywords.clear();
							keywords.addAll(entity.data.keywords);
							final LayoutInflater mInflater = LayoutInflater.from(getActivity());
							// A new adapter is built on each reply. Each tag is a TextView
							// inflated from search_hot_search_item and showing its keyword.
							tagAdapter = new TagAdapter<Keywords>(keywords) {
								@Override
								public View getView(FlowLayout parent, int position, Keywords s) {
									TextView tv = (TextView) mInflater.inflate(R.layout.search_hot_search_item,
											tipsGroupView, false);
									tv.setText(s.keyword);
									return tv;
								}
							};
							tipsGroupView.setAdapter(tagAdapter);
						}
					}
				}catch (Exception e){
					// Any failure while parsing or building tags is only logged; the dialog has
					// already been dismissed.
					e.printStackTrace();
				}

			}
		}).execute(param,param1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 得到历史搜索记录
	 */
	public ArrayList<HashMap<String, Object>> getSearchHistory() {
		// The stored string is split on commas and empty pieces are skipped. For example, "b,a,"
		// gives b then a, and an empty preference gives one empty piece and so an empty list.
		ArrayList<HashMap<String, Object>> mOriginalValues = new ArrayList<HashMap<String, Object>>();
		String[] hisArrays = getActivity().getSharedPreferences(SEARCH_HISTORY,
				Context.MODE_PRIVATE).getString(SEARCH_HISTORY, "").split(",");
		if (hisArrays.length < 1) {
			// Reached only when the split yields no pieces, as with a stored string made only of
			// commas.
			mOriginalValues = new ArrayList<HashMap<String, Object>>();
		} else {
			for (int i = 0; i < hisArrays.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (null != hisArrays[i]
						&& hisArrays[i].toString().length() > 0) {
					map.put("keyword", hisArrays[i]);
					mOriginalValues.add(map);
				}
			}
		}
		return mOriginalValues;
	}
	/**
	 * Shows or hides the history area by the size of mDataHistory, then passes that list to the
	 * adapter. It needs initView to have run, because these static fields are set there.
	 */
	public static void changeData() {
		if(mDataHistory.size()<1){
			searchHistoryArea.setVisibility(View.GONE);
		}else{
			searchHistoryArea.setVisibility(View.VISIBLE);
		}
		mAdapter.changeData(mDataHistory);
	}
	/**
	 * Ignores an empty keyword. Otherwise it removes the first equal entry, inserts the keyword at
	 * the front, and writes every entry followed by a comma. For example, stored "b,a," and
	 * keyword "a" give [b, a], then [a, b], which is saved as "a,b,".
	 */
	public static void saveSearchHistory(Activity activity,String keyword) {
		String text = keyword;
		if (text.length() < 1) {
			return;
		}

		SharedPreferences sp = activity.getSharedPreferences(
				SEARCH_HISTORY, Context.MODE_PRIVATE);
		String longhistory = sp.getString(SEARCH_HISTORY, "");
		// With nothing stored, the split gives one empty entry, so saving "x" writes "x,," and the
		// empty piece is skipped on read.
		String[] tmpHistory = longhistory.split(",");
		ArrayList<String> history = new ArrayList<>(
				Arrays.asList(tmpHistory));
		if (history.size() > 0) {
			int i = 0;
			for (; i < history.size(); i++) {
				if (text.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			history.add(0, text);

		}
		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < history.size(); i++) {
				sb.append(history.get(i) + ",");
			}
			sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
		} else {
			// Reached only when the split gave no entries, such as when the stored string is only
			// commas.
			sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
		}
	}
	private void clearHistory() {
		SharedPreferences sp = getActivity().getSharedPreferences(
				SEARCH_HISTORY, Context.MODE_PRIVATE);
		// Empties the stored string, then the in-memory list and the adapter, then hides the
		// history area and, through setTip, the delete button.
		sp.edit().putString(SEARCH_HISTORY, "").commit();
		mDataHistory.clear();
		mAdapter.changeData(null);
		searchHistoryArea.setVisibility(View.GONE);
		setTip();
	}
	private void setTip(){
		// The delete-all button is visible only while at least one history entry exists.
		if(mDataHistory == null || mDataHistory.size() == 0){
			deleteAllData.setVisibility(View.GONE);
		}else{
			deleteAllData.setVisibility(View.VISIBLE);
		}
	}


}
