/*
 * Holds a view at a chosen offset from where layout last placed it. onViewLayout must be called
 * after every layout pass to record the new base position and apply the targets again.
 */
package com.elveza.tuya2.ui.helper;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int targetTopOffset;
    private int targetLeftOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void onViewLayout() {
        // Record the layout top and left so we can use them to calculate the actual offset
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        // Now offset us to what we want
        applyOffsets();
    }

    /**
     * Moves by the gap between the target and the current offset: with layoutTop 100, a current
     * top of 110 and a target of 25, it offsets by 25 - 10 = 15, leaving the top at 125.
     */
    private void applyOffsets() {
        ViewCompat.offsetTopAndBottom(view, targetTopOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, targetLeftOffset - (view.getLeft() - layoutLeft));
    }

    /**
     * Returns true only when the value changed and the view was moved.
     */
    public boolean setTopOffset(int topOffset) {
        if (this.targetTopOffset != topOffset) {
            this.targetTopOffset = topOffset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setLeftOffset(int leftOffset) {
        if (this.targetLeftOffset != leftOffset) {
            this.targetLeftOffset = leftOffset;
            applyOffsets();
            return true;
        }
        return false;
    }
}
