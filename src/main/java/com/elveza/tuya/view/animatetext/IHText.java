/*
 * Interface for a text animation used by HTextView: init receives the view and its XML attributes,
 * reset and animateText take new text, and onDraw renders on a canvas.
 */
package com.elveza.tuya.view.animatetext;

import android.graphics.Canvas;
import android.util.AttributeSet;

import com.elveza.tuya.view.HTextView;

public interface IHText {

	
	/**
	 * 初始化
	 * @param hTextView
	 * @param attrs
	 * @param defStyle
	 */
	public abstract void init(HTextView hTextView,
			AttributeSet attrs, int defStyle);
	
	public abstract void reset(CharSequence text);
	
	public abstract void onDraw(Canvas canvas);
	
	public abstract void animateText(CharSequence text);
}
