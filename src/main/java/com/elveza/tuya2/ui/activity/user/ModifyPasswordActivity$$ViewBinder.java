/*
 * Binds the views of ModifyPasswordActivity's layout to its fields and sends clicks on seven of
 * them to its onViewClicked(View). bind finds each view by id, casts it to the field's type,
 * stores it on the target, and gives each clickable view a debouncing listener. unbind sets every
 * field that bind filled back to null, so the activity no longer holds those views. bind has to
 * run before the activity reads any of these fields.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each clickable view, so the instance stored in the field is
    // the same one that gets the listener.
    View view;
    // findRequiredView throws if the id is not in the layout, and it uses this description string
    // in its message instead of returning null.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    // castView casts the found view to the declared type of the field, which is Button here.
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same onViewClicked and pass the clicked view, so the
        // activity switches on its id.
        target.onViewClicked(v);
      }
    });
    // Views with no click handling are found and cast in one expression, and no listener is
    // attached.
    target.editTextPhone = finder.castView(finder.findRequiredView(source, R.id.edit_text_phone, "field 'editTextPhone'"), R.id.edit_text_phone, "field 'editTextPhone'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // first and second are the two step panels that the activity switches between.
    target.first = finder.castView(finder.findRequiredView(source, R.id.first, "field 'first'"), R.id.first, "field 'first'");
    target.editTextCode = finder.castView(finder.findRequiredView(source, R.id.edit_text_code, "field 'editTextCode'"), R.id.edit_text_code, "field 'editTextCode'");
    view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = finder.castView(view, R.id.get_code, "field 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editTextOldPassword = finder.castView(finder.findRequiredView(source, R.id.edit_text_old_password, "field 'editTextOldPassword'"), R.id.edit_text_old_password, "field 'editTextOldPassword'");
    view = finder.findRequiredView(source, R.id.old_visible, "field 'oldVisible' and method 'onViewClicked'");
    target.oldVisible = finder.castView(view, R.id.old_visible, "field 'oldVisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editTextNewPassword = finder.castView(finder.findRequiredView(source, R.id.edit_text_new_password, "field 'editTextNewPassword'"), R.id.edit_text_new_password, "field 'editTextNewPassword'");
    view = finder.findRequiredView(source, R.id.new_visible, "field 'newVisible' and method 'onViewClicked'");
    target.newVisible = finder.castView(view, R.id.new_visible, "field 'newVisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.second = finder.castView(finder.findRequiredView(source, R.id.second, "field 'second'"), R.id.second, "field 'second'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here, including the ones that got no listener.
    target.btnTitleLeft = null;
    target.editTextPhone = null;
    target.delete = null;
    target.next = null;
    target.first = null;
    target.editTextCode = null;
    target.getCode = null;
    target.editTextOldPassword = null;
    target.oldVisible = null;
    target.editTextNewPassword = null;
    target.newVisible = null;
    target.confirm = null;
    target.second = null;
  }
}
