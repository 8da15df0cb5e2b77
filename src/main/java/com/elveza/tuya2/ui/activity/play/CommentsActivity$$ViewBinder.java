/*
 * Wires the views of the comments screen into a CommentsActivity. bind looks up each required view
 * in source by resource id, casts it and stores it in the matching field of target. For each
 * clickable id it also attaches a debouncing listener that forwards the click to
 * target.onViewClicked. The activity may touch these fields only after bind has run. unbind sets
 * the same fourteen fields back to null, while comment_picture, comment_camera and edit_text get a
 * listener but no field.
 */
package com.elveza.tuya2.ui.activity.play;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

/**
 * T is bounded by CommentsActivity so bind can write that class's package-private fields and call
 * its onViewClicked directly.
 */
public class CommentsActivity$$ViewBinder<T extends CommentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every id that needs both a field and a listener, so the listener lands on
    // exactly the view that was just stored.
    View view;
    // The description string names the field and method, so an error raised for a missing view
    // says which binding failed.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same method, and onViewClicked tells them apart by
        // switching on v.getId().
        target.onViewClicked(v);
      }
    });
    // castView converts the found view to the field's declared type, so a layout whose view has a
    // different type fails here rather than later.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.commentStyleText = finder.castView(finder.findRequiredView(source, R.id.comment_style_text, "field 'commentStyleText'"), R.id.comment_style_text, "field 'commentStyleText'");
    target.commentCount = finder.castView(finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'"), R.id.comment_count, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.comment_bar, "field 'commentBar' and method 'onViewClicked'");
    target.commentBar = finder.castView(view, R.id.comment_bar, "field 'commentBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.listView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.commentImg = finder.castView(finder.findRequiredView(source, R.id.comment_img, "field 'commentImg'"), R.id.comment_img, "field 'commentImg'");
    view = finder.findRequiredView(source, R.id.comment_img_delete, "field 'commentImgDelete' and method 'onViewClicked'");
    target.commentImgDelete = finder.castView(view, R.id.comment_img_delete, "field 'commentImgDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.image = finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    // panelRoot is the panel whose visibility dispatchKeyEvent in the activity checks before
    // handling the back key.
    target.panelRoot = finder.castView(finder.findRequiredView(source, R.id.panel_root, "field 'panelRoot'"), R.id.panel_root, "field 'panelRoot'");
    view = finder.findRequiredView(source, R.id.send_imageview, "field 'sendImageview' and method 'onViewClicked'");
    target.sendImageview = finder.castView(view, R.id.send_imageview, "field 'sendImageview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.currentCount = finder.castView(finder.findRequiredView(source, R.id.currentCount, "field 'currentCount'"), R.id.currentCount, "field 'currentCount'");
    target.commentArea = finder.castView(finder.findRequiredView(source, R.id.comment_area, "field 'commentArea'"), R.id.comment_area, "field 'commentArea'");
    // No field is stored for this id; the activity finds comment_picture, comment_camera and
    // edit_text itself with findViewById and keeps them in static fields.
    view = finder.findRequiredView(source, R.id.comment_picture, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_camera, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_text, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views and still
    // hold a reference to target.
    target.btnTitleLeft = null;
    target.tvTitle = null;
    target.commentStyleText = null;
    target.commentCount = null;
    target.commentBar = null;
    target.listView = null;
    target.smartRefreshLayout = null;
    target.commentImg = null;
    target.commentImgDelete = null;
    target.image = null;
    target.panelRoot = null;
    target.sendImageview = null;
    target.currentCount = null;
    target.commentArea = null;
  }
}
