/*
 * Publish screen for a finished song: the user writes a description, picks and crops a cover
 * picture, then publishes. songId, songName and lyric arrive through ARouter and are passed on
 * unchanged to the presenter. Picture choice runs through PhotoPickerPopup: permission results
 * open the camera or the gallery, onActivityResult sends each result on to cropping, and the
 * cropped image's path is stored in picturePath and shown. Publishing first calls uploadMedia with
 * that path; showDataWithFlag passes a non-empty result to publishSong, and showData closes this
 * screen and opens the user page.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.modules.pictureSelector.util.PathResolver;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.bind.GenericView;
import com.elveza.tuya2.ui.helper.PhotoPickerPopup;
import com.elveza.tuya2.ui.presenter.SongPresenter2;
import com.elveza.tuya2.ui.view.MaxByteLengthEditText;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.ViewUtils;

/**
 * 发布作品
 */
@Route(path = "/sing/PublishSongActivity")
public class PublishSongActivity extends BaseActivity implements GenericView {
	@Autowired long songId;
	@Autowired String songName;
	@Autowired String lyric;


	/**
	 * The input is limited to 280 bytes, while the counter below counts down from 140.
	 */
	private final int maxLength = 280;
	private MaxByteLengthEditText inputEditText;// 输入的文本
	private PhotoPickerPopup imagePicker;// 图片弹框
	private ImageView songPic;
	private SongPresenter2 publisher;
	/**
	 * Stays null until a crop succeeds; publishing is refused while it is null.
	 */
	private String picturePath;// 歌曲图片路径


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_song);

		initViews();
		initListeners();
	}

	@Override protected void initListeners() {
		imagePicker = new PhotoPickerPopup(this, 2);
		publisher = new SongPresenter2(this);
	}

	@Override protected void initViews() {

		Button pushSong = (Button) findViewById(R.id.btn_title_right);
		pushSong.setTextColor(getResources().getColor(R.color.lightblue));
		ViewUtils.initTitleBar(this, R.drawable.btn_back, "发布", "发布作品");
		songPic = (ImageView) findViewById(R.id.song_pic);
		songPic.setOnClickListener(this);

		inputEditText = (MaxByteLengthEditText) findViewById(R.id.input_musicDes);
		inputEditText.setMaxByteLength(maxLength);

		// Recounts the whole text on every change. Each CJK-block character counts as one, and all
		// other characters count as half, rounded down over their total.
		inputEditText.addTextChangedListener(new TextWatcherAdapter() {
			@Override public void afterTextChanged(Editable s) {
				// 中文算两个字符
				String str2 = s.toString();
				char[] textArray = str2.toCharArray();
				int numberOfSpecialChars = 0;
				for (char c : textArray) {
					if (isCjkChar(c)) {
						numberOfSpecialChars++;
					}
				}
				int totalLength = s.toString().length();
				int chineseKindofLength = numberOfSpecialChars;
				// Example: "ab中" has one CJK character and two others, so total = 1 + (3 − 1)/2 =
				// 2 and the counter shows 138.
				int total = numberOfSpecialChars + (totalLength - chineseKindofLength) / 2;
				TextView countTotal = (TextView) findViewById(R.id.count_total);
				int i = 140 - total;
				countTotal.setText("" + i);
			}
		});
	}

	/** 是否为中文 */
	private boolean isCjkChar(char c) {
		// Besides ideographs, CJK punctuation, general punctuation and half- and full-width forms
		// also count as full characters.
		Character.UnicodeBlock unicodeBlock = java.lang.Character.UnicodeBlock.of(c);
		return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}

	/** 权限设置返回 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request 104 opens the camera and 103 opens the gallery, but only when the first
		// permission was granted; a denial does nothing.
		if (requestCode == 104) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) imagePicker.openCamera();
		} else if (requestCode == 103) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) imagePicker.openGallery();
		}
	}

	/** 图片选择回调 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 is a camera shot and 101 a gallery pick, and both go to cropping; 102 is the
		// crop result, whose path is decoded and shown as the cover. Results that are not
		// RESULT_OK are ignored.
		switch (requestCode) {
			case 100:// 拍照后
				if (resultCode == RESULT_OK) {
					// 去剪辑
					imagePicker.cropPhoto(Uri.fromFile(imagePicker.getPhotoFile()));
				}
				break;
			case 101:// 从相册选择后
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					// 去剪辑
					imagePicker.cropPhoto(uri);
				}
				break;
			case 102:// 剪辑后
				if (resultCode == RESULT_OK) {
					Uri imageUri = data.getData();
					if (imageUri != null) {
						picturePath = PathResolver.getPath(getApplicationContext(), imageUri);
						Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
						songPic.setImageBitmap(bitmap);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_left:
				finish();
				break;
			case R.id.rl_title_right:// 发布作品
				// Checks the trimmed description first, then the picture; each failure shows its
				// own toast and nothing is uploaded.
				if (inputEditText.getText().toString().trim().length() > 0) {
					if (picturePath != null) {
						showLoading();
						publisher.uploadMedia(picturePath, false);
					} else {
						ToastUtils.show("请选择图片");
					}
				} else {
					ToastUtils.show("灵感不能为空");
				}
				break;
			case R.id.song_pic:// 选择图片
				hideKeyboard();
				imagePicker.showPopup(this.findViewById(R.id.parent));
				break;
		}
	}

	/**
	 * Hides the loading indicator shown when publishing starts.
	 */
	@Override public void showProgress() {
		hideLoading();
	}

	/**
	 * The screen is finished before navigating, and the flags clear activities above the user
	 * page.
	 */
	@Override public void showData(Object data) {
		finish();
		ARouter.getInstance().build("/user/MeActivity")
				.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
				.withBoolean("isJumpFromCompleteMakeSong", false)
				.navigation(PublishSongActivity.this);
	}

	@Override
	public void showKeyedData(String key, Object data) {

	}

	@Override
	public void showDataWithFlag(Object data, boolean flag) {
		// The trimmed description is sent as the title, and the callback result's string form is
		// the third argument to publishSong; a null or empty result publishes nothing.
		String tittle = inputEditText.getText().toString().trim();
		if (data != null && data.toString().length() > 0) {
			publisher.publishSong(songId, tittle, data.toString(), songName, lyric);
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	private void hideKeyboard() {
		// peekDecorView returns null before the window's decor exists, and in that case there is
		// no keyboard to hide.
		View window = getWindow().peekDecorView();
		if (window != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 收起软键盘
			imm.hideSoftInputFromWindow(window.getWindowToken(), 0);
		}
	}


}
