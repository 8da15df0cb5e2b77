/*
 * Binds OtherUserFansActivity's back button, fans list and refresh layout to its fields by id, and
 * connects a debounced click on the back button to onViewClicked. unbind clears the three field
 * references.
 */
package com.elveza.tuya2.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class OtherUserFansActivity$$ViewBinder<T extends OtherUserFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onViewClicked, which finishes the activity.
        target.onViewClicked();
      }
    });
    // The list and refresh layout are stored in fields only; neither gets a listener here.
    target.fansListView = finder.castView(finder.findRequiredView(source, R.id.fans_listView, "field 'fansListView'"), R.id.fans_listView, "field 'fansListView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the back button's listener stays set on the view.
    target.btnTitleLeft = null;
    target.fansListView = null;
    target.smartRefreshLayout = null;
  }
}
