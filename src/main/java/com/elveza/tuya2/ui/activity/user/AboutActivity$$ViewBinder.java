/*
 * Wires AboutActivity's view fields and click handling to its inflated views for ButterKnife. bind
 * looks up each required view by id and casts it into the matching target field. For the back
 * button, the update row and the agreement row it also installs a debouncing listener that
 * forwards to onViewClicked, which then switches on the view id. unbind clears the four fields but
 * leaves the listeners on the views.
 */
package com.elveza.tuya2.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so each of these ids must exist in activity_about.
        view = (View) finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
        target.btnTitleLeft = (Button) finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The version label gets a field but no listener.
        target.tvVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
        view = (View) finder.findRequiredView(source, R.id.update, "field 'update' and method 'onViewClicked'");
        target.update = (RelativeLayout) finder.castView(view, R.id.update, "field 'update'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.agreement, "field 'agreement' and method 'onViewClicked'");
        target.agreement = (RelativeLayout) finder.castView(view, R.id.agreement, "field 'agreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.btnTitleLeft = null;
        target.tvVersion = null;
        target.update = null;
        target.agreement = null;
    }

}
