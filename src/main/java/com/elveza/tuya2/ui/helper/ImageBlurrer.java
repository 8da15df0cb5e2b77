/*
 * Fills target with a blurred copy of the part of the activity's window that lies under it. The
 * work waits for anchor's first pre-draw pass, when layout sizes are known, and removes its
 * listener there so it runs once. It draws the whole decor view into a bitmap, scales the region
 * at target's position down by scaleFactor, and blurs the small bitmap.
 */
package com.elveza.tuya2.ui.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.elveza.tuya.utils.imageblurring.StackBlur;

public class ImageBlurrer {

    public void applyBlurBackground(final Activity activity, final ImageView anchor, final ImageView target) {
        anchor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                anchor.getViewTreeObserver().removeOnPreDrawListener(this);
                anchor.buildDrawingCache();

                Bitmap bitmap = captureWindow(activity);
                blurInto(bitmap, target);
                return true;
            }
        });
    }

    private static final float scaleFactor = 30;
    private static final float radius = 20;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blurInto(final Bitmap bitmap, final ImageView target) {

        // Output is target's measured size divided by 30, e.g. 600x300 becomes 20x10, so target
        // must measure at least 30 px on each side for createBitmap to get non-zero sizes. The
        // canvas shifts by target's scaled left and top so that region of the window lands at the
        // origin, and FILTER_BITMAP_FLAG smooths the downscale.
        Bitmap out = Bitmap.createBitmap((int) (target.getMeasuredWidth() / scaleFactor),
                (int) (target.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);

        canvas.translate(-target.getLeft() / scaleFactor, -target.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The blur runs on the small bitmap, so radius 20 covers a wide area once the result is
        // stretched over target.
        out = StackBlur.blurBitmap(out, (int) radius, true);
        target.setImageBitmap(out);
    }

    /**
     * Renders the entire decor view, not only the anchor, into a new bitmap 25 px taller than the
     * decor view.
     */
    private Bitmap captureWindow(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight() + 25, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        return bitmap;
    }
}
