/*
 * Runs the full-screen player page for one song: it loads a playlist from the intent or from the
 * app-wide player engine, starts it, and fetches the song's detail and first comment page over
 * HTTP to fill the header, counters, cover image and lyrics. Playback state reaches the page
 * through a PlayerEngineListener that is registered in onResume and removed in onPause; it moves
 * the seek bar, the time labels and a two-line animated lyric display. Comment, follow, favourite
 * and like actions each send one request, and the page's flags and counters change only when the
 * response counts as a success. Touch handling fades the play controls in and out, and swaps the
 * bottom action bar for the comment input when the page is scrolled to the bottom.
 */
package com.elveza.tuya.activity.sing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Comments;
import com.elveza.tuya.entity.LyricObject;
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
import com.elveza.tuya.view.MoreTextView;
import com.elveza.tuya.view.MyScrollView;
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
 * Activity for Fullscreen Player mode
 * 
 * 
 */
public class SoloDetailActivity extends BaseActivity {
    /**
     * Title-bar menu popup; menu_press builds a new one on every press, and the report item
     * dismisses it after opening the report screen.
     */
    private PopupWindow menuWindow;

    /**
     * customer variables
     */
    private Playlist mPlaylist;

    /**
     * Uploader's user id from the detail response; the follow button compares it with the
     * logged-in id to block self-follow, and passes it to the follow and unfollow requests.
     */
    private String otherId;

    private ImageButton mPlayImageButton;

    private RelativeLayout progress;

    /**
     * Set to true when a seek-bar drag starts and back to false only when the cover image is
     * tapped; while it is true, the end of a fade-in does not schedule the automatic fade-out.
     */
    private boolean isSeek = false;

    private TextView mCurrentTimeTextView;

    private TextView mTotalTimeTextView;

    private Animation mFadeInAnimation;

    private Animation mFadeOutAnimation;

    private SeekBar mSeekbar;

    private ImageView iv;

    private ImageView sendImageView;

    private LinearLayout listen;

    TextView listenCount;

    private LinearLayout commentArea;

    private LinearLayout functionArea;

    /**
     * Trimmed comment text, captured when the send button is pressed.
     */
    private String comment;

    private CircleImageView singer_header;

    private TextView user_name;

    private TextView create_time;

    private TextView song_des;

    private TextView comment_count;

    private LinearLayout lyric_bg;

    private MoreTextView lyric;

    private EditText inputComment;

    private RelativeLayout sendComment;

    private RelativeLayout noCommentsArea;

    private LinearLayout mComment;

    private LinearLayout mCollect;

    private LinearLayout mPraise;

    private LinearLayout mShare;

    private List<Comments> commentList = new ArrayList<Comments>();

    private TextView moreComments;

    private ImageView praise;

    private TextView praise_count;

    private TextView fans_number;

    /**
     * Local copies of the server's like, favourite and follow states. The detail response sets
     * them, and each one flips only after its toggle request succeeds, so the next tap always
     * sends the opposite request.
     */
    private boolean ispraise = false;

    private boolean isCollect = false;

    private boolean isFocus = false;

    private ImageView focus;

    private CommentAdapter adapter;

    private XListView listen_listview;

    private ImageView collect;

    /**
     * Id of the long-pressed comment, read from the comment list at the pressed position.
     */
    private String commentId;

    private MyScrollView scrollView;

    /**
     * Timed lyric lines built by LyricUtils.read. The field is static, so every instance of this
     * screen shares one list; onStop empties it and onRestart rebuilds it from sectionLyric, and
     * the progress callbacks index into it through LyricUtils.selectIndex.
     */
    private static List<LyricObject> mapList;

    /**
     * Raw lyric text split into lines, kept so the timed list can be rebuilt after onStop has
     * cleared it.
     */
    private String[] sectionLyric;

    /**
     * Lyric entries for the current and the previous second; the two-line display swaps only when
     * their texts differ.
     */
    private LyricObject currLyricObject;

    private LyricObject oldLyricObject;

    /**
     * Three entry and three exit animations for the lyric lines; each line change picks one entry
     * and one exit at random.
     */
    private Animation animation_in_1;

    private Animation animation_in_2;

    private Animation animation_in_3;

    private Animation animation_out_1;

    private Animation animation_out_2;

    private Animation animation_out_3;

    private TextView lyricTextview_1;

    private TextView lyricTextview_2;

    /**
     * Id of the playlist's first track, as text. It starts empty and is set by loadPlaylist; the
     * comment, like, favourite, report and comments-page actions all send this value.
     */
    private String songid = "";

    /**
     * Logged-in user id read from preferences just before a follow or long-press check.
     */
    private String userId;

    private LinearLayout mRecord;

