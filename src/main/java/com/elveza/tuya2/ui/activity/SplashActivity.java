/*
 * Runs the launch screen. onCreate synchronously makes sure the device is registered, then starts
 * a DelayedTask with 3000 that later sends the user to home or login and finishes the splash. The
 * login permission check happens inside the task, so it reads the state at the moment the task
 * runs, not at creation.
 */
package com.elveza.tuya2.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.preference.RegisterPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.modules.login.LoginManager;
import com.elveza.tuya2.modules.register.RegisterManager;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.DelayedTask;
import com.elveza.tuya2.utils.StatusBarUtils;
import com.elveza.tuya2.utils.StringUtils;

public class SplashActivity extends Activity {

	private static final String TAG = SplashActivity.class.getSimpleName();

	protected UserSession appHelper = null;

	private LoginManager loginManager;
	private RegisterManager registerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBar(this);
		setContentView(R.layout.splashscreen);
		if (TuYaApp.isDebug) {
			Log.d(TAG, "onCreate");
		}

		appHelper = UserSession.getInstance();
		loginManager = KtvManager.getInstance().getLoginManager();
		registerManager = KtvManager.getInstance().getRegisterManager();

		// Registers the device when it is not registered or no device id is stored; otherwise the
		// stored id is put into the HeipaAppMessage header.
		if (!registerManager.isRegistered()) {
			/**
			 * 没有注册设备
			 */
			registerManager.registerDevice();
		} else {
			String deviceId = RegisterPref.getDeviceId();
			if (StringUtils.isEmpty(deviceId)) {
				registerManager.registerDevice();
			} else {
				KtvManager.getInstance().getServiceManager().updateHeipaAppMessage(deviceId);
			}
		}

		DelayedTask delayedTask = new DelayedTask(new Runnable() {
			@Override public void run() {
				// Users with permission go to the home screen with a fade transition. All others
				// go to login.
				if (loginManager.hasUserPermission()) {
					ARouter.getInstance().build("/home/homeActivity")
							.withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
							.navigation();
				} else {
					ARouter.getInstance().build("/login/LoginActivity")
							.navigation();
				}
				// Finishing drops the splash from the back stack, so Back from home or login does
				// not return to it.
				SplashActivity.this.finish();
			}
		});
		// Nothing navigates until this task runs; the 3000 is passed unchanged to
		// DelayedTask.start.
		delayedTask.start(3000);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (TuYaApp.isDebug) {
			Log.d(TAG, "onDestroy");
		}
	}
}
