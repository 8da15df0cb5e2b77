/*
 * Clips the image to a rectangle with rounded top corners and square bottom corners before the
 * normal image drawing.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TopAngleImageView extends AppCompatImageView {
	
	Path path = new Path();
	RectF rect = new RectF();

	/**
	 * Four x,y radius pairs in pixels, clockwise from top-left: the top two corners get 4 px, the
	 * bottom two none.
	 */
	private float[] cornerRadii = {4,4,4,4,0,0,0,0};

	public TopAngleImageView(Context context) {
		super(context);
	}

	public TopAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		int w = getWidth(), h = getHeight();
		rect.set(0, 0, w, h);
		
		path.addRoundRect(rect,cornerRadii, Path.Direction.CW);
		// Clipping before super.onDraw makes the image content itself take the rounded shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
