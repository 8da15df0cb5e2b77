/*
 * Wires the following-list activity's views after setContentView: bind() looks up the back button,
 * list and refresh layout by id, stores them in the target's fields and routes back-button taps to
 * onViewClicked(); unbind() clears the three fields.
 */
package com.elveza.tuya2.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class OtherUserFollowingActivity$$ViewBinder<T extends OtherUserFollowingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // Taps go through ButterKnife's debouncing listener, which ignores repeated clicks fired in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // findRequiredView throws when the id is absent from the inflated layout, so each of these ids
    // must exist there.
    target.noticeListView = finder.castView(finder.findRequiredView(source, R.id.notice_listView, "field 'noticeListView'"), R.id.notice_listView, "field 'noticeListView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.noticeListView = null;
    target.smartRefreshLayout = null;
  }
}
