/*
 * Shows the detail screen for one medley song. It opens the passed playlist in the app-wide player
 * engine, drives the play button, seek bar and scrolling lyric lines from engine callbacks, and
 * loads the song's details, comments and participants from the server. onCreate builds the views
 * first; then handleIntent and loadPlaylist set mPlaylist and songid and start getData and
 * getCommentData; then getMedleyParticipants reads that songid. The requests built here go through
 * HttpClient with a params map (method, url, optional token) and a body map. Their callbacks
 * update views and the flags isCollect, ispraise and isFocus, which later clicks read to choose
 * between doing and undoing an action. The engine listener is attached in onResume and detached in
 * onPause.
 */
package com.elveza.tuya.activity.sing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynetec.jamendo.JamendoApplication;
import com.cynetec.jamendo.activity.AlbumActivity;
import com.cynetec.jamendo.activity.ArtistActivity;
import com.cynetec.jamendo.activity.PlaylistActivity;
import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.PlaylistRemote;
import com.cynetec.jamendo.dialog.PlayerAlbumLoadingDialog;
import com.cynetec.jamendo.dialog.PlaylistRemoteLoadingDialog;
import com.cynetec.jamendo.media.PlayerEngine;
import com.cynetec.jamendo.media.PlayerEngineListener;
import com.cynetec.jamendo.util.Helper;
import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import com.elveza.tuya.activity.ReportActivity;
import com.elveza.tuya.adapter.CommentAdapter;
import com.elveza.tuya.adapter.MedleyDetailPortraitAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Comments;
import com.elveza.tuya.entity.LyricObject;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongDetailEntity;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.LyricUtils;
import com.elveza.tuya.utils.ShareUtil;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya.view.MyScrollView;
import com.elveza.tuya2.ui.view.XGridView;
import com.elveza.tuya2.ui.view.XListView;
import com.elveza.tuya2.ui.activity.play.CommentsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements TextWatcher so that onTextChanged can switch the send button between its enabled and
 * disabled look; view clicks registered with this activity arrive in onClick(View).
 */
