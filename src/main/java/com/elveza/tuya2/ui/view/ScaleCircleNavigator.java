/*
 * Implements MagicIndicator's IPagerNavigator. The indicator passes on pager callbacks, which
 * store the page being scrolled from and the offset towards the next page. For each dot, onDraw
 * turns its share of that offset into a radius between minRadius and maxRadius and a colour
 * blended from normal to selected. Dots sit in fixed slots of maxRadius width, so a growing dot
 * never moves the others. setCircleCount neither measures nor redraws; onAttachToMagicIndicator
 * and notifyDataSetChanged request the layout that picks up the count. On release, a tap goes to
 * the dot whose centre is nearest horizontally.
 */
package com.elveza.tuya2.ui.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * MagicIndicator navigator drawing one dot per page, centred in a row. The selected dot is larger
 * and in the selected colour; while paging, size and colour pass over to the next dot. A tap on
 * a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final float minRadius;
    private final float maxRadius;
    private final float spacing;
    private int circleCount;
    private int normalCircleColor = 0xFF888888;
    private int selectedCircleColor = 0xFFFFFFFF;
    private int currentIndex;
    private int scrollIndex;
    private float scrollOffset;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The radii and the spacing are in dp and are converted once with the display density.
        minRadius = 3 * density;
        maxRadius = 4 * density;
        spacing = 8 * density;
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    private float circleX(int index) {
        // Every dot is counted at maxRadius. E.g. at density 1, 3 dots make a 40 px row, so in a
        // 100 px view the centres are at 34, 46 and 58.
        float rowWidth = circleCount * 2 * maxRadius + (circleCount - 1) * spacing;
        return (getWidth() - rowWidth) / 2 + maxRadius + index * (2 * maxRadius + spacing);
    }

    /** 1 for the selected dot, 0 for the others, in between while paging. */
    private float selection(int index) {
        // e.g. scrolling from page 2 towards 3 at offset 0.3 gives dot 2 a value of 0.7 and dot 3
        // a value of 0.3.
        if (index == scrollIndex) {
            return 1 - scrollOffset;
        }
        return index == scrollIndex + 1 ? scrollOffset : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Math.max keeps a count of zero from making the spacing term negative.
        int width = (int) (circleCount * 2 * maxRadius + Math.max(0, circleCount - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * maxRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float fraction = selection(i);
            // ArgbEvaluator blends each channel, so a fraction of 0 gives the normal colour and 1
            // gives the selected colour.
            paint.setColor((Integer) argbEvaluator.evaluate(fraction, normalCircleColor, selectedCircleColor));
            canvas.drawCircle(circleX(i), y, minRadius + (maxRadius - minRadius) * fraction, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount == 0) {
            // Without a listener or any dots, touches go to the default View handling.
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            // Only a strictly nearer dot replaces the current pick, so a tie keeps the lower
            // index.
            for (int i = 1; i < circleCount; i++) {
                if (Math.abs(event.getX() - circleX(i)) < Math.abs(event.getX() - circleX(nearest))) {
                    nearest = i;
                }
            }
            circleClickListener.onClick(nearest);
        }
        // Claiming every event, ACTION_DOWN included, is what lets the ACTION_UP reach this view.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the scroll, and the offset runs from 0 to 1 towards
        // the next page.
        scrollIndex = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is kept so the dots can settle on it when scrolling stops.
        currentIndex = position;
        scrollIndex = position;
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the pager's idle scroll state.
        if (state == 0) {
            // Idle: settle on the selected page.
            scrollIndex = currentIndex;
            scrollOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
