/*
 * Shows the accounts a given user follows, 20 rows per page, with pull-to-refresh and load-more.
 * onCreate binds views, builds a FollowPresenter that answers through followListener, sets up the
 * list and requests page 1. Pull-down asks for page 1 and load-more asks for the stored page;
 * onFollowingsLoaded then replaces or extends followingList, which the adapter also holds, and
 * advances page. Tapping a row's follow button follows or unfollows by the row's relation value,
 * the callbacks update that value and redraw the row, and tapping elsewhere in a row opens that
 * user's profile.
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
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

@Route(path = "/mine/OtherUserFollowingActivity")
public class OtherUserFollowingActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Set by ARouter's generated injector from the "userId" extra, 0 when missing; it picks whose
     * followings every load requests.
     */
    @Autowired
    long userId;

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.notice_listView)
    RecyclerView noticeListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private FollowingAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FollowPresenter presenter;
    /**
     * This same list instance is handed to the adapter, and the click handler and follow callbacks
     * index it by adapter position, so it must stay in step with the rows shown.
     */
    private List<Following> followingList = new ArrayList<>();

    /**
     * Next page to request on load-more; it starts at 1 and is bumped after every successful load,
     * so after the first page it is 2.
     */
    private int page = 1;

    /**
     * Null until onCreate assigns the UserSession instance.
     */
    protected UserSession helper;
    {
        helper = null;
    }


    /**
     * These callbacks use adapter and smartRefreshLayout directly, so they rely on initViews
     * having run before the presenter answers.
     */
    private FollowCallback followListener = new FollowAdapter() {
        // Pages hold up to 20 rows. A full page of 20 passes true to setEnableLoadMore(), and a shorter or null
        // list passes false. PULL_UP appends rows, while INIT and PULL_DOWN replace them and
        // restart paging.
        @Override
        public void onFollowingsLoaded(List<Following> list, RefreshType refreshType) {
            // Ends whichever spinner started the request before the list is touched.
            stopRefreshing();
            if(refreshType.equals(RefreshType.PULL_UP)) {
                if(list != null) {
                    followingList.addAll(list);
                }
                if(list != null && list.size() >= 20) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                adapter.addFollowings(list);
            } else if(refreshType.equals(RefreshType.INIT)) {
                // Resetting to 1 here, plus the increment at the end, leaves page at 2, so the
                // next load-more asks for the second page.
                page = 1;
                followingList.clear();
                if(list != null) {
                    followingList.addAll(list);
                }
                if(list != null && list.size() >= 20) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                adapter.setFollowings(list);
            } else if(refreshType.equals(RefreshType.PULL_DOWN)) {
                page = 1;
                followingList.clear();
                if(list != null) {
                    followingList.addAll(list);
                }
                if(list != null && list.size() >= 20) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                adapter.setFollowings(list);
            }

            // Runs for every load type: after a PULL_UP of page 2, page becomes 3. A failed load
            // goes to onFollowingsLoadError instead, so a retry asks for the same page again.
            page++;
        }

        @Override
        public void onUnfollowed(long userId, int position) {
            // Unfollow moves relation 3 to 2 and any other value to 0; onFollowed moves 2 to 3 and
            // any other value to 1. These are the pairs the click handler in initViews uses to
            // choose follow or unfollow.
            if(followingList.get(position).relation == 3) {
                followingList.get(position).relation = 2;
            } else {
                followingList.get(position).relation = 0;
            }
            // Only the one row is redrawn; change animations are off in initViews, so it updates
            // in place without a cross-fade.
            adapter.notifyItemChanged(position);
        }

        @Override
        public void onFollowed(long userId, int position) {
            if(followingList.get(position).relation == 2) {
                followingList.get(position).relation = 3;
            } else {
                followingList.get(position).relation = 1;
            }
            adapter.notifyItemChanged(position);
        }

        @Override
        public void onFollowingsLoadError(int position, String msg) {
            // Stops the spinner but leaves the list, the load-more setting and page untouched.
            stopRefreshing();
        }

        @Override
        public void onFollowError(int position, String msg) {

        }

        @Override
        public void onUnfollowError(int position, String msg) {

        }
    };

    /**
     * 初始化监听
     */
    @Override
    protected void initListeners() {

    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        // This activity handles both gestures; load-more starts disabled and is turned on only
        // when a loaded page holds at least 20 rows.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        // The adapter receives followingList itself, the list the callbacks and click handler read
        // by position.
        adapter = new FollowingAdapter(followingList, this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noticeListView.setLayoutManager(layoutManager);
        noticeListView.setAdapter(adapter);
        ((SimpleItemAnimator) noticeListView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new FollowingAdapter.OnFollowingClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Following following = followingList.get(position);
                // The follow button toggles: relation 0 or 2 sends a follow, 1 or 3 an unfollow,
                // and any other value does nothing.
                if(view.getId() == R.id.focus) {
                    if(following.relation == 2 || following.relation == 0) {
                        presenter.followUser(following.userId, position);
                    } else if(following.relation == 1 || following.relation == 3) {
                        presenter.unfollowUser(following.userId, position);
                    }
                } else {
                    // A tap anywhere else opens a profile: the logged-in user's own page when the
                    // ids match, otherwise the other-user page carrying that id.
                    if(following.userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance().build("/user/MeActivity").withTransition(0, 0).navigation(OtherUserFollowingActivity.this);
                    } else {
                        ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId", following.userId).navigation(OtherUserFollowingActivity.this);
                    }
                }
            }
        });

        // Makes sure no spinner is showing before the first request goes out.
        stopRefreshing();
    }


    /**
     * 绑定layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_following);
        // Binding must come before initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        helper = UserSession.getInstance();
        // The presenter is created before initViews and loadFirstPage, both of which reach it.
        presenter = new FollowPresenter(followListener, this);
        initListeners();
        initViews();

        loadFirstPage();
    }

    private void loadFirstPage() {
        // Always page 1 with INIT, so the callback replaces the list and sets page to 2.
        presenter.loadFollowings(userId, 1, RefreshType.INIT);
    }

    private void stopRefreshing() {
        // The null check covers calls made while the layout field is unset.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; returning false for every key, back included, reports the
        // event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always restarts from page 1; the PULL_DOWN callback then replaces the list and resets
        // paging.
        presenter.loadFollowings(userId, 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the stored next page; the PULL_UP callback appends its rows.
        presenter.loadFollowings(userId, page, RefreshType.PULL_UP);
    }

    @OnClick(R.id.btn_title_left)
    public void onViewClicked() {
        finish();
    }
}
