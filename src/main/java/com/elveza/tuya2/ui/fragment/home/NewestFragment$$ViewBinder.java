/*
 * Connects a NewestFragment to its inflated layout. bind looks up the grid and the refresh layout
 * by id, throws if either is missing, and stores each one cast to its field type. unbind nulls
 * both fields.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

public class NewestFragment$$ViewBinder<T extends NewestFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails here instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.newest_grid_view, "field 'mNewestGridView'");
    target.mNewestGridView = finder.castView(view, R.id.newest_grid_view, "field 'mNewestGridView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mNewestGridView = null;
    target.smartRefreshLayout = null;
  }
}
