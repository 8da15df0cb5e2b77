package com.elveza.tuya2.ui.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.tuya2.ui.helper.MathUtils;

import java.util.List;

/**
 * Places the child directly below the view returned by findDependency, sizes it to fill the space
 * there, and lifts it up by getOffset.
 */
abstract class AnchorOffsetBehavior extends ViewOffsetBehavior<View> {

    private int maxOffset;

    final Rect childRect = new Rect();
    final Rect outRect = new Rect();
    private int dependencyOffset = 0;

    public AnchorOffsetBehavior() {
        super();
    }

    public AnchorOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract View findDependency(List<View> dependencies);

    int getDependencyHeight(View dependency) {
        return dependency.getMeasuredHeight();
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child,
            int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight != ViewGroup.LayoutParams.MATCH_PARENT &&
                childLpHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // If the child's height is set to be static, let the CoordinatorLayout layout it
            return false;
        }

        // Without a dependency this method returns false and CoordinatorLayout measures the child
        // itself.
        final View dependency = findDependency(parent.getDependencies(child));
        if (dependency != null) {
            if (ViewCompat.getFitsSystemWindows(dependency)
                    && !ViewCompat.getFitsSystemWindows(child)) {
                // If the dependency fits system windows but we don't, propagate it on
                ViewCompat.setFitsSystemWindows(child, true);
                if (ViewCompat.getFitsSystemWindows(child)) {
                    child.requestLayout();
                    // We need to return true so that the insets dispatch does happen
                    return true;
                }
            }

            int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
            if (availableHeight == 0) {
                // If the measure spec doesn't specify a size, use the current height
                availableHeight = parent.getHeight();
            }

            // Offset by the height of the dependency, so that the content shrinks below it
            availableHeight -= dependency.getMeasuredHeight();
            // Then add back the dependency's height as reported by getDependencyHeight
            availableHeight += getDependencyHeight(dependency);

            // Example: available 1920, dependency measured 400. getDependencyHeight returns the
            // same 400 by default, so the child still gets 1920; a subclass override changes that.
            final int height;
            if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Content wants fill the remaining space
                height = View.MeasureSpec.EXACTLY;
            } else {
                // Content wants to be as big as possible
                height = View.MeasureSpec.AT_MOST;
            }
            // Now measure the content with our custom height
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                    View.MeasureSpec.makeMeasureSpec(availableHeight, height), heightUsed);
            // True means the child has been measured here.
            return true;
        }
        return false;
    }

    /**
     * The default of 1 applies the full maxOffset. Other values scale it before clamping.
     */
    float getScale(View dependency) {
        return 1;
    }

    final int getOffset(View dependency) {
        if (maxOffset != 0) {
            // Clamped to [0, maxOffset]. Example: scale 0.4 with maxOffset 100 lifts the child
            // 40px, and any scale above 1 still gives 100.
            return MathUtils.clamp((int) (getScale(dependency) * maxOffset), 0, maxOffset);
        }
        return 0;
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final View dependency = findDependency(parent.getDependencies(child));
        if (dependency != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // Reuses the field rects so layout does not allocate.
            final Rect rect = childRect;
            // The rect starts at the dependency's bottom. Its height is the parent height minus
            // bottom padding and vertical margins, so the space is not shortened by the
            // dependency.
            rect.set(parent.getPaddingLeft() + lp.leftMargin,
                    dependency.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + dependency.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            WindowInsetsCompat parentInsets = null;
            if (parentInsets != null && ViewCompat.getFitsSystemWindows(parent)
                    && !ViewCompat.getFitsSystemWindows(child)) {
                // If we're set to handle insets but this child isn't, then it has been measured as
                // if there are no insets. We need to lay it out to match horizontally.
                // Top and bottom and already handled in the logic above
                rect.left += parentInsets.getSystemWindowInsetLeft();
                rect.right -= parentInsets.getSystemWindowInsetRight();
            }

            final Rect outRect = this.outRect;
            GravityCompat.apply(resolveGravity(lp.gravity), child.getMeasuredWidth(),
                    child.getMeasuredHeight(), rect, outRect, layoutDirection);
            final int offset = getOffset(dependency);
            // A positive offset raises top and bottom equally, so the child's size does not
            // change.
            child.layout(outRect.left, outRect.top - offset, outRect.right, outRect.bottom - offset);
            // Update the dependency offset so that the dependencies are correctly calculated
            dependencyOffset = outRect.top - dependency.getBottom();
        } else {
            // If we don't have a dependency, let super handle it
            super.layoutChild(parent, child, layoutDirection);
            dependencyOffset = 0;
        }
    }

    private static int resolveGravity(int gravity) {
        // NO_GRAVITY becomes start|top, so the child sits at the rect's top-start corner; start
        // follows layoutDirection for RTL.
        return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
    }
}
