/*
 * Shows paged user search results for one keyword with pull-down refresh and load-more.
 * onCreateView restores the keyword, binds the views, builds the SearchPresenter and requests page
 * 1 as INIT. onRefresh and onLoadMore ask for page 1 as PULL_DOWN or for the current page as
 * PULL_UP. showData then replaces or appends users, sets load-more by page fullness and advances
 * the page counter. Tapping a user opens either the logged-in user's own screen or another user's
 * centre through ARouter.
 */
package com.elveza.tuya2.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.adapter.SearchUserAdapter;
import com.elveza.tuya2.ui.bind.RefreshableView;
import com.elveza.tuya2.ui.presenter.SearchPresenter;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends Fragment
    implements OnLoadMoreListener, OnRefreshListener, RefreshableView {

  @Bind(R.id.list_view) RecyclerView listView;
  @Bind(R.id.smart_refresh_layout) SmartRefreshLayout smartRefreshLayout;
  /**
   * The list the adapter was built with; showData keeps it matching the adapter's rows, and the
   * click listener indexes it.
   */
  private List<UserInfo> users = null;
  private SearchUserAdapter userAdapter = null;
  /**
   * Next page for load-more; INIT and PULL_DOWN results reset it to 1 before it is incremented, so
   * it reads 2 after the first page.
   */
  private int page = 1;
  private int pageSize = 20;
  private LinearLayoutManager layoutManager;
  protected UserSession appHelper = null;
  private SearchPresenter presenter;
  private String keyword;

  /**
   * With this constructor, keyword stays null until onCreateView reads it from saved state.
   */
  public SearchUserFragment(){}

  /**
   * The keyword is kept in a field and in the saved state, so an instance recreated through the
   * no-arg constructor searches it again.
   */
  @SuppressLint({ "NewApi", "ValidFragment" }) public SearchUserFragment(String userName) {
    keyword = userName;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    appHelper = UserSession.getInstance();
    // A keyword from the constructor takes priority over the one stored by onSaveInstanceState.
    if (keyword == null && savedInstanceState != null) {
      keyword = savedInstanceState.getString("keyword");
    }
    View view = inflater.inflate(R.layout.fragment_search_result, container, false);
    ButterKnife.bind(this, view);
    presenter = new SearchPresenter(this);
    initView();
    // Requested only after initView, because showData relies on the adapter and refresh layout
    // being set up.
    loadFirstPage();
    return view;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("keyword", keyword);
  }

  /** 初始化ListView */
  private void initView() {
    smartRefreshLayout.setOnRefreshListener(this);
    smartRefreshLayout.setOnLoadMoreListener(this);
    smartRefreshLayout.setEnableRefresh(true);
    // Load-more stays off until showData sees a full page.
    smartRefreshLayout.setEnableLoadMore(false);

    users = new ArrayList<>();
    userAdapter = new SearchUserAdapter(users, getActivity());
    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    listView.setLayoutManager(layoutManager);
    listView.setAdapter(userAdapter);
    ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

    userAdapter.setOnItemClickListener(new SearchUserAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // Compares the tapped user's userId with the logged-in one from LoginPref. A match opens
        // the own-profile route with both transition animations set to 0; otherwise the other-user
        // route gets the userId as a long extra.
        if (users.get(position).userId == LoginPref.getUserInfo().userId) {
          ARouter.getInstance().build("/user/MeActivity")
              .withTransition(0, 0)
              .navigation(getActivity()) ;
        } else {
          ARouter.getInstance().build("/user/OtherUserCenterActivity")
              .withLong("userId",users.get(position).userId)
              .navigation(getActivity());
        }
      }
    });
    finishRefresh();
  }

  private void finishRefresh() {
    smartRefreshLayout.finishRefresh();
    smartRefreshLayout.finishLoadMore();
  }

  private void loadFirstPage() {
    presenter.searchUsers(getActivity(), RefreshType.INIT, 1, pageSize, keyword);
  }

  /**
   * Swaps the keyword and restarts at page 1 as INIT, so the next showData replaces the whole
   * list.
   */
  public void search(String keyword) {
    this.keyword = keyword;
    presenter.searchUsers(getActivity(), RefreshType.INIT, 1, pageSize, this.keyword);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void showData(Object data, RefreshType refreshType) {
    List<UserInfo> userInfos = (List<UserInfo>) data;
    finishRefresh();
    // PULL_UP appends to users and hands only the new entries to addUsers.
    if (refreshType.equals(RefreshType.PULL_UP)) {
      if (userInfos != null) {
        this.users.addAll(userInfos);
      }
      // The literal 20 matches pageSize. setEnableLoadMore(true) only when a full page of 20 came back. Fewer, or
      // null, gives false.
      if (userInfos != null && userInfos.size() >= 20) {
        smartRefreshLayout.setEnableLoadMore(true);
      } else {
        smartRefreshLayout.setEnableLoadMore(false);
      }
      userAdapter.addUsers(userInfos);
    } else if (refreshType.equals(RefreshType.INIT)){
      page = 1;
      this.users.clear();
      if (userInfos != null) {
        this.users.addAll(userInfos);
      }
      if (userInfos != null && userInfos.size() >= 20) {
        smartRefreshLayout.setEnableLoadMore(true);
      } else {
        smartRefreshLayout.setEnableLoadMore(false);
      }
      userAdapter.setData(userInfos);
    } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
      page = 1;
      this.users.clear();
      if (userInfos != null) {
        this.users.addAll(userInfos);
      }
      if (userInfos != null && userInfos.size() >= 20) {
        smartRefreshLayout.setEnableLoadMore(true);
      } else {
        smartRefreshLayout.setEnableLoadMore(false);
      }
      userAdapter.setData(userInfos);
    }
    // This runs after every branch, including a null result.
    page++;

  }

  /**
   * A failure of any request type, even a load-more, empties the list shown.
   */
  @Override public void showError() {
    finishRefresh();
    users.clear();
    userAdapter.setData(users);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onLoadMore(RefreshLayout refreshlayout) {
    // Sends the page number showData last advanced to.
    presenter.searchUsers(getActivity(), RefreshType.PULL_UP, page, pageSize, keyword);
  }

  @Override public void onRefresh(RefreshLayout refreshlayout) {
    // Refresh always requests page 1; page is reset when the PULL_DOWN result comes back.
    presenter.searchUsers(getActivity(), RefreshType.PULL_DOWN, 1, pageSize, keyword);
  }

}
