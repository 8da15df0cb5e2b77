/*
 * Binds the fragment's recycler view for ButterKnife: bind looks up the required view with id
 * recyclerView in the source and casts it into mRecyclerView, and unbind clears that field to
 * null.
 */
package com.elveza.tuya2.ui.fragment.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

public class UnPublicSongsFragment$$ViewBinder<T extends UnPublicSongsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
