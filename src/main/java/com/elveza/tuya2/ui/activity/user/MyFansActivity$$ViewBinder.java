/*
 * Binds MyFansActivity's back button, follower list and refresh layout to its fields, and routes
 * back-button clicks to its no-argument onViewClicked. unbind clears all three fields.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class MyFansActivity$$ViewBinder<T extends MyFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This click handler takes no view, matching the activity's onViewClicked(), which only
        // finishes.
        target.onViewClicked();
      }
    });
    // The list and refresh layout are only found and cast; no listener is attached to them.
    target.fansListView = finder.castView(finder.findRequiredView(source, R.id.fans_listView, "field 'fansListView'"), R.id.fans_listView, "field 'fansListView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.fansListView = null;
    target.smartRefreshLayout = null;
  }
}
