/*
 * Shows a song's detail page for the track in a Playlist passed by Intent. It drives the app-wide
 * PlayerEngine, shows scrolling lyrics, and loads song details and the first page of comments from
 * the server. onCreate runs initViews and then loadData, which resolves the playlist, opens it in
 * the engine when it differs, stores songid, and starts the detail and comment requests. While the
 * screen is resumed, mPlayerEngineListener feeds playback progress into the seek bar and swaps
 * lyric lines from the static mapList. Each server call builds a params map (method, url, optional
 * token) and a body map, shows a progress dialog, and updates views and the isFocus, isCollect and
 * ispraise flags in its callback.
 */
package com.elveza.tuya.activity.sing;

import android.annotation.SuppressLint;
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
 * Extends BaseActivity, which supplies mPrefUtils and receives the clicks registered with
 * setOnClickListener(this); those clicks are handled by the onClick switch further down.
 */
public class ComplaintDetailActivity extends BaseActivity {
    /**
     * Assigned only in loadPlaylist; if it is still null after loadData, onCreate shows a toast
     * and finishes.
     */
    private Playlist           mPlaylist;
    private SeekBar            mSeekbar;
    private TextView           mCurrentTimeTextView, mTotalTimeTextView;
    private ImageButton        mPlayImageButton;
    /**
     * praise, collect and focus show the state held in ispraise, isCollect and isFocus. iv is the
     * large cover image, and tapping it brings the playback controls back.
     */
    private ImageView          praise, collect, focus, iv;
    /**
     * songid starts empty and is set in loadPlaylist from the id of the playlist's first track;
     * the comment, report, collect and praise actions all send it.
     */
    private String             userId, commentId, songid = "";
    private CircleImageView    singer_header;
    private TextView           fans_number, create_time, praise_count,
            listen_count, song_des, comment_count, user_name, moreComments;
    private PopupWindow        menuWindow;
    private String comment;
    private CommentAdapter     adapter;
    private Animation          mFadeInAnimation, mFadeOutAnimation, animation_in_1,
            animation_in_2,
            animation_in_3, animation_out_1,
            animation_out_2,
            animation_out_3;
    private RelativeLayout     progress, noCommentsArea;
    private LinearLayout       listen, mComment, mCollect, mPraise, mShare, mRecord, lyric_bg,
            commentArea,
            functionArea;
    private XListView listen_listview;
    /**
     * Static, so all instances of this screen share one parsed lyric list; onTrackProgress and the
     * seek listener index into it through LyricUtils.selectIndex.
     */
    private static List<LyricObject> mapList;
    private List<Comments>     commentList = new ArrayList<>();
    /**
     * User id of the song's owner, taken from the detail response; the follow button sends it and
     * compares it with the logged-in user to block following oneself.
     */
    private String otherId;
    /**
     * isSeek becomes true once the user touches the seek bar and false again on the next cover
     * tap; while it is true, the delayed hide after a fade-in is skipped.
     */
    private boolean            ispraise = false,
            isCollect = false, isFocus = false, isSeek = false;
    private MoreTextView lyric;
    /**
     * Raw lyric lines kept after the detail response so that onRestart can rebuild mapList after
     * onStop has cleared it.
     */
    private String[] sectionLyric;
    private ImageView sendImageView;
    private TextView lyricTextview_1, lyricTextview_2;
    private EditText inputComment;
    private RelativeLayout sendComment;

    /**
     * Lyric entries for the previous and current second; onTrackProgress compares their text to
     * detect the moment a new line starts.
     */
    private LyricObject oldLyricObject, currLyricObject;
    private MyScrollView scrollView;

    /**
     * The engine lives on the application object, so playback and its playlist outlive this
     * screen. Callers such as onResume check it for null.
     */
    private PlayerEngine getPlayerEngine() {
        return TuYaApp.getInstance().getPlayerEngineInterface();
    }

