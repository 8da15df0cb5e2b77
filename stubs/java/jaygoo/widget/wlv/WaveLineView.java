/*
 * Stand-in for jaygoo's WaveLineView (jaygoo.widget.wlv.WaveLineView, Jay-Goo/WaveLineView),
 * which Maven Central does not serve: animated sine lines whose height follows the volume set on
 * it. Drawn as a plain View (the library uses a SurfaceView); the app only calls the members here.
 */
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {
    private static final long FRAME_MS = 16;
    private static final int LINES = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int backgroundColor = Color.TRANSPARENT;
    private int volume;
    private float amplitude;
    private float phase;
    private boolean animating;
    private boolean paused;
    private boolean released;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!animating || paused || released) {
                return;
            }
            phase += 0.15f;
            amplitude += (volume / 100f - amplitude) * 0.2f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // This stub fixes line colour and stroke width and passes attrs only to View, while the
        // library reads its own XML attributes for line colour, background and line widths.
        paint.setColor(0xff2ED184);
    }

    /** volume is 0..100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public void setBackGroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void startAnim() {
        animating = true;
        schedule();
    }

    /** Stops the lines and clears the drawing. */
    public void stopAnim() {
        animating = false;
        amplitude = 0;
        removeCallbacks(frame);
        invalidate();
    }

    public void onResume() {
        paused = false;
        schedule();
    }

    public void onPause() {
        paused = true;
        removeCallbacks(frame);
    }

    public void release() {
        released = true;
        animating = false;
        removeCallbacks(frame);
    }

    private void schedule() {
        removeCallbacks(frame);
        if (animating && !paused && !released) {
            post(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (!animating) {
            return;
        }
        int width = getWidth();
        float centerY = getHeight() / 2f;
        float maxHeight = getHeight() / 2f * Math.max(0.05f, amplitude);
        for (int line = 0; line < LINES; line++) {
            float lineAmplitude = maxHeight * (1f - line * 0.2f);
            float linePhase = phase * (1 + line * 0.3f);
            paint.setAlpha(255 - line * 50);
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = width == 0 ? 0 : (float) x / width;
                // Damped at both ends so every line meets the centre at the edges.
                float envelope = (float) Math.sin(Math.PI * t);
                float y = centerY + (float) (lineAmplitude * envelope * Math.sin(2 * Math.PI * 1.5 * t + linePhase));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
