/*
 * Lets callers register a transformer for each page index. The first registration installs one
 * shared transformer on the pager. That transformer works out a page view's index from its left
 * edge and forwards the call to the transformer for that index, skipping indexes that have none.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager whose pages each have their own PageTransformer, chosen by page index.
 */
public class DiscViewPager extends ViewPager {
    private final SparseArray<PageTransformer> transformers = new SparseArray<>();

    public DiscViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageTransformerAt(int index, PageTransformer transformer) {
        // The shared transformer is installed only once; later calls just add to the map, and a
        // second call for the same index replaces its transformer.
        if (transformers.size() == 0) {
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Page i is laid out i page widths (plus margins) right of the left padding.
                    int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
                    // e.g. padding 0, width 1000 and margin 20 give a page width of 1020, so a
                    // page with its left edge at 2040 is index 2.
                    PageTransformer pageTransformer = transformers.get(Math.round((page.getLeft() - getPaddingLeft()) / (float) pageWidth));
                    if (pageTransformer != null) {
                        pageTransformer.transformPage(page, position);
                    }
                }
            });
        }
        transformers.put(index, transformer);
    }
}
