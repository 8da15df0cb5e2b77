/*
 * Pages a list of prebuilt views held by reference, adding a view to the pager when it is
 * instantiated and removing it when destroyed.
 */
package com.elveza.tuya2.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecommendLyricAdapter extends PagerAdapter {
    List<View> views;

    public RecommendLyricAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages, so
        // changes to the view list show up.
        return POSITION_NONE;
    }
}
