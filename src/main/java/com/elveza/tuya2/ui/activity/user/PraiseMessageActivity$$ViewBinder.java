/*
 * Wires the praise-message activity's views: bind() stores the back button, list and refresh
 * layout in the target's fields and sends taps on both the back button and the clear view to
 * onViewClicked(View), which tells them apart by id. unbind() clears the three stored fields.
 */
package com.elveza.tuya2.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class PraiseMessageActivity$$ViewBinder<T extends PraiseMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for the clear view below; each listener passes the tapped view
    // through so the activity can switch on its id.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.praiseListView = finder.castView(finder.findRequiredView(source, R.id.praise_listView, "field 'praiseListView'"), R.id.praise_listView, "field 'praiseListView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    // Clear is bound only for clicks, with no field, so unbind has nothing to reset for it.
    view = finder.findRequiredView(source, R.id.clear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.praiseListView = null;
    target.smartRefreshLayout = null;
  }
}
