/*
 * Static helpers that open screens, either through an explicit Intent with new-task flags or
 * through ARouter to the play detail route with boolean extras and no transition animation.
 */
package com.elveza.tuya2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityJumper {
    /**
     * 在新任务中启动指定的Activity
     * @param context
     * @param from
     */
    public static void startActivity(Context context, Class from) {
        Intent intent = new Intent(context, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPlayDetail(Activity activity, Class from) {
		ARouter.getInstance()
				.build("/play/PlayDetailActivity")
				.withBoolean("jumpFromPlayIconActivity", true)
				.navigation(activity);
        // Called right after navigation so that neither the entering nor the leaving screen
        // animates.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same route as startPlayDetail, with jumpFromPlayIconClick added as a second true extra.
     */
    public static void startPlayDetailFromIcon(Activity activity, Class from) {
		ARouter.getInstance()
				.build("/play/PlayDetailActivity")
				.withBoolean("jumpFromPlayIconActivity", true)
				.withBoolean("jumpFromPlayIconClick", true)
				.navigation(activity);
        activity.overridePendingTransition(0, 0);
    }

    public static void startActivityClearTask(Context context, Class from) {
        Intent intent = new Intent(context, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK takes effect only with NEW_TASK. It empties the existing task before the
        // target starts, so Back does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
