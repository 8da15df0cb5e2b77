/*
 * Shows another user's profile screen, with header info, follow and blacklist state, and a paged
 * list of that user's songs, for the userId passed as a route extra. onCreate binds views,
 * subscribes to the shared playback manager, builds the presenters, then calls initViews and
 * loadData in that order, because loadData's results need the adapter. Presenter callbacks
 * (showUserInfo, showData, the follow callback, onBlackListChanged) update the views and the
 * string flags blacklisted and followed. Clicks read those flags to choose between follow and
 * unfollow or to hide the blacklist option. Pull-down or initial loads reset the song list and
 * page counter, and pull-up appends to them.
 */
package com.elveza.tuya2.ui.activity.user;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.BlackListMember;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.user.GetCurrentLoginUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserInfoResponse;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.SongAdapter;
import com.elveza.tuya2.ui.bind.BlackListView;
import com.elveza.tuya2.ui.bind.DataRefreshView;
import com.elveza.tuya2.ui.bind.UserInfoView;
import com.elveza.tuya2.ui.callback.FollowCallback;
import com.elveza.tuya2.ui.callback.impl.FollowAdapter;
import com.elveza.tuya2.ui.presenter.AccountPresenter;
import com.elveza.tuya2.ui.presenter.FollowPresenter;
import com.elveza.tuya2.ui.presenter.SongPresenter;
import com.elveza.tuya2.ui.presenter.UserInfoPresenter;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Route(path = "/user/OtherUserCenterActivity")
public class OtherInfoActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, UserInfoView, BlackListView, DataRefreshView {
    private static final String TAG = OtherInfoActivity.class.getSimpleName();

