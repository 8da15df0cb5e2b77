/*
 * Binds the views of a PushSettingActivity: bind looks up the back button and the four toggle
 * buttons in source by id, stores them in the target's fields and routes back-button clicks to
 * onViewClicked, and unbind clears those same five fields.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class PushSettingActivity$$ViewBinder<T extends PushSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if an id is missing, so each id here must
    // exist in the layout the activity inflates before binding.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.systemTb = finder.castView(finder.findRequiredView(source, R.id.system_tb, "field 'systemTb'"), R.id.system_tb, "field 'systemTb'");
    target.commentTb = finder.castView(finder.findRequiredView(source, R.id.comment_tb, "field 'commentTb'"), R.id.comment_tb, "field 'commentTb'");
    target.praiseTb = finder.castView(finder.findRequiredView(source, R.id.praise_tb, "field 'praiseTb'"), R.id.praise_tb, "field 'praiseTb'");
    target.shareTb = finder.castView(finder.findRequiredView(source, R.id.share_tb, "field 'shareTb'"), R.id.share_tb, "field 'shareTb'");
  }

  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.systemTb = null;
    target.commentTb = null;
    target.praiseTb = null;
    target.shareTb = null;
  }
}
