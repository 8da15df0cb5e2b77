/*
 * Rotates each ViewPager page by its offset from the centre, clamped to one page, so position -0.5
 * gives -10 degrees and position 2 gives 20.
 */
package com.elveza.tuya.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns pages about their bottom centre as they slide, up to 20 degrees at one page away.
 */
public class RotationTransformer implements ViewPager.PageTransformer {

	private static final float MAX_ROTATION = 20f;

	@Override
	public void transformPage(View page, float position) {
		float p = Math.max(-1f, Math.min(1f, position));
		page.setPivotX(page.getWidth() * 0.5f);
		page.setPivotY(page.getHeight());
		page.setRotation(MAX_ROTATION * p);
	}
}
