/*
 * Draws a single-colour bar whose width is animated toward a percentage of the view width.
 * setProgress stores the target and restarts a Runnable posted on animation frames. Each step
 * widens barWidth, rewrites progress from the drawn width and redraws until the bar spans the
 * view, then hides it. onDraw fills only from 0 to barWidth, so barWidth is the state shared
 * between the animator and drawing.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * webview 进度条
 */
public class WebViewProgressBar extends View
{
    private Drawable    progressDrawable;

    public WebViewProgressBar(Context context)
    {
        super(context);
        initDrawable();
    }

    public WebViewProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDrawable();
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable()
    {
        progressDrawable = new ColorDrawable(0xff4FD922);
    }

    /**
     * 设置进度条颜色
     * @param color
     */
    public void setProgressColor(int color)
    {
        progressDrawable = new ColorDrawable(color);
        invalidate();
    }

    private ProgressAnimator    animator;
    private int                 barWidth;
    private int                 progress;

    /**
     * 设置进度值，由小到大移动到指定位置
     * @param value 0至100的数字
     */
    public void setProgress(int value)
    {
        // Out-of-range values return before the animator is touched, so any running animation
        // carries on.
        if (value < 0 || value > 100)
            return;
        progress = value;

        // Removing pending callbacks before start keeps only one chain of frames posted.
        if (animator == null)
            animator = new ProgressAnimator();
        else
            removeCallbacks(animator);
        animator.start();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(null != progressDrawable)
        {
            progressDrawable.setBounds(0, 0, barWidth, getHeight());
            progressDrawable.draw(canvas);
        }
    }

    class ProgressAnimator implements Runnable
    {
        int speed = 1;
        int targetWidth = 0;

        public void start()
        {
            // A hidden bar is shown again starting from zero width.
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
                barWidth = 0;
            }
            // Example: a width of 500 and progress 40 give targetWidth 200. A bar already past
            // that is pulled back to it.
            targetWidth = getWidth() * progress/100;
            if(barWidth > targetWidth)
                barWidth = targetWidth;

            postOnAnimation(this);
        }

        public void finish()
        {
            // The next start after GONE resets barWidth to 0.
            barWidth = getWidth();
            setVisibility(View.GONE);
            removeCallbacks(this);
        }

        @Override
        public void run()
        {
            // Until the bar has been laid out there is no width to animate against, so wait.
            if (getWidth() == 0) {
                postOnAnimationDelayed(this, 10);
                return;
            }
            // Speed grows by one pixel per frame while below target. At or past target it drops to
            // 1, so the bar keeps advancing one pixel every 10 ms until it spans the view and
            // finish runs.
            if(barWidth < targetWidth)
                speed ++;
            else
                speed = 1;
            barWidth += speed;
            final int width = getWidth();
            // With 250 of 500 px drawn, progress becomes 50, so getProgress reports the drawn bar
            // rather than the last setProgress value.
            progress = Math.min(barWidth * 100 / width, 100);
            if(barWidth < width)
            {
                invalidate();
                postOnAnimationDelayed(this, 10);
            }
            else
                finish();
        }
    }
}
