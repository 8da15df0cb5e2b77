/*
 * Extends ScrollView with callbacks: onScrollChanged forwards every position change and checks for
 * the bottom. onTouchEvent turns finger moves and lifts into one start state and one end state per
 * drag, using mDragging to remember which it has sent.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling to a listener: each position change, the start
 * (SCROLL_STATE_TOUCH_SCROLL) and end (SCROLL_STATE_IDLE) of a drag, and reaching the bottom.
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScrollStateChanged(MyScrollView view, int scrollState);

		void onScrollChanged(int l, int t, int oldl, int oldt);

		void onBottomArrived();
	}

	private OnScrollListener mOnScrollListener;
	/**
	 * True between the first ACTION_MOVE of a drag and its ACTION_UP or ACTION_CANCEL; a tap
	 * without movement never sets it, so a tap reports nothing.
	 */
	private boolean mDragging;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener == null) {
			return;
		}
		mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		// At the bottom when the visible bottom edge reaches the child's height: with height 800
		// and a child of 2000, t 1200 gives 2000 ≥ 2000. It fires on every vertical change that
		// ends there, not just once.
		if (child != null && t != oldt && t + getHeight() >= child.getMeasuredHeight()) {
			mOnScrollListener.onBottomArrived();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOnScrollListener != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (!mDragging) {
						mDragging = true;
						mOnScrollListener.onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mDragging) {
						mDragging = false;
						// IDLE is sent when the finger lifts, so a fling that continues after that
						// still calls onScrollChanged.
						mOnScrollListener.onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
