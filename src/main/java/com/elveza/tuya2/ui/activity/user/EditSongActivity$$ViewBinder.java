/*
 * Binds EditSongActivity's song image view to songPic. It also sets debouncing click listeners on
 * that view and on both title buttons, and each listener passes the click to onViewClicked. Only
 * songPic is stored on the target, so unbind clears just that field.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class EditSongActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.user.EditSongActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_pic, "field 'songPic' and method 'onViewClicked'");
    target.songPic = finder.castView(view, R.id.song_pic, "field 'songPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The title buttons are looked up only to attach listeners. The activity holds no field for
    // them.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_title_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.songPic = null;
  }
}
