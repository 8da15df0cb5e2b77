/*
 * Lists the user's comment notifications in a paged, pull-to-refresh list, where the user can
 * reply to one, clear them all, or open the song a notification points to. onCreate builds three
 * presenters. NotificationPresenter loads, marks read and clears notifications and reports through
 * NotificationView; SongCommentPresenter posts replies and reports through DataView;
 * SongDetailPresenter loads a song and calls songListener, which plays it and opens the play
 * screen. A tap on a row's reply view stores the ids that the later send click passes to
 * postReply. showNotifications keeps the list, the adapter and pageIndex in step, enabling
 * load-more only after a page of at least 20.
 */
package com.elveza.tuya2.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.CommentAttachEntity;
import com.elveza.tuya2.data.entity.MessageEntity;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.UserNotification;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.NotificationAdapter;
import com.elveza.tuya2.ui.bind.DataView;
import com.elveza.tuya2.ui.bind.NotificationView;
import com.elveza.tuya2.ui.callback.SongDetailCallback;
import com.elveza.tuya2.ui.callback.impl.SongDetailCallbackAdapter;
import com.elveza.tuya2.ui.presenter.NotificationPresenter;
import com.elveza.tuya2.ui.presenter.SongCommentPresenter;
import com.elveza.tuya2.ui.presenter.SongDetailPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, DataView, NotificationView {

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.comment_message_listView)
    RecyclerView commentMessageListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.send_imageview)
    TextView sendImageview;
    @Bind(R.id.currentCount)
    TextView currentCount;
    @Bind(R.id.picture_area)
    RelativeLayout pictureArea;
    @Bind(R.id.panel_root)
    KPSwitchPanelLinearLayout panelRoot;
    @Bind(R.id.comment_bar)
    KPSwitchRootLinearLayout commentBar;
    private NotificationAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backs the adapter; the positions from the click listener index into it, so it must match the
     * rows shown.
     */
    private List<UserNotification> notifications = new ArrayList<>();
    /**
     * Next page for load-more; showNotifications restarts it at 1 on INIT or PULL_DOWN and then
     * increments it.
     */
    private int pageIndex = 1;
    /**
     * commentId, songId and replyUserId are set together by a reply tap and read by the send
     * click; they stay 0 until a reply tap on a notification whose content parses.
     */
    private long commentId;
    private long songId;
    private SongCommentPresenter commentPresenter;
    protected UserSession userManager = null;
    private NotificationPresenter notificationPresenter;
    private long replyUserId;
    private SongDetailPresenter songPresenter;
    /**
     * Player taken from KtvManager in onCreate; songListener plays loaded songs on it.
     */
    private PlaybackManager audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_message);
        ButterKnife.bind(this);
        userManager = UserSession.getInstance();
        commentPresenter = new SongCommentPresenter(this);
        notificationPresenter = new NotificationPresenter(this);
        // songListener is a field initializer, so it already exists when this line runs.
        songPresenter = new SongDetailPresenter(songListener);
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        initViews();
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
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new NotificationAdapter(notifications, this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentMessageListView.setLayoutManager(layoutManager);
        commentMessageListView.setAdapter(adapter);
        ((SimpleItemAnimator) commentMessageListView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setItemClickListener(new NotificationAdapter.NotificationItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The content is parsed again on every click. With a null entity a reply tap still
                // shows the bar and keyboard but changes no ids or hint, and the other taps do
                // nothing.
                MessageEntity entity = MessageEntity.constructFromJson(notifications.get(position).content);
                if (view.getId() == R.id.reply) {
                    commentBar.setVisibility(View.VISIBLE);
                    KeyboardUtil.showKeyboard(editText);
                    if (entity != null) {
                        commentId = entity.action.commentId;
                        // The first actor is the person replied to and whose profile opens; the
                        // hint names them, or uses a fixed placeholder when the name is null.
                        replyUserId = entity.actors.get(0).userId;
                        songId = entity.target.songId;
                        if (entity.actors.get(0).userName != null) {
                            editText.setHint("回复" + entity.actors.get(0).userName + "：");
                        }else {
                            editText.setHint("回复@ABC：");
                        }
                    }
                }else if (view.getId() == R.id.user_head){
                    if (entity != null){
                        if (entity.actors.get(0).userId == LoginPref.getUserInfo().userId){
                            // The user's own id opens their own page with no transition; any other
                            // id opens another user's page with the actor's id.
                            ARouter.getInstance().build("/user/MeActivity").withTransition(0,0).navigation(CommentMessageActivity.this);
                        }else {
                            ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId", entity.actors.get(0).userId).navigation(CommentMessageActivity.this);
                        }
                    }
                } else {
                    if (entity != null) {
                        // Any other tap in the row loads the target song, and songListener
                        // receives the result.
                        songPresenter.loadSongDetail(entity.target.songId, "");
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left out of 140, counted from the full text on each change;
                // for example, 25 typed characters display 115.
                currentCount.setText(String.valueOf(140 - editText.getText().toString().length()));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        finishRefreshing();
    }

    // A touch outside the comment bar hides the keyboard and the bar
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This check runs on ACTION_DOWN, before the click fires on ACTION_UP, so a tap on a row's
        // reply view first hides the bar here and the click then shows it again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(commentBar, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(commentBar.getWindowToken(), 0);
                    commentBar.setVisibility(View.GONE);
                }
            }

            return super.dispatchTouchEvent(ev);
        } else {
            // Other actions go straight to the window's own dispatch; an IllegalArgumentException
            // from it is printed and swallowed, and an event the window does not handle falls
            // through to onTouchEvent.
            try {
                if (getWindow().superDispatchTouchEvent(ev)) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            return onTouchEvent(ev);
        }
    }


    private boolean isTouchOutside(View v, MotionEvent e) {

        boolean isoutside = false;
        // A null view counts as inside, so nothing is hidden.
        if (v != null) {
            int location[] = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // Bounds are strict and in window coordinates. For example, with a bar at top 1500 and
            // height 120, a touch at y 1550 is inside but one at y 1500 is outside; a gone bar has
            // zero size, so every touch counts as outside.
            isoutside = !(e.getX() > left && e.getX() < right
                    && e.getY() > top && e.getY() < bottom);
        }
        return isoutside;
    }

    private void finishRefreshing() {
        // The null check covers callbacks that arrive after unbind has cleared the field.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void loadData() {
        notificationPresenter.loadUserNotifications(this, userManager, "comment", 1L, RefreshType.INIT);
        // Marks comment notifications read up to the current time, right after page 1 is
        // requested; the mark-read callbacks have no effect here.
        notificationPresenter.markUserNotificationRead(this, "comment", System.currentTimeMillis());
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        notificationPresenter.loadUserNotifications(this, userManager, "comment", 1L, RefreshType.PULL_DOWN);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // pageIndex is 2 after the first page, so load-more asks for the page after the last one
        // shown.
        notificationPresenter.loadUserNotifications(this, userManager, "comment", pageIndex, RefreshType.PULL_UP);
    }

    @Override
    public void showData(Object o, RefreshType refreshType) {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onReplyPosted() {
        ToastUtils.show("回复成功");
        editText.setText("");
        commentBar.setVisibility(View.GONE);
    }

    @Override
    public void showNotifications(List<UserNotification> notifications, RefreshType refreshType) {
        finishRefreshing();
        // PULL_UP appends, while INIT and PULL_DOWN replace the list and restart paging at 1; a
        // null list adds nothing and turns load-more off, and 20 or more items turn it on.
        if (refreshType.equals(RefreshType.PULL_UP)) {
            if (notifications != null) {
                this.notifications.addAll(notifications);
            }
            if (notifications != null && notifications.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }

            adapter.appendNotifications(notifications);
        } else if (refreshType.equals(RefreshType.INIT)) {
            pageIndex = 1;
            this.notifications.clear();
            if (notifications != null) {
                this.notifications.addAll(notifications);
            }
            if (notifications != null && notifications.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setNotifications(notifications);
        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            pageIndex = 1;
            this.notifications.clear();
            if (notifications != null) {
                this.notifications.addAll(notifications);
            }
            if (notifications != null && notifications.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setNotifications(notifications);
        }
        // Runs for every type: INIT or PULL_DOWN leave it at 2, and each PULL_UP adds one.
        pageIndex++;
    }

    @Override
    public void onCommentPosted(long id) {

    }

    @Override
    public void onMarkedRead() {

    }

    @Override
    public void onMarkReadFailed() {

    }

    @Override
    public void onLoadFailed() {
        // A failed load only stops the spinners; the rows and pageIndex stay as they were.
        finishRefreshing();
    }

    @Override
    public void onCleared() {
        ToastUtils.show("清除成功");
        // Empties the local list and hands that same list to the adapter, so both show nothing;
        // pageIndex is not reset.
        this.notifications.clear();
        adapter.setNotifications(this.notifications);
    }

    @Override
    public void onClearFailed() {
        ToastUtils.show("清除失败");
    }

    @OnClick({R.id.btn_title_left, R.id.send_imageview, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.send_imageview:
                List<CommentAttachEntity.Attach> images = new ArrayList<>();
                String content = editText.getText().toString().trim();
                // The content is trimmed first, so input made only of whitespace counts as empty
                // and shows the prompt toast.
                if (!content.equals("") && content.length() > 0) {
                    // The reply is sent as JSON holding the text and a list with one attachment
                    // whose fields are all empty strings.
                    images.add(new CommentAttachEntity.Attach("", "", "", "", ""));
                    String msg = CommentAttachEntity.beanToJSONString(new CommentAttachEntity(content, images));
                    // Uses the ids stored by the latest reply tap; the result comes back through
                    // onReplyPosted.
                    commentPresenter.postReply(this, userManager, replyUserId, songId, commentId, msg, RefreshType.INIT);
                } else {
                    AppUtils.showToast((Activity) this, (Object) "请输入评论内容");
                }
                break;
            case R.id.clear:
                // Asks the presenter to clear the comment-type notifications; onCleared or
                // onClearFailed reports the outcome.
                notificationPresenter.clearUserNotifications("comment", this);
                break;
        }
    }

    /**
     * Extending the callback adapter lets this listener override only the error and loaded
     * callbacks.
     */
    private SongDetailCallback songListener = new SongDetailCallbackAdapter() {
        @Override
        public void onSongDetailError(int errorCode, String errorMsg) {
            ToastUtils.show(errorMsg);
        }

        @Override
        public void onSongDetailLoaded(Song song) {
            // Playback starts first, then PlayDetailActivity opens with no extras; the song goes
            // to the player, not to the activity.
            audioPlayer.playSong(song);
            ActivityJumper.startActivity((Context) CommentMessageActivity.this, PlayDetailActivity.class);
        }
    };
}
