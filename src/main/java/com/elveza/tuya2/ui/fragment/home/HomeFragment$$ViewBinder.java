/*
 * Connects HomeFragment to its inflated layout. bind looks up each required view by id and stores
 * it in the target's package-private fields, and unbind clears both fields again.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

/**
 * Binds the indicator and the pager, and sends the search entry's clicks to onViewClicked.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // the error names the field or method involved.
    view = finder.findRequiredView(source, R.id.home_indicator, "field 'mHomeIndicator'");
    target.mHomeIndicator = finder.castView(view, R.id.home_indicator, "field 'mHomeIndicator'");
    view = finder.findRequiredView(source, R.id.home_viewpager, "field 'mHomeViewpager'");
    target.mHomeViewpager = finder.castView(view, R.id.home_viewpager, "field 'mHomeViewpager'");
    view = finder.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    // ButterKnife's DebouncingOnClickListener drops repeat taps that arrive before the first tap
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHomeIndicator = null;
    target.mHomeViewpager = null;
  }
}
