/*
 * Looks up five required rating icons in the bound source, stores each one in the matching
 * RatingFragment field, and sends a click on any of them to the fragment's single onViewClicked
 * handler. bind must run before those fields are read. unbind only clears the field references and
 * leaves the click listeners on the views.
 */
package com.elveza.tuya2.ui.fragment.play;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class RatingFragment$$ViewBinder<T extends RatingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // without any one of the five icons stops binding at that point.
    view = finder.findRequiredView(source, R.id.bad, "field 'bad' and method 'onViewClicked'");
    target.bad = finder.castView(view, R.id.bad, "field 'bad'");
    // DebouncingOnClickListener drops rapid repeated clicks. Passing the clicked view on lets
    // onViewClicked tell the icons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flaw, "field 'flaw' and method 'onViewClicked'");
    target.flaw = finder.castView(view, R.id.flaw, "field 'flaw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.normal, "field 'normal' and method 'onViewClicked'");
    target.normal = finder.castView(view, R.id.normal, "field 'normal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.good, "field 'good' and method 'onViewClicked'");
    target.good = finder.castView(view, R.id.good, "field 'good'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.great, "field 'great' and method 'onViewClicked'");
    target.great = finder.castView(view, R.id.great, "field 'great'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.bad = null;
    target.flaw = null;
    target.normal = null;
    target.good = null;
    target.great = null;
  }
}
