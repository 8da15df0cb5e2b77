/*
 * Stand-in for weigan's OnItemSelectedListener (com.weigan.loopview, weidongjian/androidWheelView),
 * which Maven Central does not serve: told the index a LoopView settles on after a scroll.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
