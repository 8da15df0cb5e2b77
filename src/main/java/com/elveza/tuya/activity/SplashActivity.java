/*
 * Startup screen that prepares the local SQLite database, starts the speech utility and a location
 * request, then opens MainActivity after a short timer. It also copies the last saved coordinates
 * into the static fields on Utils. When a location arrives, the listener marks location as
 * obtained and asks Utils for map data. The returned positions are stored in Utils.listMapData for
 * later screens. onResume and onPause forward to the analytics and push SDKs.
 */
package com.elveza.tuya.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.elveza.tuya.R;
import com.elveza.tuya.amap.LocationTask;
import com.elveza.tuya.amap.OnLocationGetListener;
import com.elveza.tuya.amap.Position;
import com.elveza.tuya.amap.PositionEntity;
import com.elveza.tuya.amap.Utils;
import com.elveza.tuya.callback.MapCallback;
import com.elveza.tuya.db.DBUtils;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.SdCardUtil;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.utils.SystemStatusManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity implements OnLocationGetListener {

	public static final String TAG = "MainActivity";
	// 存储类
	protected SharedPreferencesUtils mPrefUtils = null;
	private Timer mTimer;
	/**
	 * Tick counter shared with the timer task; it starts at 1, so it reaches 2 on the first tick.
	 */
	private int mTimes = 1;
	private LocationTask mLocationTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatusManager.setTranslucentStatus(this);
		setContentView(R.layout.splashscreen);

		Log.d("Splash", "SplashActivity");

		// Must be created before initDataBase, which writes the app version through it.
		mPrefUtils = new SharedPreferencesUtils(this, R.string.pref_name);
		// 初始化DB
		initDataBase();

		// 语音识别
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");

		mLocationTask = LocationTask.getInstance(this);
		mLocationTask.setOnLocationGetListener(this);
		mLocationTask.startLocation();

		// A non-empty saved token selects this branch; both branches open MainActivity.
		if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
			mTimer = new Timer();
			// The first tick fires after 1000 ms: mTimes goes from 1 to 2, the >= 2 test passes,
			// and the screen switches after about one second. The task runs on the Timer's own
			// thread, not the UI thread.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mTimes++;
					if (mTimes >= 2) {
						ChangeActivityUtil.changeActivity(SplashActivity.this, MainActivity.class);
						finish();
						mTimer.cancel();
					}
				}
			}, 1000, 1000);
		} else {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mTimes++;
					if (mTimes >= 2) {
						ChangeActivityUtil.changeActivity(SplashActivity.this, MainActivity.class);
						mTimer.cancel();
						finish();
					}
				}
			}, 1000, 1000);
		}
		// Coordinates are restored only when both strings are non-empty, so Double.parseDouble
		// never receives an empty value.
		if (mPrefUtils.getData(R.string.pref_automaticLatitude, "").length() > 0
				&& mPrefUtils.getData(R.string.pref_automaticLongitude, "").length() > 0) {
			Utils.mAutomaticLatitude = Double.parseDouble(mPrefUtils.getData(R.string.pref_automaticLatitude, ""));
			Utils.mAutomaticLongitude = Double.parseDouble(mPrefUtils.getData(R.string.pref_automaticLongitude, ""));
		}

	}

	private void initDataBase() {
		// The database file lives in the app's internal files directory. DBUtils is pointed at it
		// before any copy, so the path and name are set on every start.
		String dbname = "tuya.sqlite";
		String path = getFilesDir().getAbsolutePath();// data/data/<包名>/files/
														// 下
		DBUtils.initConfig(path, dbname);
		// The "install" flag in the "tuya" preferences records that the bundled db/tuya.sqlite
		// asset has been copied. On first run the asset is copied and the current version name is
		// saved.
		if (!CommonUtil.getStringFromPre(this, "tuya", "install").equals("true")) {
			// 弱机SD卡拷贝到FILE
			SdCardUtil.copyFileToFile(this, "db/" + dbname, path, dbname);
			// 编辑sp
			CommonUtil.editPre(this, "tuya", "install", "true");
			mPrefUtils.saveData(R.string.pref_app_version, CommonUtil.getVersionName(this));

		}
		// 判断是否需要清除数据库
		if (mPrefUtils.getData(R.string.pref_app_version, "").length() > 0) {
			if (Constants.isClearDataBase) {
				// 弱机SD卡拷贝到FILE
				SdCardUtil.copyFileToFile(this, "db/" + dbname, path, dbname);
				// 编辑sp
				CommonUtil.editPre(this, "tuya", "install", "true");
				mPrefUtils.saveData(R.string.pref_app_version, CommonUtil.getVersionName(this));
			}
		} else {
			// 弱机SD卡拷贝到FILE
			SdCardUtil.copyFileToFile(this, "db/" + dbname, path, dbname);
			// 编辑sp
			CommonUtil.editPre(this, "tuya", "install", "true");
			mPrefUtils.saveData(R.string.pref_app_version, CommonUtil.getVersionName(this));
		}
	}

	@Override
	public void onLocationGet(Position position) {
		// This flag is set before map data is requested, so other code can tell that a location
		// fix was obtained.
		Utils.LOCATION_SUCCESS = true;

		Utils.getInstance().getMapData(mPrefUtils, this, null, new MapCallback() {

			@Override
			public void execCallback(PositionEntity.Songs songs, List<Position> datas) {
				// The positions go into a static field shared with other screens rather than being
				// kept on this activity.
				Utils.listMapData = datas;
			}
		}, true, true, true);
	}

	@Override
	public void onRegecodeGet(Position position) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this); // 友盟
		JPushInterface.onResume(this); // 推送

	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this); // 友盟
		JPushInterface.onPause(this); // 推送

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("onDestroy", "onDestroy");
	}
}
