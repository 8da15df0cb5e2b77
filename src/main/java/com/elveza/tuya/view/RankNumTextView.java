/*
 * Colours its text with a vertical gradient shader set on its paint: setColors stores the two
 * colours and redraws, and onSizeChanged rebuilds the shader so it spans the new height.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A rank number drawn with a top-to-bottom gradient between two colours.
 */
public class RankNumTextView extends TextView {

	/**
	 * Both colours start at 0, which is fully transparent, so the text is invisible until
	 * setColors is called.
	 */
	private int mStartColor;
	private int mEndColor;

	public RankNumTextView(Context context) {
		super(context);
	}

	public RankNumTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankNumTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setColors(int startColor, int endColor) {
		mStartColor = startColor;
		mEndColor = endColor;
		applyGradient();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyGradient();
	}

	private void applyGradient() {
		// The height is at least 1, so a gradient built before layout, while getHeight is 0, still
		// has two distinct end points.
		getPaint().setShader(new LinearGradient(0, 0, 0, Math.max(getHeight(), 1),
				mStartColor, mEndColor, Shader.TileMode.CLAMP));
	}
}