public class MedleyDetailActivity extends BaseActivity implements TextWatcher {
    private MyScrollView scrollView;
    private RelativeLayout commentBar;
    private LinearLayout listen ;
    private LinearLayout commentArea;
    private XGridView ll_heads;
    private LinearLayout functionArea;
    TextView dycs_praise;//赞过次数
    private XListView listen_listview;
    private int scrollViewTop;
    private TextView mCurrentTimeTextView;
    private TextView mTotalTimeTextView;
    private LinearLayout mComment;
    private LinearLayout mCollect;
    private LinearLayout mShare;
    /**
     * Toggles playback on the shared engine. Only the pause branch sends the isNotPlaying
     * broadcast. The icon is not changed here; the engine listener's onTrackStart and onTrackPause
     * callbacks switch it.
     */
    private View.OnClickListener mPlayOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("PlayerEngine","getPlayerEngine"+ getPlayerEngine().isPlaying());
            if (getPlayerEngine().isPlaying()) {
                getPlayerEngine().pause();
                sendBroadcast(new Intent("isNotPlaying"));
            } else {
                getPlayerEngine().play();
            }
        }
    };

    /**
     * Keeps the engine and the lower lyric line in step with a user drag on the seek bar, and
     * holds back the automatic hiding of the controls while a drag is in progress.
     */
    class ProcessBarListener implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags lead to a seek. The setProgress calls made from onTrackProgress also
            // reach this method, with fromUser false, so engine updates do not turn into seeks.
            if (fromUser) {
                // Seek bar units are seconds: the max comes from the track duration and the label
                // uses secondsToString. The value is scaled by 1000 for the engine, so dragging to
                // 75 seeks to 75000.
                getPlayerEngine().seekTo(progress * 1000);
                mCurrentTimeTextView.setText(Helper.secondsToString(progress));
                // With no lyrics the lyric line is left alone. Otherwise the line for the
                // dragged-to second is shown at once, without the entry animation that playback
                // uses.
                if (mapList!= null && mapList.size() >0){
                    currLyricObject = mapList.get(LyricUtils.selectIndex(progress));
                    String currLyric = currLyricObject.lrc;
                    lyricTextview_2.setText(currLyric);
                }

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Setting isSeek to true stops the fade-in listener's delayed fade-out from hiding the
            // controls in the middle of a drag. It stays true until the cover image is tapped
            // again.
            setMediaVisible();
            isSeek = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Hides the controls 2000 ms after the drag ends, whatever isSeek holds. The fade-out
            // listener then swaps them for the listen area.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlayImageButton.startAnimation(mFadeOutAnimation);
                    progress.startAnimation(mFadeOutAnimation);
                }
            }, 2000);
        }
    }

    /**
     * Receives engine callbacks only while it is registered, from onResume to onPause. Each
     * callback updates the time labels, the seek bar, the play icon or the lyric lines.
     */
    private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {

        @Override
        public void onTrackChanged(PlaylistEntry currentTrack) {
            // Resets the time to zero and sizes the bar to the new track's duration, so bar
            // progress equals seconds played. onResume also calls this method directly to sync the
            // screen with a track that is already playing.
            mCurrentTimeTextView.setText(Helper.secondsToString(0));
            mTotalTimeTextView.setText(Helper.secondsToString(currentTrack.getTrack().getDuration()));
            mSeekbar.setMax(currentTrack.getTrack().getDuration());
            mSeekbar.setProgress(0);

            // Picks the icon from the current engine state, because a track change can happen
            // while playing or while paused.
            if (getPlayerEngine() != null) {

                if (getPlayerEngine().isPlaying()) {
                    mPlayImageButton.setImageResource(R.drawable.icon_pause);

                } else {
                    mPlayImageButton.setImageResource(R.drawable.icon_player);
                }
            }
        }

        @Override
        public void onTrackProgress(int progress) {
            mCurrentTimeTextView.setText(Helper.secondsToString(progress));
            mSeekbar.setProgress(progress);
            // Lyrics move only while playing and only when mapList has entries. Otherwise just the
            // time label and the bar advance.
            if (getPlayerEngine().isPlaying() && mapList != null && mapList.size() >0) {
                // Second 1 is treated as the start. It shows the entry for second 0 in the lower
                // view with one of three random entry animations, and leaves the upper view
                // untouched.
                if (progress == 1) {
                    currLyricObject = mapList.get(LyricUtils.selectIndex(progress - 1));
                    String currLyric = currLyricObject.lrc;
                    lyricTextview_2.setText(currLyric);
                    Random random = new Random();
                    // nextInt(3) returns 0, 1 or 2, so exactly one of the three cases below runs.
                    int index = random.nextInt(3);

                    switch (index) {
                        case 0:
                            lyricTextview_2.startAnimation(animation_in_1);
                            break;
                        case 1:
                            lyricTextview_2.startAnimation(animation_in_2);
                            break;
                        case 2:
                            lyricTextview_2.startAnimation(animation_in_3);
                            break;

                    }

                } else {
                    // Compares the entry for this second with the entry for the previous second,
                    // so the views change only at a boundary. For example, if selectIndex gives 2
                    // for second 12 and 1 for second 11, the index-1 text moves up and the index-2
                    // text comes in.
                    currLyricObject = mapList.get(LyricUtils.selectIndex(progress));
                    oldLyricObject = mapList.get(LyricUtils.selectIndex(progress - 1));
                    String currLyric = currLyricObject.lrc;
                    String oldLyric = oldLyricObject.lrc;

                    // This compares text, not index, so two neighbouring entries with identical
                    // text cause no change and no animation.
                    if (!currLyric.equals(oldLyric)) {

                        // The leaving line goes into the upper view and the arriving line into the
                        // lower view before either animation starts.
                        lyricTextview_1.setText(oldLyric);
                        lyricTextview_2.setText(currLyric);
                        // Entry and exit animations are drawn independently, so any of the nine
                        // pairings can occur.
                        Random random_in = new Random();
                        Random random_out = new Random();


                        int index_in = random_in.nextInt(3);
                        int index_out = random_out.nextInt(3);


                        switch (index_in) {
                            case 0:
                                lyricTextview_2.startAnimation(animation_in_1);
                                break;
                            case 1:
                                lyricTextview_2.startAnimation(animation_in_2);
                                break;
                            case 2:
                                lyricTextview_2.startAnimation(animation_in_3);
                                break;
                        }

                        switch (index_out) {
                            case 0:
                                // setFillAfter(true) keeps the upper view in the exit animation's
                                // end state once it finishes, instead of snapping back into place.
                                animation_out_1.setFillAfter(true);
                                lyricTextview_1.startAnimation(animation_out_1);
                                break;
                            case 1:
                                animation_out_2.setFillAfter(true);
                                lyricTextview_1.startAnimation(animation_out_2);
                                break;
                            case 2:
                                animation_out_3.setFillAfter(true);
                                lyricTextview_1.startAnimation(animation_out_3);
                                break;
                        }
                    }

                }
            }
        }

        @Override
        public void onTrackBuffering(int progress) {
            // Buffering arrives as a percentage and is mapped onto the bar's seconds scale. For
            // example, 50 with a max of 240 gives a secondary progress of 120.
            int secondaryProgress = (int) (progress / 100.0F * mSeekbar.getMax());
            mSeekbar.setSecondaryProgress(secondaryProgress);
        }

        // Stop and pause both restore the play icon; only onTrackStart shows the pause icon.
        @Override
        public void onTrackStop() {
            mPlayImageButton.setImageResource(R.drawable.icon_player);

        }

        @Override
        public boolean onTrackStart() {
            mPlayImageButton.setImageResource(R.drawable.icon_pause);
            // Returns true to the engine once the pause icon is set.
            return true;
        }

        @Override
        public void onTrackPause() {
            mPlayImageButton.setImageResource(R.drawable.icon_player);
        }

        @Override
        public void onTrackStreamError() {
            // Stream errors only produce a toast; the seek bar, labels and icon keep their last
            // values.
            CommonUtil.showToast(MedleyDetailActivity.this, R.string.stream_error);
        }
    };


    private LinearLayout mRecord;
    private LinearLayout mPraise;
    private ImageView praise;
    private ImageView collect;
    /**
     * Playlist taken by loadPlaylist. onCreate closes the screen if it is still null, and getData,
     * the share action and the title read it.
     */
    private Playlist mPlaylist;
    /**
     * Recreated on each menu_press call; the popup's click handlers dismiss the most recent one.
     */
    private PopupWindow menuWindow;
    ImageView iv;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    TextView listenCount;
    private ImageButton mPlayImageButton;
    private SeekBar mSeekbar;
    private LyricObject oldLyricObject;
    /**
     * Container for the seek bar and time labels. It is shown and hidden together with the play
     * button, always opposite to the listen area.
     */
    private RelativeLayout progress;
    TextView description;
    TextView createTime;
    TextView fans_number;  //粉丝数
    CircleImageView singer_header;
    TextView user_name;
    private int buyLayoutTop;
    private int buyLayoutHeight;
    private ImageView focus;
    /**
     * Whether the signed-in user follows the song's owner. getData sets it from hasFocus, and
     * focus or cancelFocus flip it only after the server reply is accepted.
     */
    private boolean isFocus = false;
    private TextView comment_count;//评论数
    private TextView moreComments;
    private CommentAdapter adapter;
    private List<Comments> commentList = new ArrayList<>();
    /**
     * maxCount and songName are filled by getData and passed to the original-voice screen from the
     * menu. They stay null until that response arrives.
     */
    private String maxCount;
    private String songName;
    /**
     * ispraise and isCollect come from getData's hasPraise and hasCollect, and change only on
     * accepted replies. Clicks read them to decide between adding and removing.
     */
    private boolean ispraise = false;
    private boolean isCollect = false;
    private String userId;
    /**
     * The song owner's user id from getData. The follow button compares it with the signed-in id
     * and sends it as the follow target.
     */
    private String otherId;
    private String commentId;
    private EditText inputComment;
    private RelativeLayout sendComment;
    private String comment;
    private TextView lyricTextview_1;
    private TextView lyricTextview_2;
    private LyricObject currLyricObject;
    /**
     * Id of the playlist's first track, set in loadPlaylist. It is empty before that. Comment,
     * praise, collect, report and participant requests all use it.
     */
    private String songid = "";

    private Animation animation_in_1, animation_in_2, animation_in_3, animation_out_1, animation_out_2, animation_out_3;
    /**
     * This is static, so it is shared by every instance and outlives this screen. It is cleared
     * for each loaded song and filled only when that song carries non-blank lyric text.
     */
    private static List<LyricObject> mapList;
    /**
     * True from the start of a seek-bar drag until the cover is tapped. While it is true, the
     * fade-in listener does not schedule the automatic fade-out.
     */
    private boolean isSeek = false;

    private MedleyDetailPortraitAdapter portraitAdapter;
    private RelativeLayout noCommentsArea;
    /**
     * The lyric text split into lines, kept after LyricUtils.read has parsed it into mapList.
     */
    private String[] sectionLyric;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skewer_detail);
        // Views must exist before handleIntent, because loadPlaylist starts requests whose
        // callbacks write into them.
        initViews();
        handleIntent();
        // Runs after handleIntent, so songid already holds the first track's id when the URL is
        // built.
        getMedleyParticipants();
        // A missing playlist closes the screen before the title is set, because the title reads
        // the selected track's name.
        if (mPlaylist == null) {
            Toast.makeText(this, R.string.no_tracks, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        WidgetUtil.setTitle(this, R.drawable.back, R.drawable.forward, mPlaylist.getSelectedTrack().getTrack().getName(), R.drawable.play_mask_top);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        commentBar = (RelativeLayout) findViewById(R.id.comment_bar);
        listenCount = (TextView) findViewById(R.id.listen_count);
        commentArea = (LinearLayout) findViewById(R.id.comment);
        functionArea = (LinearLayout) findViewById(R.id.function);
        progress = (RelativeLayout) findViewById(R.id.progress);
        listen = (LinearLayout)findViewById(R.id.listen);
        description = (TextView) findViewById(R.id.description);
        createTime = (TextView) findViewById(R.id.create_time);
        singer_header = (CircleImageView) findViewById(R.id.singer_header);
        ll_heads = (XGridView) findViewById(R.id.ll_heads);
        user_name = (TextView) findViewById(R.id.user_name);
        fans_number = (TextView) findViewById(R.id.fans_number);
        dycs_praise = (TextView) findViewById(R.id.praise_count);
        noCommentsArea = (RelativeLayout) findViewById(R.id.ll_comments_nodata);

        mCurrentTimeTextView = (TextView) findViewById(R.id.currentTimeTextView);
        mTotalTimeTextView = (TextView) findViewById(R.id.totalTimeTextView);
        comment_count = (TextView) findViewById(R.id.comment_count);
        moreComments = (TextView) findViewById(R.id.more_comments);
        // This view and the ones below pass the activity itself as listener; onClick(View) tells
        // them apart by id.
        moreComments.setOnClickListener(this);
        focus = (ImageView) findViewById(R.id.focus);
        focus.setOnClickListener(this);
        iv = (ImageView) findViewById(R.id.iv_bg);
        iv.setOnClickListener(this);
        mComment = (LinearLayout) findViewById(R.id.listen_comment);
        mComment.setOnClickListener(this);
        mCollect = (LinearLayout) findViewById(R.id.listen_collect);
        mCollect.setOnClickListener(this);
        mPraise = (LinearLayout) findViewById(R.id.listen_praise);
        mPraise.setOnClickListener(this);
        mShare = (LinearLayout) findViewById(R.id.listen_share);
        mShare.setOnClickListener(this);
        mRecord = (LinearLayout) findViewById(R.id.listen_record);
        mRecord.setOnClickListener(this);

        praise = (ImageView) findViewById(R.id.praise);
        collect = (ImageView) findViewById(R.id.collect);
        listen_listview = (XListView) findViewById(R.id.listen_listview);
        // The adapter is built over commentList. getCommentData refills that same list in place
        // and then calls changeData.
        adapter = new CommentAdapter(MedleyDetailActivity.this, commentList);
        listen_listview.setSelector(R.color.transparent);
        listen_listview.setAdapter(adapter);

        listen_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                commentId = commentList.get(position).id;
                if (mPrefUtils.getData(R.string.pref_name, "").length() > 0) {
                    userId = mPrefUtils.getData(R.string.pref_name, "");
                    if (userId.equals(commentId)) {
                    }
                }
                return false;
            }
        });

        inputComment = (EditText) findViewById(R.id.input_comment_edittext);
        sendComment = (RelativeLayout) findViewById(R.id.send_comments);
        // Focus is granted on tap, and the keyboard is requested 100 ms later from a Timer task.
        inputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputComment.setFocusable(true);
                inputComment.setFocusableInTouchMode(true);
                inputComment.requestFocus();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) inputComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(commentArea, 0);
                    }
                }, 100);
            }
        });

        inputComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views such as the scroll view from taking over a gesture that
                // starts in the field. Returning false leaves the rest of the touch handling to
                // the field itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a stored user id and non-blank trimmed text. Blank text only shows a
                // toast. A missing user id opens the login screen and closes this one.
                comment = inputComment.getText().toString().trim();
                if (mPrefUtils.getData(R.string.pref_userId, "").length() > 0) {
                    if (!comment.equals("") && comment.length() > 0) {
                        comment(songid, comment);
                        // The field is emptied as soon as the request starts, before the server
                        // replies.
                        inputComment.setText("");
                        inputComment.clearFocus();
                    } else {
                        CommonUtil.showToast(MedleyDetailActivity.this, "请输入评论内容");
                    }
                } else {
                    CommonUtil.showToast(MedleyDetailActivity.this, "请先登录!");
                    ChangeActivityUtil.changeActivity(MedleyDetailActivity.this, LoginActivity.class, "0");
                    finish();
                }
            }
        });

        lyricTextview_1 = (TextView) findViewById(R.id.lyric_textview_1);

        lyricTextview_2 = (TextView) findViewById(R.id.lyric_textview_2);

        // Three entry and three exit sets are loaded once and reused by onTrackProgress, which
        // picks among them at random. onDestroy cancels all six.
        animation_in_1 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_in_set_1);
        animation_in_2 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_in_set_2);
        animation_in_3 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_in_set_3);

        animation_out_1 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_out_set_1);
        animation_out_2 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_out_set_2);
        animation_out_3 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_out_set_3);

        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        mSeekbar.setOnSeekBarChangeListener(new ProcessBarListener());

        mPlayImageButton = (ImageButton) findViewById(R.id.playImageButton);
        mPlayImageButton.setOnClickListener(mPlayOnClickListener);

        // The fade-in shows the controls when it starts. 2000 ms after it ends, it fades them out
        // again unless a seek drag has set isSeek.
        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setMediaVisible();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // hasEnded is false if the fade-in was restarted during the delay. In that
                        // case the older delayed task does nothing and the newer run schedules its
                        // own fade-out.
                        if (mFadeInAnimation.hasEnded()) {
                            if (!isSeek) {
                                mPlayImageButton.startAnimation(mFadeOutAnimation);
                                progress.startAnimation(mFadeOutAnimation);
                            }

                        }
                    }
                }, 2000);
            }
        });

        // When the fade-out ends, the play button and progress are hidden and the listen area is
        // shown.
        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setFadeOutAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setMediaGone();
            }
        });

        DisplayMetrics dm = CommonUtil.getDisplayMetrics(this);
        // Computes width * 640 / 640, which equals the screen width, so the gallery area is
        // square. A width of 1080 gives a height of 1080, matching the 640 by 640 image requested
        // in setImageData.
        int height = dm.widthPixels * 640 / 640;

        ViewGroup.LayoutParams lp = findViewById(R.id.gallery_rl).getLayoutParams();
        // Writes the height into the view's existing params object; this runs in onCreate, before
        // the first layout pass.
        lp.height = height;
        mPlayImageButton.setAnimation(mFadeInAnimation);