    @Bind(R.id.head_background)
    ImageView headBackground;
    @Bind(R.id.user_head)
    CircleImageView userHead;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.img_sex)
    ImageView imgSex;
    @Bind(R.id.tv_introduce)
    TextView tvIntroduce;
    @Bind(R.id.tv_focus_number)
    TextView tvFocusNumber;
    @Bind(R.id.tv_fans_number)
    TextView tvFansNumber;
    @Bind(R.id.focus_btn)
    ImageView focusBtn;
    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.product_list)
    RecyclerView productList;
    @Bind(R.id.alpha_bg)
    ImageView alphaBg;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * Stays null until a response carrying a user arrives; the edit_userinfo, focus_btn and
     * user_head clicks do nothing while it is null.
     */
    private UserInfo userInfo;

    private SongAdapter songListAdapter;
    private UserInfoPresenter userInfoPresenter;
    private SongPresenter listPresenter;
    private AccountPresenter blacklistPresenter;
    private PlaybackManager audioPlayer;
    private PopupWindow popupWindow;
    private FollowPresenter followPresenter;

    /**
     * The adapter is built around this list. INIT and PULL_DOWN results replace it with the
     * response list, while PULL_UP appends to it. page holds the next page number to request on
     * load-more.
     */
    private List<Song> songs = new ArrayList<>();
    // 当前页码
    private int page = 1;

    /**
     * Flags are "0" or "1". They are overwritten by each user-info response, and are also set
     * locally after a successful follow, unfollow or blacklist change.
     */
    private String blacklisted = "0";
    private String followed = "0";

    /**
     * Filled from the route extra "userId"; it keeps the default 0 if injection does not run.
     */
    @Autowired
    long userId;

    /**
     * Start, pause and stop events re-push the current song list to the adapter so each row's play
     * state is redrawn; progress, error, mode and track events are ignored.
     */
    private SongPlaybackListener playerListener = new SongPlaybackListener() {
        @Override
        public void onSongStart(com.cynetec.jamendo.api.PlaylistEntry song) {
            setSongs(songs);
        }

        @Override
        public void onSongPause(com.cynetec.jamendo.api.PlaylistEntry song) {
            setSongs(songs);
        }

        @Override
        public void onSongProgress(com.cynetec.jamendo.api.PlaylistEntry song, long millis) {
        }

        @Override
        public void onSongStop(com.cynetec.jamendo.api.PlaylistEntry song) {
            setSongs(songs);
        }

        @Override
        public void onSongError(com.cynetec.jamendo.api.PlaylistEntry song) {
        }

        @Override
        public void onPlayModeChanged(int mode) {
        }

        @Override
        public void onTrackChanged(com.cynetec.jamendo.api.PlaylistEntry song) {
        }
    };

    /**
     * On success, swaps the follow button image and updates followed, so the next focus_btn click
     * takes the opposite action; errors leave both unchanged.
     */
    private FollowCallback followCallback = new FollowAdapter() {
        @Override
        public void onFollowed(long userId, int code) {
            focusBtn.setImageResource(R.drawable.notice_btn_pressed);
            followed = "1";
        }

        @Override
        public void onFollowError(int code, String msg) {
        }

        @Override
        public void onUnfollowed(long userId, int code) {
            focusBtn.setImageResource(R.drawable.notice_btn_normal);
            followed = "0";
        }

        @Override
        public void onUnfollowError(int code, String msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_other_info);
        ButterKnife.bind(this);

        // The listener is added here and removed in onDestroy, so the shared manager does not keep
        // calling a destroyed activity.
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        audioPlayer.addListener(playerListener);

        userInfoPresenter = new UserInfoPresenter(this, this);
        listPresenter = new SongPresenter(this);
        blacklistPresenter = new AccountPresenter(this);
        followPresenter = new FollowPresenter(followCallback,
                this);

        // initViews must run before loadData, because the song adapter it creates receives the
        // loaded data.
        initListeners();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        audioPlayer.removeListener(playerListener);
        super.onDestroy();
    }

    /**
     * Reads whatever list it is given at call time, so after showData replaces songs the listener
     * pushes the new list.
     */
    private void setSongs(List<Song> songs) {
        songListAdapter.updateSongs(songs);
    }


    @Override
    protected void initListeners() {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "userId=" + userId);
        }
    }

    @Override
    protected void initViews() {
        // With setFillAfter(true), each view keeps its final animated state instead of snapping
        // back when the animation ends.
        Animation appBarLayoutAnmi = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
        appBarLayoutAnmi.setFillAfter(true);
        appBarLayout.startAnimation(appBarLayoutAnmi);
        Animation smartRefreshLayoutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_user_bottom);
        smartRefreshLayoutAnim.setFillAfter(true);
        productList.startAnimation(smartRefreshLayoutAnim);

        Animation smartRefreshLayoutItemAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in_center);
        smartRefreshLayoutItemAnim.setFillAfter(true);
        smartRefreshLayout.startAnimation(smartRefreshLayoutItemAnim);

        //监听加载和刷新事件
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until a result of 20 or more songs suggests another page exists.
        smartRefreshLayout.setEnableLoadMore(false);
        finishRefresh();

        // 创建LinearLayoutManager 对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList.setLayoutManager(layoutManager);

        songListAdapter = new SongAdapter(this, songs);
        productList.setAdapter(songListAdapter);
        songListAdapter.setItemClickListener(new SongAdapter.SongClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the activity's songs list, which the adapter was last given through
                // updateSongs.
                Song song = songs.get(pos);
                // Medley entries are not playable from here, so their taps are ignored.
                if (song == null || StringUtils.isEqual(song.creativeType, "medley")) {
                    return;
                }
                // When the tapped song is the one playing, the play button pauses it and any other
                // part of the row opens the player screen.
                if (audioPlayer.isPlaying() && audioPlayer.getCurrentSong() != null && audioPlayer.getCurrentSong().getTrack().getId() == song.songId) {
                    if(view.getId()!=R.id.play) {
                        ActivityJumper.startActivity((Context) OtherInfoActivity.this, PlayDetailActivity.class);
                    } else {
                        audioPlayer.pauseSong();
                    }
                } else {
                    // Otherwise a tap on the row starts the song and opens the player screen,
                    // while the play button only starts it through playSongNow.
                    if (view.getId() != R.id.play) {
                        audioPlayer.playSong(song);
                        ActivityJumper.startActivity((Context) OtherInfoActivity.this, PlayDetailActivity.class);
                    } else {
                        audioPlayer.playSongNow(song);
                    }
                }
            }
        });

    }

    /**
     * The first load always asks for page 1 and tags the result INIT, so showData resets page and
     * songs.
     */
    private void loadData() {
        userInfoPresenter.loadUserInfo(userId);
        listPresenter.loadSongsInRange(this, RefreshType.INIT, userId, 1);
    }

    /**
     * Shared handler for every bound click; the view id decides the action, and three branches
     * need userInfo loaded.
     */
    @OnClick({R.id.btn_title_left, R.id.btn_title_right, R.id.focus, R.id.fans, R.id.edit_userinfo, R.id.focus_btn, R.id.user_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                showReportPopup();
                break;
            case R.id.focus:
                ARouter.getInstance().build("/mine/OtherUserFollowingActivity").withLong("userId", userId).navigation(this);
                break;
            case R.id.fans:
                ARouter.getInstance().build("/mine/OtherUserFansActivity").withLong("userId", userId).navigation(this);
                break;
            case R.id.edit_userinfo:
                if (userInfo != null) {
                    showUserInfoPopup();
                }
                break;
            case R.id.focus_btn:
                if (userInfo != null) {
                    // followed "0" means not yet following, so the tap follows; any other value
                    // unfollows. The view only changes when the callback reports success.
                    if (followed.equals("0")) {
                        followPresenter.followUser(userId, 0);
                    } else {
                        followPresenter.unfollowUser(userId, 0);
                    }
                }
                break;
            case R.id.user_head:
                if (userInfo != null) {
                    ARouter.getInstance().build("/dynamics/PictureDetailActivity").withString("url", userInfo.avatar).navigation(this);
                }
                break;
        }
    }

    /**
     * Assumes userInfo is non-null, which the edit_userinfo branch checks; the popup fills the
     * screen (-1 is MATCH_PARENT) and is anchored at the top of the coordinator layout.
     */
    private void showUserInfoPopup() {
        View view = getLayoutInflater().inflate(R.layout.info_popwindow, null);
        popupWindow = new PopupWindow(view, -1, -1);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // 设置菜单显示的位置
        popupWindow.showAtLocation(coordinatorLayout, Gravity.TOP, 0, 0);
        LinearLayout popView = (LinearLayout) view.findViewById(R.id.popView);
        // Consumes the back key only while the popup is showing, dismissing it; other keys pass
        // through.
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isKey = false;

                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        && (popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    isKey = true;
                }
                return isKey;
            }
        });
        TextView alpha_bg_top = (TextView) view.findViewById(R.id.alpha_bg_top);
        TextView alpha_bg_bottom = (TextView) view.findViewById(R.id.alpha_bg_bottom);
        // The transparent strips above and below the card close the popup when tapped.
        alpha_bg_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        alpha_bg_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The top spacer is 171dp from KitKat on and 196dp below it, which sets where the info
        // card sits.
        int topHigh;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topHigh = DensityUtils.dp2px(171);
        } else {
            topHigh = DensityUtils.dp2px(196);
        }
        ViewGroup.LayoutParams params = alpha_bg_top.getLayoutParams();
        params.height = topHigh;
        alpha_bg_top.setLayoutParams(params);
        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        ImageView sex = (ImageView) view.findViewById(R.id.sex);
        TextView introduce = (TextView) view.findViewById(R.id.introduce);
        TextView age = (TextView) view.findViewById(R.id.age);
        TextView area = (TextView) view.findViewById(R.id.area);
        user_name.setText(userInfo.userName);
        if (userInfo.sex == 1) {
            sex.setImageResource(R.drawable.men_icon);
        } else {
            sex.setImageResource(R.drawable.women_icon);
        }
        introduce.setText(userInfo.personalProfile);
        // calculateAge returns "" for an empty birthday, so the age field is then blank.
        age.setText(calculateAge(userInfo.birthday) + "");
        area.setText(userInfo.area);

    }

    /**
     * Each call builds a new PopupWindow and stores it in the shared popupWindow field, which the
     * key and click handlers below dismiss.
     */
    private void showReportPopup() {
        View view = getLayoutInflater().inflate(
                R.layout.report_violate_popwindow, null);
        popupWindow = new PopupWindow(view, -1, -1);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // 设置菜单显示的位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        LinearLayout popView = (LinearLayout) view.findViewById(R.id.popView);
        TextView alphaBg = (TextView) view.findViewById(R.id.alpha_bg);
        TextView violate = (TextView) view.findViewById(R.id.violate);
        TextView addBlackList = (TextView) view.findViewById(R.id.addBlackList);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        animation.setFillAfter(true);
        popView.setAnimation(animation);
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isKey = false;

                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        && (popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    isKey = true;
                }
                return isKey;
            }
        });
        alphaBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        violate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                ARouter.getInstance().build("/user/ReportViolateActivity").withString("violateType", "user").withLong("targetId", userId).navigation(OtherInfoActivity.this);
            }
        });
        // Offers the blacklist action only while blacklisted is "0"; once onBlackListChanged sets
        // "1", the next popup hides it.
        if (blacklisted.equals("0")) {
            addBlackList.setVisibility(View.VISIBLE);
        } else {
            addBlackList.setVisibility(View.GONE);
        }
        addBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The popup closes first; the result arrives through onBlackListChanged or
                // onBlackListChangeFailed.
                blacklistPresenter.addBlackList(
                        OtherInfoActivity.this, appHelper,
                        userId, 0);
            }
        });
    }

    /**
     * Ends both the refresh and the load-more indicators, so each callback can call it whatever
     * kind of load it answers.
     */
    private void finishRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }


    /**
     * Finishes with a slide-out-bottom exit animation; the title back button uses this path too.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void showCurrentUserInfo(GetCurrentLoginUserInfoResponse userInfoResponse) {

    }

    /**
     * Null input leaves the screen and the stored userInfo unchanged.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            userName.setText(userInfo.userName);
            // Appends an image-processing query so a fixed 320x320 avatar is requested, falling
            // back to the default image.
            com.elveza.tuya2.utils.AppUtils.loadImage(this, userInfo.avatar + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.user_default_img, userHead);
            // The header background is only replaced when a non-empty URL is present; otherwise
            // the layout's image stays.
            if (userInfo.backgroundImageUrl != null && !userInfo.backgroundImageUrl.equals("")) {
                com.elveza.tuya2.utils.AppUtils.loadImageFade(this, userInfo.backgroundImageUrl, R.drawable.profile_bg_defult, headBackground);
            }
            tvFansNumber.setText(userInfo.fansCount);
            tvFocusNumber.setText(userInfo.followedCount);
            StringBuilder sb = new StringBuilder();
            sb.append("个人简介:");
            sb.append(StringUtils.isEmpty(userInfo.personalProfile) ? "" : userInfo.personalProfile);
            tvIntroduce.setText(sb.toString());
            // Relies on followed having been set from the same response just before this call.
            if (followed.equals("0")) {
                focusBtn.setImageResource(R.drawable.notice_btn_normal);
            } else {
                focusBtn.setImageResource(R.drawable.notice_btn_pressed);
            }
            if (userInfo.sex == 1) {
                imgSex.setImageResource(R.drawable.men_icon);
            } else {
                imgSex.setImageResource(R.drawable.women_icon);
            }
        }
    }

    @Override
    public void showUserInfo(GetUserInfoResponse otherUserInfoResponse) {
        finishRefresh();
        // Flags are copied before showUserInfo runs, so the follow button image matches this
        // response.
        blacklisted = otherUserInfoResponse.data.isBlacklist;
        followed = otherUserInfoResponse.data.isFollowed;
        if (otherUserInfoResponse.data.user != null) {
            showUserInfo(otherUserInfoResponse.data.user);
        }
    }

    @Override
    public void onUserInfoError() {
        finishRefresh();
    }

    @Override
    public void showBlackList(List<BlackListMember> users, RefreshType refreshType) {

    }

    @Override
    public void onBlackListLoadFailed() {

    }

    @Override
    public void onBlackListChangeFailed() {

    }

    /**
     * A successful change always records the user as blacklisted, since this screen only adds to
     * the blacklist.
     */
    @Override
    public void onBlackListChanged(int code) {
        blacklisted = "1";
    }

    /**
     * Pull-down reloads the header and restarts the songs at page 1 tagged PULL_DOWN.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        userInfoPresenter.loadUserInfo(userId);
        listPresenter.loadSongsInRange(this, RefreshType.PULL_DOWN, userId, 1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Requests the stored page; after the first INIT page this is 2.
        listPresenter.loadSongsInRange(this, RefreshType.PULL_UP, userId, page);
    }

    /**
     * Example: INIT returns 20 songs, so page is reset to 1 and then incremented to 2, and
     * load-more is enabled. A PULL_UP of 7 songs appends them, sets page to 3 and disables
     * load-more because fewer than 20 arrived.
     */
    @Override
    public void showData(Object data, RefreshType refreshType) {
        finishRefresh();
        List<Song> list = (List<Song>) data;
        if (refreshType.equals(RefreshType.PULL_UP)) {
            songs.addAll(list);
            if (list != null && list.size() >= 20) {//检查本次数量是否代表还有更多数据
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (refreshType.equals(RefreshType.INIT)) {
            page = 1;
            // Replaces the field's reference rather than copying into the old list; the adapter is
            // handed the new list at the end.
            songs = list;
            if (songs.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
        } else if (refreshType.equals(RefreshType.PULL_DOWN)) {
            page = 1;
            songs = list;
            if (songs.size() >= 20) {
                smartRefreshLayout.setEnableLoadMore(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
        }
        // Runs for every refresh type, leaving page one past the page just shown.
        page++;
        songListAdapter.updateSongs(songs);
    }

    @Override
    public void showError() {
        finishRefresh();
    }


    /**
     * Returns whole years between the birthday and today, taken as "yyyy-MM-dd". An empty birthday
     * gives "", and an unparseable one falls back to the current time, giving "0".
     */
    public String calculateAge(String birthday) {
        // 日期格式
        String patten = "yyyy-MM-dd";
        // 日期转换
        SimpleDateFormat sdf = new SimpleDateFormat(patten);
        // 转换为Date类型
        Date b = null;
        if (StringUtils.isEmpty(birthday)) {
            return "";
        }
        try {
            b = sdf.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
            b = new Date();
        }

        //出生日期

        Calendar birth = Calendar.getInstance();

        //当前日期

        Calendar now = Calendar.getInstance();
        if (now.before(b)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = now.get(Calendar.YEAR);

        //当前月份

        int monthNow = now.get(Calendar.MONTH) + 1;

        //当前日期

        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);

        birth.setTime(b);

        //生日

        int yearBirth = birth.get(Calendar.YEAR);

        //生日月份

        int monthBirth = birth.get(Calendar.MONTH) + 1;

        //生日日期

        int dayOfMonthBirth = birth.get(Calendar.DAY_OF_MONTH);

        // Example: 24 calendar years apart, birthday month 5 day 20, today month 5 day 10. The
        // months match and 10 < 20, so one is subtracted, giving 23.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {

            if (monthNow == monthBirth) {

                //monthNow==monthBirth

                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }

            } else {

                //monthNow<monthBirth

                age--;
            }
        }
        System.out.println("age:" + age);
        return age + "";
    }

}
