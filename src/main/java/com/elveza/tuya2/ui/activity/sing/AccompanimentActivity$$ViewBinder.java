/*
 * Finds the RecyclerView and the SmartRefreshLayout of an AccompanimentActivity by id and stores
 * them in its fields; unbind sets both back to null.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class AccompanimentActivity$$ViewBinder<T extends AccompanimentActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (RecyclerView) finder.castView(view, R.id.list_view, "field 'listView'");

    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSmartRefreshLayout'");
    target.mSmartRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout, "field 'mSmartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.mSmartRefreshLayout = null;
  }
}
