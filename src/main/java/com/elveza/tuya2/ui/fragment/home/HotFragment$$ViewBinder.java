/*
 * bind looks up hot_list_view and smart_refresh_layout in the source view and casts each one to
 * its field's type. unbind sets both fields back to null so the fragment no longer holds the
 * views.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

/**
 * Copies the list and refresh layout from fragment_hot into HotFragment. Both ids are required.
 */
public class HotFragment$$ViewBinder<T extends HotFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_list_view, "field 'mHotListView'");
    target.mHotListView = finder.castView(view, R.id.hot_list_view, "field 'mHotListView'");
    // castView checks the found view against the field's SmartRefreshLayout type and fails on a
    // mismatch.
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mHotListView = null;
    target.smartRefreshLayout = null;
  }
}
