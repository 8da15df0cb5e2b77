/*
 * Turns a raw MotionEvent stream into down, scroll, fling, tap and cancel callbacks on an
 * OnGestureListener. onTouchEvent must receive every event of a gesture in order: ACTION_DOWN
 * keeps a copy of the down event that later scroll and fling calls receive, moves report focus
 * changes against the last reported focus, and ACTION_UP measures velocity to choose between fling
 * and tap. The focus is the mean position of the active pointers, so several fingers scroll as one
 * point. A VelocityTracker is obtained lazily and recycled at up or cancel, so each gesture starts
 * with a fresh one.
 */
package com.elveza.tuya2.ui.helper;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.elveza.tuya2.app.TuYaApp;

public class FlingGestureDetector {

    private static final String logTag = FlingGestureDetector.class.getSimpleName();

    public interface OnGestureListener {
        boolean onDown(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onSingleTapUp(MotionEvent e);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onShowPress(MotionEvent e);
    }

    private final OnGestureListener listener;

    /**
     * init throws NullPointerException when listener is null, so no detector exists without a
     * listener.
     */
    public FlingGestureDetector(Context context, OnGestureListener listener) {
        this.listener = listener;
        this.init(context);
    }

    private void init(Context context) {
        if (listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }

        int touchSlop;

        // Without a context, the unscaled static ViewConfiguration values are used; with one, the
        // values are scaled for the device density.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }

        touchSlopSquare = touchSlop * touchSlop;
    }

    /**
     * Obtained on the first event of a gesture and set back to null once it is recycled at
     * ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker;

    /**
     * Bounds in pixels per second, matching the 1000 ms unit passed to computeCurrentVelocity.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlopSquare;
    // focus at down
    private float downFocusX;
    private float downFocusY;
    // recent focus
    private float lastFocusX;
    private float lastFocusY;
    // recent event
    private MotionEvent currentDownEvent;
    private MotionEvent previousUpEvent;

    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        if (TuYaApp.isDebug) {
            Log.d(logTag, "onTouchEvent, ev=" + ev);
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
            if (TuYaApp.isDebug) {
                Log.d(logTag, "mVelocityTracker.obtain, vx=" + velocityTracker.getXVelocity() + ", vy="
                        + velocityTracker.getYVelocity() + ", ev=" + ev);
            }
            velocityTracker.clear();
        }

        velocityTracker.addMovement(ev);

        // On ACTION_POINTER_UP the leaving pointer is left out of the focus, so the focus moves to
        // the remaining fingers at once. For example, pointers at x=100 and x=300 average to 200;
        // when the second one lifts, the sum is 100 and the divisor is count - 1 = 1, giving a
        // focus of 100. count is at least 2 here, so the divisor never reaches zero.
        final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;

        float sumX = 0, sumY = 0;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i)
                continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        boolean handled = false;

        switch (action & MotionEvent.ACTION_MASK) {
        // Resetting both the down focus and the last focus to the new mean keeps the added finger
        // from being reported as a scroll jump.
        case MotionEvent.ACTION_POINTER_DOWN:
            downFocusX = lastFocusX = focusX;
            downFocusY = lastFocusY = focusY;
            break;

        case MotionEvent.ACTION_POINTER_UP:
            downFocusX = lastFocusX = focusX;
            downFocusY = lastFocusY = focusY;

            // Check the dot product of current velocities.
            // If the pointer that left was opposing another velocity vector, clear.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            // Example: the leaving pointer moves at (500, 0) px/s and another at (-300, 40): dot =
            // -150000 + 0 = -150000 < 0, so every sample gathered so far is discarded.
            final int upIndex = ev.getActionIndex();
            final int id1 = ev.getPointerId(upIndex);
            final float x1 = velocityTracker.getXVelocity(id1);
            final float y1 = velocityTracker.getYVelocity(id1);
            for (int i = 0; i < count; i++) {
                if (i == upIndex)
                    continue;

                final int id2 = ev.getPointerId(i);
                final float x = x1 * velocityTracker.getXVelocity(id2);
                final float y = y1 * velocityTracker.getYVelocity(id2);

                final float dot = x + y;
                if (dot < 0) {
                    velocityTracker.clear();
                    break;
                }
            }
            break;

        case MotionEvent.ACTION_DOWN:
            downFocusX = lastFocusX = focusX;
            downFocusY = lastFocusY = focusY;

            if (currentDownEvent != null) {
                currentDownEvent.recycle();
            }
            // A copy is kept because the caller's event may be reused after dispatch; the previous
            // copy is recycled first so only one is held.
            currentDownEvent = MotionEvent.obtain(ev);
            handled |= listener.onDown(ev);

            break;

        case MotionEvent.ACTION_MOVE:
            // Distance is the last focus minus the current focus, so a finger moving right by 5 px
            // gives scrollX = -5. Moves under 1 px on both axes are skipped without updating the
            // last focus, so small moves add up until one axis reaches 1.
            final float scrollX = lastFocusX - focusX;
            final float scrollY = lastFocusY - focusY;
            if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1) {
                handled = listener.onScroll(currentDownEvent, ev, scrollX, scrollY);
                lastFocusX = focusX;
                lastFocusY = focusY;
            }
            break;

        case MotionEvent.ACTION_UP:
            final MotionEvent currentUpEvent = MotionEvent.obtain(ev);

            final VelocityTracker velocityTracker = this.velocityTracker;
            // Uses the velocity of the pointer at index 0, capped at maxFlingVelocity. If the
            // magnitude on either axis exceeds minFlingVelocity the gesture is a fling; otherwise
            // it is a single tap up.
            final int pointerId = ev.getPointerId(0);
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

            final float velocityY = velocityTracker.getYVelocity(pointerId);
            final float velocityX = velocityTracker.getXVelocity(pointerId);

            if (TuYaApp.isDebug) {
                Log.d(logTag, "ACTION_UP, vx=" + velocityTracker.getXVelocity() + ", vy=" + velocityTracker.getYVelocity());
            }

            if ((Math.abs(velocityY) > minFlingVelocity) || (Math.abs(velocityX) > minFlingVelocity)) {
                handled = listener.onFling(currentDownEvent, ev, velocityX, velocityY);
            } else {
                handled = listener.onSingleTapUp(ev);
            }

            // Only the latest up copy is kept; the earlier one is recycled.
            if (previousUpEvent != null) {
                previousUpEvent.recycle();
            }

            previousUpEvent = currentUpEvent;
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                if (TuYaApp.isDebug) {
                    Log.d(logTag, "ACTION_UP recycle");
                }
                this.velocityTracker = null;
            }

            break;

        case MotionEvent.ACTION_CANCEL:
            // Cancel is reported through onShowPress, and the tracker is released as it is at
            // ACTION_UP.
            handled = listener.onShowPress(ev);
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                if (TuYaApp.isDebug) {
                    Log.d(logTag, "ACTION_CANCEL recycle");
                }
                this.velocityTracker = null;
            }
            break;
        }

        return handled;
    }
}
