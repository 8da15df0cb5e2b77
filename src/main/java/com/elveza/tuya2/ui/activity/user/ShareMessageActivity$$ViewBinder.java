/*
 * Binds the back button, the message list and the refresh layout into ShareMessageActivity's
 * fields. Clicks on the back and clear buttons go to onViewClicked through debouncing listeners,
 * and unbind nulls the three fields again.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class ShareMessageActivity$$ViewBinder<T extends ShareMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list and the refresh layout are bound without click handlers.
    view = finder.findRequiredView(source, R.id.share_message_listView, "field 'shareMessageListView'");
    target.shareMessageListView = finder.castView(view, R.id.share_message_listView, "field 'shareMessageListView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    // The clear button is looked up only to attach its click handler. It has no field, which is
    // why unbind leaves it out.
    view = finder.findRequiredView(source, R.id.clear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.shareMessageListView = null;
    target.smartRefreshLayout = null;
  }
}
