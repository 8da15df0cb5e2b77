/*
 * Connects CompleteUserInfoActivity's complete label and username field to their views by id,
 * failing with the quoted description if either is missing; unbind clears both fields.
 */
package com.elveza.tuya2.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

public class CompleteUserInfoActivity$$ViewBinder<T extends CompleteUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTvComplete = finder.castView(finder.findRequiredView(source, R.id.complete, "field 'mTvComplete'"), R.id.complete, "field 'mTvComplete'");
    target.mEtUsername = finder.castView(finder.findRequiredView(source, R.id.username, "field 'mEtUsername'"), R.id.username, "field 'mEtUsername'");
  }

  @Override public void unbind(T target) {
    target.mTvComplete = null;
    target.mEtUsername = null;
  }
}
