/*
 * Shows the logged-in user's followers in a paged list with pull-to-refresh and load-more.
 * onCreate binds views, builds a FollowPresenter around the callback, reads userId, sets up the
 * refresh layout and adapter, then asks for page 1 as INIT. Results come back through the
 * callback: INIT and PULL_DOWN replace the list, PULL_UP appends to it, and load-more is enabled
 * only when a page returns at least 20 items. A follow button tap flips the row's relation and
 * redraws that row. Item clicks read fans by adapter position, so fans must stay in the adapter's
 * row order.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Follower;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.FollowerAdapter;
import com.elveza.tuya2.ui.callback.FollowCallback;
import com.elveza.tuya2.ui.callback.impl.FollowAdapter;
import com.elveza.tuya2.ui.presenter.FollowPresenter;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝界面
 */
@Route(path = "/mine/MyFansActivity")
public class MyFansActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.fans_listView)
    RecyclerView fansListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    private long userId;

    private FollowerAdapter adapter ;
    private LinearLayoutManager layoutManager;
    private FollowPresenter presenter;
    /**
     * The next page to request. Each successful load advances it, and INIT or PULL_DOWN first
     * resets it to 1, so after the first page it is 2.
     */
    private int pageIndex = 1;
    private List<Follower> fans = new ArrayList<>();
    protected UserSession userManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        ButterKnife.bind(this);
        userManager = UserSession.getInstance();
        presenter = new FollowPresenter(callback, this);
        initListeners();
        initViews();
        loadFirstPage();
    }


    @Override
    protected void initListeners() {
        // userId must be set here before loadFirstPage runs, because every load request uses it.
        userId = LoginPref.getUserInfo().userId;
    }

    @Override
    protected void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until a page comes back with at least 20 items.
        smartRefreshLayout.setEnableLoadMore(false);

        adapter = new FollowerAdapter(fans, this);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fansListView.setLayoutManager(layoutManager);
        fansListView.setAdapter(adapter);
        ((SimpleItemAnimator)fansListView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new FollowerAdapter.OnFollowerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Follower follower = fans.get(position);
                if (view.getId() == R.id.focus) {
                    // A relation of 2 takes the follow path, and a successful follow sets it to 3.
                    // Any other value takes the unfollow path, which sets it back to 2.
                    if (follower.relation == 2) {
                        presenter.followUser(follower.userId, position);
                    } else {
                        presenter.unfollowUser(follower.userId, position);
                    }
                } else {
                    // Tapping your own entry opens your own profile with no transition animation.
                    // Anyone else's entry opens their profile with their userId as an extra.
                    if (follower.userId==LoginPref.getUserInfo().userId){
                        //点了自己
                        ARouter.getInstance().build("/user/MeActivity")
                                .withTransition(0,0)
                                .navigation(MyFansActivity.this);
                    }else {
                        ARouter.getInstance().build("/user/OtherUserCenterActivity")
                                .withLong("userId", follower.userId)
                                .navigation(MyFansActivity.this);
                    }

                }
            }
        });
        showProgress();
    }

    /**
     * This is a field initializer, so it runs before onCreate and the callback already exists when
     * the presenter is built.
     */
    private FollowCallback callback = new FollowAdapter() {

        @Override
        public void onFollowed(long fanUserId, int position) {
            // position is the one passed to followUser, so the update goes to the same row that
            // was tapped.
            fans.get(position).relation=3L;
            adapter.notifyItemChanged(position);
        }

        // On a failure the relation is left unchanged, so the row keeps its old button state.
        @Override
        public void onFollowError(int code, String msg) {
        }

        @Override
        public void onUnfollowed(long followingUserId, int position) {
            fans.get(position).relation=2L;
            adapter.notifyItemChanged(position);
             }

        @Override
        public void onUnfollowError(int code, String msg) {

        }

        @Override
        public void onFollowersLoaded(List<Follower> followers, RefreshType type) {
            // Both spinners are stopped first, whichever kind of load produced this result.
            showProgress();
            if (type.equals(RefreshType.PULL_UP)) {
                if (followers != null) {
                    fans.addAll(followers);
                }
                // Load-more is enabled only for a full page. For example, 12 items turns it off,
                // while 20 turns it on.
                if (followers == null || followers.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                adapter.addFollowers(followers);
            } else if (type.equals(RefreshType.INIT)) {
                // A fresh load clears fans and restarts paging, so the later increment leaves
                // pageIndex at 2.
                pageIndex = 1;
                fans.clear();
                if (followers != null) {
                    fans.addAll(followers);
                }
                if (followers == null || followers.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                adapter.setFollowers(followers);
            } else if (type.equals(RefreshType.PULL_DOWN)) {
                pageIndex = 1;
                fans.clear();
                if (followers != null) {
                    fans.addAll(followers);
                }
                if (followers == null || followers.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                adapter.setFollowers(followers);
            }
            // Runs for every result type. For example, after INIT, a PULL_UP returning 20 items
            // moves pageIndex from 2 to 3.
            pageIndex++;
        }

        @Override
        public void onFollowersLoadError(int code, String msg) {
            // pageIndex is not advanced on an error, so the next load-more asks for the same page
            // again.
            showProgress();
        }
    };


    private void showProgress() {
        // The null check covers calls made while the layout field is not bound.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void loadFirstPage() {
        // The first load always asks for page 1 with the INIT type.
        presenter.loadFollowers(userId, 1l, RefreshType.INIT);
    }


    @Override
    public void onClick(View v) {
        // Only the back button id is handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly. The method returns false for every key and
        // does not call the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @OnClick(R.id.btn_title_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down always asks for page 1, and the callback then replaces the list.
        presenter.loadFollowers(userId, 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page after the last one loaded, since the callback advances pageIndex after
        // each success.
        presenter.loadFollowers(userId, pageIndex, RefreshType.PULL_UP);
    }

}
