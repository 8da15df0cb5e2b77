/*
 * Finds a view by the exact text it shows. withText starts at the activity window's decor view,
 * and find walks the tree depth first in child order, returning the first matching TextView or
 * null.
 */
package com.elveza.tuya2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a user sees on a screen by its text, such as a tab title drawn by an indicator. */
public final class Views {
  private Views() {}

  /** The first text view on the screen showing exactly this text, or null. */
  public static View withText(Activity screen, String text) {
    return find(screen.getWindow().getDecorView(), text);
  }

  private static View find(View view, String text) {
    // contentEquals compares against any CharSequence, so styled text matches by its characters
    // alone.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
