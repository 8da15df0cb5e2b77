/*
 * Wires the password-change screen's views to its fields when bind runs and releases them when
 * unbind runs. bind looks up each view by id in source, casts it to the field's declared type and
 * stores it on the target. The five tappable views also get a debouncing listener that forwards to
 * the single onViewClicked handler, which tells them apart by id. unbind nulls the same ten
 * fields, so the activity stops holding view references.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class SetPasswordActivity$$ViewBinder<T extends SetPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field and method in that error. The result is kept in view so that the same instance
        // gets both the cast and the listener.
        view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
        target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until the current
        // click's re-enable has been posted and run, so a quick double tap on confirm produces one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that have no click method are found and cast in a single expression, with no
        // listener attached.
        target.editTextCode = finder.castView(finder.findRequiredView(source, R.id.edit_text_code, "field 'editTextCode'"), R.id.edit_text_code, "field 'editTextCode'");
        view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
        target.getCode = finder.castView(view, R.id.get_code, "field 'getCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editTextOldPassword = finder.castView(finder.findRequiredView(source, R.id.edit_text_old_password, "field 'editTextOldPassword'"), R.id.edit_text_old_password, "field 'editTextOldPassword'");
        view = finder.findRequiredView(source, R.id.old_visible, "field 'oldVisible' and method 'onViewClicked'");
        target.oldVisible = finder.castView(view, R.id.old_visible, "field 'oldVisible'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editTextNewPassword = finder.castView(finder.findRequiredView(source, R.id.edit_text_new_password, "field 'editTextNewPassword'"), R.id.edit_text_new_password, "field 'editTextNewPassword'");
        view = finder.findRequiredView(source, R.id.new_visible, "field 'newVisible' and method 'onViewClicked'");
        target.newVisible = finder.castView(view, R.id.new_visible, "field 'newVisible'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.second = finder.castView(finder.findRequiredView(source, R.id.second, "field 'second'"), R.id.second, "field 'second'");
        target.tip = finder.castView(finder.findRequiredView(source, R.id.tip, "field 'tip'"), R.id.tip, "field 'tip'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the ten fields that bind assigned; the click listeners stay attached to
        // the views themselves.
        target.btnTitleLeft = null;
        target.editTextCode = null;
        target.getCode = null;
        target.editTextOldPassword = null;
        target.oldVisible = null;
        target.editTextNewPassword = null;
        target.newVisible = null;
        target.confirm = null;
        target.second = null;
        target.tip = null;
    }
}
