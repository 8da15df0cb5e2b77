/*
 * On every move, compares the total horizontal and vertical distance since ACTION_DOWN. While the
 * horizontal distance is larger, it declines to intercept, so the scroll view doesn't start
 * dragging.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView for a page of a ViewPager: it takes over a drag only when it moves more up or down
 * than sideways, so sideways swipes still change the page.
 */
public class ScrollViewExtend extends ScrollView {

	private float mDownX;
	private float mDownY;

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Ties go to the scroll view: 30 px right and 10 px down declines, while 10 px
				// right and 10 px down is handled as usual.
				if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
