/*
 * Binds the activity's views to its fields by resource id, and sends clicks on the two singer-name
 * rows, the refresh view and the complete button to the activity's single onClick. bind must run
 * after the activity's layout is set, because each lookup is required and ButterKnife fails when
 * an id is absent. unbind only clears the field references.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class VirtualIdolPrepareActivity$$ViewBinder<T extends VirtualIdolPrepareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup is followed by castView, which converts the found View to the field's
    // declared type; the quoted string names the field in any failure message.
    view = finder.findRequiredView(source, R.id.lyric, "field 'mLyric'");
    target.mLyric = finder.castView(view, R.id.lyric, "field 'mLyric'");
    view = finder.findRequiredView(source, R.id.woman, "field 'mWoman'");
    target.mWoman = finder.castView(view, R.id.woman, "field 'mWoman'");
    view = finder.findRequiredView(source, R.id.man, "field 'mMan'");
    target.mMan = finder.castView(view, R.id.man, "field 'mMan'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.woman_name, "field 'mWomanName' and method 'onClick'");
    target.mWomanName = finder.castView(view, R.id.woman_name, "field 'mWomanName'");
    // DebouncingOnClickListener passes the click to onClick through doClick, and ignores clicks
    // that arrive back to back before the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.man_name, "field 'mManName' and method 'onClick'");
    target.mManName = finder.castView(view, R.id.man_name, "field 'mManName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.woman_icon, "field 'mWomanIcon'");
    target.mWomanIcon = finder.castView(view, R.id.woman_icon, "field 'mWomanIcon'");
    view = finder.findRequiredView(source, R.id.man_icon, "field 'mManIcon'");
    target.mManIcon = finder.castView(view, R.id.man_icon, "field 'mManIcon'");
    view = finder.findRequiredView(source, R.id.woman_check, "field 'mWomanCheck'");
    target.mWomanCheck = finder.castView(view, R.id.woman_check, "field 'mWomanCheck'");
    view = finder.findRequiredView(source, R.id.man_check, "field 'mManCheck'");
    target.mManCheck = finder.castView(view, R.id.man_check, "field 'mManCheck'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onClick'");
    // mRefresh and mSingleArea are declared as plain View fields, so they are assigned without a
    // cast.
    target.mRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.single_area, "field 'mSingleArea'");
    target.mSingleArea = view;
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'mLlTip'");
    target.mLlTip = finder.castView(view, R.id.ll_tip, "field 'mLlTip'");
    // The complete button has no field, only a click listener, so the activity reaches it with
    // findViewById whenever it changes the button's state.
    view = finder.findRequiredView(source, R.id.complete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls every bound field but leaves the click listeners on the views.
    target.mLyric = null;
    target.mWoman = null;
    target.mMan = null;
    target.toolbar = null;
    target.mWomanName = null;
    target.mManName = null;
    target.mWomanIcon = null;
    target.mManIcon = null;
    target.mWomanCheck = null;
    target.mManCheck = null;
    target.mRefresh = null;
    target.mSingleArea = null;
    target.mTip = null;
    target.mLlTip = null;
  }
}
