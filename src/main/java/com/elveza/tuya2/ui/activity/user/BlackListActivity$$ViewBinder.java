/*
 * Binds BlackListActivity's views once its layout is set. bind finds the back button, the
 * RecyclerView and the refresh layout, stores them in the target's fields, and sends back-button
 * clicks to onViewClicked. unbind drops those field references.
 */
package com.elveza.tuya2.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method so a missing view can be reported; the
    // debouncing listener drops a click that arrives too soon after one already handled.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.listView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to the button view.
    target.btnTitleLeft = null;
    target.listView = null;
    target.smartRefreshLayout = null;
  }
}
