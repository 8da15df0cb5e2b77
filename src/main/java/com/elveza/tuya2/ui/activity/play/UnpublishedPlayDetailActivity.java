/*
 * Shows and plays one unpublished song, with a disc page and a lyric page in a pager, a seek bar,
 * time labels and a play/pause toggle. onCreate shows the injected currentSong at once, starts
 * playback through the shared PlaybackManager's "other" channel, and asks SongDetailPresenter for
 * the full detail, which later replaces currentSong through songListener. Playback events come
 * back through playerListener, which is registered once in onResume and removed in onDestroy
 * before playback stops. Clicks route through onViewClicked, and the publish button pauses
 * playback and opens the publish screen with the song's id, name and lyric.
 */
package com.elveza.tuya2.ui.activity.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.util.Helper;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.LyricObject;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.preference.SongPref;
import com.elveza.tuya2.modules.audio.OtherAudioListener;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TabFragmentAdapter;
import com.elveza.tuya2.ui.callback.SongDetailCallback;
import com.elveza.tuya2.ui.callback.impl.SongDetailCallbackAdapter;
import com.elveza.tuya2.ui.presenter.SongDetailPresenter;
import com.elveza.tuya2.ui.helper.MagicIndicatorBinder;
import com.elveza.tuya2.ui.fragment.play.LyricFragment;
import com.elveza.tuya2.ui.fragment.play.UnpublishDiscFragment;
import com.elveza.tuya2.ui.transformer.LyricPageTransformer;
import com.elveza.tuya2.ui.transformer.DiscPageAnimator;
import com.elveza.tuya2.ui.view.DiscViewPager;
import com.elveza.tuya2.ui.view.ScaleCircleNavigator;
import com.elveza.tuya2.ui.view.ViewPager;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 未发布作品的播放详情界面
 */
@Route(path = "/play/UnpublishedPlayDetailActivity")
public class UnpublishedPlayDetailActivity extends BaseActivity {

    // Class information logTag for log filter, use the simple name of the current class with something to distinguish
    private static final String logTag = UnpublishedPlayDetailActivity.class.getSimpleName() + "TAG";

    /**
     * Filled by the generated ARouter injector from the JSON extra "mCurrentSong", not
     * "currentSong". Replaced later when the presenter reports the loaded detail through
     * onSongDetailLoaded.
     */
    @Autowired
    Song currentSong;

