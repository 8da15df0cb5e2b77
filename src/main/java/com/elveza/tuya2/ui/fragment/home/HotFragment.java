/*
 * Shows the hot-songs list. onCreateView binds the views, registers a player listener, sets up the
 * RecyclerView and requests page 1; the presenter answers through showPage or showLoadError. A
 * pull-down reloads page 1 and a pull-up requests pageIndex. A row tap opens a user page, pauses
 * the song that is playing, or starts a song. Player start, pause, stop and error events redraw
 * only the rows of the current and the previous song, and the listener is removed in onDestroy.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.elveza.tuya2.ui.adapter.HotSongAdapter;
import com.elveza.tuya2.ui.bind.PageView;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.presenter.HomePagePresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.UserSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Home list of popular songs (HomePagePresenter.loadHot), each row with its hot comment, through
 * HotSongAdapter. Play, pause and paging follow NewestFragment.
 */
public class HotFragment extends AdvanceFragment implements OnLoadMoreListener, OnRefreshListener, PageView {
    @Bind(R.id.hot_list_view)
    RecyclerView mHotListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Taken from UserSession.getInstance in onCreateView and passed with every loadHot request.
     */
    protected UserSession userSession = null;
    private HomePagePresenter presenter;
    private HotSongAdapter adapter;
    /**
     * Must hold the same rows, in the same order, as the adapter, because click handling and
     * refreshPlayingState turn a position into songs.get(position).
     */
    private List<Song> songs = new CopyOnWriteArrayList<>();
    /**
     * The next page a pull-up will request. showPage sets it to 2 after a first page and raises it
     * by one after each further page.
     */
    private int pageIndex = 1;
    /**
     * The player is shared through KtvManager, so the listener added here keeps receiving events
     * until onDestroy removes it.
     */
    private PlaybackManager player = KtvManager.getInstance().getPlaybackManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userSession = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        presenter = new HomePagePresenter(this);
        ButterKnife.bind(this, view);
        player.addListener(playerListener);
        setupRecyclerView();
        // The first load always asks for page 1 as INIT, which replaces the list.
        presenter.loadHot(getActivity(), userSession, 1, RefreshType.INIT);
        return view;
    }

    private void setupRecyclerView() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until showPage sees a page large enough to allow it.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new HotSongAdapter(getActivity(), songs);
        mHotListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animations are turned off on the next line so that refreshItem redraws a row
        // without a fade.
        mHotListView.setAdapter(adapter);
        ((SimpleItemAnimator) mHotListView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnSongClickListener(new HotSongAdapter.OnSongClickListener() {
            @Override
            public void onSongClick(View view, int position) {
                // The adapter reports only a position, and that position indexes songs directly.
                Song song = songs.get(position);
                if (view.getId() == R.id.user_head) {
                    // The signed-in user's own songs open MeActivity, other authors their user center.
                    if (song.author.userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance().build("/user/MeActivity").navigation(getActivity());
                    } else {
                        ARouter.getInstance().build("/user/OtherUserCenterActivity")
                                .withLong("userId", song.author.userId)
                                .navigation(getActivity());
                    }
                } else if (player.isPlaying() && player.getCurrentSong() != null
                        && player.getCurrentSong().getTrack().getId() == song.songId) {
                    // The song playing: its play button pauses it, the rest of the row opens play detail.
                    if (view.getId() != R.id.play) {
                        ActivityJumper.startPlayDetail(getActivity(), PlayDetailActivity.class);
                    } else {
                        player.pauseSong();
                    }
                } else if (view.getId() != R.id.play) {
                    // A different song, tapped anywhere except its play button, is started with
                    // playSong and the play detail screen opens.
                    player.playSong(song);
                    ActivityJumper.startPlayDetail(getActivity(), PlayDetailActivity.class);
                } else {
                    // The play button of a song that is not playing starts it with playSongNow,
                    // and the user stays on the list.
                    player.playSongNow(song);
                }
            }
        });
    }

    /**
     * Only start, pause, stop and error change what a row shows. Track changes, play-mode changes
     * and progress ticks are ignored.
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

    /** Redraws the rows of the current and the previous song. */
    private void refreshPlayingState() {
        // The previous song is redrawn too, so its row stops showing as playing once another song
        // takes over.
        PlaylistEntry lastTrack = player.getPreviousSong();
        PlaylistEntry currentTrack = player.getCurrentSong();
        // Every row is scanned and compared through getTrack().getId(). Either track may be null,
        // and a null track matches no row.
        for (int i = 0; i < songs.size(); i++) {
            long id = songs.get(i).songId;
            if ((currentTrack != null && id == currentTrack.getTrack().getId())
                    || (lastTrack != null && id == lastTrack.getTrack().getId())) {
                adapter.refreshItem(i);
            }
        }
    }

    private void finishRefreshing() {
        // A reply can arrive after the activity starts finishing or before the views are bound;
        // then there is nothing to stop.
        if (getActivity() == null || getActivity().isFinishing() || smartRefreshLayout == null)
            return;
        // Both spinners are stopped because the caller does not say which one was running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        // Removed here because the listener lives inside the shared player.
        player.removeListener(playerListener);
        super.onDestroy();
    }

    /** PULL_UP appends; INIT and PULL_DOWN replace the list. A page of 20 or more allows another pull-up. */
    @Override
    public void showPage(Page page, RefreshType refreshType) {
        // For example, INIT with 20 songs sets pageIndex to 1, turns load-more on and ends with
        // pageIndex at 2. A pull-up then requests page 2; if it returns 7 songs, load-more turns
        // off and pageIndex becomes 3.
        finishRefreshing();
        List<Song> items = page.getOpusSongs();
        if (refreshType.equals(RefreshType.PULL_UP)) {
            songs.addAll(items);
            adapter.addSongs(items);
        } else {
            pageIndex = 1;
            songs.clear();
            songs.addAll(items);
            adapter.setSongs(items);
        }
        smartRefreshLayout.setEnableLoadMore(items.size() >= 20);
        pageIndex++;
    }

    @Override
    public void showLoadError() {
        // Only the spinners stop. The list and pageIndex keep their values, so the next pull-up
        // asks for the same page again.
        finishRefreshing();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // pageIndex already points to the next page that has not been loaded.
        presenter.loadHot(getActivity(), userSession, pageIndex, RefreshType.PULL_UP);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Always requests page 1. showPage resets pageIndex when this PULL_DOWN reply arrives.
        presenter.loadHot(getActivity(), userSession, 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onShowLoading() {
        // autoRefresh shows the refresh header and fires onRefresh, so this reloads page 1.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        // Reached through TabPagerFragment.scrollPageToTop when the shown Hot tab is tapped again
        // or when the parent's loading ends.
        mHotListView.smoothScrollToPosition(0);
    }
}
