/*
 * Attaches the eleven views of the phone-binding screen to a BindPhoneActivity. bind finds each
 * view by id, casts it into the matching field and hooks six of them to the shared
 * onViewClicked(View): back, clear, next, get code, visibility toggle and bind. unbind nulls all
 * eleven. The input fields and the two step containers get fields only, because the activity reads
 * or toggles them itself.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class BindPhoneActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.user.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so the layout
    // ids and these fields must stay in step.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The phone field has no click handler; the activity watches its text instead.
    view = finder.findRequiredView(source, R.id.edit_text_phone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.edit_text_phone, "field 'editTextPhone'");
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
    // first and second are the two step containers, which the activity shows and hides; they are
    // never clicked.
    view = finder.findRequiredView(source, R.id.first, "field 'first'");
    target.first = finder.castView(view, R.id.first, "field 'first'");
    view = finder.findRequiredView(source, R.id.edit_text_code, "field 'editTextCode'");
    target.editTextCode = finder.castView(view, R.id.edit_text_code, "field 'editTextCode'");
    view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = finder.castView(view, R.id.get_code, "field 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text_password, "field 'editTextPassword'");
    target.editTextPassword = finder.castView(view, R.id.edit_text_password, "field 'editTextPassword'");
    // visible is the icon that toggles password masking in the activity.
    view = finder.findRequiredView(source, R.id.visible, "field 'visible' and method 'onViewClicked'");
    target.visible = finder.castView(view, R.id.visible, "field 'visible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bind, "field 'bind' and method 'onViewClicked'");
    target.bind = finder.castView(view, R.id.bind, "field 'bind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind; any field added there needs a matching line here.
    target.btnTitleLeft = null;
    target.editTextPhone = null;
    target.delete = null;
    target.next = null;
    target.first = null;
    target.editTextCode = null;
    target.getCode = null;
    target.editTextPassword = null;
    target.visible = null;
    target.bind = null;
    target.second = null;
  }
}
