/*
 * Builds a three-page discovery screen in which a ViewPager holds the newest, notice and activity
 * fragments. Three header tabs, plus the pager's page-change callback, keep the selected tab's
 * text color and underline in step with the page on screen. The title's left and right areas open
 * the search screen or the player screen. While the activity is resumed, two broadcast receivers
 * listen for the "isPlaying" and "isNotPlaying" actions and switch the right title area between an
 * animated GIF and a plain button. onResume registers them and then sends one broadcast matching
 * the player engine's current state, so the icon is right at once; onPause unregisters them.
 */
package com.elveza.tuya.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.BaseIndexActivity;
import com.elveza.tuya.adapter.DynamicsFragmentAdapter;
import com.elveza.tuya2.ui.adapter.OnPageChangeListenerAdapter;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya2.ui.view.GifView;
import com.elveza.tuya2.ui.activity.home.SearchTabActivity;

import java.util.ArrayList;

public class FindActivity extends BaseIndexActivity implements View.OnClickListener {

    @ViewInject(R.id.tab_newest)
    RelativeLayout tabNewest;
    @ViewInject(R.id.tab_notice)
    RelativeLayout tabNotice;
    @ViewInject(R.id.tab_activity)
    RelativeLayout tabActivity;

    @ViewInject(R.id.tv_newest_line)
    TextView tvNewestLine;
    @ViewInject(R.id.tv_activity_line)
    TextView tvActivityLine;
    @ViewInject(R.id.tv_notice_line)
    TextView tvNoticeLine;

    @ViewInject(R.id.tv_newest)
    TextView tvNewest;
    @ViewInject(R.id.tv_activity)
    TextView tvActivity;
    @ViewInject(R.id.tv_notice)
    TextView tvNotice;

    /**
     * 动态fragment的viewpager展示
     */
    private ViewPager mViewPager;

    /**
     * 动态fragment的list集合
     */
    private final ArrayList<Fragment> mListFragment = new ArrayList<Fragment>();
    /**
     * title left的搜索按钮
     */
    @ViewInject(R.id.rl_title_left)
    RelativeLayout searchIcon;
    /**
     * title right的正在播放按钮
     */
    @ViewInject(R.id.rl_title_right)
    RelativeLayout playingIcon;
    /**
     * title right的正在播放按钮里面的gif图片
     */
    @ViewInject(R.id.play_gif)
    GifView playGif;

