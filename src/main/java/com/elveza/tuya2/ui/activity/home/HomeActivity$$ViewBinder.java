/*
 * Connects the home activity's layout to its fields. bind looks up each view by id in the source
 * and casts it into the matching field of the target. For the play view and the three bottom-bar
 * buttons it also installs a debouncing click listener that forwards to the target's single
 * onClick method. unbind clears the same seven fields so the activity no longer holds the views.
 * bind must run after the layout is set, since every lookup here is required.
 */
package com.elveza.tuya2.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class HomeActivity$$ViewBinder<T extends com.elveza.tuya2.ui.activity.home.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so each of these ids must exist in it.
    view = finder.findRequiredView(source, R.id.home_container, "field 'mHomeContainer'");
    target.mHomeContainer = finder.castView(view, R.id.home_container, "field 'mHomeContainer'");
    view = finder.findRequiredView(source, R.id.home_page, "field 'mIvHome' and method 'onClick'");
    target.mIvHome = finder.castView(view, R.id.home_page, "field 'mIvHome'");
    // The three bottom-bar listeners and this play-view listener all share one onClick on the
    // target, which branches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.create_song, "field 'mIvCreateSong' and method 'onClick'");
    target.mIvCreateSong = finder.castView(view, R.id.create_song, "field 'mIvCreateSong'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.interaction, "field 'mIvInteraction' and method 'onClick'");
    target.mIvInteraction = finder.castView(view, R.id.interaction, "field 'mIvInteraction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'circleProgressbar'");
    target.circleProgressbar = finder.castView(view, R.id.circleProgressbar, "field 'circleProgressbar'");
    view = finder.findRequiredView(source, R.id.play_view, "field 'playView' and method 'onClick'");
    target.playView = finder.castView(view, R.id.play_view, "field 'playView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rotate_view, "field 'rotateView'");
    target.rotateView = finder.castView(view, R.id.rotate_view, "field 'rotateView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views themselves.
    target.mHomeContainer = null;
    target.mIvHome = null;
    target.mIvCreateSong = null;
    target.mIvInteraction = null;
    target.circleProgressbar = null;
    target.playView = null;
    target.rotateView = null;
  }
}
