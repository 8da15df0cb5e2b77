/*
 * Lets the user pick how to make a song, then opens the accompaniment list with the matching
 * songType after pausing any current song. Virtual idol sends songType 0 and free style sends 2.
 * The back view and the system back key both go through finish, which plays the slide-out
 * animation.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.utils.StatusBarUtils;

@Route(path = "/sing/ChooseMakeSongTypeActivity")
public class ChooseMakeSongTypeActivity extends BaseActivity {

    @Bind(R.id.virtual_idol)
    RelativeLayout mVirtualIdol;
    @Bind(R.id.free_style)
    RelativeLayout mFreeStyle;
    private PlaybackManager playbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_choose_make_song_type);
        ButterKnife.bind(this);
        // The shared manager from KtvManager, used in onClick to pause the current song before
        // leaving.
        playbackManager= KtvManager.getInstance().getPlaybackManager();
        initViews();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * The view binder calls this for the three bound ids, so every case here must match one of
     * them.
     */
    @Override
    @OnClick({R.id.free_style, R.id.virtual_idol,R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.virtual_idol:
                playbackManager.pauseSong();
                // The slide-in animation opens AccompanimentActivity, and that screen's
                // onBackPressed slides out with slide_out_bottom.
                ARouter.getInstance().build("/sing/AccompanimentActivity")
                        .withTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                        .withInt("songType",0)
                        .navigation(ChooseMakeSongTypeActivity.this);
                break;
            case R.id.free_style:
                playbackManager.pauseSong();
                ARouter.getInstance().build("/sing/AccompanimentActivity")
                        .withTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                        .withInt("songType",2)
                        .navigation(ChooseMakeSongTypeActivity.this);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish so it replaces the default close animation.
        overridePendingTransition(R.anim.default_anim, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // Sends system back through finish so the same close animation plays.
        finish();
    }
}
