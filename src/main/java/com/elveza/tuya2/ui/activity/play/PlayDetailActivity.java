/*
 * Runs the play detail screen for whatever the shared player is on. onCreate binds the views,
 * builds the three-page pager and registers a player listener. It then shows what the player knows
 * of the entry and loads the song's detail, first from the SongPref cache and then from the
 * server, with bindSong applying each result. Player callbacks keep the play button, disc rotation
 * and seek bar current, and reload the detail when the track changes. Presenter callbacks update
 * likes, collects and talent scouts, and the two routing flags decide how the screen enters and
 * leaves.
 */
package com.elveza.tuya2.ui.activity.play;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elveza.tuya.utils.LyricUtils;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.anim.PlayIconInfo;
import com.elveza.tuya2.data.entity.LyricObject;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.TalentScouter;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.data.preference.SongPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TabFragmentAdapter;
import com.elveza.tuya2.ui.callback.LikeCallback;
import com.elveza.tuya2.ui.callback.SongListCallback;
import com.elveza.tuya2.ui.callback.SongDetailCallback;
import com.elveza.tuya2.ui.callback.impl.LikeCallbackAdapter;
import com.elveza.tuya2.ui.callback.impl.SongListAdapter;
import com.elveza.tuya2.ui.callback.impl.SongDetailCallbackAdapter;
import com.elveza.tuya2.ui.fragment.play.DiscFragment;
import com.elveza.tuya2.ui.fragment.play.LyricFragment;
import com.elveza.tuya2.ui.fragment.play.RatingFragment;
import com.elveza.tuya2.ui.helper.MagicIndicatorBinder;
import com.elveza.tuya2.ui.helper.PlayIconStore;
import com.elveza.tuya2.ui.presenter.LikePresenter;
import com.elveza.tuya2.ui.presenter.PraisePresenter;
import com.elveza.tuya2.ui.presenter.SongDetailPresenter;
import com.elveza.tuya2.ui.transformer.LyricPageTransformer;
import com.elveza.tuya2.ui.transformer.DiscPageAnimator;
import com.elveza.tuya2.ui.transformer.RatingPageAnimator;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.ui.view.DiscViewPager;
import com.elveza.tuya2.ui.view.ScaleCircleNavigator;
import com.elveza.tuya2.ui.view.ViewPager;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 播放详情界面: the song the player is on, with disc, lyric and rating pages, play/pause and seek,
 * like, collect, share, comments, the song's talent scouts and the author's profile. Callers start
 * the song first and then open this screen, so the song always comes from the player.
 */
@Route(path = "/play/PlayDetailActivity")
public class PlayDetailActivity extends BaseActivity {

    public static final String TAG = PlayDetailActivity.class.getSimpleName();

    /**
     * Set by ActivityJumper, whose caller turned its own transition off: this screen then slides
     * itself in and out.
     */
    @Autowired
    boolean jumpFromPlayIconActivity;
    /**
     * Set when the home screen's play icon was tapped: the disc grows out of the icon's saved
     * position (PlayIconStore) and shrinks back into it on leaving.
     */
    @Autowired
    boolean jumpFromPlayIconClick;

