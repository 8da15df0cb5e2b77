package com.elveza.tuya.activity.sing;

import com.elveza.tuya.activity.BaseActivity;

/**
 * The screen for recording a rap, opened with "recType" (0 over a lyric, 1 free "inspiration"),
 * "lyric" and "inspirationLaunguage" (0 Mandarin, 1 English, 2 Sichuanese, 3 Cantonese). The
 * recording it stands for is not in this code, so the screen has no content.
 */
public class RapRecordActivity extends BaseActivity {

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
