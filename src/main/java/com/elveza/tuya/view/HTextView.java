/*
 * Adds nothing to TextView; its three constructors only pass through, so the view can be built in
 * code or inflated from layout XML with or without a style.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view an animatetext.IHText effect is set up for.
 */
public class HTextView extends TextView {

	public HTextView(Context context) {
		super(context);
	}

	public HTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
