/*
 * Binds the virtual-idol and free-style rows of a ChooseMakeSongTypeActivity to its fields. Taps
 * on those rows and on the back view are sent to its onClick through DebouncingOnClickListener,
 * which drops a repeat tap that comes too quickly.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class ChooseMakeSongTypeActivity$$ViewBinder<T extends ChooseMakeSongTypeActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.virtual_idol, "field 'mVirtualIdol' and method 'onClick'");
    target.mVirtualIdol = finder.castView(view, R.id.virtual_idol, "field 'mVirtualIdol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.free_style, "field 'mFreeStyle' and method 'onClick'");
    target.mFreeStyle = finder.castView(view, R.id.free_style, "field 'mFreeStyle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The back view is needed only for its click, so no field is set.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared. The click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mVirtualIdol = null;
    target.mFreeStyle = null;
  }
}
