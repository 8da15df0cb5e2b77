/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), which Maven Central does not
 * serve: supplies the titles and the indicator of a CommonNavigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Unlike the library's adapter, this stub has no notifyDataSetChanged and no data-set observers.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
