/*
 * Wires the profile screen's views and click handlers into an OtherInfoActivity instance for
 * ButterKnife. bind looks up each view id in the source and stores the cast view in the matching
 * package-visible field. For seven ids it also attaches a click listener that forwards to the
 * single onViewClicked method. unbind clears the stored fields, so calls must pair as bind, then
 * unbind.
 */
package com.elveza.tuya2.ui.activity.user;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.view.CircleImageView;

/**
 * Typed on T so the same binder serves OtherInfoActivity and any subclass, writing directly to its
 * package-visible fields.
 */
public class OtherInfoActivity$$ViewBinder<T extends OtherInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field assignment must come before the next
    // findRequiredView overwrites it.
    View view;
    // findRequiredView fails at bind time when the id is missing from the inflated layout, and the
    // quoted description names the field in that failure message.
    view = finder.findRequiredView(source, R.id.head_background, "field 'headBackground'");
    target.headBackground = finder.castView(view, R.id.head_background, "field 'headBackground'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onViewClicked'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap reaches
    // onViewClicked only once; p0 is the clicked view, which onViewClicked switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.img_sex, "field 'imgSex'");
    target.imgSex = finder.castView(view, R.id.img_sex, "field 'imgSex'");
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_focus_number, "field 'tvFocusNumber'");
    target.tvFocusNumber = finder.castView(view, R.id.tv_focus_number, "field 'tvFocusNumber'");
    view = finder.findRequiredView(source, R.id.tv_fans_number, "field 'tvFansNumber'");
    target.tvFansNumber = finder.castView(view, R.id.tv_fans_number, "field 'tvFansNumber'");
    view = finder.findRequiredView(source, R.id.focus_btn, "field 'focusBtn' and method 'onViewClicked'");
    target.focusBtn = finder.castView(view, R.id.focus_btn, "field 'focusBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.product_list, "field 'productList'");
    target.productList = finder.castView(view, R.id.product_list, "field 'productList'");
    view = finder.findRequiredView(source, R.id.alpha_bg, "field 'alphaBg'");
    target.alphaBg = finder.castView(view, R.id.alpha_bg, "field 'alphaBg'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    // The remaining five ids get a listener but no field, because the activity only needs their
    // clicks.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_title_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.focus, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fans, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_userinfo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views and still point at target.
   */
  @Override
  public void unbind(T target) {
    target.headBackground = null;
    target.userHead = null;
    target.userName = null;
    target.imgSex = null;
    target.tvIntroduce = null;
    target.tvFocusNumber = null;
    target.tvFansNumber = null;
    target.focusBtn = null;
    target.appBarLayout = null;
    target.smartRefreshLayout = null;
    target.productList = null;
    target.alphaBg = null;
    target.coordinatorLayout = null;
  }
}
