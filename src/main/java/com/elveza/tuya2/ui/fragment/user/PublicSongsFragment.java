/*
 * Shows a paged list of songs in a RecyclerView and loads them through SongPresenter, with userId
 * when it is not -1 and without it otherwise; results come back through showData or showError. A
 * host calls refreshSongs for pull-down and loadMoreSongs for pull-up and passes in the
 * SmartRefreshLayout. showData stops that layout's indicators and sets its load-more switch from
 * the size of the page. The songs list is what the click handlers index by adapter position, so
 * each change to it is mirrored into SongAdapter in the same order. Taps play, pause or open the
 * detail screen through the shared PlaybackManager, and long presses open a popup to edit or
 * delete a song.
 */
package com.elveza.tuya2.ui.fragment.user;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.SongAdapter;
import com.elveza.tuya2.ui.bind.DataRefreshView;
import com.elveza.tuya2.ui.callback.CompletionCallback;
import com.elveza.tuya2.ui.presenter.SongPresenter;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DataRefreshView so that SongPresenter, which is built with this fragment, can call
 * showData and showError back on it.
 */
public class PublicSongsFragment extends Fragment implements DataRefreshView {

    private static final String TAG = "PublicSongsFragment";

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Pull-to-refresh control whose indicators finishRefreshing stops. It is first taken from the
     * host activity, then replaced by whichever layout refreshSongs or loadMoreSongs last
     * received.
     */
    private SmartRefreshLayout refreshLayout;

    private SongAdapter adapter;

