/*
 * Shows a paged, pull-to-refresh list of activities fed by ActivityPresenter. onCreateView binds
 * the views, sets up the list and starts the first load. The presenter answers through
 * showActivity or showActivityError. The refresh layout's callbacks request page 1 on pull-down,
 * or the stored next page on pull-up. The page field is written by showActivity and read by
 * onLoadMore, so load-more asks for the page after the last one shown.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.os.Bundle;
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
import com.elveza.tuya2.data.entity.Activity;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetActivityResponse;
import com.elveza.tuya2.ui.adapter.ActivityAdapter;
import com.elveza.tuya2.ui.bind.ActivityView;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.presenter.ActivityPresenter;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends AdvanceFragment implements OnLoadMoreListener, OnRefreshListener, ActivityView {
    @Bind(R.id.activity_list_view)
    RecyclerView mActivityListView;

    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    protected UserSession userSession = null;

    private ActivityPresenter presenter;
    private ActivityAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<Activity> activities = new ArrayList<>();

    /**
     * Next page number to request on load-more. Each handled response leaves it one past the page
     * just shown.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userSession = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        presenter = new ActivityPresenter(this);
        // Views must be bound before initViews uses them. The first load starts only after the
        // adapter and refresh layout are set up, so a response finds them in place.
        ButterKnife.bind(this, view);

        initViews();
        loadActivities();
        return view;
    }

    private void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more starts off and is turned on only by a response carrying 20 or more items.
        smartRefreshLayout.setEnableLoadMore(false);

        adapter = new ActivityAdapter(activities, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mActivityListView.setLayoutManager(layoutManager);
        // Change animations are then switched off, so items that are rebound don't flash.
        mActivityListView.setAdapter(adapter);
        ((SimpleItemAnimator) mActivityListView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new ActivityAdapter.OnActivityClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Item taps only show a toast; no navigation happens here.
                ToastUtils.show("跳转活动");
            }
        });

        // Stops any refresh or load-more indicator before the first request goes out.
        finishRefreshing();
    }

    protected void loadActivities() {
        // The first load asks for page 1 tagged INIT, which showActivity treats as a full
        // replacement of the list.
        presenter.loadActivity(getActivity(), userSession, 1, RefreshType.INIT);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void finishRefreshing() {
        // Both indicators are stopped together, because callers don't track which one is running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Indicators are stopped again on resume, so none stays spinning when the fragment comes
        // back.
        smartRefreshLayout.setFocusableInTouchMode(true);
        finishRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showActivity(GetActivityResponse.Data data, RefreshType refreshType) {
        // This local list shadows the field; it holds only this response's page and may be null.
        List<Activity> activities = data.activity;
        finishRefreshing();

        // PULL_UP appends to the adapter, while INIT and PULL_DOWN reset page to 1 and replace the
        // adapter's contents. In every branch, a page of 20 or more items keeps load-more on, and
        // a shorter or null page turns it off as the last page.
        if (refreshType.equals(RefreshType.PULL_UP)) {
            if (activities != null && activities.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.addActivities(activities);

        } else if (refreshType.equals(RefreshType.INIT)) {
            page = 1;
            if (activities != null && activities.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.updateActivities(activities);

        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            page = 1;
            if (activities != null && activities.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.updateActivities(activities);
        }

        // Example: an INIT response sets page to 1 and this makes it 2, so the next load-more asks
        // for page 2; that PULL_UP response then moves page to 3.
        page ++;
    }

    @Override
    public void showActivityError() {
        // On failure only the indicators stop; page and the list contents stay as they were.
        finishRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page after the last one shown, tagged PULL_UP so the result is appended.
        presenter.loadActivity(getActivity(), userSession, page, RefreshType.PULL_UP);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down restarts at page 1 whatever the current page is.
        presenter.loadActivity(getActivity(), userSession, 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onShowLoading() {
        // autoRefresh plays the pull-down animation and fires onRefresh, so this reloads page 1
        // through the normal path.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        // Returns the list to its first item.
        mActivityListView.smoothScrollToPosition(0);
    }
}
