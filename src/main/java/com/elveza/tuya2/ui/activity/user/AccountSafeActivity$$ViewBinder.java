/*
 * Wires the account-security screen's views into an AccountSafeActivity. bind looks up four views
 * by id and stores each in the target's fields. It routes clicks on three of them to the target's
 * shared onViewClicked(View), and unbind clears all four fields again. Every lookup is required,
 * so the layout must already be set when bind runs.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class AccountSafeActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.user.AccountSafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // The debouncing listener suppresses rapid repeat taps. All three clickable views call the
    // same handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.account_bind, "field 'accountBind' and method 'onViewClicked'");
    target.accountBind = finder.castView(view, R.id.account_bind, "field 'accountBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_password, "field 'modifyPassword' and method 'onViewClicked'");
    target.modifyPassword = finder.castView(view, R.id.modify_password, "field 'modifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // set_password_type gets a field but no click listener, so it is only written to by the
    // activity.
    view = finder.findRequiredView(source, R.id.set_password_type, "field 'setPasswordType'");
    target.setPasswordType = finder.castView(view, R.id.set_password_type, "field 'setPasswordType'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the target must not touch these fields, since each is null again.
    target.btnTitleLeft = null;
    target.accountBind = null;
    target.modifyPassword = null;
    target.setPasswordType = null;
  }
}
