/*
 * Connects a JoinSkewerRecordActivity's view fields to the views of its layout. bind looks up each
 * id in the source with findRequiredView, then casts the result with castView to the field's
 * declared type. unbind sets the same eleven fields back to null. bind has to run before the
 * activity touches any of these fields, and after unbind they are null again.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.view.View;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

public class JoinSkewerRecordActivity$$ViewBinder<T extends JoinSkewerRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each pair of lines finds the view and then
    // casts it, and the description string names the field in the error ButterKnife raises when a
    // required view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.skewer_join_number, "field 'skewerJoinNumber'");
    target.skewerJoinNumber = finder.castView(view, R.id.skewer_join_number, "field 'skewerJoinNumber'");
    view = finder.findRequiredView(source, R.id.skewer_total_number, "field 'skewerTotalNumber'");
    target.skewerTotalNumber = finder.castView(view, R.id.skewer_total_number, "field 'skewerTotalNumber'");
    view = finder.findRequiredView(source, R.id.skewer_starter_head, "field 'skewerStarterHead'");
    target.skewerStarterHead = finder.castView(view, R.id.skewer_starter_head, "field 'skewerStarterHead'");
    // The id here is starter, but the field is skewerStarterUsername, so the id and the field name
    // differ for this view.
    view = finder.findRequiredView(source, R.id.starter, "field 'skewerStarterUsername'");
    target.skewerStarterUsername = finder.castView(view, R.id.starter, "field 'skewerStarterUsername'");
    view = finder.findRequiredView(source, R.id.skewer_record, "field 'skewerRecord'");
    target.skewerRecord = finder.castView(view, R.id.skewer_record, "field 'skewerRecord'");
    view = finder.findRequiredView(source, R.id.skewer_record_bg, "field 'skewerRecordBg'");
    target.skewerRecordBg = finder.castView(view, R.id.skewer_record_bg, "field 'skewerRecordBg'");
    view = finder.findRequiredView(source, R.id.skewer_record_notice, "field 'skewerRecordNotice'");
    target.skewerRecordNotice = finder.castView(view, R.id.skewer_record_notice, "field 'skewerRecordNotice'");
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.skewer_record_time, "field 'skewerRecordTime'");
    target.skewerRecordTime = finder.castView(view, R.id.skewer_record_time, "field 'skewerRecordTime'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Clears the references assigned in bind, in the same order. It only nulls the fields and does
   * not detach views or listeners.
   */
  @Override
  public void unbind(T target) {
    target.skewerJoinNumber = null;
    target.skewerTotalNumber = null;
    target.skewerStarterHead = null;
    target.skewerStarterUsername = null;
    target.skewerRecord = null;
    target.skewerRecordBg = null;
    target.skewerRecordNotice = null;
    target.tvRecord = null;
    target.mRecyclerView = null;
    target.skewerRecordTime = null;
    target.toolbar = null;
  }
}
