/*
 * Shows a view only while an AppBarLayout is collapsed up to its MagicIndicator, and makes the
 * view follow the bar's bottom edge. The range is measured once from the indicator's top, and the
 * view stays transparent until the bar has risen that far. Each bar change shifts the view by the
 * bar's movement since the previous change. findDependency supplies the bar to the measuring and
 * layout inherited from AnchorOffsetBehavior.
 */
package com.elveza.tuya2.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShadowBehavior extends AnchorOffsetBehavior  {

    private boolean shadowVisible = false;
    private boolean initialized = false;
    private int moveRange = 0;
    private int initBottom = 0;
    private int lastTop = 0;

    public ShadowBehavior() {
        super();
    }

    public ShadowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 这个类一定要重写，否则后面的两个回调函数都不会回调
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // CoordinatorLayout may call this many times; while shadowVisible is false the child is
        // kept transparent, so it stays hidden before the first full collapse.
        if (shadowVisible == false) {
            child.setAlpha(0);
        }
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (!initialized) {
            initialized = true;
            init(parent, child, dependency);
        }
        /**
         * 最大值为1，不超过滑动屏幕的初始位置 （已经滑动的位置/滑动的范围）
         */
        float alpha = Math.min(1, Math.max((float)(initBottom - dependency.getBottom()) / moveRange, 0));
        // All or nothing: any alpha below 1, and NaN from a zero range, hides the child, and
        // setAlpha runs only when shadowVisible flips.
        if (alpha == 1) {
            if (shadowVisible == false) {
                child.setAlpha(alpha);
            }
            shadowVisible = true;
        } else {
            if (shadowVisible == true) {
                child.setAlpha(0);
            }
            shadowVisible = false;
        }
        // lastTop starts at the child's bottom, so the first shift puts the child's bottom on the
        // bar's bottom; after that lastTop equals the bar's bottom, and a bar bottom going from
        // 500 to 450 moves the child up 50.
        offsetView(child, dependency.getBottom() - lastTop);
        return false;
    }

    /**
     * 简介自身位置的变化
     */
    private void offsetView(View child, int delta) {
        lastTop += delta;
        ViewCompat.offsetTopAndBottom(child, delta);
    }

    /**
     * 这里是获取 indicator 距离自身的top，也就是要滑动的范围
     * 因为 depend view 一直没变，所以只调用一次就可以，同时 initBottom 也固定
     */
    private void init(CoordinatorLayout parent, View child, View dependency) {
        /**
         * 可移动的范围
         */
        moveRange = findIndicatorTop(dependency);
        /**
         * 初始的 Bottom
         */
        initBottom = dependency.getBottom();
        lastTop = child.getBottom();
    }

    /**
     * 通过递归逐渐寻找 indicator 的 layout，使用递归意味着你的view并不是越高越好呀~
     */
    private int findIndicatorTop(View layout) {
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

    @Override
    View findDependency(List<View> dependencies) {
        // The first AppBarLayout in the list wins; null makes AnchorOffsetBehavior fall back to
        // its default measuring and layout.
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            View view = dependencies.get(i);
            if (view instanceof AppBarLayout) {
                return view;
            }
        }
        return null;
    }
}