    protected UserSession userManager = null;
    /**
     * Backing list for the click handlers and the long-press menu. It is handed to the adapter at
     * construction, and showData and the delete callback keep it in the same order as the
     * adapter's rows.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 on init and pull-down, then advanced after each
     * request.
     */
    private long page = 1;
    /**
     * Load-more threshold: a page of 20 or more songs turns load-more on, while a shorter or null
     * page turns it off.
     */
    private int pageSize = 20;
    /**
     * -1 selects presenter.loadSongs; any other value selects loadSongsInRange with this id.
     */
    private long userId = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userManager = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_public_songs, container, false);
        // Binding must come before initRecyclerView and initSongList, because both use
        // mRecyclerView, which only the binder sets.
        ButterKnife.bind(this, view);
        // audioPlayer and playerListener are field initializers, so they already hold values here
        // even though they are declared further down. The listener stays registered until
        // onDestroy removes it.
        audioPlayer.addListener(playerListener);
        initRecyclerView();
        initSongList();
        if (TuYaApp.isDebug) Log.d(TAG, " PublicSongsFragment");
        return view;
    }

    /**
     * Reacts only to start, pause and stop, each of which pushes the current songs list back to
     * the adapter; the other playback events are ignored.
     */
    private SongPlaybackListener playerListener = new SongPlaybackListener() {

        @Override
        public void onPlayModeChanged(int state) {

        }

        @Override
        public void onTrackChanged(PlaylistEntry track) {

        }

        @Override
        public void onSongStart(PlaylistEntry track) {
            setSongs(songs);
        }

        @Override
        public void onSongProgress(PlaylistEntry track, long position) {

        }

        @Override
        public void onSongPause(PlaylistEntry track) {
            setSongs(songs);
        }

        @Override
        public void onSongStop(PlaylistEntry track) {
            setSongs(songs);
        }

        @Override
        public void onSongError(PlaylistEntry track) {

        }
    };

    /**
     * Relies on the adapter that initSongList creates.
     */
    private void setSongs(List<Song> songs) {
        adapter.updateSongs(songs);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(true);
        // Looked up in the host activity's view tree rather than in the fragment's inflated view,
        // so the pull-to-refresh control belongs to the activity.
        refreshLayout = (SmartRefreshLayout) getActivity().findViewById(R.id.smart_refresh_layout);
    }


    /**
     * 获取刷新数据
     */
    public void refreshSongs(RefreshType refreshType, SmartRefreshLayout refreshLayout) {
        // Stored so that showData and showError stop the indicators on the layout that started
        // this request.
        this.refreshLayout = refreshLayout;
        if (TuYaApp.isDebug) Log.d(TAG, " PublicFragment2");
        // Always asks for page 1, then leaves page at 2 so that the next loadMoreSongs requests
        // the second page; showData for PULL_DOWN sets 2 again.
        page = 1;
        if (userId == -1) {
            presenter.loadSongs(getActivity(), refreshType, page);
        } else {
            presenter.loadSongsInRange(getActivity(), refreshType, userId, page);
        }
        page++;
    }

    /**
     * 获取加载更多数据
     */
    public void loadMoreSongs(RefreshType refreshType, SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        if (TuYaApp.isDebug) Log.d(TAG, " PublicFragment2");
        // Requests the current page, then advances it. After init page is 2, so the first
        // load-more asks for 2 and leaves 3, and the next one asks for 3 and leaves 4.
        if (userId == -1) {
            presenter.loadSongs(getActivity(), refreshType, page);
        } else {
            presenter.loadSongsInRange(getActivity(), refreshType, userId, page);
        }
        page++;
    }

    protected void initSongList() {
        // 第一页开始
        page = 1;
        if (TuYaApp.isDebug) Log.d(TAG, " PublicFragment2");
        // The adapter gets the same songs list object that the click handlers index into.
        adapter = new SongAdapter(getActivity(), songs);
        mRecyclerView.setAdapter(adapter);
        // The cast expects RecyclerView's default animator. Turning off change animations stops
        // rows from cross-fading when the adapter reports item changes.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Page 1 is requested as INIT, so showData replaces the list instead of appending to it.
        if (userId == -1) {
            presenter.loadSongs(this.getActivity(), RefreshType.INIT, page);
        } else {
            presenter.loadSongsInRange(this.getActivity(), RefreshType.INIT, userId, page);
        }

        adapter.setItemLongClickListener(new SongAdapter.SongLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if (songs != null) {
                    if (songs.size() > 0) {
                        // showSongMenu has to run first because it creates the popupWindow that
                        // the next line shows; each long press builds a new popup.
                        showSongMenu(songs.get(position), position);
                        popupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        adapter.setItemClickListener(new SongAdapter.SongClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes the fragment's songs list, which is why that list
                // has to match the adapter's order.
                Song mSong = songs.get(position);
                if (mSong != null) {
                    //合成歌曲不可点击
                    if (StringUtils.isEqual(mSong.creativeType, "medley")) {
                        return;
                    }
                    // The tapped song counts as current only while playback is running and the
                    // current track's id equals its songId. A paused current song goes to the else
                    // branch and is started again.
                    if (audioPlayer.isPlaying() && audioPlayer.getCurrentSong() != null
                            && audioPlayer.getCurrentSong().getTrack().getId() == mSong.songId) {
                        // On the current song, a tap on the play button pauses it, and a tap
                        // anywhere else only opens the detail screen.
                        if (view.getId() != R.id.play) {
                            //跳转到播放详情
                            ActivityJumper.startActivity((Context) PublicSongsFragment.this.getActivity(), PlayDetailActivity.class);
                        } else {
                            audioPlayer.pauseSong();
                        }
                    } else {
                        // On any other song, a row tap calls playSong and then opens the detail
                        // screen, while the play button calls playSongNow and stays in the list.
                        if (view.getId() != R.id.play) {
                            audioPlayer.playSong(mSong);
                            //跳转到播放详情
                            ActivityJumper.startActivity((Context) PublicSongsFragment.this.getActivity(), PlayDetailActivity.class);
                        } else {
                            audioPlayer.playSongNow(mSong);
                        }
                    }
                }
            }
        });

        // Leaves page at 2 right after the INIT request. showData for INIT also sets 2, so the
        // page is 2 whichever of the two runs last.
        page++;
    }


    /**
     * Instance initializers run in textual order when the fragment is constructed, before any
     * lifecycle callback, so presenter and audioPlayer exist by the time onCreateView runs.
     */
    private SongPresenter presenter = new SongPresenter(this);
    private PlaybackManager audioPlayer = KtvManager.getInstance().getPlaybackManager();
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onCreateView, so the shared PlaybackManager stops
        // calling into this fragment.
        audioPlayer.removeListener(playerListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showData(Object object, RefreshType refreshType) {
        finishRefreshing();
        // Unchecked cast: the presenter is expected to pass a List of Song, or null, which is
        // treated as an empty page.
        List<Song> songList = (List<Song>) object;
        if (refreshType.equals(RefreshType.PULL_UP)) {
            if (songList != null) {
                songs.addAll(songList);
            }
            if (songList != null && songList.size() >= pageSize) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
            adapter.addSongs(songList);
        } else if (refreshType.equals(RefreshType.INIT)) {
            // Reset so that the next load-more requests page 2.
            page = 2;
            songs.clear();
            if (songList != null) {
                songs.addAll(songList);
            }
            if (songList != null && songList.size() >= pageSize) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
            adapter.updateSongs(songList);
        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            // PULL_DOWN resets page and the list in the same way as INIT.
            page = 2;
            songs.clear();
            if (songList != null) {
                songs.addAll(songList);
            }
            if (songList != null && songList.size() >= pageSize) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
            adapter.updateSongs(songList);
        }
    }

    @Override
    public void showError() {
        finishRefreshing();
    }

    /**
     * Calls both finish methods, so one path ends the indicator whether the request came from a
     * pull-down or a pull-up.
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();// 结束刷新
        refreshLayout.finishLoadMore(); // 结束加载
    }

    /**
     * Replaced on every long press by showSongMenu and read by the long-click handler that shows
     * it.
     */
    private PopupWindow popupWindow;
    /**
     * Builds a full-screen popup with a slide-in panel offering modify and delete for the given
     * song. The caller has to show it afterwards.
     */
    public void showSongMenu(Song song, int position) {

        popupWindow = new PopupWindow(getActivity());
        View popupwindow_layout = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows_modify, null);
        LinearLayout ll_popup = (LinearLayout) popupwindow_layout.findViewById(R.id.ll_popup);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A background drawable together with outside-touchable lets a touch outside the content
        // close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popupwindow_layout);

        ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));

        // The alpha_bg view acts as the dismiss area; it closes the popup and clears the panel's
        // animation.
        TextView dismiss = (TextView) popupwindow_layout.findViewById(R.id.alpha_bg);
        TextView modifySong = (TextView) popupwindow_layout.findViewById(R.id.modify_song);
        // The modify option is made visible here because this menu offers editing.
        modifySong.setVisibility(View.VISIBLE);
        TextView deleteSong = (TextView) popupwindow_layout.findViewById(R.id.delete_song);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
        deleteSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song is removed locally only after the presenter reports that the delete has
                // completed.
                presenter.deleteSong(song.songId, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        // The song's current index is looked up now. The list and the adapter both
                        // drop that same index, so later taps still reach the right song.
                        int index = songs.indexOf(song);
                        if (index >= 0) {
                            songs.remove(index);
                            adapter.removeSong(index);
                        }
                    }
                });
                // The menu closes right after the delete request is sent, without waiting for it
                // to complete.
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
        modifySong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only free and singer songs open the editor. Free songs also pass their lyric,
                // while singer songs pass no lyric.
                if (StringUtils.isEqual(song.creativeType, "free")) {
                    ARouter.getInstance().build("/user/EditSongActivity")
                            .withLong("songId", song.songId)
                            .withString("songName", song.songName)
                            .withString("songImage", song.image)
                            .withString("songType", song.creativeType)
                            .withString("songDescription", song.description)
                            .withString("lyric", song.lyric)
                            .navigation(getActivity());
                } else if (StringUtils.isEqual(song.creativeType, "singer")) {
                    ARouter.getInstance().build("/user/EditSongActivity")
                            .withLong("songId", song.songId)
                            .withString("songImage", song.image)
                            .withString("songType", song.creativeType)
                            .withString("songName", song.songName)
                            .withString("songDescription", song.description)
                            .navigation(getActivity());
                }
                // The menu closes for every creativeType, including types that open no editor.
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

}
