/*
 * Binds NoticeMessageActivity's views to its fields and its two click targets to onViewClicked.
 * bind looks up each view by id in source and casts it into the matching target field. The back
 * button and the clear view get debounced click listeners that pass the clicked view on, so
 * onViewClicked can switch on its id. unbind clears the three field references.
 */
package com.elveza.tuya2.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class NoticeMessageActivity$$ViewBinder<T extends NoticeMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field cast and the click listener, which is why the result is
    // held in view.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list and refresh layout are only stored in fields; neither gets a listener here.
    target.noticeMessageListView = finder.castView(finder.findRequiredView(source, R.id.notice_message_listView, "field 'noticeMessageListView'"), R.id.notice_message_listView, "field 'noticeMessageListView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    // The clear view is looked up for its click only and is not kept in any field.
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
    // Only the field references are cleared here; the click listeners stay set on the views.
    target.btnTitleLeft = null;
    target.noticeMessageListView = null;
    target.smartRefreshLayout = null;
  }
}
