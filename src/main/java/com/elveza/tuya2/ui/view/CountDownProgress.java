/*
 * Runs the countdown by polling the uptime clock. start() clears the ring, records the start time
 * and posts the tick runnable. The tick works out the filled fraction, redraws, and posts itself
 * again about every 16 ms until the fraction reaches 1, then calls the listener. pause() and
 * reset() remove any queued tick. onDraw paints a faint full track, then the filled arc from the
 * top, then the label centred in the ring.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring with a centre label that fills clockwise over the set duration once started, then tells
 * its CountDownFinishListener. The progress colour paints both the ring and the label.
 */
public class CountDownProgress extends View {

    public interface CountDownFinishListener {
        void onFinish();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor = 0xFFFFFFFF;
    private String text = "";
    private int duration;
    private float progress;
    private long startTime;
    /**
     * Created with the view, so ticks run on the looper of the thread that constructed it.
     */
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The fraction of duration elapsed since startTime, capped at 1; e.g. 750 ms into 3000
            // ms gives 0.25, a quarter ring.
            progress = Math.min(1, (SystemClock.uptimeMillis() - startTime) / (float) duration);
            invalidate();
            if (progress < 1) {
                // Reposting every 16 ms gives roughly one redraw per frame at 60 Hz.
                handler.postDelayed(this, 16);
            } else if (finishListener != null) {
                // Reached only on the tick that hits 1, so the listener is called once per
                // start().
                finishListener.onFinish();
            }
        }
    };
    private CountDownFinishListener finishListener;

    public CountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is 3 dp.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default label size is 14 sp.
        setTextSize(14);
    }

    public void setDuration(int durationMs) {
        duration = durationMs;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    /** Label size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setCountDownFinishListener(CountDownFinishListener listener) {
        finishListener = listener;
    }

    public void start() {
        // reset first removes any tick still queued, so a restart never has two ticks running at
        // once.
        reset();
        startTime = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    /** Stops the ring where it is. */
    public void pause() {
        // Calling start() after this begins again from an empty ring, because start resets
        // progress and the start time.
        handler.removeCallbacks(tick);
    }

    /** Stops the ring and empties it. */
    public void reset() {
        handler.removeCallbacks(tick);
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // The whole ring is drawn first as a translucent white track, and the progress arc goes
        // over it.
        ringPaint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(progressColor);
        canvas.drawArc(oval, -90, 360 * progress, false, ringPaint);
        textPaint.setColor(progressColor);
        // The baseline is moved by minus half of ascent plus descent, which puts the text's middle
        // on the ring's centre; e.g. ascent -30 and descent 8 move it down by 11.
        canvas.drawText(text, oval.centerX(), oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
