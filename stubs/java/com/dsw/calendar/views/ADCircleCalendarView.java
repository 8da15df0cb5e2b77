/*
 * Stand-in for the dsw calendar's ADCircleCalendarView (com.dsw.calendar.views), which Maven
 * Central does not serve: a month title with previous / next buttons, the weekday row and a
 * MonthView whose picked day is circled.
 */
package com.dsw.calendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsw.calendar.component.MonthView;

public class ADCircleCalendarView extends LinearLayout {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final MonthView monthView;
    private final TextView title;

    public ADCircleCalendarView(Context context) {
        this(context, null);
    }

    public ADCircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthView = new MonthView(context);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = headerButton(context, "<", -1);
        TextView next = headerButton(context, ">", 1);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        for (String day : WEEKDAYS) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setText(day);
            week.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showTitle();
    }

    private TextView headerButton(Context context, String text, final int months) {
        TextView button = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthView.moveMonth(months);
                showTitle();
            }
        });
        return button;
    }

    private void showTitle() {
        title.setText(monthView.getYear() + "年" + (monthView.getMonth() + 1) + "月");
    }

    public void setDateClick(MonthView.IDateClick dateClick) {
        monthView.setDateClick(dateClick);
    }
}
