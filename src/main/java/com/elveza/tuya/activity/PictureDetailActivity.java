/*
 * Full-screen zoomable viewer for a bitmap passed in the "bitmap" Parcelable extra. onCreate
 * registers the activity with ComponentsManager, initView puts the bitmap on a PhotoView with a
 * black background, and onDestroy recycles the bitmap.
 */
package com.elveza.tuya.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.elveza.tuya.R;
import com.elveza.tuya.pic.zoom.PhotoView;
import com.elveza.tuya.utils.ComponentsManager;

/**
 * 图片详情
 */
@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PictureDetailActivity extends BaseActivity {

	private Bitmap bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_picture);

		ComponentsManager.getComponentManager().pushComponent(this);
		initView();

	}

	private void initView() {
		if (getIntent() != null) {
			bmp = (Bitmap) getIntent().getExtras().getParcelable("bitmap");
			PhotoView img = (PhotoView) findViewById(R.id.photo_view);
			img.setBackgroundColor(Color.BLACK);
			img.setImageBitmap(bmp);
		}
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap taken from the intent is recycled when the viewer closes, and the field is
		// cleared.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
	}

}
