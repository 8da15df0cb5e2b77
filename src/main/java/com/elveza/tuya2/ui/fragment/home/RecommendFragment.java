/*
 * Drives the recommend home tab. A presenter fetches pages of songs and banners, and showPage
 * merges them into the songs list and the grid adapter; the refresh layout's pull-down and pull-up
 * callbacks request the first or the next page. A countdown timer moves the banner pager forward
 * one page per tick, while a page-change listener keeps the dots in llDot in step. A listener on
 * the shared playback manager redraws the grid rows whose songs start, pause or stop.
 * onDestroyView detaches that listener, stops the timer and drops the dot listener, so a recreated
 * view starts fresh.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Banner;
import com.elveza.tuya2.data.entity.Page;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.SongAdapter2;
import com.elveza.tuya2.ui.adapter.BannerPagerAdapter;
import com.elveza.tuya2.ui.bind.PageView;
import com.elveza.tuya2.ui.presenter.HomePagePresenter;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.view.SpaceItemDecoration;
import com.elveza.tuya2.ui.view.ViewPager;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.CountDownHelper;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab with a rotating banner on top and a two-column song grid below, reloaded on pull-down
 * and extended on pull-up. Implements both OnLoadMoreListener and OnRefreshListener so one
 * object serves both refresh callbacks, onLoadMore and onRefresh.
 */
public class RecommendFragment extends AdvanceFragment implements OnLoadMoreListener, OnRefreshListener, PageView, CountDownHelper.CountDownListener {

