/*
 * Static helpers for the screens: one shared toast and one shared progress dialog, each replaced
 * rather than stacked, plus connectivity checks, pixel conversions, image loading through Glide,
 * list sizing and app or device info. The toast and dialog live in static fields, so a show
 * cancels or dismisses the previous one first, and the dismiss methods clear the field so the next
 * show starts fresh. Toasts may be requested from any thread; the dialog methods do not switch
 * threads.
 */
package com.elveza.tuya.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * Toasts, the progress dialog, network checks and sizes shared by the screens.
 */
public class CommonUtil {

	/** Sizes in the layouts are given for a screen 640 pixels wide. */
	private static final int DESIGN_WIDTH = 640;

	/**
	 * Only the most recent toast is kept, so a new message replaces the one showing instead of
	 * queuing behind it.
	 */
	private static Toast mToast;
	/**
	 * The single dialog that showProgressDialog opens and dismissProgressDialog closes; null when
	 * none is open.
	 */
	private static ProgressDialog mProgressDialog;
	/**
	 * Time of the last isFastDoubleClick call, shared by every caller, so a tap on one button can
	 * mark a quick tap on another as a double click.
	 */
	private static long lastClickTime;

	public static void showToast(final Context context, final String text) {
		// Requests report errors from their worker thread, so the toast is always made on the main
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
				}
				// The application context is used so the toast holds no reference to the screen
				// that asked for it.
				mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/**
	 * The toast shown when a request fails or there is no network.
	 */
	public static void showNetIconToast(Context context, String text) {
		showToast(context, text);
	}

	/**
	 * Cancels the one shared toast whatever it shows, the same as disMissDisconnectPop.
	 */
	public static void dismissToast(Context context) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	/**
	 * Closes the network toast when a screen is left.
	 */
	public static void disMissDisconnectPop() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	public static void showProgressDialog(Context context) {
		// Closing any earlier dialog first keeps at most one on screen and never loses track of
		// one still showing.
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		// Touching outside will not close it; dismissProgressDialog does, and so does the back
		// key, since the dialog stays cancelable.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Cleared even when not showing, so the field never keeps a dialog after this call.
			mProgressDialog = null;
		}
	}

	public static boolean networkIsAvaiable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service or an active network the answer is false, not an
		// exception.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * True when called again within the given milliseconds of the previous call.
	 */
	public static boolean isFastDoubleClick(long interval) {
		long now = System.currentTimeMillis();
		// Example with an interval of 500: calls at 1000 and 1300 make the second one fast; the
		// time is stored either way, so a third at 1700 is fast again.
		boolean fast = now - lastClickTime < interval;
		lastClickTime = now;
		return fast;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5, so 5.
		return (int) (dpValue * getDisplayMetrics(context).density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Scales a size given for the 640-pixel design width to this screen's width.
	 */
	public static int getCalculatedSize(Context context, int size) {
		// Multiplying before dividing keeps integer precision: 100 on a 1080-pixel-wide screen
		// gives 108000 / 640 = 168, the fraction dropped.
		return size * getDisplayMetrics(context).widthPixels / DESIGN_WIDTH;
	}

	public static void setGlidePic(Context context, String url, int placeholder, ImageView imageView) {
		Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
	}

	/**
	 * Gives a ListView inside a ScrollView the full height of its rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Zero specs mean unspecified, so each freshly built row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers only sit between rows: three rows of 50 with a 2-pixel divider give 150 + 4 =
		// 154; no rows give height 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for a version that cannot be read.
			return "";
		}
	}

	public static String getPhoneInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}
}
