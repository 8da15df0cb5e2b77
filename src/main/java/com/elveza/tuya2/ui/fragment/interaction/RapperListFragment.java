/*
 * Shows a paged list of musicians in which each row can follow or unfollow its user or open that
 * user's profile. onCreateView binds the views, creates the list presenter and a FollowPresenter,
 * sets up the list and requests page 1. Replies reach showMusician, which replaces or extends the
 * rows according to their RefreshType and advances pageIndex. Follow results come back through
 * followListener, which flips the isFollowed flag at the reported position and hands the whole
 * list to the adapter again.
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
import com.elveza.tuya2.data.entity.Musician;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetMusicianResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.MusicianAdapter;
import com.elveza.tuya2.ui.bind.MusicianView;
import com.elveza.tuya2.ui.callback.FollowCallback;
import com.elveza.tuya2.ui.callback.impl.FollowAdapter;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.presenter.FollowPresenter;
import com.elveza.tuya2.ui.presenter.MusicianPresenter;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged musician list with a follow button per row. It registers with the refresh layout as
 * OnRefreshListener and OnLoadMoreListener and receives results as MusicianView.
 */
public class RapperListFragment extends AdvanceFragment implements OnLoadMoreListener,
        OnRefreshListener, MusicianView {
    @Bind(R.id.rapper_listView)
    RecyclerView rapperListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    protected UserSession appHelper = null;
    private MusicianAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MusicianPresenter presenter;
    /**
     * Rows kept by the fragment; clicks and follow callbacks index into it by adapter position.
     */
    private List<Musician> musicians = new ArrayList<>();
    /**
     * Next page for load-more; it reads 2 after an INIT or PULL_DOWN reply and grows by one with
     * each PULL_UP reply.
     */
    private int pageIndex = 1;
    private FollowPresenter followPresenter;
    /**
     * The position is the row index passed to followUser or unfollowUser at click time and is
     * applied unchanged to the current list; both error callbacks leave the flag as it was.
     */
    private FollowCallback followListener = new FollowAdapter() {
        @Override
        public void onFollowed(long userId, int position) {
            musicians.get(position).isFollowed = 1L;
            adapter.updateMusicians(musicians);
        }

        @Override
        public void onFollowError(int errorCode, String errorMsg) {

        }

        @Override
        public void onUnfollowed(long userId, int position) {
            musicians.get(position).isFollowed = 0L;
            adapter.updateMusicians(musicians);
        }

        @Override
        public void onUnfollowError(int errorCode, String errorMsg) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appHelper = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_rapper_list, container, false);
        // Binding precedes initViews, which reads both views.
        ButterKnife.bind(this, view);
        presenter = new MusicianPresenter(this);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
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
        // Load-more stays off until showMusician receives a page of at least 20.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new MusicianAdapter(musicians, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rapperListView.setLayoutManager(layoutManager);
        // RecyclerView's default animator is a DefaultItemAnimator, so the cast below holds; with
        // change animations off, a follow toggle redraws the row without a cross-fade.
        rapperListView.setAdapter(adapter);
        ((SimpleItemAnimator) rapperListView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setItemClickListener(new MusicianAdapter.MusicianClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the follow button toggles: isFollowed equal to 1 unfollows, and any other
                // value such as 0 follows; every other view opens a profile.
                if (v.getId() == R.id.notice) {
                    if (musicians.get(position).isFollowed == 1) {
                        // 取消关注
                        followPresenter.unfollowUser(musicians.get(position).userId, position);

                    } else {
                        // 关注用户
                        followPresenter.followUser(musicians.get(position).userId, position);
                    }
                } else {
                    // A match with the logged-in userId opens the MeActivity route with animation
                    // ids of 0; otherwise the OtherUserCenterActivity route receives this userId.
                    if (musicians.get(position).userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance()
                                .build("/user/MeActivity")
                                .withTransition(0, 0)
                                .navigation(getActivity());
                    } else {
                        ARouter.getInstance()
                                .build("/user/OtherUserCenterActivity")
                                .withLong("userId", musicians.get(position).userId)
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
        presenter.loadMusician(getActivity(), appHelper, 1L, RefreshType.INIT);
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
        // Sends pageIndex as it stands; only showMusician moves it.
        presenter.loadMusician(getActivity(), appHelper, pageIndex, RefreshType.PULL_UP);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        presenter.loadMusician(getActivity(), appHelper, 1L, RefreshType.PULL_DOWN);
    }

    /**
     * 展示音乐人
     */
    @Override
    public void showMusician(GetMusicianResponse.Data data, RefreshType type) {
        // Shadows the field: musicians is the received page and may be null, while this.musicians
        // is the fragment's list.
        List<Musician> musicians = data.user;
        finishRefreshing();
        // PULL_UP appends to the list and the adapter; INIT and PULL_DOWN clear the list and give
        // the adapter the new page. Any other type still advances pageIndex.
        if (type.equals(RefreshType.PULL_UP)) {
            if (musicians != null) {
                this.musicians.addAll(musicians);
            }
            // 20 or more items calls setEnableLoadMore(true); fewer or null calls setEnableLoadMore(false).
            if (musicians != null && musicians.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.addMusicians(musicians);
        } else if (type.equals(RefreshType.INIT)) {
            pageIndex = 1;
            this.musicians.clear();
            if (musicians != null) {
                this.musicians.addAll(musicians);
            }
            // Example: INIT with 25 musicians enables load-more and sets pageIndex to 2; a PULL_UP
            // reply with an empty list disables it and sets pageIndex to 3.
            if (musicians != null && musicians.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.updateMusicians(musicians);
        } else if (type.equals(RefreshType.PULL_DOWN)) {
            pageIndex = 1;
            this.musicians.clear();
            if (musicians != null) {
                this.musicians.addAll(musicians);
            }
            if (musicians != null && musicians.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.updateMusicians(musicians);
        }
        // Runs after every handled reply, even an empty one.
        pageIndex++;
    }

    @Override
    public void showLoadError() {
        // An error only stops the indicators.
        finishRefreshing();
    }

    @Override
    public void onShowLoading() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        // Ending the loading state scrolls smoothly to the top.
        rapperListView.smoothScrollToPosition(0);
    }
}
