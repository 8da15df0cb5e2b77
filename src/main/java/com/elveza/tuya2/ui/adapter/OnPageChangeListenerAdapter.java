/*
 * Implements all three ViewPager page-change callbacks as no-ops, so a subclass overrides only the
 * ones it needs.
 */
package com.elveza.tuya2.ui.adapter;

import android.support.v4.view.ViewPager;

public class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener{
    /*这个方法是当页面发生滑动时候触发的方法，其中有3个参数
        position：当前滑动到的位置，
        positionOffset：偏移的百分比，
        positionOffsetPixels：偏移的像素
    */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }

    /*当页面选中时候触发的方法，参数position，为当前选中页面的position。
     */
    @Override
    public void onPageSelected(int position){

    }

    /*当页面滑动状态改变时候触发的方法*/
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
