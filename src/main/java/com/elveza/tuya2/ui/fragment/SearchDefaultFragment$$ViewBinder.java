/*
 * Butter Knife binder for SearchDefaultFragment: bind fills the two annotated view fields from the
 * inflated layout, and unbind sets them back to null.
 */
package com.elveza.tuya2.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

public class SearchDefaultFragment$$ViewBinder<T extends SearchDefaultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so a layout
    // that drops either id breaks binding at creation time.
    view = finder.findRequiredView(source, R.id.local_search_history, "field 'mHistoryListview'");
    target.mHistoryListview = finder.castView(view, R.id.local_search_history, "field 'mHistoryListview'");
    view = finder.findRequiredView(source, R.id.delete_data, "field 'mDeleteAllData'");
    target.mDeleteAllData = finder.castView(view, R.id.delete_data, "field 'mDeleteAllData'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the fragment holds no reference to the old views.
    target.mHistoryListview = null;
    target.mDeleteAllData = null;
  }
}
