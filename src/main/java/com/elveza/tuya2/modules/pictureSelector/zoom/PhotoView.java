/*
 * Shows its image fitted and centred in the view, and lets pinch, double tap and drag change a
 * separate zoom on top of that fit. Gestures edit zoomMatrix only. apply then rebuilds the fit
 * into baseMatrix, combines the two into drawMatrix, moves the result back inside the view and
 * hands it to ImageView. Every change of drawable, size or gesture ends in apply, which keeps the
 * matrices in step.
 */
package com.elveza.tuya2.modules.pictureSelector.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom it (pinch or double tap, from
 * 1x to 3x) and drag it, never past its edges.
 */
public class PhotoView extends ImageView {
    /**
     * Upper bound of the zoom relative to the fitted image; the lower bound, 1, is the fit itself.
     */
    private static final float MAX_SCALE = 3f;
    /**
     * Maps the image into the view, rebuilt on every apply from the drawable and view sizes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan in view coordinates, applied after the fit; its X scale is the zoom level.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * The fit followed by the zoom, which is the matrix ImageView draws with.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused for the image bounds on every apply.
     */
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX, ImageView does not draw with the matrix set by setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the zoom stays between 1 and MAX_SCALE: at zoom 2.5, a
                // gesture factor of 1.5 becomes min(3 / 2.5, 1.5) = 1.2, which lands exactly on 3.
                float factor = Math.max(1 / scale(), Math.min(MAX_SCALE / scale(), detector.getScaleFactor()));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector gives the distance moved since the last event, so negating it moves
                // the image with the finger; apply then stops it at the edges.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image goes back to the fit, and a fitted one zooms to MAX_SCALE around
                // the tapped point.
                if (scale() > 1) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(MAX_SCALE, MAX_SCALE, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    /**
     * Reads the zoom level from zoomMatrix. Only uniform scales and translations are ever applied
     * to it, so the X scale stands for both axes.
     */
    private float scale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the image centred in the view, then applies the zoom, kept inside the view. */
    private void apply() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or with no drawable or one without a size, there is nothing to fit and
        // the matrix is left as it is.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || width <= 0 || height <= 0) {
            return;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Rebuilding the fit here means a new view size or a new drawable is picked up without
        // separate bookkeeping.
        baseMatrix.setRectToRect(rect, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        // rect now holds the image's bounds as drawn, in view content coordinates.
        drawMatrix.mapRect(rect);
        // A side smaller than the view is centred; a larger one may not leave a gap at an edge.
        float dx = rect.width() <= width ? (width - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < width ? width - rect.right : 0;
        // Worked example for x: in a 1000 px wide view, an image drawn 600 px wide at left 100
        // gets dx = 200 - 100 = 100, which centres it. One drawn 2000 px wide at left 50 gets dx =
        // -50, which closes the gap at the left edge. y works the same way.
        float dy = rect.height() <= height ? (height - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < height ? height - rect.bottom : 0;
        // The correction also goes into zoomMatrix, so the next gesture starts from the corrected
        // position and the two matrices do not drift apart.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an XML src before this class's fields exist.
        if (zoomMatrix != null) {
            // A new image starts at the fit, with no zoom.
            zoomMatrix.reset();
            apply();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits for the new size. This is also where an image set from XML first gets fitted,
        // because apply did nothing before the view had a size.
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every event feeds the pinch detector, but the tap and drag detector only sees events
        // outside a pinch, so a pinch does not also pan; returning true keeps the whole gesture
        // coming here.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
