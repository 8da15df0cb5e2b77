/*
 * Builds the interaction tabs the same way HomeFragment builds the home tabs. onCreateView
 * inflates fragment_interaction, binds the two views, adds four pages and four titles in matching
 * order, and calls setupTabs.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.fragment.TabPagerFragment;
import com.elveza.tuya2.ui.fragment.interaction.ActivityFragment;
import com.elveza.tuya2.ui.fragment.interaction.FamousFragment;
import com.elveza.tuya2.ui.fragment.interaction.MedleyFragment;
import com.elveza.tuya2.ui.fragment.interaction.NoticeFragment;
import com.elveza.tuya2.ui.view.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * HomeActivity's "INTERACTION_FRAGMENT" tab, shown only to a logged-in user: a pager of
 * NoticeFragment, FamousFragment, MedleyFragment and ActivityFragment under a title indicator.
 */
public class InteractionFragment extends TabPagerFragment {
    @Bind(R.id.interaction_indicator)
    MagicIndicator mInteractionIndicator;
    @Bind(R.id.interaction_viewpager)
    ViewPager mInteractionViewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interaction, container, false);
        // Fills mInteractionIndicator and mInteractionViewpager through the generated
        // InteractionFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        // The order here sets the tab order, notice first and activity last, and the titles below
        // must follow the same order.
        fragments.add(new NoticeFragment());
        fragments.add(new FamousFragment());
        fragments.add(new MedleyFragment());
        fragments.add(new ActivityFragment());
        titles.add(getString(R.string.interaction_notice));
        titles.add(getString(R.string.interaction_famous));
        titles.add(getString(R.string.interaction_medley));
        titles.add(getString(R.string.interaction_activity));
        // Runs after ButterKnife.bind, which filled the two views passed in. With four pages the
        // offscreen limit becomes 3.
        setupTabs(mInteractionIndicator, mInteractionViewpager);
        return view;
    }
}
