package com.elveza.tuya2.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.UnreadCount;
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.data.entity.response.user.GetCurrentLoginUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserInfoResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.adapter.SongCollectionAdapter;
import com.elveza.tuya2.ui.adapter.TabFragmentAdapter;
import com.elveza.tuya2.ui.bind.UnreadCountView;
import com.elveza.tuya2.ui.bind.UserInfoView;
import com.elveza.tuya2.ui.callback.SongListCallback;
import com.elveza.tuya2.ui.callback.impl.SongListAdapter;
import com.elveza.tuya2.ui.fragment.user.PublicSongsFragment;
import com.elveza.tuya2.ui.fragment.user.UnPublicSongsFragment;
import com.elveza.tuya2.ui.helper.DialogHelper;
import com.elveza.tuya2.ui.presenter.NotificationPresenter;
import com.elveza.tuya2.ui.presenter.PraisePresenter;
import com.elveza.tuya2.ui.presenter.UserInfoPresenter;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.ui.view.ViewPager;
import com.elveza.tuya2.utils.ActivityJumper;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's own page: profile header with follow/fan counts, the entries to edit the
 * profile, settings, followings, fans, shares and the four message lists with their unread
 * counts, and three tabs over one refresh layout: published songs, unpublished songs (both
 * fragments finish this activity's smart_refresh_layout) and collected songs.
 */
@Route(path = "/user/MeActivity")
public class MeActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, UserInfoView, UnreadCountView {
    private static final int TAB_PUBLIC = 0;
    private static final int TAB_UNPUBLIC = 1;
    private static final int TAB_COLLECT = 2;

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
    @Bind(R.id.system_message_count)
    TextView systemMessageCount;
    @Bind(R.id.comment_message_count)
    TextView commentMessageCount;
    @Bind(R.id.praise_message_count)
    TextView praiseMessageCount;
    @Bind(R.id.share_message_count)
    TextView shareMessageCount;
    @Bind(R.id.tab_public)
    TextView tabPublic;
    @Bind(R.id.tab_unpublic)
    TextView tabUnpublic;
    @Bind(R.id.tab_collect)
    TextView tabCollect;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.collect_list)
    RecyclerView collectList;

    /**
     * True after a song was made (and on the compose pushes): the page opens on the unpublished
     * tab, where the new song waits.
     */
    @Autowired
    boolean isJumpFromCompleteMakeSong;

    private PublicSongsFragment publicSongsFragment;
    private UnPublicSongsFragment unPublicSongsFragment;
    private int currentTab = TAB_PUBLIC;

    private UserInfoPresenter userInfoPresenter;
    private NotificationPresenter notificationPresenter;
    private PraisePresenter praisePresenter;
    private PlaybackManager audioPlayer;

    private SongCollectionAdapter collectAdapter;
    private List<Song> collects = new ArrayList<>();
    /**
     * Next collection page to request, 1-based.
     */
    private long collectPage = 1;
    /**
     * Row whose uncollect is under way; removed when the server confirms.
     */
    private int uncollectPosition = -1;

    private SongListCallback collectCallback = new SongListAdapter() {
        @Override
        public void onSongsLoaded(List<Song> songs, RefreshType refreshType) {
            finishRefresh();
            if (refreshType.equals(RefreshType.PULL_UP)) {
                if (songs != null) {
                    collects.addAll(songs);
                }
                collectAdapter.addSongs(songs);
            } else {
                collectPage = 1;
                collects.clear();
                if (songs != null) {
                    collects.addAll(songs);
                }
                collectAdapter.updateSongs(songs);
            }
            // A full page of 20 means there may be more.
            smartRefreshLayout.setEnableLoadMore(songs != null && songs.size() >= 20);
            collectPage++;
        }

        @Override
        public void onUncollected(int collectCount) {
            if (uncollectPosition >= 0 && uncollectPosition < collects.size()) {
                collects.remove(uncollectPosition);
                collectAdapter.removeSong(uncollectPosition);
            }
            uncollectPosition = -1;
        }

        @Override
        public void onUncollectError(int code, String msg) {
            uncollectPosition = -1;
        }

        @Override
        public void onCollectedSongsError(int code, String msg) {
            finishRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);

        audioPlayer = KtvManager.getInstance().getPlaybackManager();
        userInfoPresenter = new UserInfoPresenter(this, this);
        notificationPresenter = new NotificationPresenter(this);
        praisePresenter = new PraisePresenter(collectCallback, this);

        initListeners();
        initViews();
        showUserInfo(LoginPref.getUserInfo());
        userInfoPresenter.loadCurrentUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading a message list clears its count, so the counts are reloaded on every return.
        notificationPresenter.loadUnreadCount(this);
    }

    @Override
    protected void initListeners() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initViews() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        publicSongsFragment = new PublicSongsFragment();
        unPublicSongsFragment = new UnPublicSongsFragment();
        fragments.add(publicSongsFragment);
        fragments.add(unPublicSongsFragment);
        viewpager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        // Both pages stay alive: each finishes the shared refresh layout when its load ends.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageSelectedListener(new ViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectList.setLayoutManager(layoutManager);
        collectAdapter = new SongCollectionAdapter(this, collects);
        collectList.setAdapter(collectAdapter);
        collectAdapter.setOnItemClickListener(new SongCollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                audioPlayer.playSong(collects.get(position));
                ActivityJumper.startActivity((Context) MeActivity.this, PlayDetailActivity.class);
            }
        });
        collectAdapter.setOnItemLongClickListener(new SongCollectionAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                DialogHelper.showCancelDialog("取消收藏这首歌？", MeActivity.this, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Song song = collects.get(position);
                        uncollectPosition = position;
                        praisePresenter.unPraise(song.author.userId, song.songId, song.attach);
                    }
                });
            }
        });

        if (isJumpFromCompleteMakeSong) {
            viewpager.setCurrentItem(TAB_UNPUBLIC);
        }
        selectTab(viewpager.getCurrentItem());
    }

    /**
     * Marks the tab and shows its list: the pager for the two song tabs, the collection list for
     * the third, which loads its first page when first shown.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        tabPublic.setSelected(tab == TAB_PUBLIC);
        tabUnpublic.setSelected(tab == TAB_UNPUBLIC);
        tabCollect.setSelected(tab == TAB_COLLECT);
        viewpager.setVisibility(tab == TAB_COLLECT ? View.GONE : View.VISIBLE);
        collectList.setVisibility(tab == TAB_COLLECT ? View.VISIBLE : View.GONE);
        if (tab == TAB_COLLECT) {
            praisePresenter.loadPraisedSongs(1, RefreshType.INIT);
        }
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right, R.id.edit_userinfo, R.id.focus, R.id.fans, R.id.my_share,
            R.id.system_message, R.id.comment_message, R.id.praise_message, R.id.share_message,
            R.id.tab_public, R.id.tab_unpublic, R.id.tab_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                ARouter.getInstance().build("/mine/SettingActivity").navigation(this);
                break;
            case R.id.edit_userinfo:
                startActivity(new Intent(this, EditUserInfoActivity.class));
                break;
            case R.id.focus:
                ARouter.getInstance().build("/mine/MyNoticeActivity").navigation(this);
                break;
            case R.id.fans:
                ARouter.getInstance().build("/mine/MyFansActivity").navigation(this);
                break;
            case R.id.my_share:
                ARouter.getInstance().build("/mine/MyShareListActivity").navigation(this);
                break;
            case R.id.system_message:
                startActivity(new Intent(this, NoticeMessageActivity.class));
                break;
            case R.id.comment_message:
                startActivity(new Intent(this, CommentMessageActivity.class));
                break;
            case R.id.praise_message:
                startActivity(new Intent(this, PraiseMessageActivity.class));
                break;
            case R.id.share_message:
                startActivity(new Intent(this, ShareMessageActivity.class));
                break;
            case R.id.tab_public:
                viewpager.setCurrentItem(TAB_PUBLIC);
                selectTab(TAB_PUBLIC);
                break;
            case R.id.tab_unpublic:
                viewpager.setCurrentItem(TAB_UNPUBLIC);
                selectTab(TAB_UNPUBLIC);
                break;
            case R.id.tab_collect:
                selectTab(TAB_COLLECT);
                break;
        }
    }

    /**
     * Song-making screens open this page in a cleared task; back then goes on to the home screen
     * instead of leaving the app.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            ARouter.getInstance().build("/home/homeActivity").navigation(this);
        }
        finish();
    }

    private void finishRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        userInfoPresenter.loadCurrentUserInfo();
        notificationPresenter.loadUnreadCount(this);
        if (currentTab == TAB_COLLECT) {
            praisePresenter.loadPraisedSongs(1, RefreshType.PULL_DOWN);
        } else if (currentTab == TAB_UNPUBLIC) {
            unPublicSongsFragment.refreshSongs(RefreshType.PULL_DOWN, smartRefreshLayout);
        } else {
            publicSongsFragment.refreshSongs(RefreshType.PULL_DOWN, smartRefreshLayout);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (currentTab == TAB_COLLECT) {
            praisePresenter.loadPraisedSongs(collectPage, RefreshType.PULL_UP);
        } else if (currentTab == TAB_UNPUBLIC) {
            unPublicSongsFragment.loadMoreSongs(RefreshType.PULL_UP, smartRefreshLayout);
        } else {
            publicSongsFragment.loadMoreSongs(RefreshType.PULL_UP, smartRefreshLayout);
        }
    }

    private void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        userName.setText(userInfo.userName);
        com.elveza.tuya2.utils.AppUtils.loadImage(this, userInfo.avatar + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.user_default_img, userHead);
        if (!StringUtils.isEmpty(userInfo.backgroundImageUrl)) {
            com.elveza.tuya2.utils.AppUtils.loadImageFade(this, userInfo.backgroundImageUrl, R.drawable.profile_bg_defult, headBackground);
        }
        tvFansNumber.setText(userInfo.fansCount);
        tvFocusNumber.setText(userInfo.followedCount);
        tvIntroduce.setText("个人简介:" + (StringUtils.isEmpty(userInfo.personalProfile) ? "" : userInfo.personalProfile));
        imgSex.setImageResource(userInfo.sex == 1 ? R.drawable.men_icon : R.drawable.women_icon);
    }

    @Override
    public void showCurrentUserInfo(GetCurrentLoginUserInfoResponse response) {
        if (response.data != null && response.data.user != null) {
            LoginPref.setUserInfo(response.data.user);
            showUserInfo(LoginPref.getUserInfo());
        }
    }

    @Override
    public void showUserInfo(GetUserInfoResponse userInfo) {
    }

    @Override
    public void onUserInfoError() {
    }

    @Override
    public void showUnreadCount(UnreadCount unreadCount) {
        if (unreadCount == null) {
            return;
        }
        showCount(systemMessageCount, unreadCount.r);
        showCount(commentMessageCount, unreadCount.comment);
        showCount(praiseMessageCount, unreadCount.like);
        showCount(shareMessageCount, unreadCount.share);
    }

    /**
     * A count shows only while above 0.
     */
    private void showCount(TextView view, long count) {
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(String.valueOf(count));
    }

    @Override
    public void showError() {
    }
}
