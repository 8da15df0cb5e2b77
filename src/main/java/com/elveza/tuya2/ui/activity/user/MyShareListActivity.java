/*
 * Lists the signed-in user's shared songs in a paged list with pull-to-refresh and load-more; a
 * tap plays a song and a long press offers to revoke its share. onCreate binds the views, creates
 * a SharePresenter with the listener callback, takes the playback manager from KtvManager, reads
 * the user's name and avatar for the adapter and requests page 1. The presenter reports back
 * through listener: loads rebuild or extend songs, the adapter and pageIndex, and a revoke removes
 * one row. A long press stores the row in selectedPosition and opens a bottom popup whose tap
 * sends the revoke.
 */
package com.elveza.tuya2.ui.activity.user;

import android.content.Context;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.ShareListAdapter;
import com.elveza.tuya2.ui.callback.ShareCallback;
import com.elveza.tuya2.ui.callback.impl.ShareAdapter;
import com.elveza.tuya2.ui.presenter.SharePresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/MyShareListActivity")
public class MyShareListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener{

    @Bind(R.id.btn_title_left)
    Button btnTitleLeft;
    @Bind(R.id.share_listView)
    RecyclerView shareListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private ShareListAdapter adapter;
    private List<Song> songs = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Row chosen by the last long press; the popup's revoke tap reads it through the captured
     * parameter.
     */
    private int selectedPosition = 0;
    /**
     * Replaced by a new popup on every long press.
     */
    private PopupWindow deletePopup;
    private SharePresenter presenter;
    protected UserSession appUtils = null;
    private LinearLayoutManager layoutManager;
    private String userName;
    private String avatar;
    private PlaybackManager audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share_list);
        ButterKnife.bind(this);
        appUtils = UserSession.getInstance();
        presenter = new SharePresenter(listener, this);
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        // Must precede initViews, because the adapter is built with userName and avatar.
        initListeners();
        initViews();
        loadData();
    }

    /**
     * Ends both the refresh and load-more indicators; it loads nothing.
     */
    private void showProgress() {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
    }

    @Override
    protected void initListeners() {
        userName = LoginPref.getUserInfo().userName;
        avatar = LoginPref.getUserInfo().avatar;
    }

    @Override
    protected void initViews() {

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load more stays off until a response returns a full page of 20 songs.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new ShareListAdapter(this,songs, userName, avatar);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shareListView.setLayoutManager(layoutManager);
        // Change animations are then turned off, so item updates redraw in place without a
        // cross-fade.
        shareListView.setAdapter(adapter);
        ((SimpleItemAnimator) shareListView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Every tap starts playback of that song; a tap outside the play button also opens
                // PlayDetailActivity.
                audioPlayer.playSong(songs.get(position));
                if (v.getId() != R.id.play) {
                    ActivityJumper.startActivity((Context) MyShareListActivity.this, PlayDetailActivity.class);
                }
            }
        });

        adapter.setOnItemLongClickListener(new ShareListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                // Kept so the revoke can find the song once the popup is tapped.
                selectedPosition = position;
                showDeletePopup(selectedPosition);
            }
        });

        showProgress();
    }

    /**
     * Dims the whole window: 0.6 while the delete popup shows, back to 1 when it is dismissed.
     */
    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=alpha;
        getWindow().setAttributes(lp);
    }

    private void showDeletePopup(final int selectedPosition) {
        View popupView = getLayoutInflater().inflate(R.layout.delete_popwindow, null);
        // Full width and content height; focusable with a background set so a back press or
        // outside touch can close it.
        deletePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopup.setFocusable(true);
        deletePopup.setBackgroundDrawable(new BitmapDrawable());
        deletePopup.setOutsideTouchable(true);
        deletePopup.setTouchable(true);
        // Pinned to the bottom of the screen, then the window behind is dimmed.
        deletePopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.6f);

        LinearLayout menuView = (LinearLayout) popupView.findViewById(R.id.popView);
        deletePopup.setAnimationStyle(R.style.popWindow_anim_style);
        menuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes a showing popup and consumes the key; other keys pass through.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && deletePopup != null && deletePopup.isShowing()) {
                    deletePopup.dismiss();
                    return true;
                }
                return false;
            }
        });


        menuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The method parameter shadows the field, so this uses the position captured when
                // the popup was opened. The result comes back through onShareRevoked with that
                // position.
                presenter.revokeShare(songs.get(selectedPosition).target.author.userId,
                        songs.get(selectedPosition).share.shareId, songs.get(selectedPosition).target.attach, selectedPosition);
                // Dismissing triggers the dismiss listener, which restores full window alpha.
                deletePopup.dismiss();
            }
        });

        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private void loadData() {
        // Initial load of page 1; the INIT branch resets pageIndex, so the next load more asks for
        // page 2.
        presenter.loadShareSongList(1, RefreshType.INIT);
    }

    @OnClick(R.id.btn_title_left)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Reloads page 1; the PULL_DOWN branch replaces the list instead of appending.
        presenter.loadShareSongList(1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Asks for the page after the last one received: 2 after the first page, 3 after page 2 is
        // appended.
        presenter.loadShareSongList(pageIndex, RefreshType.PULL_UP);
    }


    private ShareCallback listener = new ShareAdapter() {

        @Override
        public void onShareRevoked(long songId, int position) {
            // Removes at the same index from the local list and the adapter, so tap and long-press
            // positions stay aligned.
            songs.remove(position);
            adapter.removeSong(position);
        }

        @Override
        public void onRevokeShareError(int code, String msg) {

        }

        // The songs parameter shadows the field, so the field is written through
        // MyShareListActivity.this.songs.
        @Override
        public void onSongsRefreshed(List<Song> songs, RefreshType type) {
            showProgress();
            // PULL_UP appends the batch; INIT and PULL_DOWN clear the list and set pageIndex to 1
            // before the shared increment.
            if (type.equals(RefreshType.PULL_UP)) {
                if (songs != null) {
                    MyShareListActivity.this.songs.addAll(songs);
                }

                // A batch of 20 turns load more on; a batch of 7 or a null batch turns it off,
                // since no further page is expected.
                if (songs == null || songs.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                adapter.addSongs(songs);
            } else if (type.equals(RefreshType.INIT)) {
                pageIndex = 1;
                MyShareListActivity.this.songs.clear();
                if (songs != null) {
                    MyShareListActivity.this.songs.addAll(songs);
                }

                if (songs == null || songs.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                adapter.updateSongs(songs);
            } else if (type.equals(RefreshType.PULL_DOWN)) {
                pageIndex = 1;
                MyShareListActivity.this.songs.clear();
                if (songs != null) {
                    MyShareListActivity.this.songs.addAll(songs);
                }

                if (songs == null || songs.size() < 20) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }

                adapter.updateSongs(songs);
            }
            // Runs for every type, so a replace leaves pageIndex at 2.
            pageIndex++;
        }

        @Override
        public void onSharedSongsError(int code, String msg) {
            // pageIndex is unchanged, so the next load more retries the same page.
            showProgress();
        }
    };

}
