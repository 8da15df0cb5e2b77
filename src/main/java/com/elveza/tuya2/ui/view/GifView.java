/*
 * Plays an android.graphics.Movie by working out the frame time from the uptime clock. movieStart
 * marks where the movie's time zero lies, and onDraw takes the elapsed time modulo the movie's
 * length, then schedules the next frame itself unless paused. Pausing freezes movieTime; resuming
 * and setMovieTime move movieStart so playback goes on from that time. Each frame is scaled to fit
 * inside the padding and centred.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF from res/raw in a loop; it can be paused and set to a given time.
 */
public class GifView extends View {
    private Movie movie;
    private long movieStart;
    private int movieTime;
    private boolean paused;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws through a software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        // A new movie can need a new size, so a layout pass is requested as well as a redraw.
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        requestLayout();
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Carries on from the frame shown when it was paused.
            movieStart = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }

    public void setMovieTime(int time) {
        // When paused this frame is shown as it is; when playing, playback goes on from it.
        movieTime = time;
        movieStart = SystemClock.uptimeMillis() - time;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The view asks for the movie's natural size plus padding, and resolveSize limits that to
        // what the parent allows.
        setMeasuredDimension(resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Movies with no width or height are skipped because the fit scale below divides by both.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        if (!paused) {
            // A movie that reports no duration is played as one second long, which also keeps the
            // modulo off zero.
            int length = movie.duration() > 0 ? movie.duration() : 1000;
            // e.g. 5300 ms after movieStart, a 2000 ms movie shows frame time 1300.
            movieTime = (int) ((SystemClock.uptimeMillis() - movieStart) % length);
        }
        movie.setTime(movieTime);
        float scale = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) movie.width(),
                (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) movie.height());
        canvas.save();
        // The offsets use the scaled size, so the scaled frame lands in the middle of the view.
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) {
            // Redraws follow the display's animation timing; a paused view stops redrawing by
            // itself.
            postInvalidateOnAnimation();
        }
    }
}
