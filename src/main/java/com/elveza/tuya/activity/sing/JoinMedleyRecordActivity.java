/*
 * Lets a logged-in user join a recording chain for one song and record their own clip for it.
 * getMedleyData fetches the chain from the server: user entry 0 fills the header with a play
 * button, and entries 1 onward go to JoinMedleyRecordAdapter. onTouch drives a press-and-hold
 * recorder. A Timer counts seconds through the main-thread handler, which aborts the clip past 30
 * seconds. Releasing with 2 to 30 seconds recorded uploads the file through OssAPI and reloads the
 * chain 2000 ms later. Playback is shared through the static mediaPlayer and lastView fields and
 * the adapter's own player. The back button, the back key and onDestroy stop whichever player is
 * live, and onStop and onDestroy discard a recording that is still running.
 */
package com.elveza.tuya.activity.sing;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cynetec.jamendo.service.PlayerService;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya.adapter.JoinMedleyRecordAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.OperateTypeEntity;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.entity.SongEntity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.DateUtil;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.MediaUtil;
import com.elveza.tuya.utils.OssAPI;
import com.elveza.tuya.utils.SdCardUtil;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya.view.PullToRefreshView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 串唱录音页面
 *
 */
public class JoinMedleyRecordActivity extends BaseActivity implements View.OnTouchListener,PullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(R.id.pull_refresh_view)
    PullToRefreshView pullToRefreshView;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.play)
    RelativeLayout play;
    /**
     * Static so the static MyHandler can switch it between visible and gone without holding an
     * activity reference.
     */
    @ViewInject(R.id.skewer_starter_play_pic)
    static ImageView skewerStarterPlayPic;//开始录音界面播放图片
    /**
     * Not annotated, so initViews assigns it with findViewById; it is static for the same reason
     * as the picture above.
     */
    private static GifView skewerStarterPlayGif;//开始录音界面播放动态图
    @ViewInject(R.id.skewer_starter_head)
    ImageView skewerStarterHead;//开始录音界面头像
    @ViewInject(R.id.skewer_starter_duration)
    TextView skewerStarterDuration;//发起者的录音时长
    @ViewInject(R.id.skewer_starter_username)
    TextView skewerStarterUsername;//开始录音界面的用户名字
    @ViewInject(R.id.createTime)
    TextView createTime;//开始录音界面创建时间
    @ViewInject(R.id.skewer_starter_title)
    TextView skewerStarterTitle;//开始录音界面的主题标题
    @ViewInject(R.id.skewer_starter_play)
    ImageView skewerStarterPlay;//开始录音界面播放按钮
    @ViewInject(R.id.skewer_join_number)
    TextView skewerJoinNumber;//已完成录音的人数
    /**
     * initViews registers the activity as its touch listener, so every press, move and release on
     * it reaches onTouch.
     */
    @ViewInject(R.id.skewer_record)
    RelativeLayout skewerRecord;//录音按钮相对布局
    @ViewInject(R.id.skewer_record_bg)
    RelativeLayout skewerRecordBg;//按住录音时录音准备界面
    @ViewInject(R.id.skewer_record_notice)
    TextView skewerRecordNotice;//按住录音时录音准备界面上的文本信息
    @ViewInject(R.id.skewer_record_time)
    TextView skewerRecordTime;//按住录音时录音准备界面上的时间
    @ViewInject(R.id.tv_record)
    TextView tvRecord;
    /**
     * Holds only the empty list the adapter is built with; each server response replaces the shown
     * items through adapter.changeData.
     */
    private List<Song> datalist = null;
    private JoinMedleyRecordAdapter adapter;
    // 播放音频
    public static MediaPlayer mediaPlayer;
    // 上次点击的item
    public static View lastView;
    /**
     * True once the current recording has been stopped, discarded or cancelled. onStop and
     * onDestroy only tear down the recorder while this is false, that is while a recording is
     * still running.
     */
    private boolean isStopRecord;
    //图片的Handler
    JoinMedleyRecordAdapter.PicHandler picHandler;
    // 录音计时时钟
    private Timer timer;
    /**
     * Whole seconds recorded so far. The Timer thread increments it and the main thread reads it,
     * and every path that ends a recording resets it to 0.
     */
    private int second;
    /**
     * Y position at the press, compared with later move positions to detect the upward slide that
     * cancels a recording.
     */
    private float downY;
    /**
     * Non-null only from a successful press until a release, a cancelling slide, the 30-second
     * limit or a lifecycle callback stops or releases it.
     */
    private MediaRecorder mMediaRecorder;
    private String mSaveFileName;// 文件名称
    /**
     * Set on each press. It is set to null after deletion, and ACTION_UP and ACTION_MOVE use that
     * null to tell that there is no live recording.
     */
    private File myRecAudioFile;// 录音文件
    /**
     * Read as a string extra. It is placed in the query string as is and parsed to an int for the
     * upload.
     */
    private String songId;//开始界面传过来的ID
    /**
     * Parsed from a string extra, so the extra must hold a numeric string or parseInt throws.
     */
    private int maxCount; // 串烧最大的数量
    /**
     * Size of the whole users list, starter included. For example, with 5 users and maxCount 5, a
     * press is refused.
     */
    private int currCount; // 串烧现在的数量
    private int userId; // 用户id
    private String name;

    // 计时更新UI的handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread once per Timer tick, because the handler is created on the
            // UI thread and the TimerTask only posts message 0x01 to it.
            super.handleMessage(msg);
            // Shows the elapsed seconds with a double-quote suffix, for example 7 becomes 7''.
            skewerRecordTime.setText(second + "''");
            // After the 31st tick the clip is dropped without waiting for release. Controls are
            // re-enabled, the timer is cancelled, and the file and recorder are cleared, so the
            // later ACTION_UP returns early right after resetting the button.
            if (second > 30) {
                findViewById(R.id.rl_title_left).setClickable(true);
                skewerStarterPlay.setClickable(true);
                listView.setClickable(true);
                timer.cancel();
                second = 0;
                if (myRecAudioFile != null)
                    myRecAudioFile.delete();
                myRecAudioFile = null;
                isStopRecord = true;
                CommonUtil.showToast(JoinMedleyRecordActivity.this, "录音长度大于30s 请重新录音");
                // MediaRecorder.stop can throw a RuntimeException when no valid audio was
                // captured, so stop and release sit inside a try.
                try {
                    mMediaRecorder.stop();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_skewer_record);
        // Must run before initVariables and initViews, which read the injected views.
        ViewUtils.inject(this);
        // A non-empty token counts as logged in; only then is the stored user id parsed. Otherwise
        // LoginActivity is opened and this activity is finished.
        if (mPrefUtils.getData(R.string.pref_token, "").length()>0){
            userId = Integer.parseInt(mPrefUtils.getData(R.string.pref_userId, ""));
        }else{
            ChangeActivityUtil.changeActivity(this, LoginActivity.class, "0");
            finish();
        }
        initVariables();
        initViews();
        ComponentsManager.getComponentManager().pushComponent(this);
        ComponentsManager.getComponentManager().pushSongComponent(this);
        loadData();
        // Stops PlayerService's playback engine before this screen's own players are used.
        PlayerService.stopPlayerEngine();
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        songId = intent.getExtras().getString("songId");
        maxCount = Integer.parseInt(intent.getExtras().getString("maxCount"));
        name = intent.getExtras().getString("name");
    }

    @Override
    protected void initViews() {
        // The GIF view is looked up by id because it carries no @ViewInject annotation.
        skewerStarterPlayGif= (GifView) findViewById(R.id.skewer_starter_play_gif);
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "加入串烧");
        skewerRecord.setOnTouchListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // 刷新下拉 上拉 设置
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView.setPullLoadEnable(false);
        // Collapses the header in case it starts expanded; every server response calls onLoad
        // again.
        onLoad();
        datalist = new ArrayList<>();
        // Built on the empty datalist; the third argument 1 is passed to the adapter as is.
        adapter = new JoinMedleyRecordAdapter(this, datalist, 1);
        listView.setAdapter(adapter);
        // A transparent selector removes the pressed highlight from list rows.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void loadData() {
        // Uses INIT so that getMedleyData shows the progress dialog for the first load.
        getMedleyData(OperateTypeEntity.INIT, songId);
    }

    // 收缩下拉刷新和上拉加载的View
    private void onLoad() {
        // Collapses the pull-to-refresh header; it is called both after setup and at the start of
        // every response.
        pullToRefreshView.onHeaderRefreshComplete();
    }

    // 获取串烧信息
    private void getMedleyData(final OperateTypeEntity oType, final String id) {
        // get方法
        Map<String, Object> param = new HashMap<String, Object>();
        // The first map carries request metadata (method, url, optional token). The second map,
        // params, is sent empty because this is a GET.
        param.put("method", "GET");
        // The id is appended without encoding. For example, songId "42" gives getMedleyJoinList +
        // "?songId=42".
        String url = Constants.getMedleyJoinList + "?songId=" + id;
        param.put("url", url);
        if (mPrefUtils.getData(R.string.pref_token,"").length()>0){
            param.put("token",mPrefUtils.getData(R.string.pref_token,""));
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Only INIT shows a blocking dialog; a PULL_DOWN refresh relies on the pull header as its
        // indicator.
        if (oType.equals(OperateTypeEntity.INIT)){
            CommonUtil.showProgressDialog(this);
        }
        HttpClient request = new HttpClient(this, new JSONObjectCallback() {
            @Override
            public void setServerResult(String response) {
                // The header and the dialog are both closed before parsing, so they close even
                // when the response is an error.
                onLoad();
                CommonUtil.dismissProgressDialog();
                // The rest of the callback runs only when API.ShowToast returns a map; a null
                // result leaves the screen unchanged.
                Map<String, Object> dataMap = API.ShowToast(JoinMedleyRecordActivity.this, response);
                if (dataMap != null) {
                    SongEntity result = SongEntity.constructFromJson(response);
                    if (result != null) {
                        if (result.status != null) {
                            // Status "0" is the only status that updates the screen.
                            if (result.status.equals("0")) {
                                if (result.data != null) {
                                    if (result.data.users != null) {
                                        int i;
                                        // currCount is set from every returned user, starter
                                        // included, and is compared with maxCount on each press.
                                        currCount = result.data.users.size();
                                        WidgetUtil.setText(skewerStarterTitle, name);// 歌曲标题
                                        // Entry 0 is treated as the starter and fills the header:
                                        // title from the intent name, then time, duration and user
                                        // name.
                                        WidgetUtil.setText(createTime, result.data.users.get(0).time);// 创建时间
                                        WidgetUtil.setText(skewerStarterDuration, result.data.users.get(0).songDuration + "''");// 录音时长
                                        WidgetUtil.setText(skewerStarterUsername, result.data.users.get(0).userName);// 录音用户名称
                                        if (result.data.users.get(0).portrait != null) {
                                            // The portrait is loaded only when its string is
                                            // longer than picInvalidLength; otherwise the layout's
                                            // default head image stays.
                                            if (result.data.users.get(0).portrait.length() > ConstantCenter.picInvalidLength)
                                                CommonUtil.setGlidePic(JoinMedleyRecordActivity.this,result.data.users.get(0).portrait,
                                                        R.drawable.user_default_img, skewerStarterHead);// 用户头像
                                        }
                                        // Scales the play bar to the starter's duration: width =
                                        // screen width × (0.13 + (i − 2) × 0.01). With a 1080 px
                                        // screen, 2 s gives 140 px, 10 s gives 226 px and 30 s
                                        // gives 442 px; a duration outside 2..30 leaves the width
                                        // as it was.
                                        for (i = 2; i <= 30; i++) {
                                            if (result.data.users.get(0).songDuration == i) {
                                                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                                                int width = wm.getDefaultDisplay().getWidth();
                                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) play.getLayoutParams();
                                                params.width = (int) (width*(0.13+(i-2)*0.01));
                                                play.setLayoutParams(params);
                                            }
                                        }
                                        // One button acts as a three-way toggle. If a list item is
                                        // playing, it stops that item and plays the starter. If
                                        // the starter is playing, it stops it. If nothing is
                                        // playing, it plays the starter.
                                        skewerStarterPlay.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The adapter's own player is non-null while a list
                                                // entry is playing, so that playback is stopped and
                                                // released first.
                                                if (adapter.mediaPlayer != null) {
                                                    adapter.mediaPlayer.stop();
                                                    adapter.mediaPlayer.release();
                                                    adapter.mediaPlayer = null;
                                                    // Assigns the static player, which the stop branch,
                                                    // onTouch and the exit paths all check.
                                                    mediaPlayer = new MediaPlayer();
                                                    try {
                                                        skewerStarterPlayPic.setVisibility(View.GONE);
                                                        skewerStarterPlayGif.setVisibility(View.VISIBLE);
                                                        mediaPlayer.setDataSource(JoinMedleyRecordActivity.this,
                                                                Uri.parse(result.data.users.get(0).songUrl));
                                                        // prepare() is the synchronous variant, so start()
                                                        // runs only once the source is ready.
                                                        mediaPlayer.prepare();
                                                        mediaPlayer.start();
                                                        skewerStarterPlayGif.setPaused(false);
                                                        // The animated GIF replaces the static picture while
                                                        // audio plays.
                                                        skewerStarterPlayGif.setMovieResource(R.raw.img_play_record_gif_press);
                                                        // 播放音频结束监听
                                                        mediaPlayer
                                                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                                    @Override
                                                                    public void onCompletion(MediaPlayer mp) {
                                                                        // On completion the player is released and nulled,
                                                                        // so the next click takes the start branch again.
                                                                        mediaPlayer.stop();
                                                                        mediaPlayer.release();
                                                                        mediaPlayer = null;
                                                                        skewerStarterPlayGif.setPaused(true);
                                                                        skewerStarterPlayPic.setVisibility(View.VISIBLE);
                                                                        skewerStarterPlayGif.setVisibility(View.GONE);
                                                                        skewerStarterPlayGif.setMovieTime(0);
                                                                    }
                                                                });
                                                        // When a list row was last touched, a Message
                                                        // carrying that row is sent to a new adapter
                                                        // PicHandler. That handler is built on the main
                                                        // thread, so the message is handled there even
                                                        // though it is sent from a worker thread.
                                                        if (lastView != null) {
                                                            picHandler = new JoinMedleyRecordAdapter.PicHandler();
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Message msg = new Message();
                                                                    msg.obj = lastView;
                                                                    picHandler.sendMessage(msg);
                                                                }
                                                            }).start();
                                                        }
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (mediaPlayer != null) {
                                                    mediaPlayer.stop();
                                                    mediaPlayer.release();
                                                    mediaPlayer = null;
                                                    skewerStarterPlayGif.setPaused(true);
                                                    skewerStarterPlayPic.setVisibility(View.VISIBLE);
                                                    skewerStarterPlayGif.setVisibility(View.GONE);
                                                    skewerStarterPlayGif.setMovieTime(0);
                                                } else {
                                                    // Nothing is playing, so the starter's clip starts
                                                    // the same way as in the first branch, without
                                                    // touching the adapter.
                                                    mediaPlayer = new MediaPlayer();
                                                    try {
                                                        skewerStarterPlayPic.setVisibility(View.GONE);
                                                        skewerStarterPlayGif.setVisibility(View.VISIBLE);
                                                        mediaPlayer.setDataSource(JoinMedleyRecordActivity.this,
                                                                Uri.parse(result.data.users.get(0).songUrl));
                                                        mediaPlayer.prepare();
                                                        mediaPlayer.start();
                                                        skewerStarterPlayGif.setPaused(false);
                                                        skewerStarterPlayGif.setMovieResource(R.raw.img_play_record_gif_press);
                                                        // 播放音频结束监听
                                                        mediaPlayer
                                                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                                    @Override
                                                                    public void onCompletion(MediaPlayer mp) {
                                                                        mediaPlayer.stop();
                                                                        mediaPlayer.release();
                                                                        mediaPlayer = null;
                                                                        skewerStarterPlayGif.setPaused(true);
                                                                        skewerStarterPlayPic.setVisibility(View.VISIBLE);
                                                                        skewerStarterPlayGif.setVisibility(View.GONE);
                                                                        skewerStarterPlayGif.setMovieTime(0);
                                                                    }
                                                                });
                                                        if (lastView != null) {
                                                            picHandler = new JoinMedleyRecordAdapter.PicHandler();
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Message msg = new Message();
                                                                    msg.obj = lastView;
                                                                    picHandler.sendMessage(msg);
                                                                }
                                                            }).start();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                        // Entries from index 1 onward are the people who joined.
                                        // For example, 4 users give a list of 3 and the label
                                        // reports 3 finished recordings.
                                        List<Song> list = new ArrayList<>();
                                        for (i = 1; i < result.data.users.size(); i++) {
                                            list.add(result.data.users.get(i));
                                        }
                                        adapter.changeData(list);
                                        // Scrolls back to the first row after each reload.
                                        listView.setSelection(0);
                                        if (list.size() != 0) {
                                            WidgetUtil.setText(skewerJoinNumber, "已有" + list.size() + "人完成录音");
                                        } else {
                                            WidgetUtil.setText(skewerJoinNumber, "还没有人完成录音");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Sends the request; the callback above runs when the HttpClient delivers the response.
        request.execute(param, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_title_left:
                if (adapter.mediaPlayer != null) {
                    adapter.mediaPlayer.stop();
                    adapter.mediaPlayer.release();
                    adapter.mediaPlayer = null;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                finish();
                break;
            default:
                break;
        }
    }

    // 计时方法
    private void start() {
        // The task first runs 1000 ms after scheduling and then every 1000 ms on the Timer's own
        // thread, so second counts completed seconds.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                second++;
                handler.sendEmptyMessage(0x01);
            }
        };
        // A new Timer is created for each recording. The release handler, the cancelling slide,
        // the 30-second limit and onStop all cancel it.
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            skewerRecord.setBackgroundResource(R.drawable.img_join_skewer_record_press);
            tvRecord.setText("松开结束");
            tvRecord.setTextColor(getResources().getColor(R.color.record_tv_color));
            // Disables the back button, the starter play button and the list while the finger is
            // down; each exit path below re-enables them.
            findViewById(R.id.rl_title_left).setClickable(false);
            skewerStarterPlay.setClickable(false);
            listView.setClickable(false);

            downY = event.getY();
            skewerRecordBg.setVisibility(View.VISIBLE);
            // 停止正在播放的音频
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (lastView != null) {
                picHandler = new JoinMedleyRecordAdapter.PicHandler();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.obj = lastView;
                        picHandler.sendMessage(msg);
                    }
                }).start();
            }
            skewerStarterPlayGif.setPaused(true);
            skewerStarterPlayPic.setVisibility(View.VISIBLE);
            skewerStarterPlayGif.setVisibility(View.GONE);
            skewerStarterPlayGif.setMovieTime(0);

            try {
                // 状态判断
                if (currCount == maxCount) {
                    skewerRecordBg.setVisibility(View.GONE);
                    skewerRecord.setBackgroundResource(R.drawable.img_join_skewer_record_normal);
                    findViewById(R.id.rl_title_left).setClickable(true);
                    skewerStarterPlay.setClickable(true);
                    listView.setClickable(true);
                    CommonUtil.showToast(this, "串烧人数已经加入满了！");
                    return false;
                }
                // 录音
                mSaveFileName = DateUtil.getCurrentTimeMillis()+ ".m4a";
                myRecAudioFile = SdCardUtil.createFileInSDCard("medley/", mSaveFileName);
                assert myRecAudioFile != null;
                // If the file could not be created, the pressed look is undone and no recorder is
                // started.
                if (!myRecAudioFile.exists()) {
                    skewerRecordBg.setVisibility(View.GONE);
                    skewerRecord.setBackgroundResource(R.drawable.img_join_skewer_record_normal);
                    findViewById(R.id.rl_title_left).setClickable(true);
                    skewerStarterPlay.setClickable(true);
                    listView.setClickable(true);
                    return false;
                }
                // MediaUtil supplies the configured recorder. The output file is set before
                // prepare() and prepare() runs before start(), which is the order MediaRecorder
                // requires.
                mMediaRecorder = MediaUtil.getMiddleMediaRecorder();
                mMediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                // 计时器开始
                start();
                // Marks the recording as live so that onStop and onDestroy will discard it if the
                // screen goes away.
                isStopRecord = false;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The button, hint and time label are reset on every release. If the slide or the
            // 30-second limit already cleared the file or the recorder, the method returns right
            // after this reset.
            skewerRecord.setBackgroundResource(R.drawable.img_join_skewer_record_normal);
            tvRecord.setText("按住说话");
            tvRecord.setTextColor(getResources().getColor(R.color.record_tv_color));
            skewerRecordBg.setVisibility(View.GONE);
            skewerRecordTime.setText("0''");
            skewerRecordNotice.setText("手指上滑，取消上传");
            if (myRecAudioFile == null || mMediaRecorder == null)
                return false;
            findViewById(R.id.rl_title_left).setClickable(true);
            skewerStarterPlay.setClickable(true);
            listView.setClickable(true);
            // 录音结束
            try {
                // Cancelling is wrapped in a try and its failure is only logged.
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Too short: a release at 1.5 s sees second = 1 because only one tick has fired. The
            // file is deleted and the recorder released; stop has its own try because it can throw
            // on a very short capture.
            if (second < 2) {
                second = 0;
                myRecAudioFile.delete();
                myRecAudioFile = null;
                isStopRecord = true;
                CommonUtil.showToast(this, "录音太短小于2秒");
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
                return false;
            }
            // Reached only if the release arrives before the handler has processed the 31st tick;
            // otherwise the earlier null check has already returned.
            if (second > 30) {
                second = 0;
                myRecAudioFile.delete();
                myRecAudioFile = null;
                isStopRecord = true;
                CommonUtil.showToast(this, "录音太长大于30秒");
                try {
                    mMediaRecorder.stop();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            // A clip of 2 to 30 seconds is finalized: the recorder is stopped and released before
            // the file is handed to OssAPI.uploadFile as a one-file list with an empty image list.
            second = 0;
            try {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
                isStopRecord = true;

                List<File> files = new ArrayList<>();
                files.add(myRecAudioFile);
                List<File> imageFiles = new ArrayList<>();
                OssAPI.uploadFile(this, files, null, imageFiles, "", "", true, 4, 0,
                        Integer.parseInt(songId),null);

                // Reloads the chain 2000 ms later on the main thread; the delay does not depend on
                // the upload's outcome.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMedleyData(OperateTypeEntity.INIT,songId);
                    }
                },2000);
                // myRecAudioFile is left set after a successful upload; the next press replaces
                // it.
                Log.d("TAG","PATH"+myRecAudioFile.getAbsolutePath());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Sliding up by more than 100 px cancels. For example, a press at y = 500 and a move
            // to y = 380 gives 120. The timer is cancelled, the file deleted and the recorder
            // released, so the later ACTION_UP returns early.
            float moveY = event.getY();
            if (downY - moveY > 100) {
                isStopRecord = true;
                skewerRecordNotice.setText("松开手指，取消录音");
                skewerRecord.setBackgroundResource(R.drawable.img_join_skewer_record_normal);
                if (myRecAudioFile == null || mMediaRecorder == null)
                    return false;
                findViewById(R.id.rl_title_left).setClickable(true);
                skewerStarterPlay.setClickable(true);
                listView.setClickable(true);
                // 录音结束
                try {
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                second = 0;
                myRecAudioFile.delete();
                myRecAudioFile = null;
                isStopRecord = true;
                try {
                    mMediaRecorder.stop();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Coming back to within 20 px of the press restores the pressed look and the
            // slide-to-cancel hint. Between 20 and 100 px nothing changes, and a recording that
            // was already cancelled is not restarted.
            if (downY - moveY < 20) {
                isStopRecord = false;
                skewerRecord.setBackgroundResource(R.drawable.img_join_skewer_record_press);
                skewerRecordNotice.setText("手指上滑，取消上传");
            }
        }
        // ACTION_UP, ACTION_MOVE and any other action reach this return false unless a branch
        // above has already returned.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.stop();
            adapter.mediaPlayer.release();
            adapter.mediaPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    @Override
    protected void onStop() {
        // Only a live recording is discarded here: the timer is cancelled and the recorder
        // released without stop(), and the partial file is deleted. Because mMediaRecorder becomes
        // null, onDestroy skips the same cleanup.
        if (mMediaRecorder != null&&!isStopRecord){
            if (timer != null)
                timer.cancel();
            second = 0;
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (myRecAudioFile!=null){
                myRecAudioFile.delete();
                myRecAudioFile = null;
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Discards a still-running recording in the same way as onStop, then stops and releases
        // both players.
        if (mMediaRecorder != null&&!isStopRecord){
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (myRecAudioFile!=null){
                myRecAudioFile.delete();
                myRecAudioFile = null;
            }
        }
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.stop();
            adapter.mediaPlayer.release();
            adapter.mediaPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass; nothing is reloaded on resume.
        super.onResume();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Uses PULL_DOWN, so the refresh shows no progress dialog and the callback's onLoad
        // collapses the header.
        getMedleyData(OperateTypeEntity.PULL_DOWN,songId);
    }

    /**
     * A static Handler that works only through the static fields, so it holds no reference to an
     * activity instance.
     */
    public static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 equal to 1 pauses the starter's GIF, rewinds it to time 0 and leaves the static
            // play picture visible.
            if (msg.arg1 == 1) {
                skewerStarterPlayGif.setPaused(true);
                skewerStarterPlayPic.setVisibility(View.GONE);
                skewerStarterPlayPic.setVisibility(View.VISIBLE);
                skewerStarterPlayGif.setMovieTime(0);
            }
            // Every message, whatever its arg1, stores its obj as lastView; the play button and
            // onTouch later pass that view to the adapter's PicHandler.
            lastView = (View) msg.obj;
        }
    }
}
