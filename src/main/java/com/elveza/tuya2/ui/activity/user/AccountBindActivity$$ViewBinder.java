/*
 * Connects AccountBindActivity's fields and click handling to its layout for ButterKnife. bind
 * resolves the back button and four label TextViews into fields. It also attaches debouncing
 * listeners that forward to onViewClicked for the back button and the four bind rows. The activity
 * reads the labels' text to decide whether a row binds or unbinds. unbind nulls the five fields
 * only, and the listeners stay attached to the views.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class AccountBindActivity$$ViewBinder<T extends AccountBindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
        target.btnTitleLeft = (Button) finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
        // The debouncing listener drops clicks that arrive before it re-enables itself on the main
        // thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These four ids get a field but no listener; clicks are taken by the separate bind_* rows
        // looked up below.
        target.mobilePhoneNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mobile_phoneNum, "field 'mobilePhoneNum'"), R.id.mobile_phoneNum, "field 'mobilePhoneNum'");
        target.weixinId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.weixin_id, "field 'weixinId'"), R.id.weixin_id, "field 'weixinId'");
        target.qqNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.qq_number, "field 'qqNumber'"), R.id.qq_number, "field 'qqNumber'");
        target.weiboId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.weibo_id, "field 'weiboId'"), R.id.weibo_id, "field 'weiboId'");
        // These rows are looked up only to attach listeners, so their description names just the
        // method. A missing id still fails at bind time.
        view = (View) finder.findRequiredView(source, R.id.bind_mobile_phone, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bind_wechat, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bind_qq, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bind_sina_weibo, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.btnTitleLeft = null;
        target.mobilePhoneNum = null;
        target.weixinId = null;
        target.qqNumber = null;
        target.weiboId = null;
    }

}