//底部栏
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onBottomArrived() {
                // Reaching the bottom swaps the action bar for the comment input bar. A scroll
                // state of 1 swaps them back.
                functionArea.setVisibility(View.GONE);
                commentArea.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollStateChanged(MyScrollView view, int scrollState) {
                if (scrollState == 1) {
                    functionArea.setVisibility(View.VISIBLE);
                    commentArea.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }
        });
    }

    /**
     * Builds a new popup from play_medley_detail_menu on each call. On API 19 and up it is
     * anchored under the title bar; on earlier versions it is placed at a fixed offset from the
     * top right of play_view.
     */
    public void menu_press() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.play_medley_detail_menu, null);
        menuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);

        menuWindow.setOutsideTouchable(true);
        menuWindow.update();
        // A background drawable is set because outside-touch dismissal of a PopupWindow depends on
        // one on older platform versions.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // The four-argument showAsDropDown with a gravity exists from API 19, so earlier versions
        // fall back to showAtLocation with a 190-pixel top offset.
        if (Build.VERSION.SDK_INT >= 19){
            menuWindow.showAsDropDown(findViewById(R.id.title_bar), 0, 0,5);
        }else{
            menuWindow.showAtLocation((View) findViewById(R.id.play_view), Gravity.TOP|Gravity.RIGHT, 0, 190);
        }


        TextView report = (TextView) layout.findViewById(R.id.report);
        TextView original = (TextView) layout.findViewById(R.id.original);


        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The report screen receives songid as its single argument.
                ChangeActivityUtil.changeActivity(MedleyDetailActivity.this, ReportActivity.class, songid);
                menuWindow.dismiss();
            }
        });

        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes songid, maxCount and songName; the last two are null if getData has not
                // answered yet. Playback is paused first so the engine is not still playing when
                // the new screen opens.
                Intent intent = new Intent(MedleyDetailActivity.this, OriginalVoiceMedleyActivity.class);
                intent.putExtra("songId", songid);
                intent.putExtra("maxCount", maxCount);
                intent.putExtra("name", songName);
                if (getPlayerEngine().isPlaying()) {
                    getPlayerEngine().pause();
                }
                startActivity(intent);
                menuWindow.dismiss();
            }
        });


    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all eight animations loaded in initViews, so none keeps running against this
        // screen's views after destruction.
        mFadeInAnimation.cancel();
        mFadeOutAnimation.cancel();
        animation_in_1.cancel();
        animation_in_2.cancel();
        animation_in_3.cancel();
        animation_out_1.cancel();
        animation_out_2.cancel();
        animation_out_3.cancel();

    }

    /**
     * Loads the song detail by id with GET and an optional token; the body map is empty. Only
     * status "0" with non-null data.Song updates the screen. Any other reply just logs the raw
     * text. The progress dialog is dismissed whenever the callback runs.
     */
    private void getData(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("method", "GET");
        String url = Constants.songDetail + "?id=" + id;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        CommonUtil.showProgressDialog(this);
        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                final SongDetailEntity entity = SongDetailEntity.constructFromJson(mdata);
                if (entity != null && entity.status != null) {
                    if (entity.status.equals("0")) {
                        if (entity.data != null && entity.data.Song != null) {
                            // Sets the first track's share URL only when it has none, so a URL
                            // already carried by the playlist is kept. ShareUtil later shares this
                            // playlist.
                            if (mPlaylist.getTrack(0) != null && mPlaylist.getTrack(0).getTrack().getShareurl() == null) {
                                mPlaylist.getTrack(0).getTrack().setShareurl(entity.data.Song.shareHtmlUrl);
                            }
                            // otherId, songName and maxCount are read later by the follow button
                            // and by the menu's original-voice action.
                            otherId = entity.data.Song.userId;
                            songName = entity.data.Song.songName;
                            maxCount = entity.data.Song.maxCount;
                            WidgetUtil.setText(user_name, entity.data.Song.userName);
                            WidgetUtil.setText(listenCount, entity.data.Song.listenCount);
                            WidgetUtil.setText(description, entity.data.Song.description);
                            WidgetUtil.setText(createTime, entity.data.Song.createTime);
                            WidgetUtil.setText(fans_number, entity.data.Song.fanCount);
                            WidgetUtil.setText(dycs_praise, entity.data.Song.praiseCount);
                            WidgetUtil.setText(comment_count, entity.data.Song.commentCount);
                            // Portrait strings no longer than ConstantCenter.picInvalidLength are
                            // treated as having no picture, and the view keeps its current image.
                            if (entity.data.Song.portrait != null && entity.data.Song.portrait.length() > ConstantCenter.picInvalidLength) {
                                CommonUtil.setGlidePic(MedleyDetailActivity.this, entity.data.Song.portrait,R.drawable.user_default_img, singer_header);
                            }
                            singer_header.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View arg0) {
                                    // Opens the owner's profile using the id captured from this
                                    // response.
                                    ChangeActivityUtil.changeActivity(MedleyDetailActivity.this, OtherInfoActivity.class,entity.data.Song.userId);
                                }
                            });
                            setImageData(entity.data.Song.images);

                            // Cleared before parsing, so a song without lyrics leaves the list
                            // null and onTrackProgress skips its lyric updates instead of showing
                            // the previous song's lines.
                            mapList = null;
                            if( entity.data.Song.lyric != null && entity.data.Song.lyric.trim().length()> 0) {
                                // The pattern is a backslash before a newline character, which as
                                // a regex matches a single newline. Each line of the lyric text
                                // becomes one array entry.
                                sectionLyric = entity.data.Song.lyric.split("\\\n");
                                Log.d("songLyric", entity.data.Song.lyric);
                                mapList = LyricUtils.read(sectionLyric);
                            }

                            // Collect and praise count as set only when the value is exactly 1.
                            if (entity.data.Song.hasCollect == 1) {//是否已收藏
                                isCollect = true;
                                collect.setImageResource(R.drawable.collectioned);
                            } else {
                                isCollect = false;
                                collect.setImageResource(R.drawable.icon_collect_nor);
                            }

                            if (entity.data.Song.hasPraise == 1) {//是否已赞过
                                ispraise = true;
                                praise.setImageResource(R.drawable.praised);
                            } else {
                                praise.setImageResource(R.drawable.zan);
                                ispraise = false;
                            }

                            // Unlike the two checks above, this one tests for 0, so any value
                            // other than 0 counts as already following.
                            if (entity.data.Song.hasFocus == 0) {//是否已关注
                                isFocus = false;
                                focus.setImageResource(R.drawable.care_icon);
                            } else {
                                isFocus = true;
                                focus.setImageResource(R.drawable.focused);
                            }

                            // Scrolls back to the top and moves focus to the cover image, so the
                            // comment list does not hold focus.
                            scrollView.smoothScrollTo(0, 0);
                            listen_listview.setFocusable(false);
                            iv.requestFocus();
                        }
                    }
                }

                Log.e("data", mdata);
            }
        }).execute(param, param1);
    }

