/*
 * Binds ActivityFragment2's web view from its layout by id and nulls the field on unbind, so the
 * fragment can use webview only between those two calls.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

public class ActivityFragment2$$ViewBinder<T extends ActivityFragment2> implements ButterKnife.ViewBinder<T> {


  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  public void unbind(T target) {

    target.webview = null;

  }
}
