/*
 * Lets the user type lyrics of up to 500 characters with a live character count and returns them
 * to the caller. Text is preloaded from ConstantCenter.lyric and then from the songLyric extra, so
 * the extra wins when both exist. The complete button returns the trimmed text under "lyric" with
 * result code 20 and keeps it in ConstantCenter.lyric for the next visit, or clears it when empty;
 * the back button clears it.
 */
package com.elveza.tuya.activity.sing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.WidgetUtil;

/**
 * 手动添加歌词页面
 */
public class FastAddLyric extends BaseActivity implements TextWatcher{
	// 歌词最多500字
	private static final int INPUT_MAX_COUNT = 500;
	private EditText lyric;
	private TextView count1;
	private String songLyric;
	/**
	 * Length captured in onTextChanged, which runs before afterTextChanged, so the cap check sees
	 * the length after the current edit.
	 */
	private int cou=0;
	private int selectionEnd = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_add_lyric);
		initVariables();
		initViews();
	}

	@Override
	protected void initVariables() {
		if (this.getIntent().getExtras() != null) {
			this.songLyric = this.getIntent().getExtras().getString("songLyric");
		}
	}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, R.drawable.complete,
				"添加歌词");
		count1 = (TextView) this.findViewById(R.id.count2);
		lyric = (EditText) findViewById(R.id.input_lyric);
		// The watcher is attached before the preload, so preset text also updates the counter and
		// is cut to 500.
		lyric.addTextChangedListener(this);
		if (ConstantCenter.lyric != null) {
			lyric.setText(ConstantCenter.lyric);
		}
		if (songLyric != null) {
			lyric.setText(songLyric);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_title_left:
			ConstantCenter.lyric = null;
			finish();
			break;
		case R.id.rl_title_right:
			String lyric1 = lyric.getText().toString().trim();
			Intent i = new Intent();
			i.putExtra("lyric", lyric1);
			setResult(20, i);
			// An empty result stores null rather than an empty string, so the next open starts
			// blank.
			if(!lyric1.equals(""))
			ConstantCenter.lyric=lyric1;
			else {
				ConstantCenter.lyric=null;
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		cou = lyric.length();
		String content = lyric.getText().toString();
		count1.setText(String.valueOf(content.length()));

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Cuts the characters over 500 just before the cursor. For example, pasting 510 characters with the
		// cursor at the end removes characters 500 to 509; the deletion fires the watcher again
		// with a length of 500, which stops there.
		if (cou > INPUT_MAX_COUNT) {
			selectionEnd = lyric.getSelectionEnd();
			s.delete(selectionEnd - (cou - INPUT_MAX_COUNT), selectionEnd);
		}
	}
	
}
