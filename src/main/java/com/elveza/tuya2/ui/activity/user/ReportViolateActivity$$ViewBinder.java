/*
 * Binds a ReportViolateActivity's views by id: the two title buttons and the two text fields are
 * looked up in source and stored on the target. Both buttons send clicks to the single
 * onViewClicked(View), which tells them apart by id, and unbind nulls all four fields.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class ReportViolateActivity$$ViewBinder<T extends ReportViolateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editText = finder.castView(finder.findRequiredView(source, R.id.edit_text, "field 'editText'"), R.id.edit_text, "field 'editText'");
    // The view local is reused so the listener is attached to the right button just found; each
    // listener passes its view on so onViewClicked can switch on the view's id.
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onViewClicked'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contactWay = finder.castView(finder.findRequiredView(source, R.id.contact_way, "field 'contactWay'"), R.id.contact_way, "field 'contactWay'");
  }

  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.editText = null;
    target.btnTitleRight = null;
    target.contactWay = null;
  }
}
