/*
 * Draws and handles nothing beyond a plain View; its constructors only pass through so that
 * layouts can inflate it.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The letter index bar beside a sorted list.
 */
public class SideBar extends View {

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
