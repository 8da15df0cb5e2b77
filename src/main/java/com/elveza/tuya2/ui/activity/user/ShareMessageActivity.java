/*
 * Mirrors the loaded notifications in a local list kept alongside ShareMessageAdapter.
 * NotificationPresenter callbacks drive the refresh layout's indicators and its load-more switch.
 * onCreate wires the list and starts a first load. showNotifications, onLoadFailed and onCleared
 * receive the results, and page records which page the next load-more asks for. Tapping an entry
 * either opens a user page or loads the shared song through SongDetailPresenter, whose result
 * starts playback and opens the play screen.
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
import com.elveza.tuya2.data.entity.UserNotification;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.ShareMessageAdapter;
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

/**
 * Lists notifications of type "share". It supports pull-down reload, paged loading and clearing,
 * and registers itself with smartRefreshLayout through OnLoadMoreListener and OnRefreshListener.
 */
public class ShareMessageActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, NotificationView {
    private LinearLayoutManager layoutManager;
    @Bind(R.id.share_message_listView)
    RecyclerView shareMessageListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    private ShareMessageAdapter adapter;
    protected UserSession prefs = null;
    private NotificationPresenter notificationPresenter;
    private List<UserNotification> notifications = new ArrayList<>();
    /**
     * The next page that load-more requests. It starts at 1 and is raised at the end of every
     * showNotifications call.
     */
    private int page = 1;
    private PlaybackManager audioPlayer;
    private SongDetailPresenter songActionPresenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_message);
        ButterKnife.bind(this);
        // prefs must be set before loadNotifications, which passes it to the presenter.
        prefs = UserSession.getInstance();
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        // songCallback is a field initializer, so it already exists when the presenter is built
        // here.
        songActionPresenter = new SongDetailPresenter(songCallback);
        notificationPresenter = new NotificationPresenter(this);
        initViews();
        loadNotifications();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until a result with 20 or more entries arrives.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new ShareMessageAdapter(notifications,this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shareMessageListView.setLayoutManager(layoutManager);
        shareMessageListView.setAdapter(adapter);
        ((SimpleItemAnimator) shareMessageListView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new ShareMessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped entry is looked up in notifications by adapter position, so this list
                // must hold the same entries in the same order as the adapter. Its content JSON is
                // parsed, and a null result skips the click in both branches.
                MessageEntity msg = MessageEntity.constructFromJson(notifications.get(position).content);
                if (view.getId()==R.id.user_head){
                    if (msg !=null) {
                        // A tap on the avatar compares the first actor's id with the logged-in
                        // user's id. If they are equal, the user's own page opens with no
                        // transition. Otherwise the other user's page opens with that id passed as
                        // userId.
                        if (msg.actors.get(0).userId==LoginPref.getUserInfo().userId) {
                            ARouter.getInstance().build("/user/MeActivity").withTransition(0, 0).navigation(ShareMessageActivity.this);
                        }else{
                            ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId",msg.actors.get(0).userId).navigation(ShareMessageActivity.this);
                        }
                    }
                }else{
                    if (msg !=null) {
                        // Any view other than the avatar loads the song. The result arrives in
                        // songCallback.onSongDetailLoaded.
                        songActionPresenter.loadSongDetail(msg.target.songId,"");
                    }
                }
            }
        });
        // Stops any indicator left running when the views are set up.
        finishRefresh();
    }


    private void finishRefresh() {
        // Skips the calls when the layout is not bound.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void loadNotifications() {
        // The first load asks for page 1 as INIT. In the same step, the share notifications are
        // marked read up to the current time.
        notificationPresenter.loadUserNotifications(this, prefs, "share", 1, RefreshType.INIT);
        notificationPresenter.markUserNotificationRead(this,"share",System.currentTimeMillis());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down always reloads page 1, however far paging has gone.
        notificationPresenter.loadUserNotifications(this, prefs, "share", 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: the first load returns 20 entries, so page becomes 2 and load-more turns on.
        // This call then asks for page 2. If it returns 20 again, page becomes 3. A reply of 5
        // entries appends them and turns load-more off.
        notificationPresenter.loadUserNotifications(this, prefs, "share", page, RefreshType.PULL_UP);
    }

    /**
     * Pages hold 20 entries. A result of 20 or more calls setEnableLoadMore(true), a shorter or null result calls
     * setEnableLoadMore(false). INIT and PULL_DOWN reset page to 1 and the increment at the end makes it 2.
     */
    @Override
    public void showNotifications(List<UserNotification> roomdetailEntities, RefreshType refreshType) {
        finishRefresh();
        // PULL_UP appends to the local list and the adapter, while INIT and PULL_DOWN replace
        // both. Each branch updates notifications and the adapter together, which keeps the click
        // lookup aligned.
        if (refreshType.equals(RefreshType.PULL_UP)) {
            if (roomdetailEntities != null) {
                notifications.addAll(roomdetailEntities);
            }
            if (roomdetailEntities != null && roomdetailEntities.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.addNotifications(roomdetailEntities);
        } else if (refreshType.equals(RefreshType.INIT)) {
            page = 1;
            notifications.clear();
            if (roomdetailEntities != null) {
                notifications.addAll(roomdetailEntities);
            }
            if (roomdetailEntities != null && roomdetailEntities.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setData(roomdetailEntities);
        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            page = 1;
            notifications.clear();
            if (roomdetailEntities != null) {
                notifications.addAll(roomdetailEntities);
            }
            if (roomdetailEntities != null && roomdetailEntities.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setData(roomdetailEntities);
        }
        // Runs after all three types, including a null or empty result.
        page++;
    }

    @Override
    public void onLoadFailed() {
        // Only the indicators stop. page is unchanged, so the next load-more asks for the same
        // page again.
        finishRefresh();
    }

    @Override
    public void onMarkedRead() {

    }

    @Override
    public void onMarkReadFailed() {

    }

    @Override
    public void onCleared() {
        // Shows a toast and hands the adapter the now empty local list, so the rows and the click
        // lookup both hold no entries.
        ToastUtils.show("清除成功");
        notifications.clear();
        adapter.setData(notifications);
    }

    @Override

    public void onClearFailed() {
        // On failure the list is left as it was.
        ToastUtils.show("清除失败");
    }

    @OnClick({R.id.btn_title_left, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.clear:
                // The local list stays as it is here. It is emptied in onCleared.
                notificationPresenter.clearUserNotifications("share",this);
                break;
        }
    }
    /**
     * Plays the loaded song on the shared playback manager, then opens the play screen. An error
     * is ignored.
     */
    private SongDetailCallback songCallback = new SongDetailCallbackAdapter() {
        @Override
        public void onSongDetailLoaded(Song song) {
            audioPlayer.playSong(song);
            ActivityJumper.startActivity((Context) ShareMessageActivity.this, PlayDetailActivity.class);
        }

        @Override
        public void onSongDetailError(int errcode, String description) {

        }
    };
}
