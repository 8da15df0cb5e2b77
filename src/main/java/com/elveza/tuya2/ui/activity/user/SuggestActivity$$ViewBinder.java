/*
 * Wires SuggestActivity's views for ButterKnife: bind looks up four views by id in the source,
 * stores each in the matching target field, and hooks both title buttons to the target's
 * onViewClicked; unbind clears those four fields. findRequiredView fails when an id is missing
 * from the inflated layout, so bind must run after the content view is set.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class SuggestActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.user.SuggestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    // The right title view goes through the same onViewClicked, which tells the two buttons apart
    // by view id.
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onViewClicked'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_way, "field 'contactWay'");
    target.contactWay = finder.castView(view, R.id.contact_way, "field 'contactWay'");
  }

  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.editText = null;
    target.btnTitleRight = null;
    target.contactWay = null;
  }
}
