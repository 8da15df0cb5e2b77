/*
 * Adds no behaviour to TextView; the constructors only pass their arguments on, so the view can be
 * created in code or inflated from layout XML.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view the detail screens show a work's lyric in.
 */
public class MoreTextView extends TextView {

	public MoreTextView(Context context) {
		super(context);
	}

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoreTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
