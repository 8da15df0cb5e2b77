/*
 * Drives a verification-code button. While counting, it is unclickable and shows the seconds left
 * in a different colour. On finish, its text and colour change back and it becomes clickable
 * again.
 */
package com.elveza.tuya2.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCountDownTimer extends CountDownTimer {
    private TextView textView;

    /**
     *
     * @param textView 控件
     * @param millisInFuture 总时长
     * @param countDownInterval 计时间隔
     */
    public SmsCountDownTimer(TextView textView, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        this.textView.setClickable(false);
        this.textView.setTextColor(Color.parseColor("#cccccc"));
        // Integer division floors the seconds, so 59999 ms left shows 59s.
        this.textView.setText("重新获取"+millisUntilFinished/1000+"s");
    }

    @Override
    public void onFinish() {
        this.textView.setText("重获验证码");
        this.textView.setTextColor(Color.parseColor("#e60012"));
        this.textView.setClickable(true);
    }
}
