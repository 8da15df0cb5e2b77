/*
 * Shows the star test screen by inflating the activity_star_test layout on creation, and does
 * nothing else.
 */
package com.elveza.tuya2.ui.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elveza.tuya.R;

public class StarTestActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_test);
    }


}
