/*
 * Shows the current user's unpublished songs, loaded page by page through
 * SongPresenter.loadUserSongs and delivered back through showData or showError. The host activity
 * has to be MeActivity and supplies the SmartRefreshLayout; refreshSongs and loadMoreSongs replace
 * it with the layout they are given. showData stops that layout's indicators, sets its load-more
 * switch and keeps the songs list in step with UnpublicSongAdapter. Taps send a song to the
 * publish screen or open the unpublished detail screen depending on its status, and long presses
 * open a popup to delete it.
 */
package com.elveza.tuya2.ui.fragment.user;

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
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.constants.StatusCodes;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.user.MeActivity;
import com.elveza.tuya2.ui.adapter.UnpublicSongAdapter;
import com.elveza.tuya2.ui.bind.DataRefreshView;
import com.elveza.tuya2.ui.callback.CompletionCallback;
import com.elveza.tuya2.ui.presenter.SongPresenter;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DataRefreshView so that the SongPresenter built with this fragment can call showData
 * and showError back on it.
 */
public class UnPublicSongsFragment extends Fragment implements DataRefreshView {

    private static final String TAG = "UnPublicSongsFragment";

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Can be null if the activity has no view with that id; finishRefreshing checks for null
     * before using it.
     */
    private SmartRefreshLayout refreshLayout;

    private UnpublicSongAdapter adapter;