    /**
     * initViews must run before loadData, because loadPlaylist and the request callbacks write
     * straight into the views it looks up. The null check comes after loadData, so a missing
     * playlist is detected only once loading has been tried.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_detail);
        initVariables();
        initViews();
        loadData();
        if (mPlaylist == null) {
            Toast.makeText(this, R.string.no_tracks, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        //设置标题
        WidgetUtil.setTitle(this, R.drawable.back, R.drawable.forward,
                mPlaylist.getSelectedTrack().getTrack().getName(), R.drawable.play_mask_top);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // Every view used later is looked up here, so all other methods assume this ran first.
        scrollView = findViewById(R.id.scrollView);
        commentArea = findViewById(R.id.comment);
        functionArea = findViewById(R.id.function);
        progress = (RelativeLayout) findViewById(R.id.progress);
        listen = (LinearLayout) findViewById(R.id.listen);
        singer_header = (CircleImageView) findViewById(R.id.singer_header);
        iv = (ImageView) findViewById(R.id.iv_bg);
        // The cover and the action buttons below send their clicks to this activity's onClick,
        // which switches on the view id.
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
        noCommentsArea = (RelativeLayout) findViewById(R.id.ll_comments_nodata);

        user_name = (TextView) findViewById(R.id.user_name);
        create_time = (TextView) findViewById(R.id.create_time);
        praise_count = (TextView) findViewById(R.id.praise_count);
        listen_count = (TextView) findViewById(R.id.listen_count);
        fans_number = (TextView) findViewById(R.id.fans_number);
        song_des = (TextView) findViewById(R.id.song_des);
        moreComments = (TextView) findViewById(R.id.more_comments);
        moreComments.setOnClickListener(this);
        mCurrentTimeTextView = (TextView) findViewById(R.id.currentTimeTextView);
        mTotalTimeTextView = (TextView) findViewById(R.id.totalTimeTextView);
        comment_count = (TextView) findViewById(R.id.comment_count);
        lyric_bg = (LinearLayout) findViewById(R.id.lyric_bg);
        lyric = (MoreTextView) findViewById(R.id.lyric);

        listen_listview = (XListView) findViewById(R.id.listen_listview);
        // The adapter is built over commentList, which getCommentData clears and refills in place.
        adapter = new CommentAdapter(this, commentList);
        listen_listview.setSelector(R.color.transparent);
        listen_listview.setAdapter(adapter);
        // A long press stores the pressed comment's id in commentId. Returning false leaves the
        // long press unconsumed.
        listen_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressWarnings("unused")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                    View view, int position, long id) {
                commentId = commentList.get(position)
                        .id;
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
        // Tapping the box makes it focusable again, because isShouldHideInput clears its focus on
        // outside touches.
        inputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputComment.setFocusable(true);
                inputComment.setFocusableInTouchMode(true);
                inputComment.requestFocus();
                // The keyboard is requested 100 ms later on a Timer, which gives the focus change
                // time to settle first. commentArea is passed as the target view.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) inputComment
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(commentArea, 0);
                    }
                }, 100);
            }
        });
        inputComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views, such as the scroll view, from taking over this touch.
                // Returning false lets the EditText still handle it normally.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        sendComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                comment = inputComment.getText().toString().trim();
                if (mPrefUtils.getData(R.string.pref_userId, "").length() > 0) {
                    // The text was trimmed, so input made only of whitespace also counts as empty
                    // here.
                    if (comment.equals("") || comment.length() <= 0) {
                        CommonUtil.showToast(ComplaintDetailActivity.this, "请输入评论内容");
                    } else {
                        comment(songid, comment);
                        // The box is cleared as soon as the request is sent, without waiting for
                        // the server's reply.
                        inputComment.setText("");
                        inputComment.clearFocus();
                    }
                } else {
                    CommonUtil.showToast(ComplaintDetailActivity.this, "请先登录!");
                    ChangeActivityUtil.changeActivity(ComplaintDetailActivity.this,
                            LoginActivity.class, "0");
                    finish();
                }
            }
        });

        // The seek bar works in seconds: onTrackChanged sets its maximum to the track duration,
        // and ProcessBarListener turns positions back into milliseconds for seekTo.
        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        mSeekbar.setOnSeekBarChangeListener(new ProcessBarListener());

        mPlayImageButton = (ImageButton) findViewById(R.id.playImageButton);
        mPlayImageButton.setOnClickListener(mPlayOnClickListener);

        focus = (ImageView) findViewById(R.id.focus);
        focus.setOnClickListener(this);
        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // When the fade-in starts, the controls are shown. When it ends, a runnable waits 2000 ms
        // and then fades them out, unless the user has started seeking in the meantime.
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @SuppressLint("HandlerLeak")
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
                    public void run() {
                        // If the fade-in was restarted within those 2 seconds and is still
                        // running, the pending hide does nothing.
                        if (mFadeInAnimation.hasEnded()) {
                            if(!isSeek){
                                mPlayImageButton.startAnimation(mFadeOutAnimation);
                                progress.startAnimation(mFadeOutAnimation);
                            }
                        }
                    }
                }, 2000);
            }
        });
        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // When the fade-out starts, it is attached to the play button. When it ends, the controls
        // are hidden and the listen bar comes back.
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

        // Makes the gallery square by setting its height to the screen width; for example, 1080 px
        // wide gives 1080 * 640 / 640 = 1080 px tall.
        findViewById(R.id.gallery_rl).getLayoutParams().height = dm.widthPixels * 640 / 640;

        // Attaching the fade-in here means the controls fade in when the page is first shown.
        mPlayImageButton.setAnimation(mFadeInAnimation);
        lyricTextview_1 = (TextView) findViewById(R.id.lyric_textview_1);
        lyricTextview_2 = (TextView) findViewById(R.id.lyric_textview_2);
        // Three incoming and three outgoing lyric animations; onTrackProgress picks one of each at
        // random with nextInt(3) every time the line changes.
        animation_in_1 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_in_set_1);
        animation_in_2 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_in_set_2);
        animation_in_3 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_in_set_3);
        animation_out_1 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_out_set_1);
        animation_out_2 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_out_set_2);
        animation_out_3 = AnimationUtils.loadAnimation(this, R.anim.anim_lyric_out_set_3);
        //演奏详情页面滚动监听事件
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onBottomArrived() {
                functionArea.setVisibility(View.GONE);
                commentArea.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollStateChanged(MyScrollView view, int state) {
                // 1: touch scroll
                if (state == 1) {
                    // Dragging the page again hides the comment input and restores the action
                    // buttons.
                    functionArea.setVisibility(View.VISIBLE);
                    commentArea.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a new popup menu on each press of the title bar's right button; its single item opens
     * the report screen for songid.
     */
    public void menu_press() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.play_detail_menu, null);
        menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup that can be touched outside, with a background drawable, closes when
        // the user taps outside it or presses back.
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.update();
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // The showAsDropDown overload that takes a gravity exists only from KitKat onward. Older
        // devices place the popup at the top right of play_view, 190 px down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            menuWindow.showAsDropDown(findViewById(R.id.title_bar), 0, 0, 5);
        } else {
            menuWindow.showAtLocation((View) findViewById(R.id.play_view),
                    Gravity.TOP | Gravity.RIGHT, 0, 190);
        }
        TextView report = (TextView) view.findViewById(R.id.report);
        report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ChangeActivityUtil.changeActivity(ComplaintDetailActivity.this, ReportActivity.class,
                        songid);
                menuWindow.dismiss();

            }

        });
    }

    /**
     * handleIntent runs first because loadPlaylist sets songid, which the comment request then
     * uses.
     */
    @Override
    protected void loadData() {
        handleIntent();
        getCommentData(songid);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void onDestroy() {
        // Stops all eight animations that initViews loaded, so none of them keeps running on this
        // screen's views after it is destroyed.
        super.onDestroy();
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
     * Fetches the song detail with a GET request to Constants.songDetail, passing id as a query
     * parameter.
     */
    private void getData(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "GET");
        // 请求地址
        String url = Constants.songDetail;
        url += ("?id=" +id);
        params.put("url", url);
        // The token is sent only when one is stored, so guests get the detail without it; the has*
        // flags in the reply then decide the initial icons.
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        // Each request shows a shared progress dialog, and its callback dismisses it before
        // parsing anything.
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {

                CommonUtil.dismissProgressDialog();
                final SongDetailEntity entity = SongDetailEntity.constructFromJson(mdata);

                // The status string "0" counts as success. Any other status, or a reply that
                // cannot be parsed, leaves the page as it is.
                if (entity != null && entity.status != null
                        && entity.status.equals("0")) {
                    if (entity.data != null && entity.data.Song != null) {

                        // The portrait is loaded only when its URL is longer than
                        // ConstantCenter.picInvalidLength. Otherwise the header keeps the image
                        // set in the layout.
                        if (entity.data.Song.portrait != null
                                && entity.data.Song.portrait.length() > ConstantCenter.picInvalidLength) {
                            CommonUtil.setGlidePic(ComplaintDetailActivity.this, entity.data.Song.portrait,
                                    R.drawable.user_default_img, singer_header);

                        }

                        // Tapping the avatar opens the owner's profile for the userId from this
                        // response.
                        singer_header.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                ChangeActivityUtil.changeActivity(
                                        ComplaintDetailActivity.this, OtherInfoActivity.class, entity.data.Song.userId);
                            }
                        });
                        WidgetUtil.setText(user_name, entity.data.Song.userName);

                        // A share URL is filled in from the server only when the first track has
                        // none, so an existing URL is kept.
                        if (mPlaylist.getTrack(0) != null) {
                            if (mPlaylist.getTrack(0).getTrack().getShareurl() == null) {
                                mPlaylist.getTrack(0).getTrack()
                                        .setShareurl(entity.data.Song.shareHtmlUrl);
                            }
                        }
                        WidgetUtil.setText(fans_number, entity.data.Song.fanCount);
                        WidgetUtil.setText(praise_count, entity.data.Song.praiseCount);
                        WidgetUtil.setText(create_time, entity.data.Song.createTime);
                        WidgetUtil.setText(listen_count, entity.data.Song.listenCount);
                        setImageData(entity.data.Song.images);
                        if (entity.data.Song.description != null) {

                            WidgetUtil.setText(song_des, entity.data.Song.description);
                        } else {
                            WidgetUtil.setText(song_des, "暂无描述");
                        }

                        WidgetUtil.setText(comment_count, entity.data.Song.commentCount);
                        if (entity.data.Song.lyric != null
                                && entity.data.Song.lyric.trim().length() > 0) {
                            // The regex matches a newline, so each line of lyric text becomes one
                            // entry for LyricUtils.read to parse into timed lines.
                            sectionLyric = entity.data.Song.lyric.split("\\\n");
                            Log.d("songLyric", entity.data.Song.lyric);
                            // mapList is static, so all instances of this screen share it. onStop
                            // clears it, and this response or onRestart refills it.
                            mapList= LyricUtils.read(sectionLyric);
                        }


                        otherId = entity.data.Song.userId;
                        // Collect and praise count as set only when the value is exactly 1, while
                        // follow treats any value other than 0 as following.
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
                        // Scrolls to the top and takes focus away from the list, so the page stays
                        // at the cover instead of jumping down to the comments.
                        scrollView.smoothScrollTo(0, 0);
                        listen_listview.setFocusable(false);
                        iv.requestFocus();
                    }
                }
            }
        }).execute(new Map[]{params, body});
    }


    /**
     * Only the first image is shown; a null or empty list leaves iv unchanged. A fixed-size resize
     * query is added to the URL, and Glide keeps the downloaded source on disk.
     */
    private void setImageData(List<String> images) {
        if (images != null && !images.isEmpty()) {
            Glide.with(this)
                    .load(images.get(0)+"?x-oss-process=image/resize,m_fixed,h_640,w_640")
                    .placeholder(R.drawable.item_defaut_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        }

    }

    /**
     * Loads page 1 of the comments, 10 per page, for the song id. The "more comments" link opens
     * CommentsActivity for the rest.
     */
    private void getCommentData(String id) {

        Map<String, Object> params = new HashMap<>();
        params.put("method", "GET");
        // 请求地址
        String commentUrl = Constants.getComment;
        commentUrl +=("?id=" +id+ "&page=1&size=10");
        params.put("url", commentUrl);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String jsonStr) {
                CommonUtil.dismissProgressDialog();
                final SongEntity entity = SongEntity
                        .constructFromJson(jsonStr);

                if (entity != null && entity.status != null
                        && entity.status.equals("0")) {

                    if (entity.data != null && entity.data.comments != null) {
                        // A non-empty page replaces the list. An empty page only shows the "no
                        // comments" placeholder and leaves any rows that are already there.
                        if (entity.data.comments.size() > 0) {
                            commentList.clear();
                            commentList.addAll(entity.data.comments);
                            // Gives the list a fixed height computed from its rows, so it can show
                            // them all inside the outer scroll view.
                            CommonUtil
                                    .setListViewHeightBasedOnChildren(listen_listview);
                            adapter.changeData(commentList);
                            scrollView.smoothScrollTo(0, 0);
                            listen_listview.setFocusable(false);
                            iv.requestFocus();
                            noCommentsArea.setVisibility(View.GONE);
                        } else {
                            noCommentsArea.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        }).execute(new Map[]{params, body});
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is re-registered on every resume because onPause removes it.
        if (mPlayerEngineListener != null) {
            TuYaApp.getInstance().setPlayerEngineListener(mPlayerEngineListener);
        }

        if (getPlayerEngine() != null) {
            // If the engine has no playlist left, there is nothing to show, so the screen closes.
            if (getPlayerEngine().getPlaylist() == null) {
                // Нет плейлиста
                Toast.makeText(this, R.string.no_tracks, Toast.LENGTH_LONG).show();
                finish();
            } else {
                // Обновляем интерфейс на актуальные данные
                mPlayerEngineListener.onTrackChanged(getPlayerEngine().getPlaylist()
                        .getSelectedTrack());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the listener stops the engine from updating this screen's views while it is in
        // the background.
        TuYaApp.getInstance().setPlayerEngineListener(null);
    }


    private View.OnClickListener mPlayOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            Log.d("PlayerEngine", "getPlayerEngine" + getPlayerEngine().isPlaying());
            // Toggles playback. Only pausing sends a broadcast, whose action is "isNotPlaying";
            // starting playback sends nothing.
            if (getPlayerEngine().isPlaying()) {
                getPlayerEngine().pause();
                sendBroadcast(new Intent("isNotPlaying"));
            } else {
                getPlayerEngine().play();
            }
        }
    };


    /** {@link PlayerEngineListener} */
    private PlayerEngineListener  mPlayerEngineListener   = new PlayerEngineListener() {

                                                              // Resets the elapsed time to 0, shows the new
                                                              // duration and sets it as the seek bar maximum. For
                                                              // example, a 215 s track gives a range of 0 to 215.
                                                              @Override
                                                              public void onTrackChanged(PlaylistEntry playlistEntry) {
                                                                  // Обновляем все интерфейсные элементы актуальными
                                                                  // данными
                                                                  mCurrentTimeTextView.setText(Helper
                                                                          .secondsToString(0));
                                                                  mTotalTimeTextView
                                                                          .setText(Helper
                                                                                  .secondsToString(playlistEntry
                                                                                          .getTrack()
                                                                                          .getDuration()));
                                                                  mSeekbar.setMax(playlistEntry
                                                                          .getTrack()
                                                                          .getDuration());
                                                                  mSeekbar.setProgress(0);


                                                                  // The play button shows the pause icon while the
                                                                  // engine is playing, and the play icon otherwise.
                                                                  if (getPlayerEngine() != null) {
                                                                      if (getPlayerEngine().isPlaying()) {
                                                                          mPlayImageButton
                                                                                  .setImageResource(R.drawable.icon_pause);
                                                                      } else {
                                                                          mPlayImageButton
                                                                                  .setImageResource(R.drawable.icon_player);
                                                                      }
                                                                  }
                                                              }

                                                              @Override
                                                              public void onTrackPause() {
                                                                  mPlayImageButton
                                                                          .setImageResource(R.drawable.icon_player);
                                                              }

                                                              // progress is the elapsed time in seconds; it drives
                                                              // the time label, the seek bar and the lyric swap.
                                                              @Override
                                                              public void onTrackProgress(int progress) {
                                                                  mCurrentTimeTextView.setText(Helper
                                                                          .secondsToString(progress));
                                                                  mSeekbar.setProgress(progress);
                                                                  // Lyrics change only during playback and only when
                                                                  // mapList has entries, so a list emptied by onStop
                                                                  // simply shows no lyric updates.
                                                                  if(getPlayerEngine().isPlaying()){
                                                                      if (mapList != null
                                                                              && mapList.size() > 0) {
                                                                          // At second 1, only the incoming line is shown,
                                                                          // looked up for second 0; there is no previous line
                                                                          // to animate out yet.
                                                                          if(progress == 1) {
                                                                              currLyricObject = mapList.get(LyricUtils.selectIndex(progress - 1));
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
                                                                          }else {
                                                                              // Looks up the lines for this second and the one
                                                                              // before. For example, if second 11 maps to line A
                                                                              // and second 12 to line B, then at progress 12 the
                                                                              // texts differ and A moves up to lyricTextview_1
                                                                              // while B appears in lyricTextview_2.
                                                                              currLyricObject = mapList.get(LyricUtils.selectIndex(progress));
                                                                              oldLyricObject = mapList.get(LyricUtils.selectIndex(progress - 1));
                                                                              String currLyric = currLyricObject.lrc;
                                                                              String oldLyric = oldLyricObject.lrc;
                                                                              // Identical text means the same line is still being
                                                                              // sung, so nothing is re-animated on that tick.
                                                                              if(!currLyric.equals(oldLyric)){
                                                                                  lyricTextview_1.setText(oldLyric);
                                                                                  lyricTextview_2.setText(currLyric);
                                                                                  Random randomIn = new Random();
                                                                                  Random randomOut = new Random();
                                                                                  switch (randomIn.nextInt(3)) {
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
                                                                                  switch (randomOut.nextInt(3)) {
                                                                                      case 0:
                                                                                          // setFillAfter keeps the outgoing line in its final
                                                                                          // animated state instead of snapping back once the
                                                                                          // animation ends.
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
                                                              }

                                                              @Override
                                                              public void onTrackBuffering(
                                                                      int percentsBuffered) {
                                                                  // Turns the buffer percentage into seek bar units.
                                                                  // For example, 50 percent of a 240 s maximum gives
                                                                  // 0.5 * 240 = 120.
                                                                  int secondaryProgress = (int) (percentsBuffered / 100f * mSeekbar
                                                                          .getMax());
                                                                  mSeekbar.setSecondaryProgress(secondaryProgress);
                                                              }

                                                              @Override
                                                              public boolean onTrackStart() {
                                                                  mPlayImageButton
                                                                          .setImageResource(R.drawable.icon_pause);

                                                                  return true;
                                                              }

                                                              @Override
                                                              public void onTrackStop() {
                                                                  mPlayImageButton
                                                                          .setImageResource(R.drawable.icon_player);
                                                              }

                                                              @Override
                                                              public void onTrackStreamError() {
                                                                  // A streaming error only shows a toast; the views
                                                                  // are left as they are.
                                                                  Toast.makeText(
                                                                          ComplaintDetailActivity.this,
                                                                          R.string.stream_error, Toast.LENGTH_LONG)
                                                                          .show();
                                                              }

                                                          };

    // Switches the send icon depending on whether there is comment text
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that is empty after trimming selects the inactive send icon; anything else
            // selects the active one.
            if (s != null && s.toString().trim().length() > 0) {
                sendImageView.setImageResource(R.drawable.play_button_send_1);
            } else {
                sendImageView.setImageResource(R.drawable.play_button_send_2);
            }
        }
    };

    /**
     * The playback controls and the listen action bar take turns: showing one hides the other.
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

    /**
     * Handles drags on the seek bar: it seeks the engine, updates the lyric right away, and
     * schedules the controls to hide again.
     */
    class ProcessBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. The progress that onTrackProgress sets also lands here, with
            // fromUser false.
            if (fromUser) {
                // Seek bar positions are seconds and seekTo takes milliseconds, so position 30
                // becomes seekTo(30000).
                getPlayerEngine().seekTo(progress * 1000);
                mCurrentTimeTextView.setText(Helper.secondsToString(progress));
                if(mapList != null && mapList.size() > 0){
                    // Shows the line for the new position at once, without the swap animation used
                    // during playback.
                    currLyricObject = mapList.get(LyricUtils.selectIndex(progress));
                    String currLyric = currLyricObject.lrc;
                    lyricTextview_2.setText(currLyric);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            setMediaVisible();
            // Marks seeking, so a pending hide from an earlier fade-in does not fade the controls
            // out in the middle of a drag.
            isSeek = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Two seconds after the finger lifts, the controls fade out whatever isSeek holds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlayImageButton.startAnimation(mFadeOutAnimation);
                    progress.startAnimation(mFadeOutAnimation);
                }
            }, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen explicitly and then still passes the key to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Emptying the list stops lyric work while the screen is not visible; a detail response or
        // onRestart fills it again.
        if (mapList != null) {
            mapList.clear();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // sectionLyric is null when the song had no lyrics, and then mapList stays as it is.
        if (sectionLyric != null) {
            mapList = LyricUtils.read(sectionLyric);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                menu_press();
                break;
            case R.id.iv_bg:
                // Tapping the cover only re-shows the controls when they are hidden, and it ends
                // seek mode so the automatic hide works again.
                if (mPlayImageButton.getVisibility() == View.GONE) {
                    mPlayImageButton.startAnimation(mFadeInAnimation);
                    progress.startAnimation(mFadeInAnimation);
                    isSeek = false;
                }
                break;
            case R.id.focus:
                Log.d("233", mPrefUtils.getData(R.string.pref_name, ""));
                // Following requires a stored user id. Without one, the user is sent to the login
                // screen and this screen finishes.
                if (mPrefUtils.getData(R.string.pref_userId, "").length() > 0) {
                    userId = mPrefUtils.getData(R.string.pref_userId, "");
                    // isFocus decides between unfollow and follow; each request's callback flips
                    // the flag and the icon when it succeeds.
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
                ShareUtil.showShare(this, mPlaylist);
                break;
            case R.id.listen_collect:
                // Collect and praise check the stored token rather than the user id; without a
                // token they open the login screen but keep this screen open.
                if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
                    ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
                } else {
                    if (!isCollect) {
                        collect(songid);
                    } else {
                        cancelCollect(songid);
                    }
                }
                break;
            case R.id.listen_comment:
                // Only shows the comment input; the function bar is left visible.
                commentArea.setVisibility(View.VISIBLE);
                break;
            case R.id.listen_praise:
                if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
                    ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
                } else {
                    if (ispraise) {
                        cancelPraise(songid);
                    } else {
                        praise(songid);
                    }
                }
                break;
            case R.id.listen_record:
                Intent intent = new Intent(this, PocketActivity.class);
                // Playback is paused before PocketActivity opens; it is not resumed when the user
                // returns.
                if (getPlayerEngine().isPlaying()) {
                    getPlayerEngine().pause();
                }
                startActivity(intent);
                break;

        }
    }

    /**
     * 关键，整体控制选中
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden if the touch falls outside the focused
        // EditText, and then the event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken() , 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }


        // 必不可少，否则所有的组件都不会有TouchEvent了
        try {
            // For all other actions, the event goes to the window first and then to onTouchEvent,
            // as the default dispatch does. An IllegalArgumentException from the window is printed
            // and then falls through to onTouchEvent.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its bounds. For example, a box at left 0, top 1500, 900 wide and 120 high keeps the keyboard
     * for (450, 1550), but not for (450, 400) or for the edge point (0, 1550).
     */
    private  boolean isShouldHideInput(View v, MotionEvent event) {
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
                // Side effect: an outside touch also clears focus from inputComment, which is why
                // its click listener makes it focusable again.
                inputComment.clearFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * When we click the album name, go to {@link AlbumActivity}
     * 
     * @param target
     *            View
     */
    public void albumClickHandler(View target) {
        // Opens the album of the engine's selected track, which needs the engine to still hold a
        // playlist.
        AlbumActivity.launch(this, getPlayerEngine().getPlaylist().getSelectedTrack()
                .getAlbum());
    }

    /**
     * When we click the artist, go to {@link ArtistActivity}
     * 
     * @param target
     *            View
     */
    public void artistClickHandler(View target) {
        // Opens the artist page using the artist name stored on the selected track's album.
        ArtistActivity.launch(
                this,
                getPlayerEngine().getPlaylist().getSelectedTrack().getAlbum()
                        .getArtistName());
    }

    /**
     * When we click the genre, go to {@link PlaylistActivity}
     * 
     * @param target
     *            View
     */
    public void playlistClickHandler(View target) {
        // Opens the playlist screen with false as its second argument.
        PlaylistActivity.launch(this, false);
    }

    /**
     * Starts this screen with a serialized playlist; with no position extra, handleIntent uses
     * this playlist.
     */
    public static void launch(Context c, Playlist playlist) {
        final Intent intent = new Intent(c, ComplaintDetailActivity.class);
        intent.putExtra("playlist", playlist);
        c.startActivity(intent);
    }

    /**
     * A position greater than 0 makes handleIntent ignore the passed playlist and use the engine's
     * current one.
     */
    public static void launch(Context c, Playlist playlist, int position) {
        final Intent intent = new Intent(c, ComplaintDetailActivity.class);
        intent.putExtra("playlist", playlist);
        intent.putExtra("position", position);
        c.startActivity(intent);
    }

    /**
     * Hands the intent to a loading dialog that fetches the remote playlist; this method does not
     * start the activity itself.
     */
    public static void launch(Activity c, PlaylistRemote playlistRemote) {
        Intent intent = new Intent(c, ComplaintDetailActivity.class);
        new PlaylistRemoteLoadingDialog(c, R.string.loading_playlist,
                R.string.loading_playlist_fail, intent).execute(playlistRemote);
    }

    /**
     * Only runs the album loading dialog; this method builds no intent for this screen.
     */
    public static void launch(Activity c, Album album) {
        new PlayerAlbumLoadingDialog(c, R.string.album_loading,
                R.string.album_fail).execute(album);
    }

    /**
     * A null playlist does nothing here, which leaves mPlaylist null and makes onCreate finish.
     */
    private void loadPlaylist(Playlist playlist) {
        if (playlist != null) {

            mPlaylist = playlist;
            // Reference comparison: a different object is opened in the engine even if it lists
            // the same tracks.
            if (mPlaylist != getPlayerEngine().getPlaylist()) {
                getPlayerEngine().openPlaylist(mPlaylist);
                // Starts playback automatically only on Wi-Fi. Otherwise a toast warns about data
                // use, and playback waits for the play button.
                if (CommonUtil.isWifiConnected(this)) {
                    getPlayerEngine().play();
                } else {
                    CommonUtil.showToast(this, "亲，非WIFI情况下，点击播放需要消耗流量");
                }
                // Exceptions from the detail, listen-report and image steps are printed and
                // swallowed, so a failure here does not stop the screen from opening.
                try {
                    getData(String.valueOf(mPlaylist.getTrack(0).getTrack().getId()));
                    songid = String.valueOf(mPlaylist.getTrack(0).getTrack().getId());
                    // The listen is reported only when a new playlist is opened, not when
                    // returning to the one already playing.
                    API.playerListen(this, songid);
                    setImageData(mPlaylist.getTrack(0).getAlbum().getImages());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("Playlist", "Playlist");
                // The engine already holds this playlist, so only the page data is reloaded and
                // playback is not touched.
                getData(String.valueOf(mPlaylist.getTrack(0).getTrack().getId()));
                songid = String.valueOf(mPlaylist.getTrack(0).getTrack().getId());
                setImageData(mPlaylist.getTrack(0).getAlbum().getImages());
            }

        }
    }

    private void handleIntent() {
        Playlist playlist = (Playlist) getIntent().getSerializableExtra(
                "playlist");
        // The position extra defaults to 0, so the engine's playlist is used only when a positive
        // position was passed.
        if (getIntent().getIntExtra("position", 0) > 0) {
            playlist = getPlayerEngine().getPlaylist();
        }
        loadPlaylist(playlist);
    }

    @SuppressLint("NewApi")
    private void comment(String songId, String comment) {
        // Posts the comment text for the song to Constants.comment; a successful reply reloads the
        // first comment page.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "POST");
        // 请求地址
        String url = Constants.comment;
        params.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        body.put("id", songId);
        body.put("content", comment);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                // A non-null map from API.ShowToast is treated as success in this and every later
                // callback.
                Map<String, Object> map = API.ShowToast(ComplaintDetailActivity.this, mdata);
                if (map != null) {
                    getCommentData(songid);
                    // Increments the count label locally, for example from "12" to "13"; this
                    // needs the label to hold a plain integer, as set from the detail response.
                    int newCount = Integer.parseInt(comment_count.getText().toString()) + 1;
                    WidgetUtil.setText(comment_count, newCount + "");

                }
            }
        }).execute(new Map[]{params, body});
    }

    @SuppressLint("NewApi")
    private void deleteComment(String commentId) {
        // Posts the comment id to Constants.deleteComment and reloads the first comment page after
        // a successful reply.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "POST");
        // 请求地址
        String url = Constants.deleteComment;
        params.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        body.put("id", commentId);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(ComplaintDetailActivity.this, mdata);
                if (map != null) {
                    getCommentData(songid);
                }
            }
        }).execute(new Map[]{params, body});
    }

    /**
     * 关注用户
     *
     * @param id
     * @return void
     */
    @SuppressLint("NewApi")
    private void focus(String id) {
        // Posts the owner's id to Constants.focus. On success it shows a toast, switches the icon,
        // sets isFocus and raises the fan count by one.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "POST");
        // 请求地址
        String url = Constants.focus;
        params.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(ComplaintDetailActivity.this, mdata);
                if (map != null) {
                    CommonUtil.showToast(ComplaintDetailActivity.this, "添加关注成功");
                    focus.setImageResource(R.drawable.play_button_followinged);
                    isFocus = true;
                    String fansNumText = fans_number.getText().toString();
                    // The fan count is adjusted locally rather than read back from the server, for
                    // example from "40" to "41"; the label must hold a plain integer.
                    int newNum = Integer.parseInt(fansNumText) + 1;
                    fans_number.setText(newNum + "");

                }
            }
        }).execute(new Map[]{params, body});
    }


    /**
     * 取消关注
     *
     * @param id
     * @return void
     */
    @SuppressLint("NewApi")
    private void cancelFocus(String id) {
        // Undoes a follow through Constants.cancelFocus. On success it restores the icon, clears
        // isFocus and lowers the fan label by one, for example from "41" to "40".
        Map<String, Object> params = new HashMap<>();
        params.put("method", "POST");
        // 请求地址
        String url = Constants.cancelFocus;
        params.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(ComplaintDetailActivity.this, mdata);
                if (map != null) {
                    CommonUtil.showToast(ComplaintDetailActivity.this, "已取消关注");
                    focus.setImageResource(R.drawable.play_button_following_not);
                    isFocus = false;
                    String fansNumText = fans_number.getText().toString();
                    int newNum = Integer.parseInt(fansNumText) - 1;
                    fans_number.setText(newNum + "");

                }
            }
        }).execute(new Map[]{params, body});
    }

    /**
     * 收藏歌曲
     *
     * @param id
     * @return void
     */
    @SuppressLint("NewApi")
    private void collect(String id) {
        // Posts the song id to Constants.playerCollect. On success only the icon and isCollect
        // change; no collect count is shown on this page.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "POST");
        // 请求地址
        String url = Constants.playerCollect;
        params.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(ComplaintDetailActivity.this, mdata);
                if (map != null) {
                    Map<String, Object> mapdata = (Map<String, Object>) map.get("data");
                    collect.setImageResource(R.drawable.collectioned);
                    isCollect = true;
                }
            }
        }).execute(new Map[]{params, body});
    }

    /**
     * 取消收藏歌曲
     *
     * @param id
     * @return void
     */
    @SuppressLint("NewApi")
    private void cancelCollect(String id) {
        // Posts the song id to Constants.playercancelCollect and, on success, resets the icon and
        // clears isCollect.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "POST");
        // 请求地址
        String url = Constants.playercancelCollect;
        params.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(ComplaintDetailActivity.this, mdata);
                if (map != null) {
                    Map<String, Object> mapdata = (Map<String, Object>) map.get("data");
                    collect.setImageResource(R.drawable.icon_collect_nor);
                    isCollect = false;
                }
            }
        }).execute(new Map[]{params, body});
    }

    /**
     * 赞歌曲
     *
     * @param id
     * @return void
     */
    @SuppressLint("NewApi")
    private void praise(String id) {
        // Posts the song id to Constants.playerPraise. On success, the "count" value in the
        // reply's data replaces the praise label instead of a local increment.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "POST");
        // 请求地址
        String url = Constants.playerPraise;
        params.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(ComplaintDetailActivity.this, mdata);
                if (map != null) {
                    Map<String, Object> mapdata = (Map<String, Object>) map.get("data");
                    WidgetUtil.setText(praise_count, mapdata.get("count"));
                    praise.setImageResource(R.drawable.praised);
                    ispraise = true;
                }
            }
        }).execute(new Map[]{params, body});
    }

    /**
     * 取消赞歌曲
     *
     * @param id
     * @return void
     */
    @SuppressLint("NewApi")
    private void cancelPraise(String id) {
        // Posts the song id to Constants.playercancelPraise. On success, the praise label takes
        // the server's "count", and the icon and ispraise go back to not praised.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "POST");
        // 请求地址
        String url = Constants.playercancelPraise;
        params.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }

        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        CommonUtil.showProgressDialog(this);
        new HttpClient(this, new JSONObjectCallback() {

            @Override
            public void setServerResult(String mdata) {
                CommonUtil.dismissProgressDialog();
                Map<String, Object> map = API.ShowToast(ComplaintDetailActivity.this, mdata);
                if (map != null) {
                    Map<String, Object> mapdata = (Map<String, Object>) map.get("data");
                    WidgetUtil.setText(praise_count, mapdata.get("count"));
                    praise.setImageResource(R.drawable.zan);
                    ispraise = false;
                }
            }
        }).execute(new Map[]{params, body});
    }
}
