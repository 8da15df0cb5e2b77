/*
 * Lays out a CoordinatorLayout child through an overridable layoutChild step, then hands its
 * position to a ViewOffsetHelper and applies any pending top or left offset after each layout
 * pass.
 */
package com.elveza.tuya2.ui.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.elveza.tuya2.ui.helper.ViewOffsetHelper;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private ViewOffsetHelper helper;
    private int offsetTop = 0;
    private int offsetLeft = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        if (helper == null) {
            helper = new ViewOffsetHelper(child);
        }
        helper.onViewLayout();
        // Pending offsets apply once and are reset to 0 so a later layout pass does not add them
        // again; returning true tells CoordinatorLayout the child is already laid out.
        if (offsetTop != 0) {
            helper.setTopOffset(offsetTop);
            offsetTop = 0;
        }
        if (offsetLeft != 0) {
            helper.setLeftOffset(offsetLeft);
            offsetLeft = 0;
        }
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
