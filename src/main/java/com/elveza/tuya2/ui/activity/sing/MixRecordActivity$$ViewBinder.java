/*
 * Binds and releases six views of a MixRecordActivity. bind looks up each id in source through the
 * finder, casts it to the field's type and stores it on target. findRequiredView fails when the id
 * is missing, and the quoted field name labels that failure. unbind sets the same six fields back
 * to null, so the target no longer holds the views.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.view.View;

import com.elveza.tuya.R;

public class MixRecordActivity$$ViewBinder <T extends MixRecordActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerView, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.seekbarAccompaniment, "field 'seekbarAccompaniment'");
    target.seekbarAccompaniment = finder.castView(view, R.id.seekbarAccompaniment, "field 'seekbarAccompaniment'");
    view = finder.findRequiredView(source, R.id.seekbarSound, "field 'seekbarSound'");
    target.seekbarSound = finder.castView(view, R.id.seekbarSound, "field 'seekbarSound'");
    view = finder.findRequiredView(source, R.id.seekbarDelay, "field 'seekbarDelay'");
    target.seekbarDelay = finder.castView(view, R.id.seekbarDelay, "field 'seekbarDelay'");
    view = finder.findRequiredView(source, R.id.seekbarDelayTv, "field 'seekbarDelayTv'");
    target.seekbarDelayTv = finder.castView(view, R.id.seekbarDelayTv, "field 'seekbarDelayTv'");
    view = finder.findRequiredView(source, R.id.accompanimentIcon, "field 'accompanimentIcon'");
    target.accompanimentIcon = finder.castView(view, R.id.accompanimentIcon, "field 'accompanimentIcon'");
  }

  @Override
  public void unbind(T target) {

    // Every field assigned in bind is cleared here, so a field added to one method has to be added
    // to the other as well.
    target.mRecyclerview = null;
    target.seekbarAccompaniment = null;
    target.seekbarSound = null;
    target.seekbarDelay = null;
    target.seekbarDelayTv = null;
    target.accompanimentIcon = null;
  }
}
