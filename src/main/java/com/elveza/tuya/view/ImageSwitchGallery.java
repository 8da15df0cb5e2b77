/*
 * A ViewPager that moves forward one page about every four seconds while attached. A background
 * thread counts short sleeps and posts the next index through a Handler, so setCurrentItem runs on
 * the handler's thread. A press pauses the countdown, and releasing resyncs the position with the
 * page the user is on. Detaching clears the thread reference, interrupts the thread and drops
 * pending messages. The loop exits once it finds it is no longer the current thread.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageSwitchGallery extends ViewPager {

    /** 为 true 时停止自动滚动 */
    private boolean mAutoScroll = false;

    /** 是否按下 */
    private boolean mOnTouch = false;

    /** 当前位置 */
    private int mPosition = 0;

    /**
     * Message code for an automatic page change; onDetachedFromWindow removes pending messages by
     * this code.
     */
    private static final int SCROLL = 0;

    /** 当前计时线程，分离时置空 */
    private volatile Thread mScrollThread;

    /**
     * A Handler built without a Looper binds to the thread that constructs the view, normally the
     * main thread, so the smooth page change runs there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SCROLL:
                    setCurrentItem(msg.arg1, true);
                    break;

                default:
                    break;
            }
        }
    };

    public ImageSwitchGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a new thread. Replacing mScrollThread makes any older thread exit at
        // its next identity check.
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The field is cleared before the interrupt, so the woken thread sees mScrollThread !=
        // this and stops instead of advancing a page.
        final Thread thread = mScrollThread;
        mScrollThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        // Drops a page change that is already queued, so the page does not move after detach.
        mHandler.removeMessages(SCROLL);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Intercepting sees ACTION_DOWN even when a child later takes the gesture; the flag holds
        // the countdown at zero while pressed.
        if (MotionEvent.ACTION_DOWN == action) {
            mOnTouch = true;
        }else if (MotionEvent.ACTION_UP == action) {
            // On release, automatic scrolling continues from the page the user landed on. For
            // example, after a swipe to page 5 the next automatic step is page 6.
            mPosition = this.getCurrentItem();
            mOnTouch = false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Covers releases that the pager handles itself rather than through interception.
        if (MotionEvent.ACTION_UP == action) {
            mPosition = this.getCurrentItem();
            mOnTouch = false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 开始滚动
     */
    private void startScroll() {
        mScrollThread = new Thread() {
            public void run() {
                try {
                    while (!mAutoScroll && mScrollThread == this) {
                        int count = 0;

                        // 等待约4秒，按下时重新计时
                        while (count < 40 && mScrollThread == this) {
                            // The wait is 40 steps of 100 ms, about 4 seconds. The count resets on
                            // every step while pressed, so the full wait restarts after release.
                            count++;
                            try {
                                sleep(100);
                            } catch (final InterruptedException e) {
                                // An interrupt ends the wait early; the page advances at once unless the view was detached.
                                break;
                            }
                            if (mOnTouch) {
                                count = 0;
                            }
                        }
                        // Leaves the loop once the view is detached or a newer thread has replaced
                        // this one.
                        if (mScrollThread != this) {
                            break;
                        }
                        // The position is incremented from this thread and sent as arg1; the index
                        // is not bounded against the page count here.
                        final Message msg = mHandler.obtainMessage(SCROLL, ++mPosition, 0);
                        mHandler.sendMessage(msg);
                    }
                } catch (final Exception ex) {
                    // Any unexpected exception ends the loop, and automatic scrolling stays
                    // stopped until the next attach starts a new thread.
                    System.out.println(ex.getMessage());
                }
            }
        };
        mScrollThread.start();
    }
}
