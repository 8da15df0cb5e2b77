/*
 * Stand-in for weigan's LoopView (com.weigan.loopview, weidongjian/androidWheelView), which Maven
 * Central does not serve: a wheel picker of text items. Dragging or flinging scrolls the wheel,
 * it settles on the nearest item and then reports that item's index to its listener.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int ITEMS_VISIBLE = 7;
    private static final float LINE_SPACING = 2.0f;

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int initPosition;
    private int selectedItem;
    private float textSize;
    /** Scroll distance in pixels from initPosition; positive scrolls to later items. */
    private float totalScrollY;
    private static final int IDLE = 0;
    private static final int DRAGGING = 1;
    private static final int FLINGING = 2;
    private static final int SETTLING = 3;
    private int state = IDLE;
    private OnItemSelectedListener listener;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paintOuter.setColor(0xffafafaf);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(0xff313131);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xffc5c5c5);
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                state = DRAGGING;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY = clamp(totalScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = loop ? Integer.MIN_VALUE / 2 : (int) clamp(Integer.MIN_VALUE / 2);
                int max = loop ? Integer.MAX_VALUE / 2 : (int) clamp(Integer.MAX_VALUE / 2);
                state = FLINGING;
                scroller.fling(0, (int) totalScrollY, 0, (int) -velocityY, 0, 0, min, max);
                invalidate();
                return true;
            }
        });
    }

    private float itemHeight() {
        return textSize * LINE_SPACING;
    }

    private float clamp(float scrollY) {
        if (loop || items.isEmpty()) {
            return scrollY;
        }
        float min = -initPosition * itemHeight();
        float max = (items.size() - 1 - initPosition) * itemHeight();
        return Math.max(min, Math.min(max, scrollY));
    }

    private int indexAt(int step) {
        int size = items.size();
        int index = initPosition + step;
        return loop ? ((index % size) + size) % size : index;
    }

    public final void setNotLoop() {
        loop = false;
    }

    public final void setListener(OnItemSelectedListener onItemSelectedListener) {
        listener = onItemSelectedListener;
    }

    public final void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        if (initPosition >= this.items.size()) {
            initPosition = 0;
        }
        totalScrollY = 0;
        selectedItem = initPosition;
        scroller.forceFinished(true);
        state = IDLE;
        requestLayout();
        invalidate();
    }

    public final void setInitPosition(int initPosition) {
        if (initPosition < 0 || (!items.isEmpty() && initPosition >= items.size())) {
            return;
        }
        this.initPosition = initPosition;
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        state = IDLE;
        initPosition = position;
        selectedItem = position;
        totalScrollY = 0;
        invalidate();
    }

    /** The size is in dp, as the library takes it. */
    public final void setTextSize(float size) {
        if (size > 0) {
            textSize = getResources().getDisplayMetrics().density * size;
            paintOuter.setTextSize(textSize);
            paintCenter.setTextSize(textSize);
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && state == DRAGGING) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (state != FLINGING && state != SETTLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            float y = clamp(scroller.getCurrY());
            if (y != scroller.getCurrY()) {
                scroller.forceFinished(true);
            }
            totalScrollY = y;
        }
        if (!scroller.isFinished()) {
            invalidate();
            return;
        }
        if (state == FLINGING) {
            settle();
            return;
        }
        state = IDLE;
        int step = Math.round(totalScrollY / itemHeight());
        totalScrollY = step * itemHeight();
        selectedItem = indexAt(step);
        invalidate();
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(selectedItem);
        }
    }

    /** Scrolls to the nearest item; computeScroll reports it once there. */
    private void settle() {
        state = SETTLING;
        if (items.isEmpty()) {
            state = IDLE;
            return;
        }
        float target = Math.round(totalScrollY / itemHeight()) * itemHeight();
        scroller.startScroll(0, (int) totalScrollY, 0, (int) target - (int) totalScrollY, 200);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int baseStep = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - baseStep * itemHeight;
        int half = ITEMS_VISIBLE / 2 + 1;
        // Items are drawn flat, evenly spaced and all in one size, while the library bends them
        // onto a turning wheel and squeezes the ones away from the centre.
        for (int k = -half; k <= half; k++) {
            int index = indexAt(baseStep + k);
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(items.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
    }
}
