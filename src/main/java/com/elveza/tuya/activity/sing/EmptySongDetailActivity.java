/*
 * Shows a fixed page with a back-arrow title bar and no loaded data; the lifecycle hooks are
 * empty, and the only handled action is the title's left button, which closes the page.
 */
package com.elveza.tuya.activity.sing;

import android.os.Bundle;
import android.view.View;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.GifView;

/**
 * 无歌曲详情页面
 */
public class EmptySongDetailActivity extends BaseActivity {
	
	private GifView emptySongGif;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty_song_detail);
		
		initViews();
		
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "正在播放");
	}
	
	@Override
	protected void initVariables() {
		
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	public void onClick(View arg0) {
		// Clicks on any other view are ignored.
		switch (arg0.getId()) {
		case R.id.rl_title_left:
			finish();
			break;

		default:
			break;
		}
	}

}