    protected UserSession userManager = null;
    /**
     * Indexed by adapter position in the click handlers, so showData and the delete callback keep
     * it in the adapter's row order.
     */
    private List<Song> songs = new ArrayList<>();
    private long page = 1;
    /**
     * A page of 20 or more songs turns load-more on, and a shorter or null page turns it off.
     */
    private int pageSize = 20;
    /**
     * Created anew by each showSongMenu call and shown by the long-click handler.
     */
    private PopupWindow popupWindow;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userManager = UserSession.getInstance();
        // Uses the fragment_public_songs layout, which supplies the recyclerView id the binder
        // requires.
        View view = inflater.inflate(R.layout.fragment_public_songs, container, false);
        // Must bind before initRecyclerView and initSongList, because both use mRecyclerView.
        ButterKnife.bind(this, view);
        initRecyclerView();
        initSongList();
        if (TuYaApp.isDebug) Log.d(TAG, " UnPublicSongsFragment");
        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(true);
        // Precondition: the host activity is MeActivity, otherwise this cast throws
        // ClassCastException.
        refreshLayout = (SmartRefreshLayout) ((MeActivity) getActivity()).findViewById(R.id.smart_refresh_layout);

    }


    /**
     * 获取刷新数据
     */
    public void refreshSongs(RefreshType refreshType, SmartRefreshLayout layout) {
        // Stored so that showData stops the indicators of the layout that started this request.
        this.refreshLayout = layout;
        // 第一页开始
        page = 1;
        if (TuYaApp.isDebug) Log.d(TAG, " getRefreshData");
        presenter.loadUserSongs(getActivity(), refreshType, page);
        page++;
    }

    /**
     * 获取加载更多数据
     */
    public void loadMoreSongs(RefreshType refreshType, SmartRefreshLayout layout) {
        this.refreshLayout = layout;
        if (TuYaApp.isDebug) Log.d(TAG, " loadMore");
        // Asks for the current page and then advances it: after init page is 2, so this asks for 2
        // and leaves 3. showData does not change page for PULL_UP.
        presenter.loadUserSongs(getActivity(), refreshType, page);
        page++;
    }

    protected void initSongList() {
        if (TuYaApp.isDebug) Log.d(TAG, " loadData");
        // 第一页开始
        page = 1;
        // The adapter gets the same songs list object that the click handlers read from.
        adapter = new UnpublicSongAdapter(getActivity(), this.songs);
        mRecyclerView.setAdapter(adapter);
        // The cast expects RecyclerView's default animator; turning off change animations stops
        // rows from cross-fading when they are updated.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Requested as INIT so that showData replaces the list instead of appending to it.
        presenter.loadUserSongs(getActivity(), RefreshType.INIT, page);

        adapter.setOnItemLongClickListener(new UnpublicSongAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // showSongMenu has to run first because it assigns the popupWindow that the next
                // line shows.
                showSongMenu(songs.get(position), position);
                popupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
            }
        });
        adapter.setOnItemClickListener(new UnpublicSongAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The upload button opens the publish screen with the song's id, name and lyric,
                // whatever its status.
                if (view.getId() == R.id.upload) {
                    ARouter.getInstance().build("/sing/PublishSongActivity")
                            .withLong("songId", songs.get(position).songId)
                            .withString("songName", songs.get(position).songName)
                            .withString("lyric", songs.get(position).lyric)
                            .navigation(getActivity());
                } else {
                    if (songs.get(position) != null) {
                        // Songs whose compose failed ignore taps without a message.
                        if (songs.get(position).creativeStatus == StatusCodes.COMPOSE_FAILED) {
                            return;
                        }
                        // Any status but UNPUBLISHED shows a wait toast. Only UNPUBLISHED opens the
                        // unpublished detail screen with the whole Song object.
                        if (songs.get(position).creativeStatus != StatusCodes.UNPUBLISHED) {
                            ToastUtils.show("歌曲未合成完成，请稍等");
                            return;
                        }
                        ARouter.getInstance().build("/play/UnpublishedPlayDetailActivity")
                                .withObject("mCurrentSong", songs.get(position))
                                .navigation(getActivity());
                    }
                }
            }
        });

        // Leaves page at 2 after the INIT request. showData for INIT sets 1 and then advances it,
        // so page also ends at 2.
        page++;
    }

    /**
     * Field initializers run at construction, before onCreateView, so presenter already exists
     * when initSongList makes its first request.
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
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void showData(Object object, RefreshType refreshType) {
        // Stops the indicators first, and does so for every RefreshType.
        finishRefreshing();
        // Unchecked cast: the presenter is expected to pass a List of Song, or null, which counts
        // as an empty page.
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
            // INIT and PULL_DOWN set page to 1 here, and the step after the branches raises it to
            // 2, so the next load-more asks for page 2.
            page = 1;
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
            page = 1;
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
        // loadMoreSongs has already advanced page for a pull-up.
        if (!refreshType.equals(RefreshType.PULL_UP)) {
            page++;
        }
        // Debug-only log of the list size after the update.
        if (TuYaApp.isDebug) Log.d("retro", "mAdapter.changeData, mList.size=" + songs.size());
    }

    @Override
    public void showError() {
        // Only stops the indicators; the list, the adapter and page keep their state.
        finishRefreshing();
    }

    private void finishRefreshing() {
        // Guards against a refresh layout that was never found or set.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();// 结束刷新
            refreshLayout.finishLoadMore(); // 结束加载
        }
    }

    /**
     * Builds a full-width popup, with its height wrapping its content, that offers only delete for
     * the given song; the caller shows it afterwards.
     */
    public void showSongMenu(Song song, int position) {
        popupWindow = new PopupWindow(getActivity());
        View popupwindow_layout = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows_modify, null);
        LinearLayout ll_popup = (LinearLayout) popupwindow_layout.findViewById(R.id.ll_popup);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the content
        // close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popupwindow_layout);

        ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));

        // The alpha_bg view closes the popup and clears the panel's slide-in animation.
        TextView dismiss = (TextView) popupwindow_layout.findViewById(R.id.alpha_bg);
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
                // The menu closes at once. The song is removed only when the delete completes, at
                // its index then in both the list and the adapter.
                presenter.deleteSong(song.songId, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        int index = songs.indexOf(song);
                        if (index >= 0) {
                            songs.remove(index);
                            adapter.removeSong(index);
                        }
                    }
                });
                popupWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

}
