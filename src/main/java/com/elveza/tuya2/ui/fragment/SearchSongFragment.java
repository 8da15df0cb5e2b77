/*
 * Shows paged song search results for one keyword in a RecyclerView inside a SmartRefreshLayout.
 * onCreateView restores the keyword, binds the views, builds the SearchPresenter and asks for page
 * 1 as INIT. Pull-down asks for page 1 as PULL_DOWN, and load-more asks for the current page as
 * PULL_UP. showData then replaces or appends songs, decides whether load-more stays on and
 * advances the page counter, while showError empties the list. Tapping a song starts it on the
 * shared PlaybackManager and opens PlayDetailActivity.
 */
package com.elveza.tuya2.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.SearchSongAdapter;
import com.elveza.tuya2.ui.bind.RefreshableView;
import com.elveza.tuya2.ui.presenter.SearchPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲搜索结果界面
 */
@SuppressLint("ValidFragment") public class SearchSongFragment extends Fragment
    implements OnLoadMoreListener, OnRefreshListener, RefreshableView {

  private SearchSongAdapter songAdapter = null;
  /**
   * This is the list the adapter was built with; showData keeps it in step with the adapter's
   * rows, and the click listener indexes it.
   */
  private List<Song> songs;
  /**
   * Next page for load-more; showData sets it to 1 for INIT and PULL_DOWN and then adds one, so it
   * is 2 after a first page arrives.
   */
  private int page = 1;
  private int pageSize = 20;
  private String keyword;
  protected UserSession appHelper = null;
  private SearchPresenter presenter;
  private LinearLayoutManager layoutManager;
  @Bind(R.id.list_view) RecyclerView listView;
  @Bind(R.id.smart_refresh_layout) SmartRefreshLayout smartRefreshLayout;
  private PlaybackManager audioPlayer;

  public SearchSongFragment() {
    // Both constructors take the PlaybackManager from the KtvManager singleton.
    audioPlayer = KtvManager.getInstance().getPlaybackManager();
  }

  /**
   * The keyword is kept in a field and in the saved state, so an instance recreated through the
   * no-arg constructor searches it again.
   */
  public SearchSongFragment(String keyword) {
    this.keyword = keyword;
    audioPlayer = KtvManager.getInstance().getPlaybackManager();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    appHelper = UserSession.getInstance();
    // A keyword given to the constructor takes priority; otherwise the one stored by
    // onSaveInstanceState is used.
    if (keyword == null && savedInstanceState != null) {
      keyword = savedInstanceState.getString("keyword");
    }
    View view = inflater.inflate(R.layout.fragment_search_result, container, false);
    ButterKnife.bind(this, view);
    presenter = new SearchPresenter(this);
    initView(view);
    // This runs after initView because showData needs the adapter and refresh layout in place.
    loadFirstPage();
    return view;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("keyword", keyword);
  }

  /** 初始化ListView */
  private void initView(View view) {
    smartRefreshLayout.setOnRefreshListener(this);
    smartRefreshLayout.setOnLoadMoreListener(this);
    smartRefreshLayout.setEnableRefresh(true);
    // Load-more starts off, and only showData switches it on once a full page arrives.
    smartRefreshLayout.setEnableLoadMore(false);

    songs = new ArrayList<>();
    songAdapter = new SearchSongAdapter(getActivity(), songs);
    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    listView.setLayoutManager(layoutManager);
    listView.setAdapter(songAdapter);
    ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

    // The click position indexes songs, which matches the adapter's rows because showData updates
    // both together.
    songAdapter.setOnItemClickListener(new SearchSongAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        audioPlayer.playSong(songs.get(position));
        ActivityJumper.startActivity((Context) getActivity(), PlayDetailActivity.class);
      }
    });
    finishRefresh();
  }

  private void finishRefresh() {
    smartRefreshLayout.finishRefresh();
    smartRefreshLayout.finishLoadMore();
  }

  private void loadFirstPage() {
    presenter.searchSongs(getActivity(), RefreshType.INIT, 1, pageSize, keyword);
  }

  /**
   * Replaces the keyword and reloads from page 1 as INIT, so showData replaces the list instead of
   * appending to it.
   */
  public void search(String keyword) {
    this.keyword = keyword;
    presenter.searchSongs(getActivity(), RefreshType.INIT, 1, pageSize, this.keyword);
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void showData(Object data, RefreshType refreshType) {
    finishRefresh();
    List<Song> songs = (List<Song>) data;
    // PULL_UP appends to the current list and passes only the new songs to addSongs.
    if (refreshType.equals(RefreshType.PULL_UP)) {
      if (songs != null) {
        this.songs.addAll(songs);
      }
      // setEnableLoadMore(true) only when a full page came back: 20 songs gives true, 19 or null gives false.
      if (songs != null && songs.size() >= pageSize) {
        smartRefreshLayout.setEnableLoadMore(true);
      } else {
        smartRefreshLayout.setEnableLoadMore(false);
      }
      songAdapter.addSongs(songs);
    } else if (refreshType.equals(RefreshType.INIT)){
      page = 1;
      this.songs.clear();
      if (songs != null) {
        this.songs.addAll(songs);
      }
      if (songs != null && songs.size() >= pageSize) {
        smartRefreshLayout.setEnableLoadMore(true);
      } else {
        smartRefreshLayout.setEnableLoadMore(false);
      }
      songAdapter.setData(songs);
    } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
      page = 1;
      this.songs.clear();
      if (songs != null) {
        this.songs.addAll(songs);
      }
      if (songs != null && songs.size() >= pageSize) {
        smartRefreshLayout.setEnableLoadMore(true);
      } else {
        smartRefreshLayout.setEnableLoadMore(false);
      }
      songAdapter.setData(songs);
    }
    // This runs for every refresh type, even when the result was null.
    page++;
  }

  /**
   * Any failed request, including a load-more, empties the whole list and ends the refresh
   * animation.
   */
  @Override public void showError() {
    finishRefresh();
    songs.clear();
    songAdapter.setData(songs);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onLoadMore(RefreshLayout refreshlayout) {
    presenter.searchSongs(getActivity(), RefreshType.PULL_UP, page, pageSize, keyword);
  }

  @Override public void onRefresh(RefreshLayout refreshlayout) {
    // Pull-down always requests page 1; showData resets page when this PULL_DOWN result arrives.
    presenter.searchSongs(getActivity(), RefreshType.PULL_DOWN, 1, pageSize, keyword);
  }


}
