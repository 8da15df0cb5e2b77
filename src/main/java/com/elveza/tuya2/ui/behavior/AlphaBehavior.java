/*
 * Fades a view in while an AppBarLayout collapses inside a CoordinatorLayout. On the first
 * dependency change, init records the bar's bottom and the top of a MagicIndicator found inside it
 * as the range to scroll. Each change after that turns how far the bar's bottom has risen into an
 * alpha between 0 and 1. Both values are read only once.
 */
package com.elveza.tuya2.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.tuya2.app.TuYaApp;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AlphaBehavior<T extends View> extends CoordinatorLayout.Behavior<T> {

    private static final String TAG = AlphaBehavior.class.getSimpleName();
    private boolean initialized = false;
    private int moveRange = 0;
    private int initBottom = 0;

    public AlphaBehavior(Context context, AttributeSet attrs) {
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
        float alpha = Math.min(1, Math.max((float)(initBottom - dependency.getBottom()) / moveRange, 0));
        // Example: initBottom 600 and moveRange 400 give 0.5 at bottom 400, and 1.25 clamped to 1
        // at bottom 100. With moveRange 0 the division gives an infinity that clamps to 0 or 1, or
        // NaN when the bar has not moved; min and max pass NaN through, so it is reset here.
        if (Float.isNaN(alpha)) {
            alpha = 0;
        }
        child.setAlpha(alpha);
        if (TuYaApp.isDebug) {
            Log.d(TAG, "setAlpha, alpha=" + alpha);
        }
        // False tells CoordinatorLayout that the child's size and position did not change; only
        // its alpha did.
        return false;
    }

    /**
     * 这里是获取 indicator 距离自身的top，也就是要滑动的范围
     * 因为 depend view 一直没变，所以只调用一次就可以，同时 initBottom 也固定
     */
    private void init(CoordinatorLayout parent, T child, View dependency) {
        /**
         * 可移动的范围
         */
        moveRange = findIndicatorTop(dependency);
        /**
         * 初始的 Bottom
         */
        initBottom = dependency.getBottom();
        if (TuYaApp.isDebug) {
            Log.d(TAG, "init, moveRange=" + moveRange + ", initBottom=" + initBottom);
        }
    }

    /**
     * 通过递归逐渐寻找 indicator 的 layout，使用递归意味着你的view并不是越高越好呀~
     */
    private int findIndicatorTop(View layout) {
        // Searches depth first, each child's subtree before the child itself, and returns the
        // indicator's top relative to its direct parent; a top of 0 reads as not found, so the
        // search goes on.
        int result = 0;
        if (layout instanceof ViewGroup) {
            for (int i = 0, count = ((ViewGroup) layout).getChildCount(); i < count; i++) {
                View child = ((ViewGroup) layout).getChildAt(i);
                result = findIndicatorTop(child);
                if (result != 0) {
                    return result;
                }
                if (child instanceof MagicIndicator) {
                    return child.getTop();
                }
            }
        }
        return 0;
    }
}
