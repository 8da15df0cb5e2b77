/*
 * Its hooks are empty and it sets no content view, so launching it with the bundle only runs
 * BaseActivity's setup of the preferences and the image loader.
 */
package com.elveza.tuya.activity.sing;

import com.elveza.tuya.activity.BaseActivity;

/**
 * The screen for making a work from saved takes, opened with the bundle "filelist" and "dbId",
 * "dialet", "lyric", "title", "againUpload" and "audioKey". The making is not in this code, so the
 * screen has no content.
 */
public class MakeSongActivity extends BaseActivity {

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
