/*
 * Wires DiscFragment's five annotated view fields to views found in a given source. bind looks up
 * each id through the Finder and casts it to the field's type, except diskRoot, which is assigned
 * as a plain View. unbind clears the same fields, so the fragment holds no views once its view is
 * gone.
 */
package com.elveza.tuya2.ui.fragment.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.view.CircleImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DiscFragment$$ViewBinder<T extends DiscFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.disc, "field 'disc'");
        target.disc = finder.castView(view, R.id.disc, "field 'disc'");
        view = finder.findRequiredView(source, R.id.disk_image, "field 'diskImage'");
        target.diskImage = finder.castView(view, R.id.disk_image, "field 'diskImage'");
        view = finder.findRequiredView(source, R.id.disc_root, "field 'diskRoot'");
        target.diskRoot = view;
        view = finder.findRequiredView(source, R.id.disk_background, "field 'diskBackground'");
        target.diskBackground = finder.castView(view, R.id.disk_background, "field 'diskBackground'");
        view = finder.findRequiredView(source, R.id.disc_bg, "field 'discBg'");
        target.discBg = finder.castView(view, R.id.disc_bg, "field 'discBg'");
    }

    /**
     * Runs from ButterKnife.unbind in onDestroyView. Afterwards the fragment's null checks on disc
     * and diskImage make its public methods return early or do nothing.
     */
    @Override public void unbind(T target) {
        target.disc = null;
        target.diskImage = null;
        target.diskRoot = null;
        target.diskBackground = null;
        target.discBg = null;
    }
}
