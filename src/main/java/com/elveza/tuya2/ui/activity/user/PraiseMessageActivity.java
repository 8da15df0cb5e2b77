/*
 * Lists the current user's "like" notifications, 20 rows per page, and lets the user open the
 * liker's profile, play the liked song or clear the list. onCreate binds views, takes the shared
 * playback manager, creates a song-detail presenter and a notification presenter, sets up the
 * list, then loads page 1 and marks "like" notifications read. The notification presenter answers
 * through the NotificationView methods, where showNotifications replaces or extends notifications
 * and advances page. A tap on a row's body loads song details, and playListener starts playback
 * and opens the play screen.
 */
package com.elveza.tuya2.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.MessageEntity;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.UserNotification;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.UserNotificationAdapter;
import com.elveza.tuya2.ui.bind.NotificationView;
import com.elveza.tuya2.ui.callback.SongDetailCallback;
import com.elveza.tuya2.ui.callback.impl.SongDetailCallbackAdapter;
import com.elveza.tuya2.ui.presenter.NotificationPresenter;
import com.elveza.tuya2.ui.presenter.SongDetailPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class PraiseMessageActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, NotificationView {

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.praise_listView)
    RecyclerView praiseListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private UserNotificationAdapter notificationAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Shared playback manager taken from KtvManager; onSongDetailLoaded plays songs on it.
     */
    private PlaybackManager audioPlayer;
    private SongDetailPresenter presenter;
    private NotificationPresenter notificationPresenter;

    protected UserSession helper;
    {
        helper = null;
    }

    /**
     * Handed to the adapter in initViews; the click handler indexes it by adapter position, so it
     * must match the rows shown.
     */
    private List<UserNotification> notifications = new ArrayList<>();
    /**
     * Next page for load-more: 2 after the first page, bumped after each successful load.
     */
    private int page = 1;


    /**
     * Receives results of loadSongDetail; errors are ignored and nothing is shown.
     */
    private SongDetailCallback playListener = new SongDetailCallbackAdapter() {
        @Override
        public void onSongDetailError(int position, String msg) {
        }

        @Override
        public void onSongDetailLoaded(Song song) {
            // Playback starts before the play-detail screen is launched.
            audioPlayer.playSong(song);
            ActivityJumper.startActivity(PraiseMessageActivity.this, PlayDetailActivity.class);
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
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        notificationAdapter = new UserNotificationAdapter(notifications, this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        praiseListView.setLayoutManager(layoutManager);
        praiseListView.setAdapter(notificationAdapter);
        ((SimpleItemAnimator) praiseListView.getItemAnimator()).setSupportsChangeAnimations(false);
        notificationAdapter.setOnItemClickListener(new UserNotificationAdapter.UserNotificationItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The content is parsed on every tap, and both branches ignore the tap when
                // parsing yields null.
                MessageEntity message = MessageEntity.constructFromJson(notifications.get(position).content);
                if(view.getId() == R.id.user_head) {
                    if(message != null) {
                        // The first actor is treated as the liker: the own profile opens when it
                        // is the logged-in user, otherwise that user's profile.
                        if(message.actors.get(0).userId == LoginPref.getUserInfo().userId) {
                            ARouter.getInstance().build("/user/MeActivity").withTransition(0, 0).navigation(PraiseMessageActivity.this);
                        } else {
                            ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId", message.actors.get(0).userId).navigation(PraiseMessageActivity.this);
                        }
                    }
                } else {
                    if(message != null) {
                        // Any other tap loads the liked song by id; the result arrives in
                        // playListener.
                        presenter.loadSongDetail(message.target.songId, "");
                    }
                }
            }
        });

        stopRefreshing();
    }


    /**
     * 绑定layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_message);
        ButterKnife.bind(this);
        // Every loadUserNotifications call takes helper, so it is set before loadPraises runs.
        helper = UserSession.getInstance();
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        presenter = new SongDetailPresenter(playListener);
        notificationPresenter = new NotificationPresenter(this);
        // initViews must run before loadPraises so that showNotifications finds the adapter and
        // refresh layout set.
        initViews();
        loadPraises();
    }

    /**
     * 开始加载赞我的数据
     */
    private void loadPraises() {
        // Loads page 1 and, without waiting for it, marks "like" notifications read up to the
        // current time.
        notificationPresenter.loadUserNotifications(this, helper, "like", 1, RefreshType.INIT);
        notificationPresenter.markUserNotificationRead(this, "like", System.currentTimeMillis());
    }

    private void stopRefreshing() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always restarts from page 1; showNotifications then replaces the list and resets paging.
        notificationPresenter.loadUserNotifications(this, helper, "like", 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the stored next page; showNotifications appends its rows.
        notificationPresenter.loadUserNotifications(this, helper, "like", page, RefreshType.PULL_UP);
    }

    @Override
    public void onMarkReadFailed() {

    }

    @Override
    public void showNotifications(List<UserNotification> list, RefreshType refreshType) {
        // Only a page of 20 or more rows keeps load-more on; PULL_UP appends, while INIT and
        // PULL_DOWN replace the list and restart at page 1.
        stopRefreshing();
        if(refreshType.equals(RefreshType.PULL_UP)) {
            if(list != null) {
                notifications.addAll(list);
            }
            if(list != null && list.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            notificationAdapter.addNotifications(list);
        } else if(refreshType.equals(RefreshType.INIT)) {
            page = 1;
            notifications.clear();
            if(list != null) {
                notifications.addAll(list);
            }
            if(list != null && list.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            notificationAdapter.setNotifications(list);
        } else if(refreshType.equals(RefreshType.PULL_DOWN)) {
            page = 1;
            notifications.clear();
            if(list != null) {
                notifications.addAll(list);
            }
            if(list != null && list.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            notificationAdapter.setNotifications(list);
        }

        // Example: INIT sets page to 1 and this makes it 2, so load-more asks for page 2.
        // onLoadFailed skips this, so a retry repeats the same page.
        page++;
    }

    @Override
    public void onLoadFailed() {
        stopRefreshing();
    }

    /**
     * Once the presenter reports success, the local list is emptied and handed back to the
     * adapter.
     */
    @Override
    public void onCleared() {
        ToastUtils.show("清除成功");
        notifications.clear();
        notificationAdapter.setNotifications(notifications);
    }

    @Override
    public void onClearFailed() {
        ToastUtils.show("清除失败");
    }

    @Override
    public void onMarkedRead() {

    }

    /**
     * Both the back button and the clear view reach here; clear asks the presenter to remove all
     * "like" notifications, and the outcome arrives in onCleared or onClearFailed.
     */
    @OnClick({R.id.btn_title_left, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.clear:
                notificationPresenter.clearUserNotifications("like", this);
                break;
        }
    }
}
