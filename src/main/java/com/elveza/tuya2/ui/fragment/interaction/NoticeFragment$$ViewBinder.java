/*
 * Attaches the NoticeFragment list and refresh layout: bind finds each required id in the inflated
 * source, casts the view to the field's type and stores it, and unbind sets both fields back to
 * null so the fragment stops holding them.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class NoticeFragment$$ViewBinder<T extends NoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the exception thrown when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.notice_list_view, "field 'noticeListView'");
    target.noticeListView = finder.castView(view, R.id.notice_list_view, "field 'noticeListView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.noticeListView = null;
    target.smartRefreshLayout = null;
  }
}
