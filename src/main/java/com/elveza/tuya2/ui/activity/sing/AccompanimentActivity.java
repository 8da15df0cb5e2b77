/*
 * Shows a paged, pull-to-refresh list of accompaniment tracks and lets the user preview, download
 * or pick one, then opens the next singing screen chosen by songType. onCreate binds the views and
 * builds the adapter in initViews. It then creates the presenter, playback manager and download
 * helper in initListeners, and asks the presenter for page one. The presenter answers through
 * onRefresh(Object, RefreshType), which keeps the shared accompaniments list, currentPage and the
 * adapter in step. Playback callbacks set each row's isReady flag, and that flag decides whether
 * the play button pauses or starts.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.utils.OkLogger;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.modules.api.upload.DownloadHelper;
import com.elveza.tuya2.modules.audio.OtherAudioListener;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.AccompanimentAdapter;
import com.elveza.tuya2.ui.adapter.listener.OnItemClickListener;
import com.elveza.tuya2.ui.callback.RefreshCallback;
import com.elveza.tuya2.ui.presenter.AccompanimentPresenter;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.ViewUtils;
import com.cynetec.jamendo.api.PlaylistEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/sing/AccompanimentActivity")
public class AccompanimentActivity extends BaseActivity implements XExecutor.OnAllTaskEndListener, OnLoadMoreListener, OnRefreshListener, RefreshCallback {

    /**
     * The ARouter injector for this class reads it from the "songType" extra. 0, 1 and 3 each pick
     * a screen in use_music. 2 is sent by ChooseMakeSongTypeActivity for free style and matches
     * none of those branches.
     */
    @Autowired
    int songType;
    private LinearLayoutManager layoutManager;
    @Bind(R.id.list_view)
    RecyclerView listView;
    @Bind(R.id.SwipeRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private AccompanimentAdapter accompanimentAdapter;
    private AccompanimentPresenter presenter;
    /**
     * Row positions from onItemClick and from the playback callbacks index this list directly, so
     * it must keep the adapter's row order.
     */
    private List<Accompaniment> accompaniments = new ArrayList<>();
    private PlaybackManager playbackManager;
    /**
     * Next page to request on pull-up. Example: INIT returns page 1 and leaves this at 2, then
     * onLoadMore asks for page 2 and the reply moves it to 3.
     */
    private int currentPage = 1;
    /**
     * A result shorter than this is taken as the last page. Example: 7 items means setEnableLoadMore(false).
     */
    private int pageSize = 20;
    private DownloadHelper downloadHelper;

    /**
     * Registered with the shared playback manager in initListeners and removed in releasePlayer.
     * Each callback finds rows by comparing Accompaniment.id with the track's id.
     */
    private OtherAudioListener otherAudioListener = new OtherAudioListener() {
        @Override
        public void onPlayModeChanged(int status) {

        }

        // When a track starts, only its row ends up ready, and every other row is cleared. Only the
        // matching row is redrawn here. The cleared rows repaint on the next setData.
        @Override
        public void onTrackChanged(PlaylistEntry track) {
            for (int i = 0; i < accompaniments.size(); i++) {
                if (accompaniments.get(i).id == track.getTrack().getId()) {
                    accompaniments.get(i).isReady = true;
                    accompanimentAdapter.refreshItem(i);
                } else {
                    accompaniments.get(i).isReady = false;
                }
            }
        }

        @Override
        public void onPlaySongPause(PlaylistEntry track) {

        }

        @Override
        public void onPlaySongProgress(PlaylistEntry track, long totalTime) {

        }

        // A paused track is no longer ready, so the play button calls playAccompaniment instead
        // of pauseOther.
        @Override
        public void onPlaySongStart(PlaylistEntry track) {
            for (int i = 0; i < accompaniments.size(); i++) {
                if (accompaniments.get(i).id == track.getTrack().getId()) {
                    accompaniments.get(i).isReady = false;
                    accompanimentAdapter.refreshItem(i);
                }
            }
        }

        // Same as pause: a stopped track's row loses its ready flag.
        @Override
        public void onStopPlaySong(PlaylistEntry track) {
            for (int i = 0; i < accompaniments.size(); i++) {
                if (accompaniments.get(i).id == track.getTrack().getId()) {
                    accompaniments.get(i).isReady = false;
                    accompanimentAdapter.refreshItem(i);
                }
            }
        }

        // Unlike start and stop, this clears the flag and then redraws every row through setData
        // rather than one item.
        @Override
        public void onPlaySongError(PlaylistEntry track) {
            for (int i = 0; i < accompaniments.size(); i++) {
                if (accompaniments.get(i).id == track.getTrack().getId()) {
                    accompaniments.get(i).isReady = false;
                }
            }
            accompanimentAdapter.setData(accompaniments);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accompaniment);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because initViews uses listView and mSmartRefreshLayout.
        initViews();
        initListeners();
        // Must follow initListeners, since the presenter is created there. The first page is
        // requested as INIT, so onRefresh replaces the list.
        presenter.loadAccompaniments(RefreshType.INIT, currentPage, pageSize);
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitleBar(this
                , R.drawable.record_btn_back2
                , 0
                , "选择伴奏");
        // The adapter gets the same list object and songType, so its rows line up with
        // accompaniments by position.
        accompanimentAdapter = new AccompanimentAdapter(this, accompaniments, songType);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(accompanimentAdapter);
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        // This activity is both the pull-up callback onLoadMore and the pull-down callback onRefresh.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        // Pull-up stays off until onRefresh receives a page of at least pageSize items.
        mSmartRefreshLayout.setEnableLoadMore(false);

        accompanimentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taken before the id checks, so every branch below works on the tapped row.
                final Accompaniment accompaniment = accompaniments.get(position);
                // A row with a null url does nothing. Otherwise isReady chooses: a ready row is
                // paused, and any other row is played.
                if (view.getId() == R.id.play) {
                    if (accompaniment.url != null) {
                        if (accompaniment.isReady) {
                            playbackManager.pauseOther();
                        } else {
                            playbackManager.playAccompaniment(accompaniment);
                        }

                    }
                } else if (view.getId() == R.id.main_area) {
                    // Accordion behaviour: every other row collapses and the tapped row toggles.
                    // Example: tapping an already expanded row 2 leaves all rows collapsed.
                    for (int i = 0; i < accompaniments.size(); i++) {
                        if (position != i) {
                            accompaniments.get(i).expand = false;
                        } else {
                            if (accompaniments.get(position).expand) {
                                accompaniments.get(position).expand = false;
                            } else {
                                accompaniments.get(position).expand = true;
                            }
                        }
                    }
                    // All ready flags are cleared before playback starts, so only onTrackChanged
                    // marks the newly playing row.
                    for (int i = 0; i < accompaniments.size(); i++) {
                        accompaniments.get(i).isReady = false;
                    }
                    // Expanding previews the track and collapsing pauses it.
                    if (accompaniments.get(position).expand) {
                        playbackManager.playAccompaniment(accompaniment);
                    } else {
                        playbackManager.pauseOther();
                    }
                    accompanimentAdapter.setData(accompaniments);
                } else if (view.getId() == R.id.use_music) {
                    // Playback stops before leaving. songType picks the screen: 0 goes to
                    // VirtualIdolPrepareActivity, 1 to EditLyricActivity, 3 to
                    // SkewerRecordActivity. Any other value, such as 2, only stops playback.
                    playbackManager.stopOther();
                    if (songType == 0) {
                        ARouter.getInstance().build("/sing/VirtualIdolPrepareActivity")
                                .withObject("accompaniment", accompaniment)
                                .withInt("songType", songType)
                                .navigation(AccompanimentActivity.this);
                    } else if (songType == 1) {
                        ARouter.getInstance().build("/sing/EditLyricActivity")
                                .withObject("accompaniment", accompaniment)
                                .withInt("songType", songType)
                                .navigation(AccompanimentActivity.this);
                    } else if (songType == 3) {
                        ARouter.getInstance().build("/sing/SkewerRecordActivity")
                                .withObject("accompaniment", accompaniment)
                                .withInt("songType", songType)
                                .navigation(AccompanimentActivity.this);
                    }
                } else if (view.getId() == R.id.download_music) {
                    // A denied permission only shows a toast. The download check below runs either
                    // way.
                    if (!checkStoragePermission()) {
                        ToastUtils.show("你关闭了存储权限，请设置中打开");
                    }
                    // A file already downloaded with a non-empty path goes straight to lyric
                    // editing with its local path. Otherwise startDownload begins a download for
                    // the url.
                    if (downloadHelper.isDownloaded(accompaniment.url)
                            && !StringUtils.isEmpty(downloadHelper.getFilePath(accompaniment.url))) {
                        KtvManager.getInstance().getPlaybackManager().stopOther();
                        // This branch opens EditLyricActivity whatever songType is. The receiver
                        // must read the extra key exactly as spelled, accompanimenLocalUrl.
                        ARouter.getInstance().build("/sing/EditLyricActivity")
                                .withObject("accompaniment", accompaniment)
                                .withString("accompanimenLocalUrl", downloadHelper.getFilePath(accompaniment.url))
                                .withInt("songType", songType)
                                .navigation(AccompanimentActivity.this);
                    } else {
                        downloadHelper.startDownload(accompaniment.url, accompaniment);
                    }
                }
            }
        });
        // Stops any running refresh or load-more indicator after setup.
        finishRefreshing();
    }

    @Override
    protected void initListeners() {
        // The presenter gets this activity as its RefreshCallback, so results come back through
        // onRefresh(Object, RefreshType) and onFinish.
        presenter = new AccompanimentPresenter(this, this);
        playbackManager = KtvManager.getInstance().getPlaybackManager();
        // Paired with removeOtherListener in releasePlayer.
        playbackManager.addOtherListener(otherAudioListener);
        // Called here to ask for storage permission early. The returned value is not used.
        checkStoragePermission();
        downloadHelper = new DownloadHelper();
        downloadHelper.init();
        // Paired with removeOnAllTaskEndListener in onDestroy.
        OkDownload.getInstance().addOnAllTaskEndListener(this);
    }

    /**
     * Asks for the permission when it is missing, then checks again at once. requestPermissions
     * answers later, so the method returns false whenever the permission was missing on entry.
     */
    protected boolean checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // The left title button leaves through onBackPressed, which pauses downloads and stops
        // playback. The right button opens the next screen with no accompaniment: 0 goes to
        // VirtualIdolPrepareActivity, 3 to SkewerRecordActivity, and every other value, including
        // 1 and 2, to EditLyricActivity.
        switch (v.getId()) {
            case R.id.rl_title_left:
                onBackPressed();
                break;
            case R.id.rl_title_right:
                if (songType == 0) {
                    ARouter.getInstance().build("/sing/VirtualIdolPrepareActivity")
                            .withInt("songType", songType)
                            .navigation(AccompanimentActivity.this);
                } else if (songType == 3) {
                    ARouter.getInstance().build("/sing/SkewerRecordActivity")
                            .withInt("songType", songType)
                            .navigation(AccompanimentActivity.this);
                } else {
                    ARouter.getInstance().build("/sing/EditLyricActivity")
                            .withInt("songType", songType)
                            .navigation(AccompanimentActivity.this);
                }
                break;
        }
    }

    /**
     * A null list counts as empty: nothing is added, and setEnableLoadMore(false) is passed. Pull-up appends and
     * hands only the new page to addItems. INIT and pull-down replace the whole list.
     */
    @Override
    public void onRefresh(Object object, RefreshType refreshType) {
        finishRefreshing();
        List<Accompaniment> newAccompaniments = (List<Accompaniment>) object;
        if (refreshType.equals(RefreshType.PULL_UP)) {
            if (newAccompaniments != null) accompaniments.addAll(newAccompaniments);
            // Example: 20 items gives setEnableLoadMore(true), while 19 or fewer gives setEnableLoadMore(false).
            if (newAccompaniments!=null && newAccompaniments.size()>=pageSize){
                mSmartRefreshLayout.setEnableLoadMore(true);
            }else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            accompanimentAdapter.addItems(newAccompaniments);
        } else if (refreshType.equals(RefreshType.INIT)) {
            // INIT and PULL_DOWN run the same steps: reset the page, replace the list, set
            // load-more, then setData.
            currentPage = 1;
            accompaniments.clear();
            if (newAccompaniments != null) accompaniments.addAll(newAccompaniments);
            if (newAccompaniments!=null && newAccompaniments.size()>=pageSize){
                mSmartRefreshLayout.setEnableLoadMore(true);
            }else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            // After the clear, the page passed here has the same contents as accompaniments. With
            // a null page the adapter receives null.
            accompanimentAdapter.setData(newAccompaniments);
        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            currentPage = 1;
            accompaniments.clear();
            if (newAccompaniments != null) accompaniments.addAll(newAccompaniments);
            if (newAccompaniments!=null && newAccompaniments.size()>=pageSize){
                mSmartRefreshLayout.setEnableLoadMore(true);
            }else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            accompanimentAdapter.setData(newAccompaniments);
        }
        // Runs for every type, even when the page is empty or null. After INIT or pull-down it is
        // 2, and each pull-up adds one.
        currentPage++;
    }

    /**
     * Stops both the pull-down and pull-up indicators, whichever one was running.
     */
    @Override
    public void onFinish() {
        finishRefreshing();
    }

    @Override
    public void onBackPressed() {
        // Pauses downloads and detaches the playback listener before the activity closes.
        OkDownload.getInstance().pauseAll();
        releasePlayer();
        super.onBackPressed();
        // Runs after super, so this exit animation replaces the default one.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * Redraws all rows, then restarts each download task whose key starts with "http". A task
     * starts when it has no progress, or when its progress status is not 5.
     */
    @Override
    protected void onRestart() {
        accompanimentAdapter.setData(accompaniments);
        super.onRestart();
        try {
            for (Map.Entry<String, DownloadTask> entry : OkDownload.getInstance().getTaskMap().entrySet()) {
                DownloadTask task = entry.getValue();
                // A null task is only logged and skipped.
                if (task == null) {
                    OkLogger.w("can't find task with tag = " + entry.getKey());
                    continue;
                }
                if (entry.getKey() != null
                        && entry.getKey().toString().length() > 0
                        && entry.getKey().toString().startsWith("http")) {
                    if (task.progress != null) {
                        if (task.progress.status != 5) {
                            task.start();
                        }
                    } else {
                        task.start();
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Runs whenever the screen is hidden, for example after navigating to the next screen.
        // Downloads and preview stop, and onRestart resumes the downloads.
        Log.d("OkDownload", "OkDownloadonStop");
        OkDownload.getInstance().pauseAll();
        playbackManager.stopOther();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("OkDownload", "OkDownloadonDestroy");
        // releasePlayer also runs in onBackPressed, so on that path it is called twice.
        OkDownload.getInstance().removeOnAllTaskEndListener(this);
        downloadHelper.detachAll();
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Required by OnAllTaskEndListener and does nothing.
     */
    @Override
    public void onAllTaskEnd() {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {//上拉加载更多
        // Uses currentPage, which onRefresh has already moved one past the last loaded page.
        presenter.loadAccompaniments(RefreshType.PULL_UP, currentPage, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {  //下拉刷新
        // Always asks for page 1. currentPage is reset only when the reply reaches onRefresh.
        presenter.loadAccompaniments(RefreshType.PULL_DOWN, 1, pageSize);
    }

    private void finishRefreshing() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * Detaches the listener first, so stopping playback no longer changes this activity's rows.
     */
    public void releasePlayer() {
        playbackManager.removeOtherListener(otherAudioListener);
        playbackManager.stopOther();
    }

}
