/*
 * Shows one picture full screen. Router injection in the base onCreate sets url, the layout is
 * set, and then showProgress loads that url into a zoomable PhotoView on a black background,
 * passing along a default user image resource.
 */
package com.elveza.tuya2.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.modules.pictureSelector.zoom.PhotoView;

@Route(path = "/dynamics/PictureDetailActivity")
public class PictureDetailActivity extends BaseActivity {

    @Autowired
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_picture);
        showProgress();
    }

    private void showProgress() {
        // Must run after setContentView, because the photo_view lookup needs the layout to be in
        // place.
        PhotoView mImageView = (PhotoView) findViewById(R.id.photo_view);
        mImageView.setBackgroundColor(0xFF000000);
        AppUtils.loadImageFade(PictureDetailActivity.this, url, R.drawable.user_default_img, mImageView);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
