/*
 * Fills PlayDetailActivity's view fields from its layout, wires its click targets, and clears
 * those fields again on unbind. bind looks each id up in source through the Finder. It stores each
 * view that has a field, and gives each clickable one a listener that forwards to
 * target.onViewClicked, which switches on the view id. The quoted strings name the field or method
 * and appear in the error raised when a required view is missing or has the wrong type.
 */
package com.elveza.tuya2.ui.activity.play;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

/**
 * Binds the play screen's views and sends the title, player and action clicks to onViewClicked,
 * which switches on the view id.
 */
public class PlayDetailActivity$$ViewBinder<T extends PlayDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: a layout without one of these ids fails in findRequiredView
   * instead of leaving a field null, and castView converts the view to the field's type, so a
   * mismatch also fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.song_label, "field 'songLabel'");
    target.songLabel = finder.castView(view, R.id.song_label, "field 'songLabel'");
    view = finder.findRequiredView(source, R.id.viewpager_container, "field 'viewpagerContainer'");
    target.viewpagerContainer = finder.castView(view, R.id.viewpager_container, "field 'viewpagerContainer'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.magicIndicator, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magicIndicator, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.current_time, "field 'currentTime'");
    target.currentTime = finder.castView(view, R.id.current_time, "field 'currentTime'");
    view = finder.findRequiredView(source, R.id.total_time, "field 'totalTime'");
    target.totalTime = finder.castView(view, R.id.total_time, "field 'totalTime'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    // play_status is both a field and a click target. DebouncingOnClickListener drops a click that
    // follows another too quickly, so one tap cannot start two actions.
    view = finder.findRequiredView(source, R.id.play_status, "field 'playStatus' and method 'onViewClicked'");
    target.playStatus = finder.castView(view, R.id.play_status, "field 'playStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // like and collect follow the same pattern, each passing the clicked view on so that
    // onViewClicked can tell them apart by id.
    view = finder.findRequiredView(source, R.id.like, "field 'like' and method 'onViewClicked'");
    target.like = finder.castView(view, R.id.like, "field 'like'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The count views are display only and get no listener.
    view = finder.findRequiredView(source, R.id.like_count, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.like_count, "field 'likeCount'");
    view = finder.findRequiredView(source, R.id.collect, "field 'collect' and method 'onViewClicked'");
    target.collect = finder.castView(view, R.id.collect, "field 'collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_count, "field 'collectCount'");
    target.collectCount = finder.castView(view, R.id.collect_count, "field 'collectCount'");
    view = finder.findRequiredView(source, R.id.share_count, "field 'shareCount'");
    target.shareCount = finder.castView(view, R.id.share_count, "field 'shareCount'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.comment_count, "field 'commentCount'");
    // singer_header forwards its click the same way; onViewClicked opens the author's profile from
    // it.
    view = finder.findRequiredView(source, R.id.singer_header, "field 'singerHeader' and method 'onViewClicked'");
    target.singerHeader = finder.castView(view, R.id.singer_header, "field 'singerHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.singer_name, "field 'singerName'");
    target.singerName = finder.castView(view, R.id.singer_name, "field 'singerName'");
    view = finder.findRequiredView(source, R.id.talent_container, "field 'talentContainer'");
    target.talentContainer = finder.castView(view, R.id.talent_container, "field 'talentContainer'");
    // btn_title_left, share and comment have no field: they are looked up only to attach the click
    // forwarder.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the fields, so the activity drops its view references; the click listeners set in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.root = null;
    target.tvTitle = null;
    target.songLabel = null;
    target.viewpagerContainer = null;
    target.viewpager = null;
    target.magicIndicator = null;
    target.currentTime = null;
    target.totalTime = null;
    target.seekBar = null;
    target.playStatus = null;
    target.like = null;
    target.likeCount = null;
    target.collect = null;
    target.collectCount = null;
    target.shareCount = null;
    target.commentCount = null;
    target.singerHeader = null;
    target.singerName = null;
    target.talentContainer = null;
  }
}