    private static final String TAG = RecommendFragment.class.getSimpleName();
    @Bind(R.id.recommend_grid_view)
    RecyclerView recommendGridView;
    /**
     * Fetched in onCreateView and passed along with every presenter request; it is null before
     * that.
     */
    protected UserSession appManager = null;
    @Bind(R.id.smart_refresh_layout)
    RefreshLayout smartRefreshLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.ll_dot)
    LinearLayout llDot;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    private SongAdapter2 songAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The fragment's own list of shown songs, which the click handler and updatePlayingState index
     * by adapter position; showPage changes it together with an updateSongs or addSongs call on
     * songAdapter so positions stay aligned.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * Page to request on the next pull-up. showPage resets it to 1 for a fresh list and then
     * increments it, so after a first load it is 2, and each pull-up result raises it by one.
     */
    private int pageNumber = 1;
    /**
     * Paging token from the last loaded page, sent back with the next pull-up; first loads and
     * pull-downs send an empty string instead.
     */
    private String nextPageInfo = "";
    /**
     * Kept within 0..bannerCount-1 by the modulo in the dot listener, and used both as the
     * highlighted dot and as the pager's starting page.
     */
    private int bannerIndex = 0; // 广告Banner索引
    /**
     * Banner count of the dots now in llDot, read by the single page-change listener.
     */
    private int bannerCount = 0;
    /**
     * Created at most once per view by setupBannerDots; onDestroyView nulls it so the next view's
     * pager gets its own listener.
     */
    private ViewPager.OnPageChangeListener bannerDotListener;
    /**
     * Read only once, when bannerTimer is built, because that field is initialised after this one;
     * changing it later does not change the rotation speed. With 5 the timer period is 5000 ms.
     */
    public int bannerIntervalSeconds = 5; // 广告Banner轮播时间间隔

    /**
     * Only start, pause and stop trigger a redraw; progress, track and mode callbacks do nothing,
     * so playback progress causes no per-tick row refresh.
     */
    private SongPlaybackListener playListener = new SongPlaybackListener() {
        @Override
        public void onPlayModeChanged(int playMode) {}

        @Override
        public void onTrackChanged(PlaylistEntry song) {}

        @Override
        public void onSongStart(PlaylistEntry song) {
            updatePlayingState();
        }

        @Override
        public void onSongProgress(PlaylistEntry song, long progress) {}

        @Override
        public void onSongPause(PlaylistEntry song) {
            updatePlayingState();
        }

        @Override
        public void onSongStop(PlaylistEntry song) {
            updatePlayingState();
        }

        @Override
        public void onSongError(PlaylistEntry song) {}
    };

    /**
     * Started in onResume, paused in onPause and by the pager on page 0, and stopped in
     * onDestroyView; onFinish restarts it so the rotation does not end.
     */
    private CountDownHelper bannerTimer = new CountDownHelper(Integer.MAX_VALUE, Looper.getMainLooper(), 
            bannerIntervalSeconds * 1000, this);
    private HomePagePresenter presenter;
    private Page page;
    /**
     * Taken from the KtvManager singleton when the fragment is constructed, so it outlives this
     * fragment's view; that is why onDestroyView removes playListener.
     */
    private PlaybackManager audioPlayer = KtvManager.getInstance().getPlaybackManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        appManager = UserSession.getInstance();
        View rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        presenter = new HomePagePresenter(this);
        // initViews needs the bound views, and showPage needs the adapter that initViews builds,
        // so binding, initViews and the first load must run in this order.
        ButterKnife.bind(this, rootView);
        initViews();
        loadFirstPage();
        // Paired with removeListener in onDestroyView; each created view registers once.
        audioPlayer.addListener(playListener);
        return rootView;
    }

    /**
     * Refreshes only the rows whose songId matches the current or previous track, so the row that
     * lost playback and the row that gained it both redraw without a full rebind. Every matching
     * row is refreshed, so a song listed twice updates in both places; with both tracks null
     * nothing happens.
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

    private void initViews() {
        // This fragment serves both callbacks: onRefresh reloads page 1 and onLoadMore appends the
        // next page.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);

        // Two columns, laid out vertically.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        recommendGridView.setLayoutManager(gridLayoutManager);
        recommendGridView.setItemAnimator(new DefaultItemAnimator());
        songAdapter = new SongAdapter2(songs, getActivity());
        recommendGridView.setAdapter(songAdapter);
        // With nested scrolling off, the outer ScrollView scrolls the grid together with the
        // banner above it.
        recommendGridView.setNestedScrollingEnabled(false);
        recommendGridView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(4), DensityUtils.dp2px(8)));
        ((SimpleItemAnimator) recommendGridView.getItemAnimator()).setSupportsChangeAnimations(false); //防止item刷新闪烁
        songAdapter.setOnItemClickListener(new SongAdapter2.SongItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the avatar opens a profile; a tap on any other view in the row goes
                // through the playback branch.
                if (view.getId() != R.id.user_head) {
                    // region 如果点击的条目正在播放：点击播放按钮则暂停，否则跳进播放界面
                    if (audioPlayer.isPlaying() && audioPlayer.getCurrentSong() != null
                            && audioPlayer.getCurrentSong().getTrack().getId() == songs.get(position).songId) {
                        if (view.getId() != R.id.play) {
                            ActivityJumper.startPlayDetail(getActivity(), PlayDetailActivity.class);
                        } else {
                            audioPlayer.pauseSong();
                        }
                    } else {
                        // 否则播放新的歌曲
                        if (view.getId() != R.id.play) {
                            audioPlayer.playSong(songs.get(position));
                            ActivityJumper.startPlayDetail(getActivity(), PlayDetailActivity.class);
                        } else {
                            audioPlayer.playSongNow(songs.get(position));
                        }
                    }
                    // endregion
                } else {// 点击用户头像，进察看该用户的信息
                    // Compares the author's userId with the logged-in user's id: a match opens the
                    // own-profile screen with no transition animation, anything else opens the
                    // other-user screen with the id passed as userId.
                    if (songs.get(position).author.userId == LoginPref.getUserInfo().userId) {
                        ARouter.getInstance().build("/user/MeActivity").withTransition(0, 0).navigation(getActivity());
                    } else {
                        ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId", songs.get(position).author.userId).navigation(getActivity());
                    }
                }
            }
        });

        viewpager.addOnPageSelectedListener(new ViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // Other positions leave the timer as it is, so after a stop on page 0 rotation
                // resumes only when the pager reaches page 1 or 3, or when onResume runs.
                switch (position) {
                    case 0:
                        bannerTimer.pause();
                        break;
                    case 1:
                    case 3:
                        bannerTimer.start();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 设置banner的红点
     */
    private void setupBannerDots(List<Banner> banners) {
        // Skipped when the view is unbound. Adds one dot per banner to llDot, highlights the dot
        // at bannerIndex and then records the count. The listener is attached only on the first
        // call per view; because it reads bannerCount and bannerIndex from fields, later calls
        // with a different banner list still take effect through it.
        if (null != llDot) {
            llDot.removeAllViews();
            for (int i = 0; i < banners.size(); i++) {
                LayoutInflater.from(getActivity()).inflate(R.layout.dot, llDot, true);
            }

            // getChildAt returns null when bannerIndex is past the last dot, so the highlight is
            // skipped instead of failing.
            if (null != llDot.getChildAt(bannerIndex)) {
                llDot.getChildAt(bannerIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
            }

            bannerCount = banners.size();
            if (null != bannerDotListener) {
                return;
            }
            // Turns off the old dot and turns on position % bannerCount. Example: with 3 banners,
            // moving from page 2 to page 3 turns dot 2 off and dot 0 on. bannerCount is at least 1
            // here, because showBanners returns before reaching setupBannerDots when the list is
            // empty.
            bannerDotListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    llDot.getChildAt(bannerIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                    llDot.getChildAt(position % bannerCount).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                    bannerIndex = position % bannerCount;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int i2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            };
            viewpager.addOnPageChangeListener(bannerDotListener);
        }
    }

    @Override
    public void onShowLoading() {
        // autoRefresh is skipped once the activity is finishing or the views are unbound.
        if (null != getActivity() && !getActivity().isFinishing() && null != smartRefreshLayout)
            smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onHideLoading() {
        // Scrolls the outer ScrollView back to the top, which brings the banner back into view
        // once loading ends.
        scrollView.smoothScrollTo(0, 0);
    }

    protected void loadFirstPage() {
        // Requests the same page 1 with an empty token as a pull-down, but tagged INIT; showPage
        // treats INIT and PULL_DOWN the same way.
        presenter.loadRecommend(getActivity(), appManager, 1, "", RefreshType.INIT);
    }

    /**
     * 显示广告Banner
     *
     * @param banners 广告Banner数据集合
     */
    private void showBanners(final List<Banner> banners) {
        // An empty or missing list hides the pager and returns, leaving the old dots, bannerIndex
        // and the timer unchanged.
        if (null == banners || banners.size() <= 0) {
            viewpager.setVisibility(View.GONE);
            return;
        }

        BannerPagerAdapter adapter = new BannerPagerAdapter(getActivity(), banners, "?x-oss-process=image/resize,m_fixed,h_300,w_640");
        viewpager.setVisibility(View.VISIBLE);
        // Keeps about half the banners around as offscreen pages; 5 banners give 2, and a single
        // banner gives 0.
        viewpager.setOffscreenPageLimit(banners.size() / 2);
        viewpager.setAdapter(adapter);
        if (banners.size() > 0) {
            // The start page is 50 modulo the banner count: 3 banners give page 2, 7 give page 1,
            // and 1 gives 0. setupBannerDots uses this same index for the highlighted dot, so this
            // must run before it.
            bannerIndex = 50 % banners.size();
            viewpager.setCurrentItem(bannerIndex);
        }
        setupBannerDots(banners);
        viewpager.setFocusableInTouchMode(true);
        viewpager.setFocusable(true);
        viewpager.requestFocus();
    }

    /**
     * Ends both the refresh and the load-more spinner, because one method closes either direction;
     * it is skipped when the activity is finishing or the views are unbound.
     */
    protected void finishRefreshing() {
        if (null != getActivity() && !getActivity().isFinishing() && null != smartRefreshLayout) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any spinner left running while paused, then resumes banner rotation while the tab
        // is visible.
        finishRefreshing();
        bannerTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops rotation while the tab is not visible; onResume starts it again.
        bannerTimer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示页面数据
     */
    @Override
    public void showPage(Page page, RefreshType refreshType) {
        // INIT and PULL_DOWN replace the list and rebuild the banners; PULL_UP appends to the list
        // and leaves the banners alone. Any other type changes only pageNumber.
        this.page = page;
        finishRefreshing();
        if (refreshType.equals(RefreshType.PULL_UP)) { // 加载更多
            if (null != page.getOpusSongs())
                songs.addAll(page.getOpusSongs());
            nextPageInfo = page.getNextInfo();
            // A page of fewer than 5 songs, or none at all, counts as the last page and turns
            // pull-up off; 5 or more keeps it on.
            if (null != page.getOpusSongs() && page.getOpusSongs().size() >= 5) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            songAdapter.addSongs(page.getOpusSongs());
        } else if (refreshType.equals(RefreshType.INIT)) { // 首次加载
            pageNumber = 1;
            showBanners(page.getBanners());
            songs.clear();
            if (null != page.getOpusSongs())
                songs.addAll(page.getOpusSongs());
            nextPageInfo = page.getNextInfo();
            if (null != page.getOpusSongs() && page.getOpusSongs().size() >= 5)
                smartRefreshLayout.setEnableLoadMore(true);
            else
                smartRefreshLayout.setEnableLoadMore(false);
            songAdapter.updateSongs(page.getOpusSongs());
        } else if (refreshType.equals(RefreshType.PULL_DOWN)) { // 下拉刷新
            pageNumber = 1;
            showBanners(page.getBanners());
            songs.clear();
            if (null != page.getOpusSongs())
                songs.addAll(page.getOpusSongs());
            nextPageInfo = page.getNextInfo();
            if (null != page.getOpusSongs() && page.getOpusSongs().size() >= 5)
                smartRefreshLayout.setEnableLoadMore(true);
            else
                smartRefreshLayout.setEnableLoadMore(false);
            songAdapter.updateSongs(page.getOpusSongs());
        }
        // Runs for every refresh type: a fresh load leaves pageNumber at 2, and each pull-up
        // result adds one.
        ++pageNumber;
    }

    @Override
    public void showLoadError() {
        // A failed load only closes the spinners; the list, the paging state and the load-more
        // setting stay as they were.
        finishRefreshing();
    }

    @Override
    public void onDestroyView() {
        // The playback manager outlives this view, so its listener must come off here, or song
        // events would keep refreshing an unbound grid.
        audioPlayer.removeListener(playListener);
        bannerTimer.stop();
        // Cleared so that setupBannerDots attaches a fresh listener to the pager of the next view.
        bannerDotListener = null;
        super.onDestroyView();
    }

    /**
     * Sends pageNumber and the token from the last page; pageNumber only advances when showPage
     * receives a result, so a failed pull-up asks for the same page again.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 加载更多
        presenter.loadRecommend(getActivity(), appManager, pageNumber,
                nextPageInfo, RefreshType.PULL_UP);
    }

    /**
     * Always reloads from page 1 with an empty token; showPage then resets pageNumber and the
     * list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (TuYaApp.isDebug) Log.d(TAG, "onRefresh");
        // 加载第一页
        presenter.loadRecommend(getActivity(), appManager, 1, "",
                RefreshType.PULL_DOWN);
    }

    /**
     * 广告Banner轮播，倒数计时器周期回调方法
     *
     * @param second 计时器回调的秒数
     */
    @Override
    public void onTick(int second) {
        // On each tick the pager moves one page forward with animation, and the dot listener maps
        // the new position onto a dot.
        if (TuYaApp.isDebug) Log.d(TAG, "onCountDown, second=" + second);
        viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
    }

    @Override
    public void onFinish() {
        // Restarts the countdown when it completes, so the banner keeps rotating.
        bannerTimer.start();
    }

    /**
     * Both the fragment's lifecycle stop and the banner timer's stop callback; the timer needs
     * nothing here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
