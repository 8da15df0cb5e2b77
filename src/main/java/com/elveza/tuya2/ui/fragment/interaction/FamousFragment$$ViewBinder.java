/*
 * Binds FamousFragment's tab indicator, pager and two background images from its layout by id,
 * casting each view to its field's type, and nulls all four on unbind. The pager field uses the
 * app's own ViewPager class, so the layout must declare that class for the cast to succeed.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.view.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FamousFragment$$ViewBinder<T extends FamousFragment> implements ButterKnife.ViewBinder<T> {


  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each quoted field name labels the error if its id is missing or the view has a different
    // type.
    view = finder.findRequiredView(source, R.id.list_indicator, "field 'mListIndicator'");
    target.mListIndicator = finder.castView(view, R.id.list_indicator, "field 'mListIndicator'");
    view = finder.findRequiredView(source, R.id.list_viewpager, "field 'mListViewpager'");
    target.mListViewpager = finder.castView(view, R.id.list_viewpager, "field 'mListViewpager'");
    view = finder.findRequiredView(source, R.id.background1, "field 'mBackground1'");
    target.mBackground1 = finder.castView(view, R.id.background1, "field 'mBackground1'");
    view = finder.findRequiredView(source, R.id.background2, "field 'mBackground2'");
    target.mBackground2 = finder.castView(view, R.id.background2, "field 'mBackground2'");
  }

  public void unbind(T target) {

    target.mListIndicator = null;
    target.mListViewpager = null;
    target.mBackground1 = null;
    target.mBackground2 = null;

  }
}
