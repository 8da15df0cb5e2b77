/*
 * Wires the signature screen's views into an EditSignatureActivity. bind looks up each required
 * view by id and casts it into the matching field. For the two title buttons it also sets a
 * debouncing click listener that passes the click to onViewClicked. unbind clears the same four
 * fields, so bind must run before the activity reads them.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class EditSignatureActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.user.EditSignatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in ButterKnife's error if the id is not in the layout. One
    // lookup serves both the field and the listener.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onViewClicked'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.editText = finder.castView(finder.findRequiredView(source, R.id.edit_text, "field 'editText'"), R.id.edit_text, "field 'editText'");
    target.currCount = finder.castView(finder.findRequiredView(source, R.id.curr_count, "field 'currCount'"), R.id.curr_count, "field 'currCount'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped. The listeners stay on the views.
    target.btnTitleLeft = null;
    target.btnTitleRight = null;
    target.editText = null;
    target.currCount = null;
  }
}
