/*
 * Copies the five views RecommendFragment needs from its inflated layout into that fragment's
 * fields, and clears them again. bind looks up each view by id with findRequiredView, then
 * castView turns it into the field's declared type. The field description passed with each call
 * names the field when a lookup or cast fails. unbind nulls the same fields so the fragment drops
 * its view references once its view is gone.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.view.ViewPager;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_grid_view, "field 'recommendGridView'");
    target.recommendGridView = finder.castView(view, R.id.recommend_grid_view, "field 'recommendGridView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'llDot'");
    target.llDot = finder.castView(view, R.id.ll_dot, "field 'llDot'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Nulls exactly the fields that bind sets, so any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.recommendGridView = null;
    target.smartRefreshLayout = null;
    target.viewpager = null;
    target.llDot = null;
    target.scrollView = null;
  }
}
