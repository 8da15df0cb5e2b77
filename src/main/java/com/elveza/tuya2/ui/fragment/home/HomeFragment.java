package com.elveza.tuya2.ui.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.adapter.FragmentTabAdapter;
import com.elveza.tuya2.ui.adapter.TabFragmentAdapter;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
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
 * HomeActivity's "HOME_FRAGMENT" tab: a pager of RecommendFragment, HotFragment, NewestFragment
 * and RankFragment under a title indicator, with the search entry beside it.
 */
public class HomeFragment extends AdvanceFragment {
    @Bind(R.id.home_indicator)
    MagicIndicator mHomeIndicator;
    @Bind(R.id.home_viewpager)
    ViewPager mHomeViewpager;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        initViewPager();
        return view;
    }

    private void initViewPager() {
        fragments.add(new RecommendFragment());
        fragments.add(new HotFragment());
        fragments.add(new NewestFragment());
        fragments.add(new RankFragment());
        titles.add(getString(R.string.home_recommend));
        titles.add(getString(R.string.home_hot));
        titles.add(getString(R.string.home_newest));
        titles.add(getString(R.string.home_rank));

        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        mHomeViewpager.setAdapter(adapter);
        // A limit of 3 keeps all four pages alive, so switching tabs neither reloads nor loses
        // the scroll position.
        mHomeViewpager.setOffscreenPageLimit(3);
        mHomeViewpager.setCurrentItem(0);
        initIndicator();
    }

    private void initIndicator() {
        mHomeIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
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
                        if (index == mHomeViewpager.getCurrentItem()) {
                            scrollPageToTop(index);
                        } else {
                            mHomeViewpager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        mHomeIndicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bind(mHomeIndicator, mHomeViewpager);
    }

    @OnClick(R.id.search)
    public void onViewClicked(View view) {
        ARouter.getInstance().build("/home/SearchActivity").navigation(getActivity());
    }

    /**
     * Forwards to the current page when the adapter is a FragmentTabAdapter and the page is an
     * AdvanceFragment, as RankFragment does for its own pages.
     */
    @Override
    public void onShowLoading() {
        if (mHomeViewpager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment item = ((FragmentTabAdapter) mHomeViewpager.getAdapter()).getItem(mHomeViewpager.getCurrentItem());
            if (item instanceof AdvanceFragment) {
                ((AdvanceFragment) item).onShowLoading();
            }
        }
    }

    @Override
    public void onHideLoading() {
        scrollPageToTop(mHomeViewpager.getCurrentItem());
    }

    public void scrollPageToTop(int position) {
        if (mHomeViewpager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment item = ((FragmentTabAdapter) mHomeViewpager.getAdapter()).getItem(position);
            if (item instanceof AdvanceFragment) {
                ((AdvanceFragment) item).onHideLoading();
            }
        }
    }
}
