/*
 * Settings screen: onClick wires its rows to profile editing or login, recording-quality choice,
 * image-cache clearing, update check, feedback and logout. The quality choice is stored in
 * preferences as "1" to "3" and copied into MediaUtil's static audio fields, and onResume redraws
 * its label from that stored value. Feedback and logout each build a method/url map plus a body
 * map and pass both to HttpClient, whose callback reacts to the server reply. Whether a token is
 * stored decides if the logout row is shown and whether profile editing opens.
 */
package com.elveza.tuya.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cynetec.jamendo.service.PlayerService;
import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.activity.LoginActivity;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.DialogUtils;
import com.elveza.tuya.utils.GlideCacheUtil;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.MediaUtil;
import com.elveza.tuya.utils.WidgetUtil;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	ToggleButton upload, newmessage, autoplay;
	LinearLayout mLoginout;
	RelativeLayout clear, about, suggestion, help, editUserinfo,
			uploadBtn;
	private TextView uploadStatus;
	/**
	 * Quality labels; index i matches stored preference value i+1, so "1" is 高 and "3" is 低.
	 */
	private String[] statusStrings = { "高", "中", "低" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
		// Only initViews runs here, because initVariables and loadData are empty in this class.
		initViews();
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0,
				"设置");
		editUserinfo = (RelativeLayout) findViewById(R.id.edit_userinfo);
		editUserinfo.setOnClickListener(this);
		uploadBtn = (RelativeLayout) findViewById(R.id.upload_btn);
		uploadBtn.setOnClickListener(this);
		uploadStatus = (TextView) findViewById(R.id.tv_upload_status);
		// This first text is read from a different preference key; onResume, which runs after
		// onCreate, overwrites it when the upload-status value is "1", "2" or "3".
		uploadStatus.setText(mPrefUtils.getData(R.string.pref_emotion_status,
				""));
		mLoginout = (LinearLayout) findViewById(R.id.seting_logout);
		mLoginout.setOnClickListener(this);
		// An empty stored token means nobody is signed in, so the logout row and its divider line
		// are hidden.
		if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
			mLoginout.setVisibility(View.GONE);
			findViewById(R.id.bottom_line).setVisibility(View.GONE);
		} else {
			mLoginout.setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
		}
		upload = (ToggleButton) findViewById(R.id.uplod_tb);
		newmessage = (ToggleButton) findViewById(R.id.newmessage_tb);
		autoplay = (ToggleButton) findViewById(R.id.autoplay_tb);
		clear = (RelativeLayout) findViewById(R.id.clear);
		about = (RelativeLayout) findViewById(R.id.about);
		suggestion = (RelativeLayout) findViewById(R.id.suggestion);
		suggestion.setOnClickListener(this);// 意见反馈
		help = (RelativeLayout) findViewById(R.id.help);
		clear.setOnClickListener(this);// 清除缓存

		((TextView) findViewById(R.id.tv_7)).setText("版本更新(版本号"
				+ CommonUtil.getVersionName(this) + ")");
		// The version label above shows the app's version name; tapping the update row passes 1 to
		// API.update.
		findViewById(R.id.update).setOnClickListener(this);
	}

	public void chooseStatus() {
		// The preselected item is the stored value minus one, e.g. stored "2" gives index 1 (中);
		// with nothing stored the default "1" preselects 高. A stored value that is not an integer
		// would make Integer.valueOf throw.
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						statusStrings,
						(Integer.valueOf(mPrefUtils.getData(
								R.string.pref_upload_status, "1")) - 1),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Each choice updates the label, saves "1", "2" or "3" and sets
								// MediaUtil's recording fields: 44100 Hz in every case, with 256,
								// 128 or 96 kbps (e.g. 中 gives 128 * 1000 = 128000 bit/s). Any
								// index other than 0 or 1 falls into the low setting.
								if (which == 0) {
									uploadStatus.setText("高");
									mPrefUtils.saveData(
											R.string.pref_upload_status, "1");
									MediaUtil.audioSamplingRate = 44100;
									MediaUtil.audioEncodingBitRate = 256 * 1000;
								} else if (which == 1) {
									uploadStatus.setText("中");
									mPrefUtils.saveData(
											R.string.pref_upload_status, "2");
									MediaUtil.audioSamplingRate = 44100;
									MediaUtil.audioEncodingBitRate = 128 * 1000;
								} else {
									uploadStatus.setText("低");
									mPrefUtils.saveData(
											R.string.pref_upload_status, "3");
									MediaUtil.audioSamplingRate = 44100;
									MediaUtil.audioEncodingBitRate = 96 * 1000;
								}
								// Closing on every pick makes one tap both select and confirm.
								dialog.cancel();
							}
						}).show();
	}

	@Override
	protected void onResume() {
		// Values other than "1", "2" or "3" fall to default and leave the label as initViews set
		// it.
		switch (mPrefUtils.getData(R.string.pref_upload_status, "1")) {
		case "1":
			WidgetUtil.setText(uploadStatus, "高");
			break;
		case "2":
			WidgetUtil.setText(uploadStatus, "中");
			break;
		case "3":
			WidgetUtil.setText(uploadStatus, "低");
			break;

		default:
			break;
		}
		super.onResume();
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		case R.id.edit_userinfo:
			// Without a token the user is sent to LoginActivity, with "0" passed along, instead of
			// the profile editor.
			if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
				CommonUtil.showToast(SettingActivity.this, "要先登录哦亲^_^");
				ChangeActivityUtil.changeActivity(this, LoginActivity.class,"0");
			} else {
				ChangeActivityUtil.changeActivity(this,
						EditUserInfoActivity.class);
			}
			break;
		case R.id.upload_btn:
			chooseStatus();
			break;
		case R.id.clear:
			// The callback clears the image loader's memory and disk caches and Glide's image
			// caches; it runs only when DialogUtils invokes it from the two-button dialog.
			DialogUtils.ShowDialogWithTwoButton(this, R.layout.cleardialog,
					new DialogUtils.DialogCallBack() {
						public void callBack() {
							SettingActivity.this.imageLoader.clearDiscCache();
							imageLoader.clearMemoryCache();
							imageLoader.clearDiskCache();
							GlideCacheUtil.getInstance().clearImageAllCache(
									SettingActivity.this);
						}

					});

			break;
		case R.id.update:
			API.update(SettingActivity.this, 1);
			break;
		case R.id.suggestion:
			// Giving the dialog an EditText view before show() lets its window accept
			// soft-keyboard input; the real layout is set on the window only after show(), so the
			// dialog's own setup does not overwrite it.
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setView(new EditText(this));
			dialog.show();
			dialog.setCancelable(true);
			dialog.getWindow().setContentView(R.layout.suggestion_dialog);
			final EditText edText = (EditText) dialog.getWindow().findViewById(
					R.id.et_text);
			final EditText email = (EditText) dialog.getWindow().findViewById(
					R.id.email);
			dialog.getWindow().findViewById(R.id.cancel_icon)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.getWindow().findViewById(R.id.confirm)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Sends only when the feedback text is non-blank and the contact is
							// blank, a mobile number or an e-mail; e.g. text "slow" with an empty
							// contact is sent, while contact "abc" gets the toast instead.
							if (!TextUtils.isEmpty(edText.getText().toString()
									.trim())
									&& (CommonUtil.isMobileNum(email.getText()
											.toString().trim())
											|| CommonUtil.isEmailNum(email
													.getText().toString()
													.trim()) || TextUtils
												.isEmpty(email.getText()
														.toString().trim())))
								postSuggestion(edText, email, dialog);
							else
								CommonUtil.showToast(SettingActivity.this,
										"请填写正确的联系方式");

						}
					});

			break;
		case R.id.seting_logout:
			DialogUtils.ShowDialogWithTwoButton(this, R.layout.dialog_exit,
					new DialogUtils.DialogCallBack() {
						public void callBack() {
							// The server logout reads the token first; commit() then writes the
							// cleared prefs at once, before the switch to the login screen.
							logout();
							mPrefUtils.getmPreferences().edit().clear()
									.commit();
							if (RongIM.getInstance() != null)
								RongIM.getInstance().logout();
							API.mRongYunTokenConnect = false;
							ChangeActivityUtil.changeActivity(
									SettingActivity.this, LoginActivity.class);
							onBackPressed();
							MeActivity.hasData = false;
						}
					});
			break;
		default:
			break;
		}
	}

	// 意见反馈
	private void postSuggestion(final EditText text, final EditText email,
			final AlertDialog dialog) {
		// With no network only a toast is shown and the feedback dialog stays open.
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this,
					getString(R.string.network_unavaiable));
		} else {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "POST");
			String url = Constants.suggestion;
			param.put("url", url);
			Map<String, Object> param1 = new HashMap<String, Object>();
			// The body carries the raw, untrimmed text and contact, even though the check before
			// sending trimmed them.
			param1.put("feedbackText", text.getText().toString());
			param1.put("phoneEmail", email.getText().toString());
			HttpClient mhttpClient = new HttpClient(this,
					new JSONObjectCallback() {
						@Override
						public void setServerResult(final String data) {
							// A null reply leaves the dialog open with its text, so the user can
							// try again.
							if (data != null) {
								CommonUtil.showToast(SettingActivity.this,
										"反馈成功");
								dialog.dismiss();
							}

						}

					});
			mhttpClient.execute(param, param1);
		}

	}

	private void logout() {
		// Offline, no request is sent; the caller still clears local preferences and the IM
		// session afterwards.
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this,
					getString(R.string.network_unavaiable));
		} else {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "POST");
			String url = Constants.logout;
			param.put("url", url);
			// The token goes into the outer request map, not the body, and only when it is
			// non-empty.
			if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
				param.put("token",
						mPrefUtils.getData(R.string.pref_token, ""));
			}
			Map<String, Object> param1 = new HashMap<String, Object>();
			HttpClient mhttpClient = new HttpClient(this,
					new JSONObjectCallback() {
						@Override
						public void setServerResult(final String data) {
							// The reply content is not inspected: whenever the player engine
							// reports it is playing, playback is stopped, the first playlist entry
							// removed and an "isNotPlaying" broadcast sent.
							if (TuYaApp.getInstance().getPlayerEngineInterface()
									.isPlaying()) {
								PlayerService.stopPlayerEngine();
								TuYaApp.getInstance().getPlayerEngineInterface()
										.getPlaylist().remove(0);
								sendBroadcast(new Intent("isNotPlaying"));
							}
						}
					});
			mhttpClient.execute(param, param1);
		}

	}
}
