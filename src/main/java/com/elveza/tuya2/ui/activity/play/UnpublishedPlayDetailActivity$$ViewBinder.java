/*
 * Binds views from the activity's layout into the activity's fields and wires its clickable views,
 * as a ButterKnife view binder does. bind looks up each view by id and casts it to the field's
 * type. Three views (the back button, the play toggle and the publish button) send their clicks to
 * the target's single onViewClicked through a debouncing listener. unbind clears the thirteen view
 * fields after the activity is done with them.
 */
package com.elveza.tuya2.ui.activity.play;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class UnpublishedPlayDetailActivity$$ViewBinder<T extends UnpublishedPlayDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    // findRequiredView fails with an error naming the field and method in the description string
    // if the layout has no view with this id, so a renamed or removed id breaks at bind time.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = view;
    // DebouncingOnClickListener drops extra clicks that arrive while one click is still being
    // handled, so one tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // castView converts the found View to the field's declared type, such as TextView here; a view
    // of another type in the layout makes this step fail.
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.viewpager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.magicIndicator = finder.castView((View) finder.findRequiredView(source, R.id.magicIndicator, "field 'magicIndicator'"), R.id.magicIndicator, "field 'magicIndicator'");
    target.songLabel = finder.castView((View) finder.findRequiredView(source, R.id.song_label, "field 'songLabel'"), R.id.song_label, "field 'songLabel'");
    target.viewpagerContainer = finder.castView((View) finder.findRequiredView(source, R.id.viewpager_container, "field 'viewpagerContainer'"), R.id.viewpager_container, "field 'viewpagerContainer'");
    target.currentTime = finder.castView((View) finder.findRequiredView(source, R.id.current_time, "field 'currentTime'"), R.id.current_time, "field 'currentTime'");
    target.totalTime = finder.castView((View) finder.findRequiredView(source, R.id.total_time, "field 'totalTime'"), R.id.total_time, "field 'totalTime'");
    target.seekBar = finder.castView((View) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
    target.titleContainer = finder.castView((View) finder.findRequiredView(source, R.id.title_container, "field 'titleContainer'"), R.id.title_container, "field 'titleContainer'");
    // root and playContent are plain View fields, so no cast is needed and the found view is
    // stored as is.
    target.root = view=finder.findRequiredView(source, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.play_status, "field 'playStatus' and method 'onViewClicked'");
    target.playStatus = finder.castView(view, R.id.play_status, "field 'playStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.playContent = view=finder.findRequiredView(source, R.id.play_content, "field 'playContent'");
    // The publish button is looked up only to attach the click handler; the activity has no field
    // for it, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.publish, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are reset; the click listeners stay on the views, which go away with the
    // activity's layout.
    target.btnTitleLeft = null;
    target.tvTitle = null;
    target.viewpager = null;
    target.magicIndicator = null;
    target.songLabel = null;
    target.viewpagerContainer = null;
    target.currentTime = null;
    target.totalTime = null;
    target.seekBar = null;
    target.titleContainer = null;
    target.root = null;
    target.playStatus = null;
    target.playContent = null;
  }
}
