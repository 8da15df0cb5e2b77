/*
 * Lets a user choose a password for the phone number passed in by the previous screen, then
 * registers that account. onCreate reads the "phonenum" extra and wires the views. The completion
 * button checks the two entries, hashes the first with MD5 and passes it to register. register
 * posts the phone number, the hash, and the phone number again as the username to the register
 * endpoint. A non-null parsed reply pops the song component entry and opens the login screen.
 */
package com.elveza.tuya.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnLeft;
	private TextView mTvTitle;
	private Button complete;
	private EditText setPassword1, setPassword2;
	String password;
	String phonenum;
	Handler handler = new Handler();

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		
		// Kept for register, which sends it both as phoneNumber and as username; getStringExtra
		// gives null when the extra is absent.
		phonenum = getIntent().getStringExtra("phonenum");
 
		initViews();
		
		// The activity is pushed onto both component stacks; the song stack entry is popped again
		// after a successful registration.
		ComponentsManager.getComponentManager().pushComponent(this);
		ComponentsManager.getComponentManager().pushSongComponent(this);
	}

	@Override
	protected void initVariables() {
		 
	}

 
	@Override
	protected void initViews() {
		mBtnLeft = (Button) findViewById(R.id.btn_title_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("设置密码");
		
		setPassword1 = (EditText) findViewById(R.id.et_password);
		setPassword2 = (EditText) findViewById(R.id.et_again_password);
		complete = (Button) findViewById(R.id.next);
		complete.setOnClickListener(this);
		
		setPassword1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on every focus change, whether focus is gained or lost, so the cursor in
				// this field stays hidden.
				setPassword1.setCursorVisible(false);
			}
		});
		
		setPassword2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setPassword2.setCursorVisible(false);
			}
		});
		
	}

	@Override
	protected void loadData() {
		
	}

 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		/**返回键*/
		case R.id.btn_title_left: {
			finish();
			break;
		}
		/**完成按钮*/
		case R.id.next :{
			String password1 = setPassword1.getText().toString();
			String password2 = setPassword2.getText().toString();
			// A 5-character entry stops here with the length hint; the match check is reached only
			// from 6 characters on.
			if(password1.length()<6){
				CommonUtil.showToast(this, "密码长度为6-16位,字母区分大小写");
			}else if(password1.equals(password2)){
					// 用MD5加密
					String MD5PassWord = StringUtils.getMD5Code(password1);
					// The MD5 digest, not the typed text, is what register sends as the password.
					register(phonenum, MD5PassWord);
			}else{
				CommonUtil.showToast(this, "两次输入密码不一致");
			}
			break;
		}
		}

	}
	Runnable runnable = new Runnable() {
		  public void run() {
			  setPassword1.setText("");
			  setPassword2.setText("");
		  }
    };
	
	/**注册
	 * @param phonenum
	 * @param password
	 */
	private void register(String phonenum, String password) {
		// With no network only a toast appears, so no request is sent and the progress dialog is
		// not shown.
		if (!CommonUtil.networkIsAvaiable(this)) {
			CommonUtil.showNetIconToast(this,
					getString(R.string.network_unavaiable));
		} else {
			// The first map carries request metadata (method and URL) and the second the body
			// fields; HttpClient.execute receives them in that order.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "POST");
			String url = Constants.register;
			param.put("url", url);
			
			Map<String, Object> param1 = new HashMap<String, Object>();
			param1.put("phoneNumber", phonenum);
			param1.put("password", password);
			param1.put("username", phonenum);
			
			CommonUtil.showProgressDialog(this);
			new HttpClient(this, new JSONObjectCallback() {
				@Override
				public void setServerResult(String data) {
					// The dialog is dismissed before the reply is inspected, so it closes on
					// failure as well as success.
					CommonUtil.dismissProgressDialog();
					Map<String,Object> map = API.ShowToast(SetPasswordActivity.this, data);
					// A null map counts as failure and keeps the user on this screen to try again.
					if(map!=null){
						ComponentsManager.getComponentManager().popSongComponent();
						ChangeActivityUtil.changeActivity(SetPasswordActivity.this, LoginActivity.class);
					}
				}
			}).execute(param, param1);
		}
	}

	 
}
