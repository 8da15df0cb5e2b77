/*
 * bind looks up interaction_indicator and interaction_viewpager in the inflated layout and fails,
 * naming the field, if either id is missing. It stores both views in InteractionFragment's fields,
 * and unbind clears them again.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

/**
 * Binds the indicator and the pager of the interaction tab.
 */
public class InteractionFragment$$ViewBinder<T extends InteractionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interaction_indicator, "field 'mInteractionIndicator'");
    target.mInteractionIndicator = finder.castView(view, R.id.interaction_indicator, "field 'mInteractionIndicator'");
    view = finder.findRequiredView(source, R.id.interaction_viewpager, "field 'mInteractionViewpager'");
    target.mInteractionViewpager = finder.castView(view, R.id.interaction_viewpager, "field 'mInteractionViewpager'");
  }

  @Override public void unbind(T target) {
    target.mInteractionIndicator = null;
    target.mInteractionViewpager = null;
  }
}
