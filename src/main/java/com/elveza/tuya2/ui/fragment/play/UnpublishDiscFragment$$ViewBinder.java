/*
 * Finds four required views in the bound source: the disc container, the round cover image, its
 * background and the disc_bg image. It assigns them to UnpublishDiscFragment's fields, and unbind
 * sets the same four fields back to null.
 */
package com.elveza.tuya2.ui.fragment.play;

import android.view.View;

import butterknife.ButterKnife;

import com.elveza.tuya.R;

public class UnpublishDiscFragment$$ViewBinder<T extends UnpublishDiscFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id stops binding with an error that names the field.
    view = finder.findRequiredView(source, R.id.disc, "field 'disc'");
    target.disc = finder.castView(view, R.id.disc, "field 'disc'");
    view = finder.findRequiredView(source, R.id.disk_image, "field 'diskImage'");
    target.diskImage = finder.castView(view, R.id.disk_image, "field 'diskImage'");
    view = finder.findRequiredView(source, R.id.disk_background, "field 'diskBackground'");
    target.diskBackground = finder.castView(view, R.id.disk_background, "field 'diskBackground'");
    view = finder.findRequiredView(source, R.id.disc_bg, "field 'discBg'");
    target.discBg = finder.castView(view, R.id.disc_bg, "field 'discBg'");
  }

  @Override public void unbind(T target) {
    target.disc = null;
    target.diskImage = null;
    target.diskBackground = null;
    target.discBg = null;
  }
}
