/*
 * Builds the home screen's tabs. onCreateView inflates fragment_home, binds the indicator and the
 * pager, fills the inherited fragments and titles lists in matching order, and hands them to
 * setupTabs.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.fragment.TabPagerFragment;
import com.elveza.tuya2.ui.view.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * HomeActivity's "HOME_FRAGMENT" tab: a pager of RecommendFragment, HotFragment, NewestFragment
 * and RankFragment under a title indicator, with the search entry beside it.
 */
public class HomeFragment extends TabPagerFragment {
    @Bind(R.id.home_indicator)
    MagicIndicator mHomeIndicator;
    @Bind(R.id.home_viewpager)
    ViewPager mHomeViewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // Adding a page means adding its title at the same place below; otherwise the number of
        // tabs and the number of pages differ.
        fragments.add(new RecommendFragment());
        fragments.add(new HotFragment());
        fragments.add(new NewestFragment());
        fragments.add(new RankFragment());
        titles.add(getString(R.string.home_recommend));
        titles.add(getString(R.string.home_hot));
        titles.add(getString(R.string.home_newest));
        titles.add(getString(R.string.home_rank));
        // This call must come last, because setupTabs reads both lists and needs the views that
        // ButterKnife.bind filled in.
        setupTabs(mHomeIndicator, mHomeViewpager);
        return view;
    }

    @OnClick(R.id.search)
    public void onViewClicked(View view) {
        // Opens the search screen through its ARouter path. The clicked view itself is not used.
        ARouter.getInstance().build("/home/SearchActivity").navigation(getActivity());
    }
}
