/*
 * Stand-in for xUtils' ViewUtils (com.lidroid.xutils, wyouflf/xUtils 2.x), which Maven Central
 * does not serve: sets every @ViewInject field of an activity (its class and the app classes it
 * extends, static and private fields included) to the view with that id.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        for (Class<?> type = activity.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(viewInject.value()));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // Like the library: a field that cannot take the view is logged and left as is.
                    Log.e("ViewUtils", "cannot inject " + field, e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
