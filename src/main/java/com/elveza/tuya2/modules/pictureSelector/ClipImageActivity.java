/*
 * Shares the bitmap, the image matrix and the frame rectangle among its steps. onCreate decodes
 * the picture downsampled and posts fitToFrame to run after layout, which sizes the frame and sets
 * the matrix. onTouch only translates the matrix, so the scale from fitToFrame stays. clip maps
 * the frame back through the inverted matrix to bitmap pixels. If decoding fails, the activity
 * finishes before the touch listener is set, so the later steps can rely on a bitmap.
 */
package com.elveza.tuya2.modules.pictureSelector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elveza.tuya.R;
import com.elveza.tuya2.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture taken with the camera or picked from the gallery (PhotoPickerPopup.cropPhoto).
 * The picture is shown under a square frame, circled for "type" 1 (avatars); dragging moves the
 * picture under the frame. "OK" writes the part inside the frame to a JPEG in the cache folder and
 * returns its file uri as the result data.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Pictures larger than this on either side are decoded at a power-of-two fraction of their
     * size.
     */
    private static final int MAX_DECODE_SIZE = 1280;

    private ImageView clipImage;
    private View clipFrame;
    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to the image view; fitToFrame writes it, onTouch shifts it and clip
     * inverts it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The frame in the image view's coordinates; empty until the view has been measured.
     */
    private final RectF frame = new RectF();
    private float lastX;
    private float lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        clipImage = (ImageView) findViewById(R.id.clip_image);
        clipFrame = findViewById(R.id.clip_frame);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // Without the extra, type is 1 and the frame is circular.
        int type = getIntent().getIntExtra("type", 1);
        clipFrame.setBackgroundResource(type == 1 ? R.drawable.clip_frame_circle : R.drawable.clip_frame_square);

        bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            ToastUtils.show("图片加载失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipImage.setScaleType(ImageView.ScaleType.MATRIX);
        clipImage.setImageBitmap(bitmap);
        clipImage.setOnTouchListener(this);
        // In onCreate the view has no size yet; posting runs fitToFrame after the first layout
        // pass.
        clipImage.post(new Runnable() {
            @Override
            public void run() {
                fitToFrame();
            }
        });
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            // This pass reads only the dimensions; the stream is then spent, so a second one is
            // opened for the real decode.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until both sides fit: 4000×3000 goes through 1, 2 and 4 and
            // decodes at 1000×750.
            while (options.outWidth / options.inSampleSize > MAX_DECODE_SIZE
                    || options.outHeight / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // BitmapFactory gives null for data it can't decode, which onCreate treats like a read
            // failure.
            return result;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Centres a square frame of 4/5 of the view's shorter side and scales the picture so that it
     * just covers the frame.
     */
    private void fitToFrame() {
        int w = clipImage.getWidth();
        int h = clipImage.getHeight();
        // Before layout both are 0. The frame then stays empty, moves are ignored, and clip falls
        // back to the centred square.
        if (w == 0 || h == 0) {
            return;
        }
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // The cast needs clipFrame's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) clipFrame.getLayoutParams();
        lp.width = (int) side;
        lp.height = (int) side;
        lp.gravity = Gravity.CENTER;
        clipFrame.setLayoutParams(lp);

        // Taking the larger ratio covers the frame. A 1080×1920 view gives side 864; a 1000×750
        // bitmap scales by max(0.864, 1.152) = 1.152 to 1152×864, offset by -36 and 528. It
        // overhangs 36 px on each side and fits the frame's height exactly.
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        clipImage.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!frame.isEmpty()) {
                    RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    matrix.mapRect(shown);
                    // The move is limited so that the picture always covers the whole frame.
                    float dx = Math.max(frame.right - shown.right, Math.min(frame.left - shown.left, event.getX() - lastX));
                    float dy = Math.max(frame.bottom - shown.bottom, Math.min(frame.top - shown.top, event.getY() - lastY));
                    // In the example above, dx stays within -144..144 and dy is pinned to 0,
                    // because the picture already matches the frame's height.
                    matrix.postTranslate(dx, dy);
                    clipImage.setImageMatrix(matrix);
                }
                // Updated even while the frame is empty, so that a move arriving once the frame is
                // set doesn't jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Consumes every event so the drag keeps receiving moves after ACTION_DOWN.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            File file = clip();
            if (file != null) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } else {
                ToastUtils.show("图片裁剪失败");
                setResult(RESULT_CANCELED);
            }
        } else {
            // Any other click, such as the cancel button, ends with RESULT_CANCELED.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The picture's pixels inside the frame, or its centred square while the frame is not laid
     * out yet, written as a JPEG; null if the file can't be written.
     */
    private File clip() {
        int left, top, size;
        if (frame.isEmpty()) {
            size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            left = (bitmap.getWidth() - size) / 2;
            top = (bitmap.getHeight() - size) / 2;
        } else {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF area = new RectF(frame);
            // Inverting the matrix turns the frame into bitmap pixels: in the example above, the
            // frame's left 108 maps to (108 + 36) / 1.152 = 125, its top to 0 and its width to
            // 750.
            inverse.mapRect(area);
            // Clamping keeps the square inside the bitmap, since createBitmap rejects areas past
            // its edges and rounding could otherwise overshoot by a pixel.
            size = Math.min(Math.round(area.width()), Math.min(bitmap.getWidth(), bitmap.getHeight()));
            // In the example, size 750 and left min(125, 1000 - 750) = 125 give columns 125 to
            // 874.
            left = Math.max(0, Math.min(Math.round(area.left), bitmap.getWidth() - size));
            top = Math.max(0, Math.min(Math.round(area.top), bitmap.getHeight() - size));
        }
        Bitmap clipped = Bitmap.createBitmap(bitmap, left, top, size, size);
        // The timestamp gives each crop its own file name in the cache folder.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The finally block closes the stream before this return completes, so the stream is
            // closed by the time the caller gets the file; a failure in close is ignored and the
            // file is still returned.
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
