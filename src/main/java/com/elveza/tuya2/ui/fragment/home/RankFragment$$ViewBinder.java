/*
 * Connects a RankFragment to its inflated layout. bind looks up the tab indicator, the pager and
 * the two background images by id, throws if any is missing, and stores each one cast to its field
 * type. unbind sets all four fields back to null.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_indicator, "field 'mListIndicator'");
    target.mListIndicator = finder.castView(view, R.id.list_indicator, "field 'mListIndicator'");
    view = finder.findRequiredView(source, R.id.list_viewpager, "field 'mListViewpager'");
    target.mListViewpager = finder.castView(view, R.id.list_viewpager, "field 'mListViewpager'");
    // These two backgrounds are the images RankFragment cross-fades while the pages are swiped.
    view = finder.findRequiredView(source, R.id.background1, "field 'mBackground1'");
    target.mBackground1 = finder.castView(view, R.id.background1, "field 'mBackground1'");
    view = finder.findRequiredView(source, R.id.background2, "field 'mBackground2'");
    target.mBackground2 = finder.castView(view, R.id.background2, "field 'mBackground2'");
  }

  @Override public void unbind(T target) {
    target.mListIndicator = null;
    target.mListViewpager = null;
    target.mBackground1 = null;
    target.mBackground2 = null;
  }
}
