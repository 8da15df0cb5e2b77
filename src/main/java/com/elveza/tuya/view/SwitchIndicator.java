/*
 * A horizontal row of page-indicator dots. setTotal rebuilds the row as that many ImageViews, each
 * showing the unselected drawable, and setCurrentIndex gives the selected drawable to the child at
 * the index. Both drawables come from styleable attributes, so a view built with the one-argument
 * constructor has none and never creates dots.
 */
package com.elveza.tuya.view;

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

public class SwitchIndicator extends LinearLayout {

	private Context mContext;
	private Drawable mCommonIco;
	private Drawable mSelectIco;
	
	public SwitchIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.SwitchIndicator);
		// Indices 0 and 1 follow the order of the attributes in the SwitchIndicator styleable: the
		// plain drawable first, then the selected one.
		this.mCommonIco=a.getDrawable(0);
		this.mSelectIco=a.getDrawable(1);
		a.recycle();
	}
	
	public SwitchIndicator(Context context) {
		super(context);
	}
	
	/**
	 * 设置总数
	 * @param number
	 */
	public void setTotal(int number){
		this.addImageView(number);
	}
	
	/**
	 * 设置当前索引
	 * @param index
	 */
	public void setCurrentIndex(int index){
		try{
			// If either drawable is missing, the dots are left as they are. An index outside the
			// range leaves every dot unselected.
			if(this.mCommonIco!=null&&this.mSelectIco!=null){
				for(int i=0;i<this.getChildCount();i++){
					ImageView iv = (ImageView) this.getChildAt(i);
					if (index == i) {
						iv.setBackgroundDrawable(this.mSelectIco);
					} else 
						iv.setBackgroundDrawable(this.mCommonIco);
			    }
			}
		}
		catch(Exception ex){
			System.out.println(ex.getMessage());
		}
		finally{}
	}
	
	/**
	 * 添加imageview
	 * @param number
	 */
	private void addImageView(int number){
		try{
			if(this.mCommonIco==null)
				return;
			// Existing dots are removed first, so calling setTotal again replaces the row instead
			// of adding to it.
			if(this.getChildCount()>0)
				this.removeAllViews();
			LayoutParams params =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity=Gravity.CENTER;
			for(int i=0;i<number;i++)
			{
				ImageView iv= new ImageView(mContext);
				// The same LayoutParams object is shared by every dot, with a right gap of 10 dp.
				// For example, at densityDpi 480 the gap is 480*10/160 = 30 px.
				params.setMargins(0, 0, this.getCalculateSize(10), 0);
				iv.setBackgroundDrawable(this.mCommonIco);
			    this.addView(iv, params);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{}
	}
	
	/**
	 * 根据屏幕分辩率 算出实际像素
	 * @param orginSize
	 * @return
	 */
	private int getCalculateSize(int orginSize){
		try{
			DisplayMetrics metric=new DisplayMetrics();
			// If the context is not an Activity, the cast throws and the catch returns orginSize
			// unscaled, as raw pixels.
			Activity act=(Activity) mContext;
			act.getWindowManager().getDefaultDisplay().getMetrics(metric);
			return metric.densityDpi*orginSize/160;
		}
		catch(Exception ex){
			return orginSize;
		}
		finally{}
	}
}
