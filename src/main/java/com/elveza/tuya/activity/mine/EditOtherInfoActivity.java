/*
 * Shows, read-only, the profile of the user whose id comes in the "id" intent extra. onCreate
 * first binds the views, then calls getUserInfoData with a callback that does nothing. The
 * request's own callback parses a UserEntity and fills each view only when its field is non-null,
 * then passes the raw response on to the caller's callback.
 */
package com.elveza.tuya.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.UserEntity;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;

public class EditOtherInfoActivity extends BaseActivity {
	TextView userinfo_tv_name;
	RoundImageView userinfo_img_headpic;
	TextView userinfo_tv_info;
	TextView userinfo_tv_location;
	TextView userinfo_tv_sex;
	TextView userinfo_tv_age;
	TextView tv_emotion_statu;
	TextView tv_personalized_signature;
	/**
	 * If the "id" extra is missing, string concatenation puts the text "null" into the request
	 * URL.
	 */
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_other_info);
		userId = getIntent().getStringExtra("id");
		initViews();
		// The views must already be bound, because the response handler writes straight into them.
		getUserInfoData(this, userId, new JSONObjectCallback() {

			@Override
			public void setServerResult(String jsonStr) {

			}
		});
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {
		userinfo_tv_name = (TextView) findViewById(R.id.userinfo_tv_name);
		userinfo_img_headpic = (RoundImageView) findViewById(R.id.userinfo_img_headpic);
		userinfo_tv_info = (TextView) findViewById(R.id.userinfo_tv_info);
		userinfo_tv_location = (TextView) findViewById(R.id.userinfo_tv_location);
		userinfo_tv_sex = (TextView) findViewById(R.id.userinfo_tv_sex);
		userinfo_tv_age = (TextView) findViewById(R.id.userinfo_tv_age);
		tv_emotion_statu = (TextView) findViewById(R.id.tv_emotion_status);
		tv_personalized_signature = (TextView) findViewById(R.id.tv_personalized_signature);
		// A 0 right icon gives the title bar no right-hand image; this screen has no submit
		// action.
		WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "资料详情");
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 查看
	 * 
	 * @param activity
	 * @param callback
	 */
	public void getUserInfoData(Activity activity, String userId,
			final JSONObjectCallback callback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "GET");
		// For example, id 42 gives Constants.getUserInfo + "?id=42".
		String url = Constants.getUserInfo + "?id=" + userId;
		param.put("url", url);
		Map<String, Object> param1 = new HashMap<String, Object>();
		new HttpClient(activity, new JSONObjectCallback() {
			@Override
			public void setServerResult(String data) {

				UserEntity entity = UserEntity.constructFromJson(data);

				// The views are filled only when the status equals Constants.OK; on any other
				// response they keep their layout defaults.
				if (entity != null && entity.status != null
						&& entity.status.equals(Constants.OK)) {
					if (entity.data != null && entity.data.user != null) {
						if (entity.data.user.userName != null) {
							userinfo_tv_name.setText(entity.data.user.userName);
						}
						if (entity.data.user.portrait != null) {
							CommonUtil.setGlidePic(EditOtherInfoActivity.this,
									entity.data.user.portrait,
									R.drawable.user_default_img,
									userinfo_img_headpic);
						}
						if (entity.data.user.personalProfile != null) {
							tv_personalized_signature
									.setText(entity.data.user.personalProfile);
						}
						if (entity.data.user.emotionStatus != null) {
							// Codes "1", "2" and "3" each map to a fixed label; any other value
							// leaves the view unchanged.
							if (entity.data.user.emotionStatus.equals("1")) {
								tv_emotion_statu.setText("单身");
							} else if (entity.data.user.emotionStatus
									.equals("2")) {
								tv_emotion_statu.setText("恋爱");
							} else if (entity.data.user.emotionStatus
									.equals("3")) {
								tv_emotion_statu.setText("已婚");
							}
						}
						if (entity.data.user.area != null) {
							userinfo_tv_location
									.setText(entity.data.user.area);
						}
						if (entity.data.user.birthday != null) {
							// The birthday string is shown as it arrives, in the age view.
							userinfo_tv_age.setText(entity.data.user.birthday);
						}
						if (entity.data.user.sex != null) {
							// "1" picks the first label; any other non-null value picks the
							// second.
							if (entity.data.user.sex.equals("1")) {
								userinfo_tv_sex.setText("男");
							} else {
								userinfo_tv_sex.setText("女");
							}
						}
						if (entity.data.user.phoneNumber != null) {

						}
					}
				}
				// The caller's callback receives the raw data for every response, successful or
				// not.
				callback.setServerResult(data);
			}
		}).execute(param, param1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return false;
	}

}
