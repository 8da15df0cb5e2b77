/*
 * Shows a row of dot images, one per page, with the dot at the current position drawn in the
 * selected style. setTotal rebuilds the dots with the unselected drawable; setCurrentIndex then
 * swaps backgrounds. Both drawables come only from the attribute constructor, so a view built from
 * code alone leaves them null and both calls do nothing.
 */
package com.elveza.tuya2.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elveza.tuya.R;

/**
 * 轮播指示器
 *
 */
public class SwitchIndicator extends LinearLayout {
	private Context context;

	private Drawable unselectedDrawable;

	private Drawable selectedDrawable;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param attrs
	 */
	public SwitchIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Drawables are read by position in the styleable: index 0 is unselected, index 1
		// selected.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchIndicator);
		unselectedDrawable = a.getDrawable(0);
		selectedDrawable = a.getDrawable(1);
		a.recycle();
	}

	public SwitchIndicator(Context context) {
		super(context);
	}

	/**
	 * 设置展示的数量
	 * 
	 * @param total
	 */
	public void setTotal(int total) {
		this.createIndicators(total);
	}

	
	/**
	 * 设置当前的位置
	 * 
	 * @param position
	 */
	public void setCurrentIndex(int position) {
		try {
			if (unselectedDrawable != null && selectedDrawable != null) {
				for (int i = 0; i < getChildCount(); i++) {
					// Every child is assumed to be an ImageView; other children throw and the
					// exception is printed.
					ImageView imageView = (ImageView) getChildAt(i);
					// A position outside 0..count-1 leaves every dot unselected.
					if (position == i) {
						imageView.setBackgroundDrawable(selectedDrawable);
					} else {
						imageView.setBackgroundDrawable(unselectedDrawable);
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	

	private void createIndicators(int count) {
		try {
			if (unselectedDrawable != null) {
				// Replaces any previous dots, so setTotal can be called again when the page count
				// changes.
				if (this.getChildCount() > 0) {
					this.removeAllViews();
				}
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER;
				for (int i = 0; i < count; i++) {
					ImageView imageView = new ImageView(context);
					// One LayoutParams object is shared by all dots, each with a 10 dp gap on its
					// right.
					layoutParams.setMargins(0, 0, dpToPx(10), 0);
					imageView.setBackgroundDrawable(unselectedDrawable);
					this.addView(imageView, layoutParams);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int dpToPx(int value) {
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			// Scales by densityDpi/160; at 480 dpi, 10 dp becomes 30 px. If the context is not an
			// Activity the cast fails and the raw value is returned.
			return metrics.densityDpi * value / 160;
		} catch (Exception e) {
		}
		return value;
	}
}
