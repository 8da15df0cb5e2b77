/*
 * Binds RegisterActivity's twelve view fields to views found by ID in the source, and routes taps
 * on six of them to the activity's onClick. bind looks up each view, casts it to the field's type
 * unless the field is a plain View, and attaches a debouncing click listener to the clickable
 * ones. unbind nulls the same twelve fields. bind has to run after the layout is set, because
 * every lookup expects its view to exist already.
 */
package com.elveza.tuya2.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class RegisterActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.login.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each listener has to be attached before
    // the next find overwrites it.
    View view;
    // findRequiredView fails with the quoted description when the ID is absent from the source, so
    // a layout missing any of these IDs stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.back, "field 'mIvBack'");
    // All six listeners forward to the same target.onClick, which tells the views apart by ID. The
    // debouncing base class drops a click that arrives before the previous one has been
    // re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // mTitle and mInputView are declared as plain View, so they are assigned without castView.
    target.mTitle = view;
    view = finder.findRequiredView(source, R.id.intput_view, "field 'mInputView'");
    target.mInputView = view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mEtPhoneNum'");
    target.mEtPhoneNum = finder.castView(view, R.id.phone_num, "field 'mEtPhoneNum'");
    view = finder.findRequiredView(source, R.id.clear_phone_num, "field 'mIvClearPhoneNum' and method 'onClick'");
    target.mIvClearPhoneNum = finder.castView(view, R.id.clear_phone_num, "field 'mIvClearPhoneNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.get_sms_code, "field 'mTvGetSmsCode' and method 'onClick'");
    target.mTvGetSmsCode = finder.castView(view, R.id.get_sms_code, "field 'mTvGetSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_sms_code, "field 'mEtSmsCode'");
    target.mEtSmsCode = finder.castView(view, R.id.et_sms_code, "field 'mEtSmsCode'");
    view = finder.findRequiredView(source, R.id.count_down_text, "field 'mTvCountDown'");
    target.mTvCountDown = finder.castView(view, R.id.count_down_text, "field 'mTvCountDown'");
    view = finder.findRequiredView(source, R.id.tv_reget_sms_code, "field 'mTvRegetSmsCode' and method 'onClick'");
    target.mTvRegetSmsCode = finder.castView(view, R.id.tv_reget_sms_code, "field 'mTvRegetSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.show_password, "field 'mIvShowPassword' and method 'onClick'");
    target.mIvShowPassword = finder.castView(view, R.id.show_password, "field 'mIvShowPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "field 'mIvRegister' and method 'onClick'");
    target.mIvRegister = finder.castView(view, R.id.register, "field 'mIvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners stay attached to the views.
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
    target.mIvRegister = null;
  }
}
