/*
 * Hosts the app's bottom tab shell: five tabs are built on a TabHost, each backed by an activity
 * intent, and custom tab buttons switch tabs and swap their icons with a slide animation. The
 * middle button does not switch tabs; it opens a fullscreen bottom dialog with three recording
 * entry points. Static fields hold the TabHost, icons, last tab index and context, so the static
 * changetab, setFourTab and setTwoTab can be called from outside once onCreate has run. onCreate
 * also starts push, API and storage setup and registers a message receiver that onDestroy
 * unregisters. dispatchKeyEvent turns the back key into a two-press exit.
 */
package com.elveza.tuya.activity;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.dynamics.DynamicsActivity;
import com.elveza.tuya.activity.find.FindActivity;
import com.elveza.tuya.activity.mine.MeActivity;
import com.elveza.tuya.activity.near.NearMapActivity;
import com.elveza.tuya.activity.sing.ChooseRecTypeActivity;
import com.elveza.tuya.activity.sing.MedleyRecordActivity;
import com.elveza.tuya.activity.sing.PocketActivity;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.DialogUtils;
import com.elveza.tuya.utils.NetWorkUtil;
import com.elveza.tuya.utils.OssAPI;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.utils.SystemStatusManager;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Set in initLayout and null until onCreate has run, so the static tab helpers below can only
	 * be used after that.
	 */
	public static TabHost mTabHost;
	private Intent mIntent;
	/**
	 * Icons for tabs 0, 1, 3 and 4 only; tab 2 has none because its button opens the dialog
	 * instead of becoming the current tab.
	 */
	private static ImageView mIv0, mIv1, mIv3, mIv4;
	private static ImageView mIvBg0, mIvBg1, mIvBg3, mIvBg4;
	private AlertDialog dialog;
	/**
	 * Index of the tab whose icon is currently drawn as selected; its static default of 0 matches
	 * the tab that initLayout selects.
	 */
	private static int lastTab;

	/**
	 * Static so the static changetab can load its animations.
	 */
	private static Context mContext;
	private MessageReceiver mMessageReceiver;

	private SharedPreferencesUtils mPrefUtils = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatusManager.setTranslucentStatus(this);
		setContentView(R.layout.activity_main);

		LocalActivityManager mLocalActivityManager = new LocalActivityManager(this, true);

		mLocalActivityManager.dispatchCreate(savedInstanceState);

		// Created before the API calls below, which read and store through it.
		mPrefUtils = new SharedPreferencesUtils(this, R.string.pref_name);

		// Set before initLayout so changetab has a context whenever it needs to load an animation.
		mContext = this;

		initLayout();
		JPushInterface.init(this);
		API.update(this,0);
		OssAPI.config(this);
		// 获取提示词
		API.getRecommendLyrics(this, mPrefUtils);
		// Only a non-empty stored token leads to the IM data request; the -1 argument is passed
		// through unchanged.
		if(mPrefUtils.getData(R.string.pref_token, "").length() > 0){
			API.getImData(this, mPrefUtils, -1, mPrefUtils.getData(R.string.pref_user_json, ""));
		}
		new NetWorkUtil(this);// 注册网络监听
		// 初始化接收器
		registerMessageReceiver();
		
		
		ComponentsManager.getComponentManager().pushComponent(this);
	}

	/**
	 * Order matters: prepareIntent must add the tabs before setCurrentTab(0) can select one.
	 */
	void initLayout() {
		findViewById(R.id.tab0).setOnClickListener(this);
		findViewById(R.id.tab1).setOnClickListener(this);
		findViewById(R.id.tab3).setOnClickListener(this);
		findViewById(R.id.tab4).setOnClickListener(this);
		findViewById(R.id.tab2).setOnClickListener(this);

		mIv0 = (ImageView) findViewById(R.id.iv0);
		mIv1 = (ImageView) findViewById(R.id.iv1);
		mIv3 = (ImageView) findViewById(R.id.iv3);
		mIv4 = (ImageView) findViewById(R.id.iv4);

		mIvBg0 = (ImageView) findViewById(R.id.iv_bg0);
		mIvBg1 = (ImageView) findViewById(R.id.iv_bg1);
		mIvBg3 = (ImageView) findViewById(R.id.iv_bg3);
		mIvBg4 = (ImageView) findViewById(R.id.iv_bg4);

		mTabHost = getTabHost();
		prepareIntent();

		// On a first launch lastTab is already 0, so changetab only applies the selected icon and
		// background, with no animation.
		mTabHost.setCurrentTab(0);

		changetab(mIv0, mIvBg0, R.drawable.index_selected);
	}

	/**
	 * All five tabs get the same label and icon here; the selection state the code drives lives in
	 * the separate ImageViews that changetab updates.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Tabs are added in order, so tag "tabN" sits at index N; the setCurrentTab numbers in onClick
	 * and the static helpers rely on this.
	 */
	private void prepareIntent() {
		mIntent = new Intent(this, DynamicsActivity.class);
		mTabHost.addTab(buildTabSpec("tab0", R.string.app_name,
				R.drawable.ic_launcher, mIntent));

		mIntent = new Intent(this, FindActivity.class);
		mTabHost.addTab(buildTabSpec("tab1", R.string.app_name,
				R.drawable.ic_launcher, mIntent));

		mIntent = new Intent(this, MeActivity.class);
		mTabHost.addTab(buildTabSpec("tab2", R.string.app_name,
				R.drawable.ic_launcher, mIntent));

		mIntent = new Intent(this, NearMapActivity.class);
		mTabHost.addTab(buildTabSpec("tab3", R.string.app_name,
				R.drawable.ic_launcher, mIntent));

		mIntent = new Intent(this, MeActivity.class);
		mTabHost.addTab(buildTabSpec("tab4", R.string.app_name,
				R.drawable.ic_launcher, mIntent));
	}

	/**
	 * Serves both the tab bar and the three dialog buttons, because setAlertDialog registers this
	 * activity as their click listener.
	 */
	@Override
	public void onClick(View v) {
		// 双击
		if (v.getId() == R.id.tab0 || v.getId() == R.id.tab1
				|| v.getId() == R.id.tab3 || v.getId() == R.id.tab4) {
			// Applies a 400 ms double-click check only to the four tabs that switch content.
			CommonUtil.isFastDoubleClick(400);
		}
		switch (v.getId()) {
		case R.id.tab0:
			mTabHost.setCurrentTab(0);
			changetab(mIv0, mIvBg0, R.drawable.index_selected);
			break;
		case R.id.tab1:
			mTabHost.setCurrentTab(1);
			changetab(mIv1, mIvBg1, R.drawable.find_selected);
			break;
		case R.id.tab3:
			mTabHost.setCurrentTab(3);
			changetab(mIv3, mIvBg3, R.drawable.near_selected);
			break;
		case R.id.tab4:
			mTabHost.setCurrentTab(4);
			changetab(mIv4, mIvBg4, R.drawable.mine_selected);
			break;
		// The middle button leaves the current tab unchanged and only shows the dialog.
		case R.id.tab2:
			setAlertDialog();
			break;
		case R.id.btn_sing_sing:
			// These cases come only from buttons inside the dialog, so setAlertDialog has already
			// assigned it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent intent5 = new Intent(this, ChooseRecTypeActivity.class);
			startActivity(intent5);
			break;
		case R.id.btn_sing_skewer:

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent intent2 = new Intent(this, MedleyRecordActivity.class);
			startActivity(intent2);

			break;
		case R.id.btn_sing_complaint:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent intent4 = new Intent(this, PocketActivity.class);
			startActivity(intent4);
			break;
		}
	}

	/**
	 * Builds a new dialog on every call and replaces the dialog field, which the onClick cases
	 * then dismiss.
	 */
	private void setAlertDialog() {
		dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
				.setTitle("").setMessage("").create();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(getResources().getDrawable(
				R.color.main_menu_mask));
		window.setGravity(Gravity.BOTTOM);
		// Shown before setLayout and setContentView; the later setContentView replaces the
		// builder's empty title and message.
		dialog.show();
		// 失去焦点不关闭
		dialog.setCancelable(false);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 加载布局参数
		View mDialogView = View.inflate(this, R.layout.sing_index_dialog, null);
		// 布局的点击事件
		// 投诉
		final Button iv_complaint = (Button) mDialogView
				.findViewById(R.id.btn_sing_complaint);
		iv_complaint.setOnClickListener(this);
		// 唱歌
		final Button iv_sing = (Button) mDialogView.findViewById(R.id.btn_sing_sing);
		iv_sing.setOnClickListener(this);
		// 串串
		final Button iv_skewer = (Button) mDialogView
				.findViewById(R.id.btn_sing_skewer);
		iv_skewer.setOnClickListener(this);

		final ImageView btn_sing = (ImageView) mDialogView
				.findViewById(R.id.btn_sing);
		final RelativeLayout rl_parent = (RelativeLayout) mDialogView
				.findViewById(R.id.rl_parent);
		final LinearLayout ll_parent = (LinearLayout) mDialogView.findViewById(R.id.ll_parent);
		ll_parent.setVisibility(View.GONE);

		// btn_sing slides up by this distance over 250 ms on open and slides back down by the same
		// distance on close.
		final int heightPixels = CommonUtil.getCalculatedSize(this, 150);
		Log.d("height", "height" + heightPixels);
		TranslateAnimation animationIn = new TranslateAnimation(0, 0, 0,
				-heightPixels);
		animationIn.setDuration(250);

		// animationLeft starts one offset to the right and ends at rest; animationRight mirrors it
		// from the left.
		final TranslateAnimation animationLeft = new TranslateAnimation(CommonUtil.getCalculatedSize(this, 100), 0, 0,
				0);
		animationLeft.setDuration(250);
		final TranslateAnimation animationRight = new TranslateAnimation(-CommonUtil.getCalculatedSize(this, 100), 0, 0,
				0);
		animationRight.setDuration(250);
		
		btn_sing.startAnimation(animationIn);
		
		dialog.setContentView(mDialogView);

		// The 250 ms delay matches animationIn, so the button row replaces the centre image once
		// it has finished rising, and the side buttons then slide in.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ll_parent.setVisibility(View.VISIBLE);
				btn_sing.setVisibility(View.GONE);
				iv_sing.setAnimation(animationLeft);
				iv_complaint.setAnimation(animationRight);
			}
		}, 250);
		// Tapping the background closes in two timed steps. At 250 ms the buttons are hidden and
		// the centre image slides back down. At 500 ms the row is hidden and the dialog is
		// dismissed.
		rl_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_parent.bringToFront();
				iv_sing.clearAnimation();
				iv_complaint.clearAnimation();
				final TranslateAnimation animationOut = new TranslateAnimation(0, 0, -heightPixels, 0);
				animationOut.setDuration(250);
				
				// The side buttons slide outward, sing to the right and complaint to the left,
				// during the first 250 ms of closing.
				TranslateAnimation lll = new TranslateAnimation(0, CommonUtil.getCalculatedSize(MainActivity.this, 60), 0,
						0);
				lll.setDuration(250);
				
				TranslateAnimation rrr = new TranslateAnimation(0,  -CommonUtil.getCalculatedSize(MainActivity.this, 60),
						0, 0);
				rrr.setDuration(250);
				
				iv_sing.setAnimation(lll);
				iv_complaint.setAnimation(rrr);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						iv_sing.setVisibility(View.GONE);
						iv_complaint.setVisibility(View.GONE);
						iv_skewer.setVisibility(View.GONE);
						btn_sing.bringToFront();
						btn_sing.startAnimation(animationOut);
					}
				}, 250);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						iv_skewer.setVisibility(View.GONE);
						ll_parent.setVisibility(View.GONE);
						dialog.dismiss();
					}
				}, 500);

			}
		});

		// Because the dialog is not cancelable, the delayed dismiss here is what closes it on
		// back. btn_sing is unclickable for those 200 ms, and returning false still passes the key
		// on.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// A repeat count of 0 skips the auto-repeat events of a held key.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					btn_sing.setClickable(false);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							btn_sing.setClickable(true);
							dialog.dismiss();
						}
					}, 200);
				}
				return false;

			}
		});

	}

	/**
	 * Call after setCurrentTab, since the current tab is compared with lastTab. Example: going
	 * from tab 4 to tab 1, 4 > 1 loads tab_out, mIv1 animates, mIv4 reverts to its plain icon and
	 * tab_off, and lastTab becomes 1. Reselecting the current tab only reapplies the selected
	 * images.
	 */
	public static void changetab(ImageView iv, ImageView ivBg, int rid) {
		iv.setImageResource(rid);
		ivBg.setBackgroundResource(R.drawable.tab_on);
		Log.d("Tab", lastTab + "lastTab" + mTabHost.getCurrentTab());
		if (mTabHost.getCurrentTab() != lastTab) {
			Animation an;
			if (lastTab > mTabHost.getCurrentTab()) {
				an = AnimationUtils.loadAnimation(mContext, R.anim.tab_out);
			} else {
				an = AnimationUtils.loadAnimation(mContext, R.anim.tab_in);
			}
			iv.startAnimation(an);

			// Tab 2 never becomes current through these paths, so it has no branch to reset.
			if (lastTab == 0) {
				mIv0.startAnimation(an);
				mIv0.setImageResource(R.drawable.index);
				mIvBg0.setBackgroundResource(R.drawable.tab_off);
			} else if (lastTab == 1) {
				mIv1.startAnimation(an);
				mIv1.setImageResource(R.drawable.find);
				mIvBg1.setBackgroundResource(R.drawable.tab_off);
			} else if (lastTab == 3) {
				mIv3.startAnimation(an);
				mIv3.setImageResource(R.drawable.near);
				mIvBg3.setBackgroundResource(R.drawable.tab_off);
			} else if (lastTab == 4) {
				mIv4.startAnimation(an);
				mIv4.setImageResource(R.drawable.mine);
				mIvBg4.setBackgroundResource(R.drawable.tab_off);
			}

			lastTab = mTabHost.getCurrentTab();
		}
	}

	/**
	 * Sets MeActivity.mNeedRefresh before switching to tab 4.
	 */
	public static void setFourTab() {
		MeActivity.mNeedRefresh = 1;
		mTabHost.setCurrentTab(4);
		changetab(mIv4, mIvBg4, R.drawable.mine_selected);
	}

	/**
	 * Switches to tab 1 with the same icon update as tapping it.
	 */
	public static void setTwoTab() {
		mTabHost.setCurrentTab(1);
		changetab(mIv1, mIvBg1, R.drawable.find_selected);
	}

	@Override
	protected void onResume() {
		// ConstantCenter.isForeground is true only between onResume and onPause of this activity.
		ConstantCenter.isForeground = true;
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		ConstantCenter.isForeground = false;
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; the receiver lives exactly as long as this
		// activity.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only takes effect for ordered broadcasts of this action.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.elveza.tuya.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";

	/**
	 * Builds a text from the message and extras strings; a missing extra is appended as "null" by
	 * string concatenation.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				StringBuilder showMsg = new StringBuilder();
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				showMsg.append("message : " + messge + "\n");
				if (null != extras) {
					showMsg.append("extras : " + extras + "\n");
				} else {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}
	 

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is consumed for the two-press exit; its key-up falls through
		// to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			DialogUtils.ExitByTwoClick(getApplicationContext());
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// the menu key is consumed
			return true;
		} else {
			// An exception during default dispatch is swallowed and the event is reported as
			// handled.
			try {
				return super.dispatchKeyEvent(event);
			} catch (Exception e) {
				return true;
			}
		}
	}
}
