/*
 * Wires an ActivityFragment's list and pull-to-refresh views from its layout into the fragment's
 * fields, and clears them again on unbind. bind must run before the fragment touches either field,
 * and unbind drops both references.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class ActivityFragment$$ViewBinder<T extends ActivityFragment> implements ButterKnife.ViewBinder<T> {


  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The quoted field name labels the error if this id is missing from the layout or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.activity_list_view, "field 'mActivityListView'");
    target.mActivityListView = finder.castView(view, R.id.activity_list_view, "field 'mActivityListView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  public void unbind(T target) {

    target.mActivityListView = null;
    target.smartRefreshLayout = null;

  }
}