    @Bind(R.id.btn_title_left)
    View btnTitleLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.viewpager)
    DiscViewPager viewpager;
    @Bind(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.song_label)
    ImageView songLabel;
    @Bind(R.id.viewpager_container)
    FrameLayout viewpagerContainer;
    @Bind(R.id.current_time)
    TextView currentTime;
    @Bind(R.id.total_time)
    TextView totalTime;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.title_container)
    RelativeLayout titleContainer;
    @Bind(R.id.root)
    View root;
    @Bind(R.id.play_status)
    ImageView playStatus;
    @Bind(R.id.play_content)
    View playContent;

    /**
     * Index 0 is the disc page and index 1 the lyric page; the per-page transformers, the
     * page-change handler and the indicator circle count all depend on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabFragmentAdapter pagerAdapter;
    private UnpublishDiscFragment discFragment;
    private LyricFragment lyricFragment;

    private SongDetailPresenter songPresenter;
    // 当前播放歌词集合
    private List<LyricObject> lyricObjects = new ArrayList<>();
    // 当前歌曲的歌词
    private String lyric;

    /**
     * These values are only ever written by bindSong, each kept from the latest loaded song.
     */
    private List<UserInfo> joinUsers = new ArrayList<>();
    private List<UserInfo> userList = new ArrayList<>();
    private String attach = "";
    private String accompanimentName = "";
    private String creativeType = "";
    private String commentCount;
    private int dayRanking = 0;
    private long authorId;

    // 自定义用户保持类
    protected UserSession helper = null;

    private boolean liked = false, shared = false, commented = false;

    /**
     * The steps run in this order because initViews and updateSongViews use views that
     * ButterKnife.bind fills, and audioPlayer must be set before onResume registers the listener.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        if (TuYaApp.isDebug) Log.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpublished_play_detail);
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        helper = UserSession.getInstance();
        // 初始化Presenter
        songPresenter = new SongDetailPresenter(songListener);
        ButterKnife.bind(this);

        // 初始化UI
        initViews();
        // Shows the injected song at once, before the detail request returns; if currentSong is
        // null nothing is shown.
        updateSongViews();

        // 请求歌曲详情
        if(currentSong != null) {
            // The result arrives in songListener.onSongDetailLoaded, which swaps currentSong and
            // refreshes the views.
            songPresenter.loadSongDetail(currentSong.songId, currentSong.attach);
        }

        //检查歌曲url合法性
        if(currentSong == null || StringUtils.isEmpty(currentSong.songUrl)) {
            // With no song or an empty URL, only a toast is shown and playback does not start,
            // though the detail request above still goes out when currentSong exists.
            ToastUtils.show("歌曲链接为空");
        } else {
            //自动播放
            audioPlayer.playSongAsOther(currentSong);
        }
    }

    /**
     * Resets the time labels and the seek bar for the current song; the bar's maximum is
     * songDuration, in the same units passed to secondsToString, e.g. 180 gives a bar from 0 to
     * 180.
     */
    private void updateSongViews() {
        if (currentSong != null) {
            bindSong(currentSong);
            currentTime.setText(Helper.secondsToString(0));
            totalTime.setText(Helper.secondsToString(currentSong.songDuration));
            seekBar.setMax(currentSong.songDuration);
            seekBar.setProgress(0);
        }
    }

    /**
     * The listener is removed before playback stops, so the stop event does not call back into
     * views of an activity being destroyed.
     */
    @Override protected void onDestroy() {
        if (TuYaApp.isDebug) Log.d(logTag, "onDestroy");
        audioPlayer.removeOtherListener(playerListener);
        audioPlayer.stopOther();
        super.onDestroy();
    }

    /**
     * Sets the pause drawable and pauses the disc rotation; showPlayButton below does the reverse
     * with the play drawable and resumed rotation.
     */
    private void showPauseButton() {
        if (discFragment != null) discFragment.pauseRotation();
        playStatus.setImageResource(R.drawable.play_btn_pause);
    }

    private void showPlayButton() {
        if (discFragment != null) discFragment.resumeRotation();
        playStatus.setImageResource(R.drawable.play_btn_play);
    }

    /**
     * Guards onResume so playerListener is added only once for this activity, however often it
     * resumes.
     */
    private boolean playerListenerAdded = false;

    @Override protected void initListeners() { }

    @Override protected void initViews() {
        // 设置显示唱片/录音页面大小，单位:像素
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams lp = viewpagerContainer.getLayoutParams();
        // Sets the container's height in pixels to the screen width, e.g. 1080 on a
        // 1080-pixel-wide screen.
        lp.height = wm.getDefaultDisplay().getWidth();
        viewpagerContainer.setLayoutParams(lp);

        // 仅添加唱片页面，不添加录音页面
        discFragment = new UnpublishDiscFragment();
        lyricFragment = new LyricFragment();
        if (currentSong != null) discFragment.setImageUrl(currentSong.image);
        fragments.add(discFragment);
        fragments.add(lyricFragment);
        viewpager.setPageTransformerAt(0, new DiscPageAnimator());
        viewpager.setPageTransformerAt(1, new LyricPageTransformer());
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive off screen, so the disc fragment and the lyric
        // fragment are not destroyed when swiping between them.
        viewpager.setOffscreenPageLimit(2);
        initMagicIndicator();

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Rotation is unlocked only when the lyric page at index 1 is selected; selecting the
            // disc page locks it again.
            @Override public void onPageSelected(int position) {
                if (position == 1 && discFragment != null) {
                    discFragment.unlockRotation();
                } else if (discFragment != null) {
                    discFragment.lockRotation();
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the first layout pass, when root has a real width, and hands that width to
        // the disc fragment as its size.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (!layoutAdjusted) {
                    layoutAdjusted = true;
                    ViewGroup.LayoutParams lp = viewpagerContainer.getLayoutParams();
                    lp.height = root.getWidth();
                    discFragment.resizeDisc(lp.height);
                }

                // Unregisters after the first call, so later layout passes do not resize the disc
                // again; layoutAdjusted also blocks a repeat.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initMagicIndicator() {
        ScaleCircleNavigator circleNavigator = new ScaleCircleNavigator(this);
        // One circle per page, so two circles for the disc and lyric pages.
        circleNavigator.setCircleCount(fragments.size());
        circleNavigator.setNormalCircleColor(Color.parseColor("#30ffffff"));
        circleNavigator.setSelectedCircleColor(Color.parseColor("#ffffff"));
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override public void onClick(int index) {
                viewpager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(circleNavigator);
        // Links the indicator to the pager so swiping moves the selected circle; tapping a circle
        // moves the pager through the click listener above.
        MagicIndicatorBinder.bind(magicIndicator, viewpager);
    }

    @Override protected void onNewIntent(Intent intent) {
        if (TuYaApp.isDebug) Log.d(logTag, "onNewIntent");
        super.onNewIntent(intent);
    }

    private boolean layoutAdjusted = false;

    @Override protected void onResume() {
        super.onResume();
        if (TuYaApp.isDebug) Log.d(logTag, "onResume");

        if (!playerListenerAdded) {
            playerListenerAdded = true;
            audioPlayer.addOtherListener(playerListener);
        }
        // Syncs the play/pause button with the player state on each resume, since playback may
        // have changed while the activity was hidden.
        if (audioPlayer.isOtherPlaying()) {
            showPlayButton();
        } else {
            showPauseButton();
        }

    }

    private boolean stopped = false;
    @Override protected void onStop() {
        super.onStop();
        // Clearing the lyric list on stop drops the lines held for this song.
        if (lyricObjects != null) lyricObjects.clear();
        stopped = false;
    }

    /**
     * On success the loaded song replaces currentSong and all song views are refreshed through
     * updateSongViews.
     */
    private SongDetailCallback songListener = new SongDetailCallbackAdapter() {
        @Override public void onSongDetailLoaded(Song song) {
            currentSong = song;
            updateSongViews();
        }

        // Errors are ignored here, so the views keep showing the injected song.
        @Override public void onSongDetailError(int errorCode, String errorInfo) {

        }
    };

    class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Seeks only when the user lets go of the thumb, not on every step; the bar value is
         * multiplied by 1000 for seekOther, e.g. 30 becomes 30000.
         */
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            audioPlayer.seekOther(progress * 1000);
            currentTime.setText(Helper.secondsToString(progress));
        }
    }

    /**
     * Receives playback events for the "other" channel and mirrors them on the seek bar, time
     * labels and play/pause button.
     */
    private OtherAudioListener playerListener = new OtherAudioListener() {
        @Override
        public void onTrackChanged(PlaylistEntry song) {
            if (TuYaApp.isDebug) Log.d(logTag, "onTrackChanged getDuration=" + song.getTrack().getDuration());
            currentTime.setText(Helper.secondsToString(0));
            totalTime.setText(Helper.secondsToString(song.getTrack().getDuration()));
            // A new track resets the bar's maximum to the track's duration, replacing the value
            // set from currentSong.
            seekBar.setMax(song.getTrack().getDuration());
            seekBar.setProgress(0);

            showPlayButton();
        }

        @Override
        public void onPlayModeChanged(int mode) {
            // The secondary progress is this value taken as a fraction of 100 of the bar's
            // maximum, e.g. 50 with a maximum of 240 gives 0.5 × 240 = 120.
            float s = mode / 100F;
            int secondary = (int) (s * seekBar.getMax());
            seekBar.setSecondaryProgress(secondary);
        }

        @Override public void onPlaySongProgress(PlaylistEntry song, long duration) {
            currentTime.setText(Helper.secondsToString(duration));
            // The progress value goes to the bar as an int, in the same units as its maximum.
            seekBar.setProgress((int) duration);
        }

        @Override public void onPlaySongStart(PlaylistEntry song) {
            showPlayButton();
        }

        @Override public void onPlaySongPause(PlaylistEntry song) {
            showPauseButton();
        }

        @Override
        public void onStopPlaySong(PlaylistEntry song) {
            showPauseButton();
        }

        @Override
        public void onPlaySongError(PlaylistEntry track) {
            // Resets the button and tells the user the song address has failed.
            showPauseButton();
            ToastUtils.show("歌曲地址失效,请换下一曲");
        }

    };

    private PlaybackManager audioPlayer;

    /**
     * Shared click handler for the back button, the play toggle and the publish button, all bound
     * by the generated binder.
     */
    @OnClick({R.id.btn_title_left, R.id.play_status, R.id.publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.play_status:
                // State 4 leads to pauseOther, state 5 to resumeOther, and any other state starts
                // currentSong again from the start.
                if (audioPlayer.getPlayState() == 4) {
                    // 暂停播放
                    audioPlayer.pauseOther();
                } else if (audioPlayer.getPlayState() == 5) {
                    // 恢复播放
                    audioPlayer.resumeOther();
                } else {
                    // 播放新曲
                    audioPlayer.playSongAsOther(currentSong);
                }
                break;
            case R.id.publish:
                // Pauses playback first so the song does not keep playing behind the publish
                // screen; currentSong must be non-null here, since its id, name and lyric are
                // read.
                audioPlayer.pauseOther();
                ARouter.getInstance().build("/sing/PublishSongActivity")
                        .withLong("songId", currentSong.songId)
                        .withString("songName", currentSong.songName)
                        .withString("lyric", currentSong.lyric).navigation(this);
                break;
        }
    }


    /**
     * Copies the song into the views and fields and saves it to SongPref; a null song changes
     * nothing.
     */
    public void bindSong(Song song) {
        if (song != null) {
            SongPref.saveSong(song);

            //设置歌曲名
            ViewUtils.setText(tvTitle, song.songName);
            creativeType = song.creativeType;
            //设置歌曲类型标签
            if(StringUtils.isEqual(song.creativeType, "intel")) {
            } else if(StringUtils.isEqual(song.creativeType, "free")) {
                songLabel.setImageResource(R.drawable.play_tag_freestyle);
            } else if(StringUtils.isEqual(song.creativeType, "singer")) {
                songLabel.setImageResource(R.drawable.play_tag_virtual);
            } else if(StringUtils.isEqual(song.creativeType, "medley")) {
            }

            // A lyric counts only if it has non-blank text; otherwise the held lyric lines are
            // cleared.
            if (song.lyric != null && song.lyric.trim().length() > 0) {
                lyric = song.lyric;
                // 歌词
                if (!song.lyric.startsWith("[0")) {
                    lyric = song.lyric;
                    lyricFragment.setLyricSource(false, song.lyric, null);
                }
            } else {
                if (lyricObjects != null) lyricObjects.clear();
            }

            // attach, joins, accompanimentName and author are applied only when present, so a
            // missing value keeps the one from an earlier song.
            if(song.attach != null) {
                attach = song.attach;
            }

            dayRanking = song.dayRanking;
            commentCount = song.commentCount;
            if(song.joins != null) {
                joinUsers = song.joins;
            }
            if(song.accompanimentName != null) {
                accompanimentName = song.accompanimentName;
            }
            if(song.author != null) {
                authorId = song.author.userId;
            }
        }
    }

}
