/*
 * Binds MedleyFragment's grid list and refresh layout from its layout by id into the fields that
 * initViews reads, and nulls both fields on unbind.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class MedleyFragment$$ViewBinder<T extends MedleyFragment> implements ButterKnife.ViewBinder<T> {


  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The quoted field names label any lookup or cast failure for that view.
    view = finder.findRequiredView(source, R.id.medley_grid_view, "field 'mMedleyGridView'");
    target.mMedleyGridView = finder.castView(view, R.id.medley_grid_view, "field 'mMedleyGridView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  public void unbind(T target) {

    target.mMedleyGridView = null;
    target.smartRefreshLayout = null;

  }
}
