/*
 * Connects the share screen's views to its fields. bind looks up each view by id in source through
 * the Finder, casts it to the field's type and stores it on the target. It also gives the two
 * title buttons and the WeChat icon a debounced click listener that forwards to onViewClicked.
 * unbind clears the same ten fields, so the target stops holding the views.
 */
package com.elveza.tuya2.ui.activity.play;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

/**
 * The type bound T may be ShareSongActivity or a subclass, so the fields assigned here must stay
 * visible to this class and must not be private.
 */
public class ShareSongActivity$$ViewBinder<T extends ShareSongActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // When the id is missing from the layout, findRequiredView fails instead of returning null,
    // and the quoted description names the field and method in ButterKnife's error message.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onViewClicked'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The display views from here on are only stored; weixin is the only one of them that also
    // gets a click listener.
    view = finder.findRequiredView(source, R.id.song_share, "field 'songShare'");
    target.songShare = finder.castView(view, R.id.song_share, "field 'songShare'");
    view = finder.findRequiredView(source, R.id.curr_count, "field 'currCount'");
    target.currCount = finder.castView(view, R.id.curr_count, "field 'currCount'");
    view = finder.findRequiredView(source, R.id.song_pic, "field 'songPic'");
    target.songPic = finder.castView(view, R.id.song_pic, "field 'songPic'");
    view = finder.findRequiredView(source, R.id.song_name, "field 'songName'");
    target.songName = finder.castView(view, R.id.song_name, "field 'songName'");
    view = finder.findRequiredView(source, R.id.song_label, "field 'songLabel'");
    target.songLabel = finder.castView(view, R.id.song_label, "field 'songLabel'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.listen_count, "field 'listenCount'");
    target.listenCount = finder.castView(view, R.id.listen_count, "field 'listenCount'");
    view = finder.findRequiredView(source, R.id.weixin, "field 'weixin' and method 'onViewClicked'");
    target.weixin = finder.castView(view, R.id.weixin, "field 'weixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing each reference lets the activity drop its views after unbinding; the click
    // listeners set in bind are left on the views.
    target.btnTitleLeft = null;
    target.btnTitleRight = null;
    target.songShare = null;
    target.currCount = null;
    target.songPic = null;
    target.songName = null;
    target.songLabel = null;
    target.userName = null;
    target.listenCount = null;
    target.weixin = null;
  }
}
