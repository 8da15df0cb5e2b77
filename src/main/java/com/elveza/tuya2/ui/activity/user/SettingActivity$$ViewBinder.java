/*
 * Binds the ten SettingActivity views that the layout must contain into the activity's fields, and
 * routes clicks on eight of them to onViewClicked. bind looks up each id in source and casts it to
 * the field's type. Where a handler is wanted, it also attaches a DebouncingOnClickListener.
 * unbind then clears every field that bind set. flow_tb and cache_size get no listener here,
 * because the activity handles the toggle itself.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. Each block finishes with its view before the next
    // lookup replaces it.
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so a layout
    // without any one of these ids stops binding at that id.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // double tap reaches onViewClicked only once. Every handler passes the clicked view, so the
    // activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.account_safe, "field 'accountSafe' and method 'onViewClicked'");
    target.accountSafe = finder.castView(view, R.id.account_safe, "field 'accountSafe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_blacklist, "field 'editBlacklist' and method 'onViewClicked'");
    target.editBlacklist = finder.castView(view, R.id.edit_blacklist, "field 'editBlacklist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.push_message, "field 'pushMessage' and method 'onViewClicked'");
    target.pushMessage = finder.castView(view, R.id.push_message, "field 'pushMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The toggle and the size label are bound as fields only, with no click handler attached.
    view = finder.findRequiredView(source, R.id.flow_tb, "field 'flowTb'");
    target.flowTb = finder.castView(view, R.id.flow_tb, "field 'flowTb'");
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onViewClicked'");
    target.clearCache = finder.castView(view, R.id.clear_cache, "field 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.suggestion, "field 'suggestion' and method 'onViewClicked'");
    target.suggestion = finder.castView(view, R.id.suggestion, "field 'suggestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the same ten fields that bind filled, so the activity no longer holds references to the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.accountSafe = null;
    target.editBlacklist = null;
    target.pushMessage = null;
    target.flowTb = null;
    target.cacheSize = null;
    target.clearCache = null;
    target.suggestion = null;
    target.about = null;
    target.logout = null;
  }
}
