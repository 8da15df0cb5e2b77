/*
 * Static helpers for filling Android views: null-tolerant text setters, parsers that map null or
 * empty input to zero, formatters for song duration and distance, an unread-count badge, and a
 * title-bar setup. The title-bar helpers look up fixed view ids, so the Activity's layout must
 * contain them and the Activity must implement View.OnClickListener. setNumPoint also writes the
 * shared static API.mIMPnum.
 */
package com.elveza.tuya.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;

public class WidgetUtil {

    /**
     * A null object leaves the view unchanged; views that are not text views are ignored.
     */
    public static void setText(View tv, Object object) {
        if (object != null) {
            if (tv instanceof TextView)
                ((TextView)tv).setText(object.toString());
            if (tv instanceof EditText)
                ((EditText)tv).setText(object.toString());
        }
    }

    /**
     * Both values must be non-null or nothing is set; their texts are joined with no separator.
     */
    public static void setText(View tv, Object object1, Object object2) {
        if (object1 != null) {
            if (object2 != null) {
                if (tv instanceof TextView)
                    ((TextView)tv).setText(object1.toString() + object2.toString());
                if (tv instanceof EditText)
                    ((EditText)tv).setText(object1.toString() + object2.toString());
            }
        }
    }

    /**
     * Null, or an object whose toString is empty, returns 0.0; any other non-numeric text makes
     * the parse throw NumberFormatException, which is not caught.
     */
    public static Double setParseDouble(Object object) {
        if (object != null) {
            if (object.toString().length() > 0) {
                return Double.parseDouble(object.toString());
            }
        }
        return 0.00;
    }

    /**
     * Same rule as setParseDouble; text beyond int range also throws.
     */
    public static int setParseInteger(Object object) {
        if (object != null) {
            if (object.toString().length() > 0) {
                return Integer.parseInt(object.toString());
            }
        }
        return 0;
    }

    /**
     * Same rule again, with the long range as the limit.
     */
    public static long setParseLong(Object object) {
        if (object != null) {
            if (object.toString().length() > 0) {
                return Long.parseLong(object.toString());
            }
        }
        return 0;
    }

    /**
     * Formats whole seconds as minutes'seconds, with the seconds padded to two digits: 125 gives 2
     * and 5, shown as 2'05, and 600 gives 10'00. Null or empty input leaves the view unchanged.
     */
    public static void transformSongDuration(TextView songDurationText, Object songDuration) {
        int totalTime;
        int minute;
        int second;
        if (songDuration != null) {
            if (songDuration.toString().length() > 0) {
                totalTime = Integer.parseInt(songDuration.toString());
                minute = totalTime / 60;
                second = totalTime % 60;
                if (second < 10) {
                    songDurationText.setText(minute + "'" + "0" + second);
                }
                else {
                    songDurationText.setText(minute + "'" + second);
                }
            }
        }
    }

    /**
     * object must be a Double holding metres, or the cast throws ClassCastException; the value is
     * first rounded to whole metres.
     */
    public static void setDistanceText(View tv, Object object) {
        if (object != null) {
            long dis = Math.round((Double)object);
            // From 1000 m up, shown in km with one decimal: 1549.6 rounds to 1550, 1550/100.0 =
            // 15.5 rounds to 16, and /10.0 gives 1.6km; 999.6 rounds to 1000 and becomes 1.0km.
            if (dis >= 1000)
            {
                ((TextView)tv).setText((Math.round(dis / 100.0) / 10.0) + "km");
            }
            else
            {
                ((TextView)tv).setText(dis + "m");
            }
        }
    }

    /**
     * num is stored in API.mIMPnum only when mPoint is non-null. The badge background depends on
     * the digit count, so 7 uses point_hlight, 42 uses point_hlight2 and 150 uses point_hlight3;
     * zero or a negative count hides the badge.
     */
    public static void setNumPoint(Activity activity, TextView mPoint,int num) {
        if (mPoint != null) {

            API.mIMPnum=num;
            if (API.mIMPnum > 0) {

                if (API.mIMPnum < 10) {
                    mPoint.setBackgroundResource(R.drawable.point_hlight);
                } else if (API.mIMPnum < 100) {
                    mPoint.setBackgroundResource(R.drawable.point_hlight2);
                } else {
                    mPoint.setBackgroundResource(R.drawable.point_hlight3);
                }
                mPoint.setText(API.mIMPnum + "");
                mPoint.setVisibility(View.VISIBLE);
            } else {
                mPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The buttons are made non-clickable so taps reach the surrounding RelativeLayouts, whose
     * clicks go to the activity. A side is shown only when its resource id is positive; otherwise
     * its visibility stays as the layout sets it.
     */
    public static void setTitle(Activity activity, int resLeft, int resRight, String tilte) {
        Button btn_title_left = (Button) activity.findViewById(R.id.btn_title_left);
        btn_title_left.setClickable(false);
        RelativeLayout rl_title_left = (RelativeLayout) activity.findViewById(R.id.rl_title_left);
        // Throws ClassCastException if the activity does not implement View.OnClickListener.
        rl_title_left.setOnClickListener((View.OnClickListener) activity);// 点击
        if (resLeft > 0) {
            btn_title_left.setBackgroundResource(resLeft);
            rl_title_left.setVisibility(View.VISIBLE);
        }

        Button btn_title_right = (Button) activity.findViewById(R.id.btn_title_right);
        RelativeLayout rl_title_right = (RelativeLayout) activity.findViewById(R.id.rl_title_right);
        btn_title_right.setClickable(false);
        rl_title_right.setClickable(true);
        rl_title_right.setOnClickListener((View.OnClickListener) activity);// 点击

        if (resRight > 0) {
            btn_title_right.setBackgroundResource(resRight);
            rl_title_right.setVisibility(View.VISIBLE);
        }

        TextView mTvTitle = (TextView) activity.findViewById(R.id.tv_title);
        mTvTitle.setText(tilte);
        mTvTitle.setTextColor(Color.BLACK);
    }

    /**
     * Same setup, but with white title text and resBg as the title_bar background; rl_title_right
     * becomes clickable through setOnClickListener itself.
     */
    public static void setTitle(Activity activity, int resLeft, int resRight, String tilte, int resBg) {
        Button btn_title_left = (Button) activity.findViewById(R.id.btn_title_left);
        btn_title_left.setClickable(false);
        RelativeLayout rl_title_left = (RelativeLayout) activity.findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener((View.OnClickListener) activity);// 点击
        if (resLeft > 0) {
            btn_title_left.setBackgroundResource(resLeft);
            rl_title_left.setVisibility(View.VISIBLE);
        }

        Button btn_title_right = (Button) activity.findViewById(R.id.btn_title_right);
        RelativeLayout rl_title_right = (RelativeLayout) activity.findViewById(R.id.rl_title_right);
        btn_title_right.setClickable(false);
        rl_title_right.setOnClickListener((View.OnClickListener) activity);// 点击

        if (resRight > 0) {
            btn_title_right.setBackgroundResource(resRight);
            rl_title_right.setVisibility(View.VISIBLE);
        }

        TextView mTvTitle = (TextView) activity.findViewById(R.id.tv_title);
        mTvTitle.setText(tilte);
        mTvTitle.setTextColor(Color.WHITE);

        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.title_bar);
        layout.setBackgroundResource(resBg);
    }
}
