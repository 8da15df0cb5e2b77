/*
 * Feeds a ViewPager fragments taken from an untyped list, casting each element to Fragment in
 * getItem.
 */
package com.elveza.tuya2.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 视图的适配器
 *
 */
public class MyComposeMedleyAdapter extends FragmentPagerAdapter {

    private List fragments;

    public MyComposeMedleyAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
        // already-created fragments in place.
        int currentPosition = super.getItemPosition(object);
        return  currentPosition;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
