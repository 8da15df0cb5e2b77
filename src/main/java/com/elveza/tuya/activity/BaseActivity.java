/*
 * Once super.onCreate() has run, subclasses have mPrefUtils and a ready imageLoader. The three
 * hooks are declared here but never called here, so each screen decides when to call them.
 */
package com.elveza.tuya.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elveza.tuya.R;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the screens. It opens the preferences and the image loader; each screen calls its own
 * initVariables, initViews and loadData, and gets title-bar clicks through onClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	// 存储类
	protected SharedPreferencesUtils mPrefUtils = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created anew in each onCreate, so mPrefUtils is null until super.onCreate() runs.
		mPrefUtils = new SharedPreferencesUtils(this, R.string.pref_name);
		// ImageLoader is a process-wide singleton; the isInited check keeps every screen from
		// applying the configuration again.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	protected abstract void initVariables();

	protected abstract void initViews();

	protected abstract void loadData();

	/**
	 * Does nothing by default; a screen that registers itself as a view's click listener overrides
	 * this method.
	 */
	@Override
	public void onClick(View v) {
	}
}
