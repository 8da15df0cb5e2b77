/*
 * Connects MyShareListActivity's views for ButterKnife. bind finds the back button, the share list
 * and the refresh layout in source, casts each one and stores it on the target. It also sends
 * back-button clicks to onViewClicked through a debouncing listener. unbind nulls the same three
 * fields, so the target's views must not be used after it.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class MyShareListActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.user.MyShareListActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: a missing view id fails here instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.shareListView = finder.castView(finder.findRequiredView(source, R.id.share_listView, "field 'shareListView'"), R.id.share_listView, "field 'shareListView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override 
  public void unbind(T target) {
    // Drops the view references so the target no longer holds them.
    target.btnTitleLeft = null;
    target.shareListView = null;
    target.smartRefreshLayout = null;
  }
}
