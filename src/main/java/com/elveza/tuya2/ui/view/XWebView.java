/*
 * A WebView that decides, during each gesture, whether its parent may intercept scrolling.
 * ACTION_DOWN claims the gesture. On each move, being at the top or near the bottom hands it to
 * the parent, unless the finger is dragging back into the content. ACTION_UP clears the flag.
 * onInterceptTouchEvent returns the same flag.
 */
package com.elveza.tuya2.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class XWebView extends WebView {

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent; true means the WebView keeps the gesture.
     */
    private boolean intercepting = true;

    public XWebView(Context context) {
        super(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
		 * 是否进行事件拦截处理
		 */
        return intercepting;
    }

    PointF lastPoint = new PointF();
    PointF downPoint = new PointF();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float last_y;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepting = true;
                /*
				 * 记录当前触摸点的坐标值
				 */
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
				/*
				 * 请求其父视图(ScrollView)不要拦截事件
				 */
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The Y of the last pointer is compared with downPoint.y to tell drag direction. A
                // positive difference means the finger moved up.
                last_y = ev.getY(ev.getPointerCount() - 1);
                /*
				 * 滑动到底判断
				 */
                if (isNearBottom()) {
                    intercepting = false;
                }
                // The later checks override the earlier ones, so at the top the last test wins
                // even if the content is also near the bottom.
                if (isNearBottom() && (downPoint.y - last_y) < 0) {
                    /*
					 * 已到底部但手指向下滑动时,仍由WebView处理事件
					 */
                    intercepting = true;
                }
				/*
				 * 滑动到顶判断
				 */
                if (isAtTop()) {
                    intercepting = false;
                }
                if (isAtTop() && (downPoint.y - last_y) > 0) {
					/*
					 * 已到顶部但手指向上滑动时,仍由WebView处理事件
					 */
                    intercepting = true;
                }
                /*
                 * 告知父控件是否禁止拦截事件
                 */
                getParent().requestDisallowInterceptTouchEvent(intercepting);
                break;
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判断WebView是否滑到底
     *
     * @return
     */
    private boolean isNearBottom() {
        // Content height times scale gives the content height in pixels. Example: content of 2000,
        // a view 800 high and scrollY 1150 leave 50 below, which is under 60, so it counts as near
        // the bottom.
        return ((getContentHeight() * getScale()) - (getHeight() + getScrollY())) < 60;
    }

    /**
     * 判断是否滑到了顶部
     */
    private boolean isAtTop() {
        return getScrollY() == 0;
    }

}
