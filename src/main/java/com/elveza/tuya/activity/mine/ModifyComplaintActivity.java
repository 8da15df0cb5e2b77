/*
 * Implements BaseActivity's three hooks as empty methods, so opening this screen runs only
 * BaseActivity.onCreate and shows no views.
 */
package com.elveza.tuya.activity.mine;

import com.elveza.tuya.activity.BaseActivity;

/**
 * The screen for modifying one of my complaints, given as the Serializable extra "song". The
 * editing is not in this code, so the screen has no content.
 */
public class ModifyComplaintActivity extends BaseActivity {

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
