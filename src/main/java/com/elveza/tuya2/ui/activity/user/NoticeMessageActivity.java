/*
 * Shows the system notification list with pull-to-refresh and paging, and opens the screen that
 * matches a tapped notification. onCreate builds the presenters and sets up the views, then
 * loadNotices asks for page 1 as INIT and marks notifications read. NotificationPresenter answers
 * through the SystemNotificationView methods. showSystemNotifications replaces or extends both the
 * local notifications list and the adapter, turns load-more on only for a batch of at least 20,
 * and advances pageIndex. Tapping an OpusSuccessNotify item asks SongDetailPresenter for the song,
 * and songActionListener then plays it and opens PlayDetailActivity.
 */
package com.elveza.tuya2.ui.activity.user;

import android.content.Context;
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
import com.elveza.tuya2.data.entity.SystemNotification;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.SystemNotificationAdapter;
import com.elveza.tuya2.ui.bind.SystemNotificationView;
import com.elveza.tuya2.ui.callback.SongDetailCallback;
import com.elveza.tuya2.ui.callback.impl.SongDetailCallbackAdapter;
import com.elveza.tuya2.ui.presenter.NotificationPresenter;
import com.elveza.tuya2.ui.presenter.SongDetailPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息通知界面
 */
public class NoticeMessageActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, SystemNotificationView {

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.notice_message_listView)
    RecyclerView noticeMessageListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Passed into every loadSystemNotifications call.
     */
    protected UserSession userSession = null;
    private LinearLayoutManager layoutManager;
    private SystemNotificationAdapter noticeAdapter;
    /**
     * Local copy read by position in the item click handler. showSystemNotifications and onCleared
     * keep it in step with what the adapter shows.
     */
    private List<SystemNotification> notifications = new ArrayList<>();
    /**
     * Page to request on the next pull-up. An INIT or PULL_DOWN result sets it to 1 and then
     * increments it to 2, and each PULL_UP result adds one more.
     */
    private int pageIndex = 1;
    private NotificationPresenter messagePresenter;
    private SongDetailPresenter songPresenter;
    private PlaybackManager songPlayer;

    /**
     * Receives the results of songPresenter.loadSongDetail, which is started only by an
     * OpusSuccessNotify item click.
     */
    private SongDetailCallback songActionListener = new SongDetailCallbackAdapter() {

        @Override
        public void onSongDetailLoaded(Song song) {
            // The song starts playing before the play screen opens.
            songPlayer.playSong(song);
            ActivityJumper.startActivity((Context) NoticeMessageActivity.this, PlayDetailActivity.class);
        }

        @Override
        public void onSongDetailError(int code, String message) {
            ToastUtils.show(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_message);
        ButterKnife.bind(this);
        userSession = UserSession.getInstance();
        // songPlayer has to be set before any song callback can arrive, since onSongDetailLoaded
        // uses it unchecked.
        songPlayer = KtvManager.getInstance().getPlaybackManager();
        songPresenter = new SongDetailPresenter(songActionListener);
        // The activity itself is the presenter's view, so load, mark-read and clear results come
        // back through the SystemNotificationView methods below.
        messagePresenter = new NotificationPresenter(this);
        // initViews has to run before loadNotices, because showSystemNotifications uses
        // noticeAdapter, which initViews creates.
        initViews();
        loadNotices();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // These flags stay as set here until the first batch arrives, when showSystemNotifications
        // sets setEnableLoadMore(...) again from the batch size.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        noticeAdapter = new SystemNotificationAdapter(notifications, this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noticeMessageListView.setLayoutManager(layoutManager);
        noticeMessageListView.setAdapter(noticeAdapter);
        ((SimpleItemAnimator) noticeMessageListView.getItemAnimator()).setSupportsChangeAnimations(false);
        noticeAdapter.setOnItemClickListener(new SystemNotificationAdapter.SystemNotificationItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The notification's content is JSON. If it does not parse to an entity, the tap
                // is ignored.
                MessageEntity entity = MessageEntity.constructFromJson(notifications.get(position).content);
                if (entity != null) {
                    if (notifications.get(position).verb.equals("UserFollow") && entity.actors != null) {//用户关注消息
                        // If the first actor is the logged-in user, their own page opens with no
                        // transition animation; otherwise that actor's user center opens with
                        // their userId.
                        if (entity.actors.get(0).userId == LoginPref.getUserInfo().userId) {
                            ARouter.getInstance().build("/user/MeActivity").withTransition(0, 0).navigation(NoticeMessageActivity.this);
                        } else {
                            ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId", entity.actors.get(0).userId).navigation(NoticeMessageActivity.this);
                        }
                    } else if (notifications.get(position).verb.equals("ActivityNofity")) {//活动消息
                    } else if (notifications.get(position).verb.equals("OpusSuccessNotify")) {//录音合成成功消息
                        // Loads the song by the target's songId. The result arrives in
                        // songActionListener, which plays the song or shows the error message.
                        songPresenter.loadSongDetail(entity.target.songId, "");
                    } else if (notifications.get(position).verb.equals("VersionNofity")) {//版本更新消息
                        // A version notification opens the about screen; ActivityNofity items
                        // above take no action.
                        ARouter.getInstance().build("/mine/AboutActivity").navigation(NoticeMessageActivity.this);
                    }
                }
            }
        });
        // Ends any refresh or load-more indicator left running by the layout.
        finishRefresh();
    }

    /**
     * Stops the pull-down and pull-up indicators together, so one call fits every RefreshType. It
     * does nothing while smartRefreshLayout is null.
     */
    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void loadNotices() {
        // Asks for page 1 as INIT; the result lands in showSystemNotifications.
        messagePresenter.loadSystemNotifications(this, userSession, 1l, RefreshType.INIT);
        // Sent right after the load without waiting for it, with the current time in milliseconds.
        // Its result goes to onMarkedRead or onMarkReadFailed.
        messagePresenter.markSystemNotificationRead(this, System.currentTimeMillis());
    }

    @OnClick({R.id.btn_title_left, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.clear:
                // The outcome comes back through onCleared or onClearFailed.
                messagePresenter.clearSystemNotifications(this);
                break;
        }
    }

    // pull down: reload the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // pageIndex is left alone here; the PULL_DOWN branch of showSystemNotifications resets it
        // when the result arrives.
        messagePresenter.loadSystemNotifications(this, userSession, 1l, RefreshType.PULL_DOWN);
    }

    // pull up: load the next page
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After the first load this asks for page 2, and each later pull-up asks for the page
        // after that.
        messagePresenter.loadSystemNotifications(this, userSession, pageIndex, RefreshType.PULL_UP);
    }

    @Override
    public void showSystemNotifications(List<SystemNotification> systemNotifications, RefreshType type) {
        // Runs first, so the indicator stops whatever type the batch is.
        finishRefresh();
        if (type.equals(RefreshType.PULL_UP)) {
            if (systemNotifications != null) {
                notifications.addAll(systemNotifications);
            }
            // A batch of 20 or more keeps load-more on. A batch of 19 or fewer, or null, turns it
            // off, so an empty pull-up ends paging.
            if (systemNotifications != null && systemNotifications.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            // The adapter gets the new batch as passed in, even when it is null.
            noticeAdapter.addNotifications(systemNotifications);
        } else if (type.equals(RefreshType.INIT)) {
            // Reset to 1 so that the increment at the end leaves 2 for the first pull-up.
            pageIndex = 1;
            notifications.clear();
            if (systemNotifications != null) {
                notifications.addAll(systemNotifications);
            }
            if (systemNotifications != null && systemNotifications.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            noticeAdapter.setNotifications(systemNotifications);
        } else if (type.equals(RefreshType.PULL_DOWN)) {
            // Like INIT, the local list is replaced with the new batch, as the adapter is.
            pageIndex = 1;
            notifications.clear();
            if (systemNotifications != null) {
                notifications.addAll(systemNotifications);
            }
            if (systemNotifications != null && systemNotifications.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            noticeAdapter.setNotifications(systemNotifications);
        }
        // Runs after every branch. For example, INIT gives 2, and the pull-up that asks for 2 then
        // makes it 3.
        pageIndex++;
    }

    @Override
    public void onMarkedRead() {

    }

    @Override
    public void onLoadFailed() {

        // Only the indicators stop; the list and pageIndex stay the same, so the next pull-up asks
        // for the same page again.
        finishRefresh();
    }

    @Override
    public void onMarkReadFailed() {

    }

    @Override
    public void onCleared() {
        ToastUtils.show("清除成功");
        // Empties the local list and hands the now-empty list to the adapter, so both show
        // nothing.
        notifications.clear();
        noticeAdapter.setNotifications(notifications);
    }

    @Override
    public void onClearFailed() {
        // Only a toast; the list is left as it was.
        ToastUtils.show("清除失败");
    }
}
