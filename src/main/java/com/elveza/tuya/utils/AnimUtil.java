/*
 * Animates a view in or out over 300 ms by fading its alpha while sliding it horizontally by 30
 * dp, converted to pixels through CommonUtil.dip2px. The show flag picks the direction and whether
 * the view ends up GONE.
 */
package com.elveza.tuya.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

public class AnimUtil {

    public static void disapperAnim(Context context, final View target, final boolean show) {
        PropertyValuesHolder pvh;
        PropertyValuesHolder pvh1;
        // Showing runs alpha 0 to 1 while translationX goes from the 30 dp offset back to 0;
        // hiding runs both in reverse.
        if (show) {
            pvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            pvh1 = PropertyValuesHolder.ofFloat("translationX", CommonUtil.dip2px(context, 30f), 0f);
        } else {
            pvh = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            pvh1 = PropertyValuesHolder.ofFloat("translationX", 0f, CommonUtil.dip2px(context, 30f));
        }
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(target, pvh, pvh1).setDuration(300);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible at the start, so a fade-in is seen even if the view was
                // GONE beforehand.
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the hide path sets GONE at the end, so the hidden view stops taking layout
                // space.
                if (!show) {
                    target.setVisibility(View.GONE);
                }
            }
        });
        oa.start();
    }
}
