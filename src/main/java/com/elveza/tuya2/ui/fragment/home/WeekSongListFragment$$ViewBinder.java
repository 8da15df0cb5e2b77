/*
 * Copies WeekSongListFragment's song list and refresh layout from its inflated layout into the
 * fragment's fields, looking up each view by id and casting it to the field's type. unbind nulls
 * both fields so the fragment holds no views after teardown.
 */
package com.elveza.tuya2.ui.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.elveza.tuya.R;

public class WeekSongListFragment$$ViewBinder<T extends WeekSongListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_song_listView, "field 'mWeekSongListView'");
    target.mWeekSongListView = finder.castView(view, R.id.week_song_listView, "field 'mWeekSongListView'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  /**
   * Must clear every field that bind sets.
   */
  @Override public void unbind(T target) {
    target.mWeekSongListView = null;
    target.smartRefreshLayout = null;
  }
}
