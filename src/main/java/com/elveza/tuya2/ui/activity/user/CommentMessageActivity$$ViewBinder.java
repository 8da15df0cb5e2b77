/*
 * Binds CommentMessageActivity's views. bind finds each required view by id, casts it into the
 * matching target field, and attaches a debouncing click listener to the back button, the send
 * view and the clear view. All three listeners pass the clicked view to onViewClicked, which tells
 * them apart by id. unbind nulls the nine fields but leaves the click listeners in place.
 */
package com.elveza.tuya2.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;

public class CommentMessageActivity$$ViewBinder<T extends CommentMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused: it holds each clickable view just long enough to attach its
    // listener before the next lookup replaces it.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that need no click handler are found and cast in one expression; findRequiredView
    // reports the quoted field when the id is missing from the layout.
    target.commentMessageListView = finder.castView(finder.findRequiredView(source, R.id.comment_message_listView, "field 'commentMessageListView'"), R.id.comment_message_listView, "field 'commentMessageListView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.editText = finder.castView(finder.findRequiredView(source, R.id.edit_text, "field 'editText'"), R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.send_imageview, "field 'sendImageview' and method 'onViewClicked'");
    // castView casts to the type of the target field, which is declared as a TextView in the
    // activity.
    target.sendImageview = finder.castView(view, R.id.send_imageview, "field 'sendImageview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.currentCount = finder.castView(finder.findRequiredView(source, R.id.currentCount, "field 'currentCount'"), R.id.currentCount, "field 'currentCount'");
    target.pictureArea = finder.castView(finder.findRequiredView(source, R.id.picture_area, "field 'pictureArea'"), R.id.picture_area, "field 'pictureArea'");
    target.panelRoot = finder.castView(finder.findRequiredView(source, R.id.panel_root, "field 'panelRoot'"), R.id.panel_root, "field 'panelRoot'");
    target.commentBar = finder.castView(finder.findRequiredView(source, R.id.comment_bar, "field 'commentBar'"), R.id.comment_bar, "field 'commentBar'");
    // The clear view has no field in the activity; only its click is bound, with the same debounce
    // and handler as the other two.
    view = finder.findRequiredView(source, R.id.clear, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound fields are reset; the anonymous listeners still capture target until their
    // views are released.
    target.btnTitleLeft = null;
    target.commentMessageListView = null;
    target.smartRefreshLayout = null;
    target.editText = null;
    target.sendImageview = null;
    target.currentCount = null;
    target.pictureArea = null;
    target.panelRoot = null;
    target.commentBar = null;
  }
}
