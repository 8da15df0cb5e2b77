/*
 * Wires NewSongListFragment to its layout. bind finds the RecyclerView and the refresh layout by
 * id and stores them in the fragment's fields, and unbind sets both back to null.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

/**
 * Copies the list and refresh layout from fragment_new_song into NewSongListFragment. Both ids are
 * required, and findRequiredView fails naming the field.
 */
public class NewSongListFragment$$ViewBinder<T extends NewSongListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_song_listView, "field 'mNewSongListView'");
    target.mNewSongListView = finder.castView(view, R.id.new_song_listView, "field 'mNewSongListView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    // castView returns the found view typed to the field, here RefreshLayout, so the fragment
    // reaches the refresh layout only through that interface.
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mNewSongListView = null;
    target.smartRefreshLayout = null;
  }
}
