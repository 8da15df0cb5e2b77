/*
 * Wires the comment-detail screen's views into the activity's fields and sends their taps to one
 * click handler. bind looks up each required view by resource id in the given source, casts it to
 * the field's declared type and stores it on the target. For six of the views it also installs a
 * debouncing click listener that forwards to target.onViewClicked, so a single method switches on
 * the view id. unbind sets every bound field back to null so the target stops holding view
 * references; it must follow a matching bind.
 */
package com.elveza.tuya2.ui.activity.play;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each view that needs both a field and a listener, so the listener
    // goes on the exact instance just stored.
    View view;
    // The description string only appears in the error raised when the id is absent from the
    // layout or the view has the wrong type, so bind fails fast on a layout mismatch.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a rapid double
    // tap on the back button calls onViewClicked, and finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click method are found and cast in one expression because no listener needs
    // the reference afterwards.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.item_headpic, "field 'itemHeadpic' and method 'onViewClicked'");
    target.itemHeadpic = finder.castView(view, R.id.item_headpic, "field 'itemHeadpic'");
    // The avatar tap goes to the same handler, which tells it apart by R.id.item_headpic.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commentLikeCount = finder.castView(finder.findRequiredView(source, R.id.comment_like_count, "field 'commentLikeCount'"), R.id.comment_like_count, "field 'commentLikeCount'");
    target.commentLikeImg = finder.castView(finder.findRequiredView(source, R.id.comment_like_img, "field 'commentLikeImg'"), R.id.comment_like_img, "field 'commentLikeImg'");
    view = finder.findRequiredView(source, R.id.comment_like, "field 'commentLike' and method 'onViewClicked'");
    target.commentLike = finder.castView(view, R.id.comment_like, "field 'commentLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemUsername = finder.castView(finder.findRequiredView(source, R.id.item_username, "field 'itemUsername'"), R.id.item_username, "field 'itemUsername'");
    target.itemTime = finder.castView(finder.findRequiredView(source, R.id.item_time, "field 'itemTime'"), R.id.item_time, "field 'itemTime'");
    target.itemComment = finder.castView(finder.findRequiredView(source, R.id.item_comment, "field 'itemComment'"), R.id.item_comment, "field 'itemComment'");
    target.commentImg = finder.castView(finder.findRequiredView(source, R.id.comment_img, "field 'commentImg'"), R.id.comment_img, "field 'commentImg'");
    view = finder.findRequiredView(source, R.id.comment_area, "field 'commentArea' and method 'onViewClicked'");
    target.commentArea = finder.castView(view, R.id.comment_area, "field 'commentArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subCount = finder.castView(finder.findRequiredView(source, R.id.sub_count, "field 'subCount'"), R.id.sub_count, "field 'subCount'");
    target.subListView = finder.castView(finder.findRequiredView(source, R.id.sub_listView, "field 'subListView'"), R.id.sub_listView, "field 'subListView'");
    target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'"), R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    // The input field gets a click listener as well; onViewClicked uses it to reveal the picture
    // area.
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText' and method 'onViewClicked'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.panelRoot = finder.castView(finder.findRequiredView(source, R.id.panel_root, "field 'panelRoot'"), R.id.panel_root, "field 'panelRoot'");
    target.commentBar = finder.castView(finder.findRequiredView(source, R.id.comment_bar, "field 'commentBar'"), R.id.comment_bar, "field 'commentBar'");
    // The send control is bound as a TextView; its click drives posting a reply in onViewClicked.
    view = finder.findRequiredView(source, R.id.send_imageview, "field 'sendImageview' and method 'onViewClicked'");
    target.sendImageview = finder.castView(view, R.id.send_imageview, "field 'sendImageview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.currentCount = finder.castView(finder.findRequiredView(source, R.id.currentCount, "field 'currentCount'"), R.id.currentCount, "field 'currentCount'");
    target.pictureArea = finder.castView(finder.findRequiredView(source, R.id.picture_area, "field 'pictureArea'"), R.id.picture_area, "field 'pictureArea'");
  }

  /**
   * Nulling the fields lets the view hierarchy be collected even if the target object lives on;
   * the listeners set in bind remain attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.tvTitle = null;
    target.itemHeadpic = null;
    target.commentLikeCount = null;
    target.commentLikeImg = null;
    target.commentLike = null;
    target.itemUsername = null;
    target.itemTime = null;
    target.itemComment = null;
    target.commentImg = null;
    target.commentArea = null;
    target.subCount = null;
    target.subListView = null;
    target.smartRefreshLayout = null;
    target.editText = null;
    target.panelRoot = null;
    target.commentBar = null;
    target.sendImageview = null;
    target.currentCount = null;
    target.pictureArea = null;
  }
}
