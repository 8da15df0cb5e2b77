/*
 * Binds the LoginActivity layout to its fields and click handling. bind looks up each view by id
 * and stores it in the matching field, and for every clickable view installs a listener that
 * forwards to the single target.onClick. unbind clears the fields again. bind must run after the
 * activity's content view is set, because findRequiredView throws if an id cannot be found in the
 * source, and the string given with each lookup names the field or method in that error.
 */
package com.elveza.tuya2.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mTitle and mInputView are plain View fields, so they are stored without a castView step.
    target.mTitle = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mInputView = finder.findRequiredView(source, R.id.intput_view, "field 'mInputView'");
    target.mEtPhoneNum = finder.castView(finder.findRequiredView(source, R.id.phone_num, "field 'mEtPhoneNum'"), R.id.phone_num, "field 'mEtPhoneNum'");
    // The same view is used twice here, once for the field and once for the click listener, so it
    // is kept in the shared local 'view' rather than looked up again.
    view = finder.findRequiredView(source, R.id.clear_phone_num, "field 'mIvClearPhoneNum' and method 'onClick'");
    target.mIvClearPhoneNum = finder.castView(view, R.id.clear_phone_num, "field 'mIvClearPhoneNum'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap reaches onClick only once; every listener here forwards to the same
    // target.onClick, which tells buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtPassword = finder.castView(finder.findRequiredView(source, R.id.password, "field 'mEtPassword'"), R.id.password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.show_password, "field 'mIvShowPassword' and method 'onClick'");
    target.mIvShowPassword = finder.castView(view, R.id.show_password, "field 'mIvShowPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "field 'mBnRegister' and method 'onClick'");
    target.mBnRegister = finder.castView(view, R.id.register, "field 'mBnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login, "field 'mIvLogin' and method 'onClick'");
    target.mIvLogin = finder.castView(view, R.id.login, "field 'mIvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_login, "field 'mIvQQLogin' and method 'onClick'");
    target.mIvQQLogin = finder.castView(view, R.id.qq_login, "field 'mIvQQLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'mIvWechatLogin' and method 'onClick'");
    target.mIvWechatLogin = finder.castView(view, R.id.wechat_login, "field 'mIvWechatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.weibo_login, "field 'mIvWeiboLogin' and method 'onClick'");
    target.mIvWeiboLogin = finder.castView(view, R.id.weibo_login, "field 'mIvWeiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sms_code_login, "field 'smsCodeLogin' and method 'onClick'");
    target.smsCodeLogin = finder.castView(view, R.id.sms_code_login, "field 'smsCodeLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.use_des, "field 'mUseDes' and method 'onClick'");
    target.mUseDes = finder.castView(view, R.id.use_des, "field 'mUseDes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // forget_password has no field on the target, so only the click listener is attached and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mInputView = null;
    target.mEtPhoneNum = null;
    target.mIvClearPhoneNum = null;
    target.mEtPassword = null;
    target.mIvShowPassword = null;
    target.mBnRegister = null;
    target.mIvLogin = null;
    target.mIvQQLogin = null;
    target.mIvWechatLogin = null;
    target.mIvWeiboLogin = null;
    target.smsCodeLogin = null;
    target.mUseDes = null;
  }
}
