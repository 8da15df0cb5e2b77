/*
 * Pages a fixed list of ready-made views, each page being the view itself, with optional titles.
 * instantiateItem adds the view at a position to the pager and returns it as the page key,
 * isViewFromObject compares by identity, and destroyItem detaches that same view.
 */
package com.elveza.tuya2.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FamousViewPagerAdapter extends PagerAdapter {
    private List<String> titles;
    private List<View> views;

    public FamousViewPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }
    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    //初始化一个条目
    //container：ViewPager
    //position：要创建页面的位置
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);//将view添加到ViewPager
        return view;
    }
    //销毁一个条目
    //container：容器
    //position：需要销毁的对象的索引
    //object：需要销毁的对象
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list, or a null list, give an empty title.
        return titles!=null&&titles.size()>=position+1?titles.get(position):"";
    }
}
