/*
 * Makes every instance oval: each constructor calls setOval(true) after the RoundedImageView
 * constructor, so it overrides any oval setting read from XML attributes.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A round (oval) image view.
 */
public class RoundImageView extends RoundedImageView {

	public RoundImageView(Context context) {
		super(context);
		setOval(true);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOval(true);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOval(true);
	}
}