//评论
    private void comment(String songId, String commentContent) {
        // Posts a comment, with the song id and the text in the body map, using the stored token
        // when there is one.
        Map<String, Object> param = new HashMap<>();
        param.put("method", "POST");
        String url = Constants.comment;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        param1.put("id", songId);
        param1.put("content", commentContent);

        CommonUtil.showProgressDialog(MedleyDetailActivity.this);

        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                // A non-null map from API.ShowToast is taken as success here. Only then is the
                // first comment page reloaded and the count raised.
                Map<String, Object> map = API.ShowToast(MedleyDetailActivity.this, mdata);
                if (map != null) {
                    getCommentData(songid);
                    // Raises the displayed count locally instead of refetching the detail: "12"
                    // becomes "13". parseInt needs the label to hold a plain integer.
                    int newCount = Integer.parseInt(comment_count.getText().toString()) + 1;
                    WidgetUtil.setText(comment_count, newCount + "");
                }
            }
        }).execute(param, param1);
    }

    private void setImageData(List<String> images) {

        // Only the first image is used. A null or empty list leaves the cover image as it was.
        if (images != null && images.size() > 0) {

            // Appends a processing query asking for a fixed 640 by 640 resize, and caches the
            // fetched source data on disk.
            Glide.with(MedleyDetailActivity.this)
                    .load(images.get(0) + "?x-oss-process=image/resize,m_fixed,h_640,w_640")
                    .placeholder(R.drawable.item_defaut_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        }
    }

    //获取歌曲的评论
    private void getCommentData(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("method", "GET");
        // Requests only page 1 with 10 items; the full list is reached through the more-comments
        // link, which opens CommentsActivity.
        String url1 = Constants.getComment + "?id=" + id + "&page=1&size=10";
        param.put("url", url1);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        CommonUtil.showProgressDialog(this);
        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String jsonStr) {
                CommonUtil.dismissProgressDialog();
                final SongEntity entity = SongEntity.constructFromJson(jsonStr);
                if (entity != null && entity.status != null) {
                    if (entity.status.equals("0")) {
                        if (entity.data != null && entity.data.comments != null) {
                            if (entity.data.comments.size() > 0) {
                                // The list is cleared and refilled in place because the adapter
                                // holds this same list object.
                                commentList.clear();
                                commentList.addAll(entity.data.comments);
                                // Resizes the list view to the total height of its items, so the
                                // whole page scrolls inside the outer scroll view.
                                CommonUtil.setListViewHeightBasedOnChildren(listen_listview);
                                adapter.changeData(commentList);
                                scrollView.smoothScrollTo(0, 0);
                                listen_listview.setFocusable(false);
                                iv.requestFocus();
                                noCommentsArea.setVisibility(View.GONE);
                                moreComments.setVisibility(View.VISIBLE);
                            }else{
                                // An empty page shows the no-comments placeholder. A null comments
                                // list or a failed status changes nothing.
                                noCommentsArea.setVisibility(View.VISIBLE);
                                moreComments.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }).execute(param, param1);
    }

    private PlayerEngine getPlayerEngine() {
        // The engine comes from the application object and is shared, so playback and its playlist
        // outlive this screen.
        return TuYaApp.getInstance().getPlayerEngineInterface();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerEngineListener != null) {
            // Registers the listener first, so the onTrackChanged replay below and later engine
            // callbacks both reach this screen.
            TuYaApp.getInstance().setPlayerEngineListener(mPlayerEngineListener);
        }

        if (getPlayerEngine() != null) {
            if (getPlayerEngine().getPlaylist() == null) {
                CommonUtil.showToast(this, R.string.no_tracks);
                this.finish();
            } else {
                // Replays onTrackChanged for the selected track, so the labels, bar and icon match
                // an engine that kept playing while this screen was away. A null engine playlist
                // closes the screen instead.
                mPlayerEngineListener.onTrackChanged(getPlayerEngine().getPlaylist().getSelectedTrack());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(JamendoApplication.TAG, "PlayerActivity.onPause");
        // Setting null detaches the listener, so callbacks stop updating this screen's views while
        // it is not in front.
        TuYaApp.getInstance().setPlayerEngineListener(null);
    }

    /**
     * The controls and the listen area are mutually exclusive. This method and setMediaGone always
     * set them to opposite visibility.
     */
    private void setMediaVisible() {
        mPlayImageButton.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        listen.setVisibility(View.GONE);
    }

    private void setMediaGone() {
        mPlayImageButton.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        listen.setVisibility(View.VISIBLE);
    }

    private void setFadeOutAnimation() {
        mPlayImageButton.setAnimation(mFadeOutAnimation);
    }

    private void setFadeInAnimation() {
        mPlayImageButton.setAnimation(mFadeInAnimation);
    }


    private void handleIntent() {
        // The playlist comes from the intent extra. A position above 0 (the default is 0) replaces
        // it with the engine's current playlist, which sends loadPlaylist down its same-playlist
        // path without reopening or restarting playback.
        Playlist playlist = (Playlist) getIntent().getSerializableExtra("playlist");

        final int pos = getIntent().getIntExtra("position", 0);

        if (pos > 0) {
            playlist = getPlayerEngine().getPlaylist();
        }
        loadPlaylist(playlist);
    }


    private void loadPlaylist(Playlist playlist) {
        // A null playlist leaves mPlaylist null, and onCreate then closes the screen.
        if (playlist != null) {
            mPlaylist = playlist;
            // This is a reference comparison. A different playlist is opened in the engine and its
            // details, comments and play count are requested. The same playlist reloads the song
            // details and comments, and the play count is not requested on that path.
            if (mPlaylist != getPlayerEngine().getPlaylist()) {
                getPlayerEngine().openPlaylist(mPlaylist);
                // Playback starts automatically only on Wi-Fi. Otherwise the playlist is opened
                // without playing and a toast warns that playing will use mobile data.
                if (CommonUtil.isWifiConnected(MedleyDetailActivity.this)) {
                    getPlayerEngine().play();

                } else {
                    CommonUtil.showToast(MedleyDetailActivity.this, "亲，非WIFI情况下，点击播放需要消耗流量");
                }
                // Any exception thrown while reading the first track is printed and swallowed.
                // songid may then stay empty, and the requests after the failing call are not
                // sent.
                try {

                    getData(String.valueOf(mPlaylist.getTrack(0).getTrack().getId()));
                    // getData receives the id directly, so setting songid after it only matters to
                    // code that reads songid later.
                    songid = String.valueOf(mPlaylist.getTrack(0).getTrack().getId());
                    getCommentData(songid);
                    //播放+1
                    API.playerListen(this, songid);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Same-playlist path: the details and comments are refreshed, but the play count
                // request is not sent and playback is left as it is.
                getData(String.valueOf(mPlaylist.getTrack(0).getTrack().getId()));
                songid = String.valueOf(mPlaylist.getTrack(0).getTrack().getId());
                getCommentData(songid);

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than the s argument. Whitespace-only text greys out and
        // disables the send button; anything else enables it.
        String content = inputComment.getText().toString();
        if (content.trim().length() == 0) {
            sendComment.setBackgroundResource(R.drawable.send_cannot);
            sendComment.setClickable(false);
        } else {
            sendComment.setBackgroundResource(R.drawable.send_can);
            sendComment.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void onClick(View v) {
        // Routes clicks on views that registered this activity as listener, matched by view id.
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;

            case R.id.rl_title_right:
                menu_press();
                break;
            case R.id.iv_bg:

                // Tapping the cover fades the controls in only when they are hidden. It also
                // clears isSeek, so the automatic fade-out works again.
                if (mPlayImageButton.getVisibility() == View.GONE) {
                    mPlayImageButton.startAnimation(mFadeInAnimation);
                    progress.startAnimation(mFadeInAnimation);
                    isSeek = false;
                }

                break;
            case R.id.focus:
                Log.d("233", mPrefUtils.getData(R.string.pref_name, ""));
                // Following requires a stored user id, and following yourself is refused with a
                // toast. isFocus decides between follow and unfollow, and only the server reply
                // flips it. Without a login, the login screen opens and this one closes.
                if (mPrefUtils.getData(R.string.pref_userId, "").length() > 0) {
                    userId = mPrefUtils.getData(R.string.pref_userId, "");

                    if (!userId.equals(otherId)) {
                        if (isFocus) {
                            cancelFocus(otherId);
                        } else {
                            focus(otherId);
                        }
                    } else {
                        CommonUtil.showToast(this, "自己就不要关注自己咯^_^");
                    }


                } else {
                    CommonUtil.showToast(this, "请先登录!");
                    ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
                    finish();
                }
                break;
            case R.id.more_comments:
                ChangeActivityUtil.changeActivity(this, CommentsActivity.class, songid);
                break;
            case R.id.listen_share:
                // Shares mPlaylist, whose first track's share URL getData may have filled in.
                ShareUtil.showShare(this, mPlaylist);
                break;
            case R.id.listen_collect:
                // Collect and praise check for a token rather than a user id. Without one, they
                // open login and keep this screen open.
                if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                    if (!isCollect) {
                        collect(songid);
                    } else {
                        cancelCollect(songid);
                    }
                } else {
                    ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
                }
                break;
            case R.id.listen_comment:
                // Only shows the comment bar; the scroll listener can hide it again when scrolling
                // starts.
                commentArea.setVisibility(View.VISIBLE);
                break;
            case R.id.listen_praise:
                if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                    if (ispraise) {
                        cancelPraise(songid);
                    } else {
                        praise(songid);
                    }
                } else {
                    ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
                }
                break;
            case R.id.listen_record:
                ChangeActivityUtil.changeActivity(this, MedleyRecordActivity.class);
                break;

            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void albumClickHandler(View target) {
        // Reads the engine's selected track rather than mPlaylist, so it follows whatever the
        // engine is playing.
        AlbumActivity.launch(MedleyDetailActivity.this, getPlayerEngine().getPlaylist().getSelectedTrack().getAlbum());
    }

    public void artistClickHandler(View target) {
        ArtistActivity.launch(MedleyDetailActivity.this, getPlayerEngine().getPlaylist().getSelectedTrack().getAlbum()
                .getArtistName());
    }

    public void playlistClickHandler(View target) {
        PlaylistActivity.launch(MedleyDetailActivity.this, false);
    }

    /**
     * Starts this screen with only a playlist; handleIntent then uses its default position of 0
     * and keeps that playlist.
     */
    public static void launch(Context c, Playlist playlist) {
        Intent intent = new Intent(c, MedleyDetailActivity.class);
        intent.putExtra("playlist", playlist);
        c.startActivity(intent);
    }

    /**
     * A position above 0 makes handleIntent ignore the passed playlist and use the engine's
     * current one.
     */
    public static void launch(Context c, Playlist playlist, int position) {
        Intent intent = new Intent(c, MedleyDetailActivity.class);
        intent.putExtra("playlist", playlist);
        intent.putExtra("position", position);
        c.startActivity(intent);
    }

    public static void launch(Activity c, PlaylistRemote playlistRemote) {
        Intent intent = new Intent(c, MedleyDetailActivity.class);
        // Passes the prepared intent to PlaylistRemoteLoadingDialog together with the remote
        // playlist; starting this screen is left to that dialog.
        new PlaylistRemoteLoadingDialog(c, R.string.loading_playlist, R.string.loading_playlist_fail, intent)
                .execute(playlistRemote);
    }

    public static void launch(Activity c, Album album) {
        // No intent is built here; only the album and the two message ids go to
        // PlayerAlbumLoadingDialog.
        new PlayerAlbumLoadingDialog(c, R.string.album_loading, R.string.album_fail).execute(album);
    }


    //获取合唱详情列表
    public void getMedleyParticipants() {
        // Fetches the song's participants for the current songid, without a progress dialog. On
        // status "0" with a non-null users list, addViewToContainer binds them to the head grid.
        Map<String, Object> param = new HashMap<>();
        param.put("method", "GET");
        String url = Constants.getMedleyJoinList + "?songId=" + songid;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                final SongEntity entity = SongEntity.constructFromJson(mdata);
                if (entity != null && entity.status != null) {
                    if (entity.status.equals("0")) {
                        if (entity.data != null && entity.data.users != null) {
                            addViewToContainer(entity.data.users);
                        }
                    }
                }
            }
        }).execute(param, param1);
    }

    //收藏
    private void collect(String id) {
        // Adds the song to collections. On an accepted reply it switches the icon and sets
        // isCollect; otherwise both stay unchanged.
        Map<String, Object> param = new HashMap<>();
        param.put("method", "POST");
        String url = Constants.playerCollect;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(MedleyDetailActivity.this);

        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(MedleyDetailActivity.this, mdata);
                if (map != null) {
                    Map data = (Map) map.get("data");
                    collect.setImageResource(R.drawable.collectioned);
                    isCollect = true;
                }
            }
        }).execute(param, param1);
    }

    //取消收藏
    private void cancelCollect(String id) {
        // Removes the song from collections. On an accepted reply it restores the plain icon and
        // clears isCollect.
        Map<String, Object> param = new HashMap<>();
        param.put("method", "POST");
        String url = Constants.playercancelCollect;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(MedleyDetailActivity.this);

        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(MedleyDetailActivity.this, mdata);
                if (map != null) {
                    Map data = (Map) map.get("data");
                    collect.setImageResource(R.drawable.icon_collect_nor);
                    isCollect = false;
                }
            }
        }).execute(param, param1);
    }

    //关注
    private void focus(String id) {
        // On an accepted reply it marks the owner as followed, shows a toast, and adds one to the
        // fans label by parsing its text, so 41 becomes 42.
        Map<String, Object> param = new HashMap<>();
        param.put("method", "POST");
        String url = Constants.focus;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(MedleyDetailActivity.this);
        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(MedleyDetailActivity.this, mdata);
                if (map != null) {
                    focus.setImageResource(R.drawable.focused);
                    isFocus = true;
                    CommonUtil.showToast(MedleyDetailActivity.this, "添加关注成功");
                    String fansNumText = fans_number.getText().toString();
                    // parseInt needs the fans label to hold a plain integer, as getData's fanCount
                    // text provides.
                    int newNum = Integer.parseInt(fansNumText) + 1;
                    fans_number.setText("" + newNum);
                }
            }
        }).execute(param, param1);
    }

    //取消关注
    private void cancelFocus(String id) {
        // Mirror of focus: an accepted reply restores the follow icon, clears isFocus and lowers
        // the fans label by one, so 42 becomes 41.
        Map<String, Object> param = new HashMap<>();
        param.put("method", "POST");
        String url = Constants.cancelFocus;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(MedleyDetailActivity.this);

        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(MedleyDetailActivity.this, mdata);
                if (map != null) {
                    focus.setImageResource(R.drawable.care_icon);
                    isFocus = false;
                    CommonUtil.showToast(MedleyDetailActivity.this, "已取消关注");
                    String fansNumText = fans_number.getText().toString();
                    int newNum = Integer.parseInt(fansNumText) - 1;
                    fans_number.setText("" + newNum);

                }
            }
        }).execute(param, param1);
    }

    //赞
    private void praise(String id) {
        // The new praise total is taken from data.count in the reply, not counted locally, so the
        // label shows the server's figure.
        Map<String, Object> param = new HashMap<>();
        param.put("method", "POST");
        String url = Constants.playerPraise;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(this);

        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(MedleyDetailActivity.this, mdata);
                if (map != null) {
                    Map<String, Object> mapdata = (Map) map.get("data");
                    WidgetUtil.setText(dycs_praise, mapdata.get("count"));
                    praise.setImageResource(R.drawable.praised);
                    ispraise = true;
                }
            }
        }).execute(param, param1);
    }

    //取消赞
    private void cancelPraise(String id) {
        // Mirror of praise: the reply's data.count replaces the label, and the icon and ispraise
        // go back to the not-praised state.
        Map<String, Object> param = new HashMap<>();
        param.put("method", "POST");
        String url = Constants.playercancelPraise;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> param1 = new HashMap<>();
        param1.put("id", id);

        CommonUtil.showProgressDialog(MedleyDetailActivity.this);

        new HttpClient(MedleyDetailActivity.this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(MedleyDetailActivity.this, mdata);
                if (map != null) {
                    Map<String, Object> mapdata = (Map) map.get("data");
                    WidgetUtil.setText(dycs_praise, mapdata.get("count"));
                    praise.setImageResource(R.drawable.zan);
                    ispraise = false;
                }
            }
        }).execute(param, param1);
    }

    /*
    添加歌曲参与者
     */
    @SuppressLint({"ResourceAsColor", "InflateParams"})
    private void addViewToContainer(final List<Song> list) {
        // Replaces the grid's adapter with one over this list on each call. An item click opens
        // the profile for the userId at that position.
        portraitAdapter = new MedleyDetailPortraitAdapter(MedleyDetailActivity.this,list);
        ll_heads.setAdapter(portraitAdapter);
        // A transparent selector removes the pressed highlight from the grid items.
        ll_heads.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ll_heads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChangeActivityUtil.changeActivity(MedleyDetailActivity.this, OtherInfoActivity.class,list.get(position).userId);
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when the focused view is an EditText and the press
        // lands outside it. The press is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        try {
            // Other actions go straight to the window. An IllegalArgumentException is caught and
            // printed, and events the window does not consume fall back to onTouchEvent.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return onTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the event coordinates with the field's location in the window. Bounds are
        // exclusive, so a press exactly on an edge counts as outside. For example, with the field
        // at left 0, top 1500 and size 900 by 120, a press at y 1400 is outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // Clears the comment field's focus before answering, so a true result also moves
                // focus away from the input.
                inputComment.clearFocus();
                return true;
            }
        }
        // With no focused view, or a focused view that is not an EditText, the keyboard is never
        // hidden.
        return false;
    }
}
