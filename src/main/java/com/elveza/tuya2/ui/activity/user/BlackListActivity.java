/*
 * Shows the user's blacklist in a paged, pull-to-refresh list and lets the user remove members
 * from it. onCreate binds the views, wires the list and refresh layout in initViews, then asks
 * AccountPresenter for page 1. The presenter answers through the BlackListView callbacks
 * showBlackList, onBlackListLoadFailed and onBlackListChanged. showBlackList keeps blackList, the
 * adapter and pageIndex in step and turns load-more on only when a full page came back. A tap on a
 * row opens a bottom popup, and a tap on that popup asks the presenter to remove the member.
 */
package com.elveza.tuya2.ui.activity.user;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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
import com.elveza.tuya2.data.entity.BlackListMember;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.BlackListAdapter;
import com.elveza.tuya2.ui.bind.BlackListView;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on a row are handled in initViews; this activity never changes the list except through
 * showBlackList and onBlackListChanged.
 */
@Route(path = "/mine/BlackListActivity")
public class BlackListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, BlackListView {

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.list_view)
    RecyclerView listView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Backs the adapter and is indexed by the row positions the adapter reports, so it must stay
     * in the same order as the rows shown.
     */
    private List<BlackListMember> blackList = new ArrayList<>();
    private BlackListAdapter adapter;
    private AccountPresenter presenter;
    /**
     * Next page to request on load-more; showBlackList resets it to 1 on INIT or PULL_DOWN and
     * then increments it, so it is 2 after the first page.
     */
    private int pageIndex = 1;
    /**
     * A page with at least this many members means more may follow; for example, 20 members enable
     * load-more and 13 disable it.
     */
    private int pageSize = 20;
    /**
     * Replaced by a new PopupWindow on every showDeletePopup call; the key and click listeners
     * read this field, so they act on the popup shown most recently.
     */
    private PopupWindow deletePopup = null;
    protected UserSession userManager = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        ButterKnife.bind(this);
        presenter = new AccountPresenter(this);
        userManager = UserSession.getInstance();
        initViews();
        // Views must be wired before loading, because showBlackList uses the adapter and the
        // refresh layout.
        loadData();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more starts off; showBlackList turns it on only after a full page arrives.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new BlackListAdapter(blackList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new BlackListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() != R.id.user_head){
                    showDeletePopup(position);
                }else {
                    // Compares the member's id with the logged-in user's id: a match opens the
                    // user's own page with no transition, and anything else opens another user's
                    // page with the member id.
                    if (blackList.get(position).userId == LoginPref.getUserInfo().userId){
                        ARouter.getInstance().build("/user/MeActivity").withTransition(0,0).navigation(BlackListActivity.this);
                    }else {
                        ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId", blackList.get(position).userId).navigation(BlackListActivity.this);
                    }
                }

            }
        });
        // Clears any refresh or load-more spinner state before the first load.
        finishRefreshing();
    }
    private void loadData(){
        // Always asks for page 1 as INIT, so showBlackList replaces the list and resets pageIndex.
        presenter.loadBlackList(this, userManager, 1L, RefreshType.INIT);
    }
    private void finishRefreshing(){
        // The null check covers callbacks that arrive after the ViewBinder's unbind has cleared
        // the field.
        if (smartRefreshLayout != null){
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }

    private void showDeletePopup( final int position) {
        final View contentView = getLayoutInflater().inflate(R.layout.delete_popwindow, null);

        deletePopup = new PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        deletePopup.setFocusable(true); // 设置PopupWindow可获得焦点
        deletePopup.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景

        deletePopup.setOutsideTouchable(true);
        deletePopup.setTouchable(true);

        // 显示PopupWindow
        deletePopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        deletePopup.setAnimationStyle(R.style.popWindow_anim_style);
        // Dims the activity window to 60% while the popup is up; the dismiss listener restores
        // full opacity, so every way of closing the popup undoes the dim.
        setWindowAlpha(0.6f);

        final LinearLayout popView = (LinearLayout) contentView
                .findViewById(R.id.popView);
        // Lets the back key close the popup while the popup view has focus, instead of the key
        // reaching the activity.
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && deletePopup != null && deletePopup.isShowing()) {
                    deletePopup.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the row position together with the user id so onBlackListChanged can
                // remove that same row on success; the popup closes at once, without waiting for
                // the result.
                presenter.removeBlackList(BlackListActivity.this, position, blackList.get(position).userId);
                deletePopup.dismiss();
            }
        });

        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

    }

    public void setWindowAlpha(float alpha) {
        // Setting alpha on the window attributes fades the whole activity window, not a single
        // view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @OnClick(R.id.btn_title_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Uses pageIndex (for example, 2 right after the first page) with PULL_UP, so the result
        // is appended.
        presenter.loadBlackList(this, userManager, pageIndex, RefreshType.PULL_UP);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.loadBlackList(this, userManager, 1L, RefreshType.PULL_DOWN);
    }

    @Override
    public void onBlackListChanged(int which) {
        // which is the position passed to removeBlackList in showDeletePopup; both the local list
        // and the adapter drop it so the positions in blackList keep matching the rows.
        blackList.remove(which);
        adapter.removeMember(which);
    }

    @Override
    public void onBlackListChangeFailed() {

    }

    @Override
    public void showBlackList(List<BlackListMember> members, RefreshType refreshType) {
        // Stops any spinner first, whatever the refresh type.
        finishRefreshing();
        // PULL_UP appends to the rows shown, while INIT and PULL_DOWN replace the list and restart
        // paging at 1; a null list adds nothing and turns load-more off.
        if (refreshType.equals(RefreshType.PULL_UP)) {
            if (members != null){
                blackList.addAll(members);
            }
            if (members != null && members.size() >= pageSize){
                smartRefreshLayout.setEnableLoadMore(true);
            }else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.addMembers(members);
        }else if (refreshType.equals(RefreshType.INIT)) {
            pageIndex = 1;
            blackList.clear();
            if (members != null){
                blackList.addAll(members);
            }
            if (members != null && members.size() >= pageSize){
                smartRefreshLayout.setEnableLoadMore(true);
            }else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.updateMembers(members);
        }else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            pageIndex = 1;
            blackList.clear();
            if (members != null){
                blackList.addAll(members);
            }
            if (members != null && members.size() >= pageSize){
                smartRefreshLayout.setEnableLoadMore(true);
            }else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.updateMembers(members);
        }
        // Runs for every type. INIT sets 1 and this line makes it 2, and a full page 2 through
        // PULL_UP then makes it 3; if refreshType matches none of the three branches, only this
        // step runs.
        pageIndex ++;
    }

    @Override
    public void onBlackListLoadFailed() {
        // A failed load only stops the spinner; the rows and pageIndex stay as they were.
        finishRefreshing();
    }
}
