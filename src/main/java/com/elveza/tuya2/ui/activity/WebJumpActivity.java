/*
 * Acts as a pass-through screen: on creation it logs the intent scheme in debug mode, routes to
 * the home activity and finishes itself at once without setting any layout.
 */
package com.elveza.tuya2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.app.TuYaApp;

/**
 * 作用：跳转到首页并关闭自身
 */
public class WebJumpActivity extends BaseActivity {
    private static final String TAG = WebJumpActivity.class.getSimpleName();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onCreate: " + getIntent().getScheme());
        }

        // CLEAR_TOP removes activities stacked above an existing home screen instead of adding a
        // second one. NEW_TASK lets the start go through from whatever task launched this screen.
        ARouter.getInstance().build("/home/homeActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(this);

        this.finish();
    }

    @Override protected void initListeners() {

    }

    @Override protected void initViews() {

    }
}
