/*
 * Wires the activity's layout views into its fields and sends their taps to one shared handler. It
 * runs once when the activity calls ButterKnife.bind, and unbind undoes it. bind looks up each id
 * in the source, casts the view to the field's declared type and stores it on the target. Nine of
 * the views also get a debouncing click listener that forwards to target.onViewClicked, where a
 * switch on the view id picks the action. unbind nulls the same fourteen fields that bind sets, so
 * the two methods must always list the same fields.
 */
package com.elveza.tuya2.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class SmsCodeLoginActivity$$ViewBinder<T extends SmsCodeLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled in layout order: title and input block first, then the phone and code
   * widgets, the countdown text and finally the buttons. Each click listener is attached right
   * after its field is stored.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted text names the
    // field in that error. title and intput_view are stored without castView because their fields
    // are declared as plain View.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = view;
    view = finder.findRequiredView(source, R.id.intput_view, "field 'mInputView'");
    target.mInputView = view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mEtPhoneNum'");
    // castView checks the found view against the field's declared type. A layout change that swaps
    // the widget class therefore fails here at bind time, not later at first use.
    target.mEtPhoneNum = finder.castView(view, R.id.phone_num, "field 'mEtPhoneNum'");
    view = finder.findRequiredView(source, R.id.clear_phone_num, "field 'mIvClearPhoneNum' and method 'onViewClicked'");
    target.mIvClearPhoneNum = finder.castView(view, R.id.clear_phone_num, "field 'mIvClearPhoneNum'");
    // The listener passes the tapped view itself to onViewClicked, so all nine clickable views can
    // share one handler that tells them apart by getId. DebouncingOnClickListener drops repeat
    // taps that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.get_sms_code, "field 'mTvGetSmsCode' and method 'onViewClicked'");
    target.mTvGetSmsCode = finder.castView(view, R.id.get_sms_code, "field 'mTvGetSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_sms_code, "field 'mEtSmsCode'");
    target.mEtSmsCode = finder.castView(view, R.id.et_sms_code, "field 'mEtSmsCode'");
    view = finder.findRequiredView(source, R.id.count_down_text, "field 'mTvCountDown'");
    target.mTvCountDown = finder.castView(view, R.id.count_down_text, "field 'mTvCountDown'");
    // This is the resend link. It shares onViewClicked with the other buttons, and the handler's
    // switch keeps it apart from get_sms_code.
    view = finder.findRequiredView(source, R.id.tv_login_sms_code, "field 'mTvLoginSmsCode' and method 'onViewClicked'");
    target.mTvLoginSmsCode = finder.castView(view, R.id.tv_login_sms_code, "field 'mTvLoginSmsCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "field 'mBnRegister' and method 'onViewClicked'");
    target.mBnRegister = finder.castView(view, R.id.register, "field 'mBnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The login button's field is also read during layout to measure where its bottom edge sits on
    // screen.
    view = finder.findRequiredView(source, R.id.login, "field 'mIvLogin' and method 'onViewClicked'");
    target.mIvLogin = finder.castView(view, R.id.login, "field 'mIvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_login, "field 'mIvQQLogin' and method 'onViewClicked'");
    target.mIvQQLogin = finder.castView(view, R.id.qq_login, "field 'mIvQQLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'mIvWechatLogin' and method 'onViewClicked'");
    target.mIvWechatLogin = finder.castView(view, R.id.wechat_login, "field 'mIvWechatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.weibo_login, "field 'mIvWeiboLogin' and method 'onViewClicked'");
    target.mIvWeiboLogin = finder.castView(view, R.id.weibo_login, "field 'mIvWeiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.password_login, "field 'mBnPasswordLogin' and method 'onViewClicked'");
    target.mBnPasswordLogin = finder.castView(view, R.id.password_login, "field 'mBnPasswordLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Drops the references to views on teardown. Any field added to bind needs a matching null here,
   * or that view stays reachable from the target.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mInputView = null;
    target.mEtPhoneNum = null;
    target.mIvClearPhoneNum = null;
    target.mTvGetSmsCode = null;
    target.mEtSmsCode = null;
    target.mTvCountDown = null;
    target.mTvLoginSmsCode = null;
    target.mBnRegister = null;
    target.mIvLogin = null;
    target.mIvQQLogin = null;
    target.mIvWechatLogin = null;
    target.mIvWeiboLogin = null;
    target.mBnPasswordLogin = null;
  }
}
