/*
 * Keeps a MagicIndicator in step with the app's own ViewPager by adding a page-change listener
 * that passes scroll progress, page selection and scroll-state changes through unchanged. The
 * listener is never removed, so each call to bind adds another one.
 */
package com.elveza.tuya2.ui.helper;

import com.elveza.tuya2.ui.view.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MagicIndicatorBinder {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
