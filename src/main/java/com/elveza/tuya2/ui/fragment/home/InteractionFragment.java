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

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.adapter.FragmentTabAdapter;
import com.elveza.tuya2.ui.adapter.TabFragmentAdapter;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;
import com.elveza.tuya2.ui.fragment.interaction.ActivityFragment;
import com.elveza.tuya2.ui.fragment.interaction.FamousFragment;
import com.elveza.tuya2.ui.fragment.interaction.MedleyFragment;
import com.elveza.tuya2.ui.fragment.interaction.NoticeFragment;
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
 * HomeActivity's "INTERACTION_FRAGMENT" tab, shown only to a logged-in user: a pager of
 * NoticeFragment, FamousFragment, MedleyFragment and ActivityFragment under a title indicator.
 */
public class InteractionFragment extends AdvanceFragment {
    @Bind(R.id.interaction_indicator)
    MagicIndicator mInteractionIndicator;
    @Bind(R.id.interaction_viewpager)
    ViewPager mInteractionViewpager;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interaction, container, false);
        ButterKnife.bind(this, view);
        initViewPager();
        return view;
    }

    private void initViewPager() {
        fragments.add(new NoticeFragment());
        fragments.add(new FamousFragment());
        fragments.add(new MedleyFragment());
        fragments.add(new ActivityFragment());
        titles.add(getString(R.string.interaction_notice));
        titles.add(getString(R.string.interaction_famous));
        titles.add(getString(R.string.interaction_medley));
        titles.add(getString(R.string.interaction_activity));

        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        mInteractionViewpager.setAdapter(adapter);
        // A limit of 3 keeps all four pages alive, so switching tabs neither reloads nor loses
        // the scroll position.
        mInteractionViewpager.setOffscreenPageLimit(3);
        mInteractionViewpager.setCurrentItem(0);
        initIndicator();
    }

    private void initIndicator() {
        mInteractionIndicator.setBackgroundColor(Color.TRANSPARENT);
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
                        if (index == mInteractionViewpager.getCurrentItem()) {
                            scrollPageToTop(index);
                        } else {
                            mInteractionViewpager.setCurrentItem(index);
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
        mInteractionIndicator.setNavigator(commonNavigator);
        MagicIndicatorBinder.bind(mInteractionIndicator, mInteractionViewpager);
    }

    /**
     * Forwards to the current page when the adapter is a FragmentTabAdapter and the page is an
     * AdvanceFragment, as FamousFragment does for its own pages.
     */
    @Override
    public void onShowLoading() {
        if (mInteractionViewpager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment item = ((FragmentTabAdapter) mInteractionViewpager.getAdapter()).getItem(mInteractionViewpager.getCurrentItem());
            if (item instanceof AdvanceFragment) {
                ((AdvanceFragment) item).onShowLoading();
            }
        }
    }

    @Override
    public void onHideLoading() {
        scrollPageToTop(mInteractionViewpager.getCurrentItem());
    }

    public void scrollPageToTop(int position) {
        if (mInteractionViewpager.getAdapter() instanceof FragmentTabAdapter) {
            Fragment item = ((FragmentTabAdapter) mInteractionViewpager.getAdapter()).getItem(position);
            if (item instanceof AdvanceFragment) {
                ((AdvanceFragment) item).onHideLoading();
            }
        }
    }
}
