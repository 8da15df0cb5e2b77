/*
 * Shows two ranking pages, new songs and week songs, in a pager under a tab strip, and cross-fades
 * two background images as the user swipes between them. After the views are bound, setupViewPager
 * fills the page and title lists and installs the adapter and the swipe listener. Last,
 * setupIndicator builds the tabs from the same titles. Tapping a tab switches to it, or asks the
 * page already shown to scroll to the top. onShowLoading and onHideLoading are passed on to the
 * current page when the adapter is a FragmentTabAdapter and the page is an AdvanceFragment.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.ui.adapter.FragmentTabAdapter;
import com.elveza.tuya2.ui.adapter.TabFragmentAdapter;
import com.elveza.tuya2.ui.helper.MagicIndicatorBinder;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.view.ViewPager;
import com.elveza.tuya2.utils.UserSession;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RankFragment extends AdvanceFragment {
    @Bind(R.id.list_indicator)
    MagicIndicator mListIndicator;
    @Bind(R.id.list_viewpager)
    ViewPager mListViewpager;
    @Bind(R.id.background1)
    ImageView mBackground1;
    @Bind(R.id.background2)
    ImageView mBackground2;
    protected UserSession userSession = null;
    /**
     * fragments and titles are parallel lists: title i labels fragment i, and the tab count comes
     * from titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Lets the first onPageScrolled call set the backgrounds even at a zero offset, while later
     * calls with offset 0 are skipped. Swiping from page 0 toward page 1 at offset 0.3 gives
     * background1 an alpha of 0.7 and background2 an alpha of 0.3. When the swipe settles on page
     * 1, the offset-0 call is skipped, so the fade from the last non-zero offset stays.
     */
    private boolean alphaReady = false;
    private static final String TAG = RankFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userSession = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        ButterKnife.bind(this, view);
        // setupViewPager uses the bound pager, indicator and backgrounds, so it must come after
        // ButterKnife.bind.
        setupViewPager();
        lazyLoad();
        return view;
    }

    private void setupViewPager() {
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context
                .WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Pages and titles are added in the same order, so index 0 is the new-song ranking and
        // index 1 the week ranking.
        fragments.add(new NewSongListFragment());
        fragments.add(new WeekSongListFragment());
        titles.add(getString(R.string.new_song_rank));
        titles.add(getString(R.string.week_song_rank));
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments,
                titles);
        mListViewpager.setAdapter(adapter);
        mListViewpager.setOffscreenPageLimit(1);
        mListViewpager.setCurrentItem(0);
        mListViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float alpha, int px) {
                if (!alphaReady) {
                    alphaReady = true;
                    // The two alphas always add up to 1, so one background fades in as the other
                    // fades out.
                    mBackground1.setAlpha(1 - alpha);
                    mBackground2.setAlpha(alpha);
                } else if (alpha > 0) {
                    mBackground1.setAlpha(1 - alpha);
                    mBackground2.setAlpha(alpha);
                }
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "setAlpha, alpha=" + alpha + "setPosition, position=" + position);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupIndicator();
    }

    /**
     * 初始化指示器
     */
    private void setupIndicator() {
        mListIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView
                        (context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#cccccc"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab already shown scrolls that page to the top instead of
                        // selecting it again.
                        if (index == mListViewpager.getCurrentItem()) {
                            scrollPageToTop(index);
                        } else {
                            mListViewpager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
                wrapPagerIndicator.setFillColor(Color.parseColor("#0a0a0a"));
                return wrapPagerIndicator;
            }
        });
        mListIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, and the divider drawable reports a width of 51 dp, so
        // adjacent tab titles sit 51 dp apart.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(getActivity(), 51);
            }
        });
        // Runs last, once the navigator and the pager adapter are both in place.
        MagicIndicatorBinder.bind(mListIndicator, mListViewpager);
    }

    protected void lazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onShowLoading() {  // 点击底部tab或者滑动切换页面，滚动回顶部并自动刷新
        // Nothing happens if the adapter is not a FragmentTabAdapter or the current page is not an
        // AdvanceFragment.
        if (mListViewpager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment fragment = ((FragmentTabAdapter) mListViewpager.getAdapter()).getItem(mListViewpager.getCurrentItem());
            if (fragment instanceof AdvanceFragment) {
                ((AdvanceFragment) fragment).onShowLoading();
            }
        }
    }

    @Override
    public void onHideLoading() {
        scrollPageToTop(mListViewpager.getCurrentItem());
    }

    /**
     * Tab clicks call this with the tapped index, and onHideLoading calls it with the current
     * index. It forwards onHideLoading to that page under the same type checks as onShowLoading.
     */
    public void scrollPageToTop(int currentItem) {
        if (mListViewpager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment fragment = ((FragmentTabAdapter) mListViewpager.getAdapter()).getItem
                    (currentItem);
            if (fragment instanceof AdvanceFragment) {
                ((AdvanceFragment) fragment).onHideLoading();
            }
        }
    }
}
