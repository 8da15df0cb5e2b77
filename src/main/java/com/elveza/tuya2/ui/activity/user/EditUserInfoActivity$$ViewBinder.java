/*
 * Connects EditUserInfoActivity's layout to its fields and its click handler. bind looks up each
 * of thirteen view ids in the source, casts the view to the field's declared type and stores it on
 * the target. The eight tappable views also get a debouncing listener that passes the tapped view
 * to target.onViewClicked, which branches on the view id. unbind clears the same thirteen fields,
 * so bind must run after the layout is set and before any field is read.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.ui.view.MaxByteLengthEditText;

/**
 * The generic bound T lets this binder fill a subclass of the activity, since every field and
 * onViewClicked are reached through T.
 */
public class EditUserInfoActivity$$ViewBinder<T extends EditUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One View local is reused for each lookup. The description strings only feed the error raised
   * when an id is absent from the layout or its view cannot be cast to the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // The listener calls the shared onViewClicked with the clicked view rather than a per-view
    // method. Adding a tappable view therefore means binding it here and also adding a case for
    // its id there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onViewClicked'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_img_headpic, "field 'userinfoImgHeadpic' and method 'onViewClicked'");
    target.userinfoImgHeadpic = finder.castView(view, R.id.userinfo_img_headpic, "field 'userinfoImgHeadpic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name input and the four value labels get no listener. Taps on them are handled by their
    // enclosing rows, whose ids have cases in onViewClicked.
    view = finder.findRequiredView(source, R.id.userinfo_et_name, "field 'userinfoEtName'");
    target.userinfoEtName = finder.castView(view, R.id.userinfo_et_name, "field 'userinfoEtName'");
    view = finder.findRequiredView(source, R.id.userinfo_name, "field 'userinfoName' and method 'onViewClicked'");
    target.userinfoName = finder.castView(view, R.id.userinfo_name, "field 'userinfoName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_tv_sex, "field 'userinfoTvSex'");
    target.userinfoTvSex = finder.castView(view, R.id.userinfo_tv_sex, "field 'userinfoTvSex'");
    view = finder.findRequiredView(source, R.id.userinfo_sex, "field 'userinfoSex' and method 'onViewClicked'");
    target.userinfoSex = finder.castView(view, R.id.userinfo_sex, "field 'userinfoSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_tv_age, "field 'userinfoTvAge'");
    target.userinfoTvAge = finder.castView(view, R.id.userinfo_tv_age, "field 'userinfoTvAge'");
    view = finder.findRequiredView(source, R.id.userinfo_age, "field 'userinfoAge' and method 'onViewClicked'");
    target.userinfoAge = finder.castView(view, R.id.userinfo_age, "field 'userinfoAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_tv_location, "field 'userinfoTvLocation'");
    target.userinfoTvLocation = finder.castView(view, R.id.userinfo_tv_location, "field 'userinfoTvLocation'");
    view = finder.findRequiredView(source, R.id.userinfo_location, "field 'userinfoLocation' and method 'onViewClicked'");
    target.userinfoLocation = finder.castView(view, R.id.userinfo_location, "field 'userinfoLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.userinfo_tv_sign, "field 'userinfoTvSign'");
    target.userinfoTvSign = finder.castView(view, R.id.userinfo_tv_sign, "field 'userinfoTvSign'");
    view = finder.findRequiredView(source, R.id.userinfo_sign, "field 'userinfoSign' and method 'onViewClicked'");
    target.userinfoSign = finder.castView(view, R.id.userinfo_sign, "field 'userinfoSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are set to null; the listeners set in bind stay on the views
   * themselves. After this, reading any of these fields from the activity yields null.
   */
  @Override public void unbind(T target) {
    target.btnTitleLeft = null;
    target.btnTitleRight = null;
    target.userinfoImgHeadpic = null;
    target.userinfoEtName = null;
    target.userinfoName = null;
    target.userinfoTvSex = null;
    target.userinfoSex = null;
    target.userinfoTvAge = null;
    target.userinfoAge = null;
    target.userinfoTvLocation = null;
    target.userinfoLocation = null;
    target.userinfoTvSign = null;
    target.userinfoSign = null;
  }
}
