/*
 * Shows the followers of the user given by userId, with pull-to-refresh and paging, and lets the
 * viewer follow or unfollow each entry. onCreate builds a FollowPresenter that reports to
 * followActionListener, sets up the list, then asks for page 1 as INIT. Loaded batches replace or
 * extend both the local fans list and the adapter, turn load-more on only for batches of at least
 * 20, and advance pageIndex. Follow and unfollow results change the entry's relation code and
 * redraw only that row.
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
 * @Description: 他人粉丝列表
 */
@Route(path = "/mine/OtherUserFansActivity")
public class OtherUserFansActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Page to request on the next pull-up. An INIT or PULL_DOWN result sets it to 1 and then
     * increments it to 2.
     */
    private int pageIndex = 1;
    /**
     * Read by position in the click handler and in the follow callbacks, so it has to stay in step
     * with the adapter's rows.
     */
    private List<Follower> fans = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private FollowerAdapter fansAdapter;
    protected UserSession userSession = null;
    private FollowPresenter followPresenter;

    /**
     * Whose followers are loaded. The route injector sets it from the "userId" extra, or to 0 when
     * the extra is absent.
     */
    @Autowired
    long userId;
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.fans_listView)
    RecyclerView fansListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private FollowCallback followActionListener = new FollowAdapter() {
        @Override
        public void onFollowersLoaded(List<Follower> followers, RefreshType refreshType) {
            // showProgress actually ends both refresh indicators here, before the list changes.
            OtherUserFansActivity.this.showProgress();
            if (refreshType.equals(RefreshType.PULL_UP)) {
                if (followers != null) {
                    fans.addAll(followers);
                }
                // A batch of 20 or more keeps load-more on. A batch of 19 or fewer, or null, turns
                // it off.
                if (followers != null && followers.size() >= 20) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                fansAdapter.addFollowers(followers);
            } else if (refreshType.equals(RefreshType.INIT)) {
                // Reset to 1 so that the increment at the end leaves 2 for the first pull-up.
                pageIndex = 1;
                fans.clear();
                if (followers != null) {
                    fans.addAll(followers);
                }
                if (followers != null && followers.size() >= 20) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                fansAdapter.setFollowers(followers);
            } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
                pageIndex = 1;
                fans.clear();
                if (followers != null) {
                    fans.addAll(followers);
                }
                if (followers != null && followers.size() >= 20) {
                    smartRefreshLayout.setEnableLoadMore(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                fansAdapter.setFollowers(followers);
            }
            // Runs for every refresh type. For example, INIT gives 2, and the pull-up that asks
            // for 2 then makes it 3.
            pageIndex++;
        }

        @Override
        public void onUnfollowed(long userId, int position) {
            // Moves 3 to 2 and any other value to 0. Together with onFollowed, this keeps
            // the pairs 0/1 and 2/3 toggling as the follow button expects.
            if (fans.get(position).relation == 3) {
                fans.get(position).relation = 2;
            } else {
                fans.get(position).relation = 0;
            }
            // Only the changed row is redrawn. Because change animations are off in initViews, it
            // redraws without a cross-fade.
            fansAdapter.notifyItemChanged(position);
        }

        @Override
        public void onFollowed(long userId, int position) {
            // Moves 2 to 3 and any other value to 1. For example, 0 becomes 1 on follow and 0
            // again on unfollow, while 2 becomes 3 and then 2.
            if (fans.get(position).relation == 2) {
                fans.get(position).relation = 3;
            } else {
                fans.get(position).relation = 1;
            }
            fansAdapter.notifyItemChanged(position);
        }

        @Override
        public void onUnfollowError(int errorCode, String errorMessage) {

        }

        @Override
        public void onFollowError(int errorCode, String errorMessage) {

        }

        @Override
        public void onFollowersLoadError(int errorCode, String errorMessage) {
            // A load failure only ends the indicators; the list and pageIndex stay the same.
            OtherUserFansActivity.this.showProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_fans);
        ButterKnife.bind(this);
        userSession = UserSession.getInstance();
        followPresenter = new FollowPresenter(followActionListener, this);
        // Empty; the listeners are set in initViews.
        initListeners();
        initViews();
        // Runs after initViews, because the load callbacks use fansAdapter.
        loadFirstPage();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        fansAdapter = new FollowerAdapter(fans, this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fansListView.setLayoutManager(layoutManager);
        fansListView.setAdapter(fansAdapter);
        ((SimpleItemAnimator) fansListView.getItemAnimator()).setSupportsChangeAnimations(false);
        fansAdapter.setOnItemClickListener(new FollowerAdapter.OnFollowerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Follower f = fans.get(position);
                if (view.getId() == R.id.focus) {
                    // Taps on the focus view follow when relation is 0 or 2 and unfollow when it
                    // is 1 or 3. Any other value does nothing, and the result returns to
                    // followActionListener with the same position.
                    if (f.relation == 2 || f.relation == 0) {
                        followPresenter.followUser(f.userId, position);
                    } else if (f.relation == 1 || f.relation == 3) {
                        followPresenter.unfollowUser(f.userId, position);
                    }
                } else {
                    // Taps elsewhere on a row open the viewer's own page when the entry is the
                    // logged-in user, and that user's center otherwise.
                    if (f.userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance().build("/user/MeActivity").withTransition(0,0).navigation(OtherUserFansActivity.this);
                    } else {
                        ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId", f.userId).navigation(OtherUserFansActivity.this);
                    }
                }
            }
        });
        // Ends any refresh or load-more indicator left running by the layout.
        showProgress();
    }

    /**
     * Despite the name, this stops the pull-down and pull-up indicators. It does nothing while
     * smartRefreshLayout is null.
     */
    private void showProgress() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void loadFirstPage() {
        followPresenter.loadFollowers(userId, 1L, RefreshType.INIT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    // pull down: reload the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // pageIndex is left alone here; the PULL_DOWN branch of followActionListener resets it
        // when the result arrives.
        followPresenter.loadFollowers(userId, 1L, RefreshType.PULL_DOWN);
    }

    // pull up: load the next page
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After the first load this asks for page 2, and each later pull-up asks for the page
        // after that.
        followPresenter.loadFollowers(userId, pageIndex, RefreshType.PULL_UP);
    }

    @OnClick({R.id.btn_title_left})
    public void onViewClicked() {
        finish();
    }
}
