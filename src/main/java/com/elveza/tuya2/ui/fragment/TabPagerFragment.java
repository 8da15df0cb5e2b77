/*
 * Turns the fragments and titles lists that a subclass fills into a swipeable pager with a tab
 * strip. setupTabs installs the pager adapter and a navigator that draws one colored title per
 * entry plus an underline, then binds the strip to the pager. Tapping the title already shown, or
 * onHideLoading, reaches the page's own onHideLoading through scrollPageToTop, while onShowLoading
 * reaches its onShowLoading. Both paths require the adapter to be a FragmentTabAdapter. The pager
 * field is set only by setupTabs, so the loading methods and scrollPageToTop must not run before
 * it.
 */
package com.elveza.tuya2.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elveza.tuya2.ui.adapter.FragmentTabAdapter;
import com.elveza.tuya2.ui.adapter.TabFragmentAdapter;
import com.elveza.tuya2.ui.helper.MagicIndicatorBinder;
import com.elveza.tuya2.ui.view.ViewPager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A pager of the pages in fragments under a title indicator showing titles, for HomeActivity's
 * HomeFragment and InteractionFragment. Index 0 of one list pairs with index 0 of the other.
 */
public abstract class TabPagerFragment extends AdvanceFragment {
    /**
     * A subclass fills this before calling setupTabs. The list is handed to the pager adapter and
     * also sets the offscreen page limit.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles in page order. The navigator's getCount and every title's text read this list, so it
     * needs one entry per page.
     */
    protected ArrayList<String> titles = new ArrayList<>();
    /**
     * Null until setupTabs runs. onShowLoading, onHideLoading, scrollPageToTop and the title click
     * handler all dereference it.
     */
    private ViewPager pager;

    /**
     * Called once fragments and titles are filled, since the adapter and the indicator read them.
     */
    protected void setupTabs(MagicIndicator indicator, ViewPager viewPager) {
        pager = viewPager;
        // The child fragment manager is used because the pages are nested inside this fragment.
        pager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, titles));
        // Every page stays alive, so switching tabs neither reloads nor loses the scroll position.
        pager.setOffscreenPageLimit(fragments.size() - 1);
        // Every call to setupTabs opens on page 0, the first entry of both lists.
        pager.setCurrentItem(0);
        // A transparent background lets the fragment's own layout show behind the titles.
        indicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, not from fragments. The null check only covers
                // a missing list; an empty list gives zero tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal gray and the selected
                // white as the pager scrolls between pages.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(16);
                titleView.setNormalColor(Color.parseColor("#cccccc"));
                titleView.setSelectedColor(Color.parseColor("#ffffff"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab already shown scrolls its page to the top instead of
                        // reselecting it.
                        if (index == pager.getCurrentItem()) {
                            scrollPageToTop(index);
                        } else {
                            // The indicator follows this page change through the binding made at
                            // the end of setupTabs.
                            pager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // One white line under the selected title, which the navigator moves as the pager
                // scrolls.
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setColors(Color.parseColor("#ffffff"));
                return lineIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Links the indicator to this pager after its navigator is installed, so swipes and title
        // taps stay in step.
        MagicIndicatorBinder.bind(indicator, pager);
    }

    /**
     * Forwards to the current page when the adapter is a FragmentTabAdapter and the page is an
     * AdvanceFragment, as RankFragment and FamousFragment do for their own pages.
     */
    @Override
    public void onShowLoading() {
        // Only a FragmentTabAdapter exposes getItem here. With any other adapter the call does
        // nothing.
        if (pager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment item = ((FragmentTabAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            if (item instanceof AdvanceFragment) {
                ((AdvanceFragment) item).onShowLoading();
            }
        }
    }

    @Override
    public void onHideLoading() {
        // Ending a load scrolls the current page to the top instead of changing anything in this
        // fragment.
        scrollPageToTop(pager.getCurrentItem());
    }

    /**
     * Public, so other code as well as a tap on the selected title can send a page back to its
     * start. It calls that page's onHideLoading, which in HotFragment and NewSongListFragment
     * smooth-scrolls the list to position 0.
     */
    public void scrollPageToTop(int position) {
        if (pager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment item = ((FragmentTabAdapter) pager.getAdapter()).getItem(position);
            if (item instanceof AdvanceFragment) {
                ((AdvanceFragment) item).onHideLoading();
            }
        }
    }
}
