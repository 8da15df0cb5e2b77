/*
 * Fills views and sets up a common title bar. The two public initTitleBar overloads share a
 * private one that wires the left side, the title and both tap listeners, and then each overload
 * shows the right side its own way. Views are looked up by fixed ids, so every layout passed here
 * must contain all five title bar ids, or a NullPointerException follows.
 */
package com.elveza.tuya2.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;

/**
 * Null-safe setters for list rows and screens, and the shared title bar (rl_title_left with
 * btn_title_left, tv_title, rl_title_right with btn_title_right).
 */
public class ViewUtils {

    /**
     * Shows value.toString(). A null value, or a view that is not a TextView, leaves the view
     * unchanged.
     */
    public static void setText(View view, Object value) {
        // instanceof is false for null, so a null view is skipped as well.
        if (value != null && view instanceof TextView) {
            ((TextView) view).setText(value.toString());
        }
    }

    public static void setImage(ImageView view, int resId) {
        // Unlike setText, this throws NullPointerException for a null view.
        view.setImageResource(resId);
    }

    /**
     * Sets the title and the left and right icons; a side is shown only when its drawable id is
     * positive. Both sides report taps to the activity when it is a View.OnClickListener.
     */
    public static void initTitleBar(Activity activity, int resLeft, int resRight, String title) {
        View right = initTitleBar(activity, resLeft, title);
        if (resRight > 0) {
            // The drawable is set as the button's background, not as an image.
            activity.findViewById(R.id.btn_title_right).setBackgroundResource(resRight);
            // With a resRight of 0 or less, the right area keeps whatever visibility the layout
            // gives it.
            right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * As above, with a text button on the right instead of an icon.
     */
    public static void initTitleBar(Activity activity, int resLeft, String rightText, String title) {
        View right = initTitleBar(activity, resLeft, title);
        ((Button) activity.findViewById(R.id.btn_title_right)).setText(rightText);
        // Here the right side is always shown, even for a null or empty rightText.
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the left side and the title, wires both tap areas and returns the right one. The
     * buttons themselves are not clickable, so taps reach the surrounding layouts.
     */
    private static View initTitleBar(Activity activity, int resLeft, String title) {
        View left = activity.findViewById(R.id.rl_title_left);
        View right = activity.findViewById(R.id.rl_title_right);
        activity.findViewById(R.id.btn_title_left).setClickable(false);
        activity.findViewById(R.id.btn_title_right).setClickable(false);
        // Both areas share the activity as their listener, so it tells them apart by view id. An
        // activity that does not implement the interface gets areas that ignore taps.
        if (activity instanceof View.OnClickListener) {
            left.setOnClickListener((View.OnClickListener) activity);
            right.setOnClickListener((View.OnClickListener) activity);
        }
        // With a resLeft of 0 or less, the left area keeps the layout's visibility.
        if (resLeft > 0) {
            activity.findViewById(R.id.btn_title_left).setBackgroundResource(resLeft);
            left.setVisibility(View.VISIBLE);
        }
        ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
        return right;
    }
}