    @Bind(R.id.root)
    View root;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.song_label)
    ImageView songLabel;
    @Bind(R.id.viewpager_container)
    FrameLayout viewpagerContainer;
    @Bind(R.id.viewpager)
    DiscViewPager viewpager;
    @Bind(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.current_time)
    TextView currentTime;
    @Bind(R.id.total_time)
    TextView totalTime;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.play_status)
    ImageView playStatus;
    @Bind(R.id.like)
    ImageView like;
    @Bind(R.id.like_count)
    TextView likeCount;
    @Bind(R.id.collect)
    ImageView collect;
    @Bind(R.id.collect_count)
    TextView collectCount;
    @Bind(R.id.share_count)
    TextView shareCount;
    @Bind(R.id.comment_count)
    TextView commentCount;
    @Bind(R.id.singer_header)
    CircleImageView singerHeader;
    @Bind(R.id.singer_name)
    TextView singerName;
    @Bind(R.id.talent_container)
    LinearLayout talentContainer;

    /**
     * The player shared through KtvManager; this screen listens to it from initListeners until
     * onDestroy.
     */
    private PlaybackManager audioPlayer;
    /**
     * Each presenter reports back through one of the callback fields at the bottom of the class.
     */
    private SongDetailPresenter songPresenter;
    private LikePresenter likePresenter;
    private PraisePresenter praisePresenter;

    /**
     * A fragment's index in this list is its page index, so the order must match the transformers
     * and the page listener.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private DiscFragment discFragment;
    private LyricFragment lyricFragment;
    private RatingFragment ratingFragment;

    /**
     * The playing song's detail, from the cache first and then from the server; null until either
     * has it.
     */
    private Song currentSong;
    /**
     * Id of the song whose detail was last asked for.
     */
    private long loadedSongId = -1;
    /**
     * Mirrors the server's collect state and decides whether a collect tap collects or uncollects.
     */
    private boolean collected = false;
    /**
     * Limits the disc sizing and the entry animation to the first layout.
     */
    private boolean layoutAdjusted = false;
    /**
     * Set by the first close, so later back presses, flings or releases during the exit animation
     * do nothing.
     */
    private boolean closing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_detail);
        // The fields must be bound before the presenters and the init methods touch the views.
        ButterKnife.bind(this);
        // Must be set before initViews, which asks it for the current song.
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        songPresenter = new SongDetailPresenter(songListener);
        likePresenter = new LikePresenter(likeCallback, this);
        praisePresenter = new PraisePresenter(collectCallback, this);

        initViews();
        initListeners();
        // The player's own data goes up first, so the title, length and position show before any
        // detail arrives.
        showEntry(audioPlayer.getCurrentSong());
        loadSong(audioPlayer.getCurrentSong());
    }

    @Override
    protected void initListeners() {
        audioPlayer.addListener(playerListener);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * Seeks on release only. The bar counts seconds and the player seeks in milliseconds.
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Because the bar counts seconds, letting go at 95 seeks to 95000.
                int progress = seekBar.getProgress();
                audioPlayer.seek(progress * 1000);
                currentTime.setText(Helper.secondsToString(progress));
            }
        });
    }

    @Override
    protected void initViews() {
        // The disc area is square, as high as the screen is wide.
        ViewGroup.LayoutParams lp = viewpagerContainer.getLayoutParams();
        lp.height = getResources().getDisplayMetrics().widthPixels;
        viewpagerContainer.setLayoutParams(lp);

        // Page 0 is the disc, 1 the lyrics and 2 the rating; the transformers follow that order.
        discFragment = new DiscFragment();
        lyricFragment = new LyricFragment();
        ratingFragment = new RatingFragment();
        // Without a current song, the rating page gets no id here.
        if (audioPlayer.getCurrentSong() != null) {
            // Must come before the pager creates the rating page, which loads the score then.
            ratingFragment.setSongId(audioPlayer.getCurrentSong().getTrack().getId());
        }
        discFragment.setDiscListener(discListener);
        fragments.add(discFragment);
        fragments.add(lyricFragment);
        fragments.add(ratingFragment);
        viewpager.setPageTransformerAt(0, new DiscPageAnimator());
        viewpager.setPageTransformerAt(1, new LyricPageTransformer());
        viewpager.setPageTransformerAt(2, new RatingPageAnimator());
        viewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps all three pages alive, so switching pages never recreates the disc or
        // lyric fragment.
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageSelectedListener(new ViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // The disc can be dragged only while it is the page shown.
                if (position == 0) {
                    discFragment.unlock();
                } else {
                    discFragment.lock();
                }
            }
        });
        initMagicIndicator();

        // Once laid out, the disc is sized to the square area and the entry animation runs.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call because only the first layout matters; layoutAdjusted
                // guards it as well.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!layoutAdjusted) {
                    layoutAdjusted = true;
                    // The container is square, so its height is also the width of the disc area.
                    discFragment.setDiscImageSize(viewpagerContainer.getHeight());
                    // The icon animation wins when both flags are set.
                    if (jumpFromPlayIconClick) {
                        animateWithIcon(true);
                    } else if (jumpFromPlayIconActivity) {
                        root.startAnimation(AnimationUtils.loadAnimation(PlayDetailActivity.this, R.anim.slide_in_bottom));
                    }
                }
            }
        });
    }

    private void initMagicIndicator() {
        ScaleCircleNavigator circleNavigator = new ScaleCircleNavigator(this);
        // One circle per page, three in all.
        circleNavigator.setCircleCount(fragments.size());
        circleNavigator.setNormalCircleColor(Color.parseColor("#30ffffff"));
        circleNavigator.setSelectedCircleColor(Color.parseColor("#ffffff"));
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Tapping a circle jumps to its page.
                viewpager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(circleNavigator);
        // Keeps the selected circle in step with swipes.
        MagicIndicatorBinder.bind(magicIndicator, viewpager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the play state again each time the screen comes back, so the button and disc match
        // the player.
        showPlaying(audioPlayer.isPlaying());
    }

    @Override
    protected void onDestroy() {
        // Removed before super, so the player stops calling into this finished screen.
        audioPlayer.removeListener(playerListener);
        super.onDestroy();
    }

    /**
     * Shows what the player knows of the entry: name, length and position.
     */
    private void showEntry(PlaylistEntry entry) {
        // With nothing in the player, the views keep their layout defaults.
        if (entry == null) {
            return;
        }
        ViewUtils.setText(tvTitle, entry.getTrack().getName());
        totalTime.setText(Helper.secondsToString(entry.getTrack().getDuration()));
        // The track length in seconds becomes the bar's maximum, matching the seconds used by the
        // seek and progress code.
        seekBar.setMax(entry.getTrack().getDuration());
        seekBar.setProgress(audioPlayer.getProgressSeconds());
        currentTime.setText(Helper.secondsToString(audioPlayer.getProgressSeconds()));
    }

    /**
     * Shows the cached detail of the entry's song at once, then asks the server for the detail
     * and the song's talent scouts.
     */
    private void loadSong(PlaylistEntry entry) {
        if (entry == null) {
            return;
        }
        long songId = entry.getTrack().getId();
        // Recorded before the requests, so onTrackChanged sees this song as loaded and does not
        // load it twice.
        loadedSongId = songId;
        Song cached = SongPref.getSong(songId);
        if (cached != null) {
            // A cached copy shows at once, and the server reply replaces it later through
            // songListener.
            bindSong(cached);
        }
        // The cached attach value goes with the request, or an empty string when there is no cache
        // or no value.
        songPresenter.loadSongDetail(songId, cached != null && cached.attach != null ? cached.attach : "");
        // The second argument reaches the server as the page number.
        songPresenter.loadTalentScouters(songId, 1);
    }

    /**
     * The lines of a timed lyric, as the lyric reader reads them, in the form the lyric view takes.
     */
    private static List<LyricObject> timedLines(String lyric) {
        List<LyricObject> lines = new ArrayList<>();
        // The lyric is split into lines for LyricUtils, which returns its own LyricObject type;
        // each line is copied into the app's LyricObject with its text and begin time.
        for (com.elveza.tuya.entity.LyricObject read : LyricUtils.read(lyric.split("\n"))) {
            LyricObject line = new LyricObject();
            line.lrc = read.lrc;
            line.begintime = read.begintime;
            lines.add(line);
        }
        return lines;
    }

    /**
     * Copies the song into the views and the cache. Lyrics starting with "[0" are timed lines and
     * go to the lyric view line by line instead of as text.
     */
    private void bindSong(Song song) {
        currentSong = song;
        // Every bound song, whether cached or from the server, is written back so the next visit
        // can show it at once.
        SongPref.saveSong(song);
        ViewUtils.setText(tvTitle, song.songName);
        // creativeType picks the label: "free" and "singer" each have an image, and any other
        // value clears it.
        if (StringUtils.isEqual(song.creativeType, "free")) {
            songLabel.setImageResource(R.drawable.play_tag_freestyle);
        } else if (StringUtils.isEqual(song.creativeType, "singer")) {
            songLabel.setImageResource(R.drawable.play_tag_virtual);
        } else {
            songLabel.setImageDrawable(null);
        }
        // A lyric starting "[0", as in "[00:12.00]line", is timed, and any other non-blank lyric
        // is plain text; a null or blank lyric leaves the lyric page as it was.
        if (song.lyric != null && song.lyric.trim().length() > 0 && !song.lyric.startsWith("[0")) {
            lyricFragment.setLyricSource(false, song.lyric, null);
        } else if (song.lyric != null && song.lyric.startsWith("[0")) {
            lyricFragment.setLyricSource(true, song.lyric, timedLines(song.lyric));
        }
        ViewUtils.setText(likeCount, song.likeCount);
        ViewUtils.setText(collectCount, song.collectCount);
        ViewUtils.setText(shareCount, song.shareCount);
        ViewUtils.setText(commentCount, song.commentCount);
        // Only 1 counts as liked or collected; any other value shows the plain icon.
        like.setImageResource(song.isLiked == 1 ? R.drawable.praised : R.drawable.zan);
        collected = song.isCollected == 1;
        collect.setImageResource(collected ? R.drawable.collectioned : R.drawable.icon_collect_nor);
        // Without an author, the name, avatar and rating opus are left untouched.
        if (song.author != null) {
            ViewUtils.setText(singerName, song.author.userName);
            // The appended query asks the image host for a fixed 100 by 100 image.
            AppUtils.loadImage(this, song.author.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, singerHeader);
            ratingFragment.setOpus(song.songId, song.author.userId, song.songName);
        }
    }

    /**
     * The player state drives the button image and the disc rotation.
     */
    private void showPlaying(boolean playing) {
        if (playing) {
            playStatus.setImageResource(R.drawable.play_btn_play);
            discFragment.startRotateAnim();
        } else {
            playStatus.setImageResource(R.drawable.play_btn_pause);
            discFragment.pauseRotateAnim();
        }
    }

    @OnClick({R.id.btn_title_left, R.id.play_status, R.id.like, R.id.collect, R.id.share, R.id.comment, R.id.singer_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.play_status:
                // Pausing needs no entry, but playing needs one; with none, the tap does nothing.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pauseSong();
                } else if (audioPlayer.getCurrentSong() != null) {
                    // Resumes a paused song, or starts the stopped or only loaded one.
                    audioPlayer.playEntry(audioPlayer.getCurrentSong());
                }
                break;
            case R.id.like:
                // Like, collect, comment and profile all need the author's id, so they do nothing
                // until a detail with an author has been bound.
                if (currentSong != null && currentSong.author != null) {
                    likePresenter.likeSong(currentSong.author.userId, currentSong.songId, currentSong.attach);
                }
                break;
            case R.id.collect:
                if (currentSong != null && currentSong.author != null) {
                    // The icon and collected change only when collectCallback reports the result,
                    // not here.
                    if (collected) {
                        praisePresenter.unPraise(currentSong.author.userId, currentSong.songId, currentSong.attach);
                    } else {
                        praisePresenter.praise(currentSong.author.userId, currentSong.songId, currentSong.attach);
                    }
                }
                break;
            case R.id.share:
                if (currentSong != null) {
                    // Sharing needs only the detail; the player's entry goes along as it is,
                    // possibly null.
                    ARouter.getInstance().build("/sing/ShareSongActivity")
                            .withSerializable("song", currentSong)
                            .withSerializable("playlistEntry", audioPlayer.getCurrentSong())
                            .navigation(this);
                }
                break;
            case R.id.comment:
                if (currentSong != null && currentSong.author != null) {
                    // The count travels as the string the detail gave.
                    ARouter.getInstance().build("/sing/CommentsActivity")
                            .withLong("songId", currentSong.songId)
                            .withLong("userId", currentSong.author.userId)
                            .withString("commentCount", currentSong.commentCount)
                            .navigation(this);
                }
                break;
            case R.id.singer_header:
                if (currentSong != null && currentSong.author != null) {
                    openProfile(currentSong.author.userId);
                }
                break;
        }
    }

    /**
     * The logged-in user's own id opens MeActivity with no transition; anyone else opens their
     * user centre.
     */
    private void openProfile(long userId) {
        UserInfo me = LoginPref.getUserInfo();
        // With no logged-in user, every profile is treated as someone else's.
        if (me != null && me.userId == userId) {
            ARouter.getInstance().build("/user/MeActivity").withTransition(0, 0).navigation(this);
        } else {
            ARouter.getInstance().build("/user/OtherUserCenterActivity").withLong("userId", userId).navigation(this);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Leaves the way the screen came: into the play icon, sliding down, or with the window's own
     * transition.
     */
    private void close() {
        // A second close, from a back press, release or fling during the exit, is ignored.
        if (closing) {
            return;
        }
        closing = true;
        // Leaves the way it came in: back into the icon, or by finishing with a slide-down exit
        // when the caller had turned its own transition off.
        if (jumpFromPlayIconClick) {
            animateWithIcon(false);
        } else {
            finish();
            if (jumpFromPlayIconActivity) {
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        }
    }

    /**
     * Moves and scales the disc area between its place and the play icon's (centre in screen
     * coordinates less the status bar, as HomeActivity saves it). Without a saved icon or a laid
     * out area, entering shows the area as it is and leaving just closes.
     */
    private void animateWithIcon(final boolean enter) {
        // The icon's centre and width, as saved for the home screen's play icon.
        PlayIconInfo icon = PlayIconStore.load();
        int width = viewpagerContainer.getWidth();
        // The width checks also keep the scale from being computed against a zero width.
        if (icon == null || width == 0 || icon.width == 0) {
            if (!enter) {
                finishWithoutAnimation();
            }
            return;
        }
        int[] location = new int[2];
        viewpagerContainer.getLocationOnScreen(location);
        // Subtracting the current translation gives the area's resting centre, so the offset is
        // right even mid-drag or mid-animation: an area at x 0 that is 1080 wide and moved 40 to
        // the right reports x 40, and 40 + 540 - 40 = 540.
        float cx = location[0] + width / 2f - viewpagerContainer.getTranslationX();
        float cy = location[1] + viewpagerContainer.getHeight() / 2f - viewpagerContainer.getTranslationY()
                - DensityUtils.getStatusBarHeight(this);
        // The offset from the resting centre to the icon's centre, which is the translation that
        // puts the area over the icon.
        float dx = icon.destX - cx;
        float dy = icon.destY - cy;
        // The scale that takes the area's width down to the icon's width.
        float scale = icon.width / width;
        if (TuYaApp.isDebug) {
            Log.d(TAG, "animateWithIcon enter=" + enter + ", dx=" + dx + ", dy=" + dy + ", scale=" + scale);
        }
        if (enter) {
            // Entering jumps to the icon's place and size, then animates back to rest in 300 ms.
            viewpagerContainer.setTranslationX(dx);
            viewpagerContainer.setTranslationY(dy);
            viewpagerContainer.setScaleX(scale);
            viewpagerContainer.setScaleY(scale);
            viewpagerContainer.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(300).start();
        } else {
            // Leaving animates into the icon and finishes only at the end, with no window
            // transition on top of the move.
            viewpagerContainer.animate().translationX(dx).translationY(dy).scaleX(scale).scaleY(scale).setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            finishWithoutAnimation();
                        }
                    }).start();
        }
    }

    /**
     * Finishes with no window transition, because the screen has either done its own exit or has
     * no target for one.
     */
    private void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Dragging the disc down moves the disc area with the finger; letting go past a quarter of its
     * height, or flinging it down, closes the screen, otherwise it springs back.
     */
    private DiscFragment.DiscListener discListener = new DiscFragment.DiscListener() {
        @Override
        public void onLayoutMeasured(String url, int diskBackgroundTop, int diskBackgroundBottom, int discImageTop, int discImageBottom) {
            // Saves the measured area size through PlayIconStore each time the disc reports its
            // layout.
            PlayIconStore.updateDiscSize(viewpagerContainer.getWidth(), viewpagerContainer.getHeight());
        }

        @Override
        public void onDragStart(float rotation) {
            // Stops a running settle or entry animation, so the finger alone moves the area.
            viewpagerContainer.animate().cancel();
        }

        @Override
        public void onScroll(int offsetLeft, int offsetTop) {
            // Only downward moves count: a translation of 10 with an offset of -30 clamps to 0
            // instead of going above rest.
            viewpagerContainer.setTranslationY(Math.max(0, viewpagerContainer.getTranslationY() + offsetTop));
        }

        @Override
        public void onFling(float velocityX, float velocityY) {
            // A downward fling closes the screen only if the area has already moved down; any
            // other fling springs back.
            if (velocityY > 0 && viewpagerContainer.getTranslationY() > 0) {
                close();
            } else {
                settle();
            }
        }

        @Override
        public void onRelease() {
            // The threshold scales with the area: one 1080 px high closes past 270 px.
            if (viewpagerContainer.getTranslationY() > viewpagerContainer.getHeight() / 4f) {
                close();
            } else {
                settle();
            }
        }

        // Springs back in 200 ms; at rest, nothing is animated.
        private void settle() {
            if (viewpagerContainer.getTranslationY() != 0) {
                viewpagerContainer.animate().translationY(0).setDuration(200).start();
            }
        }
    };

    /**
     * Presenter replies for the detail and the talent scouts arrive here.
     */
    private SongDetailCallback songListener = new SongDetailCallbackAdapter() {
        @Override
        public void onSongDetailLoaded(Song song) {
            // A reply for a song the player has since left is dropped.
            PlaylistEntry entry = audioPlayer.getCurrentSong();
            // With no entry in the player, the reply is shown anyway.
            if (entry == null || entry.getTrack().getId() == song.songId) {
                bindSong(song);
            }
        }

        @Override
        public void onScoutersLoaded(List<TalentScouter> scouters) {
            // Rebuilt on every reply, so repeated loads do not stack avatars; each avatar is 32 dp
            // square with 6 dp between them.
            talentContainer.removeAllViews();
            int size = DensityUtils.dp2px(PlayDetailActivity.this, 32);
            for (final TalentScouter scouter : scouters) {
                ImageView avatar = new ImageView(PlayDetailActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DensityUtils.dp2px(PlayDetailActivity.this, 6);
                avatar.setLayoutParams(params);
                AppUtils.loadImage(PlayDetailActivity.this, scouter.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, avatar);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each avatar opens its scout's profile, or MeActivity when it is the
                        // user's own id.
                        openProfile(scouter.userId);
                    }
                });
                talentContainer.addView(avatar);
            }
        }
    };

    private LikeCallback likeCallback = new LikeCallbackAdapter() {
        @Override
        public void onSongLiked(long count) {
            // This callback only ever sets the liked icon along with the new count.
            like.setImageResource(R.drawable.praised);
            likeCount.setText(String.valueOf(count));
        }
    };

    /**
     * PraisePresenter reports a collect through onCollected and an uncollect through
     * onUncollected, each with the new collect count.
     */
    private SongListCallback collectCallback = new SongListAdapter() {
        @Override
        public void onCollected(int count) {
            // Both callbacks update collected, so the next tap goes the other way.
            collected = true;
            collect.setImageResource(R.drawable.collectioned);
            collectCount.setText(String.valueOf(count));
        }

        @Override
        public void onUncollected(int count) {
            collected = false;
            collect.setImageResource(R.drawable.icon_collect_nor);
            collectCount.setText(String.valueOf(count));
        }
    };

    /**
     * Player events, registered in initListeners and removed in onDestroy.
     */
    private SongPlaybackListener playerListener = new SongPlaybackListener() {
        @Override
        public void onPlayModeChanged(int mode) {
            // The buffered percentage as secondary progress.
            seekBar.setSecondaryProgress((int) (mode / 100F * seekBar.getMax()));
        }

        /**
         * The player reports the song the callers started too; only another song is loaded anew.
         */
        @Override
        public void onTrackChanged(PlaylistEntry track) {
            // showEntry reads the position from the player, and it is then forced to zero so the
            // new song starts at the beginning of the bar.
            if (track != null && track.getTrack().getId() != loadedSongId) {
                showEntry(track);
                seekBar.setProgress(0);
                currentTime.setText(Helper.secondsToString(0));
                loadSong(track);
            }
        }

        @Override
        public void onSongStart(PlaylistEntry track) {
            showPlaying(true);
        }

        @Override
        public void onSongProgress(PlaylistEntry track, long progress) {
            currentTime.setText(Helper.secondsToString(progress));
            // Progress arrives in seconds, the same unit as the bar's maximum.
            seekBar.setProgress((int) progress);
        }

        @Override
        public void onSongPause(PlaylistEntry track) {
            showPlaying(false);
        }

        @Override
        public void onSongStop(PlaylistEntry track) {
            showPlaying(false);
        }

        @Override
        public void onSongError(PlaylistEntry track) {
            showPlaying(false);
            // An error shows as paused, and the message asks the user to move on to the next song.
            ToastUtils.show("歌曲地址失效,请换下一曲");
        }
    };
}
