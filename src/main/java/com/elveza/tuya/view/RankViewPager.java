/*
 * A ViewPager that moves to the next page after each stretch of four seconds without a touch. A
 * background thread does the counting and sends the next page index to a Handler, and the Handler
 * calls setCurrentItem on the thread that created it. Attaching the view starts a new counting
 * thread. Detaching raises the stop flag, interrupts the thread and drops any queued page change.
 * The touch overrides mark when a finger is down and, when it lifts, set the counter to the page
 * the user left the pager on.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elveza.tuya.entity.Song;

import java.util.List;

public class RankViewPager extends ViewPager {
	private final static int SCROLL = 0;
	
	/**
	 * Despite its name, true means stop: the scroll thread exits once it sees this set.
	 */
	private volatile boolean mAutoScroll = false;
	private volatile Thread mScrollThread;
	private boolean mOnTouch = false;
	/**
	 * The thread increments this to choose the next page, so the touch handlers reset it to the
	 * current item to keep auto-scrolling going from the page the user picked.
	 */
	private int mPosition = 0;
	private List<Song> rankList;
	
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLL:
				RankViewPager.this.setCurrentItem(msg.arg1, true);
				break;
			default:
				break;
			}
		}
	};
	
	public RankViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public void setData(List<Song> list) {
		rankList = list;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach starts a scroll thread; detach stops it.
		mAutoScroll = false;
		startScroll();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The flag is set before the interrupt, so a thread woken from its sleep sees it at the
		// check after the countdown and exits.
		mAutoScroll = true;
		if (mScrollThread != null) {
			mScrollThread.interrupt();
			mScrollThread = null;
		}
		// Clears a page change that is already queued, so setCurrentItem is not called after the
		// view has left the window.
		mHandler.removeMessages(SCROLL);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int key = ev.getAction();
		if (key == MotionEvent.ACTION_DOWN) {
			mOnTouch = true;
		}

		else
			if (MotionEvent.ACTION_UP == key) {
				mPosition = this.getCurrentItem();
				mOnTouch = false;
			}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int key = ev.getAction();
		if (MotionEvent.ACTION_UP == key) {
			mPosition = this.getCurrentItem();
			mOnTouch = false;
		}
		return super.onTouchEvent(ev);
	}
	
	private void startScroll() {
		mScrollThread = new Thread() {
			public void run() {
				try {
					// The identity check makes a thread from an earlier attach stop once a newer
					// thread has replaced it in mScrollThread.
					while (!mAutoScroll && mScrollThread == this) {
						// wait 40 * 100ms without touch before scrolling to the next page
						for (int i = 0; i < 40; i++) {
							try {
								Thread.sleep(100);
								if (mOnTouch) {
									// The loop's i++ turns -1 into 0, so the countdown restarts.
									// Scrolling needs 40 sleeps of 100 ms in a row with no touch.
									i = -1;
								}
							} catch (InterruptedException e) {
								// This only leaves the countdown; the check that follows then ends
								// the thread.
								break;
							}
						}
						if (mAutoScroll || mScrollThread != this) {
							break;
						}
						mPosition ++;
						Message msg = mHandler.obtainMessage(SCROLL, mPosition, 0);
						mHandler.sendMessage(msg);
					}
				} catch(Exception ex) {
					System.out.println(ex.getMessage());
				} finally{}
			}
			
		};
		mScrollThread.start();
	}

}
