/*
 * With empty hooks and no content view, starting this screen only performs BaseActivity.onCreate;
 * the files and the title stay in the intent.
 */
package com.elveza.tuya.activity.sing;

import com.elveza.tuya.activity.BaseActivity;

/**
 * The screen for making a complaint (吐槽) from recorded clips, opened with "files" (oldest first)
 * and "title". The making is not in this code, so the screen has no content.
 */
public class MakeTuCaoActivity extends BaseActivity {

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
