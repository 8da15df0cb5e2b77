/*
 * Scales and fades pages as a ViewPager scrolls: each page's scale follows its distance from the
 * centre, and whichever page is within half a page of it sets the alpha of one shared text view.
 */
package com.elveza.tuya.utils;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks pages beside the centre one to 85% and fades the given text out and in during a swipe,
 * so the name shown below changes while it is hidden.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	private TextView mTextView;

	public ScaleInTransformer(TextView textView) {
		mTextView = textView;
	}

	@Override
	public void transformPage(View page, float position) {
		float p = Math.min(1f, Math.abs(position));
		// Example: p 0.25 gives 0.85 + 0.15 × 0.75 = 0.9625, and below, alpha 1 - 0.5 = 0.5.
		float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - p);
		page.setScaleX(scale);
		page.setScaleY(scale);
		// Only the page nearer the centre drives the text: it fades out over the first half of a
		// swipe and back in over the second.
		if (p < 0.5f) {
			mTextView.setAlpha(1 - 2 * p);
		}
	}
}
