/*
 * Stand-in for the dsw calendar's MonthView (com.dsw.calendar.component), which
 * Maven Central does not serve: a grid of one month's days; tapping a day circles it and
 * reports it through IDateClick (month 1-based).
 */
package com.dsw.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

public class MonthView extends View {

    public interface IDateClick {
        void onClickOnDate(int year, int month, int day);
    }

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year;
    /** 0-based, as Calendar counts. */
    private int month;
    private int selectedDay;
    private IDateClick dateClick;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        circlePaint.setColor(0xffe60012);
    }

    public void setDateClick(IDateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getYear() {
        return year;
    }

    /** 0-based. */
    public int getMonth() {
        return month;
    }

    /** Shows the month `months` away from the one shown now. */
    public void moveMonth(int months) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        c.add(Calendar.MONTH, months);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        selectedDay = 0;
        invalidate();
    }

    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * ROWS / COLUMNS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        int first = firstColumn();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int day = 1, days = daysInMonth(); day <= days; day++) {
            int cell = first + day - 1;
            float cx = (cell % COLUMNS + 0.5f) * cellWidth;
            float cy = (cell / COLUMNS + 0.5f) * cellHeight;
            boolean selected = day == selectedDay;
            if (selected) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, circlePaint);
            }
            textPaint.setColor(selected ? 0xffffffff : 0xff333333);
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int column = (int) (event.getX() / (getWidth() / (float) COLUMNS));
        int row = (int) (event.getY() / (getHeight() / (float) ROWS));
        int day = row * COLUMNS + column - firstColumn() + 1;
        if (column < 0 || column >= COLUMNS || day < 1 || day > daysInMonth()) {
            return true;
        }
        selectedDay = day;
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate(year, month + 1, day);
        }
        return true;
    }
}
