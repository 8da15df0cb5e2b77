/*
 * Shows a paged feed whose rows can start, pause or open a track, or open the author's profile.
 * onCreateView creates the presenter, subscribes to the shared playback manager, binds views, sets
 * up the list and requests page 1. Every reply lands in showDynamic, which replaces or extends the
 * rows according to its RefreshType and advances pageIndex. Playback start, pause and stop events
 * redraw only the rows of the current and previous track, and onDestroyView unsubscribes again.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Feed;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetDynamicInfoResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.FeedAdapter;
import com.elveza.tuya2.ui.bind.DynamicView;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.presenter.NoticePresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged feed list with inline play buttons. The fragment registers itself with the refresh layout
 * as both OnRefreshListener and OnLoadMoreListener, and receives presenter results as DynamicView.
 */
public class NoticeFragment extends AdvanceFragment implements OnLoadMoreListener,
        OnRefreshListener, DynamicView {
    @Bind(R.id.notice_list_view)
    RecyclerView noticeListView;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private FeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    protected UserSession appHelper = null;
    private NoticePresenter presenter;
    /**
     * Rows kept by the fragment; the click handler and refreshPlayingState index into it by
     * adapter position, so it must hold the adapter's items in the same order.
     */
    private List<Feed> feeds = new ArrayList<>();
    /**
     * Page asked for on load-more; showDynamic sets it to 1 on INIT or PULL_DOWN and then adds
     * one, so it reads 2 after the first page and 3 after a load-more reply.
     */
    private int pageIndex = 1;
    /**
     * Start, pause and stop redraw rows through refreshPlayingState; the other events are ignored
     * here.
     */
    private SongPlaybackListener playerListener = new SongPlaybackListener() {

        @Override
        public void onPlayModeChanged(int mode) {}

        @Override
        public void onTrackChanged(PlaylistEntry track) {

        }

        @Override
        public void onSongStart(PlaylistEntry track) {
            refreshPlayingState();
        }

        @Override
        public void onSongProgress(PlaylistEntry track, long progress) {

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

        }
    };
    /**
     * Shared KtvManager playback manager, fetched when the fragment object is built.
     */
    private PlaybackManager audioPlayer = KtvManager.getInstance()
            .getPlaybackManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appHelper = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        presenter = new NoticePresenter(this);
        // Paired with removeListener in onDestroyView, so playback events stop once this view is
        // gone.
        audioPlayer.addListener(playerListener);
        // Views must be bound before initViews uses them, and initViews must run before
        // loadFirstPage so the adapter exists when a reply arrives.
        ButterKnife.bind(this, view);
        initViews();
        loadFirstPage();

        return view;
    }

    /**
     * 加载首页
     */
    private void loadFirstPage() {
        presenter.loadDynamicInfo(getActivity(), appHelper, 1L, RefreshType.INIT);
    }

    /**
     * 初始化recyclerview
     */
    private void initViews() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new FeedAdapter(feeds, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        noticeListView.setLayoutManager(layoutManager);
        // DefaultItemAnimator is a SimpleItemAnimator, which the cast after setAdapter relies on;
        // turning off change animations keeps refreshItem from cross-fading a row when its play
        // button is redrawn.
        noticeListView.setItemAnimator(new DefaultItemAnimator());
        noticeListView.setAdapter(adapter);
        ((SimpleItemAnimator) noticeListView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new FeedAdapter.FeedItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (v.getId() != R.id.user_head) {
                    // 判断是否在播放
                    if (audioPlayer.isPlaying()
                            && audioPlayer.getCurrentSong() != null
                            && audioPlayer.getCurrentSong().getTrack().getId() == feeds.get(position).target.opus.songId) { // 先判断是否当前有歌曲在播放
                        // Reached only when a track is playing and its id equals this row's
                        // songId: the play button pauses it, and any other view opens the play
                        // screen without restarting it.
                        if (v.getId() != R.id.play) {
                            ActivityJumper.startPlayDetail(
                                    getActivity(),
                                    PlayDetailActivity.class);
                        } else {
                            // 暂停当前歌曲
                            audioPlayer.pauseSong();
                        }
                    } else { // 当前没有歌曲在此播放，直接由Feed创建一首歌曲播放

                        // A paused matching track also lands here, since isPlaying is false:
                        // tapping the row calls playSong and opens the play screen, while the play
                        // button calls playSongNow and stays on the list.
                        if (v.getId() != R.id.play) {
                            audioPlayer.playSong(feeds.get(position).target.opus);
                            ActivityJumper.startPlayDetail(
                                    getActivity(),
                                    PlayDetailActivity.class);
                        } else {
                            audioPlayer.playSongNow(feeds.get(position).target.opus);
                        }
                    }
                } else {
                    // A match with the logged-in userId opens the MeActivity route with enter and
                    // exit animation ids of 0; any other id opens the OtherUserCenterActivity
                    // route carrying that userId.
                    if (feeds.get(position).target.opus.author.userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance()
                                .build("/user/MeActivity")
                                .withTransition(0, 0)
                                .navigation(getActivity());
                    } else {
                        ARouter.getInstance()
                                .build("/user/OtherUserCenterActivity")
                                .withLong("userId",
                                        feeds.get(position).target.opus.author.userId)
                                .navigation(getActivity());
                    }
                }
            }
        });
        finishRefreshing();
    }

    /**
     * 刷新列表播放按钮状态
     */
    private void refreshPlayingState() {
        // Redraws the rows of both the previous and the current song so that the row that stopped
        // and the row that started each update; matching is by songId, so every row sharing an id
        // is refreshed, and a row matching both songs is refreshed twice.
        PlaylistEntry previousPlaying = audioPlayer.getPreviousSong();
        PlaylistEntry currentTrack = audioPlayer.getCurrentSong();
        for (int i = 0; i < feeds.size(); i++) {
            Feed song = feeds.get(i);
            if (currentTrack != null) {
                if (song.target.opus.songId == currentTrack
                        .getTrack().getId()) {
                    adapter.refreshItem(i);
                }
            }
            if (previousPlaying != null) {
                if (song.target.opus.songId == previousPlaying
                        .getTrack().getId()) {
                    adapter.refreshItem(i);
                }
            }
        }
    }

    /**
     * 刷新完毕
     */
    protected void finishRefreshing() {
        // Ends both animations, since a reply or an error may follow either gesture.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        audioPlayer.removeListener(playerListener);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Sends pageIndex as it stands; only showDynamic moves it.
        presenter.loadDynamicInfo(getActivity(), appHelper,
                pageIndex, RefreshType.PULL_UP);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        presenter.loadDynamicInfo(getActivity(), appHelper,
                1L, RefreshType.PULL_DOWN);
    }

    @Override
    public void showDynamic(GetDynamicInfoResponse.Data data, RefreshType type) {
        // This local shadows the field: feeds is the page just received and may be null, while
        // this.feeds is the fragment's list.
        List<Feed> feeds = data.feed;
        finishRefreshing();
        // PULL_UP appends to the fragment list and the adapter; INIT and PULL_DOWN clear the list
        // and hand the adapter the new page. Any other type changes no rows but still advances
        // pageIndex.
        if (type.equals(RefreshType.PULL_UP)) {
            if (feeds != null) {
                this.feeds.addAll(feeds);
            }
            // A page of 20 or more calls setEnableLoadMore(true); a shorter or null page calls setEnableLoadMore(false).
            if (feeds != null && feeds.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.addFeeds(feeds);
        } else if (type.equals(RefreshType.INIT)) {
            pageIndex = 1;
            this.feeds.clear();
            if (feeds != null) {
                this.feeds.addAll(feeds);
            }
            // Example: an INIT reply of 20 entries enables load-more and leaves pageIndex at 2; a
            // PULL_UP reply of 7 then disables it and leaves pageIndex at 3; a PULL_DOWN brings it
            // back to 2.
            if (feeds != null && feeds.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setFeeds(feeds);
        } else if (type.equals(RefreshType.PULL_DOWN)) {
            pageIndex = 1;
            this.feeds.clear();
            if (feeds != null) {
                this.feeds.addAll(feeds);
            }
            if (feeds != null && feeds.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            adapter.setFeeds(feeds);
        }
        // Runs after every handled reply, including an empty or null page.
        pageIndex++;
    }

    @Override
    public void showDynamicError() {
        // A failed load leaves the rows, pageIndex and the load-more setting unchanged.
        finishRefreshing();
    }

    @Override
    public void onShowLoading() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        // Ending the loading state scrolls smoothly back to the first row; the indicators are
        // stopped in finishRefreshing instead.
        noticeListView.smoothScrollToPosition(0);
    }

}
