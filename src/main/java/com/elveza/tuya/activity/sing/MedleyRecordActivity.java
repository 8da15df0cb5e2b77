/*
 * Overrides the three BaseActivity hooks with empty bodies, so a launch sets up the preferences
 * and the image loader and draws nothing.
 */
package com.elveza.tuya.activity.sing;

import com.elveza.tuya.activity.BaseActivity;

/**
 * The screen for starting a medley (串烧), opened from the sing menu and the medley screen without
 * extras. The recording it stands for is not in this code, so the screen has no content.
 */
public class MedleyRecordActivity extends BaseActivity {

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void loadData() {
	}
}
