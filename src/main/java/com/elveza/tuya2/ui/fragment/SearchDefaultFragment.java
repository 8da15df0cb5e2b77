/*
 * Shows the search start page: a hot-keyword tag cloud loaded through SearchPresenter and a
 * newest-first list of past searches read from SearchHistoryDao. onCreateView binds the views,
 * builds the presenter, runs initView and then asks for hot keywords, which come back through
 * showData. allHistory keeps records in store order, and refreshHistoryList rebuilds historyItems
 * as its reverse. addHistory, clearHistory and prependHistory then hand historyItems to the
 * adapter and switch searchHistoryView on or off. The history list, its adapter and its container
 * are static and are set only in initView, so the static prependHistory needs a view to have been
 * created first.
 */
package com.elveza.tuya2.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Keyword;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.modules.region.SearchHistoryDao;
import com.elveza.tuya2.ui.activity.home.SearchTabActivity;
import com.elveza.tuya2.ui.adapter.SearchHistoryAdapter;
import com.elveza.tuya2.ui.bind.RefreshableView;
import com.elveza.tuya2.ui.presenter.SearchPresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索默认页面，包括历史搜索记录
 */

public class SearchDefaultFragment extends Fragment implements RefreshableView {

  @Bind(R.id.local_search_history) RecyclerView mHistoryListview;
  @Bind(R.id.delete_data) ImageView mDeleteAllData;

  /**
   * Static and assigned in initView; prependHistory reads it without an instance, so it is null
   * until a view exists.
   */
  public static LinearLayout searchHistoryView;
  private TagFlowLayout hotTagLayout;  //热门搜索标签
  private static SearchHistoryAdapter historyAdapter;  //历史记录
  private TagAdapter hotTagAdapter; //热门搜索
  private SearchHistoryDao historyStore;
  private static List<String> historyItems; //历史记录列表，全部历史记录倒序
  /**
   * Records in the order getAllRecords returns them; historyItems is always rebuilt as the reverse
   * of this list.
   */
  private static List<String> allHistory;
  private SearchPresenter presenter;
  private LinearLayoutManager layoutManager;
  private int pageSize = 20;
  private List<Keyword>  hotKeywords = new ArrayList<>();

  public SearchDefaultFragment() {
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_search_defult, container, false);
    ButterKnife.bind(this, view);
    // The presenter must exist before loadHotSearch calls it, because its result arrives through
    // showData on this fragment.
    presenter = new SearchPresenter(this);
    initView(view);
    loadHotSearch();
    return view;
  }

  /** 初始化view */
  private void initView(View view) {
    searchHistoryView = (LinearLayout) view.findViewById(R.id.search_history);
    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mHistoryListview.setLayoutManager(layoutManager);
    mHistoryListview.setNestedScrollingEnabled(false);
    // This must run before the adapter is built, because loadHistory assigns the historyItems list
    // that the adapter is given.
    loadHistory();
    historyAdapter = new SearchHistoryAdapter(getActivity(),historyItems);
    mHistoryListview.setAdapter(historyAdapter);

    mDeleteAllData.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        clearHistory();
      }
    });

    historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        SearchTabActivity searchTabActivity =  (SearchTabActivity)getActivity();
        // The position indexes historyItems, the newest-first list the adapter shows, so position
        // 0 is the latest search.
        searchTabActivity.applySearchText(historyItems.get(position));
      }
    });

    hotTagLayout = (TagFlowLayout) view.findViewById(R.id.tipsGroupView);
    hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
        SearchTabActivity searchTabActivity =  (SearchTabActivity)getActivity();
        // The host must be a SearchTabActivity for this cast; the tag's text fills the search box
        // and is then recorded as history.
        searchTabActivity.applySearchText(hotKeywords.get(position).text);
        addHistory(hotKeywords.get(position).text);
        return true;
      }
    });
  }

  private void loadHotSearch() {
     presenter.loadHotKeywords(getActivity());
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  /**
   * 加载历史搜索记录
   */
  public void loadHistory() {
    // The DAO needs a Context, so nothing loads while the fragment is detached; historyItems and
    // allHistory then keep their earlier lists.
    if (getActivity() != null) {
      historyStore = new SearchHistoryDao(getActivity());
      historyItems = new ArrayList<>();
      allHistory = new ArrayList<>();
      allHistory.addAll(historyStore.getAllRecords());
      refreshHistoryList();
      updateHistoryVisibility();
    }
  }

  private void updateHistoryVisibility() {
    if (historyItems.size() == 0) {
      searchHistoryView.setVisibility(View.GONE);
    } else {
      searchHistoryView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  /** 添加搜索记录 */
  public void addHistory(String record) {
    // A record the store already holds is not appended to allHistory again, but addRecord still
    // runs for every record. Example: allHistory [a, b] plus "a" stays [a, b] and the list shows
    // b, a.
    if (!historyStore.containsRecord(record)) {
      allHistory.add(record);
    }
    historyStore.addRecord(record);
    refreshHistoryList();
    updateHistoryVisibility();
    searchHistoryView.setVisibility(View.VISIBLE);
    historyAdapter.setData(historyItems);
  }

  /**
   * Inserts at the head of the displayed list only; allHistory and the store are not touched, so
   * the next refreshHistoryList rebuilds the list without this entry.
   */
  public static void prependHistory(String record){
    historyItems.add(0,record);
    searchHistoryView.setVisibility(View.VISIBLE);
    historyAdapter.setData(historyItems);
  }

  /** 清除搜索历史记录*/
  private void clearHistory() {
    // allHistory is emptied first so that refreshHistoryList leaves historyItems empty; the
    // persisted records are cleared separately by the DAO.
    allHistory.clear();
    refreshHistoryList();
    historyStore.clearRecords();
    historyAdapter.setData(historyItems);
    searchHistoryView.setVisibility(View.GONE);
  }

  /**
   * Receives the hot keywords from SearchPresenter. The data is cast to List<Keyword>, and null
   * leaves the current tags and hotKeywords as they are.
   */
  @Override public void showData(Object data, RefreshType refreshType) {
    List<Keyword> keywords = (List<Keyword>)data;
    if (keywords != null){
      hotKeywords.clear();
      hotKeywords.addAll(keywords);
      // A new TagAdapter is built only while attached, since inflating needs the activity; the tag
      // click listener indexes the same hotKeywords list.
      if (getActivity() != null) {
        final LayoutInflater finalInflater = LayoutInflater.from(getActivity());
        hotTagAdapter = new TagAdapter<Keyword>(hotKeywords) {
          @Override
          public View getView(FlowLayout parent, int position, Keyword s) {
            TextView tv = (TextView) finalInflater.inflate(R.layout.search_hot_search_item,
                hotTagLayout, false);
            tv.setText(s.text);
            return tv;
          }
        };
        hotTagLayout.setAdapter(hotTagAdapter);
      }
    }

  }

  @Override public void showError() {
  }

  /**
   * Rebuilds historyItems in place as allHistory reversed, e.g. [a, b, c] gives [c, b, a];
   * clearing in place keeps the list instance the adapter was built with.
   */
  private void refreshHistoryList(){
    historyItems.clear();
    for(int i=allHistory.size()-1;i>=0;i--){
      historyItems.add(allHistory.get(i));
    }
  }


}
