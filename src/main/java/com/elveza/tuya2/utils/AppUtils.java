/*
 * Static helpers shared across screens: device and network queries, Glide image loading, custom
 * toasts, the push alias, hiding the keyboard and a phone-number check. Many helpers catch
 * exceptions and fall back to null, false or doing nothing. The static toast field holds the last
 * custom toast, so each new one cancels the previous one before it shows.
 */
package com.elveza.tuya2.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.ui.view.CircleImageView;

import java.util.Set;

@SuppressLint({ "NewApi", "SdCardPath", "InflateParams", "DefaultLocale" })
public class AppUtils {

	public static boolean logEnabled = true;

	public static Boolean defaultFlag = false;

	// Set by showToast and showIconToast and read by cancelToast. Holding only the latest toast is
	// enough to stop a queue building up.
	private static Toast toast = null;

	/**
	 * 获取IMEI号， IMEI：International Mobile Equipment Identity（：国际移动设备标识）
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// Stays null when the service or the id can't be read. Any exception, such as a
		// SecurityException without phone-state permission, is swallowed.
		String ime = null;
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			ime = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.getMessage();
		}
		return ime;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {

		DisplayMetrics metrics = new DisplayMetrics();
		// context must be an Activity; any other Context throws ClassCastException here.
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static TelephonyManager getTelephonyManager(Context context) {
		TelephonyManager telephonyManager = null;
		try {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
			e.getMessage();
		}
		return telephonyManager;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean available = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// With no active network, NetworkInfo is null and the result stays false. Otherwise
			// the result is whether that network is connected.
			if (info != null) {
				available = info.isConnected();
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return available;
	}

	// 图片加载
	public static void loadImage(Context context, String url, int defaultImage, ImageView targetView) {

		try {
			// SOURCE keeps the original downloaded data in the disk cache. dontAnimate drops
			// Glide's crossfade so the image replaces the placeholder at once.
			Glide.with(context).load(url)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(defaultImage)
					.into(targetView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 图片加载，保留默认的渐显动画
	public static void loadImageFade(Context context, String url, int defaultImage, ImageView targetView) {

		try {
			Glide.with(context).load(url)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(defaultImage)
					.into(targetView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadImage(Context context, String url, ImageView targetView) {

		try {
			Glide.with(context).load(url)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(targetView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadImage(Context context, int imageRes, ImageView targetView) {

		try {
			// Loads a drawable resource with Glide defaults: no placeholder and no cache strategy.
			Glide.with(context).load(imageRes).into(targetView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static PopupWindow popupWindow;

	/**
	 * 
	 * 隐藏popup
	 */
	public static void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Cleared even when the popup was not showing, so a second call does nothing.
		popupWindow = null;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Activity activity, float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
		// 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 显示icon和消息的toast
	 * @param activity
	 * @param message
	 */
	public static void showIconToast(Activity activity, String message) {
		try {
			// Cancelling first stops toasts from queuing when messages arrive quickly.
			cancelToast(activity);
			LayoutInflater inflater = activity.getLayoutInflater();
			View toastLayout = inflater.inflate(R.layout.toast_icon, null);
			TextView tvInformation = (TextView) toastLayout.findViewById(R.id.TextViewInfo);

			ImageView imageView = (ImageView) toastLayout.findViewById(R.id.imageView);
			imageView.setImageResource(R.drawable.icon_net);

			tvInformation.setText(message);
			// makeText builds the toast, then setView swaps in the inflated layout, whose text
			// view already holds the message.
			toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			toast.setView(toastLayout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * 消息提示toast
	 * @param activity
	 * @param message
	 */
	public static void showToast(Activity activity, Object message) {

		try {
			cancelToast(activity);

			LayoutInflater inflater = activity.getLayoutInflater();
			View toastLayout = inflater.inflate(R.layout.toast, null);
			TextView tvInformation = (TextView) toastLayout.findViewById(R.id.TextViewInfo);

			// A null message shows nothing, but any previous toast has already been cancelled
			// above.
			if (message != null) {
				tvInformation.setText(message.toString());
				toast = Toast.makeText(activity, message.toString(), Toast.LENGTH_SHORT);
				toast.setView(toastLayout);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} catch (Exception e) {
			e.getMessage();
		}

	}

	public static void cancelToast(Activity activity) {
		if (toast != null) {
			toast.cancel();
		}
	}
	
	/** 
	* 设置极光推送用户别名
	*/
	public static void setJPushAlias(Context context, String id) {
		if (TuYaApp.isDebug) {
			Log.d("login", "id:" + id);
		}
		try {
			// The result callback is empty, so the outcome of setting the alias is not acted on
			// here.
			JPushInterface.setAlias(context, id, new TagAliasCallback() {

				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏软键盘
     */
	public static void hideKeyboard(Context context){
		InputMethodManager inputMethodManager=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs an Activity context. With no focused view there is no window token, and nothing
		// happens.
		if(inputMethodManager!=null && ((Activity) context).getCurrentFocus()!=null){
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	/**
	 * 验证手机格式
	 */
	public static boolean isValidPhone(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;

		// Accepts exactly eleven ASCII digits. "12345678901" passes; ten digits, a leading + or
		// spaces fail.
		String telRegex = "^[0-9]{11,11}$";
		return mobiles.matches(telRegex);
	}


}
