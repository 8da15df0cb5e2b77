/*
 * Receives JPush broadcasts and dispatches on the intent action, mostly just logging when debug is
 * on. Custom messages are kept in pushMessage. An opened notification's extra JSON is parsed into
 * a PushResponse whose verb picks an ARouter destination, started in a new task. Registration,
 * received notifications, rich-push callbacks and connection changes are only logged.
 */
package com.elveza.tuya2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.response.notification.PushResponse;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	
	/**
	 * Kept across broadcasts in this process. Holds the last custom message received, and is
	 * null until a custom message arrives.
	 */
	private static String pushMessage;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (TuYaApp.isDebug) {
			// printBundle walks every extra, so it runs only when debug logging is on.
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		}

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			if (TuYaApp.isDebug) {
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			}
		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			if (TuYaApp.isDebug) {
			    Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		    }
			pushMessage = bundle.getString(JPushInterface.EXTRA_MESSAGE);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			if (TuYaApp.isDebug) {
			    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
		    }
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			if (TuYaApp.isDebug) {
			    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		    }
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			if (TuYaApp.isDebug) {
			    Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
		    }
			if (TuYaApp.isDebug) {
			    Log.d(TAG, "--" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		    }
			// EXTRA_EXTRA carries the JSON payload that decides which screen opens.
			processMessage(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			if (TuYaApp.isDebug) {
			    Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLB`ACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		    }

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Logged as a warning whether or not debug is on.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			if (TuYaApp.isDebug) {
			    Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		    }
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each extra is read with the getter that matches its type: the notification id as an int,
		// the connection flag as a boolean and everything else as a String.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processMessage(Context context, String message) {
        if (message == null) {
            Log.w(TAG, "jush message but with an empty mesage");
            return;
        }

        // Payloads under 10 characters are rejected before parsing.
        if (message.length() < 10) {
        	Log.w(TAG, "jush message but with an invalid mesage:" + message);
        	return;
        }

        //消息结果解析
        PushResponse response = PushResponse.constructFromJson(message);
        // A payload that fails to parse or has no verb is dropped without opening anything.
        if (response == null || response.verb == null) {
            return;
        }
        // Composition success and failure open the same screen with the same extra. NEW_TASK is
        // needed because a receiver's context is not an Activity. CLEAR_TOP clears any screens
        // above an existing instance.
        if (response.verb.equals("OpusComposeSuccess")) {
			ARouter.getInstance()
					.build("/user/MeActivity")
					.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.withBoolean("isJumpFromCompleteMakeSong", true)
					.navigation(context);
        } else if (response.verb.equals("OpusComposeFail")) {
			ARouter.getInstance()
					.build("/user/MeActivity")
					.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.withBoolean("isJumpFromCompleteMakeSong", true)
					.navigation(context);
        } else if (response.verb.equals("ActivityNofity")) {
            //活动通知
			ARouter.getInstance()
					.build("/dynamics/WebViewActivity")
					.withString("url", response.data.url)
					.withString("image", response.data.image)
					.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.navigation(context);
        } else if (response.verb.equals("verb")) {
        }
	}
}
