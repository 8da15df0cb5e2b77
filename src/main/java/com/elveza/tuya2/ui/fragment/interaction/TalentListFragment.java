/*
 * Shows a paged list of talent scouts in which each row can follow or unfollow its user or open
 * that user's profile. onCreateView binds views, creates the scout presenter and a
 * FollowPresenter, prepares the list and requests page 1. showTalentScouter then replaces or
 * extends the rows by RefreshType and advances pageIndex. followListener applies follow results by
 * setting isFollowed on the row at the returned position and passing the full list to the
 * adapter's setData.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.TalentScouter;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TalentScouterAdapter;
import com.elveza.tuya2.ui.bind.TalentScouterView;
import com.elveza.tuya2.ui.callback.impl.FollowAdapter;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.presenter.FollowPresenter;
import com.elveza.tuya2.ui.presenter.TalentScouterPresenter;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged scout list with a follow button per row. It registers with the refresh layout as
 * OnRefreshListener and OnLoadMoreListener and receives results as TalentScouterView.
 */
public class TalentListFragment extends AdvanceFragment implements OnLoadMoreListener,
        OnRefreshListener, TalentScouterView {
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.talent_listView)
    RecyclerView talentListView;
    protected UserSession appHelper = null;
    private TalentScouterAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TalentScouterPresenter presenter;
    /**
     * Rows kept by the fragment; clicks and follow results index into it by adapter position.
     */
    private List<TalentScouter> talents = new ArrayList<>();
    /**
     * Page sent on load-more; a reply to INIT or PULL_DOWN leaves it at 2, and each PULL_UP reply
     * adds one.
     */
    private int pageIndex = 1;
    private FollowPresenter followPresenter;
    /**
     * Works on the row index captured when follow or unfollow was requested; the error callbacks
     * change nothing.
     */
    private FollowAdapter followListener = new FollowAdapter() {
        @Override
        public void onFollowed(long userId, int position) {
            talents.get(position).isFollowed = 1L;
            adapter.setData(talents);
        }

        @Override
        public void onFollowError(int errorCode, String errorMsg) {

        }

        @Override
        public void onUnfollowed(long userId, int position) {
            talents.get(position).isFollowed = 0L;
            adapter.setData(talents);
        }

        @Override
        public void onUnfollowError(int errorCode, String errorMsg) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appHelper = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_talent_list, container, false);
        // Views are bound before initViews reads them.
        ButterKnife.bind(this, view);
        presenter = new TalentScouterPresenter(this);
        // Requires a BaseActivity host; any other host makes this cast throw ClassCastException.
        followPresenter = new FollowPresenter(followListener, (BaseActivity) getActivity());
        initViews();
        loadFirstPage();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more is enabled only after a page of at least 20 arrives.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new TalentScouterAdapter(talents, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        talentListView.setLayoutManager(layoutManager);
        // The cast below holds because RecyclerView's default animator is a DefaultItemAnimator;
        // with change animations off, a follow toggle redraw does not cross-fade the row.
        talentListView.setAdapter(adapter);
        ((SimpleItemAnimator) talentListView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new TalentScouterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The follow button unfollows when isFollowed is exactly 1 and follows otherwise,
                // sending the position along for the callback; any other view opens a profile.
                if (v.getId() == R.id.notice) {
                    if (talents.get(position).isFollowed == 1) {
                        // 取消关注
                        followPresenter.unfollowUser(talents.get(position).userId, position);
                    } else {
                        // 关注用户
                        followPresenter.followUser(talents.get(position).userId, position);
                    }
                } else {
                    // The logged-in user's own row opens the MeActivity route with animation ids
                    // of 0; other rows open OtherUserCenterActivity with their userId.
                    if (talents.get(position).userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance()
                                .build("/user/MeActivity")
                                .withTransition(0, 0)
                                .navigation(getActivity());
                    } else {
                        ARouter.getInstance()
                                .build("/user/OtherUserCenterActivity")
                                .withLong("userId", talents.get(position).userId)
                                .navigation(getActivity());
                    }
                }
            }
        });
        finishRefreshing();
    }

    /**
     * 加载首页
     */
    private void loadFirstPage() {
        presenter.loadTalentScouter(getActivity(), appHelper, 1L, RefreshType.INIT);
    }

    /**
     * 刷新结束
     */
    private void finishRefreshing() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Uses pageIndex unchanged; showTalentScouter advances it.
        presenter.loadTalentScouter(getActivity(), appHelper, pageIndex, RefreshType.PULL_UP);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        presenter.loadTalentScouter(getActivity(), appHelper, 1L, RefreshType.PULL_DOWN);
    }

    /**
     * 展示球探
     */
    @Override
    public void showTalentScouter(GetTalentScouterResponse.Data data, RefreshType type) {
        // Shadows the field: talents is the page received, possibly null, and this.talents is the
        // fragment's list.
        List<TalentScouter> talents = data.user;
        finishRefreshing();
        // PULL_UP appends; INIT and PULL_DOWN clear and replace. An unmatched type still advances
        // pageIndex.
        if (type.equals(RefreshType.PULL_UP)) {
            if (talents != null) {
                this.talents.addAll(talents);
            }
            // 20 or more items calls setEnableLoadMore(true); fewer or null calls setEnableLoadMore(false).
            if (talents != null && talents.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.addScouters(talents);
        } else if (type.equals(RefreshType.INIT)) {
            pageIndex = 1;
            this.talents.clear();
            if (talents != null) {
                this.talents.addAll(talents);
            }
            // Example: a PULL_DOWN reply of 20 scouts enables load-more and leaves pageIndex at 2;
            // a PULL_UP reply of 19 then disables it and leaves pageIndex at 3.
            if (talents != null && talents.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setData(talents);
        } else if (type.equals(RefreshType.PULL_DOWN)) {
            pageIndex = 1;
            this.talents.clear();
            if (talents != null) {
                this.talents.addAll(talents);
            }
            if (talents != null && talents.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setData(talents);
        }
        // Advances after every handled reply, empty or not.
        pageIndex++;
    }

    @Override
    public void showLoadError() {
        // Errors only stop the indicators; the rows and pageIndex stay as they were.
        finishRefreshing();
    }

    @Override
    public void onShowLoading() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        // Ending the loading state scrolls smoothly to the first row.
        talentListView.smoothScrollToPosition(0);
    }
}
