/*
 * Makes pager pages cross-fade in place. A page more than one width away is fully transparent;
 * nearer pages fade with distance and are shifted back against the scroll so they stay in one
 * spot.
 */
package com.elveza.tuya2.ui.transformer;

import android.util.Log;
import android.view.View;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.ui.view.ViewPager;
import com.elveza.tuya2.ui.helper.MathUtils;

public class DiscPageAnimator implements ViewPager.PageTransformer {
    private static final String TAG = DiscPageAnimator.class.getSimpleName();

    @Override
    public void transformPage(View view, float position) {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "transformPage, position=" + position);
        }
        if (position > 1) {
            view.setAlpha(0);
        } else if (position < -1) {
            view.setAlpha(0);
        } else {
            // For position 0.25, alpha is 0.75 and the page moves by -0.25 of its width, which
            // cancels the pager's own offset.
            view.setAlpha(MathUtils.clamp(1.0F - Math.abs(position), 0, 1));
            view.setTranslationX(view.getWidth() * -position);
        }
    }
}
