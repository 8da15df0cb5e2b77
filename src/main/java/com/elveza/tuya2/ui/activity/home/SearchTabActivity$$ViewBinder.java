/*
 * Connects SearchTabActivity's fields to the views in its content layout and routes taps on the
 * back icon and the search label to the activity's onViewClicked. bind must run after the layout
 * is set, because each field is looked up by resource id in the view tree. unbind sets the same
 * seven fields to null so the activity no longer holds those views.
 */
package com.elveza.tuya2.ui.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchTabActivity$$ViewBinder<T extends SearchTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id;
    // the one view it finds is both stored in the field and given the click listener.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    // The debouncing listener drops clicks that come too soon after a previous one, then hands the
    // view to onViewClicked, which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.searchEditText = finder.castView(finder.findRequiredView(source, R.id.search_editText, "field 'searchEditText'"), R.id.search_editText, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.magicIndicator = finder.castView(finder.findRequiredView(source, R.id.magicIndicator, "field 'magicIndicator'"), R.id.magicIndicator, "field 'magicIndicator'");
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.searchResult = finder.castView(finder.findRequiredView(source, R.id.search_result, "field 'searchResult'"), R.id.search_result, "field 'searchResult'");
    target.searchDefault = finder.castView(finder.findRequiredView(source, R.id.search_default, "field 'searchDefault'"), R.id.search_default, "field 'searchDefault'");
  }

  /**
   * Nulls exactly the fields that bind assigned; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnTitleLeft = null;
    target.searchEditText = null;
    target.search = null;
    target.magicIndicator = null;
    target.viewpager = null;
    target.searchResult = null;
    target.searchDefault = null;
  }
}
