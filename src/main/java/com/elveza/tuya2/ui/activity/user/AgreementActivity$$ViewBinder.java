/*
 * Binds the agreement screen's single back button to AgreementActivity and routes its clicks to
 * onViewClicked, which takes no view argument. unbind clears the field.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class AgreementActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.user.AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the only bound field, so the target must not use it after unbind.
    target.btnTitleLeft = null;
  }
}
