/*
 * Shows the signed-in user's followed users in a paged list with pull-to-refresh and load-more,
 * where a row can be unfollowed or opened as a profile. onCreate binds the views, creates a
 * FollowPresenter with the listener callback, reads the user id and asks for page 1. The presenter
 * answers through listener, which rebuilds or extends followings, the adapter and pageIndex
 * together. The refresh and load-more gestures reach onRefresh and onLoadMore, which issue further
 * loads tagged with the matching RefreshType.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Following;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.FollowingAdapter;
import com.elveza.tuya2.ui.callback.FollowCallback;
import com.elveza.tuya2.ui.callback.impl.FollowAdapter;
import com.elveza.tuya2.ui.presenter.FollowPresenter;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/MyNoticeActivity")
public class MyNoticeActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.notice_listView)
    RecyclerView noticeListView;

    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private FollowingAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<Following> followings = new ArrayList<>();

    //页码
    private int pageIndex = 1;
    private long userId;
    private FollowPresenter presenter;
    protected UserSession appUtils = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_following);
        // Must run before initViews, which dereferences the bound list and refresh layout.
        ButterKnife.bind(this);
        appUtils = UserSession.getInstance();
        // listener is a field initializer, so it already exists when passed here.
        presenter = new FollowPresenter(listener, this);
        initListeners();
        initViews();

        showProgress();
    }

    @Override
    protected void initListeners() {
        // Assumes LoginPref holds a signed-in user; userId must be set before showProgress issues
        // the first load.
        userId = LoginPref.getUserInfo().userId;
    }

    @Override
    protected void initViews() {

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load more stays off until a response returns a full page.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new FollowingAdapter(followings, this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noticeListView.setLayoutManager(layoutManager);
        // Change animations are then turned off, so item updates redraw in place without a
        // cross-fade.
        noticeListView.setAdapter(adapter);
        ((SimpleItemAnimator) noticeListView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new FollowingAdapter.OnFollowingClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // followings mirrors the adapter's rows by index, since every load and removal
                // updates both.
                Following following = followings.get(position);
                // A tap on the focus view unfollows; the reply reaches onUnfollowed with the same
                // position.
                if (v.getId() == R.id.focus) {
                    presenter.unfollowUser(following.userId, position);
                } else {
                    // Any other tap opens a profile: the user's own entry goes to MeActivity with
                    // no transition, anyone else to OtherUserCenterActivity with the id passed as
                    // userId.
                    if (following.userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance().build("/user/MeActivity")
                                .withTransition(0, 0).navigation(MyNoticeActivity.this);
                    } else {
                        ARouter.getInstance().build("/user/OtherUserCenterActivity")
                                .withLong("userId", following.userId).navigation(MyNoticeActivity.this);
                    }
                }
            }
        });

        stopRefreshing();
    }


    private void showProgress() {
        // Asks for page 1 as INIT; that branch of onFollowingsLoaded resets pageIndex, so the next
        // load more asks for page 2.
        presenter.loadFollowings(userId, 1, RefreshType.INIT);
    }

    private void stopRefreshing() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here; false is returned for every key.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick(R.id.btn_title_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Restarts from page 1; the PULL_DOWN branch replaces the list instead of appending.
        presenter.loadFollowings(userId, 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Requests the page after the last one received, e.g. 2 after the initial page.
        presenter.loadFollowings(userId, pageIndex, RefreshType.PULL_UP);
    }

    private FollowCallback listener = new FollowAdapter() {

        @Override
        public void onUnfollowed(long userId, int position) {
            // Removes at the same index from both the list and the adapter so later click
            // positions stay aligned.
            followings.remove(position);
            adapter.removeItem(position);
        }

        @Override
        public void onUnfollowError(int code, String msg) {

        }

        @Override
        public void onFollowingsLoaded(List<Following> results, RefreshType type) {
            // A batch of fewer than 20 results, or a null batch, passes false to setEnableLoadMore(); a batch of
            // 20 or more passes true.
            stopRefreshing();
            // PULL_UP appends the batch; INIT and PULL_DOWN clear the list and set pageIndex to 1
            // before the shared increment below.
            if (type.equals(RefreshType.PULL_UP)) {
                if (results != null) {
                    followings.addAll(results);
                }
                if (results == null || results.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                adapter.addFollowings(results);
            } else if (type.equals(RefreshType.INIT)) {
                pageIndex = 1;
                followings.clear();
                if (results != null) {
                    followings.addAll(results);
                }

                if (results == null || results.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                adapter.setFollowings(results);
            } else if (type.equals(RefreshType.PULL_DOWN)) {
                pageIndex = 1;
                followings.clear();
                if (results != null) {
                    followings.addAll(results);
                }

                if (results == null || results.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                adapter.setFollowings(results);
            }
            // Runs for every type: a replace leaves pageIndex at 2, and appending page 2 moves it
            // to 3.
            pageIndex++;
        }

        @Override
        public void onFollowingsLoadError(int code, String msg) {
            // pageIndex is not advanced, so the next load more asks for the same page again.
            stopRefreshing();
        }
    };


}
