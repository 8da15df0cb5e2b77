/*
 * Fades a view in as an AppBarLayout collapses, using the bar's starting bottom and the height of
 * the first LinearLayout found inside it. Both are read on the first dependency change and then
 * kept. Each later change turns how far the bar has risen, plus that content height and a
 * dp2px(50) margin, into an alpha measured against the starting bottom.
 */
package com.elveza.tuya2.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.utils.DensityUtils;

public class UserInfoAlphaBehavior<T extends View> extends CoordinatorLayout.Behavior<T> {

    private static final String TAG = UserInfoAlphaBehavior.class.getSimpleName();
    private boolean initialized = false;
    private int initBottom = 0;
    private int contentHeight = 0;

    public UserInfoAlphaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 这个类一定要重写，否则后面的两个回调函数都不会回调
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, T child, View dependency) {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "layoutDependsOn, child=" + child + ", dependency=" + dependency);
        }
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, T child, View dependency) {
        if (!initialized) {
            initialized = true;
            init(parent, child, dependency);
        }
        /**
         * 最大值为1，不超过滑动屏幕的初始位置 （已经滑动的位置/滑动的范围）
         */
        int endPosition = dependency.getBottom() - contentHeight - DensityUtils.dp2px(50);
        // distance works out to initBottom minus the bar's bottom, plus contentHeight and
        // dp2px(50). Example: initBottom 800, contentHeight 200, dp2px(50) 150 and bottom 700 give
        // endPosition 350, distance 450 and alpha about 0.56; the first pixel of scrolling already
        // gives 350/800.
        int distance = initBottom - endPosition;
        // The check for an unmoved bar forces 0; without it, contentHeight and the margin would
        // make the resting alpha above zero.
        float alpha = Math.min(1, Math.max(initBottom == dependency.getBottom() ? 0 : ((float) distance) / initBottom, 0));
        child.setAlpha(alpha);
        if (TuYaApp.isDebug) {
            Log.d(TAG, "setAlpha, alpha=" + alpha);
        }
        return false;
    }

    /**
     * 这里是获取 depend view 初始的 Bottom 和其中 LinearLayout 的高度
     * 因为 depend view 一直没变，所以只调用一次就可以，同时 initBottom 也固定
     */
    private void init(CoordinatorLayout parent, T child, View dependency) {
        /**
         * 初始的 Bottom
         */
        initBottom = dependency.getBottom();
        contentHeight = findLinearLayoutHeight(dependency);
        if (TuYaApp.isDebug) {
            Log.d(TAG, "init, initBottom=" + initBottom);
        }
    }

    /**
     * 通过递归逐渐寻找第一个 LinearLayout，返回它的高度，使用递归意味着你的view并不是越高越好呀~
     */
    private int findLinearLayoutHeight(View layout) {
        // Searches depth first, with descendants before the child itself, so a LinearLayout nested
        // inside another one wins; a height of zero counts as not found.
        int result = 0;
        if (layout instanceof ViewGroup) {
            for (int i = 0, count = ((ViewGroup) layout).getChildCount(); i < count; i++) {
                View child = ((ViewGroup) layout).getChildAt(i);
                result = findLinearLayoutHeight(child);
                if (result != 0) {
                    return result;
                }
                if (child instanceof LinearLayout) {
                    return child.getHeight();
                }
            }
        }
        return 0;
    }
}
