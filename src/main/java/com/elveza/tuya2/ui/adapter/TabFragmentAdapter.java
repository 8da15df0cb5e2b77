/*
 * Feeds the inherited FragmentTabAdapter from a list of fragments kept by reference: getItem
 * indexes into it and getCount returns its size, and titles are stored alongside.
 */
package com.elveza.tuya2.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class TabFragmentAdapter extends FragmentTabAdapter {
    private List<Fragment> fragments;
    List<String> titles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * In this form the titles are null.
     */
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }



}
