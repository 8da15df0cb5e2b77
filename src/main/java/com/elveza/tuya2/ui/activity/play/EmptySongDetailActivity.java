/*
 * Shows a placeholder now-playing screen: onCreate inflates the empty layout, runs the empty
 * initViews, then sets up the title bar with a back icon and the title "正在播放". A click on the view
 * with id rl_title_left closes the screen.
 */
package com.elveza.tuya2.ui.activity.play;

import android.os.Bundle;
import android.view.View;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.utils.ViewUtils;

/**
 * 播放空页面
 */

public class EmptySongDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_song_detail);
        initViews();
        ViewUtils.initTitleBar(this, R.drawable.btn_back, 0, "正在播放");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left area has an action; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            default:
                break;
        }
    }


}
