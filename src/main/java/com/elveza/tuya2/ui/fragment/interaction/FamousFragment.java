/*
 * Hosts two tabbed list pages under a title indicator, and cross-fades two background images as
 * the user swipes between them. onCreateView binds the views, then initViewPager builds the pages
 * and titles and finishes by calling initIndicator, which builds the tab titles from that same
 * titles list, so the pager setup must come first. Loading requests from outside are forwarded to
 * the current child page, and tapping the tab already shown scrolls that page to the top.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.adapter.FragmentTabAdapter;
import com.elveza.tuya2.ui.adapter.TabFragmentAdapter;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.helper.MagicIndicatorBinder;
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

public class FamousFragment extends AdvanceFragment {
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
     * fragments and titles are parallel lists: index 0 is the rapper page and its title, index 1
     * the talent page and its title. Both the adapter and the indicator read them by position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userSession = UserSession.getInstance();
        View view = inflater.inflate(R.layout.fragment_famous, container, false);
        ButterKnife.bind(this, view);

        initViewPager();
        loadData();
        return view;
    }

    private void initViewPager() {
        final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final int screenWidth = wm.getDefaultDisplay().getWidth();

        fragments.add(new RapperListFragment());
        fragments.add(new TalentListFragment());
        titles.add(getString(R.string.rapper));
        titles.add(getString(R.string.talent));

        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        mListViewpager.setAdapter(adapter);
        // With two pages, a limit of 1 keeps the other page alive, so neither page is rebuilt when
        // switching tabs.
        mListViewpager.setOffscreenPageLimit(1);
        mListViewpager.setCurrentItem(0);
        mListViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first callback always sets the alphas, even at offset 0, so the backgrounds
                // start in page 0's state: background1 opaque, background2 clear. Later callbacks
                // with offset 0 are skipped. After settling on page 1 the pager reports offset 0,
                // and applying it would snap background1 back to opaque.
                if (!pageScrolled) {
                    pageScrolled = true;
                    mBackground1.setAlpha(1 - positionOffset);
                    mBackground2.setAlpha(positionOffset);

                } else if (positionOffset > 0) {
                    // Example: a swipe 30% of the way gives offset 0.3, so background1 drops to
                    // 0.7 alpha and background2 rises to 0.3. position is not used, so the fade
                    // treats every swipe as one between the two pages.
                    mBackground1.setAlpha(1 - positionOffset);
                    mBackground2.setAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initIndicator();
    }

    /**
     * Set by the first scroll callback and never cleared afterwards.
     */
    private boolean pageScrolled = false;

    private void initIndicator() {
        mListIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when titles is null, so the navigator draws no tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView shifts between the normal and selected colors as
                // the pager moves.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(14);
                titleView.setNormalColor(Color.parseColor("#cccccc"));
                titleView.setSelectedColor(Color.parseColor("#ffffff"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab already shown scrolls its page to the top; tapping the
                        // other tab switches to it.
                        if (index == mListViewpager.getCurrentItem()) {
                            scrollPageToTop(index);

                        } else {
                            mListViewpager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // WrapPagerIndicator draws a shape filled with this color behind the selected
                // title.
                WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
                wrapPagerIndicator.setFillColor(Color.parseColor("#0a0a0a"));
                return wrapPagerIndicator;
            }
        });
        mListIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The drawable only reports a width. With dividers shown between items, it puts 51 dp of
        // space between the titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(getActivity(), 51);
            }
        });

        // Links the indicator and the pager, so the indicator follows page changes.
        MagicIndicatorBinder.bind(mListIndicator, mListViewpager);
    }

    protected void loadData() {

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
    public void onShowLoading() {
        // Forwards the loading request to the page currently shown. This happens only when the
        // pager's adapter is a FragmentTabAdapter and that page is an AdvanceFragment; otherwise
        // nothing happens.
        if (mListViewpager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment item = ((FragmentTabAdapter) mListViewpager.getAdapter()).getItem(mListViewpager.getCurrentItem());
            if (item instanceof AdvanceFragment) {
                ((AdvanceFragment) item).onShowLoading();
            }
        }
    }

    @Override
    public void onHideLoading() {
        // For this fragment, hiding loading means asking the current page to scroll to the top.
        scrollPageToTop(mListViewpager.getCurrentItem());
    }

    /**
     * Delegates to the chosen page's onHideLoading, with the same adapter and type checks as
     * onShowLoading, so a page that fails either check is ignored.
     */
    public void scrollPageToTop(int position) {
        if (mListViewpager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment item = ((FragmentTabAdapter) mListViewpager.getAdapter()).getItem(position);
            if (item instanceof AdvanceFragment) {
                ((AdvanceFragment) item).onHideLoading();
            }
        }
    }
}
