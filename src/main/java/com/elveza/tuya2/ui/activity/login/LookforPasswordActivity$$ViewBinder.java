/*
 * Connects the reset-password screen's views to the activity's fields and its click handler, as
 * the ButterKnife view binder for LookforPasswordActivity. bind looks up twelve views by id from
 * the source and stores each in its matching field on the target. It also attaches a listener to
 * six of those views, and each listener forwards the click to the single target.onClick(View),
 * which then switches on the view id. unbind nulls the same twelve fields so the activity no
 * longer holds references to the views.
 */
package com.elveza.tuya2.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class LookforPasswordActivity$$ViewBinder<T extends LookforPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field if the id is absent
   * from the inflated layout, so the layout must contain all twelve ids. The description string is
   * used only to build that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mIvBack' and method 'onClick'");
    // castView converts the found View to the field's declared type, here a Button. If the layout
    // holds a different type, the error names the quoted field.
    target.mIvBack = finder.castView(view, R.id.back, "field 'mIvBack'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap on back runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // mTitle and mInputView are declared as plain View, so the found view is assigned directly
    // without a cast.
    target.mTitle = view;
    view = finder.findRequiredView(source, R.id.intput_view, "field 'mInputView'");
    target.mInputView = view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mEtPhoneNum'");
    target.mEtPhoneNum = finder.castView(view, R.id.phone_num, "field 'mEtPhoneNum'");
    view = finder.findRequiredView(source, R.id.clear_phone_num, "field 'mIvClearPhoneNum' and method 'onClick'");
    target.mIvClearPhoneNum = finder.castView(view, R.id.clear_phone_num, "field 'mIvClearPhoneNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.get_sms_code, "field 'mTvGetSmsCode' and method 'onClick'");
    target.mTvGetSmsCode = finder.castView(view, R.id.get_sms_code, "field 'mTvGetSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_sms_code, "field 'mEtSmsCode'");
    target.mEtSmsCode = finder.castView(view, R.id.et_sms_code, "field 'mEtSmsCode'");
    view = finder.findRequiredView(source, R.id.count_down_text, "field 'mTvCountDown'");
    target.mTvCountDown = finder.castView(view, R.id.count_down_text, "field 'mTvCountDown'");
    view = finder.findRequiredView(source, R.id.tv_reget_sms_code, "field 'mTvRegetSmsCode' and method 'onClick'");
    target.mTvRegetSmsCode = finder.castView(view, R.id.tv_reget_sms_code, "field 'mTvRegetSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.show_password, "field 'mIvShowPassword' and method 'onClick'");
    target.mIvShowPassword = finder.castView(view, R.id.show_password, "field 'mIvShowPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_password, "field 'mIvResetPassword' and method 'onClick'");
    target.mIvResetPassword = finder.castView(view, R.id.reset_password, "field 'mIvResetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields that bind set. The click listeners stay attached to the views
    // themselves.
    target.mIvBack = null;
    target.mTitle = null;
    target.mInputView = null;
    target.mEtPhoneNum = null;
    target.mIvClearPhoneNum = null;
    target.mTvGetSmsCode = null;
    target.mEtSmsCode = null;
    target.mTvCountDown = null;
    target.mTvRegetSmsCode = null;
    target.mEtPassword = null;
    target.mIvShowPassword = null;
    target.mIvResetPassword = null;
  }
}