    /**
     * get engine from application
     * 
     * @return PlayerEngine
     */
    private PlayerEngine getPlayerEngine() {
        // Every playback call on this page goes through the application's single engine, so
        // pausing or seeking here affects the same player that other screens use.
        return TuYaApp.getInstance().getPlayerEngineInterface();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_detail);
        // Views must be bound before loadData, because loading the playlist starts requests whose
        // callbacks write into these views and scroll the scroll view.
        initVariables();
        initViews();
        loadData();
        // mPlaylist stays null when the intent carried no playlist and no positive position, so
        // the screen closes here rather than read a track name from it.
        if (mPlaylist == null) {
            Toast.makeText(this, R.string.no_tracks, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The title shows the selected track's name, while the detail and comment requests use the
        // id of track 0.
        WidgetUtil.setTitle(this, R.drawable.back, R.drawable.forward,
                mPlaylist.getSelectedTrack().getTrack().getName(),
                R.drawable.play_mask_top);
    }

    protected void initVariables() {
    }

    /**
     * Binds the views, wires click, touch and scroll handlers, and loads the fade and lyric
     * animations; it runs before loadData, so every view the network callbacks touch is already
     * assigned.
     */
    protected void initViews() {
        scrollView = (MyScrollView) findViewById(R.id.scrollView);

        commentArea = (LinearLayout) findViewById(R.id.comment);

        functionArea = (LinearLayout) findViewById(R.id.function);

        progress = (RelativeLayout) findViewById(R.id.progress);

        singer_header = (CircleImageView) findViewById(R.id.singer_header);

        listen = (LinearLayout) findViewById(R.id.listen);

        listenCount = (TextView) findViewById(R.id.listen_count);

        // 听界面的评论
        mComment = (LinearLayout) findViewById(R.id.listen_comment);
        // These action rows, the cover, the follow icon and the more-comments link all route to
        // this activity's onClick, which dispatches on the view id.
        mComment.setOnClickListener(this);

        // 听界面的收藏
        mCollect = (LinearLayout) findViewById(R.id.listen_collect);
        mCollect.setOnClickListener(this);

        // 听界面的点赞
        mPraise = (LinearLayout) findViewById(R.id.listen_praise);
        mPraise.setOnClickListener(this);

        // 听界面的分享
        mShare = (LinearLayout) findViewById(R.id.listen_share);
        mShare.setOnClickListener(this);

        // 听界面的演唱
        mRecord = (LinearLayout) findViewById(R.id.listen_record);
        mRecord.setOnClickListener(this);

        praise = (ImageView) findViewById(R.id.praise);

        collect = (ImageView) findViewById(R.id.collect);

        noCommentsArea = (RelativeLayout) findViewById(R.id.ll_comments_nodata);

        user_name = (TextView) findViewById(R.id.user_name);

        create_time = (TextView) findViewById(R.id.create_time);

        praise_count = (TextView) findViewById(R.id.praise_count);

        fans_number = (TextView) findViewById(R.id.fans_number);

        song_des = (TextView) findViewById(R.id.song_des);

        moreComments = (TextView) findViewById(R.id.more_comments);

        moreComments.setOnClickListener(this);

        mCurrentTimeTextView = (TextView) findViewById(R.id.currentTimeTextView);

        mTotalTimeTextView = (TextView) findViewById(R.id.totalTimeTextView);

        comment_count = (TextView) findViewById(R.id.comment_count);

        // 歌词背景层
        lyric_bg = (LinearLayout) findViewById(R.id.lyric_bg);

        lyric = (MoreTextView) findViewById(R.id.lyric);

        listen_listview = (XListView) findViewById(R.id.listen_listview);

        iv = (ImageView) findViewById(R.id.iv_bg);

        iv.setOnClickListener(this);

        // The adapter is built on commentList, the same list object that getCommentData clears and
        // refills.
        adapter = new CommentAdapter(SoloDetailActivity.this, commentList);

        listen_listview.setSelector(R.color.transparent);

        listen_listview.setAdapter(adapter);

        // A long press reads the pressed comment's id and the stored user name, then returns false
        // so the press is not consumed.
        listen_listview
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        commentId = commentList.get(position).id;
                        if (mPrefUtils.getData(R.string.pref_name, "").length() > 0) {
                            userId = mPrefUtils.getData(R.string.pref_name, "");
                            if (userId.equals(commentId)) {
                            }
                        }
                        return false;
                    }
                });

        sendImageView = (ImageView) findViewById(R.id.send_imageview);

        inputComment = (EditText) findViewById(R.id.input_comment_edittext);

        sendComment = (RelativeLayout) findViewById(R.id.send_comments);

        // 输入框焦点
        inputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is first made focusable and asked for focus; a Timer task shows the soft
                // keyboard 100 ms later, after that focus request.
                inputComment.setFocusable(true);
                inputComment.setFocusableInTouchMode(true);
                inputComment.requestFocus();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) inputComment
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        inputManager
                                .showSoftInput(commentArea, 0);
                    }
                }, 100);
            }
        });
        inputComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing scroll view from intercepting this gesture so drags inside
                // the box reach the EditText; returning false lets the EditText still handle the
                // event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // 点击发送
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = inputComment.getText().toString().trim();
                // A non-empty stored user id counts as logged in. Blank text only shows a prompt,
                // non-blank text is sent and the box is cleared; a logged-out user is sent to
                // login and this screen closes.
                if (mPrefUtils.getData(R.string.pref_userId, "").length() > 0) {
                    if (comment.equals("") || comment.length() <= 0) {
                        CommonUtil.showToast(SoloDetailActivity.this,
                                "请输入评论内容");
                    } else {
                        comment(songid, comment);
                        inputComment.setText("");
                        inputComment.clearFocus();
                    }
                } else {
                    CommonUtil.showToast(SoloDetailActivity.this, "请先登录!");
                    ChangeActivityUtil.changeActivity(SoloDetailActivity.this,
                            LoginActivity.class, "0");
                    SoloDetailActivity.this.finish();
                }
            }
        });

        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        // The seek bar works in seconds, because onTrackChanged sets its maximum to the track
        // duration.
        mSeekbar.setOnSeekBarChangeListener(new ProcessBarListener());

        // 声音控制
        mPlayImageButton = (ImageButton) findViewById(R.id.playImageButton);
        mPlayImageButton.setOnClickListener(mPlayOnClickListener);

        // 关注
        focus = (ImageView) findViewById(R.id.focus);
        focus.setOnClickListener(this);

        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // A fade-in shows the play button and progress block in place of the listen-count row.
        // 2000 ms after it ends, both fade out again unless a seek is in progress or a newer
        // fade-in has restarted the animation, which makes hasEnded false.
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
                        if (mFadeInAnimation.hasEnded() && !isSeek) {
                            mPlayImageButton
                                    .startAnimation(mFadeOutAnimation);
                            progress.startAnimation(mFadeOutAnimation);
                        }
                    }
                }, 2000);
            }
        });

        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // The start of a fade-out attaches the fade-out animation to the button; its end hides the
        // controls and brings back the listen row.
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

        // Width times 640 divided by 640 makes the cover area a square as tall as the screen is
        // wide; for example, 1080 pixels gives 691200 / 640 = 1080.
        findViewById(R.id.gallery_rl).getLayoutParams().height = (dm.widthPixels * 640)
                / 640;

        mPlayImageButton.setAnimation(mFadeInAnimation);

        lyricTextview_1 = (TextView) findViewById(R.id.lyric_textview_1);

        lyricTextview_2 = (TextView) findViewById(R.id.lyric_textview_2);

        // 歌词的入动画
        animation_in_1 = AnimationUtils.loadAnimation(this,
                R.anim.anim_lyric_in_set_1);

        animation_in_2 = AnimationUtils.loadAnimation(this,
                R.anim.anim_lyric_in_set_2);

        animation_in_3 = AnimationUtils.loadAnimation(this,
                R.anim.anim_lyric_in_set_3);

        animation_out_1 = AnimationUtils.loadAnimation(this,
                R.anim.anim_lyric_out_set_1);

        animation_out_2 = AnimationUtils.loadAnimation(this,
                R.anim.anim_lyric_out_set_2);

        animation_out_3 = AnimationUtils.loadAnimation(this,
                R.anim.anim_lyric_out_set_3);

        // 监听滚动事件
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(MyScrollView view, int scrollState) {
                // 触摸滚动
                if (scrollState == 1) {
                    functionArea.setVisibility(View.VISIBLE);
                    commentArea.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onBottomArrived() {
                functionArea.setVisibility(View.GONE);
                commentArea.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 界面右上角menu按钮
     */
    public void menu_press() {
        // Inflates the menu layout into a new wrap-content popup that takes focus and accepts
        // outside touches, then anchors it to the title bar.
        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.play_detail_menu, null);
        menuWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);

        menuWindow.setOutsideTouchable(true);
        menuWindow.update();
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // The four-argument showAsDropDown with a gravity exists only from API 19; older versions
        // place the popup at the top right of the player view, 190 pixels down.
        if (Build.VERSION.SDK_INT >= 19) {
            menuWindow.showAsDropDown(findViewById(R.id.title_bar), 0, 0, 5);
        } else {
            menuWindow.showAtLocation((View) findViewById(R.id.play_view), Gravity.TOP
                    | Gravity.RIGHT, 0, 190);
        }
        TextView report = (TextView) layout.findViewById(R.id.report); // 举报
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChangeActivityUtil.changeActivity(SoloDetailActivity.this,
                        ReportActivity.class, songid);
                menuWindow.dismiss();
            }
        });
    }

    protected void loadData() {
        // handleIntent must run first, because loadPlaylist sets songid and the comment request
        // then uses it.
        handleIntent();
        getCommentData(songid);
        scrollView.smoothScrollTo(0, 0); // 滚动到最顶点
    }

    @Override
    protected void onDestroy() {
        // Cancels each of the eight animations this screen loaded.
        super.onDestroy();
        // 外部动画取消
        mFadeInAnimation.cancel();
        mFadeOutAnimation.cancel();
        animation_in_1.cancel();
        animation_in_2.cancel();
        animation_in_3.cancel();
        animation_out_1.cancel();
        animation_out_2.cancel();
        animation_out_3.cancel();
    }

    // 获取歌曲详情
    private void getData(String id) {
        // Fetches the song detail. The first map holds the method, the URL and, when one is
        // stored, the token; the second, empty here, is the request body. The callback dismisses
        // the progress dialog first, and changes nothing else unless the status is "0" and a song
        // object is present.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        String url = Constants.songDetail + "?id=" + id;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();

        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                final SongDetailEntity entity = SongDetailEntity
                        .constructFromJson(mdata);
                if ((entity != null) && (entity.status != null)
                        && (entity.status.equals("0")) && (entity.data != null)
                        && (entity.data.Song != null)) {
                    // Loads the uploader portrait only when its URL is longer than
                    // ConstantCenter.picInvalidLength, with a fixed 320x320 resize query appended
                    // and the default user image as placeholder.
                    if ((entity.data.Song.portrait != null)
                            && entity.data.Song.portrait.length() > ConstantCenter.picInvalidLength) {
                        CommonUtil
                                .setGlidePic(SoloDetailActivity.this,
                                        entity.data.Song.portrait
                                                + "?x-oss-process=image/resize,m_fixed,h_320,w_320",
                                        R.drawable.user_default_img,
                                        singer_header);
                    }
                    // Tapping the header opens the uploader's profile, using the user id from this
                    // response.
                    singer_header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            ChangeActivityUtil.changeActivity(
                                    SoloDetailActivity.this,
                                    OtherInfoActivity.class,
                                    entity.data.Song.userId);
                        }
                    });
                    WidgetUtil
                            .setText(user_name, entity.data.Song.userName);
                    // Fills the share URL of track 0 only when that track has none yet, so
                    // ShareUtil can use it later.
                    if ((mPlaylist.getTrack(0) != null)
                            && (mPlaylist.getTrack(0).getTrack().getShareurl() == null)) {
                        mPlaylist.getTrack(0).getTrack()
                                .setShareurl(entity.data.Song.shareHtmlUrl);
                    }
                    WidgetUtil.setText(fans_number,
                            entity.data.Song.fanCount);
                    WidgetUtil.setText(praise_count,
                            entity.data.Song.praiseCount);
                    WidgetUtil.setText(listenCount,
                            entity.data.Song.listenCount);
                    WidgetUtil.setText(create_time,
                            entity.data.Song.createTime);
                    // 设置播放器首页图片
                    setImageData(entity.data.Song.images);
                    // 设置描述
                    if (entity.data.Song.description != null) {
                        WidgetUtil.setText(song_des,
                                entity.data.Song.description);
                    } else {
                        WidgetUtil.setText(song_des, "暂无描述");
                    }
                    WidgetUtil.setText(comment_count,
                            entity.data.Song.commentCount);
                    // 设置歌词
                    if ((entity.data.Song.lyric != null)
                            && (entity.data.Song.lyric.trim().length() > 0)) {
                        lyric.setText(entity.data.Song.lyric);
                        lyric_bg.setVisibility(View.VISIBLE);
                        sectionLyric = entity.data.Song.lyric.split("\\\n");
                        Log.d("songLyric", entity.data.Song.lyric);
                        mapList = LyricUtils.read(sectionLyric);
                    }
                    otherId = entity.data.Song.userId;
                    // Favourite and like count as set only when the flag is exactly 1, but follow
                    // counts as set for any value other than 0; for example, 2 means not
                    // favourited and not liked, yet followed.
                    if (entity.data.Song.hasCollect == 1) {
                        isCollect = true;
                        collect.setImageResource(R.drawable.collectioned);
                    } else {
                        isCollect = false;
                        collect.setImageResource(R.drawable.icon_collect_nor);
                    }
                    if (entity.data.Song.hasPraise == 1) {
                        ispraise = true;
                        praise.setImageResource(R.drawable.praised);
                    } else {
                        praise.setImageResource(R.drawable.zan);
                        ispraise = false;
                    }
                    if (entity.data.Song.hasFocus == 0) {
                        isFocus = false;
                        focus.setImageResource(R.drawable.play_button_following_not);
                    } else {
                        isFocus = true;
                        focus.setImageResource(R.drawable.play_button_followinged);
                    }
                    // Returns to the top and moves focus from the list to the cover image, so the
                    // list does not take focus as its content changes.
                    scrollView.smoothScrollTo(0, 0); // 滚动到最顶点
                    listen_listview.setFocusable(false); // 禁止获得焦点
                    iv.requestFocus();
                }
            }
        }).execute(param, param1);
    }

    /**
     * 设置歌曲首页图片
     * 
     * @param images
     */
    private void setImageData(List<String> images) {
        // Shows only the first image, with a fixed 640x640 resize query, a placeholder and
        // source-only disk caching. A null list leaves the cover unchanged, and an empty list
        // makes get(0) throw inside the try, where the exception is ignored.
        if (images != null) {
            try {
                Glide.with(SoloDetailActivity.this)
                        .load(images.get(0)
                                + "?x-oss-process=image/resize,m_fixed,h_640,w_640")
                        .placeholder(R.drawable.item_defaut_img)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
            } catch (Exception e) {
            }

        }
    }

    private void getCommentData(String id) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "GET");
        // Asks only for the first page of ten comments; the full list is on the comments screen
        // opened by more_comments.
        String url = Constants.getComment + "?id=" + id + "&page=1&size=10";
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String jsonStr) {
                CommonUtil.dismissProgressDialog();
                SongEntity entity = SongEntity.constructFromJson(jsonStr);
                if (entity != null) {
                    if ((entity.status != null)
                            && (entity.status.equals("0"))
                            && (entity.data != null)
                            && (entity.data.comments != null)) {
                        // A non-empty page replaces the list and hides the no-data block, and an
                        // empty page shows that block. A failed status or a missing comment list
                        // leaves the current list as it is.
                        if (entity.data.comments.size() > 0) {
                            commentList.clear();
                            commentList.addAll(entity.data.comments);
                            CommonUtil.setListViewHeightBasedOnChildren(listen_listview);
                            adapter.changeData(commentList);
                            scrollView.smoothScrollTo(0, 0); // 滚动到最顶点
                            listen_listview.setFocusable(false); // 禁止获得焦点
                            iv.requestFocus();
                            noCommentsArea.setVisibility(View.GONE);
                        } else {
                            noCommentsArea.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }).execute(param, param1);
    }

    /***
     * Resume state
     */
    @Override
    public void onResume() {
        // The engine listener is registered only while the page is in the foreground and removed
        // again in onPause.
        super.onResume();

        // set listener in the main controller
        if (mPlayerEngineListener != null) {
            TuYaApp.getInstance().setPlayerEngineListener(
                    mPlayerEngineListener);
        }

        // register for playing state changes
        if (getPlayerEngine() != null) {
            // With an engine but no playlist the page closes; otherwise it passes the selected
            // track to onTrackChanged at once, so the time labels, seek bar and play icon match
            // the engine before the next progress event.
            if (getPlayerEngine().getPlaylist() == null) {
                Toast.makeText(this, R.string.no_tracks, Toast.LENGTH_LONG)
                        .show();
                finish();
                return;
            } else {
                mPlayerEngineListener.onTrackChanged(getPlayerEngine()
                        .getPlaylist().getSelectedTrack());
            }
        }

    }

    /***
     * Pause state
     */
    @Override
    public void onPause() {
        super.onPause();

        // reset listener in the main controller
        TuYaApp.getInstance().setPlayerEngineListener(null);
    }

    /**
     * 设置动画显示
     */
    private void setMediaVisible() {
        // The play controls and the listen-count row take turns: whenever one is visible, the
        // other is hidden.
        mPlayImageButton.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        listen.setVisibility(View.GONE);
    }

    /**
     * 设置动画不显示
     */
    private void setMediaGone() {
        mPlayImageButton.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        listen.setVisibility(View.VISIBLE);
    }

    private void setFadeOutAnimation() {
        // Attaches the fade-out to the button without starting it; the fade-out listener calls
        // this when the animation starts.
        mPlayImageButton.setAnimation(mFadeOutAnimation);
    }

    private void setFadeInAnimation() {
        mPlayImageButton.setAnimation(mFadeInAnimation);
    }

    /**
     * Handle the intent and decide if a new playlist should be loaded or just
     * update the player.
     */
    private void handleIntent() {
        // A positive position extra replaces the intent's playlist with the engine's current one;
        // position 0 or no position uses the playlist from the intent.
        Playlist playlist = (Playlist) getIntent().getSerializableExtra(
                "playlist");
        if (getIntent().getIntExtra("position", 0) > 0)
            playlist = getPlayerEngine().getPlaylist();

        loadPlaylist(playlist);
    }

    /**
     * Opens the playlist in the player if it changed and syncs the UI
     * 
     * @param playlist
     */
    private void loadPlaylist(Playlist playlist) {
        // The comparison is by reference: only a playlist object other than the one the engine
        // holds is opened and started, so reopening the same playlist does not restart playback.
        if (playlist != null) {
            mPlaylist = playlist;
            if (mPlaylist != getPlayerEngine().getPlaylist()) {
                getPlayerEngine().openPlaylist(mPlaylist);
                // Playback starts automatically only on Wi-Fi; on other networks the user gets a
                // notice and must press play.
                if (CommonUtil.isWifiConnected(this)) {
                    getPlayerEngine().play();
                } else {
                    CommonUtil.showToast(this, "亲，非WIFI情况下，点击播放需要消耗流量");
                }
                // 获取音乐详情
                try {
                    // Requests the detail of track 0, records its id as songid, reports the listen
                    // to the server and shows the album images. Any exception is printed, and the
                    // steps after it are skipped.
                    getData(String.valueOf(mPlaylist.getTrack(0).getTrack()
                            .getId()));
                    songid = String.valueOf(mPlaylist.getTrack(0).getTrack().getId());
                    // 通知服务器已收听
                    API.playerListen(this, songid);
                    setImageData(mPlaylist.getTrack(0).getAlbum().getImages());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The engine already holds this playlist, so the page only reloads the details and
                // the cover, without reporting a listen.
                Log.d("Playlist", "Playlist");
                // 获取音乐详情
                getData(String.valueOf(mPlaylist.getTrack(0).getTrack().getId()));
                songid = String.valueOf(mPlaylist.getTrack(0).getTrack().getId());
                setImageData(mPlaylist.getTrack(0).getAlbum().getImages());
            }
            scrollView.smoothScrollTo(0, 0); // 滚动到最顶点
        }
    }

    /**
     * 处理硬件按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page, and the key event is still passed to the base class.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the timed lyric list that onStop emptied, using the saved lines; with no lyrics
        // there is nothing to rebuild.
        if (sectionLyric != null) {
            mapList = LyricUtils.read(sectionLyric);
        }
    }

    // 退出页面时清空歌词记录
    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the shared static list stops lyric updates while the page is hidden, since both
        // progress paths skip an empty list.
        if (mapList != null) {
            mapList.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar arrows use the ids rl_title_left and rl_title_right; every other case is a
        // view from initViews.
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.iv_bg:
                // Tapping the cover fades the controls in only when they are hidden, and ends any
                // seek state, so the auto-hide works again.
                if (mPlayImageButton.getVisibility() == View.GONE) {
                    mPlayImageButton.startAnimation(mFadeInAnimation);
                    progress.startAnimation(mFadeInAnimation);
                    isSeek = false;
                }
                break;
            case R.id.focus: // 关注
                Log.d("233", mPrefUtils.getData(R.string.pref_name, ""));
                // Following needs a stored user id, and following yourself is refused. Otherwise
                // the current isFocus decides between unfollow and follow; a logged-out user is
                // sent to login and this page closes.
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
                    ChangeActivityUtil.changeActivity(this, LoginActivity.class,
                            "0");
                    finish();
                }
                break;
            case R.id.more_comments: // 更多评论
                ChangeActivityUtil.changeActivity(this, CommentsActivity.class,
                        songid);
                break;
            case R.id.listen_share: // 分享
                ShareUtil.showShare(this, mPlaylist);
                break;
            case R.id.listen_collect: // 收藏
                // Favourite and like check for a stored token rather than a user id, and the login
                // redirect keeps this page open.
                if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                    if (!isCollect) {
                        collect(songid);
                    } else {
                        cancelCollect(songid);
                    }
                } else {
                    ChangeActivityUtil.changeActivity(this, LoginActivity.class,
                            "0");
                }
                break;
            case R.id.listen_comment: // 评论
                // Shows the comment input at once, without scrolling to the bottom.
                commentArea.setVisibility(View.VISIBLE);
                break;
            case R.id.listen_praise: // 点赞
                if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                    if (ispraise) {
                        cancelPraise(songid);
                    } else {
                        praise(songid);
                    }
                } else {
                    ChangeActivityUtil.changeActivity(this, LoginActivity.class,
                            "0");
                }
                break;
            case R.id.listen_record:
                 Intent intent = new Intent(this, ChooseRecTypeActivity.class);
                 // Pauses playback before opening the recording-type chooser, so the song does not
                 // keep playing under the recording screen.
                 if (getPlayerEngine().isPlaying()) {
                 getPlayerEngine().pause();
                 }
                 startActivity(intent);
                break;
            case R.id.rl_title_right:
                menu_press();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch-down, if the focused view is an EditText and the touch lands outside it,
        // the keyboard is hidden before normal dispatch goes on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        try {
            // Other touch actions go straight to the window's view tree and fall back to
            // onTouchEvent when nothing consumes them; an IllegalArgumentException from the window
            // is printed and also falls through to onTouchEvent.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return onTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch with the view's window bounds using strict inequalities. Example: a
        // box at (20, 1500), 800 wide and 100 tall: a touch at (500, 1550) is inside and returns
        // false; a touch at (500, 1400) is outside, clears the focus and returns true. A touch
        // exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                // Whichever EditText is focused, this clears the comment box's focus.
                inputComment.clearFocus();
                return true;
            }
        }
        return false;
    }

    public void albumClickHandler(View target) {
        // Opens the album of the engine's selected track, not of mPlaylist.
        AlbumActivity.launch(this, getPlayerEngine().getPlaylist()
                .getSelectedTrack().getAlbum());
    }

    public void artistClickHandler(View target) {
        // Opens the artist page by the artist name on the engine's selected track's album.
        ArtistActivity.launch(
                this,
                getPlayerEngine().getPlaylist().getSelectedTrack().getAlbum()
                        .getArtistName());
    }

    public void playlistClickHandler(View target) {
        PlaylistActivity.launch(this, false);
    }

    public static void launch(Context c, Playlist playlist) {
        // Starts the page with a playlist and no position, so handleIntent uses this playlist.
        Intent intent = new Intent(c, SoloDetailActivity.class);
        intent.putExtra("playlist", playlist);
        c.startActivity(intent);
    }

    public static void launch(Context c, Playlist playlist, int position) {
        Intent intent = new Intent(c, SoloDetailActivity.class);
        intent.putExtra("playlist", playlist);
        // A positive position makes handleIntent ignore this playlist and use the engine's current
        // one.
        intent.putExtra("position", position);
        c.startActivity(intent);
    }

    public static void launch(final Activity c, PlaylistRemote playlistRemote) {
        Intent intent = new Intent(c, SoloDetailActivity.class);
        // Hands the intent to PlaylistRemoteLoadingDialog, which runs with the remote playlist as
        // its single argument and shows the given loading and failure messages.
        new PlaylistRemoteLoadingDialog(c, R.string.loading_playlist,
                R.string.loading_playlist_fail, intent)
                .execute(new PlaylistRemote[] { playlistRemote });
    }

    public static void launch(final Activity c, Album album) {
        // Delegates to PlayerAlbumLoadingDialog, which runs with the album as its single argument;
        // no intent is built here.
        new PlayerAlbumLoadingDialog(c, R.string.album_loading,
                R.string.album_fail).execute(new Album[] { album });
    }

    // 进度条监听器
    class ProcessBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * 进度改变时触发
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                // Only drags by the user reach the engine; progress set by onTrackProgress is not
                // sent back. The position in seconds is multiplied by 1000 for seekTo, so 42
                // becomes 42000.
                getPlayerEngine().seekTo(progress * 1000);
                mCurrentTimeTextView.setText(Helper.secondsToString(progress));
                // During a seek the lower lyric line is set straight to the line for the new
                // second, without animation.
                if ((mapList != null) && (mapList.size() > 0)) {
                    currLyricObject = mapList.get(LyricUtils
                            .selectIndex(progress));
                    String currLyric = currLyricObject.lrc;
                    lyricTextview_2.setText(currLyric);
                }
            }
        }

        // 开始拖动
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Shows the controls and marks a seek, so the end of a running fade-in does not hide
            // them during the drag.
            setMediaVisible();
            isSeek = true;
        }

        // 停止拖动
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // When the drag ends, the controls fade out 2000 ms later whatever else has happened,
            // but isSeek stays true until the cover is tapped.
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
     * 在根据当前播放的秒数设置进度条。当前播放时间文本。 最近进度条的时间文本。进度条缓冲秒。
     * 这种方法是只有一次在每次TrackProgress事件调用。
     */
    private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {

        @Override
        public void onTrackChanged(PlaylistEntry playlistEntry) {
            // A new track resets the time to 0, makes the seek-bar maximum its duration in
            // seconds, and picks the pause or play icon from the engine's state.
            mCurrentTimeTextView.setText(Helper.secondsToString(0));
            mTotalTimeTextView.setText(Helper.secondsToString(playlistEntry
                    .getTrack().getDuration()));
            mSeekbar.setMax(playlistEntry.getTrack().getDuration());
            mSeekbar.setProgress(0);
            if (getPlayerEngine() != null)
                if (getPlayerEngine().isPlaying()) {
                    mPlayImageButton.setImageResource(R.drawable.icon_pause);
                } else {
                    mPlayImageButton.setImageResource(R.drawable.icon_player);
                }
        }

        @Override
        public void onTrackProgress(int seconds) {
            mCurrentTimeTextView.setText(Helper.secondsToString(seconds));
            mSeekbar.setProgress(seconds);
            // Lyrics move only while the engine is playing and a non-empty timed list exists, so a
            // paused track or a song without lyrics leaves the lines alone.
            if (getPlayerEngine().isPlaying() && (mapList != null)
                    && (mapList.size() > 0)) {
                // At second 1 there is no earlier second to compare with, so the line for second 0
                // is shown on the lower line with a random entry animation.
                if (seconds == 1) {
                    currLyricObject = mapList.get(LyricUtils
                            .selectIndex(seconds - 1));
                    String currLyric = currLyricObject.lrc;
                    lyricTextview_2.setText(currLyric);
                    Random random = new Random();
                    switch (random.nextInt(3)) {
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
                    // From second 2 on, the lines for this second and the previous one are
                    // compared; only when their texts differ does the old line move up with an
                    // exit animation and the new one enter below.
                    currLyricObject = mapList.get(LyricUtils
                            .selectIndex(seconds));
                    oldLyricObject = mapList.get(LyricUtils
                            .selectIndex(seconds - 1));
                    String currLyric = currLyricObject.lrc;
                    String oldLyric = oldLyricObject.lrc;
                    if (!currLyric.equals(oldLyric)) {
                        lyricTextview_1.setText(oldLyric);
                        lyricTextview_2.setText(currLyric);
                        Random randomIn = new Random();
                        Random randomOut = new Random();
                        switch (randomIn.nextInt(3)) {
                            case 0: // 移动
                                lyricTextview_2.startAnimation(animation_in_1);
                                break;
                            case 1: // 透明度
                                lyricTextview_2.startAnimation(animation_in_2);
                                break;
                            case 2: // 缩放
                                lyricTextview_2.startAnimation(animation_in_3);
                                break;
                        }
                        // fillAfter keeps the upper line at the exit animation's end state, so the
                        // old line stays gone until it is next replaced.
                        switch (randomOut.nextInt(3)) {
                            case 0: // 移动
                                animation_out_1.setFillAfter(true);
                                lyricTextview_1.startAnimation(animation_out_1);
                                break;
                            case 1: // 透明度
                                animation_out_2.setFillAfter(true);
                                lyricTextview_1.startAnimation(animation_out_2);
                                break;
                            case 2: // 缩放
                                animation_out_3.setFillAfter(true);
                                lyricTextview_1.startAnimation(animation_out_3);
                                break;
                        }
                    }
                }
            }
        }

        @Override
        public void onTrackBuffering(int percent) {
            // Converts the buffered percentage into seek-bar units; for example, 50 percent of a
            // 240-second maximum gives (50 / 100.0) * 240 = 120.
            int secondaryProgress = (int) ((percent / 100.0f) * mSeekbar
                    .getMax());
            mSeekbar.setSecondaryProgress(secondaryProgress);
        }

        @Override
        public void onTrackStop() {
            // Stop and pause both show the play icon, and start shows the pause icon.
            mPlayImageButton.setImageResource(R.drawable.icon_player);
        }

        @Override
        public boolean onTrackStart() {
            mPlayImageButton.setImageResource(R.drawable.icon_pause);
            // Returns true, so the start is not vetoed from this page.
            return true;
        }

        @Override
        public void onTrackPause() {
            mPlayImageButton.setImageResource(R.drawable.icon_player);
        }

        @Override
        public void onTrackStreamError() {
            Toast.makeText(SoloDetailActivity.this, R.string.stream_error,
                    Toast.LENGTH_LONG).show();
        }

    };

    /**
     * 点击控制按钮事件
     */
    private View.OnClickListener mPlayOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Toggles playback. Pausing also broadcasts an intent with the action "isNotPlaying";
            // resuming sends no broadcast.
            Log.d("PlayerEngine", "getPlayerEngine" + getPlayerEngine().isPlaying());
            if (getPlayerEngine().isPlaying()) {
                getPlayerEngine().pause();
                sendBroadcast(new Intent("isNotPlaying"));
            } else {
                getPlayerEngine().play();
            }
        }
    };

    /**
     * 根据输入内容切换发送按钮图标
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            // The send icon shows its first image when the trimmed text is non-empty and its
            // second when the text is empty or null.
            if ((s != null) && (s.toString().trim().length() > 0)) {
                sendImageView.setImageResource(R.drawable.play_button_send_1);
            } else {
                sendImageView.setImageResource(R.drawable.play_button_send_2);
            }
        }
    };

    /**
     * 歌曲评论
     * 
     * @param songId
     *            歌曲id
     * @param commentContent
     *            评论内容
     */
    private void comment(String songId, String commentContent) {
        // Posts the song id and comment text with the shared request pattern; a non-null map from
        // API.ShowToast counts as success.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.comment;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("id", songId);
        param1.put("content", commentContent);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(
                        SoloDetailActivity.this, mdata);
                // On success the page reloads the first comment page and adds one to the shown
                // count, which must hold a plain integer: "7" becomes "8".
                if (map != null) {
                    getCommentData(songid); // 更新评论列表
                    // 使评论数加1
                    int newCount = Integer.parseInt(comment_count.getText()
                            .toString()) + 1;
                    WidgetUtil.setText(comment_count, "" + newCount);
                }

            }
        }).execute(param, param1);
    }

    /**
     * 删除评论
     * 
     * @param commentId
     *            评论id
     */
    private void deleteComment(String commentId) {
        // Posts the comment id to the delete endpoint and reloads the first comment page on
        // success.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.deleteComment;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("id", commentId);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(
                        SoloDetailActivity.this, mdata);
                if (map != null) {
                    getCommentData(songid); // 更新评论列表
                }
            }
        }).execute(param, param1);
    }

    /**
     * 添加关注
     */
    private void focus(String id) {
        // Posts the uploader id to follow them; on success it sets the followed icon and flag.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.focus;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(
                        SoloDetailActivity.this, mdata);
                if (map != null) {
                    CommonUtil.showToast(SoloDetailActivity.this, "添加关注成功");
                    focus.setImageResource(R.drawable.play_button_followinged);
                    isFocus = true;
                    // The fan count is changed locally, not taken from the server; for example,
                    // "12" becomes "13", and in cancelFocus "13" goes back to "12".
                    String fansNumText = fans_number.getText().toString();
                    int newNum = Integer.parseInt(fansNumText) + 1;
                    fans_number.setText("" + newNum);
                }
            }
        }).execute(param, param1);
    }

    /**
     * 取消关注
     */
    private void cancelFocus(String id) {
        // Posts the uploader id to unfollow them; on success it sets the not-followed icon and
        // clears isFocus.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.cancelFocus;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(
                        SoloDetailActivity.this, mdata);
                if (map != null) {
                    CommonUtil.showToast(SoloDetailActivity.this, "已取消关注");
                    focus.setImageResource(R.drawable.play_button_following_not);
                    isFocus = false;
                    String fansNumText = fans_number.getText().toString();
                    int newNum = Integer.parseInt(fansNumText) - 1;
                    fans_number.setText("" + newNum);
                }
            }
        }).execute(param, param1);
    }

    /**
     * 收藏
     * 
     * @param id
     *            收藏id
     */
    private void collect(String id) {
        // Posts the song id to add it to favourites; on success it only switches the icon and
        // flag, because no favourite count is shown.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.playerCollect;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(
                        SoloDetailActivity.this, mdata);
                if (map != null) {
                    Map data = (Map) map.get("data");
                    collect.setImageResource(R.drawable.collectioned);
                    isCollect = true;
                }
            }
        }).execute(param, param1);
    }

    /**
     * 取消收藏
     * 
     * @param id
     *            取消收藏id
     */
    private void cancelCollect(String id) {
        // Posts the song id to remove it from favourites; on success it restores the plain icon
        // and clears isCollect.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.playercancelCollect;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(
                        SoloDetailActivity.this, mdata);
                if (map != null) {
                    Map data = (Map) map.get("data");
                    collect.setImageResource(R.drawable.icon_collect_nor);
                    isCollect = false;
                }
            }
        }).execute(param, param1);
    }

    /**
     * 点赞
     * 
     * @param id
     *            点赞Id
     */
    private void praise(String id) {
        // On success the like count comes from the response's data.count, not from a local
        // increment, so it matches the server's total.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.playerPraise;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(
                        SoloDetailActivity.this, mdata);
                if (map != null) {
                    Map<String, Object> mapdata = (Map<String, Object>) map
                            .get("data");
                    WidgetUtil.setText(praise_count, mapdata.get("count"));
                    praise.setImageResource(R.drawable.praised);
                    ispraise = true;
                }
            }
        }).execute(param, param1);
    }

    /**
     * 取消点赞
     * 
     * @param id
     *            取消点赞id
     */
    private void cancelPraise(String id) {
        // Removing a like also takes the new count from data.count, then restores the plain icon
        // and clears ispraise.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "POST");
        String url = Constants.playercancelPraise;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            param.put("token",
                    mPrefUtils.getData(R.string.pref_token, ""));
        }
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(
                        SoloDetailActivity.this, mdata);
                if (map != null) {
                    Map<String, Object> mapdata = (Map<String, Object>) map
                            .get("data");
                    WidgetUtil.setText(praise_count, mapdata.get("count"));
                    praise.setImageResource(R.drawable.zan);
                    ispraise = false;
                }
            }
        }).execute(param, param1);
    }
}
