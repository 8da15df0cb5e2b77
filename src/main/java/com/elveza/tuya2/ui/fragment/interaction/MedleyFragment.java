/*
 * Shows pending medleys in a two-column grid with pull-to-refresh and paged load-more, fed by
 * MedleyPresenter2 through showPendingMedleys or showLoadError. The refresh callbacks request page
 * 1, or the stored next page on pull-up. Each response updates both the fragment's medleys list
 * and the adapter. The fragment's list matters because item taps read songId and songName from it
 * by position, then open the join-record screen through ARouter.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.elveza.tuya2.data.entity.PendingMedley;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetPendingMedleyResponse;
import com.elveza.tuya2.ui.adapter.MedleyAdapter2;
import com.elveza.tuya2.ui.bind.MedleyView;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.presenter.MedleyPresenter2;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.ui.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MedleyFragment extends AdvanceFragment implements OnLoadMoreListener, OnRefreshListener, MedleyView {
    @Bind(R.id.medley_grid_view)
    RecyclerView mMedleyGridView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    protected UserSession userSession = null;

    private MedleyPresenter2 presenter;
    private MedleyAdapter2 adapter;
    private GridLayoutManager layoutManager;
    /**
     * Mirror of what the grid shows, also handed to the adapter when it is built. The click
     * handler indexes it by position.
     */
    private List<PendingMedley> medleys = new ArrayList<>();

    /**
     * Next page number for load-more; one past the last page shown.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userSession = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_medley, container, false);
        presenter = new MedleyPresenter2(this);
        // Views are bound before initViews uses them. The first load comes after setup, so a
        // response finds the adapter and the refresh layout in place.
        ButterKnife.bind(this, view);

        initViews();
        loadMedleys();
        return view;
    }

    private void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more starts off and is enabled only by a response carrying 20 or more items.
        smartRefreshLayout.setEnableLoadMore(false);

        adapter = new MedleyAdapter2(medleys, getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        mMedleyGridView.setLayoutManager(layoutManager);
        // Setting DefaultItemAnimator explicitly makes the later cast to SimpleItemAnimator hold.
        // Change animations are then turned off, so updated cells don't flash.
        mMedleyGridView.setItemAnimator(new DefaultItemAnimator());
        mMedleyGridView.setAdapter(adapter);
        mMedleyGridView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(7.5f), DensityUtils.dp2px(15f)));
        ((SimpleItemAnimator) mMedleyGridView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new MedleyAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the fragment's medleys list, so that list must keep the same
                // order as the adapter's. The song id and name travel as extras to the route.
                ARouter.getInstance().build("/sing/joinSkewerRecordActivity")
                        .withLong("songId", medleys.get(position).songId)
                        .withString("songName", medleys.get(position).songName)
                        .navigation(getActivity());
            }
        });

        // Stops any refresh or load-more indicator before the first request goes out.
        finishRefreshing();
    }

    protected void loadMedleys() {
        // The first load asks for page 1 tagged INIT, which replaces any existing contents.
        presenter.loadMedley(getActivity(), userSession, 1, RefreshType.INIT);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void finishRefreshing() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        smartRefreshLayout.setFocusableInTouchMode(true);
        finishRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showPendingMedleys(GetPendingMedleyResponse.Data data, RefreshType refreshType) {
        // This local shadows the field and may be null. A null page leaves the field list
        // unchanged, or empty after a reset, and turns load-more off.
        List<PendingMedley> medleys = data.medley;
        finishRefreshing();

        // PULL_UP appends to the field list. INIT and PULL_DOWN clear it first and reset page to
        // 1. Each branch updates the field list before the adapter.
        if (refreshType.equals(RefreshType.PULL_UP)) {
            if (medleys != null) {
                this.medleys.addAll(medleys);
            }
            // 20 is treated as a full page: exactly 20 items keeps load-more on, while 19 items or
            // a null page turns it off.
            if (medleys != null && medleys.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.addMedleys(medleys);

        } else if (refreshType.equals(RefreshType.INIT)) {
            page = 1;
            this.medleys.clear();
            if (medleys != null) {
                this.medleys.addAll(medleys);
            }
            if (medleys != null && medleys.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.updateMedleys(medleys);

        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            page = 1;
            this.medleys.clear();
            if (medleys != null) {
                this.medleys.addAll(medleys);
            }
            if (medleys != null && medleys.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.updateMedleys(medleys);
        }

        // Example: INIT sets page to 1 and this makes it 2; the next onLoadMore asks for page 2,
        // and its PULL_UP result moves page to 3.
        page ++;
    }

    @Override
    public void showLoadError() {
        // On failure only the indicators stop. The list and page stay as they were, so a later
        // load-more asks for the same page again.
        finishRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Tagged PULL_UP, so the result is appended after the current items.
        presenter.loadMedley(getActivity(), userSession, page, RefreshType.PULL_UP);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down restarts from page 1 whatever the current page is.
        presenter.loadMedley(getActivity(), userSession, 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onShowLoading() {
        // autoRefresh animates a pull-down and fires onRefresh, which reloads page 1.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        // Returns the grid to its first cell.
        mMedleyGridView.smoothScrollToPosition(0);
    }
}
