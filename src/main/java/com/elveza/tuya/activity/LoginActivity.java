/*
 * Runs a login screen that signs a user in either with a phone number and password or through QQ,
 * WeChat or Weibo authorization via ShareSDK. Two text watchers keep the login button enabled only
 * while the account field is non-empty and the password has at least six characters. A password
 * login validates the input, hashes and encrypts the password, and posts it through HttpClient to
 * parsejson. A platform login goes authorize, then thirdPartyLogin. Both paths end in parsedata,
 * which stores the id, token, name and sex in mPrefUtils, fetches user info, then finishes the
 * activity.
 */
package com.elveza.tuya.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.mine.MeActivity;
import com.elveza.tuya.adapter.TextWatcherAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.StringUtils;
import com.elveza.tuya.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Registers itself as the click listener for every interactive view, so onClick routes all taps by
 * view id.
 */
public class LoginActivity extends BaseActivity {
	private Button mRegister;
	private ImageView usericon, pwdicon, logo;
	private EditText mEtUsername;
	private EditText mEtUserpass;
	private RelativeLayout QQ_login,WeiXin_login,WeiBo_login;
	private Button login;
	private ImageView deleteName;
	private ImageView deletepwd, checkpwd;
	/**
	 * Tracks whether the password is currently shown as plain text; toggled by the checkpwd icon
	 * and reset when the password is cleared.
	 */
	boolean ischecked = false;
	/**
	 * Holds the latest non-empty account text; the username watcher writes it whenever the field
	 * is non-empty.
	 */
	private String name;
	private ImageView back;
	/**
	 * Created and started in initViews and cancelled in onDestroy, so the logo stops spinning when
	 * the activity is destroyed.
	 */
	private ObjectAnimator animator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		// The activity is pushed onto both component stacks; parsedata pops the song stack once
		// user info has been fetched after a successful login.
		ComponentsManager.getComponentManager().pushComponent(this);
		ComponentsManager.getComponentManager().pushSongComponent(this);
	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {
		// ShareSDK is initialized here, before any click handler can call ShareSDK.getPlatform for
		// the third-party buttons.
		ShareSDK.initSDK(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		usericon = (ImageView) findViewById(R.id.user_icon);
		pwdicon = (ImageView) findViewById(R.id.pwd_icon);
		logo = (ImageView) findViewById(R.id.app_logo);
		deleteName = (ImageView) findViewById(R.id.delete_name);
		deleteName.setOnClickListener(this);
		deletepwd = (ImageView) findViewById(R.id.delete_pwd);
		deletepwd.setOnClickListener(this);
		checkpwd = (ImageView) findViewById(R.id.checkpwd);
		checkpwd.setOnClickListener(this);
		mEtUsername = (EditText) findViewById(R.id.et_account);
		mEtUsername.setCursorVisible(true);
		mEtUserpass = (EditText) findViewById(R.id.et_password);
		login = (Button) findViewById(R.id.btn_login);
		findViewById(R.id.forget_password).setOnClickListener(this);
		login.setOnClickListener(this);
		// Starts unclickable because both fields are empty; only the text watchers below turn it
		// on.
		login.setClickable(false);
		QQ_login = (RelativeLayout) findViewById(R.id.QQ_login);
		QQ_login.setOnClickListener(this);
		WeiXin_login = (RelativeLayout) findViewById(R.id.weixin_login);
		WeiXin_login.setOnClickListener(this);
		WeiBo_login = (RelativeLayout) findViewById(R.id.weibo_login);
		WeiBo_login.setOnClickListener(this);
		mRegister = (Button) findViewById(R.id.btn_register);
		mRegister.setOnClickListener(this);
		// One full turn every 25000 ms, linear and repeating forever, gives a slow constant spin
		// of about 14.4 degrees per second.
		animator = ObjectAnimator.ofFloat(logo, "rotation",
				new float[] { 0.0f, 360.0f });
		animator.setDuration(25000);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.start();

		mEtUsername.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only when this field is non-empty and the password already
				// has six or more characters, so a filled password still needs this check when the
				// name is typed last.
				if (s.length() != 0) {
					deleteName.setVisibility(View.VISIBLE);
					usericon.setImageResource(R.drawable.user_click3);
					name = s.toString();
					// Equivalent to length >= 6; for example a 5-character password keeps the
					// button disabled even with a valid account name.
					if ((mEtUserpass.getText().toString().length() == 6)
							|| (mEtUserpass.getText().toString().length() > 6)) {
						login.setBackground(getResources().getDrawable(R.drawable.login_click3));
						logo.setBackground(getResources().getDrawable(R.drawable.logo_able));
						login.setClickable(true);
					} else {
						login.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
						logo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
						login.setClickable(false);
					}
				} else {
					deleteName.setVisibility(View.INVISIBLE);
					usericon.setImageResource(R.drawable.user_notclick3);
					login.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
					logo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
					login.setClickable(false);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEtUserpass.addTextChangedListener(new TextWatcherAdapter() {
			private int length = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The same rule runs from the password side: six or more characters plus a
				// non-empty account enable login, and anything shorter disables it regardless of
				// the account field.
				length = s.length();
				if (length != 0) {
					deletepwd.setVisibility(View.VISIBLE);
					checkpwd.setVisibility(View.VISIBLE);
				} else {
					deletepwd.setVisibility(View.INVISIBLE);
					checkpwd.setVisibility(View.INVISIBLE);
				}

				if ((length == 6) || (length > 6)) {
					pwdicon.setImageResource(R.drawable.pwd_click3);
					if ((mEtUsername.getText() == null)
							|| (mEtUsername.getText().length() == 0)) {
						login.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
						logo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
						login.setClickable(false);
					} else {
						login.setBackground(getResources().getDrawable(R.drawable.login_click3));
						logo.setBackground(getResources().getDrawable(R.drawable.logo_able));
						login.setClickable(true);
					}

				} else {
					pwdicon.setImageResource(R.drawable.pwd_notclick3);
					login.setBackground(getResources().getDrawable(R.drawable.login_notclick3));
					logo.setBackground(getResources().getDrawable(R.drawable.logo_unable));
					login.setClickable(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.QQ_login:
			// The second argument to authorize is the platform type sent to the server as
			// thirdPartyType: 0 for QQ, 1 for WeChat, 2 for Weibo.
			Platform QQplat = ShareSDK.getPlatform(QQ.NAME);
			authorize(QQplat,0);
			break;
		case R.id.weixin_login:
			// WeChat is only attempted when the app is installed and supported; otherwise a toast
			// asks the user to install it or use another method.
			if(WXEntryActivity.isWXAppInstalledAndSupported(this)){
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				authorize(wechat,1);
			}else {
				CommonUtil.showToast(this, "你未安装微信，请安装后重试或用其他方式登陆");
			}
			
			break;
		case R.id.weibo_login:
			Platform weiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(weiBo,2);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.delete_name:
			// Clearing the text also fires the username watcher, which disables the login button
			// and resets the user icon.
			mEtUsername.setText("");

			deleteName.setVisibility(View.INVISIBLE);
			break;
		case R.id.delete_pwd:
			mEtUserpass.setText("");
			deletepwd.setVisibility(View.INVISIBLE);
			checkpwd.setVisibility(View.INVISIBLE);
			// Resets the visibility flag without restoring the transformation method, so the next
			// toggle sets plain-text mode again.
			ischecked = false;
			break;

		case R.id.checkpwd:
			// Both branches move the cursor to the end because changing the transformation method
			// resets the selection.
			if (ischecked) {
				ischecked = false;
				mEtUserpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mEtUserpass.setSelection(mEtUserpass.getText().length());
				checkpwd.setImageResource(R.drawable.passwordunable1);
			} else {
				ischecked = true;
				mEtUserpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				mEtUserpass.setSelection(mEtUserpass.getText().length());
				checkpwd.setImageResource(R.drawable.passwordable1);
			}
			break;
		case R.id.forget_password:
			ChangeActivityUtil.changeActivity(this,
					LookforPasswordActivity.class);
			finish();
			break;
		case R.id.btn_login: // 点击登陆按钮
			// 获取并判断用户名
			try {
				// Both values are trimmed before validation, so an account made only of spaces
				// counts as empty.
				String userName = mEtUsername.getText().toString().trim();
				String userPass = mEtUserpass.getText().toString().trim();

				if ("".equals(userName)) {
					CommonUtil.showToast(this, getString(R.string.login_username_hint));
					return;
				} else {
					// The account must pass CommonUtil.isMobileNum; any other format stops here
					// with an error toast.
					if (!CommonUtil.isMobileNum(userName)) {
						CommonUtil.showToast(this, getString(R.string.login_username_format_error));
						return;
					}
				}

				// The class covers the CJK ideograph range, used below to reject passwords
				// containing Chinese characters.
				String regEx = "[\u4e00-\u9fa5]";
				Pattern.compile(regEx);
				// 获取并判断密码

				if (userPass.length() == 0) {
					CommonUtil.showToast(this, "密码格式不正确");
					return;
				} else {
					boolean right = false;
					// Each character is tested separately as a one-character substring; any single
					// match sets right and blocks the login.
					for (int i = 0; i < userPass.length(); i++) {
						if (Pattern.matches(regEx,
								userPass.substring(i, i + 1))) {
							right = true;
						}
					}
					if (right) {
						CommonUtil.showToast(this, "密码不能是汉字");
						return;
					}

				}
				// The password is MD5-hashed and then encrypted with a fixed key by
				// StringUtils.encrypt, and only that result is sent to the server.
				String desUserPass = StringUtils.encrypt(StringUtils.getMD5Code(userPass), "CHANGEME");

				// 执行登录方法
				login(userName, desUserPass);
			} catch (Exception e) {

				e.getMessage();
			}

			break;

		// 注册按钮操作
		case R.id.btn_register:
			ChangeActivityUtil
					.changeActivity(this, RegisterActivity.class);
			finish();
			break;

		default:
			break;
		}

	}
	/**
	 * Requests the user's profile from the given platform and, on success, turns the platform's
	 * user data into a server-side third-party login.
	 */
	private void authorize(Platform plat,final int type) {
		if (plat == null) {
			return;
		}
		// An existing authorization is removed first, so every tap goes through a fresh
		// authorization instead of reusing cached credentials.
		if (plat.isAuthValid()) {
			plat.removeAccount();
		}
		CommonUtil.showProgressDialog(this);
		plat.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform platform, int action, Throwable throwable) {
				// 失败
				Toast.makeText(LoginActivity.this,"登录失败", Toast.LENGTH_SHORT).show();
				CommonUtil.dismissProgressDialog();
			}

			public void onComplete(final Platform platform, int action,
					HashMap<String, Object> res) {
				// 成功
				CommonUtil.dismissProgressDialog();
				Log.d("login", "--"+action+ "ACTION_USER_INFOR8");
				// Only the user-info action continues to the server login; any other completed
				// action just dismisses the progress dialog.
				if (action == Platform.ACTION_USER_INFOR) {
					Log.d("login", "--"+action+ "ACTION_USER_INFOR8");
					PlatformDb platDB = platform.getDb(); // 获取数平台数据DB
                    // 通过DB获取各种数据
                    mPrefUtils.saveData(R.string.pref_user_sex, platDB.getUserGender());
                    // Gender code sent to the server: "m" becomes 1, "mem" becomes 2, anything
                    // else stays 0.
                    int sex = 0;
                    if(platDB.getUserGender().equals("m")){
                    	sex = 1;
                    }else if(platDB.getUserGender().equals("mem")){
                    	sex = 2;
                    }

                    Log.d("login", ""+platDB.getUserId());
                    // Names of 12 or more characters are cut to their first 11; for example a
                    // 15-character nickname is sent as its first 11 characters. The platform user
                    // id is passed as the token argument.
                    if(platDB.getUserName().length()<12){
                    	thirdPartyLogin(platDB.getUserName(),null,sex,
    								platDB.getUserId(),type);
                    }else{
                    	thirdPartyLogin(platDB.getUserName().substring(0, 11),null,sex,
    								platDB.getUserId(),type);
                    }                     
    	    		
				}
				
			}

			// 取消
			public void onCancel(Platform platform, int action) {
				Toast.makeText(LoginActivity.this,"取消", Toast.LENGTH_SHORT).show();
				CommonUtil.dismissProgressDialog();
			}
		});
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// 获取用户资料
		
		plat.showUser(null);
	}
	/**
	 * Posts the phone number and encrypted password to Constants.login; the response is handled in
	 * parsejson on the callback.
	 */
	private void login(String userName, String userPass) {
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
			return;
		} else {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "POST");
			final String url = Constants.login;
			param.put("url", url);
			Map<String, Object> param1 = new HashMap<String, Object>();
			// param holds the request method and url for HttpClient, while param1 holds the body
			// fields, with terminal fixed at 1.
			param1.put("terminal", 1);
			param1.put("phone", userName);
			param1.put("password", userPass);
			CommonUtil.showProgressDialog(this);
			new HttpClient(this, new JSONObjectCallback() {
				public void setServerResult(String data) {
					parsejson(userName,userPass,data);
				}
			}).execute(param, param1);

		}

	}

