/*
 * Shows the newest songs in a two-column grid with pull-to-refresh and paged loading, and turns
 * taps into playback, a play detail screen or a user center. onCreateView creates the presenter,
 * binds the views, registers a playback listener, sets up the grid and asks for page 1. The
 * presenter answers through showPage or showLoadError. showPage refills or extends the songs list
 * and decides whether loading more is allowed, while pageIndex tracks the next page to ask for.
 * Playback events redraw the grid rows of the previous and current song.
 */
package com.elveza.tuya2.ui.fragment.home;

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
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Page;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.NewestAdapter;
import com.elveza.tuya2.ui.bind.PageView;
import com.elveza.tuya2.ui.presenter.HomePagePresenter;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.view.SpaceItemDecoration;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.UserSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewestFragment extends AdvanceFragment implements OnLoadMoreListener, OnRefreshListener, PageView {
    private GridLayoutManager layoutManager;
    private HomePagePresenter presenter;
    private NewestAdapter adapter;
    @Bind(R.id.newest_grid_view)
    RecyclerView mNewestGridView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    protected UserSession userSession = null;
    /**
     * Click handling and refreshPlayingState index this list by the positions the adapter reports,
     * so it must hold the songs in the adapter's order.
     */
    private List<Song> songs = new CopyOnWriteArrayList<>();
    /**
     * The next page to request on load more. INIT and PULL_DOWN reset it to 1 and showPage then
     * raises it to 2, so the first load more asks for page 2 and the next one for page 3.
     */
    private int pageIndex = 1;

    /**
     * Shared by click handling, the playback listener and refreshPlayingState to read and control
     * what is playing.
     */
    private PlaybackManager player;

    public NewestFragment() {
        player = KtvManager.getInstance().getPlaybackManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userSession = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_newest, container, false);
        // The presenter must exist and the views must be bound before setupRecyclerView and
        // loadFirstPage run, because both use them.
        presenter = new HomePagePresenter(this);
        ButterKnife.bind(this, view);
        player.addListener(playerListener);
        setupRecyclerView();
        loadFirstPage();
        return view;
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load more stays off until showPage sees a full page of at least 20 songs.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new NewestAdapter(songs, getActivity());
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        mNewestGridView.setLayoutManager(layoutManager);
        mNewestGridView.setItemAnimator(new DefaultItemAnimator());
        mNewestGridView.setAdapter(adapter);
        mNewestGridView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(4), DensityUtils.dp2px(8)));
        ((SimpleItemAnimator) mNewestGridView.getItemAnimator()).setSupportsChangeAnimations(false);
        //Item 点击事件监听
        adapter.setOnItemClickListener(new NewestAdapter.NewestClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转用户中心或者他人用户中心
                if (view.getId() != R.id.user_head) {
                    if (player.isPlaying()
                            && player.getCurrentSong() != null
                            && player.getCurrentSong().getTrack().getId() == songs.get(position)
                            .songId) {
                        if (view.getId() != R.id.play) {
                            ActivityJumper.startPlayDetail(getActivity(), PlayDetailActivity.class);
                        } else {
                            player.pauseSong();
                        }
                    } else {
                        if (view.getId() != R.id.play) {
                            player.playSong(songs.get(position));
                            ActivityJumper.startPlayDetail(getActivity(), PlayDetailActivity.class);
                        } else {
                            player.playSongNow(songs.get(position));
                        }
                    }
                } else {
                    // An avatar tap opens the own user center, with no transition animation, when
                    // the author's id equals the logged-in user's id. Otherwise it opens the
                    // other-user center with the author's id passed as userId.
                    if (songs.get(position).author.userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance().build("/user/MeActivity")
                                .withTransition(0, 0)
                                .navigation(getActivity());

                    } else {
                        ARouter.getInstance().build("/user/OtherUserCenterActivity")
                                .withLong("userId", songs.get(position).author.userId)
                                .navigation(getActivity());
                    }
                }
            }
        });
        // Clears any refresh or load-more animation left running. It does nothing if the activity
        // is gone or finishing.
        finishRefreshing();
    }

    /**
     * Only start, pause, stop and error change which row shows as playing. Track change, buffering
     * and progress are ignored.
     */
    private SongPlaybackListener playerListener = new SongPlaybackListener() {
        @Override
        public void onTrackChanged(PlaylistEntry track) {

        }

        @Override
        public void onPlayModeChanged(int percent) {

        }

        @Override
        public void onSongProgress(PlaylistEntry track, long position) {

        }

        @Override
        public void onSongStart(PlaylistEntry track) {
            refreshPlayingState();
        }

        @Override
        public void onSongPause(PlaylistEntry track) {
            refreshPlayingState();
        }

        @Override
        public void onSongStop(PlaylistEntry track) {
            refreshPlayingState();
        }

        @Override
        public void onSongError(PlaylistEntry track) {
            refreshPlayingState();
        }
    };

    /**
     * 刷新播放状态
     */
    private void refreshPlayingState() {
        // Both the previous and the current song's rows are redrawn, so the row that stopped and
        // the row that started both update. Every row whose songId matches either song is
        // refreshed, and a row matching both is refreshed twice.
        PlaylistEntry lastTrack = player.getPreviousSong();
        PlaylistEntry currentTrack = player.getCurrentSong();
        Song song;
        for (int i = 0; i < songs.size(); i++) {
            song = songs.get(i);
            if (currentTrack != null
                    && song.songId == currentTrack.getTrack().getId()) {
                adapter.refreshItem(i);
            }
            if (lastTrack != null
                    && song.songId == lastTrack.getTrack().getId()) {
                adapter.refreshItem(i);
            }
        }
    }


    protected void loadFirstPage() {
        // The first load always requests page 1 as INIT, which replaces the list when it returns.
        presenter.loadNewest(getActivity(), userSession, 1, RefreshType.INIT);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * end刷新
     */
    protected void finishRefreshing() {
        if (getActivity() == null || getActivity().isFinishing() || smartRefreshLayout == null)
            return;
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        smartRefreshLayout.setFocusableInTouchMode(true);
        // Stops any refresh or load-more spinner still showing when the fragment comes back.
        finishRefreshing();
    }

    @Override
    public void onDestroy() {
        player.removeListener(playerListener);
        super.onDestroy();
    }

    @Override
    public void showPage(Page page, RefreshType refreshType) {
        // Every response first stops the spinners, whatever refresh type it answers.
        finishRefreshing();
        if (refreshType.equals(RefreshType.PULL_UP)) { // 上拉加载
            if (page.getOpusSongs() != null) {
                songs.addAll(page.getOpusSongs());
            }
            // A page of 20 or more songs is taken as a sign that more may follow. A page of 20
            // enables load more, while 13 songs or a null list disables it. The two branches below
            // repeat the same test.
            if (page.getOpusSongs() != null && page.getOpusSongs().size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.addSongs(page.getOpusSongs());
        } else if (refreshType.equals(RefreshType.INIT)) {  // 初始加载
            // INIT and PULL_DOWN handle a page the same way: they reset to page 1, replace the
            // list and give the adapter the new songs.
            pageIndex = 1;
            songs.clear();
            if (page.getOpusSongs() != null) {
                songs.addAll(page.getOpusSongs());
            }
            if (page.getOpusSongs() != null && page.getOpusSongs().size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setSongs(page.getOpusSongs());
        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {  // 下拉刷新
            pageIndex = 1;
            songs.clear();
            if (page.getOpusSongs() != null) {
                songs.addAll(page.getOpusSongs());
            }
            if (page.getOpusSongs() != null && page.getOpusSongs().size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setSongs(page.getOpusSongs());
        }
        // This runs after every branch. After a first or pulled-down page, pageIndex becomes 2,
        // and after a pull-up for page 2 it becomes 3, even when that page was empty.
        pageIndex++;
    }

    @Override
    public void showLoadError() {
        // On failure only the spinners stop. pageIndex is left as it is, so the next load more
        // asks for the same page again.
        finishRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 上拉加载下一页
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadNewest(getActivity(), userSession, pageIndex, RefreshType.PULL_UP);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down always restarts from page 1, and showPage then replaces the list.
        presenter.loadNewest(getActivity(), userSession, 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onShowLoading() {  // 点击底部tab或者滑动切换页面，滚动回顶部并自动刷新
        // Opens the refresh header and starts a refresh, which reaches onRefresh and reloads page
        // 1.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        mNewestGridView.smoothScrollToPosition(0);
    }
}
