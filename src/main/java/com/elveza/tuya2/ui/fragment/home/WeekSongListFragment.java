/*
 * Shows the weekly ranked song list. A RankPresenter loads pages of songs, showSongs replaces or
 * extends the fragment's list and the WeekRankAdapter, and the refresh layout's pull-down and
 * pull-up callbacks ask for page 1 or the next page. Tapping a row plays, pauses or opens the play
 * detail screen, depending on whether that song is already playing and whether the play button was
 * hit. A listener on the shared playback manager redraws the rows of songs that start, pause or
 * stop, and onDestroyView removes it.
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.WeekRankAdapter;
import com.elveza.tuya2.ui.bind.SongListView;
import com.elveza.tuya2.ui.presenter.RankPresenter;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class WeekSongListFragment extends AdvanceFragment implements OnLoadMoreListener, OnRefreshListener, SongListView {

    @Bind(R.id.week_song_listView)
    RecyclerView mWeekSongListView;
    @Bind(R.id.smart_refresh_layout)
    RefreshLayout smartRefreshLayout;

    protected UserSession appManager = null;
    private WeekRankAdapter songAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The click handler and updatePlayingState index this list by adapter position, so showSongs
     * changes it together with the adapter.
     */
    private List<Song> songs = new ArrayList<Song>();
    /**
     * Next page for a pull-up; it is 2 after any fresh load and rises by one with each pull-up
     * result.
     */
    private int pageNumber = 1;
    private RankPresenter presenter;

    private SongPlaybackListener playListener = new SongPlaybackListener() {
        @Override
        public void onPlayModeChanged(int playMode) {
        }

        @Override
        public void onTrackChanged(PlaylistEntry song) {
        }

        @Override
        public void onSongStart(PlaylistEntry song) {
            updatePlayingState();
        }

        @Override
        public void onSongProgress(PlaylistEntry song, long progress) {
        }

        @Override
        public void onSongPause(PlaylistEntry song) {
            updatePlayingState();
        }

        @Override
        public void onSongStop(PlaylistEntry song) {
            updatePlayingState();
        }

        @Override
        public void onSongError(PlaylistEntry song) {
        }
    };

    /**
     * Taken from the KtvManager singleton, so it outlives this view; onDestroyView removes
     * playListener from it.
     */
    private PlaybackManager audioPlayer = KtvManager.getInstance().getPlaybackManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        appManager = UserSession.getInstance();
        View rootView = inflater.inflate(R.layout.fragment_week_song, container, false);
        // Views must be bound and the presenter created before initViews and the first load, since
        // showSongs uses the adapter and the refresh layout.
        ButterKnife.bind(this, rootView);
        presenter = new RankPresenter(this);
        audioPlayer.addListener(playListener);
        initViews();
        loadData();
        return rootView;
    }

    private void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Pull-up stays off until showSongs receives a page of at least 20 songs.
        smartRefreshLayout.setEnableLoadMore(false);
        songAdapter = new WeekRankAdapter(songs, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWeekSongListView.setLayoutManager(layoutManager);
        mWeekSongListView.setAdapter(songAdapter);
        ((SimpleItemAnimator) mWeekSongListView.getItemAnimator()).setSupportsChangeAnimations(false);
        songAdapter.setOnItemClickListener(new WeekRankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // region 如果点击的条目正在播放：点击播放按钮则暂停，否则跳进播放界面
                if (audioPlayer.isPlaying() && audioPlayer.getCurrentSong() != null
                        && audioPlayer.getCurrentSong().getTrack().getId() == songs.get(position).songId) {
                    if (view.getId() != R.id.play) {
                        ActivityJumper.startPlayDetail(getActivity(), PlayDetailActivity.class);
                    } else {
                        audioPlayer.pauseSong();
                    }
                } else {
                    if (view.getId() != R.id.play) {
                        audioPlayer.playSong(songs.get(position));
                        ActivityJumper.startPlayDetail(getActivity(), PlayDetailActivity.class);
                    } else {
                        audioPlayer.playSongNow(songs.get(position));
                    }
                }
                // endregion
            }
        });
        finishRefreshing();
    }

    /**
     * Refreshes only the rows whose songId matches the current or previous track, so the row that
     * stopped and the row that started both redraw; with both tracks null nothing happens.
     */
    private void updatePlayingState() {
        PlaylistEntry previousSong = audioPlayer.getPreviousSong();
        PlaylistEntry currentSong = audioPlayer.getCurrentSong();

        for (int i = 0; i < songs.size(); i++) {
            Song item = songs.get(i);
            if (null != currentSong) {
                if (item.songId == currentSong.getTrack().getId()) {
                    songAdapter.refreshItem(i);
                }
            }
            if (null != previousSong) {
                if (item.songId == previousSong.getTrack().getId()) {
                    songAdapter.refreshItem(i);
                }
            }
        }
    }

    /**
     * Ends both spinners, because one method closes either a pull-down or a pull-up; it is skipped
     * when the activity is finishing or the views are unbound.
     */
    private void finishRefreshing() {
        if (null != getActivity() && !getActivity().isFinishing() && null != smartRefreshLayout) {
            this.smartRefreshLayout.finishRefresh();
            this.smartRefreshLayout.finishLoadMore();
        }
    }

    protected void loadData() {
        // Starts at page 1, tagged INIT; showSongs handles INIT the same way as a pull-down.
        presenter.loadRankSongsAll(getActivity(), 1, RefreshType.INIT);
    }

    @Override
    public void showSongs(List<Song> songs, RefreshType refreshType) {
        // A result of fewer than 20 songs, or null, counts as the last page and turns pull-up off.
        // PULL_UP appends, while INIT and PULL_DOWN replace the list.
        finishRefreshing();
        if (refreshType.equals(RefreshType.PULL_UP)) { // 加载更多
            if (null != songs)
                this.songs.addAll(songs);
            if (null != songs && songs.size() >= 20)
                smartRefreshLayout.setEnableLoadMore(true);
            else
                smartRefreshLayout.setEnableLoadMore(false);
            songAdapter.addSongs(songs);
        } else if (refreshType.equals(RefreshType.INIT)) { // 进入
            pageNumber = 1;
            this.songs.clear();
            if (null != songs)
                this.songs.addAll(songs);
            if (null != songs && songs.size() >= 20)
                smartRefreshLayout.setEnableLoadMore(true);
            else
                smartRefreshLayout.setEnableLoadMore(false);
            songAdapter.updateSongs(songs);

        } else if (refreshType.equals(RefreshType.PULL_DOWN)) { // 下拉刷新
            pageNumber = 1;
            this.songs.clear();
            if (null != songs)
                this.songs.addAll(songs);
            if (null != songs && songs.size() >= 20)
                smartRefreshLayout.setEnableLoadMore(true);
            else
                smartRefreshLayout.setEnableLoadMore(false);
            songAdapter.updateSongs(songs);
        }
        // Runs for every refresh type: a fresh load leaves pageNumber at 2, and each pull-up
        // result adds one.
        ++pageNumber;
    }

    @Override
    public void showError() {
        // A failed load only closes the spinners; the list and pageNumber stay as they were.
        finishRefreshing();
    }

    @Override
    public void onDestroyView() {
        // Without this, the long-lived playback manager would keep calling into this fragment
        // after its views are unbound.
        audioPlayer.removeListener(playListener);
        super.onDestroyView();
    }

    /**
     * pageNumber advances only when showSongs gets a result, so a failed pull-up asks for the same
     * page again.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 加载更多
        presenter.loadRankSongsAll(getActivity(), pageNumber, RefreshType.PULL_UP);
    }

    /**
     * Always asks for page 1; showSongs then resets pageNumber and the list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 加载第一页
        presenter.loadRankSongsAll(getActivity(), 1, RefreshType.PULL_DOWN);
    }

    @Override
    public void onShowLoading() {
        // Unlike finishRefreshing this has no guard, so it expects the view to be bound.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        // Scrolls the list back to its first row once loading ends.
        mWeekSongListView.smoothScrollToPosition(0);
    }

}