    /**
     * title right的按钮，未播放时显示
     */
    @ViewInject(R.id.btn_title_right)
    Button btnTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_find);
        // Injection has to follow setContentView so the @ViewInject fields resolve against the
        // inflated layout, and initViews dereferences those fields, so it has to come after
        // injection.
        ViewUtils.inject(this);
        this.initViews();
        // Registers this activity with the shared component manager.
        ComponentsManager.getComponentManager().pushComponent(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void initViews() {
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        // The add order fixes the page indexes: 0 is newest, 1 is notice and 2 is activity.
        // changeType and the tab click cases both rely on these indexes, so reordering the
        // fragments means changing all three places.
        mListFragment.add(new FindNewestFragment());
        mListFragment.add(new FindNoticeFragment());
        mListFragment.add(new FindActivityFragment());
        DynamicsFragmentAdapter adpater = new DynamicsFragmentAdapter(getSupportFragmentManager(), mListFragment);
        mViewPager.setAdapter(adpater);
        // With exactly three pages, a limit of 3 keeps every fragment alive once it has been
        // created, so swiping back and forth does not destroy and rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        tabNewest.setOnClickListener(this);
        tabNotice.setOnClickListener(this);
        tabActivity.setOnClickListener(this);
        playingIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        mViewPager.setCurrentItem(0);
        // The page-change listener is not attached yet, so the initial tab styling has to be
        // applied directly here.
        changeType(0);
        mViewPager.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                // A swipe reaches this callback, which keeps the tab highlight on the page now
                // shown.
                changeType(position);
            }
        });
    }

    /**
     * Highlights one tab and dims the others: the chosen tab gets barBackgroundColor and a visible
     * underline, while the other two get littlegray and hidden underlines. For example, position 1
     * highlights the notice tab. A value outside 0 to 2 matches no case and leaves the tabs
     * unchanged.
     */
    private void changeType(int type) {
        switch (type) {
            case 0:
                tvNewest.setTextColor(getResources().getColor(R.color.barBackgroundColor));
                tvNewestLine.setVisibility(View.VISIBLE);
                tvActivity.setTextColor(getResources().getColor(R.color.littlegray));
                tvActivityLine.setVisibility(View.GONE);
                tvNotice.setTextColor(getResources().getColor(R.color.littlegray));
                tvNoticeLine.setVisibility(View.GONE);
                break;
            case 1:
                tvNewest.setTextColor(getResources().getColor(R.color.littlegray));
                tvNewestLine.setVisibility(View.GONE);
                tvActivity.setTextColor(getResources().getColor(R.color.littlegray));
                tvActivityLine.setVisibility(View.GONE);
                tvNotice.setTextColor(getResources().getColor(R.color.barBackgroundColor));
                tvNoticeLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvNewest.setTextColor(getResources().getColor(R.color.littlegray));
                tvNewestLine.setVisibility(View.GONE);
                tvActivity.setTextColor(getResources().getColor(R.color.barBackgroundColor));
                tvActivityLine.setVisibility(View.VISIBLE);
                tvNotice.setTextColor(getResources().getColor(R.color.littlegray));
                tvNoticeLine.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title area opens the search screen as a new activity on top of this one.
            case R.id.rl_title_left:
                Intent searchReq = new Intent(FindActivity.this, SearchTabActivity.class);
                FindActivity.this.startActivity(searchReq);
                break;
            case R.id.rl_title_right:
                ChangeActivityUtil.changeTopPlayerActivity(FindActivity.this);
                break;
            // Each tab click applies the same styling that changeType uses for its index and then
            // moves the pager. If the page actually changes, the pager's listener applies that
            // styling a second time.
            case R.id.tab_newest:
                tvNewest.setTextColor(getResources().getColor(R.color.barBackgroundColor));
                tvNewestLine.setVisibility(View.VISIBLE);
                tvActivity.setTextColor(getResources().getColor(R.color.littlegray));
                tvActivityLine.setVisibility(View.GONE);
                tvNotice.setTextColor(getResources().getColor(R.color.littlegray));
                tvNoticeLine.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab_notice:
                tvNewest.setTextColor(getResources().getColor(R.color.littlegray));
                tvNewestLine.setVisibility(View.GONE);
                tvActivity.setTextColor(getResources().getColor(R.color.littlegray));
                tvActivityLine.setVisibility(View.GONE);
                tvNotice.setTextColor(getResources().getColor(R.color.barBackgroundColor));
                tvNoticeLine.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tab_activity:
                tvNewest.setTextColor(getResources().getColor(R.color.littlegray));
                tvNewestLine.setVisibility(View.GONE);
                tvActivity.setTextColor(getResources().getColor(R.color.barBackgroundColor));
                tvActivityLine.setVisibility(View.VISIBLE);
                tvNotice.setTextColor(getResources().getColor(R.color.littlegray));
                tvNoticeLine.setVisibility(View.GONE);
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * When playback is reported, this receiver shows the GIF in place of the plain button,
     * unpauses it and loads the play animation from the raw resource.
     */
    private BroadcastReceiver playingIconRevolver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            playGif.setVisibility(View.VISIBLE);
            btnTitleRight.setVisibility(View.GONE);
            playGif.setPaused(false);
            playGif.setMovieResource(R.raw.play_gif);
        }
    };
    /**
     * When no playback is reported, this receiver pauses the GIF, brings the plain button back,
     * hides the GIF and rewinds it to time 0, so the next time it is shown the animation starts
     * from the beginning.
     */
    private BroadcastReceiver notPlayingIconRevolver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            playGif.setPaused(true);
            btnTitleRight.setVisibility(View.VISIBLE);
            playGif.setVisibility(View.GONE);
            playGif.setMovieTime(0);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //广播接收器
        IntentFilter intentFiter = new IntentFilter("isPlaying");
        // The receivers are registered here and unregistered in onPause, so they change the title
        // only while the screen is in front. Keep the two calls paired, because unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        this.registerReceiver(playingIconRevolver, intentFiter);
        IntentFilter intentFiter2 = new IntentFilter("isNotPlaying");
        this.registerReceiver(notPlayingIconRevolver, intentFiter2);
        // If there is no player engine yet, no broadcast is sent and the title area stays as it
        // was.
        if (TuYaApp.getInstance().getPlayerEngineInterface() != null) {
            if (TuYaApp.getInstance().getPlayerEngineInterface().isPlaying()) {
                Intent isPlaying = new Intent("isPlaying");
                // The broadcast also reaches the receivers just registered above, and through them
                // the title area is brought in line with the player's real state.
                FindActivity.this.sendBroadcast(isPlaying);
            } else {
                Intent notPlaying = new Intent("isNotPlaying");
                FindActivity.this.sendBroadcast(notPlaying);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(playingIconRevolver);
        this.unregisterReceiver(notPlayingIconRevolver);
    }
}