	// 解析登录的数据(保存登录的用户Id到pref中，保存到)
	private void parsejson(String userName,String userPass, String data) {
		CommonUtil.dismissProgressDialog();

		// API.ShowToast turns the response into a map, and parsedata returns early if that map or
		// its data entry is null.
		Map<String, Object> map = API.ShowToast(this, data);

		try {
			// Password logins pass sex as -1, so "-1" is what ends up stored under pref_user_sex.
			parsedata(map,userName,-1);
			
			
			// The raw response is cached only if parsedata throws no exception, because the
			// exception skips this line.
			mPrefUtils.saveData(R.string.pref_user_json, data);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("unchecked")
	private void parsedata(Map<String, Object> map,String name,int sex){
		// Expects a response shaped like data containing token and optionally user with id; a
		// missing token makes toString throw.
		if (map == null || map.get("data") == null)
			return;

		Map<String, Object> mapdata = (Map<String, Object>) map.get("data");

		if (mapdata == null)
			return;

		Map<String, Object> user = (Map<String, Object>) mapdata.get("user");
		// Set before the user check, so MeActivity is flagged to refresh whenever a data entry is
		// present.
		MeActivity.mNeedRefresh = 1;
		if (user != null) {
			CommonUtil.setPush(this, user.get("id").toString());
			mPrefUtils.saveData(R.string.pref_userId, user.get("id").toString());//userid缓存到本地
		}

		// The stored user id comes from this response when user is present; otherwise the id
		// already saved in preferences is reused for the info request.
		mPrefUtils.saveData(R.string.pref_token, mapdata.get("token").toString());
		
		// Names longer than 12 characters are stored as their first 11, and a name of exactly 12
		// is stored whole.
		if(name.length()>12){
			mPrefUtils.saveData(R.string.pref_user_name, name.substring(0, 11));
		}else{
			mPrefUtils.saveData(R.string.pref_user_name, name);
		}		
		mPrefUtils.saveData(R.string.pref_user_sex, String.valueOf(sex));
		
		// The activity finishes only inside this callback, after the user-info request returns, so
		// the screen stays open until then.
		API.getUserInfoData(this, mPrefUtils, mPrefUtils.getData(R.string.pref_userId, ""),
				new JSONObjectCallback() {
					public void setServerResult(String jsonStr) {
						finish();
						ComponentsManager.getComponentManager().popSongComponent();
					}
				});
	
	}
	/**
	 * Posts the platform user name, gender code, platform user id (as token) and platform type to
	 * Constants.thirdPartyLogin.
	 */
	private void thirdPartyLogin(String userName,String headPic,int sex,
			String token,int thirdPartyType) {
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
			return;
		} else {
			

			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "POST");
			final String url = Constants.thirdPartyLogin;
			param.put("url", url);
			Map<String, Object> param1 = new HashMap<String, Object>();
			param1.put("userName", userName);
			param1.put("sex", sex);
			param1.put("token", token);
			param1.put("thirdPartyType", thirdPartyType);
			CommonUtil.showProgressDialog(this);
			new HttpClient(this, new JSONObjectCallback() {
				public void setServerResult(String data) {
					CommonUtil.dismissProgressDialog();

					Map<String, Object> map = API.ShowToast(LoginActivity.this, data);
					
					// Unlike the password path, the raw response is cached before parsing, so it
					// is stored even if parsedata fails.
					mPrefUtils.saveData(R.string.pref_user_json, data);
					
					parsedata(map,userName,sex);
				}
			}).execute(param, param1);

		}

	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the infinite rotation animator when the activity is destroyed.
		animator.cancel();
	}

	@Override
	protected void onResume() {
		// JPush lifecycle calls are paired here and in onPause so the library sees this activity's
		// resume and pause.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	
}
